/*
 * Drives the feedback screens end to end under Robolectric against a loopback server, checking
 * what is posted, what is stored and what the list and conversation pages then show. Each test
 * opens a page through FeedbackNavigator from a plain caller activity. It then builds the activity
 * from the intent recorded as started, because Robolectric records a start without running the
 * activity. The canned answer that the server gives to /post.ashx decides whether a send succeeds
 * or fails.
 */
package com.dramenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.xianxing.android.AppTestRunner;
import cn.callalin.xianxing.android.LoopbackServer;
import cn.callalin.xianxing.android.R;

import com.dramenia.model.Conversation;
import com.dramenia.model.ConversationStatus;
import com.dramenia.model.FeedbackStore;
import com.dramenia.model.MessageStatus;
import com.dramenia.navigation.FeedbackNavigator;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FeedbackModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoopbackServer server;
    /** The module's caller, an activity of the host app. */
    private Activity caller;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, closed in stopServer, keeps request indices starting at 0
        // within each test.
        server = new LoopbackServer();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Opens the send page for conversation, where null means a new one, and types text unless it
     * is null, which leaves the field as the page set it. It then taps send and waits for a new
     * toast, so the server has answered before the page is returned.
     */
    private SendFeedback send(Conversation conversation, String text) throws Exception {
        FeedbackNavigator.openSendFeedback(caller, conversation);
        SendFeedback page = Robolectric.buildActivity(SendFeedback.class, shadowOf(app).getNextStartedActivity()).setup().get();
        if (text != null) {
            ((TextView) page.findViewById(R.id.feedback_content)).setText(text);
        }
        // Toasts from earlier sends stay counted, so the count before the click is the baseline,
        // and growth past it marks the end of this send.
        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.send_btn).performClick();
        LoopbackServer.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return page;
    }

    private static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void sentFeedbackIsListedAndItsConversationShowsIt() throws Exception {
        server.answer("/post.ashx", "OK");
        // A send answered OK is expected to finish the page, and the request is expected to carry
        // the app's own host name and the typed content.
        assertTrue(send(null, "地图不准").isFinishing());
        assertEquals("feedback.example", server.requests.get(0).getHost());
        assertEquals("地图不准", server.param(0, "content"));

        FeedbackNavigator.openConversationList(caller);
        FeedbackConversations list = Robolectric.buildActivity(FeedbackConversations.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView conversations = (ListView) list.findViewById(R.id.conversation_list);
        assertEquals(1, conversations.getAdapter().getCount());
        // Each row is expected to end with a newline followed by the message text; what comes
        // before the newline is not checked.
        assertTrue(row(conversations, 0).endsWith("\n地图不准"));

        // Clicking row 0 should start FeedbackConversation from the list activity, with a
        // feedback_id extra equal to the id that was posted.
        conversations.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        FeedbackConversation page = Robolectric.buildActivity(FeedbackConversation.class, opened).setup().get();
        ListView messages = (ListView) page.findViewById(R.id.message_list);
        assertEquals(1, messages.getAdapter().getCount());
        assertTrue(row(messages, 0).endsWith("\n地图不准"));
        assertEquals(server.param(0, "feedback_id"), opened.getStringExtra("feedback_id"));
    }

    @Test
    public void aFailedFeedbackIsSentAgainUnderItsId() throws Exception {
        server.answer("/post.ashx", "ERROR");
        // An ERROR answer is expected to keep the page open and still store the conversation,
        // marked PureFail.
        assertFalse(send(null, "路况").isFinishing());
        List<Conversation> stored = FeedbackStore.loadAll(app);
        assertEquals(ConversationStatus.PureFail, stored.get(0).status);

        server.answer("/post.ashx", "OK");
        // Resending the stored conversation with no new text should post the same content under
        // the same feedback_id. It should also update the stored conversation rather than add one,
        // so exactly one remains and its last message is Sent.
        assertTrue(send(stored.get(0), null).isFinishing());
        assertEquals("路况", server.param(1, "content"));
        assertEquals(server.param(0, "feedback_id"), server.param(1, "feedback_id"));
        stored = FeedbackStore.loadAll(app);
        assertEquals(1, stored.size());
        assertEquals(MessageStatus.Sent, stored.get(0).lastMessage.status);
    }
}
