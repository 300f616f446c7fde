package com.b.c.b;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;

/**
 * The chart series of a commodity's trend: prices (o), averages (p), volumes (q), amounts (t) and
 * times in minutes of the day (v) of its w points, across x slots, with the MA (y), MACD (z) and
 * KDJ (A) lines.
 */
public class cf {
	public cg a;
	public CommodityDetail b;
	public MarketInfoWrap c;
	public int d, h, k, m, n, w, x;
	public float e, f, i, j, l;
	public long g, B;
	public double r, s;
	public float[] o, p;
	public double[] t;
	public long[] q;
	public Integer[] v;
	public double[][] y, z, A;

	public cf(int lines) {
		y = new double[lines][];
		z = new double[lines][];
		A = new double[lines][];
	}
}
