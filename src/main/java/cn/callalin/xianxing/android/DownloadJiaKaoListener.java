/*
 * Opens a fixed APK download address through MiscUtils.openUrl, with the recommendation screen as
 * the context, whenever the attached view is clicked.
 */
package cn.callalin.xianxing.android;

import android.view.View;

import cn.callalin.xianxing.android.util.MiscUtils;

final class DownloadJiaKaoListener implements View.OnClickListener {
	private SoftwareRecommend recommend;

	DownloadJiaKaoListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		MiscUtils
				.openUrl(recommend,
						"http://downloads.example/download/driving_test_android.apk");
	}
}
