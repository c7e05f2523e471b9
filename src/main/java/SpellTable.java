// Spell indices: 0-7 ice (bing), 8-15 wind (feng), 16-23 fire (huo), 24-29 thunder (lei).
public class SpellTable {

	
	/**
	 * Only getFullDescription reads this, to pass it to ParticleSpawner.lookupCastCount. None of
	 * the lookup tables depend on it.
	 */
	BattleScreen screen;
	/**
	 * Number of valid spell indices, 0 to 29. Every switch below has exactly these 30 cases, so
	 * looping from 0 to spellCount - 1 visits each table entry once.
	 */
	static int spellCount = 30;
	public SpellTable(BattleScreen screen) {
		this.screen = screen;
	}
	/**
	 * The spell's element, an index of AttackTypeLoader.attackTypes: 0 ice, 1 wind, 2 fire, 3 thunder.
	 */
	int getCategory(int s){
		// Integer division groups eight indices per element: s = 17 gives 2 and s = 29 gives 3.
		// Thunder has only six spells, so 24 to 31 all give 3 and 32 would give 4. Java division
		// truncates toward zero, so -1 through -7 give 0.
		return s / 8;
	}
	/**
	 * Returns 0 for every index, in range or not. The parameter is never read.
	 */
	int getReserved(int index){
		return 0;
	}
	/**
	 * Table lookup keyed by spell index. An index outside 0 to 29 matches no case and keeps the
	 * initial 0. Only nine spells cost HP: 3 for ice 2, 6 and 7; 5 for fire 18, 22 and 23; 2 for
	 * thunder 24, 28 and 29. Every wind spell costs none.
	 */
	int getHpCost(int s){
		int hpCost = 0;
		
		switch (s) {
		case 0:
			hpCost = 0;
			break;
		case 1:
			hpCost = 0;
			break;
			
		case 2:
			hpCost = 3;
			break;
			
		case 3:
			hpCost = 0;
			break;
		case 4:
			hpCost = 0;
			break;
		case 5:
			hpCost = 0;
			break;
		case 6:
			hpCost = 3;
			break;
		case 7:
			hpCost = 3;
			break;
		case 8:
			hpCost = 0;
			break;
		case 9:
			hpCost = 0;
			break;

		case 10:
			hpCost = 0;
			break;
		case 11:
			hpCost = 0;
			break;
		case 12:
			hpCost = 0;
			break;
		case 13:
			hpCost = 0;
			break;
		case 14:
			hpCost = 0;
			break;
		case 15:
			hpCost = 0;
			break;

		case 16:
			hpCost = 0;
			break;
		case 17:
			hpCost = 0;
			break;
		case 18:
			hpCost = 5;
			break;
		case 19:
			hpCost = 0;
			break;
		case 20:
			hpCost = 0;
			break;
		case 21:
			hpCost = 0;
			break;
		case 22:
			hpCost = 5;
			break;
		case 23:
			hpCost = 5;
			break;
		case 24:
			hpCost = 2;
			break;
		case 25:
			hpCost = 0;
			break;
		case 26:
			hpCost = 0;
			break;
		case 27:
			hpCost = 0;
			break;
		case 28:
			hpCost = 2;
			break;
		case 29:
			hpCost = 2;
			break;

		}
		
		return hpCost;
	} 
	/**
	 * Every spell in range costs between 10 and 90 inner power, the highest being index 7. An
	 * out-of-range index returns 0, which getFullDescription would then print as a cost of 0.
	 */
	int getInnerPowerCost(int s){
		int innerPowerCost = 0;
		
		switch (s) {
		case 0:
			innerPowerCost = 30;
			break;
		case 1:
			innerPowerCost = 20;
			break;
			
		case 2:
			innerPowerCost = 10;
			break;
			
		case 3:
			innerPowerCost = 40;
			break;
		case 4:
			innerPowerCost = 60;
			break;
		case 5:
			innerPowerCost = 80;
			break;
		case 6:
			innerPowerCost = 80;
			break;
		case 7:
			innerPowerCost = 90;
			break;
		case 8:
			innerPowerCost = 10;
			break;
		case 9:
			innerPowerCost = 30;
			break;

		case 10:
			innerPowerCost = 20;
			break;
		case 11:
			innerPowerCost = 15;
			break;
		case 12:
			innerPowerCost = 25;
			break;
		case 13:
			innerPowerCost = 50;
			break;
		case 14:
			innerPowerCost = 55;
			break;
		case 15:
			innerPowerCost = 60;
			break;

		case 16:
			innerPowerCost = 10;
			break;
		case 17:
			innerPowerCost = 15;
			break;
		case 18:
			innerPowerCost = 20;
			break;
		case 19:
			innerPowerCost = 30;
			break;
		case 20:
			innerPowerCost = 60;
			break;
		case 21:
			innerPowerCost = 45;
			break;
		case 22:
			innerPowerCost = 80;
			break;
		case 23:
			innerPowerCost = 50;
			break;
		case 24:
			innerPowerCost = 15;
			break;
		case 25:
			innerPowerCost = 25;
			break;
		case 26:
			innerPowerCost = 50;
			break;
		case 27:
			innerPowerCost = 40;
			break;
		case 28:
			innerPowerCost = 60;
			break;
		case 29:
			innerPowerCost = 70;
			break;

		}
		
		return innerPowerCost;
	} 
	/**
	 * Nonzero for the same nine indices that have a cooldown (2, 6, 7, 19, 22, 23, 24, 28, 29):
	 * index 19 costs 3 and the others 2. This set differs from the HP table at one place: fire
	 * spell 18 costs HP but no fatigue, while 19 costs fatigue but no HP.
	 */
	int getFatigueCost(int s){
		int fatigueCost = 0;
		
		switch (s) {
		case 0:
			fatigueCost = 0;
			break;
		case 1:
			fatigueCost = 0;
			break;
			
		case 2:
			fatigueCost = 2;
			break;
			
		case 3:
			fatigueCost = 0;
			break;
		case 4:
			fatigueCost = 0;
			break;
		case 5:
			fatigueCost = 0;
			break;
		case 6:
			fatigueCost = 2;
			break;
		case 7:
			fatigueCost = 2;
			break;
		case 8:
			fatigueCost = 0;
			break;
		case 9:
			fatigueCost = 0;
			break;

		case 10:
			fatigueCost = 0;
			break;
		case 11:
			fatigueCost = 0;
			break;
		case 12:
			fatigueCost = 0;
			break;
		case 13:
			fatigueCost = 0;
			break;
		case 14:
			fatigueCost = 0;
			break;
		case 15:
			fatigueCost = 0;
			break;

		case 16:
			fatigueCost = 0;
			break;
		case 17:
			fatigueCost = 0;
			break;
		case 18:
			fatigueCost = 0;
			break;
		case 19:
			fatigueCost = 3;
			break;
		case 20:
			fatigueCost = 0;
			break;
		case 21:
			fatigueCost = 0;
			break;
		case 22:
			fatigueCost = 2;
			break;
		case 23:
			fatigueCost = 2;
			break;
		
		case 24:
			fatigueCost = 2;
			break;
		case 25:
			fatigueCost = 0;
			break;
		case 26:
			fatigueCost = 0;
			break;
		case 27:
			fatigueCost = 0;
			break;
		case 28:
			fatigueCost = 2;
			break;
		case 29:
			fatigueCost = 2;
			break;

		}
		
		return fatigueCost;
	} 
	/**
	 * Zero means no cooldown, which is the case for every wind spell and for indices outside 0 to
	 * 29. In each element that has cooldowns, the highest-indexed spell waits longest, 59 for 7,
	 * 23 and 29. The shortest are 10, for 19 and 24.
	 */
	int getCooldown(int s){
		int cooldown = 0;
		
		switch (s) {
		case 0:
			cooldown = 0;
			break;
		case 1:
			cooldown = 0;
			break;
			
		case 2:
			cooldown = 15;
			break;
			
		case 3:
			cooldown = 0;
			break;
		case 4:
			cooldown = 0;
			break;
		case 5:
			cooldown = 0;
			break;
		case 6:
			cooldown = 30;
			break;
		case 7:
			cooldown = 59;
			break;
		case 8:
			cooldown = 0;
			break;
		case 9:
			cooldown = 0;
			break;

		case 10:
			cooldown = 0;
			break;
		case 11:
			cooldown = 0;
			break;
		case 12:
			cooldown = 0;
			break;
		case 13:
			cooldown = 0;
			break;
		case 14:
			cooldown = 0;
			break;
		case 15:
			cooldown = 0;
			break;

		case 16:
			cooldown = 0;
			break;
		case 17:
			cooldown = 0;
			break;
		case 18:
			cooldown = 0;
			break;
		case 19:
			cooldown = 10;
			break;
		case 20:
			cooldown = 0;
			break;
		case 21:
			cooldown = 0;
			break;
		case 22:
			cooldown = 40;
			break;
		case 23:
			cooldown = 59;
			break;
		
		case 24:
			cooldown = 10;
			break;
		case 25:
			cooldown = 0;
			break;
		case 26:
			cooldown = 0;
			break;
		case 27:
			cooldown = 0;
			break;
		case 28:
			cooldown = 30;
			break;
		case 29:
			cooldown = 59;
			break;

		}
		
		return cooldown;
	} 
	
