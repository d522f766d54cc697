/*
 * Takes feedback text and stores it through FeedbackStore as a one-message conversation with
 * status Sending. A background thread then sends it with a GET to the feedback URL and stores it
 * again as Sent or Fail. The UI thread shows the outcome and closes the page on success. The
 * feedback id comes either from the extra or from a UUID made on the first send and kept, so a
 * retry overwrites the same stored conversation.
 */
package com.dramenia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.xianxing.android.R;
import cn.callalin.xianxing.android.dialog.DataLoader;
import cn.callalin.xianxing.android.util.HttpUtil;
import cn.callalin.xianxing.android.util.MiscUtils;

import com.dramenia.model.Conversation;
import com.dramenia.model.FeedbackMessage;
import com.dramenia.model.FeedbackStore;
import com.dramenia.model.MessageStatus;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 新建反馈页. The text is stored as a message of its conversation (Sending, then Sent or Fail) and
 * sent to the feedback server. Given a feedback_id extra, that conversation's text is sent again
 * under the same id.
 */
public class SendFeedback extends Activity implements View.OnClickListener {
    /**
     * The MessageFormat slots are {0} the text, {1} the device id, {2} the version name and {3}
     * the feedback id. Each value is URL-encoded before it goes in.
     */
    private static final String URL_PATTERN = "http://feedback.example/post.ashx?type=feedback&pr=bjxx&content={0}&phone=&pf=android&im={1}&ver={2}&feedback_id={3}";

    private EditText contentEdit;
    /**
     * Null for a new conversation; set once a message was stored, so sending again reuses it.
     */
    private String feedbackId;

    /**
     * One row of the module's lists: date, state and text.
     */
    static String describe(FeedbackMessage message) {
        // A Sent message gets no state word; Fail and Sending add one after the date.
        String state = message.status == MessageStatus.Fail ? " 发送失败"
                : message.status == MessageStatus.Sending ? " 发送中" : "";
        // Formats the date in the device's default time zone, with the text on a second line.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(message.date) + state + "\n" + message.content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_send);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.send_btn).setOnClickListener(this);
        feedbackId = getIntent().getStringExtra("feedback_id");
        if (feedbackId != null) {
            Conversation conversation = FeedbackStore.load(this, feedbackId);
            // Only the first message's text is put back, and the user can edit it before sending
            // again.
            if (conversation != null && conversation.firstMessage != null) {
                contentEdit.setText(conversation.firstMessage.content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final String content = contentEdit.getText().toString();
        // Blank text, such as spaces only, stops here before any id is made or anything is stored.
        if (MiscUtils.isBlank(content)) {
            Toast.makeText(this, "反馈的内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (feedbackId == null) {
            // Made once and kept in the field, so pressing send again after a failure reuses this
            // id and the save replaces the stored conversation.
            feedbackId = UUID.randomUUID().toString();
        }
        final FeedbackMessage message = new FeedbackMessage(feedbackId, content, MessageStatus.Sending, new Date());
        // The stored conversation always becomes this one message, replacing any earlier messages
        // under the same id.
        final List<FeedbackMessage> messages = Collections.singletonList(message);
        try {
            // Stored as Sending before the network call, so the message shows in the lists while
            // it is being sent.
            FeedbackStore.save(this, messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabled until SendResult turns it back on, so a second tap cannot start a second send.
        v.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                boolean sent;
                try {
                    // Each value is URL-encoded as UTF-8, so Chinese text becomes %XX bytes and
                    // spaces become +.
                    String url = MessageFormat.format(URL_PATTERN,
                            URLEncoder.encode(content, "UTF-8"),
                            URLEncoder.encode(MiscUtils.getDeviceId(), "UTF-8"),
                            URLEncoder.encode(DataLoader.getInstance().getVersionName(), "UTF-8"),
                            URLEncoder.encode(message.feedbackId, "UTF-8"));
                    // Only a body of exactly "OK" counts as sent. Any other body, a non-200 answer
                    // or an exception is treated as a failure.
                    sent = "OK".equals(HttpUtil.getContent(url));
                } catch (Exception e) {
                    sent = false;
                }
                // This changes the same object held in messages, so the save below writes the new
                // status.
                message.status = sent ? MessageStatus.Sent : MessageStatus.Fail;
                try {
                    FeedbackStore.save(SendFeedback.this, messages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Views may be touched only on the UI thread, so the result is passed back through
                // runOnUiThread.
                runOnUiThread(new SendResult(sent));
            }
        }.start();
    }

    private final class SendResult implements Runnable {
        private final boolean sent;

        SendResult(boolean sent) {
            this.sent = sent;
        }

        @Override
        public void run() {
            // Turned back on in both cases. On failure the text stays in the field so the user can
            // retry.
            findViewById(R.id.send_btn).setEnabled(true);
            if (sent) {
                Toast.makeText(SendFeedback.this, "反馈发送成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(SendFeedback.this, "反馈发送失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
