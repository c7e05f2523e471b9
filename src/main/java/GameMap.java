import java.util.Vector;

/**
 * One map of a place: a grid of tiles and its people, read from /map/<id>.txt (UTF-8 text in the
 * style of the option files, every line ending in "\r\n"):
 *
 *   @cols=32                 the size in tiles
 *   @rows=20
 *   @row=1111...             one line per row, one digit per tile: EffectList's tile numbers
 *   @people=5                the number of people; each one follows as
 *   @person=c|x|y|d          characterIndex, grid point (feet at x * tileWidth, y * tileHeight),
 *                            direction
 *   @event=...               its events, run in order when the hero talks to it (see createEvent)
 *   @group=n                 the events after it, up to the next group or person, form group n,
 *                            the one a SelectEvent's group n picks
 *
 * People are Movers (PathFinder walks them): a footprint of itemWidth x itemHeight pixels centred
 * above the feet, standing at grid point (tileX, tileY), reaching padding pixels ahead of it.
 */
public class GameMap {
    int id;
    int cols;
    int rows;
    /** Tile numbers, [row][column]. */
    int[][] tiles;
    /** The people (Mover) in file order. */
    Vector people = new Vector();

    GameMap(BattleScreen game, int id) {
        this.id = id;
        String s = BattleScreen.canvas.loadText("/map/" + id + ".txt");
        cols = Integer.parseInt(EffectList.value(s, "@cols="));
        rows = Integer.parseInt(EffectList.value(s, "@rows="));
        tiles = new int[rows][cols];
        Mover person = null;
        Vector list = null;
        int row = 0;
        int count = 0;
        int p = 0;
        while (p < s.length()) {
            // Every line, the last one too, must end in "\r\n". Otherwise indexOf gives -1 and
            // substring throws.
            int end = s.indexOf("\r\n", p);
            String line = s.substring(p, end);
            p = end + 2;
            // A line without '=' keeps the whole line as its value, because -1 + 1 is 0.
            String value = line.substring(line.indexOf('=') + 1);
            if (line.startsWith("@row=")) {
                for (int c = 0; c < cols; c++) {
                    // There is one digit per tile, so tile numbers run from 0 to 9. A row shorter
                    // than cols throws.
                    tiles[row][c] = value.charAt(c) - '0';
                }
                row++;
            } else if (line.startsWith("@person=")) {
                // The footprint is one tile wide and half a tile high, and it reaches one tile
                // width ahead.
                person = new Mover(game, EffectList.tileWidth, EffectList.tileHeight / 2, number(value, 1), number(value, 2), new Vector(), EffectList.tileWidth);
                person.characterIndex = number(value, 0);
                person.direction = number(value, 3);
                // The feet go on the grid point. With 16-pixel tiles, grid point (3, 2) is pixel
                // (48, 32).
                person.posX = person.tileX * EffectList.tileWidth;
                person.posY = person.tileY * EffectList.tileHeight;
                // Events before the person's first group go into its own entries.
                list = person.entries;
                people.addElement(person);
            } else if (line.startsWith("@group=")) {
                list = new Vector();
                // Element 0 of a group list is its number, as text. The events follow it.
                list.addElement(value);
                person.addGroup(list);
            } else if (line.startsWith("@event=")) {
                // Event ids count from 1 across the whole map, not for each person.
                list.addElement(createEvent(value, ++count, person));
            }
        }
    }

    /**
     * One event line:
     *   msg|text                   MessageItem: the text the person (its handler) says in the dialog
     *   sale                       Sale: the shop
     *   map|id|x|y                 MapItem: to map id, the hero's feet at pixel (x, y)
     *   map|-1                     MapItem without a map: the world map, to travel to a place
     *   select|question|a+b|1+2    SelectEvent: the choices and the group each one leads to
     *   point|x|y                  PointItem: the person walks to grid point (x, y)
     *   duel|m                     CharacterEntity: a trainer's beast (MonsterData index m); the
     *                              duel lines that follow each other are one team
     */
    static Actor createEvent(String s, int id, Block owner) {
        String kind = field(s, 0);
        if (kind.equals("msg")) {
            return new MessageItem(id, field(s, 1), owner);
        } else if (kind.equals("sale")) {
            return new Sale(id, null, owner);
        } else if (kind.equals("map")) {
            // Any negative id gives the world map.
            if (number(s, 1) < 0) {
                return new MapItem(id, number(s, 1));
            }
            return new MapItem(id, number(s, 1), number(s, 2), number(s, 3));
        } else if (kind.equals("select")) {
            String[] choices = list(field(s, 2));
            String[] levels = list(field(s, 3));
            int[] groups = new int[levels.length];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = Integer.parseInt(levels[i]);
            }
            return new SelectEvent(id, field(s, 1), choices, owner, groups);
        } else if (kind.equals("duel")) {
            return new CharacterEntity(number(s, 1), 0, id, owner, true, true);
        }
        // Any kind not matched above is read as a point line.
        return new PointItem(id, number(s, 1), number(s, 2), 0, 0);
    }

    /** Field n of a '|'-separated line. */
    static String field(String s, int n) {
        int start = 0;
        for (int i = 0; i < n; i++) {
            start = s.indexOf('|', start) + 1;
        }
        int end = s.indexOf('|', start);
        // The last field runs to the end of the line.
        return end < 0 ? s.substring(start) : s.substring(start, end);
    }

    static int number(String s, int n) {
        return Integer.parseInt(field(s, n));
    }

    /** The parts of a '+'-separated field. */
    static String[] list(String s) {
        // An empty field gives one empty part, and "a++b" gives an empty middle part.
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = s.indexOf('+', start)) >= 0) {
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    boolean isSolid(int col, int row) {
        // A tile number at or past the @count of tiles.txt throws.
        return EffectList.solid[tiles[row][col]];
    }
}
