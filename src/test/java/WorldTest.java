import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class WorldTest {
    BattleScreen game;

    /**
     * Each test starts a new game. The MIDlet and static game state carry over from earlier tests.
     */
    @Before
    public void firstPlace() {
        game = Phone.newGame();
    }

    /** Sends a key in the walk and waits for the hero's step to end. */
    void step(int key) {
        Phone.key(key);
        Phone.waitFor("the step", new Phone.Condition() {
            public boolean holds() {
                // stepLeft reaches 0 when the hero's step is finished.
                return game.stepLeft == 0;
            }
        });
    }

    /** Whether the loaded map has a solid tile under the hero's footprint one tile up (inside the map). */
    boolean wallAbove() {
        // posY is the hero's bottom, so this is one tile above the head. Example: posY 96, height
        // 16 and tile 16 give top 64, which is tile row 4.
        int top = game.actor.posY - game.actor.itemHeight - EffectList.tileHeight;
        int left = game.actor.posX - game.actor.itemWidth / 2;
        // Keeps the probe inside the map, since the walk loop below depends on finding a wall.
        assertTrue(top >= 0);
        // Checks both tile columns that the footprint covers, because left + itemWidth - 1 is its
        // last pixel column.
        return game.map.isSolid(left / EffectList.tileWidth, top / EffectList.tileHeight)
                || game.map.isSolid((left + game.actor.itemWidth - 1) / EffectList.tileWidth, top / EffectList.tileHeight);
    }

    @Test
    public void newGameStandsAtTheFirstPlacesEntryAndWalksUntilAWall() {
        RegionTable places = new RegionTable(game);
        assertEquals(places.getMapId(0), game.map.id);
        assertEquals(0, game.currentPlace);
        assertEquals(BattleScreen.snapToGridX(places.getEntryX(0)), game.actor.posX);
        assertEquals(BattleScreen.snapToGridY(places.getEntryY(0)), game.actor.posY);
        // Only the hero is in unitList at the start.
        assertEquals(1, game.unitList.size());

        // open ground: a step moves the hero a tile
        int x = game.actor.posX;
        step(KeyCodes.LEFT_KEY);
        assertEquals(x - EffectList.tileWidth, game.actor.posX);
        int y = game.actor.posY;
        while (!wallAbove()) {
            step(KeyCodes.UP_KEY);
            assertEquals(y - EffectList.tileHeight, game.actor.posY);
            y = game.actor.posY;
        }
        // a wall of the map file: the hero stays
        step(KeyCodes.UP_KEY);
        assertEquals(y, game.actor.posY);
    }

    @Test
    public void peopleRunTheirEventsInOrder() {
        // the shopkeeper: a message, the shop, and on leaving it the next message
        Phone.standAt(game, 22, 3, 0);
        Phone.key(KeyCodes.FIRE_KEY);
        // State 7 is the message state whose text is read from dialogQueue.
        assertEquals(7, BattleScreen.state);
        // the speaker's name and portrait are the ones the table gives for the shopkeeper
        CharacterAnimationLoader people = new CharacterAnimationLoader(game);
        int keeper = game.eventOwner.characterIndex;
        assertEquals("道具店老板", people.getCharacterName(keeper));
        assertTrue(((String) BattleScreen.dialogQueue.elementAt(0)).startsWith("道具店老板："));
        assertEquals(people.getHeadImagePath(keeper), BattleScreen.dialogHeads.elementAt(0));
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_SHOP);
        assertNotNull(BattleScreen.activeSale);
        Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        Phone.waitForState(7);
        assertTrue(((String) BattleScreen.dialogQueue.elementAt(0)).indexOf("欢迎下次再来") > 0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);

        // the chief: a message, then a choice whose second answer runs group 2
        Phone.standAt(game, 28, 6, 0);
        Phone.key(KeyCodes.FIRE_KEY);
        // The first fire starts the talk and the second moves past the message to the choice.
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_CHOICE);
        // DOWN selects the second answer.
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(7);
        assertTrue(((String) BattleScreen.dialogQueue.elementAt(0)).indexOf("先去道具店") > 0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);

        // the boy walks to the well along a path, then speaks
        Phone.standAt(game, 22, 6, 0);
        final Mover boy = (Mover) game.map.people.elementAt(3);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitFor("the boy's last words", new Phone.Condition() {
            public boolean holds() {
                return BattleScreen.state == 7 && !BattleScreen.dialogQueue.isEmpty() && ((String) BattleScreen.dialogQueue.elementAt(0)).indexOf("就是这里") > 0;
            }
        });
        assertEquals(25 * 16, boy.posX);
        assertEquals(5 * 16, boy.posY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);

        // the guard takes the hero to another map
        Phone.standAt(game, 29, 3, 1);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);
        assertEquals(5, game.map.id);
        // Tile (27, 30) on map 5.
        assertEquals(432, game.actor.posX);
        assertEquals(480, game.actor.posY);
    }

    @Test
    public void aPersonsLongWalkTakesTheShortestPath() {
        // the boy's way to (30, 9) is open with no detour: 8 tiles right and 4 down
        Mover boy = (Mover) game.map.people.elementAt(3);
        int[][] path = new PathFinder(game, boy).findPath(boy.tileX, boy.tileY, 30, 9);
        // The path length equals the Manhattan distance, so there is no detour.
        assertEquals(Math.abs(30 - boy.tileX) + Math.abs(9 - boy.tileY), path.length);
        // path[0] is the destination, so the path is stored end first.
        assertEquals(30, path[0][0]);
        assertEquals(9, path[0][1]);
    }

    @Test
    public void theTravelPointWalksTheWorldMapToTheChosenPlace() {
        Phone.standAt(game, 28, 3, 0);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_MAP);
        assertEquals(MapScreen.MODE_ROUTE, MapScreen.mode);
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.waitFor("the cursor", new Phone.Condition() {
            public boolean holds() {
                // jumpToX and jumpToY are -1 once the cursor's jump has finished.
                return MapScreen.instance.jumpToX == -1 && MapScreen.instance.jumpToY == -1;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.answerYes();
        assertTrue(BattleScreen.questionConfirmed);
        Phone.key(KeyCodes.FIRE_KEY);
        // on arrival the place is named
        Phone.waitForState(7);
        assertEquals(game.chatText, BattleScreen.dialogQueue.elementAt(0));
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForState(BattleScreen.STATE_WALK);
        assertEquals(1, game.currentPlace);
        assertEquals(new RegionTable(game).getMapId(1), game.map.id);
    }

    @Test
    public void theGameMenuOpensEachOfItsEntries() {
        // the character sheet, the bag and the quests return to the menu, the world map to the walk
        int[] states = {BattleScreen.STATE_CHARACTER, BattleScreen.STATE_SHOP, BattleScreen.STATE_QUEST, BattleScreen.STATE_MAP};
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        for (int i = 0; i < states.length; i++) {
            assertEquals(BattleScreen.STATE_GAME_MENU, BattleScreen.state);
            if (i > 0) {
                Phone.key(KeyCodes.DOWN_KEY);
            }
            assertEquals(i, game.menuIndex);
            Phone.key(KeyCodes.FIRE_KEY);
            assertEquals(states[i], BattleScreen.state);
            Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        }
        Phone.waitForState(BattleScreen.STATE_WALK);
        assertEquals(new QuestInfo(game).getTitle(0), new QuestInfo(game).getTitle(((Integer) game.quests.elementAt(0)).intValue()));

        // settings: the form's choice sets the sound flag and the canvas comes back
        BattleScreen.soundOn = false;
        Phone.key(KeyCodes.LEFT_SOFT_KEY);
        Phone.pressUntil(KeyCodes.DOWN_KEY, new Phone.Condition() {
            public boolean holds() {
                return game.menuIndex == 4;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        final SettingsMenu settings = SettingsMenu.instance;
        Phone.waitFor("the settings form", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.midlet.display.getCurrent() == settings.form;
            }
        });
        settings.soundChoice.setSelectedIndex(0, true);
        // Called directly on the test thread, as the form's OK command would be.
        settings.commandAction(settings.okCommand, settings.form);
        assertTrue(BattleScreen.soundOn);
        Phone.waitFor("the game again", new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.midlet.display.getCurrent() == Phone.canvas;
            }
        });

        // the sound screen returns to the game menu
        Phone.key(KeyCodes.DOWN_KEY);
        Phone.key(KeyCodes.FIRE_KEY);
        assertEquals(MenuScreen.STATE_SOUND_SETTINGS, BattleScreen.state);
        Phone.key(KeyCodes.RIGHT_SOFT_KEY);
        assertEquals(BattleScreen.STATE_GAME_MENU, BattleScreen.state);

        // back to the title
        Phone.pressUntil(KeyCodes.DOWN_KEY, new Phone.Condition() {
            public boolean holds() {
                // Entry 7 returns to the title.
                return game.menuIndex == 7;
            }
        });
        Phone.key(KeyCodes.FIRE_KEY);
        Phone.waitForScene(MenuScreen.STATE_MAIN_MENU);
        assertTrue(Phone.canvas.currentScreen instanceof MenuScreen);
    }
}
