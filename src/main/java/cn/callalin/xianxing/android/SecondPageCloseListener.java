package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity when the second guide page is closed.
 */
final class SecondPageCloseListener implements View.OnClickListener {
	private Scroll scroll;

	SecondPageCloseListener(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
