/*
 * Opens the trend of the commodity named by the intent's code and market extras. On first creation
 * it loads the market and trade-time tables from raw JSON into their static maps and adds the
 * trend fragment as the whole content. It then gives the commodity and its market to the shared
 * TrendService and asks for the detail and the trend. The series comes back through handleMessage,
 * which passes it to the fragment.
 */
package com.zenretor.djs.app.activity;

import android.os.Bundle;
import android.os.Message;

import com.b.c.b.cf;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenretor.djs.R;
import com.zenretor.djs.core.biz.quote.TrendService;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap;
import com.zscfappview.fragment.impl.TrendFragment;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * The trend screen of the commodity named by the intent's extras code and market.
 */
public class SymbolDetailActivity extends BaseActivity {

	private final TrendFragment trend = new TrendFragment();
	private final CommodityDetail commodity = new CommodityDetail();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check means the raw resources are read once per process; both tables are loaded
		// together, so tradeTimeInfo is only filled when marketCodeMap was still null.
		if (QuoteLoginRetWrap.marketCodeMap == null) {
			QuoteLoginRetWrap.marketCodeMap = load(R.raw.markets,
					new TypeToken<Map<String, MarketInfoWrap>>() {}.getType());
			TradeTimeInfoWrap.tradeTimeInfo = load(R.raw.tradetimes,
					new TypeToken<Map<String, ArrayList<TradeTimeInfoWrap.TTime>>>() {}.getType());
		}
		getFragmentManager().beginTransaction().add(android.R.id.content, trend).commit();
		commodity.code = getIntent().getStringExtra("code");
		commodity.marketCode = getIntent().getStringExtra("market");
		TrendService service = TrendService.getInstance(this);
		service.setCurrentCommodity(commodity);
		// A market code missing from the table gives a null market here, because Map.get returns
		// null for an absent key.
		service.setCurrentMarket(QuoteLoginRetWrap.marketCodeMap.get(commodity.marketCode));
		service.reqCommodityDetail();
		service.reqTrendData(commodity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrendService.getInstance(this);
	}

	private <T> T load(int raw, Type type) {
		return new Gson().fromJson(new InputStreamReader(getResources().openRawResource(raw)), type);
	}

	/**
	 * The fragment shown now.
	 */
	public TrendFragment a() {
		return trend;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes draw nothing but are still reported as handled by returning true.
		if (msg.what == 300 || msg.what == 301) {
			trend.show((cf) msg.obj, commodity);
		}
		return true;
	}
}
