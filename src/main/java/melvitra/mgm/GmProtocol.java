/*
 * Builds and queues every client-to-server message. Each s_ method passes its id and arguments to
 * Send. Send checks that there is a connection, has Pack write the arguments into the one shared
 * buffer pout from offset 0, and hands the filled length to NetFast.InQueue. The head is packed
 * the same way but goes to NetFast.SetHead. GetBase stores a new role id and passport id and
 * rewrites the head from them. Callers reach the instance through the static pt, which the most
 * recently constructed GmProtocol replaces.
 */
package melvitra.mgm;

import engine.PackageTools;
import engine.network.NetFast;

import melvitra.mgm.History.XRecordFast;

import zero.Interface.GameVersion;

/**
 * The messages the client sends. Each s_ method writes its arguments in the order given (int as
 * PackageTools.InsertInt, String as InsertString, int[] as its length and then its elements) in
 * its own buffer and queues them under its id through NetFast. The ids are the constants below
 * (SDKLOGIN is the one zero.Interface.syzj_interface sends itself). Until InitAnimaAndData makes
 * the connection, pt is a protocol with none, whose messages go nowhere.
 */
public class GmProtocol {
	/**
	 * Ids fall in three groups: 1101–1113, 3001–3050, and 2020/2022 for chat. Every value is
	 * distinct, so the receiver can tell messages apart by id alone; a new id must not reuse one
	 * of these.
	 */
	public static final int
		CHECKVERSION=1101,
		REGIST=1102,
		LOGIN=1103,
		GETSEVERLIST=1104,
		SDKLOGIN=1105,
		GETROLELIST=1106,
		GETRANDNAME=1107,
		CREATEROLE=1108,
		STARTGAME=1109,
		HEAD=1110,
		CLIENTEXP=1111,
		CHECKREPLY=1112,
		CHECK2REPLY=1113,
		ADDMOUNTSPOINT=3001,
		ADDPETPOINT=3002,
		ADDPOINT=3003,
		CHANGEFIGHTMOUNTS=3004,
		CHANGEFIGHTPET=3005,
		CHANGEFOLLOWPET=3006,
		CHANGEPETNAME=3007,
		CHANGEZHEN=3008,
		CREATESHOP=3009,
		DROPGOODS=3010,
		DROPMOUNTS=3011,
		DROPPET=3012,
		FTCHALLENGE=3013,
		FTOPERATE=3014,
		FEEDMOUNTS=3015,
		FIGHTOPERATE=3016,
		FRIENDOPERATE=3017,
		FUBEN=3018,
		FUBENMALLBUY=3019,
		GETAPPLY=3020,
		GETCODEREWARD=3021,
		GIVEGOODS=3022,
		INGOTMALL=3023,
		INGOTMALLBUY=3024,
		JJMOUNTS=3025,
		LANDOPERATE=3026,
		LEARNPETSKILL=3027,
		MOVEGOODS=3028,
		MYBUY=3029,
		NPCSHOPBUY=3030,
		OPENSTORE=3031,
		PETJJ=3032,
		PROMPTACTIVITY=3033,
		RECOVERGOODS=3034,
		SEVEREVENT=3035,
		STARTSELL=3036,
		SWAPEQUIPMENT=3037,
		TEAMOPERATE=3038,
		TEAMOPERATEEX=3039,
		TRADE=3040,
		TRAINMOUNTS=3041,
		UPGRADEME=3042,
		USEGOODS=3043,
		USESKILL=3044,
		WATCHFIGHT=3045,
		WATCHON=3046,
		CHANGENICK=3047,
		LEARNSCHOOLSKILL=3048,
		PROCTITLE=3049,
		SETFLAG=3050,
		PUBLICCHAT=2020,
		PRIVATECHAT=2022;
	/** The client version s_CheckVersion reports, LeadPage's iLocalApkVersion. */
	public static final int VERSION=53;

	/**
	 * The initializer runs the constructor, which assigns pt itself. pt therefore always points at
	 * an instance, and with a null NetFast its sends do nothing.
	 */
	public static GmProtocol pt=new GmProtocol(null,null);
	/**
	 * May stay null; s_CheckVersion then sends an empty string instead, because Pack cannot take a
	 * null.
	 */
	public static String sMid;
	/**
	 * Filled by GetBase and written out as the head by set_Head.
	 */
	public int iUid,iPid;

	/**
	 * When null, Send and set_Head return at once.
	 */
	NetFast xntf;
	/**
	 * Reused for every message and for the head, since Pack rewinds it each time.
	 */
	PackageTools pout=new PackageTools(1024);

