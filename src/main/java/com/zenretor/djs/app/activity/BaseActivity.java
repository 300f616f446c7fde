package com.zenretor.djs.app.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * An activity that remembers which one is in front and takes the services' messages.
 */
public class BaseActivity extends Activity implements Handler.Callback {

	public static BaseActivity currentActivity;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
