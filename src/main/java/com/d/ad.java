package com.d;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helper.
 */
public class ad {

	/**
	 * Today's date as yyyyMMdd.
	 */
	public int b() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}
}
