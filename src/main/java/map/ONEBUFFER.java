package map;

import engine.graphics.AnimaAction;

/**
 * One queued draw call of DrawBuffer; the field names tell what each holds per type.
 */
public class ONEBUFFER {
	int iLockY, iX, iY, iType, iGroupId;
	int iRid_dest_ra, iBx_type_x2_ratx, iBy_size_y2_raty, iBw_color_alpha, iBh_c2;
	String sStr;
	float sw, sh;
	AnimaAction aa = new AnimaAction();
}
