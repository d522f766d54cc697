/*
 * Checks how a Conversation built from a JSON array of message objects derives its status, drops
 * entries it cannot use, fills its ids and orders itself against other conversations. The helper
 * message makes one entry with a fixed feedback id, content derived from its date and the given
 * status. The helper conversation wraps any number of these entries in a JSONArray for the
 * constructor.
 */
package com.dramenia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ConversationTest {

    /**
     * Content is "text " plus the date, so an assertion on content names the message that was
     * kept; date 3 gives "text 3".
     */
    private static JSONObject message(String status, long date) throws Exception {
        return new JSONObject().put("feedback_id", "f1").put("content", "text " + date)
                .put("date", date).put("status", status);
    }

    private static Conversation conversation(JSONObject... messages) {
        return new Conversation(new JSONArray(Arrays.asList(messages)));
    }

    @Test
    public void statusFollowsTheMessages() throws Exception {
        // A failed message beside a sent one is expected to give HasFail, while a sending one
        // beside a sent one still counts as Normal. Only a lone Fail gives PureFail, and only a
        // lone Sending gives PureSending.
        assertEquals(ConversationStatus.HasFail, conversation(message("Sent", 1), message("Fail", 2)).status);
        assertEquals(ConversationStatus.Normal, conversation(message("Sent", 1), message("Sending", 2)).status);
        assertEquals(ConversationStatus.PureFail, conversation(message("Fail", 1)).status);
        assertEquals(ConversationStatus.PureSending, conversation(message("Sending", 1)).status);
        assertEquals(ConversationStatus.Normal, conversation(message("Sent", 1)).status);
    }

    @Test
    public void badEntriesAreSkippedAndNoMessagesLeaveTheIdsNull() throws Exception {
        // The first entry has an unknown status and the second lacks feedback_id, date and status,
        // so only the third, dated 3, is expected to remain and become the first message.
        Conversation conversation = conversation(message("Lost", 1), new JSONObject().put("content", "x"), message("Sent", 3));
        assertEquals(1, conversation.messages.size());
        assertEquals("text 3", conversation.firstMessage.content);
        assertEquals("f1", conversation.feedbackId);
        assertEquals(ConversationStatus.Normal, conversation.status);

        // When its only entry is dropped, the conversation is expected to leave feedbackId,
        // firstMessage and lastMessage null rather than fail.
        Conversation empty = conversation(message("Lost", 1));
        assertNull(empty.feedbackId);
        assertNull(empty.firstMessage);
        assertNull(empty.lastMessage);
    }

    @Test
    public void conversationsSortNewestFirstByTheirLastMessage() throws Exception {
        // Order is expected to follow the last message's date, newest first. older ends at 10 and
        // newer at 20, and sameTime also ends at 10, so it compares equal to older even though it
        // starts at 5.
        Conversation older = conversation(message("Sent", 1), message("Sent", 10));
        Conversation newer = conversation(message("Sent", 20));
        Conversation sameTime = conversation(message("Sent", 5), message("Sent", 10));
        List<Conversation> list = new ArrayList<Conversation>(Arrays.asList(older, newer));
        Collections.sort(list);
        assertEquals(Arrays.asList(newer, older), list);
        assertEquals(0, older.compareTo(sameTime));
        // One with no messages has no date, so it sorts as equal instead of failing.
        Conversation empty = conversation();
        assertEquals(0, empty.compareTo(older));
        assertEquals(0, older.compareTo(empty));
    }
}
