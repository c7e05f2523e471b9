import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Drives one spell-style effect over a set of units: spawnItems builds one StatusInfo per unit per
 * column, update advances them each frame, and render draws those that are due. The state is
 * MODE_READY after spawnItems, MODE_RUNNING after start and MODE_OFF after stop.
 */
public class ParticleSpawner {
    static final int MODE_READY = 2;
    static final int MODE_IDLE = 0;
    static final int MODE_RUNNING = 1;
    static final int MODE_OFF = 0;
    static final int MODE_SETUP = 1;
    static final int MODE_CLEARED = 2;
    static final int MODE_WAITING = 3;
    BattleScreen game = null;
    int spellId;
    int frameCounter = 0;
    RegionMap region;
    StatusInfo[] particles = null;
    int direction;
    int state;
    int castCount = 1;
    BattleUnit[] units = null;

    /**
     * Each static lookup builds a fresh SpellTable for a single read and drops it, so the value
     * always comes from the table for the given screen rather than a cached one.
     */
    static int lookupCastCount(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getCastCount(spellId);
    }

    static String lookupDataPath(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getDataPath(spellId);
    }

    static int lookupCooldown(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getCooldown(spellId);
    }

    static String lookupFullDescription(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getFullDescription(spellId);
    }

    static String lookupName(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getName(spellId);
    }
    
    public ParticleSpawner(BattleScreen battleScreen, int spellId, int castCount) {
        this.game = battleScreen;
        this.spellId = spellId;
        this.castCount = castCount;
      }
    static int lookupInnerPowerCost(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getInnerPowerCost(spellId);
    }

    /**
     * Call once before start; update, render, allFinished and dispose all read particles and
     * region, which are set only here.
     */
    void spawnItems(int direction, BattleUnit[] units) {
        this.units = units;
        region = new RegionMap(game);
        region.load(lookupDataPath(spellId, game));
        this.direction = direction;
        this.state = MODE_READY;
        // One slot per unit per column, times castCount. For example 3 units, 4 columns and
        // castCount 2 gives 24 slots. An empty units array gives a zero-length array, and
        // allFinished then reports true straight away.
        particles = new StatusInfo[region.cols * castCount * units.length];

        // a reversed region flips the facing direction
        if (region.reversed) {
          // Only -1 and 1 are swapped. Any other direction value is kept as it is.
          if (this.direction == -1) {
            this.direction = 1;
          } else if (this.direction == 1) {
            this.direction = -1;
          }
        }


        for (int i = 0; i < units.length; i++) {
          for (int j = 0; j < region.cols * castCount; j++) {
            StatusInfo particle = new StatusInfo();
            // Staggers start times. Column j waits j * cellSize update calls before it acts, so
            // with cellSize 5 column 2 starts after 10 calls.
            particle.delay = j * region.cellSize;
            particle.harmless = region.reversed;
            particle.owner = units[i];
            // Row-major index: unit i owns the contiguous block starting at i * cols * castCount.
            particles[i * region.cols * castCount + j] = particle;
            placeItem(particles[i * region.cols * castCount + j], units[i]);
            particle = null;
          }
        }
    }

    /**
     * Sets the particle's draw origin from the unit's position. region.mode selects how much
     * random spread to add. "middle" and any unknown mode keep the unit's own position.
     */
    void placeItem(StatusInfo particle, BattleUnit unit) {
        int x = unit.boxX;
        int y = unit.boxY;
        int width = unit.boxWidth;
        int height = unit.tickCount;
        if (region.mode.equals("middle")) {
        } else if (region.mode.equals("randomall")) {
            x += MathUtil.randomInt(BattleScreen.random, width);
            // The vertical jitter is limited to two thirds of tickCount, which matches the offset
            // used by randomBottom. For example tickCount 30 gives a range of 20.
            y += MathUtil.randomInt(BattleScreen.random, (height / 3) * 2);
        } else if (region.mode.equals("randomTop")) {
            x += MathUtil.randomInt(BattleScreen.random, width);
        } else if (region.mode.equals("randomBottom")) {
            x += MathUtil.randomInt(BattleScreen.random, width);
            y += (height / 3) * 2;
        } else if (region.mode.equals("randomMiddle")) {
            x += MathUtil.randomInt(BattleScreen.random, width);
            y += height / 2;
        } else if (region.mode.equals("randomTopLeft")) {
            // randomTopLeft adds no randomness. When direction is -1 it shifts by the full
            // boxWidth instead.
            if (direction == -1) {
                x += width;
            }
        }
        particle.x = x;
        particle.y = y;
    }

