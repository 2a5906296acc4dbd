/*
 * Keeps the player's pets in eight reusable slots and fills them from server packets read through
 * PackageTools. GetPets replaces the whole list, UpdateOnePet adds, refreshes or removes one pet,
 * and GetPetBaseAtt patches chosen sections of one pet; each of these finishes with CalcFightAtt
 * so the derived combat values match the raw fields. A slot whose iPid is -1 is empty, and
 * RemovePet keeps occupied slots packed at the front. Other code reaches the list through the
 * shared instance mp.
 */
package melvitra.mgm.gameing.me.pet;

import engine.PackageTools;
import engine.graphics.M3DFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.me.GmMe;

public class MyPets {
    /**
     * Bit masks tested against the flag byte in GetPetBaseAtt; each set bit means that section
     * follows in the packet, in the order the method reads them.
     */
    int RETPET_HPMPLIFE = 1;
    int RETPET_ATT = 2;
    int RETPET_SKILL = 4;
    int RETPET_ZZCZ = 8;
    int RETPET_EXPLEV = 16;
    int RETPET_OTHER = 128;
    /**
     * Single shared instance; the constructor is package-private, so outside code goes through
     * this field.
     */
    public static MyPets mp = new MyPets();
    public int iPetCount;
    M3DFast pm3f = M3DFast.xm3f;
    /**
     * Eight Pets objects created once in the constructor; slots are reused and marked empty with
     * iPid -1 instead of being set to null, so any slot can be read without a null check.
     */
    public Pets[] pets = new Pets[8];

    MyPets() {
        for (int i = 0; i < 8; i++) {
            this.pets[i] = new Pets();
        }
    }

    public Pets FindPet(int pid) {
        for (int i = 0; i < 8; i++) {
            // The -1 test keeps a lookup for -1 from matching an empty slot; returns null when no
            // occupied slot has this id.
            if (this.pets[i].iPid != -1 && pid == this.pets[i].iPid) {
                return this.pets[i];
            }
        }
        return null;
    }

    public Pets GetUseingPet() {
        for (int i = 0; i < 8; i++) {
            // Matches against the player's GmMe.me.iFightPid; returns null if no slot holds it.
            if (this.pets[i].iPid != -1 && GmMe.me.iFightPid == this.pets[i].iPid) {
                return this.pets[i];
            }
        }
        return null;
    }

    /**
     * Formats cz as thousandths with three decimals, each digit taken by a divide and modulo 10:
     * 1234 gives "1.234", 1050 gives "1.050".
     */
    public static String swapcz(int cz) {
        String s = "" + (cz / 1000) + ".";
        if (((cz / 100) % 10) == 0) {
            s = s + "0";
        } else {
            s = s + ((cz / 100) % 10);
        }
        if (((cz / 10) % 10) == 0) {
            s = s + "0";
        } else {
            s = s + ((cz / 10) % 10);
        }
        if (cz % 10 == 0) {
            return s + "0";
        }
        return s + (cz % 10);
    }

    public void RemovePet(int pid) {
        int i = 0;
        while (i < 8 && this.pets[i].iPid != pid) {
            i++;
        }
        if (i < 8) {
            // Shifts every later slot one place left and puts the removed object in the last slot
            // marked empty, so occupied slots stay contiguous and the array keeps eight distinct
            // objects. Example: removing C from [A,B,C,D,...] gives [A,B,D,...,C] with C emptied.
            Pets tmp = this.pets[i];
            while (i < 7) {
                this.pets[i] = this.pets[i + 1];
                i++;
            }
            this.pets[7] = tmp;
            this.pets[7].iPid = -1;
            this.iPetCount = 0;
            for (int k = 0; k < 8; k++) {
                if (this.pets[k].iPid > 0) {
                    this.iPetCount++;
                }
            }
        }
    }

    public boolean ProcTouch(int msg, int x, int y) {
        return false;
    }

