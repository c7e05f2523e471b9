/**
 * Turns a character index into an animation, a head image path and a display name, caching
 * animations in one static array shared by every instance. Character indices run 0–46 and 101–113;
 * toAnimationIndex folds them onto 22 animation slots, and getAnimationPath turns a slot into a
 * resource path under /mans/. loadAnimation chains these two for a Block's characterIndex and
 * stores the result in that slot, so every character that maps to the same slot receives the same
 * Animation object. Head image paths and names are looked up by the character index itself, not by
 * its slot.
 */
public class CharacterAnimationLoader 
{
	/**
	 * Static, so each slot is filled once and shared across all loaders. Its 22 slots match cases
	 * 0–21 of getAnimationPath, and every value toAnimationIndex returns lies in 0–21; adding a
	 * slot means changing this size, that switch and the mapping together, or loadAnimation
	 * indexes past the end.
	 */
	static Animation[] animationCache = new Animation[22];
	BattleScreen resources;
	
	public CharacterAnimationLoader(BattleScreen resources)
	{
		this.resources = resources;
	}
	
	// Loads the animation for the block's character, reusing a cached one when its data is still present
	Animation loadAnimation(Block block)
	{
		// Example: characterIndex 33 gives slot 5, which loads /mans/daji.ani; an index with no
		// case, such as 50, gives slot 0.
		int index = toAnimationIndex(block.characterIndex);
		// A slot is rebuilt both when it was never filled and when the cached Animation's data has
		// become null, so a cleared animation is replaced by a new object on the next call rather
		// than handed back without data.
		if(animationCache[index] == null || animationCache[index].data == null)
		{
			animationCache[index] = new Animation(getAnimationPath(index));
		}
		// The returned object is the cached one: characters 0, 3 and 5 all map to slot 10 and so
		// share one Animation, and any state changed through it is seen by each of them.
		return animationCache[index];
	}
	
	/**
	 * Valid for slots 0–21 only; any other value falls through the switch and returns the empty
	 * string the method started with.
	 */
	String getAnimationPath(int index)
	{
		String path = "";
		switch(index)
		{
		case 0:
			path = "/mans/zujue.ani";
			break;
		case 1:
			path = "/mans/nvzujue.ani";
			break;
		case 2:
			path = "/mans/jzy.ani";
			break;
		case 3:
			path = "/mans/zouwang.ani";
			break;
		case 4:
			path = "/mans/wenzhong.ani";
			break;
		case 5:
			path = "/mans/daji.ani";
			break;
		case 6:
			path = "/mans/NPC01.ani";
			break;
		case 7:
			path = "/mans/NPC02.ani";
			break;
		case 8:
			path = "/mans/NPC03.ani";
			break;
		case 9:
			path = "/mans/NPC04.ani";
			break;
		case 10:
			path = "/mans/NPC05.ani";
			break;
		case 11:
			path = "/mans/NPC06.ani";
			break;
		case 12:
			path = "/mans/chuansongshi.ani";
			break;
		case 13:
			path = "/mans/zhuzi.ani";
			break;
		case 14:
			path = "/mans/zhuzi1.ani";
			break;
		case 15:
			path = "/mans/qinglong.ani";
			break;
		case 16:
			path = "/mans/baihu.ani";
			break;
		case 17:
			path = "/mans/zuque.ani";
			break;
		case 18:
			path = "/mans/xuanwu.ani";
			break;
		case 19:
			path = "/mans/tree1.ani";
			break;
		case 20:
			path = "/mans/tree2.ani";
			break;
		case 21:
			path = "/mans/tree3.ani";
			break;
		}
		return path;
	}
	
