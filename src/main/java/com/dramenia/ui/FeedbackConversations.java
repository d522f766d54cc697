/*
 * Lists the stored conversations and opens either one of them or an empty send form. The
 * conversations field and the adapter rows are rebuilt together in onResume, in the same order.
 * Because of that, onItemClick can use the clicked position directly as an index into the field.
 */
package com.dramenia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.xianxing.android.R;

import com.dramenia.model.Conversation;
import com.dramenia.model.FeedbackStore;
import com.dramenia.navigation.FeedbackNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈列表页: the stored conversations, newest first, each showing its last message.
 */
public class FeedbackConversations extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView conversationList;
    /**
     * Holds the same order as the adapter rows. It is reassigned on every resume.
     */
    private List<Conversation> conversations = new ArrayList<Conversation>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_conversations);
        conversationList = (ListView) findViewById(R.id.conversation_list);
        conversationList.setOnItemClickListener(this);
        // This activity listens to no other view's clicks, so onClick does not check the view id.
        findViewById(R.id.new_feedback).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a feedback sent meanwhile shows at once.
        conversations = FeedbackStore.loadAll(this);
        List<String> rows = new ArrayList<String>();
        for (Conversation conversation : conversations) {
            // Each row shows only the conversation's last message, which loadAll guarantees is not
            // null.
            rows.add(SendFeedback.describe(conversation.lastMessage));
        }
        // A fresh adapter is set on each resume instead of updating the old one.
        conversationList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View v) {
        // Passes null in place of a conversation, which is the path for writing a new feedback.
        FeedbackNavigator.openSendFeedback(this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for conversations because the rows were built from this list in
        // the same order.
        FeedbackNavigator.openConversation(this, conversations.get(position));
    }
}
