/*
 * Sends packets to the quote server and hands its answers to subclasses. sendViewDataPacket writes
 * each packet on a single writer thread, which opens the socket on first use. connect then starts
 * a daemon reader that parses each incoming line and posts it to onHandleReturnPacket on the main
 * looper, so subclasses get answers one at a time on the main thread.
 */
package com.zenretor.djs.core.biz.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenretor.djs.R;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service talking to the quote server over one connection: each packet is one line, its class's
 * simple name, a space and the packet as JSON. Answers are handed to onHandleReturnPacket on the
 * main thread.
 */
public abstract class BaseService {

	protected BaseActivity baseActivity;
	private final Gson gson = new Gson();
	/**
	 * One thread keeps packets in the order they were sent, and out is only read and set on it; if
	 * connect throws, out stays null and the next send tries again.
	 */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private PrintWriter out;

	public BaseService(BaseActivity activity) {
		baseActivity = activity;
	}

	protected abstract void onHandleReturnPacket(ReturnPacketHead data);

	public void sendViewDataPacket(Object packet) {
		// The line is built on the caller's thread, so what is sent is the packet's state at this
		// call, not at the later write.
		String line = packet.getClass().getSimpleName() + " " + gson.toJson(packet);
		writer.execute(() -> {
			try {
				if (out == null) {
					connect();
				}
				out.println(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	private void connect() throws IOException {
		Socket socket = new Socket(baseActivity.getString(R.string.quote_host),
				baseActivity.getResources().getInteger(R.integer.quote_port));
		out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
		BufferedReader in = new BufferedReader(
				new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					int space = line.indexOf(' ');
					ReturnPacketHead data = gson.fromJson(line.substring(space + 1),
							line.startsWith("TrendInfoAns ") ? TrendInfoAns.class : GoodsTaxisAns.class);
					main.post(() -> onHandleReturnPacket(data));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
	}
}
