package com.zscfappview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.b.c.b.cf;
import com.zenretor.djs.model.user.CommodityDetail;

import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.Objects;
import java.util.function.IntToDoubleFunction;

/**
 * Draws a trend series: the price (o) and average (p) lines across the day's x slots between the
 * low e and the high f, the MACD lines (rows of z) in a band below, and a header with the name,
 * the new price and the best buy and sale price.
 */
public class TrendChartView extends View {

	/** Price, average, DIF, DEA, MACD, text. */
	private static final int[] COLOURS = { 0xFF4FC3F7, Color.YELLOW, Color.WHITE, Color.MAGENTA,
			Color.GREEN, Color.LTGRAY };
	private static final float TOP = 40;
	private final Paint[] paints = new Paint[COLOURS.length];
	private cf series;
	private CommodityDetail detail;

	public TrendChartView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		for (int i = 0; i < paints.length; i++) {
			paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
			paints[i].setColor(COLOURS[i]);
			paints[i].setStrokeWidth(2);
			paints[i].setTextSize(24);
		}
	}

	public void show(cf series, CommodityDetail detail) {
		this.series = series;
		this.detail = detail;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (detail != null) {
			String header = detail.name + " " + detail.newPrice;
			if (detail.buyPrices != null && !detail.buyPrices.isEmpty()
					&& !detail.salePrices.isEmpty()) {
				header += "  B " + detail.buyPrices.get(0).price + "  S " + detail.salePrices.get(0).price;
			}
			canvas.drawText(header, 8, 28, paints[5]);
		}
		if (series == null) {
			return;
		}
		float band = (getHeight() - TOP) * 2 / 3;
		line(canvas, 0, i -> series.o[i], series.w, series.e, series.f, TOP, band);
		line(canvas, 1, i -> series.p[i], series.w, series.e, series.f, TOP, band);
		DoubleSummaryStatistics macd = Arrays.stream(series.z).filter(Objects::nonNull)
				.flatMapToDouble(Arrays::stream).summaryStatistics();
		for (int r = 0; r < 3 && series.z[r] != null; r++) {
			double[] row = series.z[r];
			line(canvas, 2 + r, i -> row[i], row.length, macd.getMin(), macd.getMax(),
					TOP + band + 10, getHeight() - TOP - band - 20);
		}
	}

	private void line(Canvas canvas, int colour, IntToDoubleFunction value, int n, double low,
			double high, float top, float height) {
		float step = getWidth() / (float) Math.max(series.x - 1, 1);
		double scale = height / (high > low ? high - low : 1);
		for (int i = 1; i < n; i++) {
			canvas.drawLine((i - 1) * step, top + (float) ((high - value.applyAsDouble(i - 1)) * scale),
					i * step, top + (float) ((high - value.applyAsDouble(i)) * scale), paints[colour]);
		}
	}
}
