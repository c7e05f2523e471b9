import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The item records. A type id's hundreds digit is its category: 0-99 weapons, 100-199 armour,
 * 200-299 accessories, 300-399 props (319 the chest key), 400-499 capture devices, 500-599 gems
 * that are forged into equipment, 600-699 treasures that can be neither sold nor dropped. The
 * shop's goods per category are the rows of /option/itemhe.txt (Equipment.itemTable).
 */
public class CodeTable {
    BattleScreen game;
    /**
     * The icon strip Equipment.iconPath, 16x16 cells, loaded on first use; Equipment.clearCache
     * empties the slot.
     */
    static Image[] images = new Image[1];

    static final String[] categoryNames = {"武器", "防具", "饰品", "道具", "捕捉器", "宝石", "宝物"};
    // The icon frame each category shows in the shop's category bar.
    static final int[] categoryIcons = {0, 3, 5, 7, 11, 12, 13};
    // Name colours by item level 1 to 5.
    static final int[][] levelColors = {{255, 255, 255}, {0, 255, 0}, {0, 180, 255}, {255, 160, 0}, {255, 100, 255}};
    // The seven bonuses in BattleUnit.applyEquipment's order.
    static final String[] bonusNames = {"生命", "内力", "攻击", "魔法", "防御", "幸运", "速度"};

    /**
     * Row i of ids, names, texts, values and bonuses all describe the same item, so a new item
     * needs a row at the same position in every one of them. rowOf returns the first match, so a
     * repeated id makes its later row unreachable.
     */
    static final int[] ids = {
        1, 2, 4, 9, 11, 12,
        101, 102, 103, 104, 105, 109,
        201, 202, 205, 209, 210, 211,
        301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 319,
        401, 402,
        501, 502, 503,
        601
    };

    static final String[] names = {
        "木剑", "铁剑", "青铜刀", "毒牙匕", "寒冰杖", "烈焰剑",
        "布衣", "皮甲", "铁甲", "锁子甲", "避毒衣", "玄武甲",
        "铜戒指", "银戒指", "护身符", "疾风链", "火灵珠", "龙血项链",
        "止血草", "清心丸", "金创药", "大还丹", "醒神丹", "解毒草", "暖身散", "清凉膏", "凝神丹", "仙灵露", "宝箱钥匙",
        "捕兽网", "缚灵索",
        "红玛瑙", "蓝晶石", "翡翠",
        "龙鳞"
    };

    /**
     * A number the text shows is written between '#' and '/', the same way describe marks its
     * bonus and forge lines, and a status name between '$' and '/'.
     */
    static final String[] texts = {
        "木制的练习用剑，轻便易用",
        "铁匠打造的长剑，锋利耐用",
        "青铜铸成的宽刃刀，出手迅捷",
        "以毒蛇之牙磨成的匕首，击中时有#20/%机会使敌人中毒",
        "千年寒冰制成的法杖，击中时有#15/%机会冰冻敌人",
        "剑身燃着烈焰的宝剑，击中时有#20/%机会烧伤敌人",
        "粗布缝制的衣服，聊胜于无",
        "兽皮鞣制的软甲，轻便结实",
        "厚重的铁片甲，防护好但略显笨重",
        "铁环相扣编成的战甲",
        "浸过药草的长衣，有#50/%机会抵御中毒",
        "以玄武之甲制成的宝甲，有#50/%机会抵御冰冻",
        "普通的铜戒指，能带来些许好运",
        "刻着符文的银戒指",
        "寺庙里求来的护身符，有#40/%机会抵御睡眠",
        "串着鹰羽的项链，佩戴者身轻如风",
        "封着火灵的宝珠，有#50/%机会抵御燃烧",
        "以龙血浸炼的项链，大幅提升生命与内力",
        "常见的草药，恢复#50/点生命",
        "清心安神的药丸，恢复#30/点内力",
        "治疗外伤的良药，恢复#150/点生命",
        "珍贵的丹药，恢复#400/点生命",
        "提神醒脑，解除$睡眠/状态",
        "可解百毒的草药，解除$中毒/状态",
        "驱寒的药散，解除$冰冻/状态",
        "清凉的药膏，解除$燃烧/状态",
        "凝聚心神的丹药，恢复#100/点内力",
        "仙山灵泉的露水，恢复#300/点生命和#100/点内力",
        "可以打开宝箱的钥匙",
        "投向野生怪物，有#30/%机会将其捕捉",
        "以灵力编成的绳索，有#60/%机会捕捉野生怪物",
        "锻造材料，锻入装备可提升攻击",
        "锻造材料，锻入装备可提升防御",
        "锻造材料，锻入装备可提升生命和幸运",
        "传说中神龙的鳞片，珍贵无比，无法出售"
    };

