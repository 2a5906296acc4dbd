package melvitra.mgm.gameing.me.shop;

import melvitra.mgm.gameing.me.goods.Goods;

//可出售物品
class SellGoods{
	/**
	 * 0 marks an empty slot. gp points to the matching bag item.
	 */
	int iGid = 0;    //****ID
	int iTid;        //Tid
	int iPrice;      //价格
	int iCount;     //数量
	Goods gp = null;  //****物品指针

	public SellGoods(){}
}
