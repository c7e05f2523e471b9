/**
 * Holds a fixed catalogue of 124 monsters, indexed 0 to 123, and answers lookups by index:
 * animation path, display name, seven base stats, tier, drop table, and pairs derived from the
 * base stats. Most lookups are switches on the index, so an index outside 0 to 123 falls through
 * to a default: an empty string, a zeroed stats array or a null drop table. The drop table is also
 * null for 120 to 123. getMonster runs clampIndex, then getAnimationPath, then a static cache
 * shared by all instances, and builds an animation only when its slot needs filling. getDropTable
 * first consults the BattleScreen given to the constructor, and getDerivedStats is computed
 * entirely from getMonsterStats.
 */
public class MonsterData {
    /**
     * Only getDropTable reads this reference, through its msgList and getDropEntry. The name,
     * animation, stats, tier and derived-stat lookups work even if it is null.
     */
    BattleScreen resources;

    /**
     * Static, so every MonsterData instance shares one cache, and an animation built through one
     * instance is returned by any other. Slot k holds monster k's animation and stays null until
     * getMonster first asks for k. The length of 124 matches the range 0 to 123 that clampIndex
     * can return, so the array access in getMonster cannot go out of bounds.
     */
    static Animation[] monsterCache = new Animation[124]; // Animation object references
    /**
     * Equals the cache length and the count of indices, 0 to 123, covered by each of
     * getAnimationPath, clampIndex, getMonsterName and getMonsterStats; getDropTable's built-in
     * switch covers only 0 to 119.
     */
    static int monsterCount = 124; // Number of monsters

    /**
     * The reference is stored as given, with no null check; a null here only matters once
     * getDropTable is called.
     */
    public MonsterData(BattleScreen resources) {
        this.resources = resources;
    }

    /**
     * Get animation file path for monster
     * @param index Monster index
     * @return String File path
     */
    String getAnimationPath(int index) {
        // Starts empty, so an index with no case, such as -1 or 124, returns an empty string
        // rather than null. getMonster never passes such an index, because it runs clampIndex
        // before calling this method.
        String p = "";

        // For indices 0 to 101 the file is m, then the two-digit group index / 3 + 1, then the
        // letter a, b or c for index % 3. For index 7, 7 / 3 + 1 = 3 and 7 % 3 = 1, giving
        // /monster/m03b.ani.
        switch (index) {
            // Each group of three consecutive indices shares one file number and differs only in
            // the suffix letter. The same grouping by three appears in getLevelTier, which returns
            // index / 3 for these indices.
            case 0: p = "/monster/m01a.ani"; break;
            case 1: p = "/monster/m01b.ani"; break;
            case 2: p = "/monster/m01c.ani"; break;
            case 3: p = "/monster/m02a.ani"; break;
            case 4: p = "/monster/m02b.ani"; break;
            case 5: p = "/monster/m02c.ani"; break;
            case 6: p = "/monster/m03a.ani"; break;
            case 7: p = "/monster/m03b.ani"; break;
            case 8: p = "/monster/m03c.ani"; break;
            case 9: p = "/monster/m04a.ani"; break;
            case 10: p = "/monster/m04b.ani"; break;
            case 11: p = "/monster/m04c.ani"; break;
            case 12: p = "/monster/m05a.ani"; break;
            case 13: p = "/monster/m05b.ani"; break;
            case 14: p = "/monster/m05c.ani"; break;
            case 15: p = "/monster/m06a.ani"; break;
            case 16: p = "/monster/m06b.ani"; break;
            case 17: p = "/monster/m06c.ani"; break;
            case 18: p = "/monster/m07a.ani"; break;
            case 19: p = "/monster/m07b.ani"; break;
            case 20: p = "/monster/m07c.ani"; break;
            case 21: p = "/monster/m08a.ani"; break;
            case 22: p = "/monster/m08b.ani"; break;
            case 23: p = "/monster/m08c.ani"; break;
            case 24: p = "/monster/m09a.ani"; break;
            case 25: p = "/monster/m09b.ani"; break;
            case 26: p = "/monster/m09c.ani"; break;
            case 27: p = "/monster/m10a.ani"; break;
            case 28: p = "/monster/m10b.ani"; break;
            case 29: p = "/monster/m10c.ani"; break;
            case 30: p = "/monster/m11a.ani"; break;
            case 31: p = "/monster/m11b.ani"; break;
            case 32: p = "/monster/m11c.ani"; break;
            case 33: p = "/monster/m12a.ani"; break;
            case 34: p = "/monster/m12b.ani"; break;
            case 35: p = "/monster/m12c.ani"; break;
            case 36: p = "/monster/m13a.ani"; break;
            case 37: p = "/monster/m13b.ani"; break;
            case 38: p = "/monster/m13c.ani"; break;
            case 39: p = "/monster/m14a.ani"; break;
            case 40: p = "/monster/m14b.ani"; break;
            case 41: p = "/monster/m14c.ani"; break;
            case 42: p = "/monster/m15a.ani"; break;
            case 43: p = "/monster/m15b.ani"; break;
            case 44: p = "/monster/m15c.ani"; break;
            case 45: p = "/monster/m16a.ani"; break;
            case 46: p = "/monster/m16b.ani"; break;
            case 47: p = "/monster/m16c.ani"; break;
            case 48: p = "/monster/m17a.ani"; break;
            case 49: p = "/monster/m17b.ani"; break;
            case 50: p = "/monster/m17c.ani"; break;
            case 51: p = "/monster/m18a.ani"; break;
            case 52: p = "/monster/m18b.ani"; break;
            case 53: p = "/monster/m18c.ani"; break;
            case 54: p = "/monster/m19a.ani"; break;
            case 55: p = "/monster/m19b.ani"; break;
            case 56: p = "/monster/m19c.ani"; break;
            case 57: p = "/monster/m20a.ani"; break;
            case 58: p = "/monster/m20b.ani"; break;
            case 59: p = "/monster/m20c.ani"; break;
            case 60: p = "/monster/m21a.ani"; break;
            case 61: p = "/monster/m21b.ani"; break;
            case 62: p = "/monster/m21c.ani"; break;
            case 63: p = "/monster/m22a.ani"; break;
            case 64: p = "/monster/m22b.ani"; break;
            case 65: p = "/monster/m22c.ani"; break;
            case 66: p = "/monster/m23a.ani"; break;
            case 67: p = "/monster/m23b.ani"; break;
            case 68: p = "/monster/m23c.ani"; break;
            case 69: p = "/monster/m24a.ani"; break;
            case 70: p = "/monster/m24b.ani"; break;
            case 71: p = "/monster/m24c.ani"; break;
            case 72: p = "/monster/m25a.ani"; break;
            case 73: p = "/monster/m25b.ani"; break;
            case 74: p = "/monster/m25c.ani"; break;
            case 75: p = "/monster/m26a.ani"; break;
            case 76: p = "/monster/m26b.ani"; break;
            case 77: p = "/monster/m26c.ani"; break;
            case 78: p = "/monster/m27a.ani"; break;
            case 79: p = "/monster/m27b.ani"; break;
            case 80: p = "/monster/m27c.ani"; break;
            case 81: p = "/monster/m28a.ani"; break;
            case 82: p = "/monster/m28b.ani"; break;
            case 83: p = "/monster/m28c.ani"; break;
            case 84: p = "/monster/m29a.ani"; break;
            case 85: p = "/monster/m29b.ani"; break;
            case 86: p = "/monster/m29c.ani"; break;
            case 87: p = "/monster/m30a.ani"; break;
            case 88: p = "/monster/m30b.ani"; break;
            case 89: p = "/monster/m30c.ani"; break;
            case 90: p = "/monster/m31a.ani"; break;
            case 91: p = "/monster/m31b.ani"; break;
            case 92: p = "/monster/m31c.ani"; break;
            case 93: p = "/monster/m32a.ani"; break;
            case 94: p = "/monster/m32b.ani"; break;
            case 95: p = "/monster/m32c.ani"; break;
            case 96: p = "/monster/m33a.ani"; break;
            case 97: p = "/monster/m33b.ani"; break;
            case 98: p = "/monster/m33c.ani"; break;
            case 99: p = "/monster/m34a.ani"; break;
            case 100: p = "/monster/m34b.ani"; break;
            case 101: p = "/monster/m34c.ani"; break;
            // Indices 102 to 119 skip file numbers 35 to 38 and continue from 39, so the group
            // number is index / 3 + 5. Index 102 gives 34 + 5 = 39 with suffix a, and index 119
            // gives 39 + 5 = 44 with suffix c.
            case 102: p = "/monster/m39a.ani"; break;
            case 103: p = "/monster/m39b.ani"; break;
            case 104: p = "/monster/m39c.ani"; break;
            case 105: p = "/monster/m40a.ani"; break;
            case 106: p = "/monster/m40b.ani"; break;
            case 107: p = "/monster/m40c.ani"; break;
            case 108: p = "/monster/m41a.ani"; break;
            case 109: p = "/monster/m41b.ani"; break;
            case 110: p = "/monster/m41c.ani"; break;
            case 111: p = "/monster/m42a.ani"; break;
            case 112: p = "/monster/m42b.ani"; break;
            case 113: p = "/monster/m42c.ani"; break;
            case 114: p = "/monster/m43a.ani"; break;
            case 115: p = "/monster/m43b.ani"; break;
            case 116: p = "/monster/m43c.ani"; break;
            case 117: p = "/monster/m44a.ani"; break;
            case 118: p = "/monster/m44b.ani"; break;
            case 119: p = "/monster/m44c.ani"; break;
            // The last four indices each get their own file with no letter suffix, numbered 35 to
            // 38 as 35 + (index - 120): 120 maps to m35 and 123 to m38. These are the file numbers
            // that the block above skips.
            case 120: p = "/monster/m35.ani"; break;
            case 121: p = "/monster/m36.ani"; break;
            case 122: p = "/monster/m37.ani"; break;
            case 123: p = "/monster/m38.ani"; break;
        }

        // Each case ends in break, so exactly one assignment runs for a listed index and none for
        // an unlisted one.
        return p;
    }