	/**
	 * Indexed by character index, the same values getCharacterName takes, not by animation slot.
	 * Only seven entries (1, 12, 30, 31, 32, 33 and 101) hold a path, and 101's lies under /mans/
	 * instead of /head/; the other listed indices and any unlisted one all return the empty
	 * string, so a caller cannot tell them apart.
	 */
	String getHeadImagePath(int index)
	{
		String path = "";
		switch(index)
		{
		case 0:
			path = "";
			break;
		case 1:
			path = "/head/zujiao1.png";
			break;
		case 2:
			path = "";
			break;
		case 3:
			path = "";
			break;
		case 4:
			path = "";
			break;
		case 5:
			path = "";
			break;
		case 6:
			path = "";
			break;
		case 7:
			path = "";
			break;
		case 8:
			path = "";
			break;
		case 9:
			path = "";
			break;
		case 10:
			path = "";
			break;
		case 11:
			path = "";
			break;
		case 12:
			path = "/head/jiangziya.png";
			break;
		case 13:
			path = "";
			break;
		case 14:
			path = "";
			break;
		case 15:
			path = "";
			break;
		case 16:
			path = "";
			break;
		case 17:
			path = "";
			break;
		case 18:
			path = "";
			break;
		case 19:
			path = "";
			break;
		case 20:
			path = "";
			break;
		case 21:
			path = "";
			break;
		case 22:
			path = "";
			break;
		case 23:
			path = "";
			break;
		case 24:
			path = "";
			break;
		case 25:
			path = "";
			break;
		case 26:
			path = "";
			break;
		case 27:
			path = "";
			break;
		case 28:
			path = "";
			break;
		case 29:
			path = "";
			break;
		case 30:
			path = "/head/yijiang.png";
			break;
		case 31:
			path = "/head/wenzhong.png";
			break;
		case 32:
			path = "/head/zouwang.png";
			break;
		case 33:
			path = "/head/daji.png";
			break;
		case 34:
			path = "";
			break;
		case 35:
			path = "";
			break;
		case 36:
			path = "";
			break;
		case 37:
			path = "";
			break;
		case 38:
			path = "";
			break;
		case 39:
			path = "";
			break;
		case 40:
			path = "";
			break;
		case 41:
			path = "";
			break;
		case 42:
			path = "";
			break;
		case 43:
			path = "";
			break;
		case 44:
			path = "";
			break;
		case 45:
			path = "";
			break;
		case 46:
			path = "";
			break;
		case 101:
			path = "/mans/chuansongshi.png";
			break;
		case 102:
			path = "";
			break;
		case 103:
			path = "";
			break;
		case 104:
			path = "";
			break;
		case 105:
			path = "";
			break;
		case 106:
			path = "";
			break;
		case 107:
			path = "";
			break;
		case 108:
			path = "";
			break;
		case 109:
			path = "";
			break;
		case 110:
			path = "";
			break;
		case 111:
			path = "";
			break;
		case 112:
			path = "";
			break;
		case 113:
			path = "";
			break;
		}
		return path;
	}
	
	// Maps a character index to its slot in the animation cache
	int toAnimationIndex(int index)
	{
		// Stays 0 for any index without a case, and 0 is also the slot for character 1, so an
		// unknown character loads /mans/zujue.ani rather than failing.
		int result = 0;
		// The mapping is many-to-one: for example 17, 18, 19, 28 and 29 all give slot 6, and many
		// indices, including 0, 3, 5 and 34–37, give slot 10.
		switch(index)
		{
			case 0:
				result = 10;
				break;
			case 1:
				result = 0;
				break;
			case 2:
				result = 11;
				break;
			case 3:
				result = 10;
				break;
			case 4:
				result = 7;
				break;
			case 5:
				result = 10;
				break;
			case 6:
				result = 8;
				break;
			case 7:
				result = 9;
				break;
			case 8:
				result = 7;
				break;
			case 9:
				result = 8;
				break;
			case 10:
				result = 11;
				break;
			case 11:
				result = 11;
				break;
			case 12:
				result = 2;
				break;
			case 13:
				result = 11;
				break;
			case 14:
				result = 10;
				break;
			case 15:
				result = 10;
				break;
			case 16:
				result = 11;
				break;
			case 17:
				result = 6;
				break;
			case 18:
				result = 6;
				break;
			case 19:
				result = 6;
				break;
			case 20:
				result = 10;
				break;
			case 21:
				result = 10;
				break;
			case 22:
				result = 7;
				break;
			case 23:
				result = 10;
				break;
			case 24:
				result = 10;
				break;
			case 25:
				result = 10;
				break;
			case 26:
				result = 11;
				break;
			case 27:
				result = 7;
				break;
			case 28:
				result = 6;
				break;
			case 29:
				result = 6;
				break;
			case 30:
				result = 1;
				break;
			case 31:
				result = 4;
				break;
			case 32:
				result = 3;
				break;
			case 33:
				result = 5;
				break;
			case 34:
				result = 10;
				break;
			case 35:
				result = 10;
				break;
			case 36:
				result = 10;
				break;
			case 37:
				result = 10;
				break;
			case 38:
				result = 4;
				break;
			case 39:
				result = 3;
				break;
			case 40:
				result = 10;
				break;
			case 41:
				result = 11;
				break;
			case 42:
				result = 2;
				break;
			case 43:
				result = 10;
				break;
			case 44:
				result = 8;
				break;
			case 45:
				result = 2;
				break;
			case 46:
				result = 2;
				break;
			// Indices 101–113 take slots 12–21 in order except where they repeat: 104 and 110
			// share 15, 106 and 109 share 17, and 107 and 108 share 18.
			case 101:
				result = 12;
				break;
			case 102:
				result = 13;
				break;
			case 103:
				result = 14;
				break;
			case 104:
				result = 15;
				break;
			case 105:
				result = 16;
				break;
			case 106:
				result = 17;
				break;
			case 107:
				result = 18;
				break;
			case 108:
				result = 18;
				break;
			case 109:
				result = 17;
				break;
			case 110:
				result = 15;
				break;
			case 111:
				result = 19;
				break;
			case 112:
				result = 20;
				break;
			case 113:
				result = 21;
				break;
		}
		return result;
	}
	
