/*
 * Positive-button listener for the official-site dialog: it opens info.siteUrl with an ACTION_VIEW
 * intent started from the given activity, so whatever app handles that URI takes over.
 */
package cn.callalin.xianxing.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转到官网进行下载更新
 */
final class OfficialSiteListener implements DialogInterface.OnClickListener {

	private final DialogInfo info;
	private final Activity activity;

	OfficialSiteListener(final DialogInfo info, final Activity activity) {
		this.info = info;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.siteUrl));
		activity.startActivity(intent);
	}
}
