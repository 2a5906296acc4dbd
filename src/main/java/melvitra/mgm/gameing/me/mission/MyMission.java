package melvitra.mgm.gameing.me.mission;

import engine.PackageTools;
import engine.data.DataEngine;

/**
 * The player's current missions. de_mission (data/mission.dat) gives each mission's name in column
 * 1 of its main line; the server sends which missions the player has and the detail of each.
 */
public class MyMission {
	public static MyMission m = new MyMission();
	public static DataEngine de_mission;//任务数据
	public static int MAXMISSION = 20;

	public int iMissionCount;
	public int[] iMid = new int[MAXMISSION];//任务id
	public String[] sDetail = new String[MAXMISSION];//任务详情

	MyMission(){}

	public String GetName(int i){
		return de_mission.strValue(iMid[i], 0, 1);
	}
	/**
	 * 2070 任务界面, the whole list: {int mid (-1 ends)}*, at most MAXMISSION. A mission that was
	 * already listed keeps its detail; a new one has none until 2071 brings it.
	 */
	public void getmissionindex(PackageTools pls){
		int[] mids = new int[MAXMISSION];
		String[] details = new String[MAXMISSION];
		int n = 0;
		while (n < MAXMISSION){
			int mid = pls.GetNextInt();
			if (mid == -1)break;
			mids[n] = mid;
			int i = FindMission(mid);
			details[n] = i >= 0 ? sDetail[i] : "";
			n++;
		}
		iMid = mids;
		sDetail = details;
		iMissionCount = n;
	}
	/**
	 * 2071 任务详情: int mid, String detail (FormatString text). A mission not yet listed is added
	 * at the end.
	 */
	public void getmissiondetail(PackageTools pls){
		int mid = pls.GetNextInt();
		String detail = pls.GetNextString();
		int i = FindMission(mid);
		if (i < 0){
			if (iMissionCount >= MAXMISSION)return;
			i = iMissionCount++;
			iMid[i] = mid;
		}
		sDetail[i] = detail;
	}
	/**
	 * 2072 移除Mission: int mid. The missions after it move up one place.
	 */
	public void cleanclientmission(PackageTools pls){
		int i = FindMission(pls.GetNextInt());
		if (i < 0)return;
		for (;i < iMissionCount-1;i++){
			iMid[i] = iMid[i+1];
			sDetail[i] = sDetail[i+1];
		}
		iMissionCount--;
	}
	int FindMission(int mid){
		for (int i = 0;i < iMissionCount;i++){
			if (iMid[i] == mid)return i;
		}
		return -1;
	}
}
