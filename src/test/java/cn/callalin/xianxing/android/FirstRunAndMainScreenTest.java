/*
 * Robolectric tests of app start and the main screen. On the first run Scroll shows a PagerView
 * guide and clears the first-run flag, and each close or enjoy control on its two pages starts
 * DriveActivity. On a later run Scroll starts DriveActivity at once and finishes. The tests also
 * check the main screen's day texts, the back-twice exit and three menu items.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.NoticeSetting;
import cn.callalin.xianxing.android.pager.PagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FirstRunAndMainScreenTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the activity
     * started by this click.
     */
    private static void assertStartsMainScreen(Scroll scroll, View button) {
        button.performClick();
        Intent next = shadowOf(scroll).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunShowsGuideWhoseButtonsReachTheMainScreen() {
        Scroll scroll = Robolectric.buildActivity(Scroll.class).setup().get();
        View content = shadowOf(scroll).getContentView();
        assertTrue(content instanceof PagerView);
        // The flag is cleared as soon as the guide is shown, before any button is pressed.
        assertFalse(MyApplication.getInstance().getNoticeSetting().isFirst());

        // The pager's first child holds the pages; children 0 and 1 are the two guide pages.
        ViewGroup pages = (ViewGroup) ((ViewGroup) content).getChildAt(0);
        View secondPage = pages.getChildAt(1);
        assertStartsMainScreen(scroll, pages.getChildAt(0).findViewById(R.id.close_btn));
        // The first close also finishes Scroll. The later clicks still start DriveActivity from
        // the finishing activity.
        assertTrue(scroll.isFinishing());
        assertStartsMainScreen(scroll, secondPage.findViewById(R.id.close_btn));
        assertStartsMainScreen(scroll, secondPage.findViewById(R.id.enjoy_layout));
        assertStartsMainScreen(scroll, secondPage.findViewById(R.id.enjoy_btn));

        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        assertTrue(text(main, R.id.today).startsWith("今天是"));
        // Today lies outside the restriction table.
        assertEquals("不", text(main, R.id.limit_num_left));
        assertEquals("限", text(main, R.id.limit_num_right));
        assertEquals("不", text(main, R.id.tomorrow_limit));
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() {
        NoticeSetting setting = MyApplication.getInstance().getNoticeSetting();
        // Clearing and saving the flag makes Scroll take the later-run path.
        setting.clearFirst();
        setting.save();
        Scroll scroll = Robolectric.buildActivity(Scroll.class).setup().get();
        // No guide is set as the content view on this path.
        assertFalse(shadowOf(scroll).getContentView() instanceof PagerView);
        assertEquals(DriveActivity.class.getName(), shadowOf(scroll).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scroll.isFinishing());
    }

    @Test
    public void backTwiceExitsAndTheMenuReachesItsJobs() {
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // A back press is a down event followed by an up event. The first full press only shows a
        // toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Menu positions 0, 1 and 3 lead to the about screen, a share chooser and a web page.
        shadowOf(main).clickMenuItem(0);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main).clickMenuItem(3);
        assertEquals("http://m.vendor.example", shadowOf(main).getNextStartedActivity().getDataString());

        // A second full back press after the toast finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
