package melvitra.mgm.gameing.me.shop;

//可出售宠物
class SellPets{
	/**
	 * 0 marks an empty slot. The price is kept per listed pet.
	 */
	int iPid = 0;  //****ID
	int iTid;      //tid
	int iPrice;    //价格

	public SellPets(){}
}
