package melvitra.mgm.gameing.me.mounts;

public class Mounts {
	public String sName;
	public String sAnimaName;//动画名
	/**
	 * -1 marks an unused slot, and MyMounts treats any iMid <= 0 as free.
	 */
	public int iMid = -1;
	public int iTid;
	/*体质、法力、力量、耐力、敏捷*/
	public int ll;// 力量
	public int fl;// 法力
	public int tz;// 体质
	public int nl;// 耐力
	public int mj;// 敏捷
/*******************************************************************/	
/*基础体质、法力、力量、耐力、敏捷各属性基础能力*/ 
	public int[] zz = new int[5]; 
	public int[] maxzz = new int[5]; //基础能力上限
	public int[] att = new int[5];  //已加点数 
	public	int nut; //自由属性点  
	public int iAttack;// 物理攻击
	public int iDefence;// 物理防御
	public int iMaxHp;// 生命上限
	public int iMaxMp;// 法力上限
	public int iMaxLingQi;// 灵气上限
	public int iSpirit;
	public int iSpeed;// 速度
	//成长率  
    public int cz;  
    public int maxcz; //成长率上限
	public int iLingQi;// 灵气
	public int iLev;// 等级
	public int iMaxLev;// 最大等级
	public int iJjLev;
	public int iBSD;// 变身
	public int iExp; // 经验
	public int iFlag;// 掩码

	public Mounts() {
	}

	/**
	 * Free points are 5 per level minus those already added. Derived stats are built at 1000x
	 * scale and then rounded. Example: iLev 10, zz[0] 1000, att[0] 5, cz 1000 gives tz 25 and HP
	 * (10000+150000+500)/1000 = 160.
	 */
	public void CalcFightAtt() {
		int il = iLev * 5;
		int iUsed = att[0]+att[1]+att[2]+att[3]+att[4];
		nut = il - iUsed;
		
		//体质=体质已加+10+等级
		tz = att[0] + 10 + iLev; 
		// 法力
		fl = att[1] + 10 + iLev; 
		// 力量
		ll = att[2] + 10 + iLev; 
		// 耐力
		nl = att[3] + 10+ iLev; 
		// 敏捷
		mj = att[4] + 10+ iLev; 
		//(等级*基础体质+体质*成长*6)/1000
		iMaxHp=(iLev*zz[0]+tz*cz*6);
		//(等级*基础法力+法力*成长*6)/1000
		iMaxMp=(iLev*zz[1]+fl*cz*6);
		//(等级*(基础法力+1640)*(成长+1000)/7500+体质*300+法力*700+力量*400+耐力*200)/1000 
		iSpirit=((iLev*(zz[1]+1640)*(cz+1000))/7500+tz*300+fl*700+ll*400+nl*200);   
		//基础速度*敏捷/1000
		iSpeed=(zz[4]*mj);  
		
		//(等级*基础物攻*(成长+1400)/750+成长*力量)/1000
		iAttack=iLev * zz[2] * (cz + 1400) / 750 + cz * ll;  
		//(等级*基础物防*(成长+633)/750+成长*耐力*4/3)/1000
		iDefence=iLev * zz[3] * (cz + 633) / 750 + (cz * nl << 2) / 3;  

		//都除以1000, 四舍五入
		iMaxHp = (iMaxHp+500)/1000;
		iMaxMp = (iMaxMp+500)/1000;
		iSpirit = (iSpirit+500)/1000;
		iAttack = (iAttack+500)/1000;
		iDefence = (iDefence+500)/1000;
		iSpeed = (iSpeed+500)/1000;

		//上限
		if(iJjLev == 1){
			iMaxLingQi = 50;
		}else if(iJjLev == 2){
			iMaxLingQi = 100;
		}else if(iJjLev == 3){
			iMaxLingQi = 200;
		}
	}

}
