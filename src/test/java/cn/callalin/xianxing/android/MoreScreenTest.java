/*
 * Drives the "more" screen, the about and agreement screens and the software recommendation screen
 * under Robolectric by clicking views and reading the intent each click starts. The helper tap
 * clicks a view and takes the next activity intent the shadow of that screen recorded, so every
 * assertion checks what one click launched. Screens reached from the main screen are built from
 * the intent the main screen's button started, so the tests also check that the navigation between
 * them works.
 */
package cn.callalin.xianxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MoreScreenTest {

    /**
     * Robolectric keeps started intents in a queue and getNextStartedActivity removes the oldest
     * one, so each call sees only what this click started, or null when the click started no
     * activity.
     */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachRowOfTheMoreScreenStartsItsJob() {
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // The "more" screen is built from the intent the main screen's more button started, not
        // built on its own.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, tap(main, R.id.more_btn)).setup().get();

        assertStarts(TixingSetActivity.class, tap(more, R.id.set_layout));
        assertStarts(PresentActivity.class, tap(more, R.id.present_layout));
        assertStarts(PrivacyAgreement.class, tap(more, R.id.agreement_layout));
        assertStarts(AboutActivity.class, tap(more, R.id.about_layout));
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent, so the shared
        // text is read from that inner intent.
        Intent share = tap(more, R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("北京尾号限行"));
        assertEquals("http://ad.apps.example/product/assistant/m/site/android/index.htm",
                tap(more, R.id.secretary_download_layout).getDataString());
        assertEquals("http://ad.apps.example/product/drivingtest/m/site/android/index.htm",
                tap(more, R.id.jk_download_layout).getDataString());
        // The update row starts no activity, so nothing is queued and tap gives null.
        assertNull(tap(more, R.id.update_layout));
        tap(more, R.id.return_btn);
        // The return button finishes the screen instead of starting one.
        assertTrue(more.isFinishing());
    }

    @Test
    public void agreementAndAboutShowTheirTexts() {
        PrivacyAgreement agreement = Robolectric.buildActivity(PrivacyAgreement.class).setup().get();
        assertTrue(((TextView) agreement.findViewById(R.id.agreement)).getText().toString().startsWith("使用协议"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("北京尾号限行\n版本：1.0.0.0", ((TextView) about.findViewById(R.id.about)).getText().toString());
        tap(about, R.id.return_btn);
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachRecommendationRowOpensItsOwnApp() {
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // As with the more screen, the recommendation screen comes from the intent the main
        // screen's download button started.
        SoftwareRecommend recommend = Robolectric.buildActivity(SoftwareRecommend.class, tap(main, R.id.download)).setup().get();
        String assistantSite = "http://promo.example/product/driver_assistant/m/site/android/index.htm";
        String drivingTestSite = "http://promo.example/product/driving_test/m/site/android/index.htm";
        assertEquals(assistantSite, tap(recommend, R.id.software_site1).getDataString());
        // The site icon and the text row of one app open the same page, while the download button
        // opens the package file itself.
        assertEquals(assistantSite, tap(recommend, R.id.software_text1).getDataString());
        assertEquals("http://downloads.example/download/driver_android.apk", tap(recommend, R.id.software_download1).getDataString());
        assertEquals(drivingTestSite, tap(recommend, R.id.software_site2).getDataString());
        assertEquals(drivingTestSite, tap(recommend, R.id.software_text2).getDataString());
        assertEquals("http://downloads.example/download/driving_test_android.apk", tap(recommend, R.id.software_download2).getDataString());
        tap(recommend, R.id.return_btn);
        assertTrue(recommend.isFinishing());
    }
}
