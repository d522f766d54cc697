package cn.callalin.xianxing.android;

import android.view.View;

/**
 * Starts the drive activity, same as the other numbered variants.
 */
final class ScrollClickListener2 implements View.OnClickListener {
	private Scroll scroll;

	ScrollClickListener2(Scroll scroll) {
		this.scroll = scroll;
	}

	@Override
	public final void onClick(View v) {
		scroll.startDriveActivity();
	}
}
