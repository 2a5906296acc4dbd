/*
 * Checks the shipped data package in src/main/assets with the program's own readers.
 * GameData.sSDTo is pointed at the package folder before each test and put back after it, so
 * DataEngine and the SD loaders read the package as if it had been copied out. The first test
 * checks the update manifest's sizes and MD5 sums, the version files and links between tables. The
 * second loads the animation sets and checks that each animation name in the Java sources, and
 * each name built from table values, exists in them.
 */
package engine.graphics;

import static org.junit.Assert.*;

import config.GameData;
import config.XDefine;

import engine.DataFast;
import engine.PackageTools;
import engine.data.DataEngine;
import engine.data.E_DATA;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped data package (src/main/assets) read by the program's own loaders, as the launch reads it. */
@RunWith(RobolectricTestRunner.class)
public class DataPackageTest {
	/**
	 * This is a relative path, so the tests need the module folder as their working directory.
	 */
	static final String PKG="src/main/assets/datapackage/";
	/**
	 * The eight facings, joined into names such as 站立_左上.
	 */
	static final String[] FACE8={"上","左上","左","左下","下","右下","右","右上"};
	/**
	 * Fight actions; each is looked up with a _左 and a _右 suffix.
	 */
	static final String[] FIGHT={"战斗站立","普通攻击","被攻击","防御","死亡过程","施法","死亡","逃跑","跑步"};
	String sd0;
	PackageTools p=new PackageTools(0);

	@Before public void sd() {
		new DataFast(RuntimeEnvironment.getApplication(),p);
		sd0=GameData.sSDTo;
		// the package as LeadPage copies it to the SD folder
		GameData.sSDTo=new File(PKG).getAbsolutePath()+"/";
	}

	@After public void back() {
		GameData.sSDTo=sd0;
	}

	/**
	 * Loads data/N.dat from under sSDTo and fails, naming the table, if it has no rows.
	 */
	DataEngine table(String n) {
		DataEngine d=new DataEngine(p,"data/"+n+".dat",true);
		assertTrue(n,d.iDataCount>0);
		return d;
	}

	@Test public void updaterFilesAndTables() throws Exception {
		// updatedetail.dat as LeadPage reads it from the assets: every file is there with its size and md5
		assertTrue(p.InitDataFromResFile("datapackage/updatedetail.dat"));
		// Manifest header: the version, an int that is skipped, then the folder and file counts.
		// Folder names follow, then each file's name, MD5 hex and size.
		int ver=p.GetNextInt();p.GetNextInt();
		int dirs=p.GetNextInt(),files=p.GetNextInt();
		for(int i=0;i<dirs;i++)assertTrue(new File(PKG+p.GetNextString()).isDirectory());
		MessageDigest md=MessageDigest.getInstance("MD5");
		for(int i=0;i<files;i++) {
			File f=new File(PKG+p.GetNextString());
			assertEquals(XDefine.toHexString(md.digest(Files.readAllBytes(f.toPath()))),p.GetNextString());
			assertEquals(f.getPath(),f.length(),p.GetNextInt());
		}
		// currentversion.dat must carry the same version as the manifest.
		assertTrue(p.InitDataFromSD(GameData.sSDTo+"currentversion.dat"));
		assertEquals(ver,p.GetNextInt());
		assertTrue(p.InitDataFromSD(GameData.sSDTo+"currentcheck.dat"));
		assertTrue(p.GetNextInt()>0);

		// school skills follow GameData's ids, each with a fight skill of its school behind it
		DataEngine skill=table("skill");
		for(int s=1;s<10;s++)for(int i=0;i<6;i++) {
			int mid=GameData.iSchoolSkillId[s][i];
			assertEquals(s,skill.intValue(mid,-1,2));
			assertEquals(1,skill.intValue(skill.intValue(mid,0,4),0,7));
		}
		for(int id:GameData.iGovSkillId)assertNotNull(skill.fdata(id));
		for(int id:GameData.iGovXiuId)assertNotNull(skill.fdata(id));
		// the map 1 <-> 2 links MyAI walks, and NPCs standing on map 1
		DataEngine cs=table("chuan_song"),npc=table("npc"),map=table("map");
		int links=0;
		// A link counts when column 1 is 0 and both maps it names, at columns 2 and 5, exist;
		// exactly two such links are expected.
		for(E_DATA e:cs.datas)if(e.intValue(1)==0&&map.fdata(e.intValue(2))!=null&&map.fdata(e.intValue(5))!=null)links++;
		assertEquals(2,links);
		int onMap1=0;
		for(E_DATA e:npc.datas)if(e.intValue(4)==1)onMap1++;
		assertTrue(onMap1>0);
		for(String n:new String[]{"goods","pet","mission","mounts","fuben","grow"})table(n);
		// a weapon goes in slot 2 and names its race (TeamOperate.ResetWeapon indexes the sets by it)
		assertEquals(0,table("goods").intValue(9,-1,19));
		assertEquals(2,table("goods").intValue(9,-1,16));
		assertTrue(new File(PKG+"maps/1.map").isFile());
	}

	Map<String,List<XAnima>> sets=new HashMap<String,List<XAnima>>();

