/*
 * Commodity detail answer: one GoodsTaxisInfo per commodity, with its Merch identity, its quote
 * figures as boxed numbers, an UpdateType text and its lists of buy and sale levels.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;
import java.util.List;

/**
 * Commodity detail answer, also pushed when a quote changes.
 */
public class GoodsTaxisAns extends ReturnPacketHead {
	public ArrayList<GoodsTaxisInfo> reqInfo = new ArrayList<GoodsTaxisInfo>();

	public static class GoodsTaxisInfo {
		public Merch Merch;
		/**
		 * Boxed types let Gson leave a figure null when the answer omits it, so an absent figure
		 * can be told apart from zero.
		 */
		public Double Amo, AvgPrice, BuyVol, CHold, CVol, High, Hold, LAvg, LClose, LHold, Low, New,
				Open, SellVol, Vol, VolRate;
		public String UpdateType;
		public List<BuyInfo> Buy;
		public List<SaleInfo> Sale;
	}

	public static class Merch {
		public String Code, Market, TCode, iTradeTimeID, Name;
		public Integer Unit;
	}

	public static class BuyInfo {
		public String index;
		public Float Price;
		public Integer BVol;
	}

	public static class SaleInfo {
		public String index;
		public Float Price;
		public Integer SVol;
	}
}
