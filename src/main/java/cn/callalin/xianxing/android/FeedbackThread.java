/*
 * Sends feedback over HTTP off the UI thread and reports back through the activity's handler. It
 * posts what 0 on a reply of exactly OK, and what 1 carrying the exception otherwise. Content and
 * contact text are truncated, URL-encoded as UTF-8 and placed into a GET address along with the
 * device id and version name.
 */
package cn.callalin.xianxing.android;

import android.os.Message;

import cn.callalin.xianxing.android.dialog.DataLoader;
import cn.callalin.xianxing.android.util.HttpUtil;
import cn.callalin.xianxing.android.util.MiscUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

final class FeedbackThread extends Thread {
	private PresentActivity activity;

	private final String phone;
	private final String content;

	FeedbackThread(PresentActivity activity, String content, String phone) {
		super();
		this.activity = activity;
		this.content = content;
		this.phone = phone;
	}

	@Override
	public final void run() {
		try {
			String content = this.content;
			String link = this.phone;

			// Content is capped at 200 characters and the contact at 32 before encoding. A
			// 250-character message sends only its first 200.
			if (content.length() > 200) {
				content = content.substring(0, 200);
			}

			if (link.length() > 32) {
				link = link.substring(0, 32);
			}

			String urlPattern = "http://feedback.example/post.ashx?type=feedback&pr=bjxx&content={0}&phone={1}&pf=android&im={2}&ver={3}";
			String url = MessageFormat.format(
					urlPattern,
					URLEncoder.encode(content, "UTF-8"),
					URLEncoder.encode(link, "UTF-8"),
					URLEncoder.encode(MiscUtils.getDeviceId(), "UTF-8"),
					URLEncoder.encode(DataLoader.getInstance().getVersionName(),
							"UTF-8"));

			String response = HttpUtil.getContent(url);

			if ("OK".equals(response)) {
				activity.handler.sendEmptyMessage(0);
			} else {
				// Any other reply, including null, becomes an exception, so every failure reaches
				// the handler through the same catch.
				throw new IOException("提交反馈信息失败，请稍侯再试！");
			}
		} catch (Exception ex) {
			Message msg = Message.obtain(activity.handler, 1, ex);

			activity.handler.sendMessage(msg);
		}
	}
}
