/**
 * Per-region data tables keyed by index 0 to regionCount - 1. Each getter uses its own switch, so
 * adding a region means adding a case to every getter and raising regionCount.
 */
public class RegionTable {
    BattleScreen game;
    /**
     * Must match the number of cases in each getter. An index outside the range falls through
     * every switch and gets that getter's default.
     */
    static int regionCount = 20;

    public RegionTable(BattleScreen battleScreen) {
        game = battleScreen;
    }

    String getRegionName(int index) {
        String name = "";
        
        // Indices 16 to 19 repeat the names of 0 to 3. The other getters repeat the same way, so
        // those four entries carry identical data.
        switch (index) {
            case 0:
                // An index outside 0 to 19 returns an empty string.
                name = "李家村";
                break;
            case 1:
                name = "野望平原";
                break;
            case 2:
                name = "龙华城";
                break;
            case 3:
                name = "光耀平原";
                break;
            case 4:
                name = "灵栖草原";
                break;
            case 5:
                name = "风华城";
                break;
            case 6:
                name = "幽暗泽地";
                break;
            case 7:
                name = "灵武泽地";
                break;
            case 8:
                name = "灵湖";
                break;
            case 9:
                name = "药王谷";
                break;
            case 10:
                name = "仙泽高地";
                break;
            case 11:
                name = "黑土高地";
                break;
            case 12:
                name = "歌华城";
                break;
            case 13:
                name = "远古龙墓";
                break;
            case 14:
                name = "熔岩地域";
                break;
            case 15:
                name = "地下熔洞";
                break;
            case 16:
                name = "李家村";
                break;
            case 17:
                name = "野望平原";
                break;
            case 18:
                name = "龙华城";
                break;
            case 19:
                name = "光耀平原";
                break;
        }
        
        return name;
    }

    int getRegionWidth(int index) {
        // An index outside 0 to 19 returns width 0. Callers that divide by the width have to
        // handle that case.
        int width = 0;
        
        switch (index) {
            case 0:
                width = 400;
                break;
            case 1:
                width = 431;
                break;
            case 2:
                width = 576;
                break;
            case 3:
                width = 104;
                break;
            case 4:
                width = 76;
                break;
            case 5:
                width = 572;
                break;
            case 6:
                width = 608;
                break;
            case 7:
                width = 50;
                break;
            case 8:
                width = 604;
                break;
            case 9:
                width = 425;
                break;
            case 10:
                width = 444;
                break;
            case 11:
                width = 300;
                break;
            case 12:
                width = 600;
                break;
            case 13:
                width = 50;
                break;
            case 14:
                width = 52;
                break;
            case 15:
                width = 59;
                break;
            case 16:
                width = 400;
                break;
            case 17:
                width = 431;
                break;
            case 18:
                width = 576;
                break;
            case 19:
                width = 104;
                break;
        }
        
        return width;
    }

    int getRegionFlag(int index) {
        // Flag values here range from -1 to 2. The -1 default can't be told apart from the regions
        // that set -1 explicitly.
        int flag = -1;
        
        switch (index) {
            case 0:
                flag = 1;
                break;
            case 1:
                flag = 0;
                break;
            case 2:
                flag = 0;
                break;
            case 3:
                flag = -1;
                break;
            case 4:
                flag = 1;
                break;
            case 5:
                flag = -1;
                break;
            case 6:
                flag = 0;
                break;
            case 7:
                flag = 2;
                break;
            case 8:
                flag = 0;
                break;
            case 9:
                flag = 0;
                break;
            case 10:
                flag = 0;
                break;
            case 11:
                flag = 1;
                break;
            case 12:
                flag = 0;
                break;
            case 13:
                flag = 2;
                break;
            case 14:
                flag = 1;
                break;
            case 15:
                flag = 1;
                break;
            case 16:
                flag = 1;
                break;
            case 17:
                flag = 0;
                break;
            case 18:
                flag = 0;
                break;
            case 19:
                flag = -1;
                break;
        }
        
        return flag;
    }

