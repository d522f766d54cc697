/*
 * Builds a feedback conversation from a JSON array of message objects, keeps them in array order
 * and derives the first and last message, the feedback id and a ConversationStatus. compareTo
 * orders conversations by the date of their last message, newest first.
 */
package com.dramenia.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Conversation implements Comparable{

    private String tag = Conversation.class.getSimpleName();

    public FeedbackMessage firstMessage;
    public FeedbackMessage lastMessage;
    public String feedbackId;
    public ConversationStatus status;

    public List<FeedbackMessage> messages;

    public Conversation(JSONArray messageList) {
        status = ConversationStatus.Normal;
        messages = new ArrayList<FeedbackMessage>();
        // Entries that throw JSONException are skipped, so messages can be shorter than the array.
        // Any failed message turns the status into HasFail.
        for (int i = 0; i < messageList.length(); i++) {
            try {
                FeedbackMessage msg = new FeedbackMessage(messageList.getJSONObject(i));
                /*有消息发送失败,状态置为HasFail*/
                if (msg.status == MessageStatus.Fail) {
                    status = ConversationStatus.HasFail;
                }
                messages.add(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!messages.isEmpty()) {
            this.firstMessage = messages.get(0);
            this.lastMessage = messages.get(messages.size() - 1);
            this.feedbackId = firstMessage.feedbackId;
            // A single-message conversation overrides that status with PureFail or PureSending.
            // With no messages, firstMessage, lastMessage and feedbackId stay null.
            if (messages.size() == 1) {
                if (messages.get(0).status == MessageStatus.Fail) {
                    status = ConversationStatus.PureFail;
                } else if (messages.get(0).status == MessageStatus.Sending) {
                    status = ConversationStatus.PureSending;
                }
            }
        }
    }

    public final FeedbackMessage getMessage(int i) {
        // An out-of-range index returns null instead of throwing.
        if (i < 0 || i > messages.size() - 1) {
            return null;
        }
        return messages.get(i);
    }

    @Override
    public int compareTo(Object obj) {
        Conversation conv = (Conversation) obj;
        Date thisDate = lastMessage == null ? null : lastMessage.date;
        Date otherDate = conv.lastMessage == null ? null : conv.lastMessage.date;
        // A missing or equal date compares as 0; otherwise the later date returns -1, so it sorts
        // first.
        if (otherDate == null || thisDate == null || thisDate.equals(otherDate)) {
            return 0;
        }
        return thisDate.after(otherDate) ? -1 : 1;
    }
}
