/*
 * On each click, hands a fixed APK download address to MiscUtils.openUrl, using the recommendation
 * screen as the context to open it from.
 */
package cn.callalin.xianxing.android;

import android.view.View;

import cn.callalin.xianxing.android.util.MiscUtils;

final class DownloadSijiListener implements View.OnClickListener {
	private SoftwareRecommend recommend;

	DownloadSijiListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		MiscUtils.openUrl(recommend,
				"http://downloads.example/download/driver_android.apk");
	}
}
