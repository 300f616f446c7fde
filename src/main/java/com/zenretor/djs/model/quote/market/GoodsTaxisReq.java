/*
 * Detail request: each entry lists the commodities to fetch by code and market, together with
 * GetInfo and PushFlag texts.
 */
package com.zenretor.djs.model.quote.market;

import java.util.ArrayList;
import java.util.List;

/**
 * Commodity detail request.
 */
public class GoodsTaxisReq {
	public List<GoodsTaxisInfo> reqInfo = new ArrayList<GoodsTaxisInfo>();

	public static class GoodsTaxisInfo {
		public String GetInfo, PushFlag;
		public List<GoodsMerch> Merch = new ArrayList<GoodsMerch>();
	}

	public static class GoodsMerch {
		public String Code, Market;
	}
}
