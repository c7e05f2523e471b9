/*
 * Exercises the item commands of a fresh game on its first beast. It covers buying and selling at
 * the first place's shopkeeper, and giving, repairing, forging, using and discarding from the bag
 * of the game menu. It also covers unequipping and the status and skill pages of the character
 * sheet. Each test starts from Phone.newGame with 1000 coins and puts items straight into their
 * bag layer. It then drives the screens by keys and reads back coins, bag contents, beast stats
 * and dialog text, with every direct write to game state made under the Phone.canvas lock.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ItemTest {
    /**
     * The game from Phone.newGame, rebuilt before each test.
     */
    BattleScreen game;
    /**
     * First entry of the game's unit list: the beast that each test's single fire at the
     * pick-beast state is expected to choose.
     */
    BattleUnit beast;
    /**
     * Set by openShop or openBag; category and option act on whichever was opened last.
     */
    ShopMenu shop;

    @Before
    public void newGame() {
        game = Phone.newGame();
        beast = (BattleUnit) game.unitList.elementAt(0);
        synchronized (Phone.canvas) {
            BattleScreen.heroCoins = 1000;
        }
    }

    /**
     * Creates an item of the given type id and appends it to its category's bag layer, so a test
     * can hold items without buying them; the item is returned for identity checks.
     */
    Equipment put(int type) {
        Equipment item = game.createItemType(type);
        synchronized (Phone.canvas) {
            bag(type).addElement(item);
        }
        return item;
    }

    /**
     * The bag layer for this type id, found through Equipment.getCategory; put and the assertions
     * look items up in the same place.
     */
    Vector bag(int type) {
        return game.getLayer(Equipment.getCategory(type, game));
    }

    /** Talks to the shopkeeper of the first place: his greeting, then his shop. */
    void openShop() {
        Phone.standAt(game, 22, 3, 0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_SHOP);
        shop = game.shopMenu;
    }

    /** The game menu's 行囊. */
    void openBag() {
        shop = Phone.openBag(game);
        // A bag opened from the game menu must start in state 5, while the shop path reaches state
        // 1 only after its first fire.
        assertEquals(5, shop.state);
    }

    void category(int category) {
        Phone.category(shop, category);
    }

    void option(String name) {
        Phone.option(shop, name);
    }

    /** An action that asks first: fire, yes, fire again. */
    void confirm() {
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.answerYes();
        Phone.key(KeyCodes.FIRE_KEY);
    }

    /**
     * Waits for state 7 and takes the first queued text before fire dismisses it. It then waits
     * until the state leaves 7, so the next key reaches the screen beneath, and returns the text
     * for comparison.
     */
    String dialog() {
        Phone.waitForState(7);
        String text = (String) BattleScreen.dialogQueue.elementAt(0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitFor("the dialog to close", new Phone.Condition() {
            public boolean holds() {
                return BattleScreen.state != 7;
            }
        });
        return text;
    }

    @Test
    public void buyingPutsTheItemInItsBagAndShortCoinsAreRefused() {
        openShop();
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(1, shop.state);
        Phone.key(KeyCodes.FIRE_KEY);
        // The bought type is the first shop item of the list entry under the cursor, so type and
        // price come from the same tables the shop reads.
        int type = Equipment.getShopItems(shop.itemIndices[shop.itemCursor], game)[0];
        int price = Equipment.getPrice(type, game);
        confirm();
        assertEquals("购买成功！已经放入行囊", dialog());
        // With 1000 coins and a price p, one purchase must leave exactly 1000 - p.
        assertEquals(1000 - price, BattleScreen.heroCoins);
        assertEquals(type, ((Equipment) bag(type).lastElement()).typeId);

        // One coin short of the price: the confirm must raise an alert instead of buying, and the
        // fire that closes it returns to the shop with coins and bag size unchanged.
        synchronized (Phone.canvas) {
            BattleScreen.heroCoins = price - 1;
        }
        int size = bag(type).size();
        confirm();
        assertEquals(MenuScreen.STATE_DIALOG, BattleScreen.state);
        assertEquals("金币不足！", Alert.text);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.STATE_SHOP, BattleScreen.state);
        assertEquals(price - 1, BattleScreen.heroCoins);
        assertEquals(size, bag(type).size());
    }

    @Test
    public void sellingPaysTheSellPriceButTreasuresAreRefused() {
        // A type-2 sword worn to 20 durability, and a type-601 item to try selling afterwards.
        Equipment sword = put(2);
        sword.durability = 20;
        put(601);
        openShop();
        // Two downs and fire must leave the shop in state 4, from which the sale is made.
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(4, shop.state);
        // half the list price, by the durability left
        int price = Equipment.getPrice(2, game) / 2 / Equipment.getMaxDurability(2, game) * sword.durability;
        // The division runs left to right in ints, so a price of 400 and a maximum of 40 give 400
        // / 2 / 40 * 20 = 100 coins; category 0 then picks the sword.
        category(0);
        confirm();
        assertEquals("金币增加 " + price + " !", dialog());
        assertEquals(1000 + price, BattleScreen.heroCoins);
        assertFalse(bag(2).contains(sword));

        // Category 6 holds the type-601 item; the refusal comes as a dialog after one fire, with
        // no confirm, and leaves bag and coins as they were.
        category(6);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("该物品无法出售", dialog());
        assertEquals(1, bag(601).size());
        assertEquals(1000 + price, BattleScreen.heroCoins);
    }

    @Test
    public void givingEquipsTheChosenBeastAndTheReplacedItemReturns() {
        // Two weapons, types 1 then 2, so that the second give must swap out the first.
        Equipment wood = put(1);
        Equipment iron = put(2);
        int attack = beast.baseAttack;
        openBag();
        category(0);
        option("给予装备");
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.STATE_PICK_BEAST, BattleScreen.state);
        // One fire picks the beast; index 2 of its weapon's bonuses is added to baseAttack.
        Phone.key(KeyCodes.FIRE_KEY);
        assertSame(wood, beast.weapon);
        assertEquals(attack + Equipment.getBonuses(wood, 1, game)[2], beast.baseAttack);
        // With the wood sword on, the same give again must equip the iron sword, and baseAttack
        // carries only the iron bonus while the wood sword goes back to its bag.
        dialog();
        option("给予装备");
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertSame(iron, beast.weapon);
        assertEquals(attack + Equipment.getBonuses(iron, 2, game)[2], beast.baseAttack);
        assertTrue(bag(1).contains(wood));
        assertFalse(bag(2).contains(iron));
    }

    @Test
    public void repairChargesHalfThePricePerMissingPointButAtLeast100() {
        // the iron sword worn to 1: its missing points at half its price over its durability each
        Equipment iron = put(2);
        iron.durability = 1;
        int max = Equipment.getMaxDurability(2, game);
        int perPoint = Equipment.getPrice(2, game) / max / 2;
        // The full repair must cost more than the 100 floor, or the first check could not tell the
        // per-point rate from the minimum; a maximum of 40 and a rate of 5 give 39 * 5 = 195.
        assertTrue((max - 1) * perPoint > 100);
        openBag();
        category(0);
        option("修理装备");
        confirm();
        assertEquals("已经完全修复！", dialog());
        assertEquals(max, iron.durability);
        assertEquals(1000 - (max - 1) * perPoint, BattleScreen.heroCoins);

        // one missing point costs the least charge
        assertTrue(perPoint < 100);
        // With perPoint under 100, one missing point would cost less than the floor, so coins
        // falling by exactly 100 more proves the minimum charge.
        iron.durability = max - 1;
        option("修理装备");
        confirm();
        dialog();
        assertEquals(max, iron.durability);
        assertEquals(1000 - (max - 1) * perPoint - 100, BattleScreen.heroCoins);
    }

    @Test
    public void forgingPutsTheGemIntoTheItemUpToItsLimit() {
        Equipment sword = put(1);
        Equipment ruby = put(501);
        Equipment jade = put(503);
        // Index 2 of getBonuses is the attack bonus that the type-501 gem must raise by 5.
        int attack = Equipment.getBonuses(sword, 1, game)[2];
        openBag();
        // Forging starts from the gem in category 5. Its option and fire show a dialog, after
        // which the shop must be in state 8, and category 0 picks the item to forge.
        category(5);
        option("锻造装备");
        Phone.key(KeyCodes.FIRE_KEY);
        dialog();
        assertEquals(8, shop.state);
        category(0);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("开始锻造", shop.menuOptions[0]);
        confirm();
        assertEquals("已经锻造完成！", dialog());
        assertTrue(sword.forgeMaterials.contains(ruby));
        assertFalse(bag(501).contains(ruby));
        assertEquals(attack + 5, Equipment.getBonuses(sword, 1, game)[2]);

        // the wooden sword takes one gem only
        category(5);
        // The type-503 gem goes through the same steps and is refused, leaving a forge count of 1
        // and the jade in its bag.
        option("锻造装备");
        Phone.key(KeyCodes.FIRE_KEY);
        dialog();
        category(0);
        Phone.key(KeyCodes.FIRE_KEY);
        confirm();
        assertEquals("此装备已经达到锻造次数上限，无法继续锻造！", dialog());
        assertEquals(1, sword.getForgeCount());
        assertTrue(bag(503).contains(jade));
    }

    @Test
    public void usingAnItemHealsTheChosenBeastAndTheKeyIsRefused() {
        put(303);
        synchronized (Phone.canvas) {
            // Hp 10 makes the heal visible; the expected hp is capped at maxHp, so maxHp 50 with a
            // bonus of 60 gives 50, not 70.
            beast.hp = 10;
        }
        openBag();
        category(3);
        option("给予使用");
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.STATE_PICK_BEAST, BattleScreen.state);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(Math.min(beast.maxHp, 10 + Equipment.getBonuses(null, 303, game)[0]), beast.hp);
        assertTrue(bag(303).isEmpty());

        put(319);
        // The right soft key first returns from the previous use to the shop state; type 319 is
        // then refused by a dialog before any beast is picked.
        Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        Phone.waitForState(BattleScreen.STATE_SHOP);
        category(3);
        option("给予使用");
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("钥匙只能在开启宝箱时使用", dialog());
        assertEquals(1, bag(319).size());
    }

    @Test
    public void discardDropsTheItem() {
        Equipment herb = put(301);
        openBag();
        category(3);
        option("丢弃");
        confirm();
        assertEquals("已经丢弃", dialog());
        assertFalse(bag(301).contains(herb));
    }

    @Test
    public void unequippingOnTheCharacterSheetPutsTheItemBackInTheBag() {
        // The weapon is set on the beast directly, not through the bag, so recalcStats must fold
        // its bonus into baseAttack before the baseline is read.
        Equipment iron = game.createItemType(2);
        synchronized (Phone.canvas) {
            beast.weapon = iron;
            beast.recalcStats();
        }
        int attack = beast.baseAttack;
        // Left soft key and fire open the character sheet; two rights move it to page 2, where
        // fire lists the actions for the equipped item.
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.STATE_CHARACTER, BattleScreen.state);
        Phone.key(KeyCodes.RIGHT_KEY);
        Phone.key(KeyCodes.RIGHT_KEY);
        assertEquals(2, game.characterMenu.state);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("卸下装备", game.characterMenu.actionLines[0]);
        confirm();
        assertEquals("已经卸下放回行囊", dialog());
        assertNull(beast.weapon);
        assertTrue(bag(2).contains(iron));
        assertEquals(attack - Equipment.getBonuses(iron, 2, game)[2], beast.baseAttack);
    }

    @Test
    public void theSheetsStatusPageShowsEachStatWithItsOwnChange() {
        synchronized (Phone.canvas) {
            // magic +15 (and attack, mp), defence +5 (and hp), speed +2 (and agility)
            beast.weapon = game.createItemType(11);
            beast.equipmentArray[0] = game.createItemType(101);
            beast.equipmentArray[1] = game.createItemType(202);
            // All three items are applied together before the sheet reads the stats.
            beast.recalcStats();
        }
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(0, game.characterMenu.state);
        // Each stat must appear in the gathered text as its value followed by + and its own
        // change, spaced on both sides, so a change placed beside the wrong stat fails.
        String shown = Phone.numbers();
        assertTrue(shown, shown.indexOf(" " + beast.magic + "+5 ") >= 0);
        assertTrue(shown, shown.indexOf(" " + beast.baseSpeed + "+2 ") >= 0);
        assertTrue(shown, shown.indexOf(" " + beast.baseMagic + "+15 ") >= 0);
    }

    @Test
    public void theSheetsSkillPageShowsEachSkillAndItsDescription() {
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.STATE_CHARACTER, BattleScreen.state);
        Phone.key(KeyCodes.RIGHT_KEY);
        assertEquals(1, game.characterMenu.state);
        // A separate SpellTable over the same game gives the names and descriptions the page is
        // expected to draw.
        SpellTable spells = new SpellTable(game);
        Vector shown = Phone.shown();
        assertTrue(beast.spells.length > 0);
        for (int i = 0; i < beast.spells.length; i++) {
            // a new beast's skills are at their first level
            assertTrue(shown.toString(), shown.contains(spells.getName(beast.spells[i][0]) + " 初级"));
        }
        // Fire on the skill page must open state 8, whose first line is the first wrapped line of
        // the first skill's full description at the canvas width less 10.
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(8, game.characterMenu.state);
        assertEquals(MathUtil.wrapText(spells.getFullDescription(beast.spells[0][0]), Phone.canvas.getWidth() - 10, Phone.canvas)[0], CharacterMenu.pageLines[0]);
    }
}
