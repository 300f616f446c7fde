/*
 * Runs the trend screens end to end under Robolectric with native graphics. It starts the quote
 * server on the app's quote port, opens SymbolDetailActivity for a code and market, and waits for
 * the first series and detail. It then prints a summary and saves a portrait PNG, and feeds the
 * data file's later points in one at a time. Finally it prints again, taps the chart and saves the
 * landscape screen once a new series has arrived.
 */
package com.zenretor.djs.core.biz.quote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

import com.b.c.b.cf;
import com.zenretor.djs.R;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.model.quote.TrendInfoAns.TreadInfo;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zscfappview.market.TrendLandscapeActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.QuoteServer;

/**
 * The start, with Robolectric as the host (no test): serves -Dquotes (stubs/quotes.json) with the
 * quote-server stand-in, opens the trend of -Dcode and -Dmarket, prints what the screen shows and
 * writes target/trend.png, adds the data file's later points, prints again, taps the chart and
 * writes target/trend-landscape.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendRun {

	@Test
	public void run() throws Exception {
		// System properties override the defaults of CU01, market 1 and stubs/quotes.json, so
		// other data can be run without changing code.
		String code = System.getProperty("code", "CU01"), market = System.getProperty("market", "1");
		Intent intent = new Intent().putExtra("code", code).putExtra("market", market);
		QuoteServer.start(RuntimeEnvironment.getApplication().getResources()
				.getInteger(R.integer.quote_port), System.getProperty("quotes", "stubs/quotes.json"));
		SymbolDetailActivity activity = Robolectric.buildActivity(SymbolDetailActivity.class, intent).setup().get();
		TrendService service = TrendService.getInstance(activity);
		TrendServiceTest.waitFor(() -> service.getStockRealData() != null
				&& service.getCurrentCommodity().name != null);
		print(service);
		png(activity, 480, 800, "target/trend.png");
		// Each add waits until getDataNumber rises above the count taken before it, so the points
		// are merged one after another and not all at once.
		for (TreadInfo point : QuoteServer.later(market, code)) {
			int held = service.getDataNumber();
			QuoteServer.add(market, code, point);
			TrendServiceTest.waitFor(() -> service.getDataNumber() > held);
		}
		print(service);
		activity.a().chart.performClick();
		// The series is kept before the landscape screen starts, so the wait below ends only when
		// the service holds a different series object.
		cf portrait = service.getStockRealData();
		TrendLandscapeActivity landscape = Robolectric.buildActivity(TrendLandscapeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TrendServiceTest.waitFor(() -> service.getStockRealData() != portrait);
		png(landscape, 800, 480, "target/trend-landscape.png");
	}

	private static void print(TrendService service) {
		CommodityDetail detail = service.getCurrentCommodity();
		cf series = service.getStockRealData();
		// print needs at least one point, three MACD rows and one buy and one sale level; with an
		// empty series, last is -1 and the array access throws.
		int last = series.w - 1;
		System.out.printf("%s new %.2f | points %d of %d slots | high %.2f low %.2f last %.2f"
				+ " | DIF %.4f DEA %.4f MACD %.4f | buy %.2f x %d | sale %.2f x %d%n", detail.name,
				detail.newPrice, service.getDataNumber(), series.x, series.f, series.e, series.l,
				series.z[0][last], series.z[1][last], series.z[2][last], detail.buyPrices.get(0).price,
				detail.buyPrices.get(0).bvol, detail.salePrices.get(0).price,
				detail.salePrices.get(0).svol);
	}

	private static void png(Activity activity, int width, int height, String file)
			throws IOException {
		View view = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at exactly the given size, so the bitmap
		// it is drawn into and the saved lossless PNG match that size.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
