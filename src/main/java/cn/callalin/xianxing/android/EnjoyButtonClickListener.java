package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity when the second guide page's enjoy_btn is tapped.
 */
final class EnjoyButtonClickListener implements View.OnClickListener {
	private Scroll scroll;

	EnjoyButtonClickListener(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
