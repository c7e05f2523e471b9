/**
 * Holds grouping and ordering values plus a link to the Block that owns it, on top of Actor.
 */
public class CharacterEntity extends Actor
{
	int				group;
	int				sequence;
	Block			owner			= null;
	boolean					active			= false;
	boolean					visible			= false;

	/**
	 * The monster index goes straight to Actor; the other arguments are stored as given, and
	 * owner may be null.
	 */
	CharacterEntity(int monsterIndex, int group, int sequence, Block owner, boolean active, boolean visible)
	{
		super(monsterIndex);
		this.group = group;
		this.sequence = sequence;
		this.active	= active;
		this.visible = visible;
		this.owner = owner;
	}
}
