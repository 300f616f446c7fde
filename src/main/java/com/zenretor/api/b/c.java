package com.zenretor.api.b;

/**
 * Parses the text of a packet field; text that is no number gives 0.
 */
public class c {

	public static int a(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float c(String text) {
		return (float) d(text);
	}

	public static double d(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
