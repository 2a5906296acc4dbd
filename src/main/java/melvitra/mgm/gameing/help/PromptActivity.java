/*
 * Renders a four-page modal panel and routes its touches. Open decodes a server packet into
 * per-task progress entries, reward tiers and calendar fields, and either pushes this panel onto
 * the XStat stack or reuses it if it is already on top. Draw frames the panel and its page tabs,
 * dispatches on iPage to Draw_0, Draw_1, Draw_2 or Draw_3, and then draws the reward popup on top
 * when iShowGet holds a valid tier. ProcTouch changes iPage, iWeek, iBtn3 and the per-page
 * selection indices, calls InitBtnAnima to rebuild btn_list whenever the page or sub-selection
 * changes, and sends claim and sign-in requests through GmProtocol. btn_list is shared by pages 0,
 * 1 and 3, so its contents match only the page and sub-selection that last called InitBtnAnima.
 */
package melvitra.mgm.gameing.help;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx1;
import engine.control.XButtonEx2;
import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.TouchManager;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.frame.EasyMessage;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.MyAttFrame;

import mgm.newmainmenu.StarEffect;

/**
 * All panel state lives in instance fields. The only static mutable state is the two lazily
 * created frame animations and the sign-in milestone tables, which every instance shares.
 */
public class PromptActivity extends BaseClass {
    /**
     * One pair per page tab, indexed by iPage. Draw passes the two strings of a pair to
     * new_lableword2 as the two characters stacked on that tab.
     */
    static String[][] _ALable = {new String[]{"活", "跃"}, new String[]{"活", "动"}, new String[]{"签", "到"}, new String[]{"玩", "法"}};
    /**
     * Indexed as [group][row][0 = button animation name, 1 = detail text]. Group 0 feeds page 0,
     * group 1 feeds page 1 (rows are chosen through exts[0]), and groups 2 to 4 feed page 3's
     * sub-lists as iBtn3 + 1. The rows in groups 0 to 4 number 12, 8, 9, 12 and 9. InitBtnAnima
     * hard-codes the counts 12, 9, 12 and 9 and always reads rows 0 to 7 of group 1, so it must be
     * updated if a row is added or removed. Detail text carries #e and #c codes that FormatString
     * interprets.
     */
    public static String[][][] _ADetail = {{{"\u5e08\u95e8\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e10\u7ea7\u52a0\u5165\u95e8\u6d3e\u540e\uff0c\u627e\u95e8\u6d3e\u5e08\u5085\u9886\u53d6\u4efb\u52a1\uff0c\u6bcf\u5929\u7684\u524d\u4e24\u8f6e\uff08VIP\u4e09\u8f6e\uff09\u4efb\u52a1\u83b7\u5f97\u53cc\u500d\u5956\u52b1\u3002"},
            {"\u4e3a\u6c11\u9664\u5bb3",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e\u5728[\u897f\u9633\u57ce\u5b88\u536b]\u5904\u9886\u53d6\uff0c\u4efb\u52a1\u5b8c\u6210\u540e\u4f1a\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u968f\u673a\u5956\u52b1\u85cf\u5b9d\u56fe\u548c\u5546\u57ce\u9053\u5177\u3002"},
            {"\u6bcf\u65e5\u8d5b\u8dd1",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e\u5728[\u4e34\u6dc4\u57ce]\u7684[\u7530\u5fcc]\u5904\u9886\u53d6\uff0c\u5b8c\u6210\u53ef\u83b7\u5f97\u5927\u91cf\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u83b7\u5f97\u4e00\u4e2a\u4e09\u7ea7\u8349\u836f\u3002\u6bcf\u5929\u524d\u5341\u540d\u66f4\u80fd\u989d\u5916\u83b7\u5f97\u9053\u5177\u5956\u52b1\u3002#e\u4efb\u52a1\u53ef\u81ea\u52a8\u5bfb\u8def\u5b8c\u6210"},
            {"\u62a4\u6cd5\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728[\u54b8\u9633]\u7684[\u5546\u9785]\u5904\u9886\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\uff0c10\u6b21\u4e3a\u4e00\u8f6e\uff0c\u5b8c\u6210\u6bcf\u8f6e\u7684\u7b2c\u5341\u6b21\u4efb\u52a1\u53ef\u83b7\u5f97\u5236\u4f5c\u88c5\u5907\u7684\u6750\u6599\u3002"},
            {"\u8ffd\u6355\u5f3a\u76d7",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u53ef\u4ee5\u5728[\u65b0\u624b\u6751]\u7684[\u683e\u5343\u76db]\u5904\u9886\u53d6\u8ffd\u6355\u5f3a\u76d7\u4efb\u52a1\uff0c\u8981\u6c42\u81f3\u5c113\u4eba\u7ec4\u961f\u624d\u80fd\u9886\u53d6\uff0c\u5b8c\u6210\u83b7\u53d6\u7ecf\u9a8c\u91d1\u94b1\u5956\u52b1\uff0c10\u6b21\u4e3a\u4e00\u8f6e\uff0c\u7b2c10\u6b21\u961f\u957f\u5fc5\u5b9a\u83b7\u5f97\u88c5\u5907\u5236\u9020\u56fe\u7eb8\uff0c\u5176\u4ed6\u961f\u5458\u6709\u51e0\u7387\u83b7\u5f97\u9053\u5177\u5956\u52b1\u3002"},
            {"\u64c2\u53f0\u5207\u78cb",
            "\u5728\u897f\u9633\u57ce\u4e2d\u95f4\u7684\u64c2\u53f0\uff0c\u8ddf\u5176\u4ed6\u73a9\u5bb6\u5207\u78cb\u4e00\u4e0b\uff0c\u4e0d\u7ba1\u8f93\u8d62\u90fd\u4f1a\u83b7\u5f972\u70b9\u6d3b\u8dc3\u54e6\u3002"},
            {"\u624b\u827a\u4efb\u52a1",
            "\u5728\u90e2\u57ce\u7684\u94c1\u5320\u63a5\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u4efb\u52a1\u540e\u4f1a\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\uff0c\u4ee5\u53ca\u9ad8\u719f\u7ec3\u7684\u6253\u9020\u624b\u827a\uff01"},
            {"\u62bc\u9556\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u53ef\u524d\u5f80[\u4e34\u6dc4\u57ce]\u627e[\u7a0b\u9556\u5934]\u9886\u53d6\u62bc\u9556\u4efb\u52a1\uff0c\u5b8c\u6210\u83b7\u5f97\u5927\u91cf\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u4e00\u5b9a\u51e0\u7387\u83b7\u53d6\u9635\u6cd5\u4e66\uff0c\u8fd8\u6709\u53ef\u80fd\u83b7\u5f97\u7ea2\u5305\uff08#cff0000\u91cc\u9762\u6709200\u5143\u5b9d\u54e6#o\uff09\u3002"},
            {"\u6d88\u706d\u5c71\u8d3c",
            "\u4eba\u7269\u7b49\u7ea7>=30\u7ea7#e\u6bcf\u5929\u6574\u70b9\uff0c\u5728\u968f\u673a\u91ce\u5916\u5730\u56fe\u5237\u51fa10\u53ea\u5c71\u8d3c\uff0c\u81f3\u5c113\u4eba\u7ec4\u961f\u624d\u80fd\u4e0e\u5c71\u8d3c\u6218\u6597\uff0c\u6253\u8d25\u5c71\u8d3c\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u8f83\u5927\u51e0\u7387\u83b7\u5f97\u85cf\u5b9d\u56fe\u3002"},
            {"\u5e2e\u6d3e\u9752\u9f99",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728[\u90e2\u57ce]\u7684[\u5e2e\u6d3e\u603b\u7ba1]\u5904\u52a0\u5165\u5e2e\u6d3e\uff0c\u8fdb\u5165\u5e2e\u6d3e\u9886\u5730\uff0c\u5728\u5e2e\u6d3e\u7684\u9886\u5730\u91cc\u9762\u53bb\u627e\u9752\u9f99\u5802\u603b\u7ba1\uff0c\u9886\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u4efb\u52a1\u53ef\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u3001\u91d1\u94b1\u548c\u5e2e\u8d21"},
            {"\u5e2e\u6d3e\u7384\u6b66",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728\u5e2e\u6d3e\u7684\u9886\u5730\u91cc\u9762\u53bb\u627e\u7384\u6b66\u5802\u603b\u7ba1\uff0c\u9886\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u4efb\u52a1\u53ef\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u3001\u91d1\u94b1\u548c\u5e2e\u8d21\uff08\u5e2e\u8d21\u53ef\u5728\u5b66\u9662\u70b9\u5e2e\u6d3e\u4fee\u70bc\uff09"},
            {"\u5e2e\u6d3e\u6731\u96c0",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728\u5e2e\u6d3e\u7684\u9886\u5730\u91cc\u9762\u53bb\u627e\u6731\u96c0\u5802\u603b\u7ba1\uff0c\u9886\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u4efb\u52a1\u53ef\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u3001\u91d1\u94b1\u548c\u5e2e\u8d21\uff0c\u5728\u7b2c10\u6b21\u5e76\u80fd\u83b7\u53d6\u4e39\u65b9\uff0c\u662f\u70bc\u4e39\u7684\u5fc5\u5907\u54c1\u3002"}},
            {{"\u95e8\u6d3e\u95ef\u5173",
            "\u6bcf\u5468\u4e8c20:00\u70b9\u5728[\u54b8\u9633]\u6216[\u4e34\u6dc4]\u7684[\u95e8\u6d3e\u6d3b\u52a8\u4f7f\u8005]\u5904\u9886\u53d6\u4efb\u52a1\uff0c\u7136\u540e\u6839\u636e\u4efb\u52a1\u6311\u6218\u95e8\u6d3e\u62a4\u536b\u3002\u6bcf\u95ef\u8fc7\u4e00\u5173\u90fd\u6709\u4e30\u539a\u7684\u5956\u52b1\uff0c\u95ef\u5173\u901f\u5ea6\u6700\u5feb\u7684\u961f\u4f0d\u66f4\u6709\u9ad8\u7b49\u7ea7\u7a00\u6709\u5b9d\u77f3\u9886\u53d6\u3002"},
            {"\u4fdd\u536b\u897f\u9633",
            "\u6bcf\u5468\u4e0920:00\u70b9\u5728\u5927\u79b9\u6c34\u9053\uff0c\u5e73\u539f\u5c71\u9675\uff0c\u51fd\u8c37\u5173\uff0c\u592a\u884c\u5c71\u56db\u4e2a\u5730\u56fe\u5237\u65b0\u602a\u7269\u5411\u897f\u9633\u57ce\u8fdb\u653b\uff0c\u73a9\u5bb6\u963b\u6321\u602a\u7269\uff0c\u963b\u6b62\u602a\u7269\u8fdb\u5165\u897f\u9633\u57ce\uff0c\u6253\u8d25\u602a\u7269\u4f1a\u83b7\u5f97\u4e30\u539a\u7684\u5956\u52b1\uff0c\u4fdd\u536b\u897f\u9633\u57ce\u6210\u529f\uff0c\u5728\u897f\u9633\u57ce\u66f4\u6709\u7a00\u6709\u5b9d\u7bb1\u51fa\u73b0\u3002"},
            {"\u6bd4\u6b66\u5927\u4f1a",
            "\u6bcf\u5468\u4e94\u4e2d\u534812\u70b9~\u5468\u516d\u4e2d\u534812\u70b9\uff0c\u73a9\u5bb6\u53ef\u4ee5\u5728[\u54b8\u9633]\u7684[\u6bd4\u6b66\u63a5\u5f15\u4eba]\u62a5\u540d\uff0c\u5468\u516d\u548c\u5468\u65e5\u4e0b\u534813\u70b9~15\u70b9\u4e4b\u95f4\u5206\u522b\u8fdb\u884c\u4e24\u573a\u6bd4\u6b66\uff0c\u6bd4\u6b66\u83b7\u80dc\u65b9\u53ef\u9886\u53d6\u5b9d\u7bb1\uff0c\u5373\u4f7f\u5931\u8d25\u4e5f\u6709\u5176\u4ed6\u4e30\u539a\u5956\u52b1"},
            {"\u5e2e\u6d3e\u4e4b\u6218",
            "\u6bcf\u5468\u4e94\uff0c\u5468\u516d\uff0c\u5468\u65e5\u768419\u70b9~20\u70b9\u5728[\u54b8\u9633]\u7684[\u5e2e\u6218\u63a5\u5f15\u5148\u950b]\u5904\u8fdb\u5165\u5e2e\u6218\u573a\u5730\uff08\u5e2e\u4e3b\u9700\u63d0\u524d\u62a5\u540d\uff09\uff0c\u83b7\u80dc\u5e2e\u6d3e\u7684\u6210\u5458\u5c06\u4f1a\u83b7\u5f97100\u70b9\u5e2e\u8d21\u548c\u5927\u91cf\u7ecf\u9a8c\uff0c\u5e76\u5728\u5e2e\u6218\u573a\u5730\u5185\u5237\u51fa\u5927\u91cf\u5b9d\u7bb1"},
            {"\u5c01\u5370\u53d4\u53d4",
            "\u5728\u6316\u5b9d\u65f6\uff0c\u6709\u4e00\u5b9a\u51e0\u7387\u6316\u51fa\u5996\u602a\u53d4\u53d4\uff0c\u73a9\u5bb6\u7ec4\u961f\u53bb\u5c01\u5370\u5996\u602a\u53d4\u53d4\uff0c\u4f1a\u83b7\u5f97\u7a00\u6709\u7684\u5b9d\u77f3\u548c\u5927\u91cf\u7684\u7ecf\u9a8c\u91d1\u94b1\u3002"},
            {"\u6311\u6218\u56a3\u5f20",
            "\u6bcf\u5929\u7cfb\u7edf\u4f1a\u5728\u57ce\u5e02\u4e2d\u5237\u65b0\u51fa4\u79cd\u56a3\u5f20\u5996\u602a\uff08\u6709\u70b9\u56a3\u5f20\u3001\u6bd4\u8f83\u56a3\u5f20\u3001\u5f88\u56a3\u5f20\u3001\u592a\u56a3\u5f20\uff09\u6bcf\u79cd\u602a\u7269\u6bcf\u5929\u53ef\u6311\u6218\u4e00\u6b21\uff0c\u6311\u6218\u6210\u529f\uff0c\u6709\u51e0\u7387\u83b7\u53d6\u4e30\u539a\u7684\u5956\u52b1\uff08\u5982\u9ad8\u7ea7\u5ba0\u7269\u6280\u80fd\u5305\uff09"},
            {"\u6218\u961f\u7ade\u6280",
            "\u5728[\u54b8\u9633]\u7684[\u795e\u5a01\u5c06\u519b]\u5904\u521b\u5efa\u6218\u961f\u540e\uff0c\u6218\u961f\u961f\u957f\u53ef\u4ee5\u6311\u6218\u6bd4\u81ea\u5df1\u6392\u540d\u9ad8\u7684\u6218\u961f\uff0c\u6311\u6218\u80dc\u5229\u53ef\u4ee5\u63d0\u5347\u6218\u961f\u6392\u540d\u3002\u6392\u540d\u8d8a\u9760\u524d\uff0c\u6218\u961f\u6bcf\u65e5\u58f0\u671b\u589e\u957f\u8d8a\u591a"},
            {"\u8dd1\u73af",
            "\u73a9\u5bb6\u5728\u90e2\u57ce\u7684\u5409\u7965\u5904\u9886\u53d6\u8dd1\u73af\u4efb\u52a1\uff0c\u5b8c\u6210\u8dd1\u73af\u4efb\u52a1\u53ef\u83b7\u5f97\u76f8\u5e94\u7b49\u7ea7\u7684\u88c5\u5907\u56fe\u7eb8\u3002"}},
            {{"\u5e08\u95e8\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e10\u7ea7\u52a0\u5165\u95e8\u6d3e\u540e\uff0c\u627e\u95e8\u6d3e\u5e08\u5085\u9886\u53d6\u4efb\u52a1\uff0c\u6bcf\u5929\u7684\u524d\u4e24\u8f6e\uff08VIP\u4e09\u8f6e\uff09\u4efb\u52a1\u83b7\u5f97\u53cc\u500d\u5956\u52b1\u3002"},
            {"\u4e3a\u6c11\u9664\u5bb3",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e\u5728[\u897f\u9633\u57ce\u5b88\u536b]\u5904\u9886\u53d6\uff0c\u4efb\u52a1\u5b8c\u6210\u540e\u4f1a\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u968f\u673a\u5956\u52b1\u85cf\u5b9d\u56fe\u548c\u5546\u57ce\u9053\u5177\u3002"},
            {"\u6bcf\u65e5\u8d5b\u8dd1",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e\u5728[\u4e34\u6dc4\u57ce]\u7684[\u7530\u5fcc]\u5904\u9886\u53d6\uff0c\u5b8c\u6210\u83b7\u5f97\u5927\u91cf\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u83b7\u5f97\u4e00\u4e2a\u4e09\u7ea7\u8349\u836f\u3002\u6bcf\u5929\u524d\u5341\u540d\u66f4\u80fd\u989d\u5916\u83b7\u5f97\u9053\u5177\u5956\u52b1\u3002#e\u4efb\u52a1\u53ef\u81ea\u52a8\u5bfb\u8def\u5b8c\u6210"},
            {"\u4e16\u754c\u62a2\u7b54",
            "\u4eba\u7269\u7b49\u7ea7>=10\u7ea7#e\u6bcf\u9694\u4e00\u6bb5\u65f6\u95f4\uff0c\u7cfb\u7edf\u4f1a\u53d1\u51fa\u4e00\u9053\u9898\u76ee\uff0c\u53ef\u5728\u4e16\u754c\u9891\u9053\u56de\u7b54\uff0c\u6700\u5148\u7b54\u5bf9\u7684\u4e24\u540d\u73a9\u5bb6\u5404\u83b7\u5f97\u4e00\u9897\u5b9d\u77f3\uff0c\u5e76\u4ece\u524d\u4e8c\u5341\u540d\u7b54\u5bf9\u7684\u73a9\u5bb6\u4e2d\u62bd\u53d64\u540d\u7ed9\u4e8866666\u94dc\u5e01\u5956\u52b1"},
            {"\u667a\u8005\u7b54\u9898",
            "\u65e0\u7b49\u7ea7\u8981\u6c42#e\u5728\u5404\u57ce\u5e02\uff0c\u6bcf\u9694\u4e00\u6bb5\u65f6\u95f4\u4f1a\u968f\u673a\u51fa\u73b0\u4e00\u4e2a\u667a\u8005\uff0c\u7b2c\u4e00\u4e2a\u7b54\u5bf9\u667a\u8005\u95ee\u9898\u7684\u4eba\u53ef\u83b7\u5f97\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u4e00\u5b9a\u51e0\u7387\u83b7\u5f97\u4e00\u9897\u5b9d\u77f3"},
            {"\u62bc\u9556\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u53ef\u524d\u5f80[\u4e34\u6dc4\u57ce]\u627e[\u7a0b\u9556\u5934]\u9886\u53d6\u62bc\u9556\u4efb\u52a1\uff0c\u5b8c\u6210\u83b7\u5f97\u5927\u91cf\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u4e00\u5b9a\u51e0\u7387\u83b7\u53d6\u9635\u6cd5\u4e66\uff0c\u8fd8\u6709\u53ef\u80fd\u83b7\u5f97\u7ea2\u5305\uff08#cff0000\u91cc\u9762\u6709200\u5143\u5b9d\u54e6#o\uff09\u3002"},
            {"\u8ffd\u6355\u5f3a\u76d7",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u53ef\u4ee5\u5728[\u65b0\u624b\u6751]\u7684[\u683e\u5343\u76db]\u5904\u9886\u53d6\u8ffd\u6355\u5f3a\u76d7\u4efb\u52a1\uff0c\u8981\u6c42\u81f3\u5c113\u4eba\u7ec4\u961f\u624d\u80fd\u9886\u53d6\uff0c\u5b8c\u6210\u83b7\u53d6\u7ecf\u9a8c\u91d1\u94b1\u5956\u52b1\uff0c10\u6b21\u4e3a\u4e00\u8f6e\uff0c\u7b2c10\u6b21\u961f\u957f\u5fc5\u5b9a\u83b7\u5f97\u88c5\u5907\u5236\u9020\u56fe\u7eb8\uff0c\u5176\u4ed6\u961f\u5458\u6709\u51e0\u7387\u83b7\u5f97\u9053\u5177\u5956\u52b1\u3002"},
            {"\u62a4\u6cd5\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728[\u54b8\u9633]\u7684[\u5546\u9785]\u5904\u9886\u53d6\u4efb\u52a1\uff0c\u5b8c\u6210\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\uff0c10\u6b21\u4e3a\u4e00\u8f6e\uff0c\u5b8c\u6210\u6bcf\u8f6e\u7684\u7b2c\u5341\u6b21\u4efb\u52a1\u53ef\u83b7\u5f97\u5236\u4f5c\u88c5\u5907\u7684\u6750\u6599\u3002"},
            {"\u5e2e\u6d3e\u4efb\u52a1",
            "\u4eba\u7269\u7b49\u7ea7>=20\u7ea7#e\u5728[\u90e2\u57ce]\u7684[\u5e2e\u6d3e\u603b\u7ba1]\u5904\u52a0\u5165\u5e2e\u6d3e\uff0c\u8fdb\u5165\u5e2e\u6d3e\u9886\u5730\uff0c\u5728\u5e2e\u6d3e\u9886\u5730\u5185\u53ef\u9886\u53d6\u5404\u79cd\u5e2e\u6d3e\u4efb\u52a1\uff0c\u5b8c\u6210\u83b7\u5f97\u7ecf\u9a8c\u3001\u91d1\u94b1\u548c\u5e2e\u8d21\uff0c\u4e0d\u540c\u4efb\u52a1\u8fd8\u6709\u989d\u5916\u5956\u52b1"}},
            {{"\u6d88\u706d\u5c71\u8d3c",
            "\u4eba\u7269\u7b49\u7ea7>=30\u7ea7#e\u6bcf\u5929\u6574\u70b9\uff0c\u5728\u968f\u673a\u91ce\u5916\u5730\u56fe\u5237\u51fa10\u53ea\u5c71\u8d3c\uff0c\u81f3\u5c113\u4eba\u7ec4\u961f\u624d\u80fd\u4e0e\u5c71\u8d3c\u6218\u6597\uff0c\u6253\u8d25\u5c71\u8d3c\u83b7\u5f97\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\uff0c\u5e76\u6709\u8f83\u5927\u51e0\u7387\u83b7\u5f97\u85cf\u5b9d\u56fe\u3002"},
            {"\u5c01\u5370\u53d4\u53d4",
            "\u5728\u6316\u5b9d\u65f6\uff0c\u6709\u4e00\u5b9a\u51e0\u7387\u6316\u51fa\u5996\u602a\u53d4\u53d4\uff0c\u73a9\u5bb6\u7ec4\u961f\u53bb\u5c01\u5370\u5996\u602a\u53d4\u53d4\uff0c\u4f1a\u83b7\u5f97\u7a00\u6709\u7684\u5b9d\u77f3\u548c\u5927\u91cf\u7684\u7ecf\u9a8c\u91d1\u94b1\u3002"},
            {"\u6311\u6218\u56a3\u5f20",
            "\u6bcf\u5929\u7cfb\u7edf\u4f1a\u5728\u57ce\u5e02\u4e2d\u5237\u65b0\u51fa4\u79cd\u56a3\u5f20\u5996\u602a\uff08\u6709\u70b9\u56a3\u5f20\u3001\u6bd4\u8f83\u56a3\u5f20\u3001\u5f88\u56a3\u5f20\u3001\u592a\u56a3\u5f20\uff09\u6bcf\u79cd\u602a\u7269\u6bcf\u5929\u53ef\u6311\u6218\u4e00\u6b21\uff0c\u6311\u6218\u6210\u529f\uff0c\u6709\u51e0\u7387\u83b7\u53d6\u4e30\u539a\u7684\u5956\u52b1\uff08\u5982\u9ad8\u7ea7\u5ba0\u7269\u6280\u80fd\u5305\uff09"},
            {"\u95e8\u6d3e\u95ef\u5173",
            "\u6bcf\u5468\u4e8c20:00\u70b9\u5728[\u54b8\u9633]\u6216[\u4e34\u6dc4]\u7684[\u95e8\u6d3e\u6d3b\u52a8\u4f7f\u8005]\u5904\u9886\u53d6\u4efb\u52a1\uff0c\u7136\u540e\u6839\u636e\u4efb\u52a1\u6311\u6218\u95e8\u6d3e\u62a4\u536b\u3002\u6bcf\u95ef\u8fc7\u4e00\u5173\u90fd\u6709\u4e30\u539a\u7684\u5956\u52b1\uff0c\u95ef\u5173\u901f\u5ea6\u6700\u5feb\u7684\u961f\u4f0d\u66f4\u6709\u9ad8\u7b49\u7ea7\u7a00\u6709\u5b9d\u77f3\u9886\u53d6\u3002"},
            {"\u4fdd\u536b\u897f\u9633",
            "\u6bcf\u5468\u4e0920:00\u70b9\u5728\u5927\u79b9\u6c34\u9053\uff0c\u5e73\u539f\u5c71\u9675\uff0c\u51fd\u8c37\u5173\uff0c\u592a\u884c\u5c71\u56db\u4e2a\u5730\u56fe\u5237\u65b0\u602a\u7269\u5411\u897f\u9633\u57ce\u8fdb\u653b\uff0c\u73a9\u5bb6\u963b\u6321\u602a\u7269\uff0c\u963b\u6b62\u602a\u7269\u8fdb\u5165\u897f\u9633\u57ce\uff0c\u6253\u8d25\u602a\u7269\u4f1a\u83b7\u5f97\u4e30\u539a\u7684\u5956\u52b1\uff0c\u4fdd\u536b\u897f\u9633\u57ce\u6210\u529f\uff0c\u5728\u897f\u9633\u57ce\u66f4\u6709\u7a00\u6709\u5b9d\u7bb1\u51fa\u73b0\u3002"},
            {"\u6bd4\u6b66\u5927\u4f1a",
            "\u6bcf\u5468\u4e94\u4e2d\u534812\u70b9~\u5468\u516d\u4e2d\u534812\u70b9\uff0c\u73a9\u5bb6\u53ef\u4ee5\u5728[\u54b8\u9633]\u7684[\u6bd4\u6b66\u63a5\u5f15\u4eba]\u62a5\u540d\uff0c\u5468\u516d\u548c\u5468\u65e5\u4e0b\u534813\u70b9~15\u70b9\u4e4b\u95f4\u5206\u522b\u8fdb\u884c\u4e24\u573a\u6bd4\u6b66\uff0c\u6bd4\u6b66\u83b7\u80dc\u65b9\u53ef\u9886\u53d6\u5b9d\u7bb1\uff0c\u5373\u4f7f\u5931\u8d25\u4e5f\u6709\u5176\u4ed6\u4e30\u539a\u5956\u52b1"},
            {"\u5e2e\u6d3e\u4e4b\u6218",
            "\u6bcf\u5468\u4e94\uff0c\u5468\u516d\uff0c\u5468\u65e5\u768419\u70b9~20\u70b9\u5728[\u54b8\u9633]\u7684[\u5e2e\u6218\u63a5\u5f15\u5148\u950b]\u5904\u8fdb\u5165\u5e2e\u6218\u573a\u5730\uff08\u5e2e\u4e3b\u9700\u63d0\u524d\u62a5\u540d\uff09\uff0c\u83b7\u80dc\u5e2e\u6d3e\u7684\u6210\u5458\u5c06\u4f1a\u83b7\u5f97100\u70b9\u5e2e\u8d21\u548c\u5927\u91cf\u7ecf\u9a8c\uff0c\u5e76\u5728\u5e2e\u6218\u573a\u5730\u5185\u5237\u51fa\u5927\u91cf\u5b9d\u7bb1"},
            {"\u6218\u961f\u7ade\u6280",
            "\u5728[\u54b8\u9633]\u7684[\u795e\u5a01\u5c06\u519b]\u5904\u521b\u5efa\u6218\u961f\u540e\uff0c\u6218\u961f\u961f\u957f\u53ef\u4ee5\u6311\u6218\u6bd4\u81ea\u5df1\u6392\u540d\u9ad8\u7684\u6218\u961f\uff0c\u6311\u6218\u80dc\u5229\u53ef\u4ee5\u63d0\u5347\u6218\u961f\u6392\u540d\u3002\u6392\u540d\u8d8a\u9760\u524d\uff0c\u6218\u961f\u6bcf\u65e5\u58f0\u671b\u589e\u957f\u8d8a\u591a"},
            {"\u6218\u961f\u79d8\u5883",
            "\u6218\u961f\u961f\u957f\u53ef\u5728[\u54b8\u9633]\u7684[\u795e\u5a01\u5c06\u519b]\u5904\u5f00\u542f\u79d8\u5883\uff0c\u9700\u8981\u6d88\u8017\u6218\u961f\u58f0\u671b\uff0c\u6218\u961f\u79d8\u5883\u91cc\u6389\u843d\u5927\u91cf\u7684\u7a00\u6709\u9053\u5177\uff0c\u4ee5\u53ca\u5ba0\u7269\u8fdb\u9636\u6240\u5fc5\u987b\u7684\u5c01\u5370\u517d\u9b42"},
            {"\u526f\u672c\u6311\u6218",
            "\u4eba\u7269\u7b49\u7ea7>=40\u7ea7#e\u5728[\u54b8\u9633]\u7684[\u526f\u672c\u5b98]\u5904\u521b\u5efa\u81ea\u5df1\u7684\u526f\u672c\uff0c\u4e5f\u53ef\u7533\u8bf7\u52a0\u5165\u5176\u4ed6\u73a9\u5bb6\u521b\u5efa\u7684\u526f\u672c\u3002\u526f\u672c\u4f1a\u6389\u843d\u5927\u91cf\u7684\u7a00\u6709\u7269\u54c1\u9053\u5177\u3002"},
            {"\u8dd1\u73af",
            "\u4eba\u7269\u7b49\u7ea7>=50\u7ea7#e\u5728[\u90e2\u57ce]\u7684[\u5409\u7965]\u5904\u9886\u53d6\u8dd1\u73af\u4efb\u52a1\uff0c\u5b8c\u6210\u8dd1\u73af\u4efb\u52a1\u53ef\u83b7\u5f97\u5927\u91cf\u7ecf\u9a8c\u5feb\u901f\u5347\u7ea7\uff0c\u6bcf50\u73af\u8fd8\u53ef\u83b7\u5f97\u76f8\u5e94\u7b49\u7ea7\u7684\u88c5\u5907\u56fe\u7eb8\u548c\u624b\u827a\u3002"},
            {"\u5e08\u5f92\u4efb\u52a1",
            "\u5728[\u4e34\u6dc4]\u7684[\u614e\u5230]\u5904\u62dc\u5e08\u6216\u6536\u5f92\uff0c\u5e08\u5f92\u4e8c\u4eba\u7ec4\u961f\u5728\u614e\u5230\u5904\u9886\u53d6\u5e08\u5f92\u4efb\u52a1\uff0c\u4efb\u52a1\u4f1a\u7ed9\u4e0e\u5927\u91cf\u7684\u7ecf\u9a8c\u548c\u91d1\u94b1\u5956\u52b1\u3002\u5f92\u5f1f\u51fa\u5e08\u540e\uff0c\u5e08\u5085\u53ef\u83b7\u5f97\u5ba0\u7269\u4fee\u70bc\u79ef\u5206"}},
            {{"\u5251\u4fa0\u5c45",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4eba\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u7269\u7406\u653b\u51fb\u578b\uff0c\u5177\u6709\u8d85\u9ad8\u7269\u7406\u8f93\u51fa\u3001\u70b9\u6740\u80fd\u529b\u3002 #e\u63a8\u8350\u52a0\u70b9\uff1a5\u529b\u30014\u529b1\u654f\u30014\u529b1\u4f53\u3002#e\u25cf\u5251\u4fa0\u5c45\u7b97\u662f\u6700\u70ed\u95e8\u7684\u4e00\u4e2a\u95e8\u6d3e\uff0c\u5bb9\u6613\u4e0a\u624b\uff0c\u8f93\u51fa\u53ef\u89c2\uff0c\u662f\u7ec3\u7ea7\u4e0d\u53ef\u7f3a\u5c11\u7684\u4e00\u5458\uff0c\u76f8\u5bf9\u7684\u88c5\u5907\u4e5f\u6bd4\u8f83\u8d35\uff0c\u540e\u671f\u7684\u5251\u4fa0\u5c45\uff0c\u62e5\u6709\u8f83\u9ad8\u7684\u66b4\u51fb\u7387\uff0c\u5728PVP\u4e2d\u66f4\u662f\u70b9\u6740\u7684\u4e00\u5927\u5229\u5668\u3002"},
            {"\u8305\u68da\u575e",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4eba\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u8f85\u52a9\u578b\uff0c\u5177\u6709\u9ad8\u901f\u5ea6\u548c\u5f3a\u5927\u7684\u5c01\u5370\u80fd\u529b\u3002 #e\u63a8\u8350\u52a0\u70b9\uff1a3\u654f2\u4f53\u30012\u654f3\u4f53\u30012\u654f2\u4f531\u8010\u3002#e\u25cf\u5f15\u4ee5\u4e3a\u50b2\u7684\u662f\u901f\u5ea6\uff0c\u540c\u6837\u914d\u7f6e\u7684\u60c5\u51b5\u4e0b\uff0c\u5148\u51fa\u624b\u7684\u7edd\u5bf9\u662f\u8305\u68da\uff0c\u901f\u5ea6\u51b3\u5b9a\u4e86PVP\u7684\u4e3b\u52a8\u6743\uff0c\u8f6e\u8f74\u672f\u4e5f\u80fd\u5f88\u597d\u7684\u5229\u7528\u5728\u5361\u654f\u6218\u672f\u4e2d\uff0c\u8ff7\u96fe\u8ba9\u5df1\u65b9\u7684\u80dc\u7387\u51e0\u7387\u66f4\u5927\u5316\uff0c\u7ec3\u7ea7\u65f6\uff0c\u4e00\u4e2a\u5947\u8c0b\u4e5f\u80fd\u52a0\u5feb\u811a\u6b65\u3002"},
            {"\u5e90\u533b\u5d16",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4eba\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u8f85\u52a9\u578b\u3001\u5177\u6709\u5f3a\u5927\u7684\u52a0\u8840\u548c\u6551\u4eba\u6280\u80fd\u3002#e\u63a8\u8350\u52a0\u70b9\uff1a3\u4f532\u8010\u30012\u4f532\u80101\u6cd5\u30012\u4f532\u654f1\u8010\u3002#e\u25cf\u4f5c\u4e3a\u4e03\u56fd\u91cc\u552f\u4e00\u7684\u7eaf\u5976\u5988\uff0c\u5177\u6709\u5f3a\u5927\u7684\u52a0\u8840\u6280\u80fd\u548c\u6551\u4eba\u6280\u80fd\uff0c\u662f\u5404\u79cd\u9ad8\u7aef\u4efb\u52a1\u3001\u6d3b\u52a8\uff0cPVP\u4e0d\u53ef\u7f3a\u5c11\u7684\u4e00\u5458\u3002"},
            {"\u6eb6\u6d1e",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u9b54\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u6cd5\u672f\u653b\u51fb\u578b\uff0c\u5177\u6709\u6700\u9ad8\u6cd5\u7cfb\u4f24\u5bb3\u3002#e\u63a8\u8350\u52a0\u70b9\uff1a5\u6cd5\u30014\u6cd51\u4f53#e\u25cf\u8f93\u51fa\u6bd4\u5c01\u795e\u9ad8\uff0c\u4f46\u662f\u76ee\u6807\u6570\u91cf\u6bd4\u5c01\u795e\u5c11\uff0c\u603b\u4f24\u5bb3\u7b97\u8d77\u6765\u53cd\u800c\u4e0d\u5982\u5c01\u795e\u4e86\uff0c\u4e0d\u8fc7\u505a\u4e3a\u4e03\u56fd\u7684\u4e24\u5927\u6cd5\u7cfb\u95e8\u6d3e\uff0c\u6eb6\u6d1e\u66f4\u6ce8\u91cd\u4e8e\u591a\u624b\u6bb5\u63a7\u5236\uff0c\u76f8\u6bd4\u5c01\u795e\u6765\u8bf4\u6ca1\u90a3\u4e48\u5355\u8c03\u3002"},
            {"\u9b3c\u8c37",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u9b54\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u8f85\u52a9\u578b\uff0c\u5177\u6709\u5f3a\u5927\u7684\u5c01\u5370\u548c\u89e3\u5c01\u6280\u80fd\u3002#e\u63a8\u8350\u52a0\u70b9\uff1a3\u654f2\u4f53\u30012\u654f3\u4f53\u3002#e\u25cf\u4f5c\u4e3a\u5c01\u7cfb\uff0c\u9b3c\u8c37\u6700\u5927\u7684\u7279\u70b9\u5c31\u662f\u53ef\u4ee5\u4e3a\u5df1\u65b9\u89e3\u5c01\uff0c\u8fd8\u6709\u589e\u52a0\u5c01\u5370\u51e0\u7387\u7684BUFF\uff0c\u5728PVP\u4e2d\u4e5f\u662f\u4e00\u5927\u5f3a\u5c06\u3002"},
            {"\u6b66\u5b89\u9601",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u9b54\u65cf#e\u95e8\u6d3e\u7279\u8272\uff1a\u7269\u7406\u653b\u51fb\u578b\u3001\u5177\u6709\u5f3a\u5927\u7684\u7269\u7406\u653b\u51fb\u80fd\u529b\u3002#e\u63a8\u8350\u52a0\u70b9\uff1a5\u529b\u30014\u529b1\u654f\u30014\u529b1\u4f53\u3002#e\u25cf\u4e24\u5927\u7269\u7406\u4f24\u5bb3\u7684\u6b66\u5b89\u9601\uff0c\u70b9\u6740\u80fd\u529b\u4e00\u70b9\u90fd\u4e0d\u6bd4\u5251\u4fa0\u5c45\u4f4e\uff0c\u4e71\u821e\u540e\u8fd8\u4e0d\u7528\u4f11\u606f\uff0c\u5355\u7f3a\u70b9\u5c31\u662f\u592a\u6d88\u8017\u84dd\uff0c\u7eed\u822a\u80fd\u529b\u4e0d\u8db3\u3002\u5728PVP\u548c\u7ec3\u7ea7\u4e2d\uff0c\u4e0e\u5251\u4fa0\u5c45\u6709\u540c\u7b49\u7684\u5730\u4f4d\u3002"},
            {"\u5c01\u795e\u53f0",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4ed9\u65cf#e\u95e8\u6d3e\u7279\u70b9\uff1a\u6cd5\u672f\u4f24\u5bb3\u578b\u3001\u5177\u6709\u5f3a\u5927\u7fa4\u79d2\u6280\u80fd#e\u63a8\u8350\u52a0\u70b9\uff1a5\u6cd5\u30014\u6cd51\u4f53#e\u25cf\u4e24\u5927\u6cd5\u7cfb\u4e4b\u4e00\uff0c\u7ec3\u7ea7\u6700\u53d7\u6b22\u8fce\u7684\u95e8\u6d3e\uff0c\u5f53\u7136\u4f60\u8981\u6709\u4e00\u5b9a\u7684\u88c5\u5907\uff0c\u4e0d\u7136\u5c0f\u5fc3\u514d\u8d39\u56de\u57ce\u3002\u4e03\u56fd\u91cc\u7684NPC\u602a\u7269\u7406\u653b\u51fb\u8f83\u9ad8\uff0c\u6240\u4ee5\u5f88\u591a\u73a9\u5bb6\u90fd\u6ce8\u91cd\u4e8e\u7269\u7406\u9632\u5fa1\uff0c\u5bfc\u81f4\u5728PVP\u4e2d\uff0c\u6cd5\u7cfb\u7684\u8f93\u51fa\u4e5f\u76f8\u5f53\u7684\u53ef\u89c2\u3002"},
            {"\u4ed9\u4eba\u6d1e",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4ed9\u65cf#e\u95e8\u6d3e\u7279\u70b9\uff1a\u8f85\u52a9\u653b\u51fb\u578b\uff0c\u5177\u6709\u56fa\u5b9a\u4f24\u5bb3\u548c\u6301\u7eed\u6062\u590d\uff0c\u4ee5\u53ca\u5404\u79cd\u589e\u76ca\u3002#e\u63a8\u8350\u52a0\u70b9\uff1a3\u4f532\u8010\u30012\u4f532\u80101\u901f#e\u25cf\u5728\u524d\u671f\uff0c\u73a9\u5bb6\u4f24\u5bb3\u666e\u904d\u4e0d\u9ad8\uff0c\u8840\u91cf\u4e5f\u4f4e\u7684\u65f6\u5019\uff0c\u4ed9\u4eba\u6d1e\u7684\u56fa\u5b9a\u4f24\u5bb3\u5c31\u662f\u4e00\u5927\u5229\u5668\uff0c\u53c8\u8089\u53c8\u80fd\u8f93\u51fa\uff0c\u662f\u524d\u671f\u7ec3\u7ea7\u6700\u91cd\u8981\u7684\u4e00\u5458\u3002"},
            {"\u795e\u5973\u5cf0",
            "\u8981\u6c42\u79cd\u65cf\uff1a\u4ed9\u65cf#e\u95e8\u6d3e\u7279\u70b9\uff1a\u8f85\u52a9\u653b\u51fb\u578b\uff0c\u5177\u6709\u5355\u4f53\u9ad8\u4f24\u3001\u590d\u6d3b\u3001\u6301\u7eed\u84dd\u6062\u590d\u3001\u5c01\u5370#e\u63a8\u8350\u52a0\u70b9\uff1a4\u529b1\u4f53\u30013\u529b2\u6cd5(\u653b\u51fb\u578b)\u30013\u4f532\u8010(\u8f85\u52a9\u578b)#e\u25cf\u795e\u5973\u662f\u53c8\u80fd\u8f93\u51fa\u53c8\u80fd\u590d\u6d3b\u53c8\u80fd\u5c01\u7684\u95e8\u6d3e\uff0c\u7edd\u5bf9\u53ef\u4ee5\u7701\u4e0b\u5976\u5988\u4e0e\u63a7\u5236\u7684\u4f4d\u7f6e\uff0c\u591a\u52a0\u4e00\u4e2a\u8f93\u51fa\uff0c\u5927\u5927\u52a0\u5feb\u7ec3\u7ea7\u901f\u5ea6\u3002"}},
            {{"\u4eba\u7269\u5347\u7ea7", ""}, {"\u88c5\u5907\u6253\u9020", ""}, {"\u4fee\u70bc\u63d0\u5347", ""},
            {"\u5ba0\u7269\u8fdb\u9636", ""}, {"\u5750\u9a91\u517b\u6210", ""}},
            {{"\u8f85\u52a9\u6280\u80fd", ""}, {"\u5267\u60c5\u6280\u80fd", ""}, {"\u5bb6\u56ed\u79cd\u690d", ""}}};
    /**
     * Created on the first DrawSpecial call and shared by all instances. Frames 0 to 3 are drawn
     * at the box corners and frames 4 to 7 are stretched along its edges, for milestones not yet
     * reached.
     */
    public static AnimaAction aa_specialframe = null;
    /**
     * Same layout as aa_specialframe, used for milestones the sign-in count has already reached.
     */
    public static AnimaAction aa_specialframe2 = null;
    /**
     * Cumulative sign-in counts, kept in ascending order. Draw_2 scans for the first entry above
     * qdtime, DrawSpecial compares qdtime against each entry, and ProcTouch compares against the
     * last entry (index 6) to decide whether the VIP button is live. The position in this array
     * also picks the item icon in both Draw_2 and DrawSpecial.
     */
    public static int[] _SPECIALDAY = {1, 3, 7, 10, 15, 20, 28};
    public static int[] _SPECIALTID = new int[0];
    /**
     * Caps both the task-progress array and the reward-tier array. Open still reads, then
     * discards, every record past this cap, so the packet stays aligned.
     */
    int MAXALIST = 15;
    /**
     * Filled by Open. Draw_0 reads entry i for the i-th button of group 0, so progress is matched
     * to tasks by position, not by name.
     */
    _ALIST[] alist;
    /**
     * Reward tiers 0 to iAPCount-1, filled by Open. Each tier's iNeed is compared with iNumber to
     * decide whether the tier can be claimed.
     */
    _APRICE[] aprice;
    /**
     * Sub-page buttons for page 3. Seven are created, but only the first four get labels and are
     * drawn or hit-tested.
     */
    XButtonEx2[] btn_cont;
    XButtonEx1[] btn_prompt;
    XButtonEx2 btn_qd;
    XButtonEx2 btn_vip;
    /**
     * Day selector for page 1. Button i matches iWeek == i, for i from 0 to 6.
     */
    XButtonEx2[] btn_week;
    /**
     * Number of alist entries actually stored by the last Open, at most MAXALIST.
     */
    int iACount;
    /**
     * Number of reward tiers, clamped to MAXALIST after parsing. Draw uses it to bound the popup
     * index.
     */
    int iAPCount;
    /**
     * Index of the first tier not yet claimed. Tiers below it get the claimed mark in Draw_0 and
     * are refused locally in ProcTouch.
     */
    int iAPPoint;
    /**
     * Page 3 sub-selection. Value 0 shows static text; values 1 to 3 show the list from _ADetail
     * group iBtn3 + 1.
     */
    int iBtn3;
    /**
     * Number of valid btn_list entries for pages 0 and 3. Page 1 uses iCount2 instead.
     */
    int iCount;
    /**
     * Number of btn_list entries InitBtnAnima built for the currently selected day on page 1.
     */
    int iCount2;
    int iH;
    M3DFast iM3DFast;
    /**
     * Number of days drawn in the calendar grid.
     */
    int iMaxDay;
    /**
     * Index into GameData.sBigNum for the month caption.
     */
    int iMonth;
    /**
     * Current activity points, shown on pages 0 and 2 and compared with each tier's iNeed.
     */
    int iNumber;
    /**
     * Current tab, from 0 to 3. It selects both the Draw_ method and the ProcTouch branch.
     */
    int iPage;
    /**
     * Selected list entry on page 0. It decides whose detail text and star effect are drawn.
     */
    int iPoint;
    /**
     * Selected list entry on page 1, an index into the filtered btn_list rather than into
     * _ADetail.
     */
    int iPoint2;
    /**
     * Selected list entry on page 3.
     */
    int iPoint3;
    /**
     * Today's day of the month, starting at 1. Bit (iTodayDay - 1) of GmMe.me.iFlag[50] marks
     * today as signed.
     */
    int iTodayDay;
    /**
     * Today's weekday column as sent by the server. It becomes the default iWeek whenever a tab is
     * chosen.
     */
    int iTodayWeek;
    int iW;
    /**
     * Day currently selected on page 1. InitBtnAnima filters the schedule rows by this value.
     */
    int iWeek;
    int iX;
    int iY;
    XButtonEx2 btn_close;
    XButtonEx2[] btn_get;
    XButtonEx2 btn_gift;
    XButtonEx2[] btn_list;
    XButtonEx2[] btn_page;
    /**
     * Tier index whose popup is open, or -1 when no popup is shown. While it is 0 or more,
     * ProcTouch treats the popup as modal.
     */
    int iShowGet;
    XAnima pani;
    /**
     * Number of days signed this month. Draw_2 recounts it from the flag bits on every frame;
     * DrawSpecial and ProcTouch then read it.
     */
    int qdtime;
    /**
     * Sparkle effect drawn at the centre of whichever list button is selected on pages 0, 1 and 3.
     */
    StarEffect se;

    /**
     * Builds every button once, at a fixed 1100x600 panel size centred on screen; for example, an
     * SCRW of 1280 gives iX = 90. Twenty btn_list buttons are allocated because the largest list
     * group needs 12. MAXALIST slots are filled with fresh objects so Open can assign fields
     * without null checks.
     */
    public PromptActivity(XAnima ani) {
        this.pani = ani;
        this.iM3DFast = ani.pm3f;
        this.iW = 1100;
        this.iH = 600;
        this.iX = (GmConfig.SCRW - this.iW) / 2;
        this.iY = (GmConfig.SCRH - this.iH) / 2;
        this.iPage = 0;
        this.btn_close = new XButtonEx2(GmPlay.xani_nui2);
        this.btn_close.InitButton("关闭按钮");
        this.iPoint = 0;
        this.btn_list = new XButtonEx2[20];
        for (int i = 0; i < 20; i++) {
            this.btn_list[i] = new XButtonEx2(GmPlay.xani_nui2);
        }
        // Runs after btn_list exists and iPage is 0, so the page-0 grid of 12 task buttons is
        // ready before the first Draw.
        InitBtnAnima();
        this.se = new StarEffect();
        this.se.Init3(0, 0, 50, 50);
        this.btn_get = new XButtonEx2[3];
        for (int i2 = 0; i2 < 3; i2++) {
            this.btn_get[i2] = new XButtonEx2(GmPlay.xani_nui2);
            this.btn_get[i2].bSingleButton = true;
        }
        // No reward popup is open at start.
        this.iShowGet = -1;
        this.btn_gift = new XButtonEx2(GmPlay.xani_nui2);
        this.btn_gift.InitButton("礼包按钮");
        this.btn_gift.sName = "领  取";
        this.btn_page = new XButtonEx2[4];
        for (int i3 = 0; i3 < 4; i3++) {
            this.btn_page[i3] = new XButtonEx2(GmPlay.xani_nui2);
            this.btn_page[i3].InitButton("右侧标签");
        }
        this.iPoint2 = 0;
        this.iCount2 = 0;
        this.btn_week = new XButtonEx2[7];
        for (int i4 = 0; i4 < 7; i4++) {
            this.btn_week[i4] = new XButtonEx2(GmPlay.xani_nui2);
            this.btn_week[i4].InitButton("按钮2");
        }
        this.btn_week[0].sName = "星期日";
        this.btn_week[1].sName = "星期一";
        this.btn_week[2].sName = "星期二";
        this.btn_week[3].sName = "星期三";
        this.btn_week[4].sName = "星期四";
        this.btn_week[5].sName = "星期五";
        this.btn_week[6].sName = "星期六";
        this.iWeek = 0;
        this.btn_cont = new XButtonEx2[7];
        for (int i5 = 0; i5 < 7; i5++) {
            this.btn_cont[i5] = new XButtonEx2(GmPlay.xani_nui2);
            this.btn_cont[i5].InitButton("按钮2");
        }
        this.btn_cont[0].sName = "游戏背景";
        this.btn_cont[1].sName = "新手玩法";
        this.btn_cont[2].sName = "高手进阶";
        this.btn_cont[3].sName = "门派介绍";
        this.btn_qd = new XButtonEx2(GmPlay.xani_nui2);
        this.btn_qd.InitButton("按钮4");
        this.btn_qd.sName = "签  到";
        this.btn_vip = new XButtonEx2(GmPlay.xani_nui2);
        this.btn_vip.InitButton("按钮3");
        // The VIP button label is chosen once, from flag 40, when the panel is built. It is not
        // re-evaluated while the panel stays open.
        if (GmMe.me.iFlag[40] <= 0) {
            this.btn_vip.sName = "开通vip";
        } else {
            this.btn_vip.sName = "续费vip";
        }
        this.alist = new _ALIST[this.MAXALIST];
        this.btn_prompt = new XButtonEx1[this.MAXALIST];
        this.aprice = new _APRICE[this.MAXALIST];
        for (int i6 = 0; i6 < this.MAXALIST; i6++) {
            this.alist[i6] = new _ALIST();
            this.btn_prompt[i6] = new XButtonEx1(GmPlay.xani_ui3);
            this.btn_prompt[i6].InitButton("统一按钮1");
            this.btn_prompt[i6].sName = "提 示";
            this.aprice[i6] = new _APRICE();
        }
    }

    /**
     * Packet layout, in read order: task records, each preceded by a nonzero byte and ended by a
     * zero byte; then a short, a byte, and a byte count of tier records; then four single-byte
     * calendar fields. The read order must match the sender exactly, because nothing in the stream
     * marks field boundaries.
     */
    public static void Open(PackageTools pls) {
        // A loading state on top is removed first, so the check below sees the state that sits
        // under it.
        if (XStat.x_stat.iXStat == XStat.GS_LOADING1) {
            XStat.x_stat.PopStat(1);
        }
        PromptActivity pa;
        // If the panel is already on top, a refresh packet updates it in place. This keeps the
        // current tab and selections instead of pushing a second copy.
        if (XStat.x_stat.iXStat == XStat.GS_PROMPTACTIVITY) {
            pa = (PromptActivity) XStat.x_stat.LastStat(0);
        } else {
            pa = (PromptActivity) XStat.x_stat.PushStat(XStat.GS_PROMPTACTIVITY);
        }
        int i = 0;
        // Each nonzero marker byte announces one task record: a name string, three bytes (proc,
        // max, add) and a detail string. For example, 17 records store the first 15 and skip the
        // other 2.
        while (pls.GetNextByte() != 0) {
            if (i < pa.MAXALIST) {
                pa.alist[i].sName = pls.GetNextString();
                pa.alist[i].proc = pls.GetNextByte();
                pa.alist[i].max = pls.GetNextByte();
                pa.alist[i].add = pls.GetNextByte();
                pa.alist[i].sDetail = pls.GetNextString();
                i++;
            } else {
                pls.GetNextString();
                pls.GetNextByte();
                pls.GetNextByte();
                pls.GetNextByte();
                pls.GetNextString();
            }
        }
        // Counts only the stored records, never the skipped ones.
        pa.iACount = i;
        pa.iNumber = pls.GetNextShort();
        pa.iAPPoint = pls.GetNextByte();
        pa.iAPCount = pls.GetNextByte();
        // Loops over the server's full count, which can exceed MAXALIST, so every tier record is
        // consumed. Each record is a short, two ints, a short, a byte, a short and a byte.
        for (int i2 = 0; i2 < pa.iAPCount; i2++) {
            if (i2 < pa.MAXALIST) {
                pa.aprice[i2].iNeed = pls.GetNextShort();
                pa.aprice[i2].iExp = pls.GetNextInt();
                pa.aprice[i2].iMoney = pls.GetNextInt();
                pa.aprice[i2].tid1 = pls.GetNextShort();
                pa.aprice[i2].tcount1 = pls.GetNextByte();
                pa.aprice[i2].tid2 = pls.GetNextShort();
                pa.aprice[i2].tcount2 = pls.GetNextByte();
            } else {
                pls.GetNextShort();
                pls.GetNextInt();
                pls.GetNextInt();
                pls.GetNextShort();
                pls.GetNextByte();
                pls.GetNextShort();
                pls.GetNextByte();
            }
        }
        // The count is clamped only after the loop, because the loop needed the unclamped count to
        // skip surplus records.
        if (pa.iAPCount > pa.MAXALIST) {
            pa.iAPCount = pa.MAXALIST;
        }
        // The four calendar fields come last. Draw_2 derives the grid layout from them, and the
        // sign-in bit checks use iTodayDay.
        pa.iTodayWeek = pls.GetNextByte();
        pa.iTodayDay = pls.GetNextByte();
        pa.iMaxDay = pls.GetNextByte();
        pa.iMonth = pls.GetNextByte();
    }

    /**
     * Rebuilds btn_list for the current iPage and, on pages 1 and 3, for the current iWeek or
     * iBtn3. Page 2 leaves btn_list untouched, and so does page 3 with iBtn3 == 0, because neither
     * draws a list.
     */
    public void InitBtnAnima() {
        if (this.iPage == 0) {
            this.iCount = 12;
            for (int i2 = 0; i2 < this.iCount; i2++) {
                this.btn_list[i2].InitButton(_ADetail[this.iPage][i2][0]);
            }
        }
        // Page 1 puts the day-specific rows at the front, then always appends rows 4 to 7. exts[0]
        // records which group-1 row each button shows, because after filtering, button positions
        // no longer equal row indices. Example: iWeek 6 yields rows 2, 3, 4, 5, 6, 7, so iCount2 =
        // 6; iWeek 2 yields rows 0, 4, 5, 6, 7, so iCount2 = 5.
        if (this.iPage == 1) {
            this.iCount2 = 0;
            if (this.iWeek == 2) {
                this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][0][0]);
                this.btn_list[this.iCount2].exts[0] = 0;
                this.iCount2++;
            }
            if (this.iWeek == 3) {
                this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][1][0]);
                this.btn_list[this.iCount2].exts[0] = 1;
                this.iCount2++;
            }
            if (this.iWeek == 6 || this.iWeek == 7 || this.iWeek == 0) {
                this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][2][0]);
                this.btn_list[this.iCount2].exts[0] = 2;
                this.iCount2++;
            }
            if (this.iWeek == 5 || this.iWeek == 6 || this.iWeek == 7 || this.iWeek == 0) {
                this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][3][0]);
                this.btn_list[this.iCount2].exts[0] = 3;
                this.iCount2++;
            }
            // Rows 4 to 7 carry no day condition, so every day shows at least four entries.
            this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][4][0]);
            this.btn_list[this.iCount2].exts[0] = 4;
            this.iCount2++;
            this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][5][0]);
            this.btn_list[this.iCount2].exts[0] = 5;
            this.iCount2++;
            this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][6][0]);
            this.btn_list[this.iCount2].exts[0] = 6;
            this.iCount2++;
            this.btn_list[this.iCount2].InitButton(_ADetail[this.iPage][7][0]);
            this.btn_list[this.iCount2].exts[0] = 7;
            this.iCount2++;
        }
        // iBtn3 1, 2 and 3 load groups 2, 3 and 4. Each count must equal that group's row length,
        // or Draw_3 will index past the row.
        if (this.iPage == 3 && this.iBtn3 != 0) {
            if (this.iBtn3 == 1) {
                this.iCount = 9;
                for (int i3 = 0; i3 < this.iCount; i3++) {
                    this.btn_list[i3].InitButton(_ADetail[2][i3][0]);
                }
            } else if (this.iBtn3 == 2) {
                this.iCount = 12;
                for (int i4 = 0; i4 < this.iCount; i4++) {
                    this.btn_list[i4].InitButton(_ADetail[3][i4][0]);
                }
            } else if (this.iBtn3 == 3) {
                this.iCount = 9;
                for (int i5 = 0; i5 < this.iCount; i5++) {
                    this.btn_list[i5].InitButton(_ADetail[4][i5][0]);
                }
            }
        }
    }

    /**
     * Draws three frames: the task grid above, the detail text below it, and the activity total
     * with reward slots on the right. Buttons sit 7 per row, 117 px apart across and 140 px down;
     * for example, entry 8 lands in column 1 of row 1, at x = iX + 167.
     */
    public void Draw_0() {
        int offx = this.iX + 30;
        int offy = this.iY + 30;
        int offw = 840;
        int offh = 300;
        DrawMode.new_framein(offx, offy, 840, 300);
        int offy2 = this.iY + 300 + 30 + 15;
        int offx2 = 220;
        DrawMode.new_framein(offx, offy2, offw, offx2);
        int offx3 = this.iX + 840 + 30 + 15;
        int offy3 = this.iY + 30;
        int offw2 = 180;
        int offh2 = 535;
        DrawMode.new_framein(offx3, offy3, offw2, offh2);
        for (int i = 0; i < this.iCount; i++) {
            int x = this.iX + 30 + 20 + (i % 7) * 117;
            int y = this.iY + 30 + 18 + (i / 7) * 140;
            this.btn_list[i].Move(x, y, 100, 100);
            this.btn_list[i].Draw();
            GmPlay.xani_nui2.DrawAnima(x + 50 + -39, y + 100 + 3, "活跃进度框", 0);
            // When add is positive, proc/max is aligned left and +add right inside the progress
            // box; for example, 3, 10 and 2 draw "3/10" and "+2". Otherwise proc/max is centred
            // alone.
            if (this.alist[i].add > 0) {
                M3DFast.xm3f.DrawTextEx((x + 50) - 39 + 5, y + 100 + 3 + 15, new StringBuilder().append(this.alist[i].proc).append("/").append(this.alist[i].max).toString(), -1, 18, 101, 1.0f, 1.0f, 0, -1, -2);
                M3DFast.xm3f.DrawTextEx((x + 50 + 39) - 5, y + 100 + 3 + 15, "+" + this.alist[i].add, -16711936, 18, 101, 1.0f, 1.0f, 0, -3, -2);
            } else {
                M3DFast.xm3f.DrawTextEx(x + 50, y + 100 + 3 + 15, this.alist[i].proc + "/" + this.alist[i].max, -1, 18, 101, 1.0f, 1.0f, 0, -2, -2);
            }
            // Only the selected entry formats its group-0 detail text into the lower frame and
            // advances the star effect. The effect is drawn at x + 50, y + 50, the centre of the
            // 100x100 button.
            if (this.iPoint == i) {
                FormatString.fs.FormatEx("#c003e57" + _ADetail[this.iPage][i][1], 800, 30, 0, 0, 40);
                FormatString.fs.Draw(this.iX + 30 + 20, this.iY + 300 + 30 + 15 + 20);
                this.se.Logic();
                this.se.Draw(x + 50, y + 50);
            }
        }
        int offx4 = this.iX + 840 + 30 + 15;
        int offy4 = this.iY + 30;
        M3DFast.xm3f.DrawText_2(offx4 + 90, this.iY + 60, "今日活跃度", -12721695, 25, 101, 1.0f, 1.0f, 0, -2, -2, 4, -16761257);
        M3DFast.xm3f.DrawText_2(offx4 + 90, this.iY + 95, "" + this.iNumber, -256, 30, 101, 1.0f, 1.0f, 0, -2, -2, 4, -16761257);
        // Shift the three visible reward slots back so the last tier stays in view
        int def = 0;
        // Worked example with 5 tiers. With iAPPoint 1, def is 0 and the slots show tiers 0, 1, 2.
        // With iAPPoint 4, def is 1, j runs 3 to 5, and the slots show tiers 2, 3, 4. With
        // iAPPoint 0, j starts at -1, so the top slot stays empty.
        if (this.iAPPoint + 2 >= this.iAPCount) {
            def = (this.iAPPoint + 2) - this.iAPCount;
        }
        for (int i2 = 0; i2 < 3; i2++) {
            int j = (this.iAPPoint + i2) - 1;
            // The hit rectangle is cleared on every frame and set again only for a slot that draws
            // a tier. An empty slot therefore cannot be tapped, and a stale rectangle from an
            // earlier frame cannot open a popup.
            this.btn_get[i2].SetCheckRect(-1, -1, -1, -1);
            if (j - def >= 0 && j - def < this.iAPCount) {
                int x3 = offx4 + 90;
                int y2 = (offy4 + 90) + (i2 * 163);
                M3DFast.xm3f.DrawTextEx(x3, y2 - 5, "活跃度达到" + this.aprice[j - def].iNeed + "可领", -16761257, 20, 101, 1.0f, 1.0f, 0, -2, 0);
                this.btn_get[i2].SetCheckRect(offx4 + 43, (offy4 + 110) + (i2 * 163), 94, 94);
                // Stores the tier index on the button. ProcTouch copies it into iShowGet, so the
                // popup opens the tier this slot displays.
                this.btn_get[i2].exts[0] = j - def;
                GmPlay.xani_nui2.DrawAnima(offx4 + 43 + 7, (offy4 + 110 + (i2 * 163)) + 7, "礼品格子", 0);
                if (i2 < 2) {
                    GmPlay.xani_nui2.DrawAnima(offx4 + 43, offy4 + 110 + (i2 * 163), "礼品箭头", 0);
                }
                // Animation frame 6 marks a tier whose iNeed is above iNumber. A reachable tier
                // uses its own tier index as the frame.
                GmPlay.xani_nui2.DrawAnima(offx4 + 43, offy4 + 110 + (i2 * 163), "礼品包包", this.iNumber < this.aprice[j - def].iNeed ? 6 : j - def);
                // Tiers with an index below iAPPoint get the claimed mark on top of the gift icon.
                if (this.iAPPoint > j - def) {
                    GmPlay.xani_nui2.DrawAnima(offx4 + 43, offy4 + 110 + (i2 * 163), "已领标记", 0);
                }
            }
        }
    }

    /**
     * Popup listing one tier's rewards: experience, then money, then two items, skipping any that
     * are zero. n counts the cells already placed, and each new cell goes to column n % 2 and row
     * n / 2. Example: no experience, some money and one item put money at n = 0 (left, top) and
     * the item at n = 1 (right, top). ProcTouch hit-tests the same centred 465x381 rectangle.
     */
    public void draw_get(int index) {
        int offw = 465;
        int offh = 381;
        int offx = (GmConfig.SCRW - 465) / 2;
        int offy = (GmConfig.SCRH - 381) / 2;
        GmPlay.xani_nui2.DrawAnima(offx, offy, "礼包背景框", 0);
        int n = 0;
        if (this.aprice[index].iExp > 0) {
            int x = offx + 60 + ((0 % 2) * 190);
            int y = (offy + 100) + ((0 / 2) * 100);
            GmPlay.xani_nui2.DrawAnima(x, y, "礼品格子", 1);
            GmPlay.xani_ngoods.DrawAnima(x, y, "物品经验", 0);
            M3DFast.xm3f.DrawTextEx(x + 80, y + 80, "" + this.aprice[index].iExp, -1, 20, 101, 1.0f, 1.0f, 0, -3, -3);
            GmPlay.xani_nui2.DrawAnima(x + 80 + 20, y + 11, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x + 80 + 20 + 30, y + 11 + 11, "经验", -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            GmPlay.xani_nui2.DrawAnima(x + 80 + 20, y + 45, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x + 80 + 20 + 30, y + 45 + 11, "x 1", -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            n = 0 + 1;
        }
        if (this.aprice[index].iMoney > 0) {
            int x2 = offx + 60 + ((n % 2) * 190);
            int y2 = (offy + 100) + ((n / 2) * 100);
            GmPlay.xani_nui2.DrawAnima(x2, y2, "礼品格子", 1);
            GmPlay.xani_ngoods.DrawAnima(x2, y2, "物品钱", 0);
            M3DFast.xm3f.DrawTextEx(x2 + 80, y2 + 80, "" + this.aprice[index].iMoney, -1, 20, 101, 1.0f, 1.0f, 0, -3, -3);
            GmPlay.xani_nui2.DrawAnima(x2 + 80 + 20, y2 + 11, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x2 + 80 + 20 + 30, y2 + 11 + 11, "金钱", -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            GmPlay.xani_nui2.DrawAnima(x2 + 80 + 20, y2 + 45, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x2 + 80 + 20 + 30, y2 + 45 + 11, "x 1", -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            n++;
        }
        // An item shows only when both its id and its count are positive. de_goods.strValue with
        // field 10 supplies the icon name, and with field 4 the label text.
        if (this.aprice[index].tid1 > 0 && this.aprice[index].tcount1 > 0) {
            int x3 = offx + 60 + ((n % 2) * 190);
            int y3 = (offy + 100) + ((n / 2) * 100);
            GmPlay.xani_nui2.DrawAnima(x3, y3, "礼品格子", 1);
            GmPlay.xani_ngoods.DrawAnima(x3, y3, GmPlay.de_goods.strValue(this.aprice[index].tid1, -1, 10), 0);
            GmPlay.xani_nui2.DrawAnima(x3 + 80 + 20, y3 + 11, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x3 + 80 + 20 + 30, y3 + 11 + 11, GmPlay.de_goods.strValue(this.aprice[index].tid1, -1, 4), -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            GmPlay.xani_nui2.DrawAnima(x3 + 80 + 20, y3 + 45, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x3 + 80 + 20 + 30, y3 + 45 + 11, "x " + this.aprice[index].tcount1, -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            n++;
        }
        if (this.aprice[index].tid2 > 0 && this.aprice[index].tcount2 > 0) {
            int x4 = offx + 60 + ((n % 2) * 190);
            int y4 = (offy + 100) + ((n / 2) * 100);
            GmPlay.xani_nui2.DrawAnima(x4, y4, "礼品格子", 1);
            GmPlay.xani_ngoods.DrawAnima(x4, y4, GmPlay.de_goods.strValue(this.aprice[index].tid2, -1, 10), 0);
            GmPlay.xani_nui2.DrawAnima(x4 + 80 + 20, y4 + 11, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x4 + 80 + 20 + 30, y4 + 11 + 11, GmPlay.de_goods.strValue(this.aprice[index].tid2, -1, 4), -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            GmPlay.xani_nui2.DrawAnima(x4 + 80 + 20, y4 + 45, "礼包文本框", 0);
            M3DFast.xm3f.DrawTextEx(x4 + 80 + 20 + 30, y4 + 45 + 11, "x " + this.aprice[index].tcount2, -1, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            int n2 = n + 1;
        }
        // The claim button sits 84 px above the popup's bottom edge, centred horizontally; 165 +
        // 134/2 is close to 465/2.
        this.btn_gift.Move(offx + 165, (offy + offh) - 44 - 40, 134, 44);
        this.btn_gift.Draw();
    }

    /**
     * Uses the same three frames as page 0, with seven day buttons in the right column. The grid
     * starts 12 px lower than page 0's. The selected entry's text comes from the group-1 row
     * stored in exts[0], not from its position, because InitBtnAnima filtered the list.
     */
    public void Draw_1() {
        int offx = this.iX + 30;
        int offy = this.iY + 30;
        int offw = 840;
        int offh = 300;
        DrawMode.new_framein(offx, offy, 840, 300);
        int offy2 = this.iY + 300 + 30 + 15;
        DrawMode.new_framein(offx, offy2, 840, 220);
        int offx2 = this.iX + 840 + 30 + 15;
        int offy3 = this.iY + 30;
        DrawMode.new_framein(offx2, offy3, 180, 535);
        for (int i = 0; i < 7; i++) {
            this.btn_week[i].Move(this.iX + 903, this.iY + 52 + (i * 73), 145, 56);
            // Forces the pressed look on the selected day's button on every frame, so the
            // selection stays visible after the finger lifts.
            if (this.iWeek == i) {
                this.btn_week[i].bMouseDown = true;
            }
            this.btn_week[i].Draw();
        }
        for (int i2 = 0; i2 < this.iCount2; i2++) {
            int x = this.iX + 30 + 20 + ((i2 % 7) * 117);
            int y = this.iY + 30 + 30 + ((i2 / 7) * 140);
            this.btn_list[i2].Move(x, y, 100, 100);
            this.btn_list[i2].Draw();
            if (this.iPoint2 == i2) {
                FormatString.fs.FormatEx("#c003e57" + _ADetail[this.iPage][this.btn_list[i2].exts[0]][1], 800, 30, 0, 0, 40);
                FormatString.fs.Draw(this.iX + 30 + 20, this.iY + 300 + 30 + 15 + 20);
                this.se.Logic();
                this.se.Draw(x + 50, y + 50);
            }
        }
    }

    /**
     * With iBtn3 0, draws one full-height frame holding fixed text and returns early. With iBtn3 1
     * to 3, draws two 260-high frames and a list grid with 120 px row spacing, and reads detail
     * text from group iBtn3 + 1 by position. This needs btn_list to have been rebuilt for the same
     * iBtn3.
     */
    public void Draw_3() {
        int offx = this.iX + 840 + 30 + 15;
        int offy = this.iY + 30;
        DrawMode.new_framein(offx, offy, 180, 535);
        for (int i = 0; i < 4; i++) {
            this.btn_cont[i].Move(this.iX + 903, this.iY + 52 + (i * 73), 145, 56);
            // Forces the pressed look on the current sub-page's button so the selection stays
            // visible.
            if (this.iBtn3 == i) {
                this.btn_cont[i].bMouseDown = true;
            }
            this.btn_cont[i].Draw();
        }
        if (this.iBtn3 == 0) {
            int offx2 = this.iX + 30;
            int offy2 = this.iY + 30;
            DrawMode.new_framein(offx2, offy2, 840, 535);
            M3DFast.xm3f.DrawText_2(offx2 + 420, offy2 + 40, "游戏背景", -256, 50, 101, 1.0f, 1.0f, 0, -2, -2, 3, -16777216);
            FormatString.fs.FormatEx("# # #c000000\u6625\u79cb\u6218\u56fd\u671f\u95f4\uff0c\u4e03\u96c4\u4e89\u9738\uff0c\u8c6a\u6770\u96c4\u8d77\u3002\u8c0b\u81e3\u8fd0\u7b79\u5e37\u5e44\uff0c\u5c06\u58eb\u6d74\u8840\u6c99\u573a\u3002\u6218\u4e89\u6b64\u8d77\u5f7c\u4f0f\uff0c\u5c40\u52bf\u53d8\u5316\u8dcc\u5b95\u3002#e# # \u65f6\u4ee3\u8d4b\u4e88\u4e09\u754c\u98ce\u4e91\u4eba\u7269\u795e\u5723\u4f7f\u547d\u53bb\u638c\u63a7\u56fd\u5bb6\u751f\u6b7b\u5b58\u4ea1\u3001\u5de6\u53f3\u6c11\u65cf\u8363\u8fb1\u5174\u8870\u3002#e# # \u4eba\u65cf\u3001\u9b54\u65cf\u3001\u4ed9\u65cf\u7387\u9886\u4e5d\u5927\u95e8\u6d3e\u5f1f\u5b50\u5377\u5165\u4e86\u8fd9\u573a\u58f0\u52bf\u6d69\u5927\u7684\u5f81\u6218\u4e4b\u4e2d\u3002#e# # \u5c81\u6708\u957f\u6cb3\u6da4\u8361\u4e24\u5343\u4f59\u8f7d\uff0c\u90a3\u4e9b\u7480\u74a8\u7684\u667a\u6167\u548c\u751f\u547d\u4f9d\u7136\u71a0\u71a0\u53d1\u5149\uff0c\u4f9d\u7136\u52a8\u4eba\u5fc3\u9b44......", 800, 30, 0, 0, 45);
            FormatString.fs.Draw(offx2 + 20, (offy2 + 80) - 15);
            return;
        }
        // These three values have list groups; any other value draws only the right column.
        if (this.iBtn3 == 1 || this.iBtn3 == 2 || this.iBtn3 == 3) {
            int offx3 = this.iX + 30;
            int offy3 = this.iY + 30;
            DrawMode.new_framein(offx3, offy3, 840, 260);
            int offy4 = this.iY + 260 + 30 + 15;
            DrawMode.new_framein(offx3, offy4, 840, 260);
            for (int i2 = 0; i2 < this.iCount; i2++) {
                int x = this.iX + 30 + 20 + ((i2 % 7) * 117);
                int y = this.iY + 30 + 18 + ((i2 / 7) * 120);
                this.btn_list[i2].Move(x, y, 100, 100);
                this.btn_list[i2].Draw();
                if (this.iPoint3 == i2) {
                    FormatString.fs.FormatEx("#c003e57" + _ADetail[this.iBtn3 + 1][i2][1], 800, 30, 0, 0, 40);
                    FormatString.fs.Draw(this.iX + 30 + 20, (this.iY + 260) + 30 + 15 + 10);
                    this.se.Logic();
                    this.se.Draw(x + 50, y + 50);
                }
            }
        }
    }

    /**
     * Draws the month calendar with a mark on each signed day, a check-in reward panel, the next
     * milestone's preview, and a strip of seven milestone boxes. qdtime is reset and recounted
     * from flag 50 while the grid is drawn, and the later panels and DrawSpecial rely on that
     * fresh count.
     */
    public void Draw_2() {
        int offx = this.iX + 30;
        int offy = this.iY + 30;
        int offw = 360;
        int offh = 250;
        DrawMode.new_framein(offx, offy, 360, 250);
        GmPlay.xani_nui2.DrawAnima(offx + 140, offy + 5, "月份底", 0);
        M3DFast.xm3f.DrawText_2(offx + 140 + 40, offy + 5 + 16, new StringBuilder().append(GameData.sBigNum[this.iMonth]).append("月").toString(), -12721691, 24, 101, 1.0f, 1.0f, 0, -2, -2, 3, -16761257);
        // Weekday column of the 1st of the month, normalized into 0..6
        int d = this.iTodayWeek - this.iTodayDay;
        // Example: with iTodayWeek 3 and iTodayDay 10, d starts at -7 and one +7 step gives 0, so
        // day 1 falls in column 0.
        while (true) {
            if (d >= 7) {
                d -= 7;
            } else if (d >= 0) {
                break;
            } else {
                d += 7;
            }
        }
        for (int i = 0; i < 7; i++) {
            M3DFast.xm3f.DrawTextEx((i * 45) + offx + 45, offy + 55, GameData.sWeek[i], -16761257, 20, 101, 1.0f, 1.0f, 0, -2, -2);
        }
        this.qdtime = 0;
        // Day i2 goes to cell n = i2 + d, in column n % 7 and row n / 7, 45 px wide and 27 px
        // tall. For example, with d = 2, day 5 is at n = 7, column 0, row 1. When d is 6, the
        // whole grid moves up one row.
        for (int i2 = 1; i2 <= this.iMaxDay; i2++) {
            int n = i2 + d;
            int x = ((n % 7) * 45) + offx + 45;
            int y = ((n / 7) * 27) + offy + 85 + (d == 6 ? -27 : 0);
            if (i2 == this.iTodayDay) {
                M3DFast.xm3f.FillRect_2D(x - 15, y - 15, x + 15, y + 15, 805306368);
            }
            M3DFast.xm3f.DrawTextEx(x, y, "" + i2, -16777216, 20, 101, 1.0f, 1.0f, 0, -2, -2);
            // Bit i2 - 1 of flag 50 marks day i2 as signed. Each set bit draws a circle and adds
            // one to qdtime.
            if ((GmMe.me.iFlag[50] & (1 << (i2 - 1))) != 0) {
                GmPlay.xani_nui2.DrawAnima(x - 16, y - 15, "签过圈", 0);
                this.qdtime++;
            }
        }
        int offx2 = offx + 375;
        int offy2 = offy;
        DrawMode.new_framein(offx2, offy2, 380, 250);
        M3DFast.xm3f.DrawText_2(offx2 + 30, offy2 + 42, "当前活跃", -12721691, 30, 101, 1.0f, 1.0f, 0, 0, -2, 3, -16761257);
        M3DFast.xm3f.DrawText_2((offx2 + 30 + 120) + 5, offy2 + 42, "" + this.iNumber, -256, 50, 101, 1.0f, 1.0f, 0, 0, -2, 3, -16761257);
        M3DFast.xm3f.DrawTextEx((offx2 + 30 + 120 + 5 + 50) + 10, offy2 + 42, "达到20可签到", -16761257, 24, 101, 1.0f, 1.0f, 0, 0, -2);
        int x2 = offx2 + 35;
        int y2 = offy2 + 85;
        GmPlay.xani_nui2.DrawAnima(x2, y2, "礼品格子", 0);
        GmPlay.xani_ngoods.DrawAnima(x2, y2, "物品经验", 0);
        // The preview amounts scale with character level: experience is iLev × 640 and money is
        // iLev × 320. At level 30 that shows 19200 and 9600.
        M3DFast.xm3f.DrawTextEx(x2 + 80, y2 + 80, "" + (GmMe.me.rbs.iLev * 4 * 80 * 2), -1, 20, 101, 1.0f, 1.0f, 0, -3, -3);
        int x3 = x2 + 115;
        GmPlay.xani_nui2.DrawAnima(x3, y2, "礼品格子", 0);
        GmPlay.xani_ngoods.DrawAnima(x3, y2, "物品钱", 0);
        M3DFast.xm3f.DrawTextEx(x3 + 80, y2 + 80, "" + (GmMe.me.rbs.iLev * 4 * 80), -1, 20, 101, 1.0f, 1.0f, 0, -3, -3);
        int x4 = x3 + 115;
        GmPlay.xani_nui2.DrawAnima(x4, y2, "礼品格子", 0);
        GmPlay.xani_ngoods.DrawAnima(x4, y2, "双倍经验卡", 0);
        M3DFast.xm3f.DrawTextEx(x4 + 80, y2 + 80, "x1", -1, 20, 101, 1.0f, 1.0f, 0, -3, -3);
        // If today's bit is set, text replaces the sign-in button. ProcTouch checks the same bit,
        // so a hidden button cannot be pressed.
        if ((GmMe.me.iFlag[50] & (1 << (this.iTodayDay - 1))) != 0) {
            M3DFast.xm3f.DrawTextEx((offx2 + 190) - 0, (offy2 + offh) - 42, "已签到", -16761257, 40, 101, 1.0f, 1.0f, 0, -2, -2);
        } else {
            this.btn_qd.Move((offx2 + 119) - 0, ((offy2 + offh) - 42) - 24, 141, 49);
            this.btn_qd.Draw();
        }
        int offx3 = offx2 + 395;
        int offy3 = offy2;
        int offw2 = 270;
        int offh2 = 250;
        DrawMode.new_framein(offx3, offy3, 270, 250);
        int i3 = 0;
        // Finds the first milestone qdtime has not reached. Example: qdtime 8 passes 1, 3 and 7
        // and stops at index 3 (milestone 10), which leaves 2 to go. With qdtime at 28 or more, i3
        // becomes 7 and this panel, including the VIP button, is not drawn.
        while (i3 < 7 && this.qdtime >= _SPECIALDAY[i3]) {
            i3++;
        }
        if (i3 < 7) {
            int cha = _SPECIALDAY[i3] - this.qdtime;
            // The second caption appears only when exactly one sign-in is missing and today is
            // still unsigned, because today's sign-in would then reach the milestone. Example:
            // qdtime 9, unsigned today, next milestone 10.
            if (cha != 1 || (GmMe.me.iFlag[50] & (1 << (this.iTodayDay - 1))) != 0) {
                M3DFast.xm3f.DrawTextEx((offx3 + 135) - 0, offy3 + 42, "继续签到" + cha + "次后可获得", -16761257, 24, 101, 1.0f, 1.0f, 0, -2, -2);
            } else {
                M3DFast.xm3f.DrawTextEx((offx3 + 135) - 0, offy3 + 42, "本次签到可获得", -16761257, 24, 101, 1.0f, 1.0f, 0, -2, -2);
            }
            int x5 = offx3 + 35;
            int y3 = offy3 + 85;
            GmPlay.xani_nui2.DrawAnima(x5, y3, "礼品格子", 0);
            // Icon choice by milestone index, the same mapping DrawSpecial uses for each box.
            if (i3 == 0) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "传送符", 0);
            } else if (i3 == 1) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "仙灵果", 0);
            } else if (i3 == 2) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "替身木偶", 0);
            } else if (i3 == 3) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "装备制造图纸", 0);
            } else if (i3 == 4) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "青霜丹", 0);
            } else if (i3 == 5) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "高级仙灵果", 0);
            } else if (i3 == 6) {
                GmPlay.xani_ngoods.DrawAnima(x5, y3, "装备制造图纸", 0);
            }
            int x6 = x5 + 115;
            GmPlay.xani_nui2.DrawAnima(x6, y3, "礼品格子", 0);
            GmPlay.xani_ngoods.DrawAnima(x6, y3, "三倍经验卡", 0);
            GmPlay.xani_nui2.DrawAnima(x6, y3, "vip专属", 0);
            this.btn_vip.Move((offx3 + 64) - 0, ((offy3 + offh2) - 42) - 24, 141, 49);
            this.btn_vip.Draw();
        }
        int offx4 = this.iX + 30;
        int offy4 = offy3 + 265;
        // The bottom strip spans the panel width minus 60 px and holds seven 128-px milestone
        // boxes at a 146-px pitch.
        DrawMode.new_framein(offx4, offy4, this.iW - 60, 280);
        int ox = 18;
        for (int i4 = 0; i4 < 7; i4++) {
            DrawSpecial(offx4 + ox + (i4 * 146), offy4 + 15, i4);
        }
    }

