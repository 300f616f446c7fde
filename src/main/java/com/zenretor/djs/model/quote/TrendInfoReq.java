/*
 * Trend request listing commodities, each with a day, a last close, a TType and two integer
 * values, all carried as text.
 */
package com.zenretor.djs.model.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend request.
 */
public class TrendInfoReq {
	public List<TrendInfo> reqInfo = new ArrayList<TrendInfo>();

	public static class TrendInfo {
		public MerchInfo Merch;
		public String Day, LClose, TType, iValue1, iValue2;
	}

	public static class MerchInfo {
		public String Code, Market;
	}
}
