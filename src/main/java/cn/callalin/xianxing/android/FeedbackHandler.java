/*
 * Handles the outcome of a feedback submission on the thread it was created on, reading msg.what.
 * For 0 it shows a success toast, clears the saved feedback draft and finishes the activity. For 1
 * it stores the current input as the draft, so it survives a retry, and shows the message of the
 * exception carried in msg.obj.
 */
package cn.callalin.xianxing.android;

import android.os.Handler;
import android.os.Message;

import cn.callalin.xianxing.android.data.MyApplication;

final class FeedbackHandler extends Handler {
	private PresentActivity activity;

	FeedbackHandler(PresentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// This runs before the switch, so any what code, including unknown ones, closes the
		// progress dialog.
		activity.progressDialog.dismiss();

		switch (msg.what) {
		case 0:
			String successMessage = "提交反馈信息成功";
			activity.showToast(successMessage);

			MyApplication.getInstance().getSetting().setFeedBackContent("");
			MyApplication.getInstance().getSetting().setFeedBackTitle("");
			MyApplication.getInstance().getSetting().save();

			activity.finish();
			break;
		case 1:
			Exception ex = (Exception) msg.obj;
			String failMessage = ex.getMessage();

			MyApplication.getInstance().getSetting().setFeedBackContent(
					activity.contentEdit.getText().toString());
			MyApplication.getInstance().getSetting().setFeedBackTitle(
					activity.linkEdit.getText().toString());
			MyApplication.getInstance().getSetting().save();

			activity.showToast(failMessage);
			break;
		}
	}
}
