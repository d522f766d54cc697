/*
 * Robolectric tests of the feedback form reached from the More screen. Before each test a
 * LoopbackServer is started, and after each test it is closed. The server records requests and
 * answers /post.ashx with a given body. The tests check three things: a successful send clears the
 * saved draft, a failed send keeps text and phone for the next form, and each input check blocks
 * the submit before any request is made.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FeedbackFormTest {
    private LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test keeps one test's requests out of another test's list.
        server = new LoopbackServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static PresentActivity submit(String content, String phone) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.present_layout).performClick();
        PresentActivity form = Robolectric.buildActivity(PresentActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // The test fills the form's contentEdit and linkEdit fields directly rather than going
        // through the layout.
        form.contentEdit.setText(content);
        form.linkEdit.setText(phone);
        form.findViewById(R.id.complete_btn).performClick();
        return form;
    }

    @Test
    public void validFeedbackReachesTheServerAndClearsTheDraft() throws Exception {
        server.answer("/post.ashx", "OK");
        Setting setting = MyApplication.getInstance().getSetting();
        setting.setFeedBackContent("旧草稿");
        setting.save();
        PresentActivity form = submit("路况", "13800138000");
        // Waits instead of asserting at once, because the form finishes only after the request has
        // completed.
        LoopbackServer.waitUntil(form::isFinishing);

        // The recorded request names the feedback host, even though the loopback server is the one
        // that received it.
        assertEquals("feedback.example", server.requests.get(0).getHost());
        assertEquals("路况", server.param(0, "content"));
        assertEquals("13800138000", server.param(0, "phone"));
        assertEquals("提交反馈信息成功", ShadowToast.getTextOfLatestToast());
        // The draft is emptied both in the Setting object and in the stored setting.db preferences
        // under feedBackContent.
        assertEquals("", setting.getFeedBackContent());
        assertEquals("", MyApplication.getInstance().getSharedPreferences("setting.db", 0).getString("feedBackContent", null));
    }

    @Test
    public void failedFeedbackIsKeptAsADraft() throws Exception {
        server.answer("/post.ashx", "ERROR");
        PresentActivity form = submit("路况", "13800138000");
        // No finish follows a failure, so the test waits for the toast instead.
        LoopbackServer.waitUntil(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("提交反馈信息失败，请稍侯再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A new form opened without an intent reloads the kept draft, both the text and the phone
        // number.
        PresentActivity again = Robolectric.buildActivity(PresentActivity.class).setup().get();
        assertEquals("路况", again.contentEdit.getText().toString());
        assertEquals("13800138000", again.linkEdit.getText().toString());
    }

    @Test
    public void eachCheckStopsTheSubmit() {
        // Content made only of whitespace is rejected as empty.
        submit(" ", "13800138000");
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
        submit("路况", "");
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits, but still rejected by the phone format check.
        PresentActivity form = submit("路况", "12345678901");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // With no progress dialog and no recorded request, all three checks stop the submit before
        // anything is sent.
        assertTrue(form.progressDialog == null);
        assertTrue(server.requests.isEmpty());
    }
}
