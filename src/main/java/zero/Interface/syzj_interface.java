/*
 * Wraps PaySdk login and payment for the game. On a successful login, the callback builds a
 * "mid_account" identifier, queues it with the token as message 1105, and pushes the loading
 * state. _Pay fills an OrderInfo from the static secret and pay-server strings set by
 * PublicInterface.OnReceive, together with the last server, the player's role id and the price.
 * Failure and error callbacks only print the code and message.
 */
package zero.Interface;

import android.os.Bundle;

import com.veltafen.app.paysdk.domain.OrderInfo;
import com.veltafen.app.paysdk.event.CallbackListener;
import com.veltafen.app.paysdk.util.PaySdk;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.me.GmMe;

public class syzj_interface {
	public static syzj_interface syzj = new syzj_interface();
	/**
	 * Both start as null until PublicInterface.OnReceive assigns them, and _Pay passes them on as
	 * they are.
	 */
	public static String sSecret,sPaySever;
	public syzj_interface(){
	}
	/**
	  * 充值的回调 
	  */
	 private final CallbackListener pay_callbackListener = new CallbackListener() {
	  @Override
	  public void onSucc(Bundle paramBundle) {
	   // A successful payment is only logged here; no game state changes.
	   double money = paramBundle.getDouble("money");
	   String info = "厂商回调  充值成功:" + money;
	   System.out.println(info);
	  }
	 
	  @Override
	  public void onFail(Bundle paramBundle) {
	   // Failed and errored payments are only printed; the game is not notified.
	   String code = paramBundle.getString("code");
	   String msg = paramBundle.getString("msg");
	   String info = "厂商回调  充值失败,code:" + code + ",msg:" + msg;
	   System.out.println(info);
	  }
	 
	  @Override
	  public void onError(Bundle paramBundle) {
	   String code = paramBundle.getString("code");
	   String msg = paramBundle.getString("msg");
	   String info = "厂商回调  充值出错,code:" + code + ",msg:" + msg;
	   System.out.println(info);
	  }
	 };
	 
	 /**
	  * 登录的回调 
	  */
	 private final CallbackListener login_callbackListener = new CallbackListener() {
	   @Override
	  public void onSucc(Bundle paramBundle) {
	   long mid = paramBundle.getLong("mid");
	   String account = paramBundle.getString("account");
	   String token=paramBundle.getString("cpAuthtoken");
	   String info = "厂商回调 登录成功,mid:" + mid + ",account:" + account;
	   System.out.println(info);
	   // The identifier joins mid and account with an underscore, so mid 42 with account "abc"
	   // gives "42_abc". The loading state is pushed right after the request is queued.
	   s_Login(mid+"_"+account, token);
	   XStat.x_stat.PushStat(XStat.GS_LOADING1);
	  }
	 
	  @Override
	  public void onFail(Bundle paramBundle) {
	   String code = paramBundle.getString("code");
	   String msg = paramBundle.getString("msg");
	   String info = "厂商回调  登录失败,code:" + code + ",msg:" + msg;
	   System.out.println(info);
	  }
	 
	  @Override
	  public void onError(Bundle paramBundle) {
	   String code = paramBundle.getString("code");
	   String msg = paramBundle.getString("msg");
	   String info = "厂商回调  登录出错,code:" + code + ",msg:" + msg;
	   System.out.println(info);
	   
	  }
	 };
	 
	/* 调用充值界面
 	 * @param price 充值的价格
 	 */
 	 public void _Pay(int price){
 		 OrderInfo orderInfo = new OrderInfo();
 		 orderInfo.setCpId(100098L);
 		 orderInfo.setCpSecretKey(sSecret);
 		 // The server id is "sever" followed by the last server number, so 3 gives "sever3"; the
 		 // role id is GmMe.me.iRid as a decimal string.
 		 orderInfo.setServerId( "sever"+XRecordFast.iLastSever );
 		 orderInfo.setRoleId(""+GmMe.me.iRid );
 		 orderInfo.setNotifyUrl(sPaySever);

 		 orderInfo.setCpExtInfo("qd5");
 		 orderInfo.setGameId(186L);
 		 orderInfo.setChannelId(1);
 		 orderInfo.setGameEdition("1");
 		 orderInfo.setQuota(true);
 		 // The price arrives from PublicInterface.iPayAmount through _Pay and is passed on
 		 // unchanged as the top-up amount.
 		 orderInfo.setTopupMoney(price);
 		 PaySdk.getInstance(PublicInterface.mMain).pay(orderInfo, pay_callbackListener);
 	 }
 
 	 
 	 
 	 /* 调用登录界面
 	  */
 	 public void _Login(){
 		//调用登录
 		 PaySdk.getInstance(PublicInterface.mMain).login(login_callbackListener);
 	 }
 	
	/**
	 * One 1024-byte buffer is reused for every login, and s_Login rewinds its offset to 0 before
	 * writing.
	 */
	PackageTools pls = new PackageTools(1024);
	public void s_Login(String mid,String token){
		pls.iOffset=0;
		pls.InsertString(mid);
		pls.InsertString(token);
		// InQueue receives the message id 1105, the number of bytes written (iOffset after both
		// strings) and the buffer.
		GmPlay.xntf.InQueue(1105, pls.iOffset, pls.databuf);
	}
}