    /**
     * Despite its name, this does not move an out-of-range value to the nearest end. It returns
     * the index unchanged for 0 to 123 and returns 0 for everything else, so 200 becomes 0, not
     * 123, and -5 also becomes 0. The result is therefore always a valid monsterCache slot.
     */
    int clampIndex(int index) {
        int g = 0;
        switch (index) {
            case 0: g = 0; break;
            case 1: g = 1; break;
            case 2: g = 2; break;
            case 3: g = 3; break;
            case 4: g = 4; break;
            case 5: g = 5; break;
            case 6: g = 6; break;
            case 7: g = 7; break;
            case 8: g = 8; break;
            case 9: g = 9; break;
            case 10: g = 10; break;
            case 11: g = 11; break;
            case 12: g = 12; break;
            case 13: g = 13; break;
            case 14: g = 14; break;
            case 15: g = 15; break;
            case 16: g = 16; break;
            case 17: g = 17; break;
            case 18: g = 18; break;
            case 19: g = 19; break;
            case 20: g = 20; break;
            case 21: g = 21; break;
            case 22: g = 22; break;
            case 23: g = 23; break;
            case 24: g = 24; break;
            case 25: g = 25; break;
            case 26: g = 26; break;
            case 27: g = 27; break;
            case 28: g = 28; break;
            case 29: g = 29; break;
            case 30: g = 30; break;
            case 31: g = 31; break;
            case 32: g = 32; break;
            case 33: g = 33; break;
            case 34: g = 34; break;
            case 35: g = 35; break;
            case 36: g = 36; break;
            case 37: g = 37; break;
            case 38: g = 38; break;
            case 39: g = 39; break;
            case 40: g = 40; break;
            case 41: g = 41; break;
            case 42: g = 42; break;
            case 43: g = 43; break;
            case 44: g = 44; break;
            case 45: g = 45; break;
            case 46: g = 46; break;
            case 47: g = 47; break;
            case 48: g = 48; break;
            case 49: g = 49; break;
            case 50: g = 50; break;
            case 51: g = 51; break;
            case 52: g = 52; break;
            case 53: g = 53; break;
            case 54: g = 54; break;
            case 55: g = 55; break;
            case 56: g = 56; break;
            case 57: g = 57; break;
            case 58: g = 58; break;
            case 59: g = 59; break;
            case 60: g = 60; break;
            case 61: g = 61; break;
            case 62: g = 62; break;
            case 63: g = 63; break;
            case 64: g = 64; break;
            case 65: g = 65; break;
            case 66: g = 66; break;
            case 67: g = 67; break;
            case 68: g = 68; break;
            case 69: g = 69; break;
            case 70: g = 70; break;
            case 71: g = 71; break;
            case 72: g = 72; break;
            case 73: g = 73; break;
            case 74: g = 74; break;
            case 75: g = 75; break;
            case 76: g = 76; break;
            case 77: g = 77; break;
            case 78: g = 78; break;
            case 79: g = 79; break;
            case 80: g = 80; break;
            case 81: g = 81; break;
            case 82: g = 82; break;
            case 83: g = 83; break;
            case 84: g = 84; break;
            case 85: g = 85; break;
            case 86: g = 86; break;
            case 87: g = 87; break;
            case 88: g = 88; break;
            case 89: g = 89; break;
            case 90: g = 90; break;
            case 91: g = 91; break;
            case 92: g = 92; break;
            case 93: g = 93; break;
            case 94: g = 94; break;
            case 95: g = 95; break;
            case 96: g = 96; break;
            case 97: g = 97; break;
            case 98: g = 98; break;
            case 99: g = 99; break;
            case 100: g = 100; break;
            case 101: g = 101; break;
            case 102: g = 102; break;
            case 103: g = 103; break;
            case 104: g = 104; break;
            case 105: g = 105; break;
            case 106: g = 106; break;
            case 107: g = 107; break;
            case 108: g = 108; break;
            case 109: g = 109; break;
            case 110: g = 110; break;
            case 111: g = 111; break;
            case 112: g = 112; break;
            case 113: g = 113; break;
            case 114: g = 114; break;
            case 115: g = 115; break;
            case 116: g = 116; break;
            case 117: g = 117; break;
            case 118: g = 118; break;
            case 119: g = 119; break;
            case 120: g = 120; break;
            case 121: g = 121; break;
            case 122: g = 122; break;
            case 123: g = 123; break;
        }
        return g;
    }

