/*
 * Makes a TrendChartView its whole view and passes each series and detail on to it; a tap starts
 * TrendLandscapeActivity.
 */
package com.zscfappview.fragment.impl;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b.c.b.cf;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zscfappview.market.TrendLandscapeActivity;
import com.zscfappview.view.TrendChartView;

/**
 * Shows a commodity's trend chart; a tap opens it in landscape.
 */
public class TrendFragment extends Fragment {

	public TrendChartView chart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		chart = new TrendChartView(getActivity());
		chart.setOnClickListener(
				v -> startActivity(new Intent(getActivity(), TrendLandscapeActivity.class)));
		return chart;
	}

	/**
	 * chart is only set in onCreateView, so calling show before the view exists throws a
	 * NullPointerException.
	 */
	public void show(cf series, CommodityDetail detail) {
		chart.show(series, detail);
	}
}
