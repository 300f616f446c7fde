/*
 * Shows the trend full screen in a TrendChartView of its own. Each message it gets is drawn with
 * the service's current commodity.
 */
package com.zscfappview.market;

import android.os.Bundle;
import android.os.Message;

import com.b.c.b.cf;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.zscfappview.view.TrendChartView;

/**
 * The current commodity's trend in landscape, full screen.
 */
public class TrendLandscapeActivity extends BaseActivity {

	private TrendChartView chart;
	private TrendService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chart = new TrendChartView(this);
		setContentView(chart);
	}

	@Override
	protected void onResume() {
		super.onResume();
		service = TrendService.getInstance(this);
		service.reqTrendData(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message is cast to cf whatever its code. SymbolDetailActivity, by contrast, only
		// draws for codes 300 and 301.
		chart.show((cf) msg.obj, service.getCurrentCommodity());
		return true;
	}
}
