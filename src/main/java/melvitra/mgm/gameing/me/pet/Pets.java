/*
 * Holds one pet's raw fields from the server and the combat values MyPets.CalcFightAtt derives
 * from them; iPid -1 marks an unused slot. bHaveSkill scans the eight skill ids in jn, and
 * copyfrom copies every field, the arrays element by element, so the copy shares no arrays with
 * the source.
 */
package melvitra.mgm.gameing.me.pet;

import engine.graphics.AnimaAction;

public class Pets {
    public int[] iBaseAtt = new int[5];
    public int cz;
    public int fl;
    public int iAddAtt;
    public int iAttack;
    public int iBaobao;
    public int iDefence;
    public int iExp;
    public int iFlag;
    public int iHp;
    public int iLev;
    public int iLife;
    public int iMaxHp;
    public int iMaxMp;
    public int iMp;
    public int iPid = -1;
    public int iSpeed;
    public int iSpirit;
    public int iStar;
    public int iTid;
    /**
     * Eight skill id slots; bHaveSkill returns true if any slot equals the queried id.
     */
    public int[] jn = new int[8];
    public int ll;
    public int mj;
    public int nl;
    public AnimaAction aa_body = new AnimaAction();
    public String sName = "";
    public int nut;
    public int tz;
    public int[] zz = new int[5];

    public boolean bHaveSkill(int sid) {
        for (int i = 0; i < 8; i++) {
            if (this.jn[i] == sid) {
                return true;
            }
        }
        return false;
    }

    public void copyfrom(Pets p) {
        this.iPid = p.iPid;
        this.iTid = p.iTid;
        this.iLife = p.iLife;
        this.iAddAtt = p.iAddAtt;
        this.iBaobao = p.iBaobao;
        this.iFlag = p.iFlag;
        this.iHp = p.iHp;
        this.iMp = p.iMp;
        this.iMaxHp = p.iMaxHp;
        this.iMaxMp = p.iMaxMp;
        this.iExp = p.iExp;
        this.iLev = p.iLev;
        for (int i = 0; i < 5; i++) {
            this.iBaseAtt[i] = p.iBaseAtt[i];
        }
        this.nut = p.nut;
        this.tz = p.tz;
        this.fl = p.fl;
        this.ll = p.ll;
        this.nl = p.nl;
        this.mj = p.mj;
        this.iSpirit = p.iSpirit;
        this.iAttack = p.iAttack;
        this.iDefence = p.iDefence;
        this.iSpeed = p.iSpeed;
        for (int i = 0; i < 5; i++) {
            this.zz[i] = p.zz[i];
        }
        this.cz = p.cz;
        for (int i = 0; i < 8; i++) {
            this.jn[i] = p.jn[i];
        }
        this.sName = p.sName;
        this.iStar = p.iStar;
        // The body animation goes through AnimaAction.copyfrom into this pet's own object.
        this.aa_body.copyfrom(p.aa_body);
    }
}