    /**
     * Get a monster animation, loading it if it is not cached yet
     * @param index Monster index
     * @return Animation Monster animation object
     */
    Animation getMonster(int index) {
        // Reassigning the parameter is what keeps the monsterCache accesses below in bounds. A
        // request for 130 or -1 loads and returns monster 0's animation instead of throwing
        // ArrayIndexOutOfBoundsException.
        index = clampIndex(index);
        // The path is built on every call, even when the cached object is returned unchanged.
        // Because the index is already in 0 to 123, the path is never the empty default.
        String path = getAnimationPath(index);

        // A slot is filled when it was never filled, or when the stored Animation's data field is
        // null, so an entry whose data is gone is rebuilt on the next request. The ||
        // short-circuits, so .data is never read from a null slot.
        if (monsterCache[index] == null || monsterCache[index].data == null) {
            // The new object replaces whatever the slot held, and being stored in a static array
            // it becomes the one every MonsterData instance returns for this index afterwards.
            monsterCache[index] = new Animation(path);
        }

        // Returns the shared cached object itself, not a copy, so any change a caller makes to it
        // is seen by every later caller asking for the same index.
        return monsterCache[index]; // Return cached animation
    }

    /**
     * Returns 0 for every index, in range or not; the parameter is not read.
     */
    int getElement(int index) {
        return 0;
    }

    /**
     * Returns 0 for every index, in range or not; the parameter is not read.
     */
    int getSpeedBonus(int index) {
        return 0;
    }