    void stop() {
        state = MODE_OFF;
    }

    void start() {
        state = MODE_RUNNING;
    }

    static int lookupReserved(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getReserved(spellId);
    }

    /**
     * Advance one frame. frameCounter keeps running even while the spawner is not in MODE_RUNNING,
     * and it wraps at 1000 so the modulo-3 step below stays bounded.
     */
    void update() {
        frameCounter++;
        if (frameCounter > 1000) {
            frameCounter = 0;
        }
        if (state != MODE_RUNNING) {
            return;
        }
        
        for (int i = 0; i < particles.length; i++) {
            // A particle first counts down its stagger delay, and only then steps through the frames
            // of action 0.
            if (particles[i].finished == false) {
                if (particles[i].delay > 0) {
                    particles[i].delay--;
                } else {
                    StatusInfo item = particles[i];
                    // frame is the frame index in action 0 of animation. Once it reaches the
                    // frame count the particle is done.
                    if (item.frame < region.animation.getFrameCount(0)) {
                        CollisionBox blocker = region.animation.getFrameBox(item.action, item.frame);
                        // A frame box with no size, or a particle from a reversed spell,
                        // puts the owner into wait. Otherwise the owner is hurt. Either way the
                        // owner becomes the active attacker when direction is -1 and the active
                        // defender otherwise.
                        if (blocker == null || blocker.width <= 0 || blocker.height <= 0 || item.harmless == true) {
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
                        
                        // Advances a frame only every third update, so each frame is held for about
                        // three update calls.
                        if (frameCounter % 3 == 0) {
                            item.frame++;
                        }
                        
                        if (item.frame >= region.animation.getFrameCount(0)) {
                            item.finished = true;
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
     * Returns null, not an empty array, when no spell has the category. Callers must check for null.
     */
    static int[] findSpellsOfCategory(int category, BattleScreen screen) {
        int[] items = null;
        Vector found = new Vector();
        for (int k = 0; k < SpellTable.spellCount; k++) {
            if (lookupCategory(k, screen) == category) {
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

    static int lookupCategory(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getCategory(spellId);
    }

    boolean allFinished() {
        int n = 0;
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].finished) {
                n++;
            }
        }
        
        if (n == particles.length) {
            return true;
        }
        
        return false;
    }

    void render(Graphics g) {
        if (state != MODE_RUNNING) {
            return;
        }
        
        for (int i = 0; i < particles.length; i++) {
            // Draw only particles that are past their delay and not yet finished, which is the
            // same set update acts on.
            if (particles[i].finished == false && particles[i].delay <= 0) {
                StatusInfo item = particles[i];
                region.animation.draw(g, item.x, item.y, item.action, item.frame, MathUtil.flipFlag(direction));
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

    static int lookupFatigueCost(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getFatigueCost(spellId);
    }

    static int lookupDamage(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getDamage(spellId);
    }

    static int lookupDuration(int spellId, BattleScreen screen) {
        return new SpellTable(screen).getDuration(spellId);
    }

    /**
     * The Equipment.offsetBase term is multiplied by zero, so the result always equals amount.
     */
    static int withOffset(int amount) {
    return 0 * Equipment.offsetBase  + amount;
}

}