	/**
	 * Every spell in range deals between 30 and 180 damage and none deals 0. A zero result
	 * therefore means the index was outside 0 to 29.
	 */
	int getDamage(int s){
		int damage = 0;
		switch (s) {
		case 0:
			damage = 90;
			break;
		case 1:
			damage = 80;
			break;
		case 2:
			damage = 40;
			break;
		case 3:
			damage = 100;
			break;
		case 4:
			damage = 150;
			break;
		case 5:
			damage = 160;
			break;
		case 6:
			damage = 160;
			break;
		case 7:
			damage = 180;
			break;
		case 8:
			damage = 30;
			break;
		case 9:
			damage = 70;
			break;
			
		case 10:
			damage = 50;
			break;
		case 11:
			damage = 40;
			break;
		case 12:
			damage = 60;
			break;
		case 13:
			damage = 100;
			break;
		case 14:
			damage = 120;
			break;
		case 15:
			damage = 130;
			break;
		case 16:
			damage = 30;
			break;
		case 17:
			damage = 40;
			break;
		case 18:
			damage = 50;
			break;
		case 19:
			damage = 70;
			break;
		case 20:
			damage = 120;
			break;
		case 21:
			damage = 100;
			break;
		case 22:
			damage = 130;
			break;
		case 23:
			damage = 90;
			break;
			
		case 24:
			damage = 30;
			break;
		case 25:
			damage = 50;
			break;
		case 26:
			damage = 100;
			break;
		case 27:
			damage = 80;
			break;
		case 28:
			damage = 120;
			break;
		case 29:
			damage = 150;
			break;
		}
		
		return damage;
	}

