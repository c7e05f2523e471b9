/**
 * Supplies loading hints: getTip maps the numbers 0 to 11 to fixed hint strings. tipCount gives
 * the number of cases callers can choose from.
 */
public class TipProvider {
    BattleScreen game;
    /**
     * Matches the twelve cases in getTip, so valid arguments run from 0 to tipCount - 1.
     */
    static int tipCount = 12;

    public TipProvider(BattleScreen game) {
        this.game = game;
    }

    /**
     * Any number outside 0 to 11 returns the empty string.
     */
    String getTip(int who) {
        String tip = "";
        switch (who) {
            case 0:
                tip = "本游戏中有四大神兽，分别是青龙，白虎，朱雀，玄武";
                break;
            case 1:
                tip = "神兽拥有绝对的力量，只有神兽可以对抗神兽";
                break;
            case 2:
                tip = "游戏中有多个隐藏NPC，他们是获得神兽的关键。";
                break;
            case 3:
                tip = "要到玄水岛，先要找到船夫。";
                break;
            case 4:
                tip = "凤凰秘境，策划吐血迷宫地图。";
                break;
            case 5:
                tip = "通过不同宝石的锻造，可以使装备具备不同属性和抗性";
                break;
            case 6:
                tip = "不同装备有不同锻造次数的限制";
                break;
            case 7:
                tip = "装备耐久耗尽后，可以随时修复";
                break;
            case 8:
                tip = "开通多倍经验，练级更加轻松";
                break;
            case 9:
                tip = "喜欢口袋灵兽的朋友，可以进入神秘之境，找到你的最爱。";
                break;
            case 10:
                tip = "路边的宝箱里可是会有好东西的喔！千万别错过！";
                break;
            case 11:
                tip = "有些技能，有特殊效果，让你的战斗跟丰富。";
                break;
        }
        return tip;
    }
}