    public void GetPetBaseAtt(PackageTools pls) {
        // Packet layout: pet id, a flag byte, then only the sections whose bits are set, in the
        // fixed order below. If no slot holds the id, the rest of the packet is left unread.
        int pid = pls.GetNextInt();
        int i = 0;
        while (i < 8 && this.pets[i].iPid != pid) {
            i++;
        }
        if (i < 8) {
            Pets ppet = this.pets[i];
            int flag = pls.GetNextByte();
            // Example: flag 17 (1 plus 16) reads HP, MP and life, then experience and level,
            // skipping attributes, skills and growth.
            if ((this.RETPET_HPMPLIFE & flag) != 0) {
                ppet.iHp = pls.GetNextShort();
                ppet.iMaxHp = pls.GetNextShort();
                ppet.iMp = pls.GetNextShort();
                ppet.iMaxMp = pls.GetNextShort();
                ppet.iLife = pls.GetNextShort();
            }
            if ((this.RETPET_ATT & flag) != 0) {
                for (int k = 0; k < 5; k++) {
                    ppet.iBaseAtt[k] = pls.GetNextShort();
                }
            }
            if ((this.RETPET_SKILL & flag) != 0) {
                for (int k = 0; k < 8; k++) {
                    ppet.jn[k] = pls.GetNextShort();
                }
            }
            if ((this.RETPET_ZZCZ & flag) != 0) {
                for (int k = 0; k < 5; k++) {
                    ppet.zz[k] = pls.GetNextShort();
                }
                ppet.cz = pls.GetNextShort();
            }
            if ((this.RETPET_EXPLEV & flag) != 0) {
                ppet.iExp = pls.GetNextInt();
                ppet.iLev = pls.GetNextShort();
            }
            // This overwrites the iMaxHp and iMaxMp just read with values computed from level,
            // attributes, zz and cz.
            CalcFightAtt(ppet);
        }
    }

    public void UpdateOnePet(PackageTools pls) {
        // rt 0 removes the pet with the following id, rt 1 adds or refreshes it, and any other
        // value reads nothing more and only recounts.
        int rt = pls.GetNextByte();
        if (rt == 0) {
            int pid = pls.GetNextInt();
            RemovePet(pid);
        } else if (rt == 1) {
            int pid = pls.GetNextInt();
            int i = 0;
            // First looks for an occupied slot with this id so a known pet is refreshed in place;
            // otherwise takes the first slot whose id is not positive.
            while (i < 8 && (this.pets[i].iPid <= 0 || this.pets[i].iPid != pid)) {
                i++;
            }
            if (i >= 8) {
                i = 0;
                while (i < 8 && this.pets[i].iPid > 0) {
                    i++;
                }
            }
            int j = i;
            this.pets[j].iPid = pid;
            this.pets[j].iTid = pls.GetNextShort();
            this.pets[j].sName = pls.GetNextString();
            this.pets[j].iLev = pls.GetNextShort();
            this.pets[j].iExp = pls.GetNextInt();
            this.pets[j].iHp = pls.GetNextShort();
            this.pets[j].iMp = pls.GetNextShort();
            this.pets[j].iLife = pls.GetNextShort();
            for (int k = 0; k < 5; k++) {
                this.pets[j].iBaseAtt[k] = pls.GetNextShort();
            }
            for (int k = 0; k < 5; k++) {
                this.pets[j].zz[k] = pls.GetNextShort();
            }
            this.pets[j].cz = pls.GetNextShort();
            for (int k = 0; k < 8; k++) {
                this.pets[j].jn[k] = pls.GetNextShort();
            }
            this.pets[j].iAddAtt = pls.GetNextByte();
            this.pets[j].iBaobao = pls.GetNextByte();
            this.pets[j].iFlag = pls.GetNextShort();
            // Bit 2 of iBaobao selects the second animation name; the animation set is
            // GmPlay.xani_pets indexed by the type id.
            if ((this.pets[j].iBaobao & 2) == 0) {
                GmPlay.xani_pets[this.pets[j].iTid].InitAnimaWithName("站立_右下", this.pets[j].aa_body);
            } else {
                GmPlay.xani_pets[this.pets[j].iTid].InitAnimaWithName("变异_站立_右下", this.pets[j].aa_body);
            }
            CalcFightAtt(this.pets[j]);
        }
        this.iPetCount = 0;
        for (int i = 0; i < 8; i++) {
            if (this.pets[i].iPid > 0) {
                this.iPetCount++;
            }
        }
    }