	/** pls is the buffer GmPlay reads received messages in; messages are built in pout, so a
	 * reply sent while a message is read leaves it whole. */
	public GmProtocol(PackageTools pls,NetFast ntf)
	{
		xntf=ntf;
		// Makes this instance the one every caller reaches through GmProtocol.pt, replacing the
		// previous one.
		pt=this;
	}

	void Send(int id,Object... args)
	{
		// Returns before packing, so with no connection pout is left as it was.
		if(xntf==null)return;
		Pack(args);
		// After Pack, iOffset equals the byte count of the message.
		xntf.InQueue(id,pout.iOffset,pout.databuf);
	}

	/**
	 * The runtime type decides the encoding: String, int[], or anything else cast to Integer. Any
	 * other type or a null fails that cast. Example: (5, new int[]{4,9}, "x") writes the int 5,
	 * the ints 2, 4, 9, then the string "x".
	 */
	void Pack(Object... args)
	{
		// Rewinds so each message starts at offset 0; otherwise bytes would pile up after the
		// previous message.
		pout.iOffset=0;
		for(Object o:args)
		{
			if(o instanceof String)pout.InsertString((String)o);
			else if(o instanceof int[])
			{
				int[] a=(int[])o;
				// The length prefix lets the receiver read the array back. An empty array writes
				// just the int 0.
				pout.InsertInt(a.length);
				for(int v:a)pout.InsertInt(v);
			}
			else pout.InsertInt((Integer)o);
		}
	}

	/** The head: role id and passport id, written first on every connection from now on. */
	public void set_Head()
	{
		if(xntf==null)return;
		// Same order GetBase reads them in: role id, then passport id.
		Pack(iUid,iPid);
		// The head goes to SetHead rather than the queue.
		xntf.SetHead(HEAD,pout.iOffset,pout.databuf);
	}

	/** Message 500: the server renews the role id and passport id of the head. */
	public void GetBase(PackageTools pls)
	{
		// The read order must match the server's layout: role id first, then passport id.
		iUid=pls.GetNextInt();
		iPid=pls.GetNextInt();
		// Rewrites the head at once, so new values take effect on the next connection.
		set_Head();
	}

