package com.zscfappview.fragment.impl;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.c.b.cf;
import com.zenretor.djs.model.user.CommodityDetail;

/**
 * Shows a commodity's trend.
 */
public class TrendFragment extends Fragment {

	public TextView header;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		header = new TextView(getActivity());
		return header;
	}

	public void show(cf series, CommodityDetail detail) {
		header.setText(detail.name + " " + detail.newPrice);
	}
}
