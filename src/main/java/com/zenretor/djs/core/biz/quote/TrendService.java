/*
 * Keeps one shared service that asks the server for intraday trend data and live detail of the
 * selected commodity, merges the replies into a cached cf object and two buy/sell price lists, and
 * posts the result to the current activity's handler. setCurrentCommodity must come first, because
 * the request methods and the reply handler all read currentCommodity. onHandleReturnPacket sends
 * a TrendInfoAns through processTrendData and then processIndex("MACD"), and applies a
 * GoodsTaxisAns to the commodity fields and price lists. Replies are handled only while a
 * SymbolDetailActivity showing a TrendFragment, or a TrendLandscapeActivity, is the current
 * activity.
 */
package com.zenretor.djs.core.biz.quote;

import a.e.a_2;

import android.os.Message;

import com.b.c.b.cf;
import com.b.c.b.cg;
import com.b.c.r;
import com.d.ad;
import com.zenretor.api.b.c;
import com.zenretor.api.ndk.ViewDataLib;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.app.activity.SymbolDetailActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.index.KlineIndexBean;
import com.zenretor.djs.model.quote.KLineInfoAns.KLineInfo;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.TrendInfoAns.TreadInfo;
import com.zenretor.djs.model.quote.TrendInfoAns.TrendAns;
import com.zenretor.djs.model.quote.TrendInfoReq;
import com.zenretor.djs.model.quote.TrendInfoReq.MerchInfo;
import com.zenretor.djs.model.quote.TrendInfoReq.TrendInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns.GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq.GoodsMerch;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.CommodityDetail.BuyPrice;
import com.zenretor.djs.model.user.CommodityDetail.SalePrice;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.zenretor.djs.model.user.MarketInfoWrap.OCTime;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap;
import com.zenretor.djs.model.user.TradeTimeInfoWrap.NTime;
import com.zenretor.djs.model.user.TradeTimeInfoWrap.TTime;
import com.zscfappview.fragment.impl.TrendFragment;
import com.zscfappview.market.TrendLandscapeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: TrendService <br/>
 * Function: 走势请求和处理. <br/>
 */
public class TrendService extends BaseService {

	/**
	 * The single shared instance; its cached trend, commodity and price lists live across screens
	 * until setCurrentCommodity resets the cache.
	 */
	private static TrendService instance = null;

	/**
	 * Minimum number of entries fillBuyPrices and fillSalePrices make sure each list has before
	 * levels are written into it.
	 */
	private static final int BSCOUNT = 12;
	/**
	 * Lists are updated in place and handed to currentCommodity on each matching detail reply, so
	 * the commodity and this service share the same objects.
	 */
	public List<BuyPrice> buyPrices = new ArrayList<BuyPrice>();
	public List<SalePrice> salePrices = new ArrayList<SalePrice>();

	/**
	 * Replies whose code and market differ from this commodity are ignored; matching detail
	 * replies overwrite its fields.
	 */
	private CommodityDetail currentCommodity;
	private MarketInfoWrap currentMarket;
	/**
	 * Merged trend cache: null after setCurrentCommodity, replaced or extended by
	 * processTrendData, and sent as the obj of both handler messages.
	 */
	private cf stockRealData;

