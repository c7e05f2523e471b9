/**
 * Maps quest ids to the text shown for each quest. getQuestIds builds a fixed list of 57 ids in
 * two numbered ranges, 0–15 and 101–138 with gaps, followed by 0–5 a second time. getTitle and
 * getDescription each switch on one of those ids and return a short title or a longer description.
 * Both return an empty string for an id with no case. The three lookups share no state and need no
 * call order; the constructor only stores the BattleScreen it is given.
 */
public class QuestInfo
{
    /**
     * Reference to the owning screen, assigned once in the constructor.
     */
    BattleScreen host;
    public QuestInfo(BattleScreen host)
    {
        this.host = host;
    }
    
    /**
     * Allocates a fresh array on every call, so a caller can change the result without affecting
     * later calls. The length 57 must equal the highest index written plus one; adding an id
     * without enlarging the array throws ArrayIndexOutOfBoundsException.
     */
    int[] getQuestIds(){
        int[] x = new int[57];
       
	   // For the first range the index equals the id, so x[i] == i for i from 0 to 15.
	   x[0]=0;
	   x[1]=1;
	   x[2]=2;
	   x[3]=3;
	   x[4]=4;
	   x[5]=5;
	   x[6]=6;
	   x[7]=7;
	   x[8]=8;
	   x[9]=9;
	   x[10]=10;
	   x[11]=11;
	   x[12]=12;
	   x[13]=13;
	   x[14]=14;
	   x[15]=15;
	   
	   // Here the index is the id minus 85, for example x[16] = 101 and x[35] = 120.
	   x[16]=101;
	   x[17]=102;
	   x[18]=103;
	   x[19]=104;
	   x[20]=105;
	   x[21]=106;
	   x[22]=107;
	   x[23]=108;
	   x[24]=109;
	   x[25]=110;
	   x[26]=111;
	   x[27]=112;
	   x[28]=113;
	   x[29]=114;
	   x[30]=115;
	   x[31]=116;
	   x[32]=117;
	   x[33]=118;
	   x[34]=119;
	   x[35]=120;
	   // Id 121 is skipped, so from here the index is the id minus 86, for example x[36] = 122 and
	   // x[49] = 135.
	   x[36]=122;
	   x[37]=123;
	   x[38]=124;
	   x[39]=125;
	   x[40]=126;
	   x[41]=127;
	   x[42]=128;
	   x[43]=129;
	   x[44]=130;
	   x[45]=131;
	   x[46]=132;
	   x[47]=133;
	   x[48]=134;
	   x[49]=135;
	   // Ids 136 and 137 are not listed, so 138 follows 135 directly at index 50.
	   x[50]=138;
	   
	   // Indices 51 to 56 hold 0 to 5 again. A loop over the whole array therefore visits those
	   // six ids twice, and getTitle returns the same title for both visits.
	   x[51]=0;
	   x[52]=1;
	   x[53]=2;
	   x[54]=3;
	   x[55]=4;
	   x[56]=5;
        
        return x;
    }
    