    int getRegionY(int index) {
        // y and x are separate tables, so changing a region's position means editing both
        // getRegionY and getRegionX at the same index.
        int y = 0;
        
        switch (index) {
            case 0:
                y = 50;
                break;
            case 1:
                y = 485;
                break;
            case 2:
                y = 371;
                break;
            case 3:
                y = 364;
                break;
            case 4:
                y = 40;
                break;
            case 5:
                y = 504;
                break;
            case 6:
                y = 413;
                break;
            case 7:
                y = 150;
                break;
            case 8:
                y = 312;
                break;
            case 9:
                y = 240;
                break;
            case 10:
                y = 436;
                break;
            case 11:
                y = 40;
                break;
            case 12:
                y = 485;
                break;
            case 13:
                y = 80;
                break;
            case 14:
                y = 40;
                break;
            case 15:
                y = 43;
                break;
            case 16:
                y = 50;
                break;
            case 17:
                y = 485;
                break;
            case 18:
                y = 371;
                break;
            case 19:
                y = 364;
                break;
        }
        
        return y;
    }

    int getRegionLevel(int index) {
        // An unknown index returns level 0, which is below every listed value (the smallest is 1).
        int level = 0;
        
        switch (index) {
            case 0:
                level = 30;
                break;
            case 1:
                level = 5;
                break;
            case 2:
                level = 31;
                break;
            case 3:
                level = 1;
                break;
            case 4:
                level = 7;
                break;
            case 5:
                level = 34;
                break;
            case 6:
                level = 18;
                break;
            case 7:
                level = 19;
                break;
            case 8:
                level = 20;
                break;
            case 9:
                level = 28;
                break;
            case 10:
                level = 23;
                break;
            case 11:
                level = 27;
                break;
            case 12:
                level = 32;
                break;
            case 13:
                level = 12;
                break;
            case 14:
                level = 9;
                break;
            case 15:
                level = 11;
                break;
            case 16:
                level = 30;
                break;
            case 17:
                level = 5;
                break;
            case 18:
                level = 31;
                break;
            case 19:
                level = 1;
                break;
        }
        
        return level;
    }

    int getRegionX(int index) {
        int x = 0;
        
        switch (index) {
            case 0:
                x = 257;
                break;
            case 1:
                x = 273;
                break;
            case 2:
                x = 259;
                break;
            case 3:
                x = 222;
                break;
            case 4:
                x = 165;
                break;
            case 5:
                x = 200;
                break;
            case 6:
                x = 256;
                break;
            case 7:
                x = 99;
                break;
            case 8:
                x = 158;
                break;
            case 9:
                x = 92;
                break;
            case 10:
                x = 33;
                break;
            case 11:
                x = 185;
                break;
            case 12:
                x = 133;
                break;
            case 13:
                x = 85;
                break;
            case 14:
                x = 61;
                break;
            case 15:
                x = 116;
                break;
            case 16:
                x = 257;
                break;
            case 17:
                x = 273;
                break;
            case 18:
                x = 259;
                break;
            case 19:
                x = 222;
                break;
        }
        
        return x;
    }

    int getRegionSeed(int index) {
        // An unknown index returns seed 0. Every listed region has a positive seed, so 0 marks an
        // out-of-range index.
        int seed = 0;
        
        switch (index) {
            case 0:
                seed = 115;
                break;
            case 1:
                seed = 93;
                break;
            case 2:
                seed = 63;
                break;
            case 3:
                seed = 94;
                break;
            case 4:
                seed = 135;
                break;
            case 5:
                seed = 141;
                break;
            case 6:
                seed = 210;
                break;
            case 7:
                seed = 213;
                break;
            case 8:
                seed = 160;
                break;
            case 9:
                seed = 130;
                break;
            case 10:
                seed = 109;
                break;
            case 11:
                seed = 46;
                break;
            case 12:
                seed = 113;
                break;
            case 13:
                seed = 90;
                break;
            case 14:
                seed = 49;
                break;
            case 15:
                seed = 43;
                break;
            case 16:
                seed = 115;
                break;
            case 17:
                seed = 93;
                break;
            case 18:
                seed = 63;
                break;
            case 19:
                seed = 94;
                break;
        }
        
        return seed;
    }
}
