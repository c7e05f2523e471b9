/**
 * What a spell or an item does to a unit. type: 0 plain damage, 1 recovery, 2 sleep, 3 poison,
 * 4 freeze, 5 burn, 6 confusion, 7 to 10 cure sleep, poison, freeze and burn, 11 to 14 immunity
 * to them, 15 to 17 raise attack, magic and speed by percent, 18 to 20 lower them.
 */
public class Effect {
    int type;
    int duration;
    int amount;
    int chance;
    int percent;
    int fatigueCost;
    int hpCost;
    int cooldown;
    int damage;
    boolean applied;

    /**
     * The words that follow a unit's name when the effect lands; for a spell (type 0) the list of
     * its costs and power.
     */
    static String describe(Effect effect) {
        // Types 0 and 1, and any type above 20, fall through to the list of costs below.
        switch (effect.type) {
            case 2:
                return "陷入了睡眠状态";
            case 3:
                return "中毒了";
            case 4:
                return "被冰冻了";
            case 5:
                return "被烧伤了";
            case 6:
                return "陷入了混乱状态";
            case 7:
                return "可解除睡眠状态";
            case 8:
                return "可解除中毒状态";
            case 9:
                return "可解除冰冻状态";
            case 10:
                return "可解除燃烧状态";
            case 11:
                return "免疫睡眠";
            case 12:
                return "免疫中毒";
            case 13:
                return "免疫冰冻";
            case 14:
                return "免疫燃烧";
            case 15:
                return "攻击力提升" + effect.percent + "%";
            case 16:
                return "魔法力提升" + effect.percent + "%";
            case 17:
                return "速度提升" + effect.percent + "%";
            case 18:
                return "攻击力下降" + effect.percent + "%";
            case 19:
                return "魔法力下降" + effect.percent + "%";
            case 20:
                return "速度下降" + effect.percent + "%";
        }
        // Each figure sits between '#' and '/', so drawTextLine shows it in yellow, and each '&'
        // makes wrapText start a new line. A cost of 0 is left out, but the power always shows.
        StringBuffer sb = new StringBuffer();
        sb.append("威力#").append(effect.damage).append("/");
        if (effect.hpCost != 0) {
            sb.append("&消耗生命#").append(effect.hpCost).append("/");
        }
        if (effect.fatigueCost != 0) {
            sb.append("&疲劳#").append(effect.fatigueCost).append("/");
        }
        if (effect.cooldown != 0) {
            sb.append("&冷却#").append(effect.cooldown).append("/回合");
        }
        if (effect.duration != 0) {
            sb.append("&持续#").append(effect.duration).append("/回合");
        }
        return sb.toString();
    }

    /** The animation drawn over a unit while the effect of this type lasts. */
    static Animation getAnimation(int type) {
        // A missing entry is read from its file, and so is one whose data is null.
        if (animations[type] == null || animations[type].data == null) {
            animations[type] = new Animation("/effect/" + type + ".ani");
        }
        return animations[type];
    }

    /**
     * There is one slot for each type from 0 to 20. Any other type throws.
     */
    static Animation[] animations = new Animation[21];
}
