/*
 * Opens the feedback module's pages with explicit intents. Each intent is flagged
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance of that activity is brought forward
 * instead of a new one being stacked.
 */
package com.dramenia.navigation;

import android.content.Context;
import android.content.Intent;

import com.dramenia.model.Conversation;
import com.dramenia.model.ConversationStatus;
import com.dramenia.ui.FeedbackConversation;
import com.dramenia.ui.FeedbackConversations;
import com.dramenia.ui.SendFeedback;

/**
 * 反馈界面的导航器，调用该类中的方法来打开反馈模块内的页面
 */
public final class FeedbackNavigator {

    /**
     * 反馈列表页
     */
    public static void openConversationList(Context ctx) {
        Intent intent = new Intent(ctx, FeedbackConversations.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(intent);
    }

    /**
     * 新建反馈页面
     */
    public static void openSendFeedback(Context ctx, Conversation conversation) {
        Intent intent = new Intent(ctx, SendFeedback.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Only a conversation whose single message failed passes its id as the feedback_id extra;
        // a null or any other conversation opens the page without it.
        if (conversation != null && conversation.status == ConversationStatus.PureFail) {
            intent.putExtra("feedback_id", conversation.feedbackId);
        }
        ctx.startActivity(intent);
    }

    /**
     * 反馈消息列表页
     */
    public static void openConversation(Context ctx, Conversation conversation) {
        // prepare runs before the activity starts. The conversation must be non-null, because its
        // feedbackId is read.
        FeedbackConversation.prepare(ctx);
        Intent intent = new Intent(ctx, FeedbackConversation.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("feedback_id", conversation.feedbackId);
        ctx.startActivity(intent);
    }

}
