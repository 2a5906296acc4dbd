package melvitra.mgm.gameing.me.shop;

//摊位上可购买的宠物: the seller's SellPets plus the name MyBuy.IndexBuy builds for it
class BuyPets extends SellPets{
	String sName;    //名字

	public BuyPets(){}
}
