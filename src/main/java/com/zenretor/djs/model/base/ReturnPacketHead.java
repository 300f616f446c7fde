package com.zenretor.djs.model.base;

/**
 * The head of every answer from the quote server.
 */
public class ReturnPacketHead {
	public String publicHeader_SuccessAns;
}