	/**
	 * Takes the same character indices as toAnimationIndex and returns the empty string for any
	 * other. Names can repeat: 102 and 103 return the same name yet use different animation slots,
	 * 13 and 14.
	 */
	String getCharacterName(int index)
	{
		String name = "";
		switch(index)
		{
		case 0:
			name = "居民";
			break;
		case 1:
			name = "姬发";
			break;
		case 2:
			name = "李家村村长";
			break;
		case 3:
			name = "居民";
			break;
		case 4:
			name = "路人甲";
			break;
		case 5:
			name = "路人已";
			break;
		case 6:
			name = "小男孩";
			break;
		case 7:
			name = "小女孩";
			break;
		case 8:
			name = "打酱油的";
			break;
		case 9:
			name = "小豆丁";
			break;
		case 10:
			name = "道具店老板";
			break;
		case 11:
			name = "张家村村长";
			break;
		case 12:
			name = "姜子牙";
			break;
		case 13:
			name = "客栈老板";
			break;
		case 14:
			name = "入门奇兽契约者";
			break;
		case 15:
			name = "中级奇兽契约者";
			break;
		case 16:
			name = "高级奇兽契约者";
			break;
		case 17:
			name = "冒险家";
			break;
		case 18:
			name = "探险者";
			break;
		case 19:
			name = "地质学家";
			break;
		case 20:
			name = "拾荒者1";
			break;
		case 21:
			name = "拾荒者2";
			break;
		case 22:
			name = "张大妈";
			break;
		case 23:
			name = "李大官人";
			break;
		case 24:
			name = "庄小无赖";
			break;
		case 25:
			name = "庄大无赖";
			break;
		case 26:
			name = "王胖子";
			break;
		case 27:
			name = "赵大姐";
			break;
		case 28:
			name = "奇兽学者";
			break;
		case 29:
			name = "夫子";
			break;
		case 30:
			name = "邑姜";
			break;
		case 31:
			name = "闻仲";
			break;
		case 32:
			name = "纣王";
			break;
		case 33:
			name = "妲己";
			break;
		case 34:
			name = "地痞";
			break;
		case 35:
			name = "流氓";
			break;
		case 36:
			name = "小偷";
			break;
		case 37:
			name = "暴民";
			break;
		case 38:
			name = "城主";
			break;
		case 39:
			name = "城主儿子";
			break;
		case 40:
			name = "守卫甲";
			break;
		case 41:
			name = "守卫乙";
			break;
		case 42:
			name = "药仙老人";
			break;
		case 43:
			name = "船夫";
			break;
		case 44:
			name = "秘境老人";
			break;
		case 45:
			name = "隐者";
			break;
		case 46:
			name = "传送使";
			break;
		case 101:
			name = "传送阵";
			break;
		case 102:
			name = "柱子";
			break;
		case 103:
			name = "柱子";
			break;
		case 104:
			name = "青龙";
			break;
		case 105:
			name = "白虎";
			break;
		case 106:
			name = "朱雀";
			break;
		case 107:
			name = "玄武";
			break;
		case 108:
			name = "灵果守护奇兽";
			break;
		case 109:
			name = "灵树守护奇兽";
			break;
		case 110:
			name = "龙魂";
			break;
		case 111:
			name = "\u6ac6\u6811";
			break;
		case 112:
			name = "松树";
			break;
		case 113:
			name = "桃树";
			break;
		}
		return name;
	}
}
