/*
 * Drives the trend flow through real activities against the quote server. The server is started
 * once per JVM on the app's quote port with stubs/quotes.json. open builds SymbolDetailActivity
 * for a code in market 1 and waits until the service holds both a series and a named commodity.
 * Each test then checks the series, the detail, the drawn chart, pushed points or edge rules.
 * waitFor idles the main looper, which is where BaseService posts answers.
 */
package com.zenretor.djs.core.biz.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.b.c.b.cf;
import com.google.gson.Gson;
import com.zenretor.djs.R;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zscfappview.market.TrendLandscapeActivity;
import com.zscfappview.view.TrendChartView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import stubs.QuoteServer;

/**
 * The trend jobs, from SymbolDetailActivity through the quote-server stand-in and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendServiceTest {

	/**
	 * This is static so the port is bound only once across the test instances JUnit creates for
	 * each test; binding the same port a second time would throw.
	 */
	private static boolean serving;
	private final Gson gson = new Gson();
	private SymbolDetailActivity activity;

	@Before
	public void serve() throws Exception {
		if (!serving) {
			QuoteServer.start(RuntimeEnvironment.getApplication().getResources()
					.getInteger(R.integer.quote_port), "stubs/quotes.json");
			serving = true;
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// waitFor tries up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main
		// looper so posted answers are delivered, and the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private TrendService open(String code) throws InterruptedException {
		Intent intent = new Intent().putExtra("code", code).putExtra("market", "1");
		activity = Robolectric.buildActivity(SymbolDetailActivity.class, intent).setup().get();
		TrendService service = TrendService.getInstance(activity);
		waitFor(() -> service.getStockRealData() != null
				&& service.getCurrentCommodity().name != null);
		return service;
	}

	@Test
	public void startBuildsTheDaysSeriesWithMacd() throws Exception {
		cf series = open("CU01").getStockRealData();
		// These are the figures expected from the CU01 data: 10 points in 228 slots, high 5492,
		// low 5475 and last price 5485.
		assertEquals(10, series.w);
		assertEquals(228, series.x);
		assertEquals(5492, series.f, 0);
		assertEquals(5475, series.e, 0);
		assertEquals(5485, series.l, 0);
		assertEquals(10, series.z[2].length);
		// After one step: EMA12 - EMA26 = 8/13 - 8/27, DEA = DIF / 5, MACD = 2 * (DIF - DEA)
		double dif = 8.0 / 13 - 8.0 / 27;
		assertEquals(dif, series.z[0][1], 1e-9);
		assertEquals(dif / 5, series.z[1][1], 1e-9);
		// The first DIF is 0 because both EMAs start at the first close. DEA is then (2 * DIF + 8
		// * 0) / 10 = DIF / 5, and MACD = 2 * (DIF - DIF / 5) = 1.6 * DIF. A second close 4 above
		// the first gives EMA12 = first + 8/13 and EMA26 = first + 8/27.
		assertEquals(1.6 * dif, series.z[2][1], 1e-9);
	}

	@Test
	public void detailIsCopiedWithItsLevelsAndReachesTheScreen() throws Exception {
		TrendService service = open("CU01");
		CommodityDetail detail = service.getCurrentCommodity();
		assertEquals("Copper", detail.name);
		assertEquals("1", detail.tradeTimeId);
		assertEquals(5, detail.unit);
		assertEquals(5480, detail.lclose, 0);
		assertEquals(5485, detail.newPrice, 0);
		assertEquals(5485, detail.buyPrices.get(0).price, 0);
		assertEquals(3, detail.buyPrices.get(0).bvol);
		assertEquals(9, detail.salePrices.get(1).svol);

		// This push sets only New. The header expected below keeps the name and the levels and
		// changes just the price, so the test expects fields missing from a push to keep their
		// earlier values.
		service.onHandleReturnPacket(gson.fromJson("{'publicHeader_SuccessAns':'Y','reqInfo':"
				+ "[{'Merch':{'Code':'CU01','Market':'1'},'New':5501}]}", GoodsTaxisAns.class));
		shadowOf(Looper.getMainLooper()).idle();
		// The header is the name, a space and the float newPrice, then two spaces, B and the best
		// buy, then two spaces, S and the best sale: "Copper 5501.0  B 5485.0  S 5486.0".
		assertEquals("Copper 5501.0  B 5485.0  S 5486.0",
				draw(activity.a().chart).getDrawnTextEvent(0).text);
	}

	private static ShadowCanvas draw(TrendChartView chart) {
		// The layout gives onDraw a real size. With TOP 40, the price band is (250 - 40) * 2 / 3 =
		// 140 pixels high.
		chart.layout(0, 0, 400, 250);
		Canvas canvas = new Canvas();
		chart.draw(canvas);
		return shadowOf(canvas);
	}

	@Test
	public void chartDrawsTheSeriesAndATapOpensTheLandscapeTrend() throws Exception {
		TrendService service = open("CU01");
		// Price, average, DIF, DEA and MACD: 9 segments each; the price line reaches the high
		// (5492, the 9th point) at the top.
		ShadowCanvas drawn = draw(activity.a().chart);
		assertEquals(45, drawn.getLinePaintHistoryCount());
		assertEquals(40, drawn.getDrawnLine(7).stopY, 1e-3);

		activity.a().chart.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TrendLandscapeActivity.class.getName(), next.getComponent().getClassName());
		cf portrait = service.getStockRealData();
		TrendLandscapeActivity landscape = Robolectric
				.buildActivity(TrendLandscapeActivity.class, next).setup().get();
		// Resuming the landscape activity sends a new trend request; a changed series object shows
		// that its answer has arrived.
		waitFor(() -> service.getStockRealData() != portrait);
		ViewGroup content = landscape.findViewById(android.R.id.content);
		// setContentView makes the chart the only child of android.R.id.content, so child 0 is the
		// chart, and it is expected to draw the same 45 segments.
		assertEquals(45, draw((TrendChartView) content.getChildAt(0)).getLinePaintHistoryCount());
	}

	@Test
	public void pushedPointIsMergedIntoTheSeries() throws Exception {
		TrendService service = open("AL01");
		int held = service.getDataNumber();
		QuoteServer.add("1", "AL01",
				gson.fromJson("{'Time':560,'Price':1930,'Vol':4}", TrendInfoAns.TreadInfo.class));
		// held is the point count before the push. The pushed point, at minute 560 with price
		// 1930, is expected at index held, as the new high f, and as one more MACD value.
		waitFor(() -> service.getDataNumber() == held + 1);
		cf series = service.getStockRealData();
		assertEquals(560, (int) series.v[held]);
		assertEquals(1930, series.o[held], 0);
		assertEquals(1930, series.f, 0);
		assertEquals(held + 1, series.z[0].length);
	}

	@Test
	public void rules() throws Exception {
		TrendService service = open("CU01");
		cf series = service.getStockRealData();
		// An answer for AL01 while CU01 is current is expected to leave the very same series
		// object in place.
		service.onHandleReturnPacket(gson.fromJson("{'publicHeader_SuccessAns':'Y','ansInfo':"
				+ "[{'Merch':{'Code':'AL01','Market':'1'},'Tread':[{},{},{},{},{}]}]}", TrendInfoAns.class));
		assertSame(series, service.getStockRealData());
		// An answer with no points keeps the series that is there.
		service.onHandleReturnPacket(gson.fromJson("{'publicHeader_SuccessAns':'Y','ansInfo':"
				+ "[{'Merch':{'Code':'CU01','Market':'1'},'Tread':[]}]}", TrendInfoAns.class));
		assertEquals(10, service.getStockRealData().w);

		// One level beyond the list, then an unindexed answer longer than the list
		service.updateBuys(Arrays.asList(gson.fromJson("[{'index':'12','Price':1}"
				+ ",{'Price':1}".repeat(12) + "]", GoodsTaxisAns.BuyInfo[].class)));
		// No level may end up with price 1, whether from index 12 or from the twelve entries
		// without an index.
		for (CommodityDetail.BuyPrice level : service.buyPrices) {
			assertTrue(level.price != 1f);
		}

		// Market hours count 151 + 91 slots; the trade-time table is not consulted.
		assertEquals(242, service.getDataNumberPerPage());
		// Without a trade-time table the series takes its slots from the market hours too.
		assertEquals(242, open("AL01").getStockRealData().x);
	}
}
