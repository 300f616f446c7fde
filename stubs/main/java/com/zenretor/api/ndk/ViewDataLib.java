package com.zenretor.api.ndk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the native index library, which can't be had: computes the index lines in Java.
 * MACD gives DIF (EMA12 - EMA26 of Close), DEA (EMA9 of DIF) and MACD (2 * (DIF - DEA)), one value
 * per K line; another index name gives no lines.
 */
public class ViewDataLib {

	public static String computeTechIndex(String request) {
		JsonObject req = JsonParser.parseString(request).getAsJsonObject();
		JsonArray lines = new JsonArray();
		if (req.get("IndexName").getAsString().equals("MACD")) {
			JsonArray kLines = req.getAsJsonArray("KLine");
			JsonArray dif = new JsonArray(), dea = new JsonArray(), macd = new JsonArray();
			double ema12 = 0, ema26 = 0, ema9 = 0;
			for (int i = 0; i < kLines.size(); i++) {
				double close = kLines.get(i).getAsJsonObject().get("Close").getAsDouble();
				ema12 = i == 0 ? close : (2 * close + 11 * ema12) / 13;
				ema26 = i == 0 ? close : (2 * close + 25 * ema26) / 27;
				double d = ema12 - ema26;
				ema9 = i == 0 ? d : (2 * d + 8 * ema9) / 10;
				value(dif, d);
				value(dea, ema9);
				value(macd, 2 * (d - ema9));
			}
			line(lines, "DIF", dif);
			line(lines, "DEA", dea);
			line(lines, "MACD", macd);
		}
		JsonObject answer = new JsonObject();
		answer.add("Lines", lines);
		return answer.toString();
	}

	private static void value(JsonArray data, double value) {
		JsonObject v = new JsonObject();
		v.addProperty("Value1", String.valueOf(value));
		data.add(v);
	}

	private static void line(JsonArray lines, String name, JsonArray data) {
		JsonObject line = new JsonObject();
		line.addProperty("LName", name);
		line.add("Data", data);
		lines.add(line);
	}
}
