import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Drives one spell-style effect over a set of units: spawnItems builds one StatusInfo per unit per
 * column, update advances them each frame, and render draws those that are due. The two groups of
 * mode constants share values (0, 1, 2), so state is only ever compared against MODE_SETUP and
 * MODE_OFF here.
 */
public class ParticleSpawner {
    static final int MODE_FINISHED = 2;
    static final int MODE_IDLE = 0;
    static final int MODE_RUNNING = 1;
    static final int MODE_OFF = 0;
    static final int MODE_SETUP = 1;
    static final int MODE_CLEARED = 2;
    static final int MODE_WAITING = 3;
    BattleScreen game = null;
    int regionIndex;
    int frameCounter = 0;
    RegionMap region;
    StatusInfo[] particles = null;
    int direction;
    int state;
    int spawnMode = 1;
    BattleUnit[] tiles = null;

    /**
     * Each static lookup builds a fresh SpellTable for a single read and drops it, so the value
     * always comes from the table for the given screen rather than a cached one.
     */
    static int lookupRegionWidth(int tweenId, BattleScreen screen) {
        int width = 0;
        SpellTable tweenTable = new SpellTable(screen);
        width = tweenTable.getCastCount(tweenId);
        tweenTable = null;
        return width;
    }

    static String lookupRegionName(int string_index, BattleScreen battleScreen) {
        String data = "";
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getDataPath(string_index);
        tweenTable = null;
        return data;
    }

    static int lookupRegionHeight(int tweenId, BattleScreen screen) {
        // The 0x14 default is overwritten by getCooldown before it is returned, so it never
        // reaches the caller.
        int height = 0x14;
        SpellTable tweenTable = new SpellTable(screen);
        height = tweenTable.getCooldown(tweenId);
        tweenTable = null;
        return height;
    }

    static String lookupRegionLabel(int string_index, BattleScreen battleScreen) {
        String data = "";
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getFullDescription(string_index);
        tweenTable = null;
        return data;
    }

    static String lookupRegionTitle(int string_index, BattleScreen battleScreen) {
        String data = "";
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getName(string_index);
        tweenTable = null;
        return data;
    }
    
    public ParticleSpawner(BattleScreen battleScreen, int id, int mode) {
        this.game = battleScreen;
        this.regionIndex = id;
        this.spawnMode = mode;
      }
    static int lookupRegionLevel(int tweenId, BattleScreen screen) {
        int level = 0;
        SpellTable tweenTable = new SpellTable(screen);
        level = tweenTable.getInnerPowerCost(tweenId);
        tweenTable = null;
        return level;
    }

    /**
     * Call once before start; update, render, allFinished and dispose all read particles and
     * region, which are set only here.
     */
    void spawnItems(int direction, BattleUnit[] units) {
        tiles = units;
        region = new RegionMap(game);
        region.load(lookupRegionName(regionIndex, game));
        this.direction = direction;
        this.state = MODE_FINISHED;
        // One slot per unit per column, times spawnMode. For example 3 units, 4 columns and
        // spawnMode 2 gives 24 slots. An empty units array gives a zero-length array, and
        // allFinished then reports true straight away.
        particles = new StatusInfo[region.cols * spawnMode * tiles.length];

        // a reversed region flips the facing direction
        if (region.reversed) {
          // Only -1 and 1 are swapped. Any other direction value is kept as it is.
          if (this.direction == -1) {
            this.direction = 1;
          } else if (this.direction == 1) {
            this.direction = -1;
          }
        }


        for (int i = 0; i < tiles.length; i++) {
          for (int j = 0; j < region.cols * spawnMode; j++) {
            StatusInfo service = new StatusInfo();
            // Staggers start times. Column j waits j * cellSize update calls before it acts, so
            // with cellSize 5 column 2 starts after 10 calls.
            service.counterValue = j * region.cellSize;
            service.pausedFlag = region.reversed;
            service.owner = tiles[i];
            // Row-major index: unit i owns the contiguous block starting at i * cols * spawnMode.
            particles[i * region.cols * spawnMode + j] = service;
            placeItem(particles[i * region.cols * spawnMode + j], tiles[i]);
            service = null;
          }
        }
    }

    /**
     * Sets the particle's draw origin from the unit's position. region.mode selects how much
     * random spread to add. "middle" and any unknown mode keep the unit's own position.
     */
    void placeItem(StatusInfo service, BattleUnit unit) {
        int col = 0;
        int row = 0;
        int offset = 0;
        int height = 0;
        int z = unit.level;
        int row2 = unit.experience;
        int spread = unit.hitRange;
        int width = unit.tickCount;
        if (region.mode.equals("middle")) {
        } else if (region.mode.equals("randomall")) {
            z += MathUtil.randomInt(BattleScreen.random, spread);
            // The vertical jitter is limited to two thirds of tickCount, which matches the offset
            // used by randomBottom. For example tickCount 30 gives a range of 20.
            row2 += MathUtil.randomInt(BattleScreen.random, (width / 3) * 2);
        } else if (region.mode.equals("randomTop")) {
            z += MathUtil.randomInt(BattleScreen.random, spread);
            row2 += 0;
        } else if (region.mode.equals("randomBottom")) {
            z += MathUtil.randomInt(BattleScreen.random, spread);
            row2 += (width / 3) * 2;
        } else if (region.mode.equals("randomMiddle")) {
            z += MathUtil.randomInt(BattleScreen.random, spread);
            row2 += width / 2;
        } else if (region.mode.equals("randomTopLeft")) {
            // randomTopLeft adds no randomness. When direction is -1 it shifts by the full
            // hitRange instead.
            if (direction == -1) {
                z += spread;
            }
        }
        service.levelValue = z;
        service.scoreValue = row2;
    }

