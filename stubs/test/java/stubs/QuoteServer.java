package stubs;

import com.google.gson.Gson;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.TrendInfoAns.TreadInfo;
import com.zenretor.djs.model.quote.TrendInfoReq;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns.GoodsTaxisInfo;
import com.zenretor.djs.model.quote.market.GoodsTaxisReq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the quote server, which can't be had: holds each commodity's quote, buy and sale
 * levels and today's minute points (and some for later) from a data file, answers trend and detail requests one line a
 * packet, and pushes the quote to the clients that asked with PushFlag 1 when a point is added.
 */
public class QuoteServer {

	private static final Gson gson = new Gson();
	private static final Map<String, Item> items = new HashMap<String, Item>();
	private static final Set<PrintWriter> pushTo = new HashSet<PrintWriter>();

	/** A commodity in the data file. */
	public static class Item {
		public GoodsTaxisInfo Quote;
		public List<TreadInfo> Points, Later;
	}

	public static void start(int port, String file) throws IOException {
		try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			for (Item item : gson.fromJson(reader, Item[].class)) {
				List<TreadInfo> points = item.Points;
				item.Points = new ArrayList<TreadInfo>();
				for (TreadInfo point : points) {
					fold(item, point);
				}
				items.put(key(item.Quote.Merch.Market, item.Quote.Merch.Code), item);
			}
		}
		ServerSocket server = new ServerSocket(port);
		daemon(() -> {
			while (true) {
				Socket client = server.accept();
				daemon(() -> serve(client));
			}
		});
	}

	/**
	 * The points the data file keeps for later.
	 */
	public static List<TreadInfo> later(String market, String code) {
		return items.get(key(market, code)).Later;
	}

	/**
	 * Adds a point to a commodity's day and pushes its quote.
	 */
	public static synchronized void add(String market, String code, TreadInfo point) {
		Item item = items.get(key(market, code));
		fold(item, point);
		for (PrintWriter out : pushTo) {
			send(out, detail(item, "2"));
		}
	}

	private static String key(String market, String code) {
		return market + ":" + code;
	}

	private static void fold(Item item, TreadInfo point) {
		GoodsTaxisInfo q = item.Quote;
		double price = Double.parseDouble(point.Price), vol = Double.parseDouble(point.Vol);
		boolean first = item.Points.isEmpty();
		q.Open = first ? price : q.Open;
		q.High = first ? price : Math.max(q.High, price);
		q.Low = first ? price : Math.min(q.Low, price);
		q.New = price;
		q.Vol = first ? vol : q.Vol + vol;
		q.Amo = (first ? 0 : q.Amo) + price * vol;
		q.AvgPrice = q.Amo / q.Vol;
		point.Amo = String.valueOf(price * vol);
		point.Avg = String.valueOf(q.AvgPrice);
		item.Points.add(point);
	}

	private static synchronized void answer(String line, PrintWriter out) {
		String json = line.substring(line.indexOf(' ') + 1);
		if (line.startsWith("TrendInfoReq ")) {
			TrendInfoAns ans = new TrendInfoAns();
			ans.publicHeader_SuccessAns = "Y";
			for (TrendInfoReq.TrendInfo req : gson.fromJson(json, TrendInfoReq.class).reqInfo) {
				Item item = items.get(key(req.Merch.Market, req.Merch.Code));
				if (item == null) {
					ans.publicHeader_SuccessAns = "N";
					continue;
				}
				int value1 = Integer.parseInt(req.iValue1), value2 = Integer.parseInt(req.iValue2);
				boolean whole = req.TType.equals("0");
				TrendInfoAns.TrendAns trend = new TrendInfoAns.TrendAns();
				trend.Merch = req.Merch;
				for (TreadInfo point : item.Points) {
					int time = Integer.parseInt(point.Time);
					if (time <= (whole ? value2 : value1) && (!whole || time >= value1)) {
						trend.Tread.add(point);
					}
				}
				if (!whole) {
					trend.Tread = trend.Tread.subList(Math.max(0, trend.Tread.size() - value2),
							trend.Tread.size());
				}
				ans.ansInfo.add(trend);
			}
			send(out, ans);
		} else {
			for (GoodsTaxisReq.GoodsTaxisInfo req : gson.fromJson(json, GoodsTaxisReq.class).reqInfo) {
				if ("1".equals(req.PushFlag)) {
					pushTo.add(out);
				}
				for (GoodsTaxisReq.GoodsMerch merch : req.Merch) {
					send(out, detail(items.get(key(merch.Market, merch.Code)), "1"));
				}
			}
		}
	}

	private static GoodsTaxisAns detail(Item item, String updateType) {
		GoodsTaxisAns ans = new GoodsTaxisAns();
		ans.publicHeader_SuccessAns = item == null ? "N" : "Y";
		if (item != null) {
			item.Quote.UpdateType = updateType;
			ans.reqInfo.add(item.Quote);
		}
		return ans;
	}

	private static void send(PrintWriter out, Object packet) {
		out.println(packet.getClass().getSimpleName() + " " + gson.toJson(packet));
	}

	private static void serve(Socket client) throws IOException {
		PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
		BufferedReader in = new BufferedReader(
				new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			answer(line, out);
		}
	}

	private interface Job {
		void run() throws IOException;
	}

	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
