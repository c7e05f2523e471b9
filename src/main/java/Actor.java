/**
 * One event of a person on the map; the subclasses carry what each kind of event needs.
 */
public class Actor {
    /**
     * For a CharacterEntity this is the MonsterData index of a trainer's beast, which runNextEvent
     * hands to startTrainerBattle.
     */
    int id;

    Actor(int id) {
        this.id = id;
    }
}