    void stop() {
        state = MODE_OFF;
    }

    void start() {
        state = MODE_SETUP;
    }

    static int lookupRegionCount(int tweenId, BattleScreen screen) {
        int count = 0;
        SpellTable tweenTable = new SpellTable(screen);
        count = tweenTable.getReserved(tweenId);
        tweenTable = null;
        return count;
    }

    /**
     * Advance one frame. frameCounter keeps running even while the spawner is not in MODE_SETUP,
     * and it wraps at 1000 so the modulo-3 step below stays bounded.
     */
    void update() {
        frameCounter++;
        if (frameCounter > 1000) {
            frameCounter = 0;
        }
        if (state != MODE_SETUP) {
            return;
        }
        
        for (int i = 0; i < particles.length; i++) {
            // A particle first counts down its stagger delay, and only then steps through the grid
            // rows.
            if (particles[i].activeFlag == false) {
                if (particles[i].counterValue > 0) {
                    particles[i].counterValue--;
                } else {
                    StatusInfo item = particles[i];
                    // energyValue is the row index in column 0 of tileGrid. Once it reaches the
                    // row count the particle is done.
                    if (item.energyValue < region.tileGrid.getFrameCount(0)) {
                        CollisionBox blocker = region.tileGrid.getFrameBox(item.healthValue, item.energyValue);
                        // A missing or depleted occupant, or a particle from a reversed region,
                        // puts the owner into wait. Otherwise the owner is hurt. Either way the
                        // owner becomes the active attacker when direction is -1 and the active
                        // defender otherwise.
                        if (blocker == null || blocker.width <= 0 || blocker.height <= 0 || item.pausedFlag == true) {
                            if (direction == -1) {
                                game.activeAttacker = item.owner;
                            } else {
                                game.activeDefender = item.owner;
                            }
                            item.owner.startWait();
                        } else {
                            if (direction == -1) {
                                game.activeAttacker = item.owner;
                            } else {
                                game.activeDefender = item.owner;
                            }
                            item.owner.startHurt();
                        }
                        
                        // Advances a row only every third frame, so each row is held for about
                        // three update calls.
                        if (frameCounter % 3 == 0) {
                            item.energyValue++;
                        }
                        
                        if (item.energyValue >= region.tileGrid.getFrameCount(0)) {
                            item.activeFlag = true;
                        }
                    }
                    item = null;
                }
            }
        }

        // Once every particle has passed the last row the spawner turns itself off, and render
        // then draws nothing.
        if (allFinished()) {
            stop();
        }

    }

    /**
     * Returns null, not an empty array, when no index matches kind. Callers must check for null.
     */
    static int[] findRegionIndices(int kind, BattleScreen screen) {
        int[] items = null;
        Vector found = new Vector();
        for (int k = 0; k < SpellTable.defaultValue; k++) {
            if (lookupRegionDirection(k, screen) == kind) {
                // Indices are stored as strings because Vector holds only objects. They are parsed
                // back to int below.
                found.addElement("" + k);
            }
        }
        
        int count = found.size();
        if (count > 0) {
            items = new int[count];
            for (int i = 0; i < count; i++) {
                items[i] = Integer.parseInt((String) found.elementAt(i));
            }
        }
        return items;
    }

    static int lookupRegionDirection(int tweenId, BattleScreen screen) {
        int direction = 0;
        SpellTable tweenTable = new SpellTable(screen);
        direction = tweenTable.getCategory(tweenId);
        tweenTable = null;
        return direction;
    }

    boolean allFinished() {
        int n = 0;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].activeFlag) {
                n++;
            }
        }
        
        if (n == particles.length) {
            return true;
        }
        
        return false;
    }

    void render(Graphics g) {
        if (state != MODE_SETUP) {
            return;
        }
        
        for (int i = 0; i < particles.length; i++) {
            // Draw only particles that are past their delay and not yet finished, which is the
            // same set update acts on.
            if (particles[i].activeFlag == false && particles[i].counterValue <= 0) {
                StatusInfo item = particles[i];
                region.tileGrid.draw(g, item.levelValue, item.scoreValue, item.healthValue, item.energyValue, MathUtil.flipFlag(direction));
                item = null;
            }
        }
    }

    /**
     * After this the spawner cannot be updated, rendered or restarted without calling spawnItems
     * again, since particles and region are null.
     */
    void dispose() {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = null;
        }
        particles = null;
        region.release();
        region = null;
    }

    static int lookupRegionFlag(int string_index, BattleScreen battleScreen) {
        int data = 0;
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getFatigueCost(string_index);
        tweenTable = null;
        return data;
    }

    static int lookupRegionSpawn(int string_index, BattleScreen battleScreen) {
        int data = 0;
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getDamage(string_index);
        tweenTable = null;
        return data;
    }

    static int lookupRegionSlot(int string_index, BattleScreen battleScreen) {
        int data = 0x14;
        SpellTable tweenTable = new SpellTable(battleScreen);
        data = tweenTable.getDuration(string_index);
        tweenTable = null;
        return data;
    }

    /**
     * The Equipment.offsetBase term is multiplied by zero, so the result always equals amount.
     */
    static int withOffset(int amount) {
    return 0 * Equipment.offsetBase  + amount;
}

}
