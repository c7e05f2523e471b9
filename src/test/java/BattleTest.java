import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BattleTest {
    /** The game's dice, set by each test: every roll comes out as value (at most n - 1). */
    static class Dice extends Random {
        int value;

        public int nextInt(int n) {
            // The roll is clamped to n - 1, so it stays within any bound the game asks for.
            return Math.min(value, n - 1);
        }
    }

    BattleScreen game;
    BattleUnit beast;
    Dice dice = new Dice();
    /**
     * The dice are static and shared, so the real ones are kept and restored after each test.
     */
    Random real = BattleScreen.random;

    /** A new game, then the guard of the first place takes the hero to the wild plain (place 1). */
    @Before
    public void wildPlain() {
        game = Phone.newGame();
        beast = (BattleUnit) game.unitList.elementAt(0);
        Phone.standAt(game, 29, 3, 1);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);
        assertEquals(1, game.currentPlace);
        // The dice go in only after setup, so the new game and the walk to the plain use real
        // rolls.
        BattleScreen.random = dice;
    }

    @After
    public void realDice() {
        BattleScreen.random = real;
    }

    /** One step in the wild meets its beasts when the roll is 0. */
    void meet() {
        dice.value = 0;
        Phone.key(KeyCodes.LEFT_KEY);
        Phone.waitForState(BattleScreen.STATE_BATTLE);
    }

    /** Meets a wild beast that cannot fall and strikes the hero's first beast, on its last hp, down. */
    void meetTooStrong() {
        meet();
        dice.value = 99;
        // The stats change under the canvas lock, so the loop thread never reads them halfway
        // through.
        synchronized (Phone.canvas) {
            beast.hp = 1;
            beast.baseAgility = 0;
            // With 9999 hp the wild beast outlasts the hero's hits, and with attack 500 its strike
            // fells a beast that has 1 hp.
            game.rightTeam[0].hp = 9999;
            game.rightTeam[0].baseAttack = 500;
        }
    }

    /** Passes messages until the hero's beast is to be commanded. */
    void untilCommand() {
        Phone.waitFor("the command", new Phone.Condition() {
            public boolean holds() {
                // State 7 is the message dialog. Each check of the condition moves it on by one
                // message.
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                }
                return BattleScreen.state == BattleScreen.STATE_BATTLE && game.battleStep == BattleScreen.B_COMMAND;
            }
        });
    }

    /** Attacks whenever commanded and passes messages until the game is in the state. */
    void fightUntil(final int state) {
        Phone.waitFor("state " + state, new Phone.Condition() {
            public boolean holds() {
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                } else if (BattleScreen.state == BattleScreen.STATE_BATTLE && game.battleStep == BattleScreen.B_COMMAND) {
                    // Two fire presses give the attack command.
                    game.handleKey(KeyCodes.FIRE_KEY);
                    game.handleKey(KeyCodes.FIRE_KEY);
                }
                return BattleScreen.state == state;
            }
        });
    }

    @Test
    public void stepsInTheWildMeetItsBeastsWhichCanBeFledButNotATrainer() {
        meet();
        // a roll of 0 meets one beast, the first of the place's list
        assertEquals(BattleScreen.WILD_BEASTS[game.currentPlace][1], game.rightTeam[0].unitIndex);
        assertEquals(beast, game.leftTeam[0]);
        assertTrue(!game.trainerBattle);

        // a wild battle can be fled (a roll under 70)
        untilCommand();
        // Up, then fire, picks the flee command.
        Phone.key(KeyCodes.UP_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(7);
        assertEquals("成功逃脱了！", BattleScreen.dialogQueue.elementAt(0));
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);

        // the trainer of the plain: a duel of his two beasts, no fleeing
        Phone.standAt(game, 24, 32, 0);
        // A roll of 99 keeps the walk and the talk from meeting wild beasts.
        dice.value = 99;
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_BATTLE);
        assertTrue(game.trainerBattle);
        assertEquals(0, game.rightTeam[0].unitIndex);
        assertEquals(1, game.rightTeam[1].unitIndex);
        untilCommand();
        Phone.key(KeyCodes.UP_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(7);
        assertEquals("无法从这场战斗中逃跑！", BattleScreen.dialogQueue.elementAt(0));
    }

    /** The stats the character sheet shows of a beast: its header's max hp and mp, then its five values. */
    static int[] stats(BattleUnit u) {
        return new int[] {u.maxHp, u.maxMp, u.baseAttack, u.magic, u.baseSpeed, u.baseMagic, u.baseAgility};
    }

    @Test
    public void aWonBattleGivesExperienceCoinsAndALevel() {
        int level = beast.level;
        int need = beast.expToNextLevel;
        int[] stats = stats(beast);
        meet();
        // rolls of 5: the hero's beast hits, and each growth of the level up applies (0 in 9 skips them)
        dice.value = 5;
        BattleUnit wild = game.rightTeam[0];
        synchronized (Phone.canvas) {
            wild.hp = 1;
            wild.baseAgility = 0;
            // The beast is one point of experience short of its level, so any win raises it.
            beast.experience = need - 1;
        }
        long coins = BattleScreen.heroCoins;
        // The wild beast gives a quarter of its own expToNextLevel.
        int exp = wild.expToNextLevel / 4;
        fightUntil(BattleScreen.STATE_WALK);
        // Coins are ten per wild level plus the roll: level 3 with a roll of 5 gives 35.
        assertEquals(coins + wild.level * 10 + dice.value, BattleScreen.heroCoins);
        assertNull(game.rightTeam[0]);
        assertEquals(level + 1, beast.level);
        // the experience past the old need is kept; the next level needs more
        assertEquals(exp - 1, beast.experience);
        assertEquals(game.expForLevel(beast, level + 1), beast.expToNextLevel);
        int[] raised = stats(beast);
        for (int i = 0; i < stats.length; i++) {
            assertTrue("stat " + i, raised[i] > stats[i]);
        }
    }

    @Test
    public void losingTheLastBeastAsksToStartAgain() {
        meetTooStrong();
        fightUntil(MenuScreen.STATE_QUESTION);
        assertTrue(Alert.active);
        Phone.answerYes();
        Phone.waitForScene(BattleScreen.STATE_LOADING);
        BattleScreen again = (BattleScreen) Phone.canvas.currentScreen;
        // The loss builds a new BattleScreen rather than reusing this one.
        assertTrue(again != game);
        assertEquals(0, again.currentPlace);
        BattleUnit first = (BattleUnit) again.unitList.elementAt(0);
        assertEquals(first.maxHp, first.hp);

        // the new game asks its own questions: a purchase asks first, and its yes buys, nothing more
        Phone.waitForState(BattleScreen.STATE_WALK);
        Phone.standAt(again, 22, 3, 0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_SHOP);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(MenuScreen.STATE_QUESTION, BattleScreen.state);
        // The coins are still 1000 while the question waits, so nothing is bought before the yes.
        assertEquals(1000, BattleScreen.heroCoins);
        Phone.answerYes();
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(7);
        assertEquals("购买成功！已经放入行囊", BattleScreen.dialogQueue.elementAt(0));
        assertTrue(BattleScreen.heroCoins < 1000);
        assertSame(again, Phone.canvas.currentScreen);
        // Scene -1 means no scene change is waiting after the purchase.
        assertEquals(-1, Phone.canvas.scene);
    }

    @Test
    public void anItemUsedInBattleEndsTheTurnAndShowsTheFallenBeastItRaises() {
        final BattleUnit second = game.createBeast(BattleScreen.FIRST_BEAST, 1);
        synchronized (Phone.canvas) {
            game.unitList.addElement(second);
            // Item 303 goes into bag layer 3 as the item that raises a fallen beast.
            game.getLayer(3).addElement(game.createItemType(303));
        }
        meetTooStrong();
        // the wild beast strikes the first beast down; the second one is commanded after that
        Phone.waitFor("the second beast's turn after the first fell", new Phone.Condition() {
            public boolean holds() {
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                } else if (BattleScreen.state == BattleScreen.STATE_BATTLE && game.battleStep == BattleScreen.B_COMMAND) {
                    // This returns before pressing anything, so the second beast's command is left
                    // to the test.
                    if (game.turnUnit == second && beast.hp == 0) {
                        return true;
                    }
                    game.handleKey(KeyCodes.FIRE_KEY);
                    game.handleKey(KeyCodes.FIRE_KEY);
                }
                return false;
            }
        });
        // A fallen beast stays hidden until it is raised.
        assertFalse(beast.visible);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.category(game.shopMenu, 3);
        Phone.option(game.shopMenu, "给予使用");
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertTrue(beast.hp > 0);
        assertTrue(beast.visible);
        // the bag closed with the item used: the next unit's turn begins
        Phone.waitFor("the next unit's turn", new Phone.Condition() {
            public boolean holds() {
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                }
                return game.turnUnit != second;
            }
        });
        // The item is used up.
        assertTrue(game.getLayer(3).isEmpty());
    }

    @Test
    public void aSpellCostsInnerPowerHurtsAndLeavesItsStatus() {
        meet();
        final BattleUnit wild = game.rightTeam[0];
        SpellTable spells = new SpellTable(game);
        synchronized (Phone.canvas) {
            // 火 spell 19 (烈焰) lasts: its foes burn
            beast.spells = new int[][] {{19, 0, 0}};
            beast.mp = beast.maxMp = 100;
            wild.hp = wild.maxHp = 9999;
        }
        untilCommand();
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(BattleScreen.B_SPELL, game.battleStep);
        Phone.key(KeyCodes.FIRE_KEY);
        // The cost is taken when the spell is chosen, before it lands.
        assertEquals(100 - spells.getInnerPowerCost(19), beast.mp);
        Phone.waitFor("the burn", new Phone.Condition() {
            public boolean holds() {
                return wild.targetEffect != null;
            }
        });
        assertEquals(BattleScreen.STATUS_OF_ELEMENT[spells.getCategory(19)], wild.targetEffect.type);
        // from here the wild beast attacks (a roll of 1) rather than casting, which would cost it hp too
        dice.value = 1;
        Phone.waitFor("the damage", new Phone.Condition() {
            public boolean holds() {
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                }
                return wild.hp < 9999;
            }
        });
        // at the start of the burning beast's next turn the burn takes a tenth of its hp and one
        final int[] hp = new int[1];
        Phone.waitFor("the burning beast's turn", new Phone.Condition() {
            public boolean holds() {
                if (BattleScreen.state == 7) {
                    BattleScreen.nextDialog();
                }
                // The hp is sampled on each check, so it holds the value at the status step,
                // before the burn.
                hp[0] = wild.hp;
                return game.turnUnit == wild && game.battleStep == BattleScreen.B_STATUS;
            }
        });
        Phone.waitFor("the burn", new Phone.Condition() {
            public boolean holds() {
                // With maxHp 9999, the burn takes 999 + 1 = 1000.
                return wild.hp == hp[0] - (wild.maxHp / 10 + 1);
            }
        });
    }

    @Test
    public void aCaughtBeastJoinsAndIsNamed() {
        // Item 402 goes into layer 4 as the catch item.
        game.getLayer(4).addElement(game.createItemType(402));
        meet();
        BattleUnit wild = game.rightTeam[0];
        untilCommand();
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_SHOP);
        ShopMenu bag = game.shopMenu;
        Phone.category(bag, 4);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals("给予使用", bag.menuOptions[0]);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.answerYes();
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitFor("the naming form", new Phone.Condition() {
            public boolean holds() {
                // The naming form is an LCDUI Form, shown on the display in place of the canvas.
                return SettingsMenu.instance != null && Phone.canvas.midlet.display.getCurrent() == SettingsMenu.instance.form;
            }
        });
        // The caught beast joins second, and the item is used up.
        assertEquals(2, game.unitList.size());
        assertEquals(wild, game.unitList.elementAt(1));
        assertTrue(game.getLayer(4).isEmpty());
        SettingsMenu form = SettingsMenu.instance;
        form.nameField.setString("阿火");
        // This presses the form's OK command directly, as the phone would.
        form.commandAction(form.okCommand, form.form);
        assertEquals("阿火", wild.name);
        assertEquals(0, Phone.canvas.screenState);
        fightUntil(BattleScreen.STATE_WALK);
    }
}
