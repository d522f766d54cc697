package cn.callalin.xianxing.android;

import android.view.View;

import cn.callalin.xianxing.android.util.MiscUtils;

/**
 * Opens a fixed promotional web page through MiscUtils.openUrl, using the recommendation screen as
 * the context, each time the attached view is clicked.
 */
final class OpenSijiSiteListener implements View.OnClickListener {
	private SoftwareRecommend recommend;

	OpenSijiSiteListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		MiscUtils
				.openUrl(
						recommend,
						"http://promo.example/product/driver_assistant/m/site/android/index.htm");
	}
}