	/**
	 * Loads one animation set from the assets or, with sd, from under sSDTo, and files it under a
	 * field name; several sets share a name, such as one per role.
	 */
	void load(String field,String path,boolean sd) {
		XAnima x=new XAnima(M3DFast.xm3f);
		assertTrue(path,x.LoadAnima(path,new PackageTools(0),sd));
		if(!sets.containsKey(field))sets.put(field,new ArrayList<XAnima>());
		sets.get(field).add(x);
	}

	/**
	 * Every set filed under field must know the name; an unknown name leaves iDelay at -1.
	 */
	void has(String field,String name) {
		for(XAnima x:sets.get(field))assertNotEquals(field+" "+name,-1,x.InitAnimaWithName(name,null).iDelay);
	}

	static String unescape(String s) {
		Matcher m=Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuffer b=new StringBuffer();
		while(m.find())m.appendReplacement(b,""+(char)Integer.parseInt(m.group(1),16));
		return m.appendTail(b).toString();
	}

	@Test public void everyAnimationTheCodeAsksIsThere() throws Exception {
		// the sets GmCanvas and GmPlay.InitAnimaAndData load
		load("local","localres/anima",false);
		load("back","back",false);
		String[][] one={{"ui","ui"},{"ui2","ui2"},{"ui3","ui3"},{"ui4","ui4"},{"nui1","uis/nui1"},{"nui2","uis/nui2"},
				{"nui3","uis/nui3"},{"nicon","skills/nicon"},{"ngoods","anima/ngoods"},{"face","anima/face"},
				{"head","anima/head"},{"skill","skill"},{"effect","effect"},{"grow","grow"},{"skills","skills/equip"}};
		for(String[] s:one)load(s[0],s[1],true);
		for(int i=0;i<6;i++) {
			load("newrole","nroles/role"+i,true);
			for(int j=0;j<10;j++)load("weap","nroles/role"+i+"/weap_"+i+"_"+j,true);
		}
		DataEngine pet=table("pet");
		for(int i=0;i<30;i++)load("pets",pet.intValue(i,0,2)==-1?"pet/1":"pet/"+i,true);
		for(int i=1;i<4;i++)for(int j=1;j<4;j++)load("nmounts"+j,"anima/nmounts/"+i+"/"+j,true);

		// names written in the code: xani_X.InitAnimaWithName("n"/DrawAnima(x,y,"n"), and controls built on xani_X
		Pattern call=Pattern.compile("xani_(\\w+)(?:\\[[^\\]]*\\])*\\s*\\.\\s*(?:InitAnimaWithName\\s*\\(|DrawAnima(?:Ex)?\\s*\\([^,;]*,[^,;]*,)\\s*\"([^\"]+)\"\\s*[,)]");
		// Matches a button or check box built on xani_NAME; the variable in group 1 is then
		// searched for InitButton/InitBox calls, whose literal names must be in set group 2.
		Pattern ctl=Pattern.compile("(\\w+)(?:\\[\\w*\\])?\\s*=\\s*new\\s+X(?:Button\\w*|CheckBox)\\s*\\(\\s*(?:GmPlay\\.)?xani_(\\w+)\\s*\\)");
		int n=0;
		List<Path> src=new ArrayList<Path>();
		try(Stream<Path> w=Files.walk(Paths.get("src/main/java"))){w.filter(f->f.toString().endsWith(".java")).forEach(src::add);}
		for(Path f:src) {
			String s=new String(Files.readAllBytes(f),"UTF-8");
			for(Matcher m=call.matcher(s);m.find();n++)has(m.group(1),unescape(m.group(2)));
			for(Matcher m=ctl.matcher(s);m.find();) {
				Matcher b=Pattern.compile("\\b"+m.group(1)+"(?:\\[\\w*\\])?\\s*\\.\\s*Init(?:Button|Box)\\s*\\(\\s*\"([^\"]+)\"\\s*\\)").matcher(s);
				for(;b.find();n++)has(m.group(2),unescape(b.group(1)));
			}
		}
		// More than 700 names must be checked, so patterns that stop matching the sources fail the
		// test instead of passing with nothing checked.
		assertTrue(n>700);

		// names the code builds: table icons and heads, the figures on the map and in a fight
		DataEngine goods=table("goods"),skill=table("skill"),npc=table("npc");
		for(E_DATA e:goods.datas)has("ngoods",goods.strValue(e.iDid,0,10));
		for(E_DATA e:pet.datas)has("head",pet.strValue(e.iDid,0,1));
		for(E_DATA e:npc.datas)has("head",npc.strValue(e.iDid,0,3));
		// Only skills with an id below 1101 are checked for an icon.
		for(E_DATA e:skill.datas)if(e.iDid<1101)has("nicon",skill.strValue(e.iDid,0,5));
		for(int i=0;i<6;i++)has("head","新头像"+i);
		for(String f:FACE8)for(String st:new String[]{"站立","跑步"}) {
			has("newrole",st+"_"+f);has("weap",st+"_"+f);has("weap","骑"+st+"_"+f);
			for(String part:new String[]{"","_前","_后","_左","_右"})has("newrole","骑"+st+"_"+f+part);
			for(int j=1;j<4;j++)has("nmounts"+j,j+"_"+st+"_"+f+"_身体");
		}
		for(String a:FIGHT)for(String side:new String[]{"_左","_右"}) {
			has("newrole",a+side);has("weap",a+side);has("pets",a+side);has("pets","变异_"+a+side);
		}
	}
}
