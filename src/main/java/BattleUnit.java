/*
 * Models one battle combatant: its rolled and grown stats, equipment bonuses, status effects, and
 * a per-frame action state machine with its drawing. Stats are rolled in initStats from the
 * monster's table, grown by levelUp, and rebuilt by recalcStats from the base fields plus
 * equipment bonuses and the mainEffect modifier. The start methods (startMove, startBattle,
 * receiveHit, startSlideIn and others) set actionState and its timers. update() then runs the
 * handler for that state each frame, and the handlers end by calling resetState or moving to
 * another state. draw() renders the same state, and all shared battle data (attacker, defender,
 * team offsets, enemies) is read through world.
 */
import javax.microedition.lcdui.Graphics;

public class BattleUnit {
    
    public static final int screenWidth = 187;
    public static final int screenHeight = 145;
    public static int defaultAttack = 40;
    public static int defaultDefense = 30;
    /**
     * The element ids 0 to 3 match the cases getElementName handles.
     */
    public static final int ELEMENT_DEMON = 0;
    public static final int ELEMENT_PHANTOM = 1;
    public static final int ELEMENT_HOLY = 2;
    public static final int ELEMENT_DIVINE = 3;
    public static final int maxGauge = 100;
    public static final int MAX_LEVEL_SHIFT = 4;
    public static final int ACTION_COUNT = 4;
    /**
     * Each ACTION_ constant is one more than the one before, so they run from ACTION_IDLE 0 to
     * ACTION_FREEZE 9. update and draw switch on the numeric values directly.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_MOVE = ACTION_IDLE + 1;
    public static final int ACTION_ATTACK = ACTION_MOVE + 1;
    public static final int ACTION_SKILL = ACTION_ATTACK + 1;
    public static final int ACTION_HURT = ACTION_SKILL + 1;
    public static final int ACTION_ITEM = ACTION_HURT + 1;
    public static final int ACTION_WAIT = ACTION_ITEM + 1;
    public static final int ACTION_SLEEP = ACTION_WAIT + 1;
    public static final int ACTION_POISON = ACTION_SLEEP + 1;
    public static final int ACTION_FREEZE = ACTION_POISON + 1;
    int idleFrame = 0;
    static final int[][] frameRects = {
        {
            0, 0, 8, 14
        }, {
            8, 0, 25, 14
        }, {
            33, 0, 23, 8
        }
    };
    int boxX;
    int boxY;
    int boxWidth;
    int effectTick;
    /**
     * Per-target results for the current battle action, stored by startBattle; updateBattle reads
     * entry i for world.enemies[i].
     */
    Effect skills[];
    /** The spells the beast knows, rows of {spell, level 0 to 3, experience}. */
    int[][] spells = new int[0][3];
    /**
     * Set true when a move or battle action finishes, and cleared when a slide-in completes.
     */
    boolean actionDone = false;
    boolean flipped = false;
    BattleScreen world;
    String name = "";
    int unitIndex;
    int hp;
    int baseHp;
    int maxHp;
    boolean alive = false;
    int baseAttack;
    int baseDefense;
    int baseSpeed;
    int baseSpeedCurrent;
    int baseMagic;
    int baseMagicDefense;
    int baseAgility;
    int baseLuck;
    int magic;
    int speed;
    int mp;
    int maxMp;
    int maxMpBase;
    /**
     * Selects the handler in update and the renderer in draw: 0 idle, 1 move, 2/5/9 hit fade, 3
     * death, 4 slide-in, 6 battle action, 7 slide-out.
     */
    int actionState;
    /**
     * Countdown set to 20 by startWait, startHurt and receiveHit; updateFade applies damageValue
     * when it reaches zero.
     */
    int effectTimer = 0;
    int idleCounter = 0;
    int waitCounter = 0;
    /**
     * Signed hp change applied by takeDamage and shown by the popup: negative as a number,
     * positive with a plus sign, zero as a fixed text.
     */
    int damageValue = 0;
    /**
     * The amount that updateMove hands to the other active unit's receiveHit when the move
     * animation ends.
     */
    int pendingDamage = 0;
    int fadeCounter = 0;
    /**
     * Counts down from 20 in updateBattle while the spawner is ready; drawMoveEffect shows its
     * overlay only while it is above 8.
     */
    int stateTimer = 0;
    /**
     * Set to 10 by startBattle and decremented each frame once the spawner is off, so the action
     * ends ten updates after the spawner finishes.
     */
    int shakeTimer = 0;
    ParticleSpawner battleAction = null;
    int level = 0;
    int experience = 0;
    int expToNextLevel = 0;
    /**
     * Four rows of {id, value, unused}; -1 in column 0 marks a free row, which the constructor
     * sets for every row.
     */
    int statusTable[][] = new int[4][3];
    boolean visible = true;
    Equipment weapon;
    Equipment equipmentArray[];
    int[] slotCategories;
    /**
     * -1 means no damage popup; showDamage starts it at 20, update counts it down, and draw shows
     * the number while it is above zero.
     */
    int popupTimer = -1;
    /**
     * Number of filled statusTable rows, capped at 4 by addStatusEffect.
     */
    int effectCount = 0;
    int combo = 0;
    /**
     * -1 selects the left team's offsets in the slide handlers; any other value selects the right
     * team's.
     */
    int moveDirection = 0;
    int moveStep = 0;
    int moveFrame = 0;
    boolean guard = false;
    int animFrame = 0;
    int animTick = 0;
    /**
     * Status overlay on this unit; types 2 to 6 are set through hits and battle results, and types
     * 7 to 10 clear a matching one.
     */
    Effect targetEffect = null;
    /**
     * Stat modifier of types 15 to 20, applied as a percentage by applyPassive during recalcStats.
     */
    Effect mainEffect = null;
    boolean isAttackMove = false;
    int buffValue = 0;
    int reserved = 0;
    int extraValue = 0;
    int tickCount;
    /**
     * Loaded lazily by updateIdle and drawn over the dying sprite; set back to null when the death
     * animation ends or draw sees a live state.
     */
    Animation idleAnimation = null;
    /**
     * Loaded lazily by draw while actionState is 2 and cleared in any other state, so each hit
     * replays it from frame 0.
     */
    Animation prepareAnimation = null;
    int idleFrameIndex = 0;
    int prepareFrameIndex = 0;

