package com.zenretor.djs.model.user;

import java.util.Map;

/**
 * The markets by market code.
 */
public class QuoteLoginRetWrap {
	public static Map<String, MarketInfoWrap> marketCodeMap;
}
