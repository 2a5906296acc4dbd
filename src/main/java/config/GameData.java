/*
 * Holds the game's fixed tables: display names for schools, numerals, weekdays and the five
 * elements, plus the update server list. A static block fills the upgrade cost arrays and skill id
 * tables once, when the class loads.
 */
package config;

import android.os.Environment;

/**
 * Fixed game data. Skill ids point into data/skill.dat: school s (1..9) has skills s*100+1..s*100+6,
 * guild skills are 1001.., guild cultivations 1101...
 */
public class GameData {
	//SD卡资源目录，以"/"结尾
	public static String sSDTo=Environment.getExternalStorageDirectory().getPath()+"/syzj/";
	//公告服务器（GamePost），与LeadPage同一更新服务器；设置syzj.lead.url指向别处
	public static String[] sUpdateSeverList={System.getProperty("syzj.lead.url","http://203.0.113.1:6666/"),"http://203.0.113.2:6666/"};

	public static String[] sSchools={"无门派","门派一","门派二","门派三","门派四","门派五","门派六","门派七","门派八","门派九"};
	public static String[] sBigNum={"零","一","二","三","四","五","六","七","八","九","十","十一","十二"};
	public static String[] sWeek={"日","一","二","三","四","五","六"};
	public static String[] sWuXing={"金","木","水","火","土"};
	//五行相生、相克，与sWuXing同序
	public static String[] sWXS={"水","火","木","土","金"};
	public static String[] sWXK={"木","土","火","金","水"};
	public static String[] sZhenName={"一字阵","锋矢阵","雁行阵","鹤翼阵","鱼鳞阵","方圆阵"};

	public static final int MAXLEV=200;
	public static int[] iUpgradeExp=new int[MAXLEV+1];
	public static int[] iUpgradeMoney=new int[MAXLEV+1];
	public static int[][] iSchoolSkillId=new int[10][6];
	public static int[] iGovSkillId=new int[8];
	public static int[] iGovXiuId=new int[10];
	static
	{
		// Costs for level i: experience 18*(i+1)^2*(i+10), money 360*(i+1)^2. For i=0 that is 180
		// and 360, for i=1 it is 792 and 1440, and at level 200 experience reaches 152,715,780,
		// which still fits in an int.
		for(int i=0;i<=MAXLEV;i++)
		{
			//每级所需经验、金钱（3和18的倍数，宠物和技能按比例折算）
			iUpgradeExp[i]=18*(i+1)*(i+1)*(i+10);
			iUpgradeMoney[i]=18*(i+1)*(i+1)*20;
		}
		for(int s=0;s<10;s++)
			for(int i=0;i<6;i++)
				iSchoolSkillId[s][i]=s==0?0:s*100+i+1;
		// Guild skills get ids 1001 to 1008 and guild cultivations 1101 to 1110, one per array
		// slot.
		for(int i=0;i<iGovSkillId.length;i++)iGovSkillId[i]=1001+i;
		for(int i=0;i<iGovXiuId.length;i++)iGovXiuId[i]=1101+i;
	}
}