    /**
     * Has no default branch, so any id without a case returns the empty string set below, not
     * null. This covers 121, 136, 137, negatives and anything above 138.
     */
    String getTitle(int questId)
    {
        String x = "";
        switch(questId)
        {
            // Each case ends in break. Removing one would fall through, and the next case would
            // overwrite x with a different title.
            case 0:
                x = "出村"; break;
            case 1:
                x = "送信"; break;
            case 2:
                x = "助人"; break;
            case 3:
                x = "解救邑姜"; break;
            case 4:
                x = "求仙"; break;
            case 5:
                x = "寻药"; break;
            case 6:
                x = "寻钗"; break;
            case 7:
                x = "取灵果"; break;
            case 8:
                x = "记忆"; break;
            case 9:
                x = "取梧桐树枝"; break;
            case 10:
                x = "阻止"; break;    
            case 11:
                x = "追寻"; break;
            case 12:
                x = "寻求"; break;
            case 13:
                x = "渴求"; break;
            case 14:
                x = "寻牙"; break;
            case 15:
                x = "大战"; break;    

                
            // The case ids must stay in step with getQuestIds and getDescription, or a listed id
            // will show a blank title.
            case 101:
                x = "寻找"; break;
            case 102:
                x = "收集工蜂的触角"; break;
            case 103:
                x = "捕捉兵蜂兽"; break;
            case 104:
                x = "找到遗失的手卷"; break;
            case 105:
                x = "收集绿蜥兽的镰刀手"; break;                
            case 106:
                x = "捕捉食水兽"; break;
            case 107:
                x = "收集毒牙"; break;
            case 108:
                x = "食补"; break;                
            case 109:
                x = "寻找龟甲"; break;
            case 110:
                x = "毒蜘蛛的牙齿"; break;
            case 111:
                x = "失落的照妖镜"; break;
            case 112:
                x = "珍贵的蛇胆"; break;
            case 113:
                x = "捕捉妖木兽"; break;
            case 114:
                x = "凶残的灰太狼"; break;
            case 115:
                x = "传说中的狂魔镰刀"; break;
            case 116:
                x = "神奇的千里眼"; break;
            case 117:
                x = "搜集蜂王的刺"; break;
            case 118:
                x = "搜集鲶鱼怪的须"; break;
            case 119:
                x = "寻找野牛角"; break;
            case 120:
                x = "储藏的秘方"; break;
		case 122:
                x = "捣乱的鬼卒"; break;
		case 123:
                x = "照明的灯笼"; break;
		case 124:
                x = "搜集蘑菇怪的种子"; break;
		case 125:
                x = "搜集蟹壳"; break;
		case 126:
                x = "搜集鱼骨"; break;
		case 127:
                x = "香香的蜜汁肉"; break;
		case 128:
                x = "搜集羊毛"; break;
		case 129:
                x = "节日的祝福"; break;
		case 130:
                x = "孩子的心愿"; break;
		case 131:
                x = "寻找人参"; break;
		case 132:
                x = "搜集布谷鸟的羽毛"; break;
		case 133:
                x = "搜集巨萼花的种子"; break;
		case 134:
                x = "捣乱的雅灭蝶"; break;
		case 135:
                x = "坚固的篱笆"; break;
		case 138:
                x = "神秘之地"; break;
        }
        return x;
    }
    
    /**
     * Ignores i and returns 0 for every input.
     */
    int getValue(int i)
    {
        return 0;
    }             
    
