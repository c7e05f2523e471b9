/**
 * Twenty parallel lookup tables describe the places of the game, each addressed by the same index
 * from 0 to 19: a display name, an entry point (getEntryX, getEntryY, getEntryDirection), a map id
 * and a second point (getMapPointX, getMapPointY). Each getter starts from a default, sets a value
 * in a switch on the index and returns it, so any out-of-range index quietly gives the default
 * instead of throwing. Indices 16 to 19 repeat indices 0 to 3 in every table, so a record can be
 * reached by two indices. Because the tables are separate methods, adding or moving a place means
 * editing all six switches at the same index, plus regionCount.
 */
public class RegionTable {
    /**
     * Set by the constructor; none of the getters below read it, so their results depend only on
     * the index.
     */
    BattleScreen game;
    /**
     * Matches the 20 cases in each switch. It is a mutable static rather than a constant, so
     * raising it without adding cases would make the extra indices fall through to each getter's
     * default.
     */
    static int regionCount = 20;

    public RegionTable(BattleScreen battleScreen) {
        game = battleScreen;
    }

    String getRegionName(int index) {
        // Out-of-range indices return this empty string rather than null, so callers can display
        // the result without a null check but cannot tell a missing place from a blank name.
        String name = "";
        
        switch (index) {
            case 0:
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
            // Cases 16 to 19 give the same names as cases 0 to 3: for example index 18 and index 2
            // both return 龙华城.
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

    int getEntryX(int index) {
        // The entry x on the place's map, fed to BattleScreen.snapToGridX; an index outside 0 to
        // 19 returns 0.
        int x = 0;
        
        switch (index) {
            case 0:
                x = 400;
                break;
            case 1:
                x = 431;
                break;
            case 2:
                x = 576;
                break;
            case 3:
                x = 104;
                break;
            case 4:
                x = 76;
                break;
            case 5:
                x = 572;
                break;
            case 6:
                x = 608;
                break;
            case 7:
                x = 50;
                break;
            case 8:
                x = 604;
                break;
            case 9:
                x = 425;
                break;
            case 10:
                x = 444;
                break;
            case 11:
                x = 300;
                break;
            case 12:
                x = 600;
                break;
            case 13:
                x = 50;
                break;
            case 14:
                x = 52;
                break;
            case 15:
                x = 59;
                break;
            // Cases 16 to 19 copy the x values of cases 0 to 3 (400, 431, 576, 104), keeping the
            // repeated places at the same entry point.
            case 16:
                x = 400;
                break;
            case 17:
                x = 431;
                break;
            case 18:
                x = 576;
                break;
            case 19:
                x = 104;
                break;
        }
        
        return x;
    }

    int getEntryDirection(int index) {
        // Directions here range from -1 to 2. The -1 default can't be told apart from the regions
        // that set -1 explicitly.
        int direction = -1;
        
        // Index 3 and index 19 both set -1 explicitly, so for them the returned -1 is a real
        // direction even though it equals the default.
        switch (index) {
            case 0:
                direction = 1;
                break;
            case 1:
                direction = 0;
                break;
            case 2:
                direction = 0;
                break;
            case 3:
                direction = -1;
                break;
            case 4:
                direction = 1;
                break;
            case 5:
                direction = -1;
                break;
            case 6:
                direction = 0;
                break;
            case 7:
                // Only indices 7 and 13 use direction 2; every other listed index gives -1, 0 or
                // 1.
                direction = 2;
                break;
            case 8:
                direction = 0;
                break;
            case 9:
                direction = 0;
                break;
            case 10:
                direction = 0;
                break;
            case 11:
                direction = 1;
                break;
            case 12:
                direction = 0;
                break;
            case 13:
                direction = 2;
                break;
            case 14:
                direction = 1;
                break;
            case 15:
                direction = 1;
                break;
            // Cases 16 to 19 mirror cases 0 to 3 here too (1, 0, 0, -1), so a repeated place is
            // entered facing the same way.
            case 16:
                direction = 1;
                break;
            case 17:
                direction = 0;
                break;
            case 18:
                direction = 0;
                break;
            case 19:
                direction = -1;
                break;
        }
        
        return direction;
    }

    int getEntryY(int index) {
        // y and x are separate tables, so changing a region's entry means editing both
        // getEntryY and getEntryX at the same index.
        int y = 0;
        
        // Worked example: index 6 gives the entry point (608, 413) from getEntryX and this method,
        // with direction 0 and map id 18.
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
            // Cases 16 to 19 again repeat the y values of cases 0 to 3 (50, 485, 371, 364).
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

    int getMapId(int index) {
        // An unknown index returns map id 0, which is below every listed value (the smallest is 1).
        int mapId = 0;
        
        // For indices 0 to 15 every map id is different, so the id alone picks out one of those
        // places. Indices 16 to 19 reuse ids 30, 5, 31 and 1, so the id cannot separate them from
        // indices 0 to 3.
        switch (index) {
            case 0:
                mapId = 30;
                break;
            case 1:
                mapId = 5;
                break;
            case 2:
                mapId = 31;
                break;
            case 3:
                mapId = 1;
                break;
            case 4:
                mapId = 7;
                break;
            case 5:
                mapId = 34;
                break;
            case 6:
                mapId = 18;
                break;
            case 7:
                mapId = 19;
                break;
            case 8:
                mapId = 20;
                break;
            case 9:
                mapId = 28;
                break;
            case 10:
                mapId = 23;
                break;
            case 11:
                mapId = 27;
                break;
            case 12:
                mapId = 32;
                break;
            case 13:
                mapId = 12;
                break;
            case 14:
                mapId = 9;
                break;
            case 15:
                mapId = 11;
                break;
            // Same ids as cases 0 to 3, matching the repeated names and entry points above.
            case 16:
                mapId = 30;
                break;
            case 17:
                mapId = 5;
                break;
            case 18:
                mapId = 31;
                break;
            case 19:
                mapId = 1;
                break;
        }
        
        return mapId;
    }

    /**
     * A second point per place, kept apart from the entry point. Its y values run from 33 to 273,
     * against entry y values up to 504. Every listed value is positive, so the 0 default marks an
     * unknown index.
     */
    int getMapPointY(int index) {
        int y = 0;
        
        // Worked example: index 10 gives the point (109, 33) with getMapPointX, while its entry
        // point is (444, 436).
        switch (index) {
            case 0:
                y = 257;
                break;
            case 1:
                y = 273;
                break;
            case 2:
                y = 259;
                break;
            case 3:
                y = 222;
                break;
            case 4:
                y = 165;
                break;
            case 5:
                y = 200;
                break;
            case 6:
                y = 256;
                break;
            case 7:
                y = 99;
                break;
            case 8:
                y = 158;
                break;
            case 9:
                y = 92;
                break;
            case 10:
                y = 33;
                break;
            case 11:
                y = 185;
                break;
            case 12:
                y = 133;
                break;
            case 13:
                y = 85;
                break;
            case 14:
                y = 61;
                break;
            case 15:
                y = 116;
                break;
            // Cases 16 to 19 repeat the y values of cases 0 to 3 (257, 273, 259, 222).
            case 16:
                y = 257;
                break;
            case 17:
                y = 273;
                break;
            case 18:
                y = 259;
                break;
            case 19:
                y = 222;
                break;
        }
        
        return y;
    }

    int getMapPointX(int index) {
        // An unknown index returns 0. Every listed region has a positive x, so 0 marks an
        // out-of-range index.
        int x = 0;
        
        // The x values run from 43 to 213, so together with getMapPointY each place lies within a
        // 213 by 273 area. Index 11 (46, 185) and index 15 (43, 116) sit at the left edge.
        switch (index) {
            case 0:
                x = 115;
                break;
            case 1:
                x = 93;
                break;
            case 2:
                x = 63;
                break;
            case 3:
                x = 94;
                break;
            case 4:
                x = 135;
                break;
            case 5:
                x = 141;
                break;
            case 6:
                x = 210;
                break;
            case 7:
                x = 213;
                break;
            case 8:
                x = 160;
                break;
            case 9:
                x = 130;
                break;
            case 10:
                x = 109;
                break;
            case 11:
                x = 46;
                break;
            case 12:
                x = 113;
                break;
            case 13:
                x = 90;
                break;
            case 14:
                x = 49;
                break;
            case 15:
                x = 43;
                break;
            // Cases 16 to 19 repeat the x values of cases 0 to 3 (115, 93, 63, 94). So index 16,
            // like index 0, yields the point (115, 257), the name 李家村 and map id 30.
            case 16:
                x = 115;
                break;
            case 17:
                x = 93;
                break;
            case 18:
                x = 63;
                break;
            case 19:
                x = 94;
                break;
        }
        
        return x;
    }
}