    public void GetPets(PackageTools pls) {
        for (int i = 0; i < 8; i++) {
            // Clears every slot before reading, so pets absent from the packet disappear.
            this.pets[i].iPid = -1;
        }
        // The list is read only when the leading byte is 2; otherwise every slot stays empty.
        if (pls.GetNextByte() != 2) {
            return;
        }
        int j = 0;
        while (true) {
            int pid = pls.GetNextInt();
            // Records follow one after another until an id of -1 ends the list; the number read
            // becomes iPetCount.
            if (pid != -1) {
                this.pets[j].iPid = pid;
                this.pets[j].iTid = pls.GetNextShort();
                this.pets[j].sName = pls.GetNextString();
                this.pets[j].iLev = pls.GetNextShort();
                this.pets[j].iExp = pls.GetNextInt();
                this.pets[j].iHp = pls.GetNextShort();
                this.pets[j].iMp = pls.GetNextShort();
                this.pets[j].iLife = pls.GetNextShort();
                for (int k = 0; k < 5; k++) {
                    this.pets[j].iBaseAtt[k] = pls.GetNextShort();
                }
                for (int k = 0; k < 5; k++) {
                    this.pets[j].zz[k] = pls.GetNextShort();
                }
                this.pets[j].cz = pls.GetNextShort();
                for (int k = 0; k < 8; k++) {
                    this.pets[j].jn[k] = pls.GetNextShort();
                }
                this.pets[j].iAddAtt = pls.GetNextByte();
                this.pets[j].iBaobao = pls.GetNextByte();
                this.pets[j].iFlag = pls.GetNextShort();
                if ((this.pets[j].iBaobao & 2) == 0) {
                    GmPlay.xani_pets[this.pets[j].iTid].InitAnimaWithName("站立_右下", this.pets[j].aa_body);
                } else {
                    GmPlay.xani_pets[this.pets[j].iTid].InitAnimaWithName("变异_站立_右下", this.pets[j].aa_body);
                }
                CalcFightAtt(this.pets[j]);
                j++;
            } else {
                this.iPetCount = j;
                return;
            }
        }
    }

