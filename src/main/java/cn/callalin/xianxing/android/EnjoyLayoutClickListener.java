package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity when the second guide page's enjoy_layout is tapped.
 */
final class EnjoyLayoutClickListener implements View.OnClickListener {
	private Scroll scroll;

	EnjoyLayoutClickListener(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
