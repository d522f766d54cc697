package cn.callalin.xianxing.android;

import android.view.View;

import cn.callalin.xianxing.android.util.MiscUtils;

/**
 * Whenever the attached view is clicked, hands a fixed promotional web page address to
 * MiscUtils.openUrl, with the recommendation screen as the context.
 */
final class OpenJiaKaoSiteListener implements View.OnClickListener {
	private SoftwareRecommend recommend;

	OpenJiaKaoSiteListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		MiscUtils
				.openUrl(
						recommend,
						"http://promo.example/product/driving_test/m/site/android/index.htm");
	}
}
