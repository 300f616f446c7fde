/*
 * Holds named index lines, each a list of values kept as text in Value1; fromJsonString replaces
 * Lines with those parsed from a JSON object with a Lines array.
 */
package com.zenretor.djs.model.index;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The index lines computed from K lines.
 */
public class KlineIndexBean {
	public ArrayList<IndexLines> Lines = new ArrayList<IndexLines>();

	public static class IndexLines {
		public String LName;
		public ArrayList<IndexLineData> Data;
	}

	public static class IndexLineData {
		public String Value1;
	}

	public void fromJsonString(String json) {
		Lines = new Gson().fromJson(json, KlineIndexBean.class).Lines;
	}
}
