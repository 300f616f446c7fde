package com.b.c.b;

/**
 * A commodity's code and market in a series.
 */
public class cg {
	public byte[] b;
	public short a_3;
}
