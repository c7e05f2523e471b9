/*
 * Equipment has two roles. Its static helpers answer item questions by building a fresh CodeTable
 * for the given game, keeping its answer and returning it. Instances describe either a bag grid
 * (columns, rows, slotCount) or one bag item (typeId, durability, level and the forgeMaterials
 * vector). loadItemTable fills the static itemTable from a text resource, and
 * SplashScreen.loadResources calls it during startup. Some helpers build on others: pickRandomItem
 * draws from getItemModifiers, isWeapon goes through getCategory, loadIds filters through
 * isWornCategory and isWeaponCategory, and the item constructor reads getMaxDurability and
 * getItemLevel.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Equipment {
    BattleScreen game;
    int columns;
    int rows;
    /**
     * Set by the grid constructor to rows * 5, whatever the column count.
     */
    int slotCount;
    /**
     * Starts empty for every instance, so getForgeCount is 0 until something is added here.
     */
    Vector forgeMaterials = new Vector();
    // One bag item: its type id, durability left (0 = broken) and level.
    int typeId;
    int durability;
    int level;
    static int[][] itemTable;
    static String iconPath = "/weaponicon.png";
    /**
     * Upper bound, exclusive, of the categories loadIds scans.
     */
    static int maxItems = 8;
    static int iconWidth = 40;
    static int iconHeight = 100;
    // Item categories: 0 weapons, 1 armour, 2 accessories, 3 props, 4 capture devices, 5 forge
    // gems, 6 treasures; a type id's category is its hundreds digit.
    static int typeCount = 7;
    static int offsetBase = 0;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SWORD = 1;
    public static final int TYPE_BOW = 2;
    public static final int TYPE_SPEAR = 3;
    public static final int TYPE_AXE = 4;
    public static final int TYPE_DAGGER = 7;
    public static final int TYPE_HAMMER = 5;
    public static final int TYPE_STAFF = 6;
    /**
     * Slot numbers do not follow declaration order: SLOT_SHIELD is 3 and SLOT_FEET is 4.
     */
    public static final int SLOT_HEAD = 0;
    public static final int SLOT_BODY = 1;
    public static final int SLOT_HAND = 2;
    public static final int SLOT_FEET = 4;
    public static final int SLOT_ACCESSORY = 5;
    public static final int SLOT_SHIELD = 3;
    public static final int SLOT_MOUNT = 6;

    // Reads "@count=N" followed by N lines of the form "@itemhe|id=v1+v2+..."
    static void loadItemTable(GameCanvas canvas) {
        String data = canvas.loadText("/option/itemhe.txt");
        int item = 0;
        int line = 0;
        // p lands on the "=" of "@count=", and the count is the text from there to the next CRLF.
        // Every line must end in "\r\n", because a missing one gives indexOf -1 and substring
        // throws.
        int p = data.indexOf("=", data.indexOf("@count=", 0));
        int count = Integer.parseInt(data.substring(p + 1, data.indexOf("\r\n", p)));
        itemTable = new int[count][];
        // Each search starts from p, the "|" of the record just read, so records are taken in file
        // order and exactly count of them are read.
        while (line < count) {
            p = data.indexOf("|", data.indexOf("@itemhe|", p));
            // Example: the line "@itemhe|3=101+102" gives the record "3=101+102", the leading id 3
            // and the row {3, 101, 102}.
            String record = data.substring(p + 1, data.indexOf("\r\n", p));
            int s1 = 0;
            int s2 = 0;
            int t = record.indexOf("=", 0);
            int categoryId = Integer.parseInt(record.substring(0, t));
            Vector itemIds = new Vector();
            int t2 = t + 1;
            // Splits the part after "=" on "+". The piece after the last "+" (or the whole value
            // when there is none) is added after the loop. An empty piece, as from a trailing "+",
            // makes parseInt throw NumberFormatException.
            while (true) {
                t = record.indexOf("+", t2);
                if (t == -1) {
                    break;
                }
                itemIds.addElement(record.substring(t2, t));
                t2 = t + 1;
            }
            itemIds.addElement(record.substring(t2, record.length()));
            // One extra element so index 0 can hold the record's leading id ahead of the parsed
            // ids.
            int[] ids = new int[itemIds.size() + 1];
            ids[0] = categoryId;
            for (int n = 1; n < ids.length; n++) {
                ids[n] = Integer.parseInt((String) itemIds.elementAt(n - 1));
            }
            itemIds.removeAllElements();
            itemIds = null;
            itemTable[item] = ids;
            ids = null;
            item++;
            line++;
        }
    }

    /**
     * Bag-grid form: no item fields are set, and slotCount is derived from rows alone.
     */
    public Equipment(BattleScreen game, int columns, int rows) {
        this.game = game;
        this.columns = columns;
        this.rows = rows;
        this.slotCount = this.rows * 5;
    }

    /**
     * A new bag item of the type: full durability, the type's level, nothing forged into it.
     */
    public Equipment(BattleScreen game, int typeId) {
        this.game = game;
        this.typeId = typeId;
        // Both values come from CodeTable through the static helpers below, so the game must
        // already be able to answer lookups for this type id.
        this.durability = getMaxDurability(typeId, game);
        this.level = getItemLevel(typeId, game);
    }

    /**
     * Like every static helper here, each call builds a new CodeTable, so a loop over items builds
     * one table per call.
     */
    static Image getIconImage(int id, BattleScreen game) {
        Image result = new CodeTable(game).getIcon(id);
        CodeTable icons = null;
        return result;
    }

    /**
     * Nulls each cached entry of CodeTable.images but keeps the array itself, then asks for a
     * collection. It does nothing when the array was never created.
     */
    static void clearCache() {
        if (CodeTable.images == null) {
            return;
        }
        for (int i = 0; i < CodeTable.images.length; i++) {
            CodeTable.images[i] = null;
        }
        System.gc();
    }

    /**
     * Returns CodeTable.accumulateTree for this item and slot.
     */
    static int[] getBonuses(Equipment item, int slot, BattleScreen game) {
        int[] result = new CodeTable(game).accumulateTree(item, slot);
        CodeTable attributes = null;
        return result;
    }

    static int getPrice(int id, BattleScreen game) {
        int result = new CodeTable(game).getPrice(id);
        CodeTable costs = null;
        return result;
    }

    static int[] getNameColor(int id, BattleScreen game) {
        int[] result = new CodeTable(game).getGradeColor(id);
        CodeTable levels = null;
        return result;
    }

    static Effect getEffect(Equipment item, int index, BattleScreen game) {
        Effect result = new CodeTable(game).getEffect(item, index);
        CodeTable effects = null;
        return result;
    }

    static String getName(Equipment item, int index, BattleScreen game) {
        String result = new CodeTable(game).getItemLabel(item, index);
        CodeTable items = null;
        return result;
    }

    static String getDescription(Equipment item, int index, BattleScreen game) {
        String desc = new CodeTable(game).describe(item, index);
        CodeTable items = null;
        return desc;
    }

    /**
     * Takes the id pool for the slot and level from getItemModifiers and returns the element at
     * the index MathUtil.randomInt gives for the pool's length.
     */
    static int pickRandomItem(int slot, int level, Random rng, BattleScreen game) {
        int[] poolset = null;
        poolset = getItemModifiers(slot, level, game);
        int id = poolset[MathUtil.randomInt(rng, poolset.length)];
        poolset = null;
        return id;
    }

    static boolean isAvailable(int slotId, BattleScreen game) {
        boolean result = new CodeTable(game).isSoldInShop(slotId);
        CodeTable slots = null;
        return result;
    }

    static boolean isItemUnlocked(int slotId, BattleScreen game) {
        boolean result = new CodeTable(game).isCategory(slotId);
        CodeTable slots = null;
        return result;
    }

    /**
     * Same lookup as getSlotName.
     */
    static String getCategoryName(int index, BattleScreen game) {
        String title = "";
        String result = new CodeTable(game).getCategoryName(index);
        CodeTable titles = null;
        return result;
    }

    /**
     * Same CodeTable.groupOf lookup as byId.
     */
    static int getCategory(int index, BattleScreen game) {
        int slotId = new CodeTable(game).groupOf(index);
        CodeTable tables = null;
        return slotId;
    }

    /**
     * Passes the item and game to CodeTable.removeFromBag.
     */
    static void applyItem(Equipment item, BattleScreen game) {
        new CodeTable(game).removeFromBag(item, game);
        CodeTable tables = null;
    }

    /**
     * Passes the item, game and unit to CodeTable.useItem.
     */
    static void applyItemEffect(Equipment item, BattleScreen game, BattleUnit unit) {
        new CodeTable(game).useItem(item, game, unit);
        CodeTable tables = null;
    }

    static boolean isItemEquipped(int slotId, BattleScreen game) {
        boolean equipped = new CodeTable(game).isGearCategory(slotId);
        CodeTable slots = null;
        return equipped;
    }

    static int getMaxDurability(int index, BattleScreen game) {
        int ret = new CodeTable(game).getMaxDurability(index);
        CodeTable tables = null;
        return ret;
    }

    static boolean isItemBroken(int slotId, BattleScreen game) {
        boolean broken = false;
        broken = new CodeTable(game).wearsOut(slotId);
        CodeTable tables = null;
        return broken;
    }

    static boolean isWornCategory(int category, BattleScreen game) {
        boolean worn = false;
        worn = new CodeTable(game).isWornCategory(category);
        CodeTable tables = null;
        return worn;
    }

    static boolean isItemForSale(int slotId, BattleScreen game) {
        boolean forSale = false;
        forSale = new CodeTable(game).isSellable(slotId);
        CodeTable tables = null;
        return forSale;
    }

    /**
     * The starting true is always overwritten by the CodeTable.isGem result.
     */
    static boolean canForge(int slotId, BattleScreen game) {
        boolean craftable = true;
        craftable = new CodeTable(game).isGem(slotId);
        CodeTable tables = null;
        return craftable;
    }

    static boolean isWeaponCategory(int category, BattleScreen game) {
        boolean weapon = false;
        weapon = new CodeTable(game).isWeaponCategory(category);
        CodeTable tables = null;
        return weapon;
    }

    /**
     * Scans categories 0 to maxItems - 1 and keeps those worn but not the weapon's, in ascending
     * order: the gear slots' categories {1, 2}; with none it is an empty array.
     */
    static int[] loadIds(BattleScreen game) {
        Vector ownedIds = new Vector();
        for (int index = 0; index < maxItems; index++) {
            if (isWornCategory(index, game) && !isWeaponCategory(index, game)) {
                // Each index is stored as its decimal string and parsed back below, so the result
                // holds the same indices in ascending scan order.
                ownedIds.addElement("".concat(String.valueOf(String.valueOf(index))));
            }
        }
        // Second pass copies the collected indices into an array of exactly the matching size.
        int[] result = new int[ownedIds.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt((String) ownedIds.elementAt(i));
        }
        ownedIds = null;
        return result;
    }

    static int getItemLevel(int index, BattleScreen game) {
        int result = new CodeTable(game).getGrade(index);
        CodeTable grades = null;
        return result;
    }

    static int getItemStackLimit(int index, BattleScreen game) {
        int result = new CodeTable(game).resolvePrice(index);
        CodeTable prices = null;
        return result;
    }

    /**
     * The returned ids come from CodeTable.getIdsOf for this index.
     */
    static int[] getItemRange(int index, BattleScreen game) {
        CodeTable filter = null;
        filter = new CodeTable(game);
        int[] result = filter.getIdsOf(index);
        filter = null;
        return result;
    }

    static boolean isItemEnhanced(int slotId, BattleScreen game) {
        boolean enhanced = true;
        enhanced = new CodeTable(game).isKnownId(slotId);
        CodeTable tables = null;
        return enhanced;
    }

    /**
     * The returned ids come from CodeTable.getCategoryIds for the category.
     */
    static int[] getShopItems(int category, BattleScreen game) {
        CodeTable lookup = null;
        lookup = new CodeTable(game);
        int[] result = lookup.getCategoryIds(category);
        lookup = null;
        return result;
    }

    /**
     * Whether the item is a weapon: the check is made on the category the index maps to, not on
     * the index itself.
     */
    static boolean isWeapon(int index, BattleScreen game) {
        return isWeaponCategory(getCategory(index, game), game);
    }

    /**
     * The pool pickRandomItem draws from, given by CodeTable.getIdsUpToLevel for the slot and
     * level.
     */
    static int[] getItemModifiers(int slot, int level, BattleScreen game) {
        CodeTable picker = null;
        picker = new CodeTable(game);
        int[] result = picker.getIdsUpToLevel(slot, level);
        picker = null;
        return result;
    }

    /**
     * The sale value, from CodeTable.getSellPrice. getPrice reads a separate lookup.
     */
    static int getItemSellPrice(int index, BattleScreen game) {
        int sellPrice = new CodeTable(game).getSellPrice(index);
        CodeTable tables = null;
        return sellPrice;
    }

    /**
     * The category of a type id, which is also the slot it is worn in (BattleScreen.unequipItem).
     */
    static int byId(int id, BattleScreen game) {
        int slot = new CodeTable(game).groupOf(id);
        CodeTable tables = null;
        return slot;
    }

    static boolean isEquipmentType(int category, BattleScreen game) {
        boolean result = new CodeTable(game).isEquipmentType(category);
        CodeTable types = null;
        return result;
    }

    static boolean isPropType(int category, BattleScreen game) {
        boolean result = new CodeTable(game).isPropType(category);
        CodeTable types = null;
        return result;
    }

    static int getIconFrame(int id, BattleScreen game) {
        int frame = new CodeTable(game).getIconFrame(id);
        CodeTable icons = null;
        return frame;
    }

    static int getCategoryIcon(int category, BattleScreen game) {
        int frame = new CodeTable(game).getCategoryIcon(category);
        CodeTable icons = null;
        return frame;
    }

    /**
     * How many forge materials the type allows, from CodeTable.getMaxForgeCount. Compare it with
     * getForgeCount on an instance.
     */
    static int getMaxForgeCount(int id, BattleScreen game) {
        int count = new CodeTable(game).getMaxForgeCount(id);
        CodeTable tables = null;
        return count;
    }

    static boolean isUsable(int id, BattleScreen game) {
        boolean usable = new CodeTable(game).isUsable(id);
        CodeTable tables = null;
        return usable;
    }

    static boolean isEquippable(int id, BattleScreen game) {
        boolean equippable = new CodeTable(game).isEquippable(id);
        CodeTable tables = null;
        return equippable;
    }

    static boolean canDiscard(int category, BattleScreen game) {
        boolean result = new CodeTable(game).canDiscard(category);
        CodeTable tables = null;
        return result;
    }

    static String getSlotName(int category, BattleScreen game) {
        String name = new CodeTable(game).getCategoryName(category);
        CodeTable titles = null;
        return name;
    }

    /**
     * The count of entries in forgeMaterials.
     */
    int getForgeCount() {
        return this.forgeMaterials.size();
    }
}