	int getDuration(int s){
		// A duration is set only where a cooldown is also set. Each spell's duration is no longer
		// than its cooldown, for example 10 against 15 for index 2, and 30 against 59 for index 7.
		int duration = 0;
		switch (s) {
		case 0:
			duration = 0;
			break;
		case 1:
			duration = 0;
			break;
		case 2:
			duration = 10;
			break;
		case 3:
			duration = 0;
			break;
		case 4:
			duration = 0;
			break;
		case 5:
			duration = 0;
			break;
		case 6:
			duration = 20;
			break;
		case 7:
			duration = 30;
			break;
		case 8:
			duration = 0;
			break;
		case 9:
			duration = 0;
			break;
			
		case 10:
			duration = 0;
			break;
		case 11:
			duration = 0;
			break;
		case 12:
			duration = 0;
			break;
		case 13:
			duration = 0;
			break;
		case 14:
			duration = 0;
			break;
		case 15:
			duration = 0;
			break;
		case 16:
			duration = 0;
			break;
		case 17:
			duration = 0;
			break;
		case 18:
			duration = 0;
			break;
		case 19:
			// Here and at index 24 the duration equals the cooldown, both 10. Every other timed
			// spell's duration is strictly shorter, for example 15 against 40 for index 22.
			duration = 10;
			break;
		case 20:
			duration = 0;
			break;
		case 21:
			duration = 0;
			break;
		case 22:
			duration = 15;
			break;
		case 23:
			duration = 20;
			break;
		case 24:
			duration = 10;
			break;
		case 25:
			duration = 0;
			break;
		case 26:
			duration = 0;
			break;
		case 27:
			duration = 0;
			break;
		case 28:
			duration = 20;
			break;
		case 29:
			duration = 30;
			break;

		}
		return duration;
	}
	/**
	 * Resource file per spell, kept in one folder per element. The file number is not always index
	 * plus one. Index 15 uses feng9. Fire skips huo3, so 18 to 23 map to huo4 through huo9.
	 * Thunder runs lei1, lei2, lei4, lei9, lei6, lei7. An out-of-range index gets the empty
	 * string.
	 */
	String getDataPath(int s){
		String dataPath = "";
		switch (s) {
		
		case 0:
			dataPath = "/magic/bing/bing1.txt";
			break;
		case 1:
			dataPath = "/magic/bing/bing2.txt";
			break;
		case 2:
			dataPath = "/magic/bing/bing3.txt";
			break;
		case 3:
			dataPath = "/magic/bing/bing4.txt";
			break;
		case 4:
			dataPath = "/magic/bing/bing5.txt";
			break;
		case 5:
			dataPath = "/magic/bing/bing6.txt";
			break;
		case 6:
			dataPath = "/magic/bing/bing7.txt";
			break;
		case 7:
			dataPath = "/magic/bing/bing8.txt";
			break;
		case 8:
			dataPath = "/magic/feng/feng1.txt";
			break;
		case 9:
			dataPath = "/magic/feng/feng2.txt";
			break;
		case 10:
			dataPath = "/magic/feng/feng3.txt";
			break;
		case 11:
			dataPath = "/magic/feng/feng4.txt";
			break;
		case 12:
			dataPath = "/magic/feng/feng5.txt";
			break;
		case 13:
			dataPath = "/magic/feng/feng6.txt";
			break;
		case 14:
			dataPath = "/magic/feng/feng7.txt";
			break;
		case 15:
			dataPath = "/magic/feng/feng9.txt";
			break;
		case 16:
			dataPath = "/magic/huo/huo1.txt";
			break;
		case 17:
			dataPath = "/magic/huo/huo2.txt";
			break;

		case 18:
			dataPath = "/magic/huo/huo4.txt";
			break;

		case 19:
			dataPath = "/magic/huo/huo5.txt";
			break;

		case 20:
			dataPath = "/magic/huo/huo6.txt";
			break;

		case 21:
			dataPath = "/magic/huo/huo7.txt";
			break;

		case 22:
			dataPath = "/magic/huo/huo8.txt";
			break;

		case 23:
			dataPath = "/magic/huo/huo9.txt";
			break;

		case 24:
			dataPath = "/magic/lei/lei1.txt";
			break;

		case 25:
			dataPath = "/magic/lei/lei2.txt";
			break;

		case 26:
			dataPath = "/magic/lei/lei4.txt";
			break;
			
		case 27:
			dataPath = "/magic/lei/lei9.txt";
			break;
		case 28:
			dataPath = "/magic/lei/lei6.txt";
			break;
		case 29:
			dataPath = "/magic/lei/lei7.txt";
			break;

		}
		return dataPath;
	}
	/**
	 * Returns 1 for every index from 0 to 29 and 0 otherwise. getFullDescription does not call
	 * this; its type label comes from ParticleSpawner.lookupCastCount instead.
	 */
	int getCastCount(int s){
		int castCount = 0;
		switch (s) {
		case 0:
			castCount = 1;
			break;
		case 1:
			castCount = 1;
			break;
			
		case 2:
			castCount = 1;
			break;
			
		case 3:
			castCount = 1;
			break;
		case 4:
			castCount = 1;
			break;
		case 5:
			castCount = 1;
			break;
		case 6:
			castCount = 1;
			break;
		case 7:
			castCount = 1;
			break;			
		case 8:
			castCount = 1;
			break;
		case 9:
			castCount = 1;
			break;
			
		case 10:
			castCount = 1;
			break;
		case 11:
			castCount = 1;
			break;
		case 12:
			castCount = 1;
			break;
		case 13:
			castCount = 1;
			break;
		case 14:
			castCount = 1;
			break;
		case 15:
			castCount = 1;
			break;
		case 16:
			castCount = 1;
			break;
		case 17:
			castCount = 1;
			break;
			
		case 18:
			castCount = 1;
			break;
		case 19:
			castCount = 1;
			break;
		case 20:
			castCount = 1;
			break;
		case 21:
			castCount = 1;
			break;
		case 22:
			castCount = 1;
			break;
		case 23:
			castCount = 1;
			break;
		case 24:
			castCount = 1;
			break;
		case 25:
			castCount = 1;
			break;
		case 26:
			castCount = 1;
			break;
	
		case 27:
			castCount = 1;
			break;	
		case 28:
			castCount = 1;
			break;
		case 29:
			castCount = 1;
			break;			
		}
		return castCount;
	}
	