    /**
     * Get monster's name
     * @param index Monster index
     * @return String Monster name
     */
    String getMonsterName(int index) {
        // Starts empty, which is what an index outside 0 to 123 returns. The index is not passed
        // through clampIndex here, unlike in getMonster.
        String Monster_name = "";
        // Names use the same index order as getAnimationPath and getMonsterStats, whose per-case
        // labels repeat these names. Adding or moving a monster therefore means editing all three
        // switches at the same index, and also monsterCache's length and clampIndex's cases.
        switch (index) {
            // Within each group of three, the names are listed in the same order as the a, b and c
            // animation files for that group: indices 0, 1 and 2 use m01a, m01b and m01c.
            case 0: Monster_name = "强盗喽喽"; break;
            case 1: Monster_name = "刀斧手"; break;
            case 2: Monster_name = "强盗头子"; break;
            case 3: Monster_name = "小毛贼"; break;
            case 4: Monster_name = "毛贼统领"; break;
            case 5: Monster_name = "贼王"; break;
            case 6: Monster_name = "绿蜥兽"; break;
            case 7: Monster_name = "蓝蜥兽"; break;
            case 8: Monster_name = "神火蜥"; break;
            case 9: Monster_name = "血蝙蝠"; break;
            case 10: Monster_name = "蝙蝠兵"; break;
            case 11: Monster_name = "蝙蝠王"; break;
            case 12: Monster_name = "水龟"; break;
            case 13: Monster_name = "龟将"; break;
            case 14: Monster_name = "赤火龟"; break;
            case 15: Monster_name = "蟹兵"; break;
            case 16: Monster_name = "蟹将"; break;
            case 17: Monster_name = "蟹王"; break;
            case 18: Monster_name = "毒蜘蛛"; break;
            case 19: Monster_name = "巨齿蛛"; break;
            case 20: Monster_name = "黑寡妇"; break;
            case 21: Monster_name = "兽兵"; break;
            case 22: Monster_name = "兽将"; break;
            case 23: Monster_name = "兽王"; break;
            case 24: Monster_name = "小青蛇"; break;
            case 25: Monster_name = "红蛇妖"; break;
            case 26: Monster_name = "白蛇王"; break;
            case 27: Monster_name = "灰太狼"; break;
            case 28: Monster_name = "红狼兽"; break;
            case 29: Monster_name = "白狼王"; break;
            case 30: Monster_name = "食水兽"; break;
            case 31: Monster_name = "妖木兽"; break;
            case 32: Monster_name = "圣火兽"; break;
            case 33: Monster_name = "追魂羊"; break;
            case 34: Monster_name = "夺命羊"; break;
            case 35: Monster_name = "死神羊"; break;
            case 36: Monster_name = "山贼"; break;
            case 37: Monster_name = "强盗"; break;
            case 38: Monster_name = "大力王"; break;
            case 39: Monster_name = "千里眼"; break;
            case 40: Monster_name = "巨眼怪"; break;
            case 41: Monster_name = "长舌精"; break;
            case 42: Monster_name = "工蜂"; break;
            case 43: Monster_name = "兵蜂"; break;
            case 44: Monster_name = "蜂王"; break;
            case 45: Monster_name = "鲶鱼怪"; break;
            case 46: Monster_name = "鲶鱼精"; break;
            case 47: Monster_name = "鲶鱼王"; break;
            case 48: Monster_name = "野牛"; break;
            case 49: Monster_name = "狮牛精"; break;
            case 50: Monster_name = "狮牛王"; break;
            case 51: Monster_name = "树人"; break;
            case 52: Monster_name = "树妖"; break;
            case 53: Monster_name = "树怪"; break;
            case 54: Monster_name = "龙蛆"; break;
            case 55: Monster_name = "龙虫"; break;
            case 56: Monster_name = "龙蛇"; break;
            case 57: Monster_name = "野鬼"; break;
            case 58: Monster_name = "鬼卒"; break;
            case 59: Monster_name = "鬼将"; break;
            case 60: Monster_name = "小眼虫"; break;
            case 61: Monster_name = "大眼虫"; break;
            case 62: Monster_name = "刺眼虫"; break;
            case 63: Monster_name = "红头菇"; break;
            case 64: Monster_name = "蓝毒菇"; break;
            case 65: Monster_name = "蘑菇怪"; break;
            case 66: Monster_name = "化骨鱼"; break;
            case 67: Monster_name = "刺骨鱼"; break;
            case 68: Monster_name = "食人鱼"; break;
            case 69: Monster_name = "野猪"; break;
            case 70: Monster_name = "野猪精"; break;
            case 71: Monster_name = "野猪王"; break;
            case 72: Monster_name = "小绵羊"; break;
            case 73: Monster_name = "长角羊"; break;
            case 74: Monster_name = "绵羊精"; break;
            case 75: Monster_name = "白草马"; break;
            case 76: Monster_name = "草马精"; break;
            case 77: Monster_name = "神草兽"; break;
            case 78: Monster_name = "绿鳞鱼"; break;
            case 79: Monster_name = "尖齿鱼"; break;
            case 80: Monster_name = "鬼面鱼"; break;
            case 81: Monster_name = "长须鱿"; break;
            case 82: Monster_name = "多须鱿"; break;
            case 83: Monster_name = "法克鱿"; break;
            case 84: Monster_name = "小熊猫"; break;
            case 85: Monster_name = "大熊猫"; break;
            case 86: Monster_name = "猫熊精"; break;
            case 87: Monster_name = "参娃娃"; break;
            case 88: Monster_name = "人参精"; break;
            case 89: Monster_name = "参王"; break;
            case 90: Monster_name = "小螃蟹"; break;
            case 91: Monster_name = "寄居蟹"; break;
            case 92: Monster_name = "蜗牛蟹"; break;
            case 93: Monster_name = "雅灭碟"; break;
            case 94: Monster_name = "花蝴蝶"; break;
            case 95: Monster_name = "毒蝴蝶"; break;
            case 96: Monster_name = "食人花"; break;
            case 97: Monster_name = "巨萼花"; break;
            case 98: Monster_name = "花王"; break;
            case 99: Monster_name = "麻雀"; break;
            case 100: Monster_name = "呆头鸟"; break;
            case 101: Monster_name = "布谷鸟"; break;
            case 102: Monster_name = "半壳鸟"; break;
            case 103: Monster_name = "不死鸟"; break;
            case 104: Monster_name = "火烈鸟"; break;
            case 105: Monster_name = "棕熊"; break;
            case 106: Monster_name = "人熊"; break;
            case 107: Monster_name = "厚甲熊"; break;
            case 108: Monster_name = "小麒麟"; break;
            case 109: Monster_name = "怒麒麟"; break;
            case 110: Monster_name = "火麒麟"; break;
            case 111: Monster_name = "小象"; break;
            case 112: Monster_name = "大耳象"; break;
            case 113: Monster_name = "巨牙象"; break;
            case 114: Monster_name = "跳跳龙"; break;
            case 115: Monster_name = "霸王龙"; break;
            case 116: Monster_name = "尖刺龙"; break;
            case 117: Monster_name = "蓝蟹兵"; break;
            case 118: Monster_name = "蜈蚣精"; break;
            case 119: Monster_name = "多脚王"; break;
            case 120: Monster_name = "白虎"; break;
            case 121: Monster_name = "玄武"; break;
            case 122: Monster_name = "青龙"; break;
            case 123: Monster_name = "朱雀"; break;
        }
        // Returns a String for every input and never throws.
        return Monster_name;
    }

