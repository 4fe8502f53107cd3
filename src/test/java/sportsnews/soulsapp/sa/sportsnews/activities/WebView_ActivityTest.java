/*
 * Checks that tapping a row starts WebView_Activity with the row's link and title, and that a row
 * whose link is null starts nothing.
 */
package sportsnews.soulsapp.sa.sportsnews.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.adapter.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class WebView_ActivityTest {

    /**
     * Waits for the rows first, then clicks a freshly built row view at the given position, as a
     * user tap would.
     */
    private static void tap(ListView list, int position) throws Exception {
        AppDriver.rows(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void tappingARowOpensItsStoryAndARowWithoutLinkOpensNothing() throws Exception {
        MainActivity main = AppDriver.start();
        // Row 2 of tab 0 is the third item of that feed.
        tap(AppDriver.list(AppDriver.openTab(main)), 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), intent.getComponent().getClassName());

        WebView_Activity story = Robolectric.buildActivity(WebView_Activity.class, intent).setup().get();
        assertEquals("Lakers Beat Celtics", story.getSupportActionBar().getTitle());
        WebView webView = (WebView) story.findViewById(R.id.webView);
        // The shadow records the URL passed to loadUrl, because nothing is fetched under
        // Robolectric.
        assertEquals("http://news.example.com/lakers", shadowOf(webView).getLastLoadedUrl());
        story.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(story.isFinishing());

        // The BBC feed's third item has no link.
        tap(AppDriver.list(AppDriver.selectTab(main, 1)), 2);
        // No intent was recorded, so the click handler skipped rows with a null link.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