    public static void CalcFightAtt(Pets ppet) {
        // iStar counts consecutive set bits of iBaobao starting at 4: with 4 and 8 set but 16
        // clear it is 2, and with all of 4 through 64 set it is 5.
        if ((ppet.iBaobao & 4) == 0) {
            ppet.iStar = 0;
        } else if ((ppet.iBaobao & 8) == 0) {
            ppet.iStar = 1;
        } else if ((ppet.iBaobao & 16) == 0) {
            ppet.iStar = 2;
        } else if ((ppet.iBaobao & 32) == 0) {
            ppet.iStar = 3;
        } else if ((ppet.iBaobao & 64) == 0) {
            ppet.iStar = 4;
        } else {
            ppet.iStar = 5;
        }
        // nut is the points granted by level, iAddAtt and stars minus those already in the five
        // base attributes, plus 50 when bit 1 of iBaobao is set. Example: level 10, iAddAtt 0, no
        // stars and a base total of 40 give 50 - 40 = 10.
        int i = (ppet.iLev * 5) + ppet.iAddAtt + (ppet.iStar * 25);
        int j = ppet.iBaseAtt[0] + ppet.iBaseAtt[1] + ppet.iBaseAtt[2] + ppet.iBaseAtt[3] + ppet.iBaseAtt[4];
        ppet.nut = i - j;
        if ((ppet.iBaobao & 1) != 0) {
            ppet.nut += 50;
        }
        // Each attribute adds 10, the level and five per star to its base value.
        int tz = ppet.iBaseAtt[0] + 10 + ppet.iLev + (ppet.iStar * 5);
        int fl = ppet.iBaseAtt[1] + 10 + ppet.iLev + (ppet.iStar * 5);
        int ll = ppet.iBaseAtt[2] + 10 + ppet.iLev + (ppet.iStar * 5);
        int nl = ppet.iBaseAtt[3] + 10 + ppet.iLev + (ppet.iStar * 5);
        int mj = ppet.iBaseAtt[4] + 10 + ppet.iLev + (ppet.iStar * 5);
        int cz = ppet.cz;
        // Stats are built in thousandths and rounded below. Example: level 10, zz[0] 1200, tz 30
        // and cz 1000 give 12000 + 180000 = 192000, which rounds to 192.
        ppet.iMaxHp = (ppet.iLev * ppet.zz[0]) + (tz * cz * 6);
        ppet.iMaxMp = (ppet.iLev * ppet.zz[1]) + (fl * cz * 6);
        ppet.iSpirit = (ppet.iLev * (ppet.zz[1] + 1640) * (cz + 1000)) / 7500 + (tz * 300) + (fl * 700) + (ll * 400) + (nl * 200);
        ppet.iSpeed = ppet.zz[4] * mj;
        ppet.iAttack = ((ppet.iLev * ppet.zz[2]) * (ppet.cz + 1400)) / 750 + (ppet.cz * ll);
        ppet.iDefence = ((ppet.iLev * ppet.zz[3]) * (ppet.cz + 633)) / 750 + ((ppet.cz * nl) * 4) / 3;
        // Because the checks are else-if, only the highest skill of each chain adds its bonus;
        // with both 212 and 210 learned, only level*1800 is added.
        if (ppet.bHaveSkill(212)) {
            ppet.iDefence += ppet.iLev * 1800;
        } else if (ppet.bHaveSkill(211)) {
            ppet.iDefence += ppet.iLev * 1200;
        } else if (ppet.bHaveSkill(210)) {
            ppet.iDefence += ppet.iLev * 600;
        }
        if (ppet.bHaveSkill(215)) {
            ppet.iAttack += ppet.iLev * 1500;
        } else if (ppet.bHaveSkill(214)) {
            ppet.iAttack += ppet.iLev * 1000;
        } else if (ppet.bHaveSkill(213)) {
            ppet.iAttack += ppet.iLev * 500;
        }
        ppet.tz = tz;
        ppet.fl = fl;
        ppet.ll = ll;
        ppet.nl = nl;
        ppet.mj = mj;
        // Adding 500 before dividing by 1000 rounds half up for non-negative values.
        ppet.iMaxHp = (ppet.iMaxHp + 500) / 1000;
        ppet.iMaxMp = (ppet.iMaxMp + 500) / 1000;
        ppet.iSpirit = (ppet.iSpirit + 500) / 1000;
        ppet.iAttack = (ppet.iAttack + 500) / 1000;
        ppet.iDefence = (ppet.iDefence + 500) / 1000;
        ppet.iSpeed = (ppet.iSpeed + 500) / 1000;
        // A pet with no HP left is refilled to full HP and MP; afterwards both are clamped to the
        // new maximums.
        if (ppet.iHp <= 0) {
            ppet.iHp = ppet.iMaxHp;
            ppet.iMp = ppet.iMaxMp;
        }
        if (ppet.iHp > ppet.iMaxHp) {
            ppet.iHp = ppet.iMaxHp;
        }
        if (ppet.iMp > ppet.iMaxMp) {
            ppet.iMp = ppet.iMaxMp;
        }
    }

    public void CalcAll() {
        for (int i = 0; i < 8; i++) {
            if (this.pets[i].iPid != -1) {
                CalcFightAtt(this.pets[i]);
            }
        }
    }
}
