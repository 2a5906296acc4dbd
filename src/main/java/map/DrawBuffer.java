/*
 * Collects one frame's 2D draw requests in a fixed pool of ONEBUFFER slots and replays them
 * ordered by a depth key, iLockY, so entries with a larger key are drawn later, on top. Callers
 * call ClearBuffer, then record animations, images, text and filled rectangles, then call
 * SortAndDraw once. Each record call only fills the slot at ibfp and advances it. Requests
 * recorded between BeginGroup and EndGroup share a group id: they are sorted as one unit keyed by
 * the first of them and drawn back to back in recording order.
 */
package map;

import engine.graphics.AnimaAction;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;

public class DrawBuffer {
    /**
     * Size of the slot pool and of the sort array; SortAndDraw also writes to the slot just after
     * the last entry, so a frame's entries must stay below this count.
     */
    static int MAXONEBUFFER = 1024;

    public static DrawBuffer dbf = new DrawBuffer();
    //type=0=animap
    //type=1=image
    //type=2=string

    int ibfp;
    /**
     * Last group id handed out by BeginGroup; ids start at 1 after ClearBuffer, and 0 marks an
     * ungrouped entry.
     */
    int igfp;
    /**
     * True between BeginGroup and EndGroup; while it is set, each record method tags its entry
     * with igfp.
     */
    boolean bGroup;
    M3DFast xm3f;

    DrawBuffer() {
        xm3f = M3DFast.xm3f;
        bfs = new ONEBUFFER[MAXONEBUFFER];
        int i;
        for (i = 0; i < MAXONEBUFFER; i++) {
            bfs[i] = new ONEBUFFER();
        }
        sort = new int[MAXONEBUFFER];
    }

    /**
     * Starts a new frame by resetting the counters only; old slot contents stay until new entries
     * overwrite them.
     */
    public void ClearBuffer() {
        ibfp = 0;
        igfp = 0;
        bGroup = false;
    }

    /**
     * Groups do not nest: a second BeginGroup before EndGroup simply starts a new id.
     */
    public void BeginGroup() {
        igfp++;
        bGroup = true;
    }

    public void EndGroup() {
        bGroup = false;
    }

    /**
     * Nothing is recorded when the action has no animation. The action is passed to copyfrom on
     * the slot's own AnimaAction instead of storing the caller's object.
     */
    public void DrawAnima(int ly, XAnima p, int x, int y, AnimaAction a) {
        if (a.xani == null) {
            return;
        }
        bfs[ibfp].iLockY = ly;
        bfs[ibfp].iX = x;
        bfs[ibfp].iY = y;
        bfs[ibfp].iType = 0;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        bfs[ibfp].aa.copyfrom(a);
        ibfp++;
        return;
    }

    /**
     * Uses the image's bottom edge, y + h, as its depth key, so an image is ordered by where it
     * stands rather than by its top.
     */
    public void DrawImage(int x, int y, int rid, int sx, int sy, int w, int h) {
        bfs[ibfp].iLockY = y + h;
        bfs[ibfp].iX = x;
        bfs[ibfp].iY = y;
        bfs[ibfp].iType = 1;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        // The slot fields are shared by all types; for an image they hold the resource id and sx,
        // sy, w, h.
        bfs[ibfp].iRid_dest_ra = rid;
        bfs[ibfp].iBx_type_x2_ratx = sx;
        bfs[ibfp].iBy_size_y2_raty = sy;
        bfs[ibfp].iBw_color_alpha = w;
        bfs[ibfp].iBh_c2 = h;
        ibfp++;
    }

    public void DrawText(int ly, int dest, int x, int y, String s, int c, int size) {
        bfs[ibfp].iLockY = ly;
        bfs[ibfp].iX = x;
        bfs[ibfp].iY = y;
        bfs[ibfp].iType = 2;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        bfs[ibfp].sStr = s;
        bfs[ibfp].iRid_dest_ra = dest;
        bfs[ibfp].iBw_color_alpha = c;
        bfs[ibfp].iBy_size_y2_raty = size;
        // A zero here sends this entry to DrawTextEx in SortAndDraw.
        bfs[ibfp].iBx_type_x2_ratx = 0;
        ibfp++;
    }

    /**
     * Same as DrawText, plus type and c2. A type of 0 still takes the DrawTextEx path, which does
     * not pass c2 on.
     */
    public void DrawText_2(int ly, int dest, int x, int y, String s, int c, int size, int type, int c2) {
        bfs[ibfp].iLockY = ly;
        bfs[ibfp].iX = x;
        bfs[ibfp].iY = y;
        bfs[ibfp].iType = 2;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        bfs[ibfp].sStr = s;
        bfs[ibfp].iRid_dest_ra = dest;
        bfs[ibfp].iBw_color_alpha = c;
        bfs[ibfp].iBy_size_y2_raty = size;
        bfs[ibfp].iBx_type_x2_ratx = type;
        bfs[ibfp].iBh_c2 = c2;
        ibfp++;
    }

    public void FillRect(int ly, int x1, int y1, int x2, int y2, int c) {
        bfs[ibfp].iLockY = ly;
        bfs[ibfp].iX = x1;
        bfs[ibfp].iY = y1;
        bfs[ibfp].iType = 3;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        bfs[ibfp].iBx_type_x2_ratx = x2;
        bfs[ibfp].iBy_size_y2_raty = y2;
        bfs[ibfp].iBw_color_alpha = c;
        ibfp++;
    }