    /**
     * Get monster's drop table; entries of the form "index*data" in the
     * message list take precedence over the built-in table
     * @param index Monster index
     * @return int[][] Drop table
     */
    int[][] getDropTable(int index) {
        // Overrides are checked first, and the whole message list is scanned on every call before
        // the built-in switch is tried. An entry for this index therefore wins even for 120 to
        // 123, which have no built-in table.
        int count = resources.msgList.size();
        // Entries are tested in list order, and the first one whose number equals index is used. A
        // later entry with the same number is never reached, so the list's order decides which of
        // two duplicates applies.
        for (int i = 0; i < count; i++) {
            // The cast requires each element read before a match to be a String. Any other element
            // type throws ClassCastException here, even one that belongs to a different monster.
            String s = (String) resources.msgList.elementAt(i);
            // Each entry must contain '*': with none, indexOf returns -1 and substring(0, -1)
            // throws StringIndexOutOfBoundsException. Only the first '*' splits, so "5*a*b" gives
            // the number "5" and the data "a*b".
            int star = s.indexOf("*", 0);
            // With "12*abc", star is 2, indexText is "12" and data is "abc".
            String indexText = s.substring(0, star);
            // Ending at s.length() keeps everything after the first '*', and that part may be
            // empty: "7*" gives monster 7 an empty data string, which is still passed on below.
            String data = s.substring(star + 1, s.length());

            // The text before '*' must be a decimal int that Integer.parseInt accepts. An empty
            // prefix, as in "*abc", or one with spaces throws NumberFormatException. Every entry
            // is parsed until a match is found, so a malformed entry earlier in the list aborts
            // the lookup even when a valid match comes later.
            int monsterIndex = Integer.parseInt(indexText);
            // The comparison uses the raw index, with no clampIndex step, so an override numbered
            // 200 is honoured for a request of 200 even though no built-in case covers that index.
            if (index == monsterIndex) {
                // Builds the table from the override text through the BattleScreen's getDropEntry,
                // passing the parsed number, which equals index here, and the text after '*'. That
                // result is returned as is, with no fallback to the built-in switch, even if it is
                // null.
                return resources.getDropEntry(monsterIndex, data);
            }
        }

        // Stays null for 120 to 123 and for any index the switch does not list, so callers get
        // null rather than an empty array in those cases and must check for it.
        int[][] drop_table = null;
        // Each built-in case allocates a new 2 by 2 array: two rows, each holding a pair of values
        // in columns 0 and 1. Because every call builds fresh arrays, a caller may change the
        // returned table without affecting later lookups for the same monster.
        switch (index) {
            // In cases 0 to 101, column 0 holds numbers from 301 to 310 and column 1 holds 10.
            // Many cases, including this one, repeat the same rows 301 and 302.
            case 0:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 1:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 2:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 3:
                drop_table = new int[2][2];
                drop_table[0][0] = 303;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 4:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 5:
                drop_table = new int[2][2];
                drop_table[0][0] = 303;
                drop_table[0][1] = 10;
                drop_table[1][0] = 305;
                drop_table[1][1] = 10;
                break;

            case 6:
                drop_table = new int[2][2];
                drop_table[0][0] = 304;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 7:
                drop_table = new int[2][2];
                drop_table[0][0] = 305;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 8:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 305;
                drop_table[1][1] = 10;
                break;

            case 9:
                drop_table = new int[2][2];
                drop_table[0][0] = 303;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 10:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 11:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 305;
                drop_table[1][1] = 10;
                break;

            case 12:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 13:
                drop_table = new int[2][2];
                drop_table[0][0] = 307;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 14:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 305;
                drop_table[1][1] = 10;
                break;

            case 15:
                drop_table = new int[2][2];
                drop_table[0][0] = 307;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 16:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 308;
                drop_table[1][1] = 10;
                break;
            case 17:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 18:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 19:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 20:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 21:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 22:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 23:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            // Both rows of case 24 hold 302, so the same first value appears twice. Code reading
            // the table sees two separate rows, not one merged row with a doubled second value.
            case 24:
                drop_table = new int[2][2];
                drop_table[0][0] = 302;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 25:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 26:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 27:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 28:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 29:
                drop_table = new int[2][2];
                drop_table[0][0] = 304;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 30:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 31:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 32:
                drop_table = new int[2][2];
                drop_table[0][0] = 310;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 33:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 34:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 35:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 36:
                drop_table = new int[2][2];
                drop_table[0][0] = 306;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 37:
                drop_table = new int[2][2];
                drop_table[0][0] = 307;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 38:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 39:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 305;
                drop_table[1][1] = 10;
                break;
            case 40:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 41:
                drop_table = new int[2][2];
                drop_table[0][0] = 306;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 42:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 43:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 44:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 45:
                drop_table = new int[2][2];
                drop_table[0][0] = 306;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 46:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 47:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 48:
                drop_table = new int[2][2];
                drop_table[0][0] = 304;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 49:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 50:
                drop_table = new int[2][2];
                drop_table[0][0] = 305;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 51:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 52:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 53:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 54:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 55:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 56:
                drop_table = new int[2][2];
                drop_table[0][0] = 310;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 57:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 58:
                drop_table = new int[2][2];
                drop_table[0][0] = 306;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 59:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 60:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 61:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 62:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 63:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 64:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 65:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 66:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 67:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 68:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 69:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 70:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 71:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 72:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 73:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 74:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 75:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 76:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 77:
                drop_table = new int[2][2];
                drop_table[0][0] = 310;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 78:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 79:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 80:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 81:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 82:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 83:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 84:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 85:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 86:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 87:
                drop_table = new int[2][2];
                drop_table[0][0] = 308;
                drop_table[0][1] = 10;
                drop_table[1][0] = 307;
                drop_table[1][1] = 10;
                break;
            case 88:
                drop_table = new int[2][2];
                drop_table[0][0] = 309;
                drop_table[0][1] = 10;
                drop_table[1][0] = 306;
                drop_table[1][1] = 10;
                break;
            case 89:
                drop_table = new int[2][2];
                drop_table[0][0] = 310;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 90:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 91:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 92:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 93:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 94:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 95:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 96:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 97:
                drop_table = new int[2][2];
                drop_table[0][0] = 305;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 98:
                drop_table = new int[2][2];
                drop_table[0][0] = 308;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            case 99:
                drop_table = new int[2][2];
                drop_table[0][0] = 301;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;
            case 100:
                drop_table = new int[2][2];
                drop_table[0][0] = 303;
                drop_table[0][1] = 10;
                drop_table[1][0] = 306;
                drop_table[1][1] = 10;
                break;
            case 101:
                drop_table = new int[2][2];
                drop_table[0][0] = 309;
                drop_table[0][1] = 10;
                drop_table[1][0] = 302;
                drop_table[1][1] = 10;
                break;

            // From 102 to 119, column 0 holds values below 300, such as 1, 102, 201 and 211,
            // instead of the 301 to 310 range used for earlier indices.
            case 102:
                drop_table = new int[2][2];
                drop_table[0][0] = 1;
                drop_table[0][1] = 10;
                drop_table[1][0] = 102;
                drop_table[1][1] = 10;
                break;
            case 103:
                drop_table = new int[2][2];
                drop_table[0][0] = 2;
                drop_table[0][1] = 10;
                drop_table[1][0] = 103;
                drop_table[1][1] = 10;
                break;
            case 104:
                drop_table = new int[2][2];
                drop_table[0][0] = 103;
                drop_table[0][1] = 10;
                drop_table[1][0] = 4;
                drop_table[1][1] = 10;
                break;

            case 105:
                drop_table = new int[2][2];
                drop_table[0][0] = 101;
                drop_table[0][1] = 10;
                drop_table[1][0] = 1;
                drop_table[1][1] = 10;
                break;
            case 106:
                drop_table = new int[2][2];
                drop_table[0][0] = 102;
                drop_table[0][1] = 10;
                drop_table[1][0] = 103;
                drop_table[1][1] = 10;
                break;
            case 107:
                drop_table = new int[2][2];
                drop_table[0][0] = 201;
                drop_table[0][1] = 10;
                drop_table[1][0] = 202;
                drop_table[1][1] = 10;
                break;

            case 108:
                drop_table = new int[2][2];
                drop_table[0][0] = 201;
                drop_table[0][1] = 10;
                drop_table[1][0] = 202;
                drop_table[1][1] = 10;
                break;
            case 109:
                drop_table = new int[2][2];
                drop_table[0][0] = 102;
                drop_table[0][1] = 10;
                drop_table[1][0] = 101;
                drop_table[1][1] = 10;
                break;
            // Case 110 is the only built-in table whose column 1 holds 20 instead of 10, and it
            // does so in both rows.
            case 110:
                drop_table = new int[2][2];
                drop_table[0][0] = 9;
                drop_table[0][1] = 20;
                drop_table[1][0] = 211;
                drop_table[1][1] = 20;
                break;

            case 111:
                drop_table = new int[2][2];
                drop_table[0][0] = 101;
                drop_table[0][1] = 10;
                drop_table[1][0] = 103;
                drop_table[1][1] = 10;
                break;
            case 112:
                drop_table = new int[2][2];
                drop_table[0][0] = 101;
                drop_table[0][1] = 10;
                drop_table[1][0] = 1;
                drop_table[1][1] = 10;
                break;
            case 113:
                drop_table = new int[2][2];
                drop_table[0][0] = 210;
                drop_table[0][1] = 10;
                drop_table[1][0] = 11;
                drop_table[1][1] = 10;
                break;

            case 114:
                drop_table = new int[2][2];
                drop_table[0][0] = 104;
                drop_table[0][1] = 10;
                drop_table[1][0] = 105;
                drop_table[1][1] = 10;
                break;
            case 115:
                drop_table = new int[2][2];
                drop_table[0][0] = 105;
                drop_table[0][1] = 10;
                drop_table[1][0] = 1;
                drop_table[1][1] = 10;
                break;
            case 116:
                drop_table = new int[2][2];
                drop_table[0][0] = 211;
                drop_table[0][1] = 10;
                drop_table[1][0] = 12;
                drop_table[1][1] = 10;
                break;

            case 117:
                drop_table = new int[2][2];
                drop_table[0][0] = 103;
                drop_table[0][1] = 10;
                drop_table[1][0] = 105;
                drop_table[1][1] = 10;
                break;
            case 118:
                drop_table = new int[2][2];
                drop_table[0][0] = 205;
                drop_table[0][1] = 10;
                drop_table[1][0] = 104;
                drop_table[1][1] = 10;
                break;
            case 119:
                drop_table = new int[2][2];
                drop_table[0][0] = 209;
                drop_table[0][1] = 10;
                drop_table[1][0] = 109;
                drop_table[1][1] = 10;
                break;
        }
        // Returns the array built by the matching case, or null when no case matched.
        return drop_table;
    }

