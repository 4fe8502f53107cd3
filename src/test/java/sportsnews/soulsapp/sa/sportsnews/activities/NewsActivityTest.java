/*
 * Checks the interstitial cycle across two NewsActivity instances that share the static state in
 * AppConstants. Because show() only writes a log line under the "InterstitialAd" tag, counting
 * those lines counts the interstitials shown.
 */
package sportsnews.soulsapp.sa.sportsnews.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import feedserver.FeedServer;
import sportsnews.soulsapp.sa.sportsnews.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Idling the main looper runs the posted load, whose onAdLoaded may call show(), before the
     * log is counted.
     */
    private static int shown() {
        shadowOf(getMainLooper()).idle();
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void everySecondCountedResumeShowsAnInterstitial() throws Exception {
        FeedServer.start();
        // AD_Count is static and lives for the whole run, so it is reset to keep earlier tests
        // from shifting the cycle.
        AppConstants.AD_Count = 0;
        Intent intent = new Intent().putExtra("url", "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk");
        ActivityController<NewsActivity> first = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        assertEquals(0, shown());
        // Sequence: setup shows 0; the first pause/resume shows 1; a second resume without a new
        // creation stays at 1; a new screen's setup stays at 1; its resume shows 2, and the count
        // wraps back to 0.
        first.pause().resume();
        assertEquals(1, shown());
        // Not counted: no new creation since the last interstitial.
        first.pause().resume();
        assertEquals(1, shown());
        ActivityController<NewsActivity> second = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        assertEquals(1, shown());
        second.pause().resume();
        assertEquals(2, shown());
        assertEquals(0, AppConstants.AD_Count);
    }
}
