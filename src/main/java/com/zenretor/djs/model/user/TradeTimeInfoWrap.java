package com.zenretor.djs.model.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The trade-time tables by trade-time id; times in minutes of the day.
 */
public class TradeTimeInfoWrap {
	public static Map<String, ArrayList<TTime>> tradeTimeInfo;

	public static class TTime {
		public List<NTime> nodeTimeInfo;
	}

	public static class NTime {
		public int open, close;
	}
}
