package com.zscfappview.market;

import com.zenretor.djs.app.activity.BaseActivity;

/**
 * The trend in landscape, full screen.
 */
public class TrendLandscapeActivity extends BaseActivity {
}
