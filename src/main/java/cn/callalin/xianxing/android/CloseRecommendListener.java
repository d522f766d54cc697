/*
 * Closes the recommendation screen it was built with, by calling its finish, whenever the attached
 * view is clicked.
 */
package cn.callalin.xianxing.android;

import android.view.View;

final class CloseRecommendListener implements View.OnClickListener {
	private SoftwareRecommend recommend;

	CloseRecommendListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		recommend.finish();
	}
}
