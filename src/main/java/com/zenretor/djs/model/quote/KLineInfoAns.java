/*
 * One K line's prices, amount, volume and time as text; toString gives it as JSON.
 */
package com.zenretor.djs.model.quote;

import com.google.gson.Gson;

/**
 * K line answer.
 */
public class KLineInfoAns {

	public static class KLineInfo {
		public String Close, Open, Amo, Vol, Time, High, Low;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