    /**
     * Like DrawAnima, but also keeps alpha, the scales sw and sh, and ra, ratx and raty for
     * DrawEx.
     */
    public void DrawAnimaEx(int ly, int x, int y, AnimaAction a,
                            int alpha, float sw, float sh, int ra, int ratx, int raty) {
        if (a.xani == null) {
            return;
        }
        bfs[ibfp].iLockY = ly;
        bfs[ibfp].iX = x;
        bfs[ibfp].iY = y;
        bfs[ibfp].iType = 4;
        if (bGroup) {
            bfs[ibfp].iGroupId = igfp;
        } else {
            bfs[ibfp].iGroupId = 0;
        }
        bfs[ibfp].aa.copyfrom(a);

        bfs[ibfp].iBw_color_alpha = alpha;
        bfs[ibfp].sw = sw;
        bfs[ibfp].sh = sh;
        bfs[ibfp].iRid_dest_ra = ra;
        bfs[ibfp].iBx_type_x2_ratx = ratx;
        bfs[ibfp].iBy_size_y2_raty = raty;

        ibfp++;
        return;
    }

    /**
     * Works in three passes: pick one sort index per ungrouped entry or per group, order those
     * indices by iLockY, then draw each one, following a group's later entries right after its
     * first. Example: A (ly 50, ungrouped), B (30, group 1), C (90, group 1) and D (40, ungrouped)
     * give sort [A, B, D], order B, D, A, and drawing B, C, D, A, so C is drawn at B's depth.
     */
    public void SortAndDraw() {
        //按照Y坐标的大小排序
        int i, j, l, k;

        k = 0;
        // Gives the slot after the last entry a group id of 0, so the group-following loops stop
        // when a group runs to the last entry.
        bfs[ibfp].iGroupId = 0;
        for (i = 0; i < ibfp; i++) {
            sort[k] = i;
            k++;
            if (bfs[i].iGroupId > 0) {
                l = bfs[i].iGroupId;
                // Skips the group's remaining consecutive entries so only its first index is
                // sorted; this relies on group members being recorded back to back.
                while (bfs[i + 1].iGroupId == l) {
                    i++;
                }
            }
        }
        //使用冒泡法进行排序
        int m;
        // Exchange sort in ascending iLockY; each outer pass leaves the smallest remaining key at
        // position i.
        for (i = 0; i < k - 1; i++) {
            for (j = i + 1; j < k; j++) {
                if (bfs[sort[i]].iLockY > bfs[sort[j]].iLockY) {
                    m = sort[i];
                    sort[i] = sort[j];
                    sort[j] = m;
                }
            }
        }

        i = 0;
        while (i < k) {
            //检查iGroupId
            j = sort[i];
            l = bfs[j].iGroupId;
            do {
                ONEBUFFER pbf = bfs[j];
                switch (pbf.iType) {
                    case 0://animap
                        bfs[j].aa.Draw(bfs[j].iX, bfs[j].iY);
                        break;
                    case 1://image
                        xm3f.DrawImageEx(0, bfs[j].iX, bfs[j].iY,
                                bfs[j].iRid_dest_ra, bfs[j].iBx_type_x2_ratx,
                                bfs[j].iBy_size_y2_raty, bfs[j].iBw_color_alpha,
                                bfs[j].iBh_c2, 100, (float) 1.0, (float) 1.0, 0, 0, 0);
                        break;
                    case 2://string
                        int iColor;
                        // Type 0, which DrawText always sets, uses DrawTextEx; any other type uses
                        // DrawText_2 with the type and c2. A dest of 0, 1 or anything else becomes
                        // iColor -1, -2 or -3.
                        if (bfs[j].iBx_type_x2_ratx == 0) {
                            if (pbf.iRid_dest_ra == 0) {
                                iColor = -1;
                            } else if (pbf.iRid_dest_ra == 1) {
                                iColor = -2;
                            } else {
                                iColor = -3;
                            }
                            xm3f.DrawTextEx(bfs[j].iX, bfs[j].iY, pbf.sStr,
                                    pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101,
                                    (float) 1.0, (float) 1.0, 0, iColor, iColor);
                        } else {
                            if (pbf.iRid_dest_ra == 0) {
                                iColor = -1;
                            } else if (pbf.iRid_dest_ra == 1) {
                                iColor = -2;
                            } else {
                                iColor = -3;
                            }
                            xm3f.DrawText_2(bfs[j].iX, bfs[j].iY, pbf.sStr,
                                    pbf.iBw_color_alpha, pbf.iBy_size_y2_raty, 101,
                                    (float) 1.0, (float) 1.0, 0, iColor, iColor, pbf.iBx_type_x2_ratx, pbf.iBh_c2);
                        }
                        break;
                    case 3://Fill
                        xm3f.FillRect_2D(bfs[j].iX, bfs[j].iY,
                                pbf.iBx_type_x2_ratx, pbf.iBy_size_y2_raty,
                                pbf.iBw_color_alpha);
                        break;
                    case 4://animapex
                        pbf.aa.DrawEx(bfs[j].iX, bfs[j].iY, pbf.iBw_color_alpha,
                                pbf.sw, pbf.sh, pbf.iRid_dest_ra, pbf.iBx_type_x2_ratx, pbf.iBy_size_y2_raty);
                        break;
                }
                // A grouped entry keeps drawing the next slot while that slot has the same id.
                // Ungrouped entries (id 0) never chain.
                if (l > 0) {
                    if (bfs[j + 1].iGroupId == l) {
                        j++;
                        continue;
                    }
                }
                i++;
                break;
            } while (true);
        }
    }

    ONEBUFFER[] bfs;
    int[] sort;
}