	private TrendService(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Pads the list up to BSCOUNT entries: an empty list gets 12 new entries, and a list of 5 gets
	 * 7 more appended at positions 5 to 11; a list already at or above 12 only gets extra entries
	 * for null slots.
	 */
	private void fillBuyPrices() {
		int size = buyPrices.size();
		if (size == 0) {
			for (int i = 0; i < BSCOUNT; i++) {
				buyPrices.add(new BuyPrice());
			}
		} else if (size >= BSCOUNT) {
			for (int i = 0; i < size; i++) {
				if (buyPrices.get(i) == null) {
					buyPrices.add(new BuyPrice());
				}
			}
		} else {
			for (int i = 0; i < BSCOUNT; i++) {
				if (i < size) {
					if (buyPrices.get(i) == null) {
						buyPrices.add(new BuyPrice());
					}
				} else {
					buyPrices.add(new BuyPrice());
				}
			}
		}
	}

	/**
	 * Same padding as fillBuyPrices, applied to the sale list.
	 */
	private void fillSalePrices() {
		int size = salePrices.size();
		if (size == 0) {
			for (int i = 0; i < BSCOUNT; i++) {
				salePrices.add(new SalePrice());
			}
		} else if (size >= BSCOUNT) {
			for (int i = 0; i < size; i++) {
				if (salePrices.get(i) == null) {
					salePrices.add(new SalePrice());
				}
			}
		} else {
			for (int i = 0; i < BSCOUNT; i++) {
				if (i < size) {
					if (salePrices.get(i) == null) {
						salePrices.add(new SalePrice());
					}
				} else {
					salePrices.add(new SalePrice());
				}
			}
		}
	}

	/**
	 * Parses a level index; any parse failure, including a null string, gives -1, e.g. "3" gives 3
	 * and "x" gives -1.
	 */
	private int getIndex(String index) {
		int i = -1;
		try {
			i = Integer.parseInt(index);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * Synchronized so two callers cannot each create an instance; every call rebinds baseActivity
	 * to the caller, so replies go to the handler of the latest activity that asked.
	 */
	public static synchronized TrendService getInstance(BaseActivity theActivity) {
		if (instance == null) {
			instance = new TrendService(theActivity);
		}
		instance.baseActivity = theActivity;
		return instance;
	}

	/**
	 * 
	 * processIndex: 指标处理. <br/>
	 * 
	 * @param indexName
	 */
	private void processIndex(String indexName) {

		// Runs only when the cache holds points; each point becomes a KLineInfo with both Close
		// and Open taken from the o array filled with prices in processTrendData, Amo from t, Vol
		// from q, and empty time, high and low.
		if (stockRealData.w != 0) {
			List<KLineInfo> kLines = new ArrayList<KLineInfo>();
			for (int k = 0; k < stockRealData.w; k++) {//填充KLineInfo实例
				KLineInfo kline = new KLineInfo();
				kline.Close = stockRealData.o[k] + "";
				kline.Open = stockRealData.o[k] + "";
				kline.Amo = stockRealData.t[k] + "";
				kline.Vol = stockRealData.q[k] + "";
				kline.Time = "";
				kline.High = "";
				kline.Low = "";
				kLines.add(kline);
			}
			// The request JSON is built by string concatenation, with LType fixed at "0" and the
			// KLine array taken from the list's toString.
			String req = "{\"IndexName\":\"" + indexName + "\",\"LType\":\"0\", "
					+ " \"KLine\": " + kLines.toString() + "}";
			// The native library computes the index and returns JSON, which is parsed into lines
			// of values.
			String retJson = ViewDataLib.computeTechIndex(req);
			KlineIndexBean indexKData = new KlineIndexBean();
			indexKData.fromJsonString(retJson);

			// 这里是计算结果
			ArrayList<KlineIndexBean.IndexLines> indexLines = indexKData.Lines;
			// 开始解析指标线
			ArrayList<double[]> cacheList = new ArrayList<double[]>();
			// Lines with a blank name are skipped, so a position in cacheList need not match the
			// same position in indexLines.
			for (int c = 0; c < indexLines.size(); c++) {
				KlineIndexBean.IndexLines thisLine = indexLines.get(c);
				if (thisLine.LName == null
						|| thisLine.LName.trim().length() == 0) {
					continue;
				}
				ArrayList<KlineIndexBean.IndexLineData> iLData = thisLine.Data;
				double[] dataLine1 = new double[iLData.size()];
				for (int n = 0; n < iLData.size(); n++) {
					KlineIndexBean.IndexLineData oneD = iLData.get(n);
					// A value that does not parse becomes 0.0 and one at or above
					// Integer.MAX_VALUE is clamped to it, e.g. 3e9 becomes 2147483647.
					double val = 0.0;
					try {
						val = Double.parseDouble(oneD.Value1);
						if (val >= Integer.MAX_VALUE) {
							val = Integer.MAX_VALUE;
						}
					} catch (Exception e) {
						val = 0.0;
					}
					dataLine1[n] = val;
				}
				cacheList.add(dataLine1);
			}

			// The n-th kept line goes into slot n of y, z or A depending on the index name; for
			// any other name the results are computed and dropped.
			for (int i = 0; i < cacheList.size(); i++) {
				if (indexName.equals("MA")) {
					stockRealData.y[i] = cacheList.get(i);
				} else if (indexName.equals("MACD")) {
					stockRealData.z[i] = cacheList.get(i);
				} else if (indexName.equals("KDJ")) {
					stockRealData.A[i] = cacheList.get(i);
				}
			}

		}

	}

	/**
	 * 
	 * processTrendData: 填充slData，计算走势数据. <br/>
	 * 
	 * @param thisTrend
	 */
	private void processTrendData(TrendInfoAns.TrendAns thisTrend) {
		// This market is read only by the fallback count below, when no trade time table exists
		// for the commodity.
		MarketInfoWrap market1 = QuoteLoginRetWrap.marketCodeMap
				.get(currentCommodity.marketCode);
		cf slData = new cf(r.d);

		// Counts expected points: each trading node adds close - open + 1, e.g. nodes 930 to 1130
		// and 1300 to 1500 give 201 + 201 = 402.
		int m = 0;
		String tradeTimeId = currentCommodity.tradeTimeId;
		ArrayList<TTime> tTime = TradeTimeInfoWrap.tradeTimeInfo
				.get(tradeTimeId);
		if (tTime != null && tTime.size() != 0) {
			for (int c = 0; c < tTime.size(); c++) {
				TTime oneTTime = tTime.get(c);
				for (int i = 0; i < oneTTime.nodeTimeInfo.size(); i++) {
					NTime nTime = oneTTime.nodeTimeInfo.get(i);
					m = nTime.close - nTime.open + m + 1;
				}
			}
		} else {
			// 交易时间有问题或没配置时，按行情开收盘时间计算
			for (int i = 0; i < market1.octime.size(); i++) {
				OCTime ocTime = market1.octime.get(i);
				m += ocTime.closeTime - ocTime.openTime + 1;
			}
		}

		slData.x = m;// 交易时段内的总点数
		slData.b = currentCommodity;
		slData.c = currentMarket;
		// If building the code bytes or market number throws, the trace is printed and slData.a
		// stays unset while the rest is still filled.
		cg merch = new cg();
		try {
			merch.b = thisTrend.Merch.Code.getBytes("UTF-8");
			merch.a_3 = (short) c.a(thisTrend.Merch.Market);
			slData.a = merch;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 请求类型
		slData.d = 33792;

		// Both i and j take the same base price: lavg when a_2.b on the market's symbol type
		// returns 1, otherwise lclose.
		if (a_2
				.b(currentMarket.symbolType) == 1) {
			slData.i = currentCommodity.lavg;
			slData.j = currentCommodity.lavg;
		} else {
			slData.i = currentCommodity.lclose;
			slData.j = currentCommodity.lclose;
		}

		// All extremes start at 0; maxima are raised point by point, while minima are seeded from
		// the first point below.
		slData.m = 0;
		slData.n = 0;
		slData.h = 0;
		slData.k = 0;
		// Price High
		slData.f = 0;
		// Price Low
		slData.e = 0;
		// Vol Max
		slData.g = 0;
		slData.B = 0;
		// LastPrice
		slData.l = 0;
		// Amo High
		slData.r = 0;
		// Amo Low
		slData.s = 0;

		// The number of returned points sets w, and every per-point array is sized to it.
		slData.w = thisTrend.Tread.size();

		slData.p = new float[slData.w];
		slData.t = new double[slData.w];
		slData.o = new float[slData.w];
		slData.q = new long[slData.w];
		slData.v = new Integer[slData.w];
		System.out.println(">>>>>>>分时返回数据个数：" + slData.w);
		for (int i = 0; i < thisTrend.Tread.size(); i++) {
			TreadInfo treadInfo = thisTrend.Tread.get(i);
			// Each point's time, amount, average, price and volume are converted with the helpers
			// on c before storing.
			int time = c.a(treadInfo.Time);
			slData.v[i] = time;// 写入时间
			double amt = c.d(treadInfo.Amo);
			float ave = c.c(treadInfo.Avg);
			float price = c.c(treadInfo.Price);
			long vol = (long) c.c(treadInfo.Vol);

			{
				slData.f = Math.max(slData.f, price);
				slData.l = price;

				slData.g = Math.max(slData.g, vol);

				slData.r = Math.max(slData.r, amt);

				// The first point seeds the minima, because starting from 0 would keep every
				// positive minimum at 0.
				if (i == 0) {
					slData.e = price;
					slData.s = amt;
					slData.B = vol;
				} else {
					slData.e = Math.min(price, slData.e);
					slData.s = Math.min(amt, slData.s);
					slData.B = Math.min(vol, slData.B);
				}

				slData.p[i] = ave;
				slData.t[i] = amt;
				slData.o[i] = price;
				slData.q[i] = vol;
			}
		}
		// x is raised to w so the point count is never below the number of points actually
		// returned.
		if (slData.w > slData.x) {
			slData.x = slData.w;
		}
		{
			// A first reply becomes the cache; an empty reply keeps the old cache; up to 3 points
			// are merged; more than 3 replace the cache.
			if (stockRealData == null) {
				stockRealData = slData;
			} else if (slData.v.length != 0) {//没有新数据时保留老数据
				//数据较少时只合并新的数据，老数据已经存在了
				if (slData.v.length <= 3) {
					// If no cached time matches, this stays 0 and the cache shrinks to just the
					// new points.
					int idxBeforeLen = 0;//重叠字段的前一个起始位置
					int time = slData.v[0];
					for (int i = 0; i < stockRealData.v.length; i++) {
						if (stockRealData.v[i] == time) {
							idxBeforeLen = i;
							break;
						}
					}

					//找到slData中从这个时间值开始，去填充stockRealData
					
					int addCount = slData.v.length;
					//对数组进行扩展
					stockRealData.w = idxBeforeLen + addCount;
					float[] p = new float[stockRealData.w];
					double[] t = new double[stockRealData.w];
					float[] oo = new float[stockRealData.w];
					long[] vl = new long[stockRealData.w];
					Integer[] vt = new Integer[stockRealData.w];
					
					//前面的字段
					for(int i=0; i<idxBeforeLen; i++){
						p[i] = stockRealData.p[i];
						t[i] = stockRealData.t[i];
						oo[i] = stockRealData.o[i];
						vl[i] = stockRealData.q[i];
						vt[i] = stockRealData.v[i];
					}
					
					for(int i=0; i<slData.v.length; i++){
						p[idxBeforeLen] = slData.p[i];
						t[idxBeforeLen] = slData.t[i];
						oo[idxBeforeLen] = slData.o[i];
						vl[idxBeforeLen] = slData.q[i];
						vt[idxBeforeLen] = slData.v[i];
						// Extremes are merged with the new reply's own extremes; repeating this
						// per point gives the same result as doing it once.
						stockRealData.f = Math.max(slData.f, stockRealData.f);
						stockRealData.l = slData.l;

						stockRealData.g = Math
								.max(slData.g, stockRealData.g);

						stockRealData.r = Math.max(slData.r, stockRealData.r);

						stockRealData.e = Math.min(stockRealData.e, slData.e);
						stockRealData.s = Math.min(stockRealData.s, slData.s);
						stockRealData.B = Math.min(stockRealData.B, slData.B);
						idxBeforeLen ++;
					}

					stockRealData.p = p;
					stockRealData.t = t;
					stockRealData.o = oo;
					stockRealData.q = vl;
					stockRealData.v = vt;
					
					// After merging, x is raised to at least the new w, as for a fresh reply.
					if (stockRealData.w > stockRealData.x) {
						stockRealData.x = stockRealData.w;
					}
				} else {
					// More than 3 points is taken as a full reload, so the whole cache is
					// replaced.
					stockRealData = slData;
				}

			}
		}
	}

	/**
	 * 
	 * onHandleReturnPacket: 接收处理服务端返回数据的方法 <br/>
	 * 
	 * @param data
	 */
	@Override
	protected void onHandleReturnPacket(ReturnPacketHead data) {
		// Replies are dropped unless the trend view is on screen.
		boolean currentItemIsThisTrendFragment = false;
		if (BaseActivity.currentActivity instanceof SymbolDetailActivity) {
			// 获取当前的SymbolDetailActivity
			SymbolDetailActivity activity = (SymbolDetailActivity) BaseActivity.currentActivity;
			// 获取当前的Fragment
			if (activity.a() instanceof TrendFragment) {
				currentItemIsThisTrendFragment = true;
			}
		} else if (BaseActivity.currentActivity instanceof TrendLandscapeActivity) {
			currentItemIsThisTrendFragment = true;
		}
		if (currentItemIsThisTrendFragment) {
			if (data instanceof TrendInfoAns) {
				TrendInfoAns tAns = (TrendInfoAns) data;
				// 请求走势成功
				if (tAns.publicHeader_SuccessAns.equals("Y")
						&& tAns.ansInfo.size() != 0) {
					TrendAns ansInfo = tAns.ansInfo.get(0);
					if (ansInfo.Merch.Market.equals(currentCommodity.marketCode)
							&& ansInfo.Merch.Code.equals(currentCommodity.code)) {
						processTrendData(ansInfo);
						processIndex("MACD");
						Message message = new Message();
						message.what = 300;
						message.obj = stockRealData;
						baseActivity.getHandler().sendMessage(message);
					}
				}

			} else if (data instanceof GoodsTaxisAns) {//接受分时商品详细行情数据处理
				GoodsTaxisAns goodsAnswer = (GoodsTaxisAns) data;
				// 错误
				if (goodsAnswer.publicHeader_SuccessAns.equals("N")) {
					System.out.println("商品信息返回为N");
				} else {
					ArrayList<GoodsTaxisInfo> respInfo = goodsAnswer.reqInfo;
					for (int i = 0; i < respInfo.size(); i++) {
						GoodsTaxisInfo answer1 = respInfo.get(i);
						String tCode = answer1.Merch.Code;
						String tMarketCode = answer1.Merch.Market;
						// Only the first entry that matches the current commodity is applied; the
						// break skips the rest.
						if (tCode.equals(currentCommodity.code)
								&& tMarketCode.equals(currentCommodity.marketCode)) {
							// 填充实体
							currentCommodity.amo = answer1.Amo == null ? currentCommodity.amo
									: answer1.Amo.intValue();
							currentCommodity.avgPrice = answer1.AvgPrice == null ? currentCommodity.avgPrice
									: answer1.AvgPrice.floatValue();
							currentCommodity.buyVol = answer1.BuyVol == null ? currentCommodity.buyVol
									: answer1.BuyVol.floatValue();
							currentCommodity.chold = answer1.CHold == null ? currentCommodity.chold
									: answer1.CHold.intValue();
							currentCommodity.cvol = answer1.CVol == null ? currentCommodity.cvol
									: answer1.CVol.intValue();
							currentCommodity.highPrice = answer1.High == null ? currentCommodity.highPrice
									: answer1.High.floatValue();
							currentCommodity.hold = answer1.Hold == null ? currentCommodity.hold
									: answer1.Hold.intValue();
							currentCommodity.lavg = answer1.LAvg == null ? currentCommodity.lavg
									: answer1.LAvg.floatValue();
							currentCommodity.lclose = answer1.LClose == null ? currentCommodity.lclose
									: answer1.LClose.floatValue();
							currentCommodity.lhold = answer1.LHold == null ? currentCommodity.lhold
									: answer1.LHold.intValue();
							currentCommodity.lowPrice = answer1.Low == null ? currentCommodity.lowPrice
									: answer1.Low.floatValue();
							currentCommodity.newPrice = answer1.New == null ? currentCommodity.newPrice
									: answer1.New.floatValue();
							currentCommodity.openPrice = answer1.Open == null ? currentCommodity.openPrice
									: answer1.Open.floatValue();
							currentCommodity.sellVol = answer1.SellVol == null ? currentCommodity.sellVol
									: answer1.SellVol.floatValue();
							currentCommodity.tcode = answer1.Merch.TCode == null ? currentCommodity.tcode
									: answer1.Merch.TCode;
							currentCommodity.tradeTimeId = answer1.Merch.iTradeTimeID == null ? currentCommodity.tradeTimeId
									: answer1.Merch.iTradeTimeID;
							currentCommodity.unit = answer1.Merch.Unit == null ? currentCommodity.unit
									: answer1.Merch.Unit.intValue();
							currentCommodity.vol = answer1.Vol == null ? currentCommodity.vol
									: answer1.Vol.intValue();
							currentCommodity.volRate = answer1.VolRate == null ? currentCommodity.volRate
									: answer1.VolRate.floatValue();
							currentCommodity.name = answer1.Merch.Name == null ? currentCommodity.name
									: answer1.Merch.Name;
							currentCommodity.marketCode = answer1.Merch.Market == null ? currentCommodity.marketCode
									: answer1.Merch.Market;
							currentCommodity.code = answer1.Merch.Code == null ? currentCommodity.code
									: answer1.Merch.Code;
							// 买卖存储需特殊处理
							if (answer1.Buy != null && answer1.Buy.size() > 0) {
								updateBuys(answer1.Buy);
							}
							if (answer1.Sale != null && answer1.Sale.size() > 0) {
								updateSales(answer1.Sale);
							}
							// Assigned on every matching reply, even one without levels, so the
							// commodity always points at the shared lists.
							currentCommodity.buyPrices = buyPrices;
							currentCommodity.salePrices = salePrices;

							// 根据更新类型判断是否重新请求走势
							if (answer1.UpdateType != null && (answer1.UpdateType
									.equals("2") || answer1.UpdateType.equals("3"))) {
								// 将请求发送出去
								reqTrendData(currentCommodity,3);
							}
							// Message 301 is sent for every matching detail reply and carries the
							// trend cache as its obj.
							Message message = new Message();
							message.what = 301;
							message.obj = stockRealData;
							baseActivity.getHandler().sendMessage(message);
							// 跳出循环
							break;
						}
					}
				}
			}
		}
	}

	public CommodityDetail getCurrentCommodity() {
		return currentCommodity;
	}

	public MarketInfoWrap getCurrentMarket() {
		return currentMarket;
	}

	public cf getStockRealData() {
		return stockRealData;
	}

	/**
	 * Sends one detail request for the current commodity with GetInfo and PushFlag both "1";
	 * currentCommodity must be set.
	 */
	public void reqCommodityDetail() {
		// 请求详细信息
		GoodsTaxisReq gReq = new GoodsTaxisReq();
		GoodsTaxisReq.GoodsTaxisInfo gInfo = new GoodsTaxisReq.GoodsTaxisInfo();
		gInfo.GetInfo = "1";
		gInfo.PushFlag = "1";
		GoodsMerch goodsMerch = new GoodsMerch();
		goodsMerch.Code = currentCommodity.code;
		goodsMerch.Market = currentCommodity.marketCode;
		gInfo.Merch.add(goodsMerch);
		gReq.reqInfo.add(gInfo);
		// 发送请求
		sendViewDataPacket(gReq);
	}

	/**
	 * Requests the trend from the market's first open time to its last close time with Day and
	 * TType both "0"; a null detail falls back to currentCommodity, and the market must be in
	 * marketCodeMap with at least one session.
	 */
	public void reqTrendData(CommodityDetail detail) {

		if (detail == null) {
			detail = currentCommodity;
		}
		// 添加走势请求体
		TrendInfoReq tReq = new TrendInfoReq();
		TrendInfo tInfo = new TrendInfo();
		MerchInfo mInfo = new MerchInfo();
		mInfo.Code = detail.code;
		mInfo.Market = detail.marketCode;
		tInfo.Merch = mInfo;
		MarketInfoWrap thisMarket = QuoteLoginRetWrap.marketCodeMap
				.get(detail.marketCode);
		tInfo.Day = "0";
		tInfo.LClose = detail.lclose + "";
		tInfo.TType = "0";
		int num = thisMarket.octime.size();
		tInfo.iValue1 = thisMarket.octime.get(0).openTime + "";
		tInfo.iValue2 = thisMarket.octime.get(num - 1).closeTime + "";
		tReq.reqInfo.add(tInfo);
		// 发送请求
		sendViewDataPacket(tReq);
	}

	/**
	 * Requests the trend with TType "2", Day from ad.b(), the market's last close time and the
	 * given type, then sends a detail request for the same commodity.
	 */
	public void reqTrendData(CommodityDetail detail, int type) {

		if (detail == null) {
			detail = currentCommodity;
		}
		// 添加走势请求体
		TrendInfoReq tReq = new TrendInfoReq();
		TrendInfo tInfo = new TrendInfo();
		MerchInfo mInfo = new MerchInfo();
		mInfo.Code = detail.code;
		mInfo.Market = detail.marketCode;
		tInfo.Merch = mInfo;
		ad dateHelper = new ad();
		//当前检索的行情
		MarketInfoWrap thisMarket = QuoteLoginRetWrap.marketCodeMap
				.get(detail.marketCode);
		tInfo.Day = dateHelper.b()+"";
		tInfo.LClose = detail.lclose + "";
		tInfo.TType = "2";
		int num = thisMarket.octime.size();
		tInfo.iValue1 = thisMarket.octime.get(num - 1).closeTime + "";
		tInfo.iValue2 = type+ "";
		tReq.reqInfo.add(tInfo);
		// 发送请求
		sendViewDataPacket(tReq);
		
		// 请求详细信息
		GoodsTaxisReq gReq = new GoodsTaxisReq();
		GoodsTaxisReq.GoodsTaxisInfo gInfo = new GoodsTaxisReq.GoodsTaxisInfo();
		gInfo.GetInfo = "1";
		gInfo.PushFlag = "1";
		GoodsMerch goodsMerch = new GoodsMerch();
		goodsMerch.Code = detail.code;
		goodsMerch.Market = detail.marketCode;
		gInfo.Merch.add(goodsMerch);
		gReq.reqInfo.add(gInfo);
		// 发送请求
		sendViewDataPacket(gReq);
	}

	/**
	 * Clearing the cache makes the next trend reply replace data rather than merge with the
	 * previous commodity's points; the buy and sale lists are kept.
	 */
	public void setCurrentCommodity(CommodityDetail currentCommodity) {
		this.currentCommodity = currentCommodity;
		stockRealData = null;
	}

	public void setCurrentMarket(MarketInfoWrap currentMarket) {
		this.currentMarket = currentMarket;
	}

	/**
	 * Pads the list, then writes each level at its parsed index when it is inside the list; an
	 * unparsable index uses the level's position, but only if the reply is no longer than the
	 * list. Example: index "2" goes to slot 2, index "20" in a 12-entry list is dropped, and a
	 * null Price or BVol keeps the old value.
	 */
	public void updateBuys(List<GoodsTaxisAns.BuyInfo> buys) {
		fillBuyPrices();
		int size = buys.size();
		int size1 = buyPrices.size();
		for (int i = 0; i < size; i++) {
			GoodsTaxisAns.BuyInfo oneBuy = buys.get(i);
			int index = getIndex(oneBuy.index);
			BuyPrice buyPrice = null;
			if (index != -1 && index < size1) {
				buyPrice = buyPrices.get(index);
			} else if (index == -1 && size <= size1) {
				buyPrice = buyPrices.get(i);
			}
			if (buyPrice != null) {
				if (oneBuy.Price != null) {
					buyPrice.price = oneBuy.Price;
				}
				if (oneBuy.BVol != null) {
					buyPrice.bvol = oneBuy.BVol;
				}
			}
		}
	}

	/**
	 * Same placement rules as updateBuys, applied to sale levels and SVol.
	 */
	public void updateSales(List<GoodsTaxisAns.SaleInfo> sales) {
		fillSalePrices();
		int size = sales.size();
		int size1 = salePrices.size();
		for (int i = 0; i < size; i++) {
			GoodsTaxisAns.SaleInfo oneSale = sales.get(i);
			int index = getIndex(oneSale.index);
			SalePrice salePrice = null;
			if (index != -1 && index < size1) {
				salePrice = salePrices.get(index);
			} else if (index == -1 && size <= size1) {
				salePrice = salePrices.get(i);
			}
			if (salePrice != null) {
				if (oneSale.Price != null) {
					salePrice.price = oneSale.Price;
				}
				if (oneSale.SVol != null) {
					salePrice.svol = oneSale.SVol;
				}
			}
		}
	}

	/**
	 * Returns 0 before any trend reply has been cached.
	 */
	public int getDataNumber() {
		return stockRealData != null ? stockRealData.w : 0;
	}

	/**
	 * Counts points from market sessions only, as close - open per session plus one per session,
	 * e.g. sessions 0 to 120 and 210 to 330 give 120 + 120 + 2 = 242; the trade time table is not
	 * consulted.
	 */
	public int getDataNumberPerPage(){
		MarketInfoWrap marketInfo = QuoteLoginRetWrap.marketCodeMap.get(currentCommodity.marketCode);
		int m = 0;
		for(int i=0; i<marketInfo.octime.size(); i++){
			OCTime ocTime = marketInfo.octime.get(i);
			m += ocTime.closeTime - ocTime.openTime;
		}
		
		return m + marketInfo.octime.size();
	}
}