	/**
	 * Short text placed first in getFullDescription. Each string opens with the same element that
	 * getCategory gives for that index: ice for 0 to 7, wind for 8 to 15, fire for 16 to 23,
	 * thunder for 24 to 29. An out-of-range index returns the empty string.
	 */
	String getDescription(int s){
		String description = "";
		switch (s) {
		case 0:
			description = "冰系中级法术，召唤3跟巨大的冰刺攻击敌人";
			break;
		case 1:
			description = "冰系中级法术，召唤1跟冰刺攻击敌人";
			break;
		case 2:
			description = "冰系初级法术，用冰球攻击敌人";
			break;
		case 3:
			description = "冰系中级法术，召唤蓝色冰刺攻击敌人";
			break;
		case 4:
			description = "冰系中级法术，召唤蓝色冰刺攻击敌人";
			break;
		case 5:
			description = "冰系高级法术，召唤地灵凝结成刺攻击敌人";
			break;
		case 6:
			description = "冰系高级法术，用冰柱布成阵势";
			break;
		case 7:
			description = "冰系高级法术，召唤龙刺攻击敌人";
			break;
		case 8:
			description = "风系初级法术";
			break;
		case 9:
			description = "风系中级法术，用风阵攻击敌人";
			break;
			
		case 10:
			description = " 风系初级法术，召唤凤灵犹如舞蹈般的攻击";
			break;
		case 11:
			description = "风系初级法术，可以吞魔嗜妖";
			break;
		case 12:
			description = "风系中级法术，召唤一个回旋飓风攻击敌人";
			break;
		case 13:
			description = "风系高级法术，大量飓风聚集起来进行攻击";
			break;
		case 14:
			description = "风系高级法术，大量飓风聚集";
			break;
		case 15:
			description = "风系高级法术，狂风乱舞对敌人发动攻击";
			break;
		case 16:
			description = "火系初级法术，从地狱召唤来的火焰";
			break;
		case 17:
			description = "火系初级法术，爆裂开来的火焰";
			break;
		case 18:
			description = "火系初级法术，从鬼卒处学来的";
			break;
		case 19:
			description = "火系中级法术，释放一个燃烧的火焰弹。";
			break;
		case 20:
			description = "火系高级法术，来自天外的流星火";
			break;
		case 21:
			description = "火系高级法术，具有很强的杀伤力";
			break;
		case 22:
			description = "火系高级法术，来自地狱中的火焰";
			break;
		case 23:
			description = "火系中级法术，具有比较强的威力";
			break;
		case 24:
			description = "雷系初级法术，使用天上的雷电攻击敌人";
			break;
		case 25:
			description = "雷系初级法术，来自地狱的闪电";
			break;
		case 26:
			description = "雷系中级法术，召唤闪电从四个方向攻击敌人";
			break;
		case 27:
			description = "雷系中级法术，召唤多个闪电攻击敌人";
			break;
		case 28:
			description = "雷系高级法术，穿梭不停的闪电攻击";
			break;
		case 29:
			description = "雷系高级法术，召唤多个闪电攻击敌人";
			break;			
		}
		return description;
	}

	
	/**
	 * Builds one string in a fixed order. It starts with the description and an '&', then the
	 * optional type label. Next comes the inner-power cost wrapped as "#cost/", then an '&' and
	 * Effect.describe's text for five further values. For index 2 this gives the description, the
	 * label, inner power 10, and an Effect with fatigue 2, duration 10, HP 3, cooldown 15 and
	 * damage 40.
	 */
	String getFullDescription(int s){
		String fullDescription = "";
		// The '&' is appended even when the description is empty. An out-of-range index still
		// yields a string starting with '&', followed by all-zero costs.
		fullDescription = fullDescription + getDescription(s)+"&";
		int innerPower = getInnerPowerCost(s);
		// The type label depends on ParticleSpawner.lookupCastCount for this spell and screen.
		// Types 0 and 1 both get the attack label. Any value other than 0 to 3 adds no label, and
		// the cost part follows the description directly.
		int type = ParticleSpawner.lookupCastCount(s,screen);
		if(type == 1){
			fullDescription += "#攻击特技/&";
		}else if(type == 0){
			fullDescription += "#攻击特技/&";
		}else if(type == 2){
			fullDescription += "$单体恢复特技/&";
		}else if(type == 3){
			fullDescription += "&全体恢复特技/&";
		}
		// Inner power is written here directly rather than through Effect. That keeps it ahead of
		// the second '&' and out of Effect.describe's text.
		fullDescription += "消耗内力#"+innerPower+"/";
		// A fresh Effect per call carries the five table values into Effect.describe. Fields not
		// set here keep whatever the Effect constructor gives them. The local reference is cleared
		// once the text has been appended.
		Effect effect = new Effect();
		effect.fatigueCost = getFatigueCost(s);
		effect.duration = getDuration(s);
		effect.hpCost = getHpCost(s);
		effect.cooldown = getCooldown(s);
		effect.damage = getDamage(s);
		fullDescription += "&"+Effect.describe(effect);
		effect = null;
		return fullDescription;
	}
	/**
	 * Display name for each index in the same order as the other tables. An out-of-range index
	 * returns the empty string, like getDescription and getDataPath, so callers cannot tell a
	 * missing spell from a blank name.
	 */
	String getName(int s){
		String name = "";
		switch (s) {
		case 0:
			name = "彻地钉";
			break;
		case 1:
			name = "遁地刺";
			break;
		case 2:
			name = "冰魄";
			break;
		case 3:
			name = "蓝冰刺";
			break;
		case 4:
			name = "冰魔乱舞";
			break;
		case 5:
			name = "地灵刺";
			break;
		case 6:
			name = "群冰阵";
			break;
		case 7:
			name = "双龙刺";
			break;
		case 8:
			name = "龙卷风";
			break;
		case 9:
			name = "飓风阵";
			break;
			
		case 10:
			name = "风舞";
			break;
		case 11:
			name = "嗜魔风";
			break;
		case 12:
			name = "回旋风";
			break;
		case 13:
			name = "龙风聚";
			break;
		case 14:
			name = "群风嗜魔";
			break;
		case 15:
			name = "狂风舞";
			break;
		case 16:
			name = "地狱火焰";
			break;
		case 17:
			name = "爆裂火";
			break;
		case 18:
			name = "小鬼火";
			break;
		case 19:
			name = "火焰弹";
			break;
		case 20:
			name = "流星火雨";
			break;
		case 21:
			name = "火神怒";
			break;
		case 22:
			name = "幽冥鬼火";
			break;
		case 23:
			name = "风火轮";
			break;
		case 24:
			name = "雷电术";
			break;
		case 25:
			name = "地狱雷光";
			break;
		case 26:
			name = "四向狂雷";
			break;
		case 27:
			name = "天雷术";
			break;
		case 28:
			name = "穿梭雷";
			break;
		case 29:
			name = "群雷斩";
			break;			
		}
		// A name, description and data path all come from the same index. Renumbering a spell
		// means changing its case in every table, including the cost, cooldown, duration and
		// damage switches.
		return name;
	}
}
