package melvitra.mgm.gameing.me.shop;

//摊位上可购买的物品: the buyer's view of a stall entry, the same fields as the seller's SellGoods
class BuyGoods extends SellGoods{
	public BuyGoods(){}
}