    /**
     * Returns a fixed name for ids 0 to 3 and the empty string for any other id.
     */
    public static String getElementName(int i) {
        String s = "";
        switch (i) {
            case 0:
                s = "\u9B54\u517D";
                break;
            case 1:
                s = "\u5E7B\u517D";
                break;
            case 2:
                s = "\u5723\u517D";
                break;
            case 3:
                s = "\u795E\u517D";
                break;
        }
        return s;
    }

    /**
     * Each call constructs a new MonsterData to look up the sprite, and the update and draw paths
     * call it several times per frame.
     */
    public static Animation createSprite(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getMonster(i);
    }

    /**
     * Linear scan that returns the first slot whose category equals i.
     */
    int indexOfSlot(int i) {
        // Returns -1 when the category is not in slotCategories.
        int j = -1;
        for (int k = 0; k < slotCategories.length; k++) {
            if (slotCategories[k] == i) {
                j = k;
                break;
            }
        }

        return j;
    }

    /**
     * Each rolled value goes into the base field of a stat pair, and saveBaseStats copies it to
     * the live field: baseDefense to baseAttack, speed to magic, baseSpeedCurrent to baseSpeed,
     * baseLuck to baseAgility, baseMagicDefense to baseMagic. hp and mp are still 0 on a new unit,
     * so they are filled to full. The caps passed to randomInt are 20, 20, 8, 8, 5, 6 and 5 for
     * table entries 0 to 6.
     */
    void initStats(int i) {
        int ai[] = BattleUnit.getStats(unitIndex, world);
        baseHp = ai[0] + MathUtil.randomInt(BattleScreen.random, 20);
        maxMpBase = ai[1] + MathUtil.randomInt(BattleScreen.random, 20);
        baseDefense = ai[2] + MathUtil.randomInt(BattleScreen.random, 8);
        speed = ai[3] + MathUtil.randomInt(BattleScreen.random, 8);
        baseMagicDefense = ai[4] + MathUtil.randomInt(BattleScreen.random, 5);
        baseLuck = ai[5] + MathUtil.randomInt(BattleScreen.random, 6);
        baseSpeedCurrent = ai[6] + MathUtil.randomInt(BattleScreen.random, 5);
        saveBaseStats();
        // Levels up with a forced growth roll until level reaches the requested level. The
        // constructor starts level at 1, so a request of 1 or less adds no growth.
        for (; level < i; levelUp(false)) {
            ;
        }
    }

    /**
     * Builds one slot per category id from Equipment.loadIds. equipmentArray has the same length
     * with every slot empty, and the weapon is cleared. An empty id list gives zero-length arrays,
     * so the equipment loops elsewhere do nothing.
     */
    void loadSlots() {
        weapon = null;
        int[] aid = Equipment.loadIds(world);
        // The arrays are allocated here, before the copy loop fills slotCategories.
        slotCategories = new int[aid.length];
        equipmentArray = new Equipment[aid.length];
        int i = 0;
        do {
            if (i >= aid.length) {
                return;
            }
            slotCategories[i] = aid[i];
            i++;
        } while (true);
    }

    /**
     * loadSlots must run before anything reads equipmentArray, and level is set to 1 before
     * expForLevel is asked for the first need. Stats stay zero until initStats rolls them.
     */
    public BattleUnit(BattleScreen battlescreen, int i) {
        moveFrame = 0;
        effectCount = 0;
        combo = 0;
        guard = false;
        world = battlescreen;
        loadSlots();
        unitIndex = i;
        flipped = false;
        level = 1;
        // Column 0 set to -1 marks every status row free for addStatusEffect.
        for (int j = 0; j < statusTable.length; j++) {
            statusTable[j][0] = -1;
        }

        visible = true;
        experience = 0;
        expToNextLevel = world.expForLevel(this, level);
    }

    /**
     * A call during a running popup only replaces the number; the timer keeps its count, so the
     * popup is not restarted.
     */
    void showDamage(int i) {
        damageValue = i;
        if (popupTimer < 0) {
            popupTimer = 20;
        }
    }

    void clearFlag() {
        visible = false;
    }

    static int[][] loadStatTable(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getDerivedStats(i);
    }

    /**
     * Each table row is {growth size, percent chance}. Row j raises stat pair j only when the 0 to
     * 99 roll is at most the chance. Gains go to both the live and the base field, so a later
     * recalcStats keeps them. Rows past index 6 roll but change nothing.
     */
    void levelUp(boolean flag) {
        // Advancing the level carries the experience down by the old need, flooring it at zero, and
        // recomputes the experience needed.
        level++;
        experience -= expToNextLevel;
        if (experience < 0) {
            experience = 0;
        }
        expToNextLevel = world.expForLevel(this, level);
        // Unless growth is forced, one roll in nine skips all stat growth for this level. The
        // level and the experience needed still advance.
        if (!flag && MathUtil.randomInt(BattleScreen.random, 9) == 0) {
            return;
        }
        int i = 0;
        int ai[][] = BattleUnit.loadStatTable(unitIndex, world);
        for (int j = 0; j < ai.length; j++) {
            int ai1[] = ai[j];
            if (MathUtil.randomInt(BattleScreen.random, 100) > ai1[1]) {
                continue;
            }
            // The gain is half the growth size plus a random part below the other half. For a size
            // of 10 that is 5 plus randomInt with a cap of 5.
            i = 0 + ai1[0] / 2 + MathUtil.randomInt(BattleScreen.random, ai1[0] / 2);
            switch (j) {
                case 0:
                    // hp rises with maxHp, so growth never adds to the missing hp.
                    hp += i;
                    maxHp += i;
                    baseHp += i;
                    break;

                case 1:
                    mp += i;
                    maxMp += i;
                    maxMpBase += i;
                    break;

                case 2:
                    baseAttack += i;
                    baseDefense += i;
                    break;

                case 3:
                    magic += i;
                    speed += i;
                    break;

                case 4:
                    baseMagic += i;
                    baseMagicDefense += i;
                    break;

                case 5:
                    baseAgility += i;
                    baseLuck += i;
                    break;

                case 6:
                    baseSpeed += i;
                    baseSpeedCurrent += i;
                    break;
            }
        }

    }