    // Per item: price, level, max durability, max forge count, icon frame.
    static final int[][] values = {
        {100, 1, 30, 1, 0}, {300, 1, 40, 2, 0}, {450, 2, 40, 2, 1}, {900, 2, 35, 2, 1}, {1200, 3, 45, 3, 2}, {2000, 4, 50, 3, 0},
        {100, 1, 30, 1, 3}, {300, 1, 40, 2, 3}, {600, 2, 50, 2, 4}, {1000, 2, 50, 2, 4}, {1200, 3, 45, 2, 3}, {2500, 4, 60, 3, 4},
        {150, 1, 30, 1, 5}, {400, 1, 40, 2, 5}, {600, 2, 40, 1, 6}, {1000, 2, 45, 2, 6}, {1200, 3, 45, 2, 6}, {2200, 4, 50, 3, 6},
        {20, 1, 1, 0, 9}, {30, 1, 1, 0, 8}, {80, 1, 1, 0, 7}, {200, 2, 1, 0, 7}, {40, 1, 1, 0, 9}, {40, 1, 1, 0, 9},
        {40, 1, 1, 0, 9}, {40, 1, 1, 0, 9}, {120, 2, 1, 0, 8}, {500, 3, 1, 0, 8}, {100, 1, 1, 0, 10},
        {100, 1, 1, 0, 11}, {400, 2, 1, 0, 11},
        {500, 2, 1, 0, 12}, {500, 2, 1, 0, 12}, {800, 3, 1, 0, 12},
        {1000, 5, 1, 0, 13}
    };