    /**
     * Draws one 128x250 milestone box. The animation pair and fill colour depend on whether qdtime
     * has reached _SPECIALDAY[num]. Corners use frames 0 to 3. The edge frames are scaled by 88/20
     * = 4.4 horizontally and 210/20 = 10.5 vertically, which fills the 88- and 210-pixel gaps
     * between the 20-pixel insets of a 128x250 box.
     */
    void DrawSpecial(int x, int y, int num) {
        // Both animations are created on the first draw and then kept in static fields for every
        // later frame and instance.
        if (aa_specialframe == null) {
            aa_specialframe = GmPlay.xani_nui2.InitAnimaWithName("特殊奖励框", null);
        }
        if (aa_specialframe2 == null) {
            aa_specialframe2 = GmPlay.xani_nui2.InitAnimaWithName("特殊奖励框2", null);
        }
        int w = 128;
        int h = 250;
        if (this.qdtime < _SPECIALDAY[num]) {
            M3DFast.xm3f.FillRect_2D(x + 5, y + 5, (x + 128) - 10, (y + 250) - 10, -13003886);
            aa_specialframe.iFrame = 0;
            aa_specialframe.Draw(x, y);
            aa_specialframe.iFrame = 1;
            aa_specialframe.Draw(x + 128, y);
            aa_specialframe.iFrame = 2;
            aa_specialframe.Draw(x + 128, y + 250);
            aa_specialframe.iFrame = 3;
            aa_specialframe.Draw(x, y + 250);
            aa_specialframe.iFrame = 4;
            aa_specialframe.DrawEx(x + 20, y, 101, (1.0f * 88.0f) / 20.0f, 1.0f, 0, 0, 0);
            aa_specialframe.iFrame = 5;
            aa_specialframe.DrawEx(x, y + 20, 101, 1.0f, (1.0f * 210.0f) / 20.0f, 0, 0, 0);
            aa_specialframe.iFrame = 6;
            aa_specialframe.DrawEx(x + 128, y + 20, 101, 1.0f, (1.0f * 210.0f) / 20.0f, 0, 0, 0);
            aa_specialframe.iFrame = 7;
            aa_specialframe.DrawEx(x + 20, y + 250, 101, (88.0f * 1.0f) / 20.0f, 1.0f, 0, 0, 0);
            M3DFast.xm3f.DrawText_2(x + 64, y + 20, "签到" + _SPECIALDAY[num] + "次获得", -256, 20, 101, 1.0f, 1.0f, 0, -2, -2, 3, -16777216);
        } else {
            M3DFast.xm3f.FillRect_2D(x + 5, y + 5, (x + 128) - 10, (y + 250) - 10, -12815462);
            aa_specialframe2.iFrame = 0;
            aa_specialframe2.Draw(x, y);
            aa_specialframe2.iFrame = 1;
            aa_specialframe2.Draw(x + 128, y);
            aa_specialframe2.iFrame = 2;
            aa_specialframe2.Draw(x + 128, y + 250);
            aa_specialframe2.iFrame = 3;
            aa_specialframe2.Draw(x, y + 250);
            aa_specialframe2.iFrame = 4;
            aa_specialframe2.DrawEx(x + 20, y, 101, (1.0f * 88.0f) / 20.0f, 1.0f, 0, 0, 0);
            aa_specialframe2.iFrame = 5;
            aa_specialframe2.DrawEx(x, y + 20, 101, 1.0f, (1.0f * 210.0f) / 20.0f, 0, 0, 0);
            aa_specialframe2.iFrame = 6;
            aa_specialframe2.DrawEx(x + 128, y + 20, 101, 1.0f, (1.0f * 210.0f) / 20.0f, 0, 0, 0);
            aa_specialframe2.iFrame = 7;
            aa_specialframe2.DrawEx(x + 20, y + 250, 101, (88.0f * 1.0f) / 20.0f, 1.0f, 0, 0, 0);
            M3DFast.xm3f.DrawText_2(x + 64, y + 20, "已获得", -256, 24, 101, 1.0f, 1.0f, 0, -2, -2, 3, -16777216);
        }
        // The item icon depends only on num, so the reached and unreached states show the same
        // reward.
        GmPlay.xani_nui2.DrawAnima(x + 24, y + 45, "礼品格子", 0);
        if (num == 0) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "传送符", 0);
        } else if (num == 1) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "仙灵果", 0);
        } else if (num == 2) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "替身木偶", 0);
        } else if (num == 3) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "装备制造图纸", 0);
        } else if (num == 4) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "青霜丹", 0);
        } else if (num == 5) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "高级仙灵果", 0);
        } else if (num == 6) {
            GmPlay.xani_ngoods.DrawAnima(x + 24, y + 45, "装备制造图纸", 0);
        }
        GmPlay.xani_nui2.DrawAnima(x + 24, y + 150, "礼品格子", 0);
        GmPlay.xani_ngoods.DrawAnima(x + 24, y + 150, "三倍经验卡", 0);
        GmPlay.xani_nui2.DrawAnima(x + 24, y + 150, "vip专属", 0);
    }

    /**
     * Draws the base frame, the four tabs down the right edge 130 px apart, and the close button,
     * then the active page. The popup is drawn last, so it covers the page. The bound check on
     * iAPCount keeps a stale index from reading an unfilled tier.
     */
    @Override
    public void Draw() {
        DrawMode.new_baseframe2(this.iX, this.iY, this.iW, this.iH, "活", "动");
        for (int i = 0; i < 4; i++) {
            this.btn_page[i].Move(this.iX + this.iW + -15, this.iY + 40 + (i * 130), 50, 130);
            // Forces the pressed look on the active tab so it stays distinct from the other three.
            if (this.iPage == i) {
                this.btn_page[i].bMouseDown = true;
            }
            this.btn_page[i].Draw();
            DrawMode.new_lableword2(this.iX + this.iW + -15, this.iY + 40 + (i * 130), 40, 130, this.iPage == i, _ALable[i][0], _ALable[i][1]);
        }
        this.btn_close.Move(this.iX + this.iW + -35, this.iY + -25, 60, 60);
        this.btn_close.Draw();
        switch (this.iPage) {
            case 0:
                Draw_0();
                break;
            case 1:
                Draw_1();
                break;
            case 2:
                Draw_2();
                break;
            case 3:
                Draw_3();
                break;
            default:
                break;
        }
        if (this.iShowGet >= 0 && this.iShowGet < this.iAPCount) {
            draw_get(this.iShowGet);
        }
    }

    /**
     * Returns true when the touch was consumed. While a popup is open, it takes every touch.
     * Otherwise the close button is checked first, then the tabs, then the handlers of the current
     * page. Any button's ProcTouch returning true ends processing, even without a completed click,
     * so two controls never both react to one touch.
     */
    @Override
    public boolean ProcTouch(int msg, int x, int y) {
        if (this.iShowGet >= 0) {
            int offw = 465;
            int offh = 381;
            int offx = (GmConfig.SCRW - 465) / 2;
            int offy = (GmConfig.SCRH - 381) / 2;
            // Lifting a finger outside the popup rectangle closes the popup without sending
            // anything.
            if (msg == TouchManager.TOUCH_UP && !XDefine.bInRect(x, y, offx, offy, offw, offh)) {
                this.iShowGet = -1;
            }
            // Before sending, the claim is checked on the client against the point total and
            // iAPPoint, so only a reachable, unclaimed tier reaches s_PromptActivity(1, tier). The
            // popup closes whichever branch runs.
            if (this.btn_gift.ProcTouch(msg, x, y) && this.btn_gift.bCheck()) {
                if (this.iNumber < this.aprice[this.iShowGet].iNeed) {
                    EasyMessage.easymsg.AddMessage("活跃度未达不能领取");
                } else if (this.iShowGet < this.iAPPoint) {
                    EasyMessage.easymsg.AddMessage("此档奖励已领过");
                } else {
                    GmProtocol.pt.s_PromptActivity(1, this.iShowGet);
                }
                this.iShowGet = -1;
            }
            return true;
        } else if (!this.btn_close.ProcTouch(msg, x, y)) {
            // Choosing a tab resets iWeek to today's weekday and sets iBtn3 and iPoint3 to 0, then
            // rebuilds btn_list. iPoint and iPoint2 keep their values. The loop does not return,
            // so the page branch below already handles this touch under the new iPage.
            for (int i = 0; i < 4; i++) {
                if (this.btn_page[i].ProcTouch(msg, x, y) && this.btn_page[i].bCheck()) {
                    this.iPage = i;
                    this.iWeek = this.iTodayWeek;
                    this.iBtn3 = 0;
                    this.iPoint3 = 0;
                    InitBtnAnima();
                }
            }
            // List buttons are tested before reward slots. A slot click opens the popup through
            // the tier index stored in exts[0].
            if (this.iPage == 0) {
                for (int i2 = 0; i2 < this.iCount; i2++) {
                    if (this.btn_list[i2].ProcTouch(msg, x, y)) {
                        if (this.btn_list[i2].bCheck()) {
                            this.iPoint = i2;
                        }
                        return true;
                    }
                }
                for (int i3 = 0; i3 < 3; i3++) {
                    if (this.btn_get[i3].ProcTouch(msg, x, y)) {
                        if (this.btn_get[i3].bCheck()) {
                            this.iShowGet = this.btn_get[i3].exts[0];
                        }
                        return true;
                    }
                }
                return false;
            } else if (this.iPage == 1) {
                // Choosing a day resets iPoint2 because the filtered list can shrink; a selection
                // of 5 would point past a day that has only 5 entries.
                for (int i4 = 0; i4 < 7; i4++) {
                    if (this.btn_week[i4].ProcTouch(msg, x, y) && this.btn_week[i4].bCheck()) {
                        this.iPoint2 = 0;
                        this.iWeek = i4;
                        InitBtnAnima();
                    }
                }
                for (int i5 = 0; i5 < this.iCount2; i5++) {
                    if (this.btn_list[i5].ProcTouch(msg, x, y)) {
                        if (this.btn_list[i5].bCheck()) {
                            this.iPoint2 = i5;
                        }
                        return true;
                    }
                }
                return false;
            } else if (this.iPage == 2) {
                // The sign-in button reacts only while today's bit is clear, matching what Draw_2
                // shows. The bit is checked again when the click completes, and only then is
                // s_GetCodeReward(5, "") sent. The panel does not set the bit itself.
                if ((GmMe.me.iFlag[50] & (1 << (this.iTodayDay - 1))) == 0 && this.btn_qd.ProcTouch(msg, x, y)) {
                    if (this.btn_qd.bCheck()) {
                        if ((GmMe.me.iFlag[50] & (1 << (this.iTodayDay - 1))) != 0) {
                            EasyMessage.easymsg.AddMessage("今日已签到过");
                        } else {
                            GmProtocol.pt.s_GetCodeReward(5, "");
                        }
                    }
                    return true;
                } else if (this.qdtime < _SPECIALDAY[6] && this.btn_vip.ProcTouch(msg, x, y)) {
                    if (this.btn_vip.bCheck()) {
                        XStat.x_stat.PopStat(1);
                        MyAttFrame.Open(3);
                    }
                    return true;
                } else {
                    return false;
                }
            } else if (this.iPage == 3) {
                // Choosing a sub-page resets iPoint3 and rebuilds btn_list for the new iBtn3.
                for (int i6 = 0; i6 < 4; i6++) {
                    if (this.btn_cont[i6].ProcTouch(msg, x, y) && this.btn_cont[i6].bCheck()) {
                        this.iPoint3 = 0;
                        this.iBtn3 = i6;
                        InitBtnAnima();
                    }
                }
                // Sub-page 0 has no list, so its touches go no further.
                if (this.iBtn3 != 1 && this.iBtn3 != 2 && this.iBtn3 != 3) {
                    return false;
                }
                for (int i7 = 0; i7 < this.iCount; i7++) {
                    if (this.btn_list[i7].ProcTouch(msg, x, y)) {
                        if (this.btn_list[i7].bCheck()) {
                            this.iPoint3 = i7;
                        }
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            // The close button pops this panel only on a completed click, but it consumes every
            // touch it reports.
            if (this.btn_close.bCheck()) {
                XStat.x_stat.PopStat(1);
            }
            return true;
        }
    }
}