    static int getElement(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getElement(i);
    }

    /**
     * Rejects when four effects are held or when id i is already present. Otherwise it stores {i,
     * j} in the first free row and counts it.
     */
    boolean addStatusEffect(int i, int j) {
        if (effectCount >= 4) {
            return false;
        }
        for (int k = 0; k < statusTable.length; k++) {
            if (i == statusTable[k][0]) {
                return false;
            }
        }

        for (int l = 0; l < statusTable.length; l++) {
            if (statusTable[l][0] == -1) {
                statusTable[l][0] = i;
                statusTable[l][1] = j;
                effectCount++;
                return true;
            }
        }

        return false;
    }

    /**
     * The spawner is told 1 when this unit is the active attacker and -1 otherwise. stateTimer 20
     * feeds the drawMoveEffect overlay, and shakeTimer 10 sets the delay after the spawner stops.
     */
    void startBattle(int i, Effect skills[], int j, BattleUnit aunit[]) {
        battleAction = null;
        battleAction = new ParticleSpawner(world, i, j);
        battleAction.spawnItems(this != world.activeAttacker ? -1 : 1, aunit);
        actionState = 6;
        stateTimer = 20;
        shakeTimer = 10;
        this.skills = skills;
        damageValue = 0;
        animFrame = 0;
        animTick = 0;
    }

    /**
     * State 4 makes updateSlideIn pull this unit's team offset back toward 0, 10 px per frame.
     */
    void startSlideIn(int i) {
        moveDirection = i;
        popupTimer = -1;
        actionState = 4;
    }

    /**
     * State 7 makes updateSlideOut push the offset out by 15 px per frame until it moves to state
     * 8, which update has no case for.
     */
    void startSlideOut(int i) {
        moveDirection = i;
        popupTimer = -1;
        actionState = 7;
    }

    /**
     * Returns to state 0 on the standing frame with the popup cleared; actionDone is left as the
     * caller set it.
     */
    void resetState() {
        popupTimer = -1;
        stateTimer = 0;
        actionState = 0;
        animFrame = 0;
        animTick = 0;
    }

    /**
     * flag is later passed through receiveHit into world.gameOver, and j sets the side used by the
     * slides.
     */
    void startMove(int i, boolean flag, int j) {
        isAttackMove = flag;
        popupTimer = -1;
        actionState = 1;
        moveDirection = j;
        moveStep = 0;
        pendingDamage = i;
        // A negative pendingDamage wears the main equipment down by one use, which may unequip
        // it.
        if (pendingDamage < 0 && weapon != null && world.wearDown(weapon)) {
            world.unequipItem(this, Equipment.byId(weapon.typeId, world));
        }
        animFrame = 0;
        // When the sprite has more than three actions, a coin flip picks one of the extra actions.
        // For 5 actions, animFrame becomes 3 plus randomInt with a cap of 2.
        int k = BattleUnit.createSprite(unitIndex, world).getActionCount();
        if (k > 3 && MathUtil.randomInt(BattleScreen.random, 2) == 0) {
            animFrame = 3 + MathUtil.randomInt(BattleScreen.random, k - 3);
        }
        animTick = 0;
    }

    /**
     * State 9 is entered only when attacker and defender differ. Otherwise only effectTimer is set
     * and the current state stays.
     */
    void startWait() {
        popupTimer = -1;
        effectTimer = 20;
        if (world.activeAttacker != world.activeDefender) {
            actionState = 9;
        }
    }

    /**
     * A type 2 overlay is dropped whenever the unit is hurt.
     */
    void startHurt() {
        if (targetEffect != null && targetEffect.type == 2) {
            targetEffect = null;
        }
        popupTimer = -1;
        actionState = 5;
        effectTimer = 20;
    }

    /**
     * The type 2 overlay is cleared before the new effect is considered, so a hit that brings type
     * 2 sets it again. The dialog is queued only when the effect object changes. The hp change
     * itself is deferred: damageValue is applied by updateFade once effectTimer runs out. Negative
     * damage also wears down every equipped slot, and any item that wearDown reports is
     * unequipped.
     */
    void receiveHit(int i, Effect skill2, boolean flag) {
        world.gameOver = flag;
        if (targetEffect != null && targetEffect.type == 2) {
            targetEffect = null;
        }
        if (skill2 != null && canApplyEffect(this, skill2)) {
            if (targetEffect != skill2) {
                BattleScreen.queueDialog((new StringBuffer()).append("").append(world.describeUnit(this, true)).append(Effect.describe(skill2)).toString(), null);
            }
            targetEffect = skill2;
            recalcStats();
        }
        actionState = 2;
        effectTimer = 20;
        fadeCounter = 0;
        damageValue = i;
        showDamage(damageValue);
        if (i < 0) {
            for (int j = 0; j < equipmentArray.length; j++) {
                if (equipmentArray[j] != null && world.wearDown(equipmentArray[j])) {
                    world.unequipItem(this, Equipment.byId(equipmentArray[j].typeId, world));
                }
            }

        }
    }

    /**
     * waitCounter 0 lets updateIdle start the death fade on the next frame.
     */
    void onDeath() {
        popupTimer = -1;
        actionState = 3;
        waitCounter = 0;
        world.addMessage((new StringBuffer()).append(world.describeUnit(this, true)).append(" \u5DF2\u7ECF\u9635\u4EA1").toString());
    }