    /**
     * Uses the same set of case ids as getTitle: 0–15, 101–120, 122–135 and 138. An unlisted id
     * returns the empty string. The trailing comment on each case names the matching title.
     */
    String getDescription(int questId)
    {
        String x = "";
        switch(questId)
        {
            case 0:
                x="去找村长，了解一下外面的情景，为出村做准备。";break;//出村
            case 1:
                x="帮助村长为其在龙华城的孙女(邑姜)送信。";break;//送信
            case 2:
                // The text inside the 【】 brackets is part of the returned string and is passed
                // through unchanged.
                x="为客栈老板受了伤，受邑姜所托去帮助他解决伤势【注：光耀平原有一种食水兽的伴生草『水琰草』】";break;//助人
           case 3:
                x="去城主府解救邑姜。";break;//解救邑姜
            case 4:
                x="从客栈老板这知道了药仙老人，去灵栖草原寻找求药。";break;//求仙
            case 5:
                x="因药仙老人的伤势，为药仙收集蟒蜒草【注：蟒蜒草是蛇类奇兽的伴生草】";break;//寻药
            case 6:
                x="去风华城寻找妲己，索要去头钗，凭此头钗开光后才能进入幽暗泽地，药仙老人会帮助开光。";break;//寻钗
            case 7:
                x="去幽暗泽地深处获取灵药，求的灵果后，去龙华城找邑姜。";break;//取灵果
            case 8:
                x="为了恢复邑姜的记忆，去找姜子牙。";break;//记忆
            case 9:
                x="让姜子牙做法招回邑姜失散的元神，需要去灵武澤地取凤凰梧桐的树枝，。";break;//取梧桐树枝
            case 10:
                x="从姜子牙处得知纣王跟闻仲在歌华城，姬发义不容辞的前往阻止。";break;//阻止
            case 11:
                x="从小卒这得知纣王跟闻仲在仙泽高地有所鬼祟行踪。";break;//追寻
            case 12:
                x="为了打败闻仲和纣王，回去找姜子牙。";break;//寻求
            case 13:
                x="去远古龙墓，寻找四相之地，寻求强大的力量。";break;//渴求
            case 14:
                x="为远古龙魂寻找牙齿，可能在地下熔洞或熔岩地域。";break;//寻牙
            case 15:
                x="去歌华城打败闻仲和纣王。";break;//大战

			
            // Most descriptions from here on also name the place where the quest is handed in.
            // That place is only part of the text; no separate field holds it.
            case 101:
                x="秘境老人，传说中凤凰秘境的指引者【可能隐居在各大城市】。";break;//寻找
            case 102:
                x="收集拥有奇特能力的工蜂触角，听说在【野望平原】，完成后请在【野望平原】相应NPC处交任务";break;//收集工蜂的触角
            case 103:
                x="收集兵蜂兽，听说在【野望平原】深处有，完成后请在【野望平原】相应NPC处交任务";break;//捕捉兵蜂兽
            case 104:
                x="夫子曾经的文学作品的原稿，有很高的收藏价值，可惜最近在城里掉了。完成后请在【龙华城】相应NPC处交任务";break;//找到遗失的手卷
            case 105:
                x="【光耀平原】的绿蜥兽，拥有奇异的刀状手，完成后请在【光耀平原】相应NPC处交任务";break;//绿蜥兽
            case 106:
                x="【光耀平原】深处的食水兽，据说是一种只喝水的奇异兽类。完成后请在【光耀平原】相应NPC处交任务";break;//食水兽
            case 107:
                x="【光耀平原】的一种蛇类奇兽，它的毒牙有一定医用价值。完成后请在【光耀平原】相应NPC处交任务";break;//毒牙
            case 108:
                x="张大妈需要一种特殊的调味料去烹饪，完成后请在【歌华城】相应NPC处交任务";break;//食补
            case 109:
                x="出没于【远古龙墓】的龟将，它们背上的龟甲是制作防具的上等材料。完成后请在【远古龙墓】相应NPC处交任务";break;//寻找龟甲
            case 110:
                x="出没于【灵栖草原】毒蜘蛛，它们的牙齿可是配置解毒药的必需品。完成后请在【灵犀草原】相应NPC处交任务";break;//毒蜘蛛的牙齿
            case 111:
                x="打家劫舍的小毛贼，白天一般只在【光耀平原】活动。完成后请在【龙华城】相应NPC处交任务";break;//失落的照妖镜
            case 112:
                x="【灵栖草原】的青蛇。它们的胆可是很多人梦寐以求的宝贝，完成后请在【龙华城】相应NPC处交任务";break;//珍贵的蛇胆
            case 113:
                x="【灵武泽地】的妖木兽，那成年后可是个非常棒的劳作帮手。完成后请在【风华城】相应NPC处交任务";break;//捕捉妖木兽
            case 114:
                x="行的敏捷的灰太狼。常常出没于【药王谷】一带。杀死灰太狼，以它的肉做依凭。完成后请在【风华城】相应NPC处交任务";break;//凶残的灰太狼
            case 115:
                x="看一下【地下熔洞】的追魂羊的武器是否就是村子里那把辟邪的上古神兵。完成后请在【地下熔岩】相应NPC处交任务";break;//传说中的狂魔镰刀
            case 116:
                x="取得【药王谷】的千里眼的眼珠。完成后请在【药王谷】相应NPC处交任务";break;//神奇的千里眼
            case 117:
                x="杀死的【黑土高地】的蜂王。取得它们身上的刺。完成后请在【黑土高地】相应NPC处交任务";break;//搜集蜂王的刺
            case 118:
                x="【灵湖】鲶鱼怪。它们嘴巴上的须可是异常柔韧的.完成后请在【灵湖】相应NPC处交任务";break;//搜集鲶鱼怪的须
            case 119:
                x="【熔岩地域】的野牛是一种狮身牛头的怪兽。它们头上的角制作的号角吹起来异常响亮。完成后请在【熔岩地域】相应NPC处交任务";break;//寻找野牛角
            case 120:
                x="【熔岩地域】的龙虫。他们可是虫族的老祖先了，龙虫的卵可以防止小虫子的生长。完成后请在【远古龙墓】相应NPC处交任务";break;//储藏的秘方

		case 122:
                x="【熔岩地域】的鬼卒。晚上会出来捣乱，帮那些善良的人们抓住鬼卒吧。完成后请在【熔岩地域】相应NPC处交任务";break;//捣乱的鬼卒
		case 123:
                x="【地下熔洞】的大眼虫拥有会发光的眼，虫眼也是制作灯笼的上等材料。完成后请在【地下熔岩】相应NPC处交任务";break;//照明的灯笼
		case 124:
                x="【幽暗泽地】的蘑菇怪，杀死它可以等到蘑菇种子。完成后请在【幽暗泽地】相应NPC处交任务";break;//搜集蘑菇怪的种子
		case 125:
                x="【地下熔洞】的寄居蟹是一群调皮的家伙，它们的壳有种特殊的香气，完成后请在【幽暗泽地】相应NPC处交任务";break;//搜集蟹壳
		case 126:
                x="【幽暗泽地】的刺骨鱼。它身上的鱼骨做成的鸟笼可是珍品哦。完成后请在【幽暗泽地】相应NPC处交任务";break;//搜集鱼骨
		case 127:
                x="【黑土高地】野猪。只有用它的肉才能做出最好的蜜汁肉来。完成后请在【黑土高地】相应NPC处交任务";break;//香香的蜜汁肉
		case 128:
                x="【黑土高地】的小绵羊。用它们身上的毛做成的背心可以抵御极强的寒冷。完成后请在【黑土高地】相应NPC处交任务";break;//搜集羊毛
		case 129:
                x="据说【灵湖】的绿鳞鱼的头骨有辟邪驱灾的功效，是制作饰品的最佳材料。完成后请在【灵湖】相应NPC处交任务";break;//节日的祝福
		case 130:
                x="【仙泽高地】的大熊猫。是一种非常可爱的动物。不过野生的还是很凶的，如果能找到一只幼年的来喂养的话，我保证它将是个非常不错的宠物。完成后请在【仙泽高地】相应NPC处交任务";break;//孩子的心愿
		case 131:
                x="据说【药王谷】的人参精。都是千年的人参修炼而来，快去看看吧。完成后请在【歌华城】相应NPC处交任务";break;//寻找人参
		case 132:
                x="据说【仙泽高地】有一种布谷鸟。用它的羽毛点缀的衣物是人们争相购买的佳品。完成后请在【仙泽高地】相应NPC处交任务";break;//搜集布谷鸟的羽毛
		case 133:
                x="想找巨萼花的种子？去【仙泽高地】看看吧。完成后请在【歌华城】相应NPC处交任务";break;//搜集巨萼花的种子
		case 134:
                x="赶走那些【药王谷】的可恶雅灭蝶，取回她们的须。完成后请在【药王谷】相应NPC处交任";break;//捣乱的雅灭蝶
		case 135:
                x="【灵武泽地】打倒树怪，可以找到好的木桩。完成后请在【灵武泽地】相应NPC处交任";break;//坚固的篱笆
		// Last case in the switch. A new id added to getQuestIds needs a case here and in
		// getTitle, otherwise both methods return an empty string for it.
		case 138:
                x="找倒隐者，可以去神秘之地，听说那里有和世上完全不同的奇兽。（提示：隐者喜欢有水的地方）";break;//神秘之地
        }
        return x;
    }     
    
    
}
