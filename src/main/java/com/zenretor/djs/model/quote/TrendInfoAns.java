/*
 * Trend answer with one TrendAns per commodity: its Merch and its points (Tread), each point
 * giving time, price, average, volume and amount as text.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend answer: the points of each commodity asked for.
 */
public class TrendInfoAns extends ReturnPacketHead {
	public List<TrendAns> ansInfo = new ArrayList<TrendAns>();

	public static class TrendAns {
		public TrendInfoReq.MerchInfo Merch;
		public List<TreadInfo> Tread = new ArrayList<TreadInfo>();
	}

	public static class TreadInfo {
		public String Time, Price, Avg, Vol, Amo;
	}
}