    // Per item: hp, mp, attack, magic, defence, luck, speed; for props the hp and mp they restore.
    static final int[][] bonuses = {
        {0, 0, 5, 0, 0, 0, 0}, {0, 0, 12, 0, 0, 0, 0}, {0, 0, 15, 0, 0, 0, 1}, {0, 0, 18, 0, 0, 0, 2}, {0, 20, 10, 15, 0, 0, 0}, {0, 0, 30, 5, 0, 0, 0},
        {10, 0, 0, 0, 5, 0, 0}, {20, 0, 0, 0, 10, 0, 0}, {0, 0, 0, 0, 18, 0, -2}, {30, 0, 0, 0, 25, 0, 0}, {20, 0, 0, 0, 15, 0, 0}, {60, 0, 0, 0, 40, 0, 0},
        {0, 0, 0, 0, 0, 3, 0}, {0, 0, 0, 0, 0, 6, 2}, {0, 20, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 8}, {0, 0, 0, 10, 0, 0, 0}, {50, 30, 0, 0, 0, 0, 0},
        {50, 0, 0, 0, 0, 0, 0}, {0, 30, 0, 0, 0, 0, 0}, {150, 0, 0, 0, 0, 0, 0}, {400, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {0, 100, 0, 0, 0, 0, 0}, {300, 100, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
        {0, 0, 5, 0, 0, 0, 0}, {0, 0, 0, 0, 5, 0, 0}, {30, 0, 0, 0, 0, 2, 0},
        {0, 0, 0, 0, 0, 0, 0}
    };

    // {id, Effect type, chance, duration}: weapons inflict 3 to 5, gear gives immunity 11 to 14,
    // props cure 7 to 10, and a capture device's chance is its catch chance.
    static final int[][] effects = {
        {9, 3, 20, 3}, {11, 4, 15, 2}, {12, 5, 20, 3},
        {105, 12, 50, 0}, {109, 13, 50, 0}, {205, 11, 40, 0}, {210, 14, 50, 0},
        {305, 7, 100, 0}, {306, 8, 100, 0}, {307, 9, 100, 0}, {308, 10, 100, 0},
        {401, 0, 30, 0}, {402, 0, 60, 0}
    };

    public CodeTable(BattleScreen game) {
        this.game = game;
    }

    /**
     * The row of a type id in the tables, -1 when no item has it.
     */
    int rowOf(int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Column col of the values table; 0 for an unknown id.
     */
    int valueOf(int id, int col) {
        int row = rowOf(id);
        // Unknown ids read 0 in every column, so they have no price, level, durability or forge
        // count and use icon frame 0.
        return row < 0 ? 0 : values[row][col];
    }

    Image getIcon(int id) {
        // Every id shares one strip, and getIconFrame picks the cell. Because the slot is static,
        // all instances share one load.
        if (images[0] == null) {
            images[0] = MathUtil.loadImage(null, Equipment.iconPath);
        }
        return images[0];
    }

    int getIconFrame(int id) {
        return valueOf(id, 4);
    }

    int getCategoryIcon(int category) {
        return categoryIcons[category];
    }

    /**
     * The type's seven bonuses plus those of everything forged into the item, and of what was
     * forged into those in turn.
     */
    int[] accumulateTree(Equipment item, int id) {
        // This recursion ends only because forge materials form a tree. An item reached again
        // through its own materials would recurse without end.
        int[] sum = new int[7];
        int row = rowOf(id);
        if (row >= 0) {
            for (int k = 0; k < 7; k++) {
                sum[k] = bonuses[row][k];
            }
        }
        if (item != null) {
            for (int i = 0; i < item.forgeMaterials.size(); i++) {
                Equipment material = (Equipment) item.forgeMaterials.elementAt(i);
                // A material's bonuses are added along with its own materials'. For example, a 铁剑
                // with a 红玛瑙 forged in sums attack 12 + 5 = 17.
                int[] more = accumulateTree(material, material.typeId);
                for (int k = 0; k < 7; k++) {
                    sum[k] += more[k];
                }
            }
        }
        return sum;
    }

    int getPrice(int id) {
        return valueOf(id, 0);
    }

    int resolvePrice(int id) {
        return getPrice(id);
    }

    int getSellPrice(int id) {
        // Integer division: 450 sells for 225 and 25 for 12. An unknown id sells for 0.
        return getPrice(id) / 2;
    }

    int getGrade(int id) {
        return valueOf(id, 1);
    }

    int[] getGradeColor(int id) {
        int level = getGrade(id);
        // An unknown id has level 0 and is shown in the level 1 colour (white). Levels 1 to 5 map
        // to rows 0 to 4.
        if (level < 1) {
            level = 1;
        }
        return levelColors[level - 1];
    }

    int getMaxDurability(int id) {
        return valueOf(id, 2);
    }

    int getMaxForgeCount(int id) {
        return valueOf(id, 3);
    }

    /**
     * A new Effect for the type each call, or null when the type carries none.
     */
    Effect getEffect(Equipment item, int id) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][0] == id) {
                Effect effect = new Effect();
                effect.type = effects[i][1];
                effect.chance = effects[i][2];
                effect.duration = effects[i][3];
                return effect;
            }
        }
        return null;
    }

    /**
     * The name; a forged item's name carries its forge count, e.g. "铁剑+2".
     */
    String getItemLabel(Equipment item, int id) {
        int row = rowOf(id);
        String label = row < 0 ? "" : names[row];
        if (item != null && item.getForgeCount() > 0) {
            // The forge count is added even when the id is unknown, which gives just "+n".
            label = label + "+" + item.getForgeCount();
        }
        return label;
    }

    /**
     * The text, and for equipment and gems one '&' line per bonus (forged ones included) and the
     * forge limit, marked up as SpellTable's descriptions are.
     */
    String describe(Equipment item, int id) {
        int row = rowOf(id);
        if (row < 0) {
            return "";
        }
        StringBuffer text = new StringBuffer(texts[row]);
        if (isEquippable(id) || isGem(id)) {
            int[] sum = accumulateTree(item, id);
            for (int k = 0; k < 7; k++) {
                if (sum[k] != 0) {
                    // Zero bonuses are left out. A positive value gets a '+', and a negative one
                    // keeps its own '-', so 铁甲 shows "速度#-2/".
                    text.append("&").append(bonusNames[k]).append("#").append(sum[k] > 0 ? "+" : "").append(sum[k]).append("/");
                }
            }
        }
        if (isEquippable(id)) {
            text.append("&可锻造#").append(getMaxForgeCount(id)).append("/次");
        }
        return text.toString();
    }

    String getCategoryName(int category) {
        return category >= 0 && category < categoryNames.length ? categoryNames[category] : "";
    }

    // The category of a type id.
    int groupOf(int id) {
        // Integer division: 319 gives 3 and 601 gives 6.
        return id / 100;
    }

    boolean isKnownId(int id) {
        return rowOf(id) >= 0;
    }

    boolean isCategory(int category) {
        return category >= 0 && category < Equipment.typeCount;
    }

    boolean isEquipmentType(int category) {
        return category >= 0 && category <= 2;
    }

    boolean isPropType(int category) {
        // Gems (5) count here but are not usable, because isUsable accepts only 3 and 4.
        return category >= 3 && category <= 5;
    }

    // Categories that a beast wears: weapons and the gear slots.
    boolean isWornCategory(int category) {
        return isEquipmentType(category);
    }

    boolean isWeaponCategory(int category) {
        return category == 0;
    }

    boolean isGearCategory(int category) {
        return isWornCategory(category) && !isWeaponCategory(category);
    }

    // Not 600-699.
    boolean isSellable(int id) {
        // This takes a type id, while canDiscard takes a category; both exclude 6.
        return id / 100 != 6;
    }

    boolean isEquippable(int id) {
        return isEquipmentType(groupOf(id));
    }

    // Equipment wears down and breaks.
    boolean wearsOut(int id) {
        return isEquippable(id);
    }

    boolean isUsable(int id) {
        return groupOf(id) == 3 || groupOf(id) == 4;
    }

    // A gem, which is forged into equipment.
    boolean isGem(int id) {
        return groupOf(id) == 5;
    }

    boolean canDiscard(int category) {
        return category != 6;
    }

    /**
     * The shop's goods of a category: the itemhe row that starts with it, or null.
     */
    int[] getCategoryIds(int category) {
        if (Equipment.itemTable == null) {
            // This is null until itemhe is loaded, and it is also null for a category with no row;
            // isSoldInShop depends on both cases.
            return null;
        }
        for (int i = 0; i < Equipment.itemTable.length; i++) {
            int[] row = Equipment.itemTable[i];
            if (row[0] == category) {
                // Column 0 of an itemhe row is the category, and the rest are type ids. A copy is
                // returned so callers cannot change itemTable.
                int[] goods = new int[row.length - 1];
                System.arraycopy(row, 1, goods, 0, goods.length);
                return goods;
            }
        }
        return null;
    }

    boolean isSoldInShop(int category) {
        return getCategoryIds(category) != null;
    }

    /**
     * Every type id of a category, in table order.
     */
    int[] getIdsOf(int category) {
        // 99 lies above every item level, so nothing is filtered out.
        return getIdsUpToLevel(category, 99);
    }

    /**
     * The type ids of a category up to an item level; all of the category when none is that low.
     */
    int[] getIdsUpToLevel(int category, int level) {
        Vector found = new Vector();
        for (int i = 0; i < ids.length; i++) {
            if (groupOf(ids[i]) == category && values[i][1] <= level) {
                found.addElement(new Integer(ids[i]));
            }
        }
        // If nothing is at or below the level, the whole category is returned. Level 99 stops a
        // second recursion. A category with no items gives an empty array, never null.
        if (found.size() == 0 && level < 99) {
            return getIdsUpToLevel(category, 99);
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) found.elementAt(i)).intValue();
        }
        return result;
    }

    /**
     * Takes one used item out of its bag list.
     */
    void removeFromBag(Equipment item, BattleScreen game) {
        // Bag lists are kept per category, so the item has to be in the list its type id's
        // category selects.
        game.getLayer(groupOf(item.typeId)).removeElement(item);
    }

    /**
     * Restores the unit's hp and mp by the prop's first two bonuses (up to the maximum) and lifts
     * the status that a cure (types 7 to 10) lifts, as a spell's cure does; then tells the player.
     */
    void useItem(Equipment item, BattleScreen game, BattleUnit unit) {
        int id = item.typeId;
        // Passing null counts only the prop's own row, with nothing forged into it. For example,
        // 仙灵露 (310) restores 300 hp and 100 mp.
        int[] restore = accumulateTree(null, id);
        StringBuffer text = new StringBuffer(game.describeUnit(unit, true));
        text.append(" 使用了 ").append(getItemLabel(null, id));
        if (restore[0] > 0) {
            // a fallen beast brought back is shown again
            unit.visible = true;
            // The gain is capped at maxHp, but the dialog still reports the full amount, not what
            // was actually restored.
            unit.hp += restore[0];
            if (unit.hp > unit.maxHp) {
                unit.hp = unit.maxHp;
            }
            text.append("，生命恢复").append(restore[0]);
        }
        if (restore[1] > 0) {
            unit.mp += restore[1];
            if (unit.mp > unit.maxMp) {
                unit.mp = unit.maxMp;
            }
            text.append("，内力恢复").append(restore[1]);
        }
        Effect cure = getEffect(item, id);
        // A cure of type t lifts only a status of type t - 5. For example, 解毒草 (306) carries type
        // 8 and so lifts type 3, which 毒牙匕 (9) inflicts. Any other status stays, and recalcStats
        // runs only when one is lifted.
        if (cure != null && cure.type >= 7 && cure.type <= 10 && unit.targetEffect != null
                && unit.targetEffect.type == cure.type - 5) {
            unit.targetEffect = null;
            unit.recalcStats();
            text.append("，异常状态解除了");
        }
        BattleScreen.queueDialog(text.toString(), null);
    }
}