    /**
     * Get a monster's seven base stats
     * @param index Monster index
     * @return int[] Base stats
     */
    int[] getMonsterStats(int index) {
        // A new zero-filled array on every call, so an index with no case, whether negative or
        // above 123, yields seven zeros rather than null, and callers can change the result
        // freely.
        int[] params = new int[7];

        // The seven slots are positional. getDerivedStats reads them by position 0 to 6 with a
        // different offset and bound for each, so their order must stay fixed.
        switch (index) {
            // Most of 0 to 101 repeats three rows by position within each group of three: the
            // first member gets 70/50/30/10/20/30/10, the second 110/80/60/30/30/40/20, and the
            // third 200/100/100/50/40/50/30. Case 0 differs from that pattern only in slot 2,
            // which is 50 instead of 30.
            case 0:
                // 强盗喽喽
                params[0] = 70; params[1] = 50; params[2] = 50; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 1:
                // 刀斧手
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 2:
                // 强盗头子
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            // Case 3 follows the first-of-group row exactly, with 30 in slot 2, unlike case 0
            // above.
            case 3:
                // 小毛贼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 4:
                // 毛贼统领
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 5:
                // 贼王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 6:
                // 绿蜥兽
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 7:
                // 蓝蜥兽
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 8:
                // 神火蜥
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 9:
                // 血蝙蝠
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 10:
                // 蝙蝠兵
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 11:
                // 蝙蝠王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 12:
                // 水龟
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 13:
                // 龟将
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 14:
                // 赤火龟
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 15:
                // 蟹兵
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 16:
                // 蟹将
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 17:
                // 蟹王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 18:
                // 毒蜘蛛
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 19:
                // 巨齿蛛
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 20:
                // 黑寡妇
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 21:
                // 兽兵
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 22:
                // 兽将
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 23:
                // 兽王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 24:
                // 小青蛇
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 25:
                // 红蛇妖
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 26:
                // 白蛇王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 27:
                // 灰太狼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 28:
                // 红狼兽
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 29:
                // 白狼王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 30:
                // 食水兽
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 31:
                // 妖木兽
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 32:
                // 圣火兽
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 33:
                // 追魂羊
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 34:
                // 夺命羊
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 35:
                // 死神羊
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 36:
                // 山贼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 37:
                // 强盗
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 38:
                // 大力王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 39:
                // 千里眼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 40:
                // 巨眼怪
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 41:
                // 长舌精
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 42:
                // 工蜂
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 43:
                // 兵蜂
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 44:
                // 蜂王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 45:
                // 鲶鱼怪
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 46:
                // 鲶鱼精
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 47:
                // 鲶鱼王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 48:
                // 野牛
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 49:
                // 狮牛精
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 50:
                // 狮牛王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 51:
                // 树人
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 52:
                // 树妖
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 53:
                // 树怪
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 54:
                // 龙蛆
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 55:
                // 龙虫
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 56:
                // 龙蛇
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 57:
                // 野鬼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 58:
                // 鬼卒
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 59:
                // 鬼将
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 60:
                // 小眼虫
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 61:
                // 大眼虫
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 62:
                // 刺眼虫
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 63:
                // 红头菇
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 64:
                // 蓝毒菇
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 65:
                // 蘑菇怪
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 66:
                // 化骨鱼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 67:
                // 刺骨鱼
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 68:
                // 食人鱼
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 69:
                // 野猪
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 70:
                // 野猪精
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 71:
                // 野猪王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 72:
                // 小绵羊
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 73:
                // 长角羊
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 74:
                // 绵羊精
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            // Cases 75 to 77 have their own rows instead of the repeated pattern. Slot 2 rises 80,
            // 120, 180 and slot 4 rises 75, 82, 100 across the group, while slot 5 stays at 80.
            case 75:
                // 白草马
                params[0] = 70; params[1] = 50; params[2] = 80; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 76:
                // 草马精
                params[0] = 110; params[1] = 80; params[2] = 120; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 77:
                // 神草兽
                params[0] = 210; params[1] = 100; params[2] = 180; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 78:
                // 绿鳞鱼
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 79:
                // 尖齿鱼
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 80:
                // 鬼面鱼
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 81:
                // 长须鱿
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 82:
                // 多须鱿
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 83:
                // 法克鱿
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 84:
                // 小熊猫
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 85:
                // 大熊猫
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 86:
                // 猫熊精
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 87:
                // 参娃娃
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 88:
                // 人参精
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 89:
                // 参王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 90:
                // 小螃蟹
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 91:
                // 寄居蟹
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 92:
                // 蜗牛蟹
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 93:
                // 雅灭碟
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 94:
                // 花蝴蝶
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 95:
                // 毒蝴蝶
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 96:
                // 食人花
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 97:
                // 巨萼花
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 98:
                // 花王
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            case 99:
                // 麻雀
                params[0] = 70; params[1] = 50; params[2] = 30; params[3] = 10; params[4] = 20; params[5] = 30; params[6] = 10;
                break;
            case 100:
                // 呆头鸟
                params[0] = 110; params[1] = 80; params[2] = 60; params[3] = 30; params[4] = 30; params[5] = 40; params[6] = 20;
                break;
            case 101:
                // 布谷鸟
                params[0] = 200; params[1] = 100; params[2] = 100; params[3] = 50; params[4] = 40; params[5] = 50; params[6] = 30;
                break;
            // Each group of three from 102 to 119 reuses a second set of rows:
            // 180/80/60/15/75/80/35 for the first member, 330/120/100/75/82/80/40 for the second,
            // and 480/160/160/120/100/80/45 for the third.
            case 102:
                // 半壳鸟
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 103:
                // 不死鸟
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 104:
                // 火烈鸟
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 105:
                // 棕熊
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 106:
                // 人熊
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 107:
                // 厚甲熊
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 108:
                // 小麒麟
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 109:
                // 怒麒麟
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 110:
                // 火麒麟
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 111:
                // 小象
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 112:
                // 大耳象
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 113:
                // 巨牙象
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 114:
                // 跳跳龙
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 115:
                // 霸王龙
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 116:
                // 尖刺龙
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            case 117:
                // 蓝蟹兵
                params[0] = 180; params[1] = 80; params[2] = 60; params[3] = 15; params[4] = 75; params[5] = 80; params[6] = 35;
                break;
            case 118:
                // 蜈蚣精
                params[0] = 330; params[1] = 120; params[2] = 100; params[3] = 75; params[4] = 82; params[5] = 80; params[6] = 40;
                break;
            case 119:
                // 多脚王
                params[0] = 480; params[1] = 160; params[2] = 160; params[3] = 120; params[4] = 100; params[5] = 80; params[6] = 45;
                break;
            // The last four entries have much larger values, up to 3000 in slot 0 and 2200 in
            // slots 2 and 4. These are the only entries that push slots 2 and 4 of getDerivedStats
            // past their caps by a wide margin.
            case 120:
                // 白虎
                params[0] = 3000; params[1] = 300; params[2] = 2200; params[3] = 120; params[4] = 2200; params[5] = 90; params[6] = 90;
                break;
            case 121:
                // 玄武
                params[0] = 2700; params[1] = 300; params[2] = 2200; params[3] = 120; params[4] = 2000; params[5] = 90; params[6] = 80;
                break;
            case 122:
                // 青龙
                params[0] = 2000; params[1] = 600; params[2] = 1500; params[3] = 180; params[4] = 1500; params[5] = 90; params[6] = 80;
                break;
            case 123:
                // 朱雀
                params[0] = 2000; params[1] = 600; params[2] = 1600; params[3] = 180; params[4] = 1600; params[5] = 90; params[6] = 80;
                break;
        }

        // Always returns exactly seven values, with none of them negative for any index.
        return params;
    }

