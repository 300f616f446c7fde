package com.b.c;

/**
 * Chart limits.
 */
public class r {

	/** How many index lines a series can hold. */
	public static int d = 6;
}
