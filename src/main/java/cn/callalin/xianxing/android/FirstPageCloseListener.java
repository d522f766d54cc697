package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity when the first guide page is closed.
 */
final class FirstPageCloseListener implements View.OnClickListener {
	private Scroll scroll;

	FirstPageCloseListener(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