    void updateBattle() {
        // While the spawner is ready the actor's own animation plays first. Single-frame actions
        // advance every 15 frames, others every 3. Once all frames are shown, the spawner is started.
        if (battleAction.state == ParticleSpawner.MODE_READY) {
            // Clamped at -1 so the countdown does not keep falling while the actor's frames play.
            stateTimer--;
            if (stateTimer < 0) {
                stateTimer = -1;
            }
            if (BattleUnit.createSprite(unitIndex, world).getFrameCount(animFrame) <= 1) {
                if (BattleScreen.frameCounter % 15 == 0) {
                    animTick++;
                }
            } else if (BattleScreen.frameCounter % 3 == 0) {
                animTick++;
            }
            if (animTick >= BattleUnit.createSprite(unitIndex, world).getFrameCount(animFrame)) {
                animFrame = 0;
                animTick = 0;
                stateTimer = -1;
                battleAction.start();
            }
        }
        battleAction.update();
        // MODE_OFF means the spawner has finished. The skills array is indexed in step with
        // world.enemies, so it must be at least as long.
        if (battleAction.state == ParticleSpawner.MODE_OFF) {
            // Result types 2 to 6 set a status overlay when the skill applied and the target's
            // gear does not block it. Types 7 to 10 remove an overlay of type 2 to 5 respectively,
            // and types 15 to 20 set the target's mainEffect and rebuild its stats.
            for (int i = 0; i < world.enemies.length; i++) {
                if (skills[i].amount != 0) {
                    world.enemies[i].showDamage(skills[i].amount);
                }
                switch (skills[i].type) {
                    case 2: // sleep
                    case 3: // poison
                    case 4: // freeze
                    case 5: // burn
                    case 6:
                        if (skills[i].applied && canApplyEffect(world.enemies[i], skills[i])) {
                            if (world.enemies[i].targetEffect != skills[i]) {
                                BattleScreen.queueDialog((new StringBuffer()).append("").append(world.describeUnit(world.enemies[i], true)).append(Effect.describe(skills[i])).toString(), null);
                            }
                            world.enemies[i].targetEffect = skills[i];
                            recalcStats();
                        }
                        break;

                    case 7:
                        if (world.enemies[i].targetEffect != null
                                && world.enemies[i].targetEffect.type == 2) {
                            world.enemies[i].targetEffect = null;
                            BattleScreen.queueDialog((new StringBuffer()).append("\u89E3\u9664").append(world.describeUnit(world.enemies[i], true)).append("\u7684\u7761\u7720\u72B6\u6001").toString(), null);
                            recalcStats();
                        }
                        break;

                    case 8:
                        if (world.enemies[i].targetEffect != null
                                && world.enemies[i].targetEffect.type == 3) {
                            world.enemies[i].targetEffect = null;
                            BattleScreen.queueDialog((new StringBuffer()).append("\u89E3\u9664").append(world.describeUnit(world.enemies[i], true)).append("\u7684\u4E2D\u6BD2\u72B6\u6001").toString(), null);
                            recalcStats();
                        }
                        break;

                    case 9:
                        if (world.enemies[i].targetEffect != null
                                && world.enemies[i].targetEffect.type == 4) {
                            world.enemies[i].targetEffect = null;
                            BattleScreen.queueDialog((new StringBuffer()).append("\u89E3\u9664").append(world.describeUnit(world.enemies[i], true)).append("\u7684\u51B0\u51BB\u72B6\u6001").toString(), null);
                            recalcStats();
                        }
                        break;

                    case 10:
                        if (world.enemies[i].targetEffect != null
                                && world.enemies[i].targetEffect.type == 5) {
                            world.enemies[i].targetEffect = null;
                            BattleScreen.queueDialog((new StringBuffer()).append("\u89E3\u9664").append(world.describeUnit(world.enemies[i], true)).append("\u7684\u71C3\u70E7\u72B6\u6001").toString(), null);
                            recalcStats();
                        }
                        break;

                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        if (skills[i].applied) {
                            if (world.enemies[i].mainEffect != skills[i]) {
                                BattleScreen.queueDialog((new StringBuffer()).append("").append(world.describeUnit(world.enemies[i], true)).append(Effect.describe(skills[i])).toString(), null);
                            }
                            world.enemies[i].mainEffect = skills[i];
                            world.enemies[i].recalcStats();
                        }
                        break;
                }
            }

            // Floored at 0, so the block below runs once the count reaches zero and then clears
            // battleAction.
            shakeTimer--;
            if (shakeTimer <= 0) {
                shakeTimer = 0;
            }
            if (shakeTimer == 0) {
                actionDone = true;
                resetState();
                battleAction.dispose();
                battleAction = null;
            }
        }
    }

