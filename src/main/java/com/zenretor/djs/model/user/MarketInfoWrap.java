package com.zenretor.djs.model.user;

import java.util.ArrayList;

/**
 * A market's type and its open and close times in minutes of the day.
 */
public class MarketInfoWrap {
	public String symbolType;
	public ArrayList<OCTime> octime;

	public static class OCTime {
		public int openTime, closeTime;
	}
}
