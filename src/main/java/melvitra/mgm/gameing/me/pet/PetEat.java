/*
 * Modal screen for choosing an item to give a pet. Open pushes the GS_PETEAT state and then hands
 * the pet to the state now on top, so the push must come first. Draw lists the item group
 * MyGoods.mg.goods[2]; a touch picks an item into lockgoods, the confirm button is shown and
 * handled only while an item is picked, and confirming sends s_LearnPetSkill with the pet id and
 * item id and closes the screen.
 */
package melvitra.mgm.gameing.me.pet;

import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.me.goods.Goods;
import melvitra.mgm.gameing.me.goods.GoodsDraw;
import melvitra.mgm.gameing.me.goods.MyGoods;

public class PetEat extends BaseClass {
    XAnima pani;
    Goods lockgoods;
    XButtonEx2 btn_learn;
    M3DFast pm3f;
    public Pets lpet;
    int iH;
    int iW;
    int iX;
    int iY;

    public PetEat(XAnima ani) {
        this.pani = ani;
        this.pm3f = ani.pm3f;
        // Centres a 490 by 512 panel; the button sits 30 pixels in from its lower right corner.
        this.iW = 490;
        this.iH = 512;
        this.iX = (GmConfig.SCRW - this.iW) / 2;
        this.iY = (GmConfig.SCRH - this.iH) / 2;
        this.btn_learn = new XButtonEx2(GmPlay.xani_nui2);
        this.btn_learn.InitButton("按钮1_110");
        this.btn_learn.sName = "食用";
        this.btn_learn.Move(this.iX + this.iW - 110 - 30, this.iY + this.iH - 52 - 30, 110, 52);
        this.lockgoods = null;
    }

    public static void Open(Pets p) {
        XStat.x_stat.PushStat(XStat.GS_PETEAT);
        ((PetEat) XStat.x_stat.LastStat(0)).lpet = p;
    }

    @Override // engine.BaseClass
    public void Draw() {
        DrawMode.new_bigframe(this.iX, this.iY, this.iW, this.iH);
        M3DFast.xm3f.DrawTextEx(this.iX + 30, this.iY + 30, "选择仙露，仙桃，丹药或烹饪", -16761257, 30, 101, 1.0f, 1.0f, 0, 0, 0);
        GoodsDraw.new_DrawGoods(this.iX + 30, this.iY + 30 + 30 + 15, MyGoods.mg.goods[2], null, null);
        if (this.lockgoods != null) {
            GoodsDraw.new_DrawRect(this.iX + 30, this.iY + 30 + 30 + 15, MyGoods.mg.goods[2], this.lockgoods, 0);
            this.btn_learn.Draw();
        }
        if (GoodsDraw.bShowDetail()) {
            GoodsDraw.new_DrawDetail(null, -1, -1, 0);
        }
    }

    @Override // engine.BaseClass
    public boolean ProcTouch(int msg, int x, int y) {
        if (this.lockgoods != null && this.btn_learn.ProcTouch(msg, x, y)) {
            if (this.btn_learn.bCheck()) {
                // Sends the request, then pops this screen off the state stack.
                GmProtocol.pt.s_LearnPetSkill(this.lpet.iPid, this.lockgoods.iGid);
                XStat.x_stat.PopStat(1);
            }
            return true;
        }
        // Every touch the button does not take re-picks the item, so touching outside the item
        // grid can clear the selection.
        this.lockgoods = GoodsDraw.new_LockGoods(x, y, this.iX + 30, this.iY + 30 + 30 + 15, MyGoods.mg.goods[2], msg);
        GoodsDraw.NoMove();
        // Releasing a touch outside the panel closes the screen.
        if (msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, this.iX, this.iY, this.iW, this.iH)) {
            XStat.x_stat.PopStat(1);
            return false;
        }
        return false;
    }
}
