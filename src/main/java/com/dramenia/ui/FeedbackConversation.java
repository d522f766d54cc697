/*
 * Lists the messages of one conversation. The static map is filled by prepare, which reads every
 * stored conversation. onCreate then looks up the feedback_id extra in that map. If prepare has
 * not run, the lookup uses whatever the last prepare read, and the map starts out empty.
 */
package com.dramenia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.xianxing.android.R;

import com.dramenia.model.Conversation;
import com.dramenia.model.FeedbackMessage;
import com.dramenia.model.FeedbackStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈消息列表页: the messages of the conversation named by the feedback_id extra, in stored order.
 */
public class FeedbackConversation extends Activity {
    /**
     * The stored conversations by feedback id, read by prepare before the page starts.
     */
    private static Map<String, Conversation> conversations = new HashMap<String, Conversation>();

    public static void prepare(Context ctx) {
        Map<String, Conversation> byId = new HashMap<String, Conversation>();
        for (Conversation conversation : FeedbackStore.loadAll(ctx)) {
            // Conversations that loadAll skipped because they have no message are absent, so their
            // id finds nothing here.
            byId.put(conversation.feedbackId, conversation);
        }
        // The map is replaced whole rather than filled in place, so onCreate never sees a
        // half-built map.
        conversations = byId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_conversation);
        List<String> rows = new ArrayList<String>();
        Conversation conversation = conversations.get(getIntent().getStringExtra("feedback_id"));
        // A missing or unknown id leaves rows empty, which gives a blank list rather than an
        // error.
        if (conversation != null) {
            for (FeedbackMessage message : conversation.messages) {
                // Uses the same row format as the conversations list.
                rows.add(SendFeedback.describe(message));
            }
        }
        ListView messageList = (ListView) findViewById(R.id.message_list);
        messageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
