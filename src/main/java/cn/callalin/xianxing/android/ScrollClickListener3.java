package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity, same as the other numbered variants.
 */
final class ScrollClickListener3 implements View.OnClickListener {
	private Scroll scroll;

	ScrollClickListener3(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