    /**
     * Get monster's tier: index / 3 below 120, otherwise 3
     * @param index Monster index
     * @return int Tier
     */
    int getLevelTier(int index) {
        // The result does not depend on any stored state; it is computed purely from the index.
        int level = 0;

        // The bound is 120, so each of the 40 groups of three in 0 to 119 gets its own value,
        // while the four single entries 120 to 123 share one.
        if (index < 120) {
            // Integer division gives the group number: 0, 1 and 2 give 0, and 117, 118 and 119
            // give 39. Java division truncates toward zero, so -1 and -2 also give 0, while -3
            // gives -1 and further negatives keep falling.
            level = index / 3;
        } else {
            // Every index of 120 or more, including values such as 500 that have no catalogue
            // entry, gets 3. That is the same value indices 9 to 11 get from the division above.
            level = 3;
        }

        // The result can be anything from a negative number up to 39, with 3 shared between two
        // different ranges of indices.
        return level;
    }

    /**
     * Get seven value pairs derived from the monster's base stats
     * @param index Monster index
     * @return int[][] Array[7] of pairs, one per base stat
     */
    int[][] getDerivedStats(int index) {
        // Row k of the result comes from base stat k. Column 0 is a quarter of the stat with a
        // lower bound. Column 1 is the stat shifted by a fixed offset and held inside a range.
        int[][] stats = new int[7][2];
        // Because the values come from getMonsterStats, an unknown index gives seven zeros, and
        // every row then sits at its lower bounds: [5,10], [5,10], [4,10], [4,10], [3,10], [3,10],
        // [3,10].
        int[] params = getMonsterStats(index);
        // g and i are reused for each of the seven rows, so every block must assign both before
        // storing them, or a row would inherit the previous row's value.
        int g = 0;
        int i = 0;

        // Integer division rounds down for these non-negative values: 70 gives 17, 110 gives 27,
        // and 3000 gives 750.
        g = params[0] / 4;
        // Quarters of 5 or less become 5, so base values up to 23 all give 5, while 24 / 4 = 6
        // passes unchanged.
        if (g <= 5) {
            g = 5;
        }
        // Column 0 for row 0 is always at least 5.
        stats[0][0] = g;

        // Monster 0's base of 70 gives 70 - 105 + 20 = -15, raised to 10. Monster 2's base of 200
        // gives 115, capped at 90. A base of 130 gives 45, which is inside the range and stored as
        // is.
        i = 105;
        // The net offset for stat 0 is -85, so a base of 175 or more reaches the 90 cap and one of
        // 95 or less stays at the 10 floor.
        i = params[0] - i;
        i = 20 + i;
        // The lower bound is checked before the cap. Since 10 is below 90, at most one of the two
        // branches can fire, so their order does not change the result.
        if (i < 10) {
            i = 10;
        }
        // The upper bound of 90 holds for rows 0 to 3 and row 5; rows 4 and 6 use 80 instead.
        if (i > 90) {
            i = 90;
        }
        // Column 1 for row 0 always lies between 10 and 90 inclusive.
        stats[0][1] = i;

        // Row 1 uses the same quarter rule with a lower bound of 5: 50 gives 12, 80 gives 20, and
        // 300 gives 75.
        g = params[1] / 4;
        if (g <= 5) {
            g = 5;
        }
        stats[1][0] = g;

        // The net offset for row 1 is -30 (subtract 40, add 10). A base of 50 gives 20, 80 gives
        // 50 and 100 gives 70. A base of 120 or more reaches the 90 cap, and 40 or less stays at
        // 10.
        i = 40;
        i = params[1] - i;
        i = 10 + i;
        // Any base of 39 or less makes i fall below 10 here; a base of exactly 40 gives 10 and
        // needs no change.
        if (i < 10) {
            i = 10;
        }
        if (i > 90) {
            i = 90;
        }
        stats[1][1] = i;

        // Row 2's lower bound is 4, which covers base values up to 19. A base of 30 gives 7, and
        // 2200 gives 550.
        g = params[2] / 4;
        if (g <= 4) {
            g = 4;
        }
        stats[2][0] = g;

        // The net offset is -5: 30 gives 25, 60 gives 55, and 100 gives 95, which is cut to 90.
        // Any base of 95 or more is capped, and 15 or less stays at 10.
        i = 25;
        i = params[2] - i;
        i = 20 + i;
        // Only bases below 15 trigger this branch, for example the 10 in slot 3 of many monsters;
        // no slot 2 value in getMonsterStats reaches it.
        if (i < 10) {
            i = 10;
        }
        if (i > 90) {
            i = 90;
        }
        stats[2][1] = i;

        // Row 3 uses the same lower bound of 4: monster 0's base of 10 gives 2, which is raised to
        // 4, and 50 gives 12.
        g = params[3] / 4;
        if (g <= 4) {
            g = 4;
        }
        stats[3][0] = g;

        // Same -5 offset and 10 to 90 range as row 2. A base of 10 gives 5, raised to 10; 30 gives
        // 25; and 120 gives 115, capped at 90.
        i = 25;
        i = params[3] - i;
        i = 20 + i;
        // This branch fires for the first member of most groups in 0 to 101, whose slot 3 holds
        // 10.
        if (i < 10) {
            i = 10;
        }
        if (i > 90) {
            i = 90;
        }
        stats[3][1] = i;

        // Row 4's lower bound is 3, which covers base values up to 15. A base of 20 gives 5, and
        // 2200 gives 550.
        g = params[4] / 4;
        if (g <= 3) {
            g = 3;
        }
        stats[4][0] = g;

        // The net offset is +10, with a cap of 80 instead of 90. A base of 20 gives 30, 40 gives
        // 50, and 70 or more gives 80.
        i = 10;
        i = params[4] - i;
        i = 20 + i;
        // With a positive offset, only a negative base could drop i below 10. The all-zero stats
        // of an unknown index give exactly 10 and pass unchanged.
        if (i < 10) {
            i = 10;
        }
        // The tighter cap of 80 means rows 4 and 6 saturate 10 points sooner than rows 0 to 3 and
        // row 5.
        if (i > 80) {
            i = 80;
        }
        stats[4][1] = i;

        // This uses < 3 rather than <= 3, which gives the same result, since a quarter of exactly
        // 3 is already the bound: a base of 12 gives 3 either way.
        g = params[5] / 4;
        if (g < 3) {
            g = 3;
        }
        stats[5][0] = g;

        // The net offset is +10 with the 90 cap. A base of 30 gives 40 and 50 gives 60, while the
        // 90 of monsters 120 to 123 gives 100, capped at 90. A base of 80 is the largest that
        // passes unchanged.
        i = 10;
        i = params[5] - i;
        i = 20 + i;
        // No base in getMonsterStats is below 0, so this branch runs only if the stats table ever
        // gains a negative slot 5.
        if (i < 10) {
            i = 10;
        }
        if (i > 90) {
            i = 90;
        }
        stats[5][1] = i;

        // In row 6, a base of 10 gives 2, raised to 3; a base of 45 gives 11; and 90 gives 22.
        g = params[6] / 4;
        if (g < 3) {
            g = 3;
        }
        stats[6][0] = g;

        // The net offset is +10 with an 80 cap, as in row 4. A base of 10 gives 20 and 35 gives
        // 45, while monster 120's base of 90 gives 100, cut to 80.
        i = 10;
        i = params[6] - i;
        i = 20 + i;
        if (i < 10) {
            i = 10;
        }
        // Monsters 120 to 123, with slot 6 values of 80 or 90, all reach this cap and end at 80.
        if (i > 80) {
            i = 80;
        }
        stats[6][1] = i;

        // Returns a new 7 by 2 array. Column 1 of each row lies in 10 to 90, or 10 to 80 for rows
        // 4 and 6, and column 0 is at least 3. All values are computed fresh, so nothing is shared
        // between calls.
        return stats;
    }
}