	public void s_AddMountsPoint(int a0, int a1, int a2, int a3, int a4, int a5){Send(ADDMOUNTSPOINT, a0, a1, a2, a3, a4, a5);}
	public void s_AddPetPoint(int a0, int a1, int a2, int a3, int a4, int a5){Send(ADDPETPOINT, a0, a1, a2, a3, a4, a5);}
	public void s_AddPoint(int a0, int a1, int a2, int a3, int a4){Send(ADDPOINT, a0, a1, a2, a3, a4);}
	public void s_ChangeFightMounts(int a0){Send(CHANGEFIGHTMOUNTS, a0);}
	public void s_ChangeFightPet(int a0){Send(CHANGEFIGHTPET, a0);}
	public void s_ChangeFollowPet(int a0){Send(CHANGEFOLLOWPET, a0);}
	public void s_ChangePetName(int a0, String s1){Send(CHANGEPETNAME, a0, s1);}
	public void s_ChangeZhen(int a0){Send(CHANGEZHEN, a0);}
	public void s_Check2Reply(int a0){Send(CHECK2REPLY, a0);}
	public void s_CheckReply(int a0){Send(CHECKREPLY, a0);}
	/**
	 * Sends four fields: VERSION, channel code, client id, and sMid or "".
	 */
	public void s_CheckVersion(){Send(CHECKVERSION, VERSION, GameVersion.QUDAO, XRecordFast.iClientID, sMid==null?"":sMid);}
	public void s_ClientExp(String s0){Send(CLIENTEXP, s0);}
	public void s_CreateRole(int a0, int a1, String s2, int a3, int a4){Send(CREATEROLE, a0, a1, s2, a3, a4);}
	public void s_CreateShop(String s0, int a1){Send(CREATESHOP, s0, a1);}
	public void s_DropGoods(int a0){Send(DROPGOODS, a0);}
	public void s_DropMounts(int a0){Send(DROPMOUNTS, a0);}
	public void s_DropPet(int a0){Send(DROPPET, a0);}
	public void s_FTChallenge(int a0, int a1, int a2){Send(FTCHALLENGE, a0, a1, a2);}
	public void s_FTOperate(int a0, int a1, int a2){Send(FTOPERATE, a0, a1, a2);}
	public void s_FeedMounts(int a0, int a1, int a2){Send(FEEDMOUNTS, a0, a1, a2);}
	/**
	 * The int[] goes out length-prefixed by Pack, so the receiver knows how many entries follow.
	 */
	public void s_FightOperate(int a0, int[] ia1){Send(FIGHTOPERATE, a0, ia1);}
	public void s_FriendOperate(int a0, int a1){Send(FRIENDOPERATE, a0, a1);}
	public void s_FuBen(int a0, int a1){Send(FUBEN, a0, a1);}
	public void s_FubenMallBuy(int a0, int a1, int a2){Send(FUBENMALLBUY, a0, a1, a2);}
	public void s_GetApply(int a0){Send(GETAPPLY, a0);}
	public void s_GetCodeReward(int a0, String s1){Send(GETCODEREWARD, a0, s1);}
	public void s_GetRandName(int a0){Send(GETRANDNAME, a0);}
	public void s_GetRoleList(int a0, int a1){Send(GETROLELIST, a0, a1);}
	public void s_GetSeverList(int a0){Send(GETSEVERLIST, a0);}
	public void s_GiveGoods(int a0, int a1, int a2, int a3){Send(GIVEGOODS, a0, a1, a2, a3);}
	public void s_IngotMall(int a0, int a1){Send(INGOTMALL, a0, a1);}
	public void s_IngotMallBuy(int a0, int a1, int a2){Send(INGOTMALLBUY, a0, a1, a2);}
	public void s_JJMounts(int a0){Send(JJMOUNTS, a0);}
	public void s_LandOperate(int a0, int a1, int a2, int a3){Send(LANDOPERATE, a0, a1, a2, a3);}
	public void s_LearnPetSkill(int a0, int a1){Send(LEARNPETSKILL, a0, a1);}
	public void s_Login(String s0, String s1){Send(LOGIN, s0, s1);}
	public void s_MoveGoods(int a0, int a1, int a2, int a3, int a4, int a5){Send(MOVEGOODS, a0, a1, a2, a3, a4, a5);}
	public void s_MyBuy(int a0, int a1, int a2, int a3){Send(MYBUY, a0, a1, a2, a3);}
	public void s_NpcShopBuy(int a0, int a1, int a2){Send(NPCSHOPBUY, a0, a1, a2);}
	public void s_OpenStore(int a0, int a1, int a2){Send(OPENSTORE, a0, a1, a2);}
	public void s_PetJJ(int a0, int a1, int a2){Send(PETJJ, a0, a1, a2);}
	public void s_PromptActivity(int a0, int a1){Send(PROMPTACTIVITY, a0, a1);}
	public void s_RecoverGoods(int a0){Send(RECOVERGOODS, a0);}
	public void s_Regist(String s0, String s1){Send(REGIST, s0, s1);}
	public void s_SeverEvent(int a0, int a1, int a2, int a3, int a4){Send(SEVEREVENT, a0, a1, a2, a3, a4);}
	public void s_StartGame(int a0){Send(STARTGAME, a0);}
	public void s_StartSell(int a0, int a1, int a2, String s3){Send(STARTSELL, a0, a1, a2, s3);}
	public void s_SwapEquipment(int a0){Send(SWAPEQUIPMENT, a0);}
	public void s_TeamOperate(int a0, int a1, int a2){Send(TEAMOPERATE, a0, a1, a2);}
	public void s_TeamOperateEx(int a0, int a1, int a2, String s3){Send(TEAMOPERATEEX, a0, a1, a2, s3);}
	/**
	 * Eleven ints in a fixed order; NearBy starts a trade with 0, the target rid, then nine zeros.
	 */
	public void s_Trade(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10){Send(TRADE, a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);}
	public void s_TrainMounts(int a0){Send(TRAINMOUNTS, a0);}
	public void s_UpgradeMe(int a0){Send(UPGRADEME, a0);}
	public void s_UseGoods(int a0, int a1, String s2){Send(USEGOODS, a0, a1, s2);}
	public void s_UseSkill(int a0, int a1, int a2, int a3, int a4, int a5, int a6){Send(USESKILL, a0, a1, a2, a3, a4, a5, a6);}
	public void s_WatchFight(int a0, int a1){Send(WATCHFIGHT, a0, a1);}
	public void s_WatchOn(int a0, int a1, int a2, String s3){Send(WATCHON, a0, a1, a2, s3);}
	public void s_changenick(String s0){Send(CHANGENICK, s0);}
	public void s_learnschoolskill(int a0, int a1){Send(LEARNSCHOOLSKILL, a0, a1);}
	public void s_proctitle(int a0, String s1){Send(PROCTITLE, a0, s1);}
	public void s_setflag(int a0, int a1, int a2){Send(SETFLAG, a0, a1, a2);}
	/** channel, text, then three link slots: type, eid, name, or 100 alone for an empty one */
	public void s_PublicChat(Object... a){Send(PUBLICCHAT, a);}
	/**
	 * Sends two ints, then the text.
	 */
	public void s_PrivateChat(int a0, int a1, String s2){Send(PRIVATECHAT, a0, a1, s2);}
}