    /**
     * Checks the weapon first, then each slot. Every item whose effect type equals i rolls 0 to 99
     * against its chance, and the first roll at or under the chance returns true.
     */
    boolean hasStatusTarget(BattleUnit battleunit, int i) {
        if (battleunit.weapon != null) {
            Effect skill = Equipment.getEffect(battleunit.weapon, battleunit.weapon.typeId, world);
            if (skill != null && skill.type == i && MathUtil.randomInt(BattleScreen.random, 100) <= Equipment.getEffect(battleunit.weapon, battleunit.weapon.typeId, world).chance) {
                return true;
            }
        }
        for (int j = 0; j < battleunit.equipmentArray.length; j++) {
            if (battleunit.equipmentArray[j] != null) {
                Effect skill1 = Equipment.getEffect(battleunit.equipmentArray[j], battleunit.equipmentArray[j].typeId, world);
                if (skill1 != null && skill1.type == i && MathUtil.randomInt(BattleScreen.random, 100) <= Equipment.getEffect(battleunit.equipmentArray[j], battleunit.equipmentArray[j].typeId, world).chance) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * For types 2 to 5 the target resists when hasStatusTarget succeeds with the type plus 9, for
     * example type 3 against a gear effect of type 12. A resisted effect breaks out of the
     * labelled block and returns false. Every other type is always allowed.
     */
    boolean canApplyEffect(BattleUnit battleunit, Effect skill2) {
        label0:
        {
            switch (skill2.type) {
                case 2:
                    if (hasStatusTarget(battleunit, 11)) {
                        break;
                    }
                    return true;

                case 3:
                    if (hasStatusTarget(battleunit, 12)) {
                        break;
                    }
                    return true;

                case 4:
                    if (hasStatusTarget(battleunit, 13)) {
                        break;
                    }
                    return true;

                case 5:
                    if (hasStatusTarget(battleunit, 14)) {
                        break;
                    }
                    return true;

                default:
                    return true;
            }
            break label0;
        }
        return false;
    }

    /**
     * The slide ends once the offset passes the width of the current frame plus 30 px. For a 40 px
     * frame that is 70, reached on the fifth frame.
     */
    void updateSlideOut() {

        if (moveDirection == -1) {
            int i = world.indexOfUnit(this, true);
            world.leftOffsets[i] += 15;
            // Direction -1 uses the left team offsets, and any other direction uses the right team
            // offsets.
            if (world.leftOffsets[i] >= BattleUnit.createSprite(unitIndex, world).getFrameSize(world.leftTeam[i].animFrame, world.leftTeam[i].animTick)[0] + 30) {
                actionState = 8;
            }
        } else {
            int j = world.indexOfUnit(this, false);
            world.rightOffsets[j] += 15;
            if (world.rightOffsets[j] >= BattleUnit.createSprite(world.rightTeam[j].unitIndex, world).getFrameSize(world.rightTeam[j].animFrame, world.rightTeam[j].animTick)[0] + 30) {
                actionState = 8;
            }
        }
    }

    /**
     * Each frame pulls the offset in by 10 px. From 25 it goes to 15, then 5, then -5, which is
     * clamped to 0 on the third frame and ends the slide.
     */
    void updateSlideIn() {
        int i = 10;

        int j = 0;
        if (moveDirection == -1) {
            int k = world.indexOfUnit(this, true);
            world.leftOffsets[k] -= i;
            if (world.leftOffsets[k] < 0) {
                world.leftOffsets[k] = 0;
                actionDone = false;
                resetState();
            }
        } else {
            j = world.indexOfUnit(this, false);
            world.rightOffsets[j] -= i;
            if (world.rightOffsets[j] < 0) {
                world.rightOffsets[j] = 0;
                actionDone = false;
                resetState();
            }
        }
    }

    /**
     * States without a case, such as 8, do nothing here. The popup countdown runs in every state
     * and stops at -1.
     */
    public void update() {
        switch (actionState) {
            case 0:
                tick();
                break;

            case 1:
                updateMove();
                break;

            case 2:
            case 5:
            case 9:
                updateFade();
                break;

            case 3:
                updateIdle();
                break;

            case 4:
                updateSlideIn();
                break;

            case 6:
                updateBattle();
                break;

            case 7:
                updateSlideOut();
                break;
        }
        if (popupTimer >= 0) {
            popupTimer--;
        }
    }

    /**
     * From a fresh death, idleCounter goes 0 to 2 with waitCounter 4, then after four idle frames
     * to 4 with waitCounter 0. After that it is clamped at 4, and each frame advances the star
     * animation by one frame. When the index equals the frame count, the animation is dropped and
     * the unit returns to state 0.
     */
    void updateIdle() {
            if(waitCounter <= 0) {
                idleCounter+=2;
                if(idleCounter > 4)
                {
                    idleCounter = 4;
                    if(idleAnimation == null)
                    {
                        idleAnimation = new Animation("/star.ani");
                    }
                    if(idleFrameIndex != idleAnimation.getFrameCount(0))
                    {
                        idleFrameIndex++;
                    } else
                    {
                        idleFrameIndex = 0;
                        idleAnimation = null;
                        resetState();
                    }
                }
                waitCounter = (4 - idleCounter) * 2;
            } else
            {
                waitCounter--;
            }
    }

    /**
     * Counts idle-state frames; drawStandard uses the count for its wobble.
     */
    void tick() {
        tickCount++;
    }

    /**
     * Single-frame actions advance every 20 frames and multi-frame ones every 3. When all frames
     * are shown, the weapon effect is attached: with a positive chance it needs a 0 to 99 roll at
     * or under that chance, and with a chance of 0 or less it always attaches. The hit goes to the
     * other member of the active attacker and defender pair.
     */
    void updateMove() {
        if (BattleUnit.createSprite(unitIndex, world).getFrameCount(animFrame) <= 1) {
            if (BattleScreen.frameCounter % 20 == 0) {
                animTick++;
            }
        } else if (BattleScreen.frameCounter % 3 == 0) {
            animTick++;
        }
        if (animTick >= BattleUnit.createSprite(unitIndex, world).getFrameCount(animFrame)) {
            Effect skill = null;
            if (weapon != null) {
                Effect skill1 = Equipment.getEffect(weapon, weapon.typeId, world);
                if (skill1 != null) {
                    if (skill1.chance > 0) {
                        if (MathUtil.randomInt(BattleScreen.random, 100) <= skill1.chance) {
                            skill = skill1;
                        }
                    } else {
                        skill = skill1;
                    }
                }
            }
            if (this == world.activeAttacker) {
                world.activeDefender.receiveHit(pendingDamage, skill, isAttackMove);
            } else {
                world.activeAttacker.receiveHit(pendingDamage, skill, isAttackMove);
            }
            actionDone = true;
            resetState();
        }
    }

    /**
     * Positive values heal up to maxHp. A result of 0 or below clamps hp to 0, hides the unit and
     * returns true. For hp 30 and i -45, hp becomes 0 and the call returns true.
     */
    boolean takeDamage(int i) {
        hp += i;
        if (hp > maxHp) {
            hp = maxHp;
        }
        if (hp <= 0) {
            hp = 0;
            visible = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * fadeCounter saturates at 6. When the timer runs out the stored damage is applied: a survivor
     * returns to state 0, a dead unit found in world.unitList opens an Alert unless the screen is
     * in the question state, and any other dead unit starts onDeath.
     */
    void updateFade() {
        effectTimer--;
        fadeCounter++;
        if (fadeCounter >= 6) {
            fadeCounter = 6;
        }
        if (effectTimer <= 0) {
            if (!takeDamage(damageValue)) {
                resetState();
            } else if (world.unitList.indexOf(this) != -1) {
                if (BattleScreen.state != MenuScreen.STATE_QUESTION) {
                    Alert.show(world, this);
                }
            } else {
                onDeath();
            }
        }
    }

    /**
     * The overlay frame index is (20 - stateTimer) / 2, so stateTimer 20 to 9 uses rows 0 to 5 of
     * world.effectFrames. It is pushed 10 px to the side only when attacker and defender differ,
     * and is centred on the middle of the sprite.
     */
    void drawMoveEffect(Graphics g, Animation animation, int x, int y, int dir) {
        animation.draw(g, x, y, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
        if (stateTimer > 8) {
            int cyc = (20 - stateTimer) / 2;
            SplashScreen.drawClipped(g, world.effectImage, 
                    x + (world.activeAttacker != world.activeDefender ? dir == -1 ? 10 : -10 : 0),
                    y - animation.getFrameSize(animFrame, animTick)[1] / 2 - world.effectFrames[cyc][3] / 2, 
                    world.effectFrames[cyc][0],
                    world.effectFrames[cyc][1], 
                    world.effectFrames[cyc][2], 
                    world.effectFrames[cyc][3]);
        }
    }

    /**
     * The cursor is drawn first, under the sprite, except in states 3 and 7 or when hidden; in
     * state 1 it shifts 20 px to match drawSlide. This branch also drops any idle animation once
     * the unit is drawn alive.
     */
    public void draw(Graphics g, Animation animation, int x, int y, int dir) {
        if(actionState == 2)
        {
            if(prepareAnimation == null)
            {
                prepareAnimation = new Animation("/wuli.ani");
            }
            if(prepareFrameIndex != prepareAnimation.getFrameCount(0))
            {
                prepareFrameIndex++;
            }
        }
        if(actionState != 2)
        {
            prepareAnimation = null;
            prepareFrameIndex = 0;
        }
        if(actionState == 3 || actionState == 7 || !visible)
        {
            ;
        } else
        {
            idleAnimation = null;
            idleFrameIndex = 0;
            if(actionState == 1)
            {
                g.drawImage(world.cursorImage, x + (dir == -1 ? 20 : -20) - world.cursorImage.getWidth() / 2, y - world.cursorImage.getHeight() / 2, 0);
            } else
            {
                g.drawImage(world.cursorImage, x - world.cursorImage.getWidth() / 2, y - world.cursorImage.getHeight() / 2, 0);
            }
        }
        switch (actionState) {
            case 3:
                drawIdle(g, animation, x, y, dir);
                break;

            case 2:
                drawPrepare(g, animation, x, y, dir);
                break;

            case 5:
            case 9:
                drawShake(g, animation, x, y, dir);
                break;

            case 6:
                drawMoveEffect(g, animation, x, y, dir);
                break;

            case 1:
                drawSlide(g, animation, x, y, dir);
                break;

            case 0:
            case 4:
            case 7:
                drawStandard(g, animation, x, y, dir);
                break;
        }
        // The popup rises 2 px per frame: at popupTimer 20 the offset is 0, and at 1 it is 38 px
        // higher.
        if (popupTimer > 0) {
            if (damageValue < 0) {
                BattleScreen.drawNumber(g, damageValue, x - 15, y - animation.getFrameSize(animFrame, animTick)[1] / 2 + 15 - (20 - popupTimer) * 2);
            } else if (damageValue > 0) {
                g.setColor(255, 255, 255);
                g.drawString("+", x - 15, y - animation.getFrameSize(animFrame, animTick)[1] / 2 + 15 - (20 - popupTimer) * 2, 0);
                BattleScreen.drawNumber(g, damageValue, x - 5, y - animation.getFrameSize(animFrame, animTick)[1] / 2 + 15 - (20 - popupTimer) * 2);
            } else if (damageValue == 0) {
                // The current colour is saved and restored so the white text does not change later
                // drawing.
                int i1 = g.getColor();
                g.setColor(255, 255, 255);
                g.drawString("\u4E22\u5931", x - 15, y - animation.getFrameSize(animFrame, animTick)[1] / 2 + 15 - (20 - popupTimer) * 2, 0);
                g.setColor(i1);
            }
        }

        // Status icons are drawn after the sprite and popup, and are skipped in the same states as
        // the cursor.
        if(actionState == 3 || actionState == 7 || !visible);
        else
        {
            if(mainEffect != null)
            {
                // In the move state the icons follow the 20 px slide. x is changed in place, so
                // the targetEffect block below shifts only when this block did not.
                if(actionState == 1)
                {
                    x += dir != -1 ? -20 : 20;
                }
                Animation anim1 = Effect.getAnimation(mainEffect.type);
                switch(mainEffect.type)
                {
                default:
                    break;

                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    // mainEffect icons sit two thirds up the frame, at its left or right edge by
                    // dir, and bob 1 px every 3 frames with the duration drawn beside them.
                    // Overlays use flipFlag(dir), while sprites use flipFlag(-1 * dir).
                    if(dir == -1)
                    {
                        anim1.draw(g, x - animation.getFrameSize(animFrame, animTick)[0] / 2, y - (animation.getFrameSize(animFrame, animTick)[1] / 3) * 2 + BattleScreen.frameCounter / 3 % 2, 0, BattleScreen.frameCounter / 3 % anim1.getFrameCount(0), MathUtil.flipFlag(dir));
                        BattleScreen.drawNumber(g, mainEffect.duration, (x - animation.getFrameSize(animFrame, animTick)[0] / 2) + 10, (y - (animation.getFrameSize(animFrame, animTick)[1] / 3) * 2) - 10);
                    } else
                    {
                        anim1.draw(g, (x + animation.getFrameSize(animFrame, animTick)[0] / 2) - 25, y - (animation.getFrameSize(animFrame, animTick)[1] / 3) * 2 + BattleScreen.frameCounter / 3 % 2, 0, BattleScreen.frameCounter / 3 % anim1.getFrameCount(0), MathUtil.flipFlag(dir));
                        BattleScreen.drawNumber(g, mainEffect.duration, (x + animation.getFrameSize(animFrame, animTick)[0] / 2) - 15, (y - (animation.getFrameSize(animFrame, animTick)[1] / 3) * 2) - 10);
                    }
                    break;
                }
            }
            if(targetEffect != null)
            {
                if(actionState == 1 && mainEffect == null)
                {
                    x += dir != -1 ? -20 : 20;
                }
                Animation anim = null;
                // Type 2 is drawn at the top of the frame, types 3 and 6 at its middle, and 4 and
                // 5 at y. Type 4 always uses frame 0 instead of cycling.
                switch(targetEffect.type)
                {
                default:
                    break;

                case 6:
                    anim = Effect.getAnimation(targetEffect.type);
                    anim.draw(g, x, y - animation.getFrameSize(animFrame, animTick)[1] / 2, 0, BattleScreen.frameCounter / 3 % anim.getFrameCount(0), MathUtil.flipFlag(dir));
                    BattleScreen.drawNumber(g, targetEffect.duration, x + 10, (y - animation.getFrameSize(animFrame, animTick)[1] / 2) - 10);
                    break;

                case 2:
                    anim = Effect.getAnimation(targetEffect.type);
                    anim.draw(g, x, y - animation.getFrameSize(animFrame, animTick)[1], 0, BattleScreen.frameCounter / 3 % anim.getFrameCount(0), MathUtil.flipFlag(dir));
                    BattleScreen.drawNumber(g, targetEffect.duration, x + 10, y - animation.getFrameSize(animFrame, animTick)[1] - 10);
                    break;

                case 3:
                    anim = Effect.getAnimation(targetEffect.type);
                    anim.draw(g, x, y - animation.getFrameSize(animFrame, animTick)[1] / 2, 0, BattleScreen.frameCounter / 3 % anim.getFrameCount(0), MathUtil.flipFlag(dir));
                    BattleScreen.drawNumber(g, targetEffect.duration, x + 10, (y - animation.getFrameSize(animFrame, animTick)[1] / 2) - 10);
                    break;

                case 5:
                    anim = Effect.getAnimation(targetEffect.type);
                    anim.draw(g, x, y, 0, BattleScreen.frameCounter / 3 % anim.getFrameCount(0), MathUtil.flipFlag(dir));
                    BattleScreen.drawNumber(g, targetEffect.duration, x + 10, y - 10);
                    break;

                case 4:
                    anim = Effect.getAnimation(targetEffect.type);
                    anim.draw(g, x, y, 0, 0, MathUtil.flipFlag(dir));
                    BattleScreen.drawNumber(g, targetEffect.duration, x + 10, y - 10);
                    break;
                }
            }
        }
    }

    /**
     * The sprite is drawn only while idleCounter is under 4. That check also keeps the modulo from
     * dividing by zero. With idleCounter 2, the sprite shows on odd waitCounter values.
     */
    void drawIdle(Graphics g, Animation animation, int x, int y, int dir) {
        // blinks while fading out
        if(idleCounter < 4 && waitCounter % (4 - idleCounter) != 0)
        {
            animation.draw(g, x, y, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
        }
        if(idleAnimation != null)
        {
            idleAnimation.draw(g, x, y, 0, idleFrameIndex, MathUtil.flipFlag(-1 * dir));
        }
    }

    /**
     * Each draw picks a fresh random sign times randomInt with a cap of 3 for each axis, giving
     * the hit jitter; state 9 draws steady.
     */
    void drawShake(Graphics g, Animation animation, int x, int y, int dir) {
        int xOffset = (MathUtil.randomInt(BattleScreen.random, 2) == 0 ? 1 : -1) * MathUtil.randomInt(BattleScreen.random, 3);
        int yOffset = (MathUtil.randomInt(BattleScreen.random, 2) == 0 ? 1 : -1) * MathUtil.randomInt(BattleScreen.random, 3);
        if (actionState == 9) {
            xOffset = 0;
            yOffset = 0;
        }
        animation.draw(g, x + xOffset, y + yOffset, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
    }

    /**
     * Like drawShake, but the sprite is pushed 10 px along dir, and the prepare animation is drawn
     * 10 px above it. prepareAnimation must already be loaded, which draw does for state 2.
     */
    void drawPrepare(Graphics g, Animation animation, int x, int y, int dir) {
        int xOffset = (MathUtil.randomInt(BattleScreen.random, 2) == 0 ? 1 : -1) * MathUtil.randomInt(BattleScreen.random, 3);
        int yOffset = (MathUtil.randomInt(BattleScreen.random, 2) == 0 ? 1 : -1) * MathUtil.randomInt(BattleScreen.random, 3);
        animation.draw(g, x + xOffset + dir * 10, y + yOffset, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
        prepareAnimation.draw(g, x + xOffset + dir * 10, (y + yOffset) - 10, 0, prepareFrameIndex, MathUtil.flipFlag(-1 * dir));
    }

    /**
     * The 20 px shift matches the cursor and icon offsets used for state 1.
     */
    void drawSlide(Graphics g, Animation animation, int x, int y, int dir) {
        animation.draw(g, x + (dir != -1 ? -20 : 20), y, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
    }

    /**
     * Nothing is drawn when the unit is hidden.
     */
    void drawStandard(Graphics g, Animation animation, int x, int y, int dir) {
        if (visible) {
            if (actionDone) {
                // The catch step makes dir 1 units wobble diagonally by tickCount % 4 px.
                if (world.battleStep == BattleScreen.B_CATCH && dir == 1) {
                    animation.draw(g, x + tickCount % 4, y + tickCount % 4, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
                } else {
                    animation.draw(g, x, y, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
                }
            } else if (world.battleStep == BattleScreen.B_CATCH && dir == 1) {
                animation.draw(g, x + tickCount % 4, y + tickCount % 4, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
            } else {
                animation.draw(g, x, y, animFrame, animTick, MathUtil.flipFlag(-1 * dir));
            }
        }
    }

    /**
     * The returned array is read at indexes 0 to 6 by initStats.
     */
    static int[] getStats(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getMonsterStats(i);
    }

    static int getRank(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getLevelTier(i);
    }

    static int[][] getDropTable(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getDropTable(i);
    }

    static String getTypeName(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getMonsterName(i);
    }

    /**
     * hp keeps the damage already taken against the new maximum. With maxHp 120 (base 100 plus 20
     * from gear) and hp 90, hp becomes 100 - 30 = 70, and reapplying the gear brings it back to
     * 90. An hp of 0 is taken as unset and filled to full. A result of 0 or less becomes 1, so
     * rebuilding stats never kills the unit. mp follows the same rule.
     */
    void saveBaseStats() {
        if (hp == 0) {
            hp = baseHp;
            maxHp = baseHp;
        } else {
            hp = baseHp - (maxHp - hp);
            if (hp <= 0) {
                hp = 1;
            }
        }
        maxHp = baseHp;
        baseAttack = baseDefense;
        magic = speed;
        baseSpeed = baseSpeedCurrent;
        baseAgility = baseLuck;
        if (mp == 0) {
            mp = maxMpBase;
            maxMp = maxMpBase;
        } else {
            mp = maxMpBase - (maxMp - mp);
            if (mp <= 0) {
                mp = 1;
            }
        }
        maxMp = maxMpBase;
        baseMagic = baseMagicDefense;
    }

    /**
     * The bonus array holds seven entries. hp and mp bonuses raise both the current and the
     * maximum value, and the rest add to the live stats; a null item is ignored.
     */
    void applyEquipment(Equipment equipment) {
        if (equipment == null) {
            return;
        }
        int ai[] = Equipment.getBonuses(equipment, equipment.typeId, world);
        if (ai[0] != 0) {
            hp += ai[0];
            maxHp += ai[0];
        }
        if (ai[1] != 0) {
            mp += ai[1];
            maxMp += ai[1];
        }
        if (ai[2] != 0) {
            baseAttack += ai[2];
        }
        if (ai[3] != 0) {
            baseMagic += ai[3];
        }
        if (ai[4] != 0) {
            magic += ai[4];
        }
        if (ai[5] != 0) {
            baseAgility += ai[5];
        }
        if (ai[6] != 0) {
            baseSpeed += ai[6];
        }
    }

    /**
     * The order matters: base values first, then the weapon and every slot, then the passive. This
     * way the percentage in applyPassive applies to the totals that already include equipment.
     */
    public void recalcStats() {
        saveBaseStats();
        if (weapon != null) {
            applyEquipment(weapon);
        }
        for (int i = 0; i < equipmentArray.length; i++) {
            applyEquipment(equipmentArray[i]);
        }

        applyPassive();
    }

    /**
     * The division comes before the multiplication, so the change moves in steps of whole
     * hundreds. baseAttack 250 at 20 percent gains 2 * 20 = 40, giving 290, and any value under
     * 100 is unchanged.
     */
    void applyPassive() {
        if (mainEffect != null) {
            switch (mainEffect.type) {
                case 15:
                    baseAttack += (baseAttack / 100) * mainEffect.percent;
                    break;

                case 16:
                    baseMagic += (baseMagic / 100) * mainEffect.percent;
                    break;

                case 17:
                    baseSpeed += (baseSpeed / 100) * mainEffect.percent;
                    break;

                case 18:
                    baseAttack -= (baseAttack / 100) * mainEffect.percent;
                    break;

                case 19:
                    baseMagic -= (baseMagic / 100) * mainEffect.percent;
                    break;

                case 20:
                    baseSpeed -= (baseSpeed / 100) * mainEffect.percent;
                    break;
            }
        }
    }

    /**
     * Returns 50 for every monster; neither argument is read.
     */
    static int getExpRate(int monsterIndex, BattleScreen battlescreen) {
        return 50;
    }

    static int getBaseExp(int monsterIndex, BattleScreen battlescreen) {
        // Each rank doubles the base experience from 400. A rank outside 0 to 3 gives 300.
        int rank = getRank(monsterIndex, battlescreen);
        int exp = 300;
        switch (rank) {
            case 0:
                exp = 400;
                break;
            case 1:
                exp = 800;
                break;
            case 2:
                exp = 1600;
                break;
            case 3:
                exp = 3200;
                break;
        }
        return exp;
    }

    static int getSpeedFor(int i, BattleScreen battlescreen) {
        return new MonsterData(battlescreen).getSpeedBonus(i);
    }

    /**
     * Releases and clears every cached entry in MonsterData.monsterCache, leaving the array itself
     * in place.
     */
    static void clearAllCache() {
        for (int i = 0; i < MonsterData.monsterCache.length; i++) {
            if (MonsterData.monsterCache[i] == null) {
                continue;
            }
            if (MonsterData.monsterCache[i] != null) {
                MonsterData.monsterCache[i].release();
                MonsterData.monsterCache[i] = null;
            }
        }
    }

    /**
     * The index is passed through clampIndex on a MonsterData built from BattleScreen.current
     * before the cache is indexed, and only a filled entry is released.
     */
    static void removeCache(int i) {
        int j = new MonsterData(BattleScreen.current).clampIndex(i);
        if (MonsterData.monsterCache[j] != null) {
            MonsterData.monsterCache[j].release();
            MonsterData.monsterCache[j] = null;
        }
    }
}
