/*
 * Quote of one commodity in plain fields: identity texts, integer counts, float prices and
 * volumes, and ordered lists of buy and sale levels, each with a price and a volume.
 */
package com.zenretor.djs.model.user;

import java.util.List;

/**
 * A commodity's quote with its buy and sale levels.
 */
public class CommodityDetail {
	public String code, marketCode, name, tcode, tradeTimeId;
	public int amo, chold, cvol, hold, lhold, unit, vol;
	public float avgPrice, buyVol, highPrice, lavg, lclose, lowPrice, newPrice, openPrice, sellVol,
			volRate;
	public List<BuyPrice> buyPrices;
	public List<SalePrice> salePrices;

	public static class BuyPrice {
		public float price;
		public int bvol;
	}

	public static class SalePrice {
		public float price;
		public int svol;
	}
}
