/*
 * Checks pull-to-refresh on tab 0 while the "feeds" system property points the FeedServer at an
 * empty temporary folder. The feed file is then copied in, deleted and rewritten, and each pull is
 * checked against the result: loaded rows, rows kept after a failed load, a search over the newly
 * loaded rows, and an emptied list.
 */
package sportsnews.soulsapp.sa.sportsnews.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.activities.MainActivity;
import sportsnews.soulsapp.sa.sportsnews.adapter.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    @Test
    public void pullReloadsTheFeedAndAFailedLoadKeepsTheList() throws Exception {
        // Saved so the finally block can restore it; later tests in the same run read their feeds
        // from this folder.
        String given = System.getProperty("feeds");
        System.setProperty("feeds", feeds.getRoot().getPath());
        try {
            MainActivity activity = AppDriver.start();
            View tab = AppDriver.openTab(activity).getView();
            ListView list = (ListView) tab.findViewById(R.id.listViewBBC);
            View progress = tab.findViewById(R.id.progressBar1);
            // Nothing served: the empty text shows.
            assertTrue(AppDriver.await(() -> progress.getVisibility() == View.GONE));
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, tab.findViewById(R.id.textViewEmpty).getVisibility());

            // The server looks up a feed under a folder named after the feed's host, in a file
            // called "index"; this copies tab 0's file from the saved folder.
            File index = new File(feeds.newFolder("news.google.com"), "index");
            Files.write(index.toPath(), Files.readAllBytes(Paths.get(given, "news.google.com", "index")));
            // pull calls the refresh listener directly, because the layout's own animation never
            // finishes under Robolectric.
            AppDriver.pull(tab.findViewById(R.id.swipeContainer));
            assertEquals(3, AppDriver.rows(list).size());
            assertEquals(View.GONE, tab.findViewById(R.id.textViewEmpty).getVisibility());

            // A refresh that fails (404) leaves the rows as they were.
            index.delete();
            AppDriver.pull(tab.findViewById(R.id.swipeContainer));
            assertTrue(AppDriver.await(() -> progress.getVisibility() == View.GONE));
            // Still 3: a failed reload leaves the adapter's rows in place.
            assertEquals(3, list.getAdapter().getCount());

            // A search after a reload looks through the new rows.
            AppDriver.search(activity, "lakers");
            Files.write(index.toPath(), ("<rss><channel><item><title>Nets Sign Guard</title><description>-</description>"
                    + "</item></channel></rss>").getBytes());
            AppDriver.pull(tab.findViewById(R.id.swipeContainer));
            assertTrue(AppDriver.await(() -> progress.getVisibility() == View.GONE));
            // Finding the new title shows the filter searched the reloaded rows, not the ones seen
            // before the reload.
            assertEquals("Nets Sign Guard", AppDriver.search(activity, "nets").get(0).getTitle());

            // A reply with no items empties the list and shows the empty text.
            Files.write(index.toPath(), "<rss><channel></channel></rss>".getBytes());
            AppDriver.pull(tab.findViewById(R.id.swipeContainer));
            assertTrue(AppDriver.await(() -> progress.getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, tab.findViewById(R.id.textViewEmpty).getVisibility());
        } finally {
            // Restored even when an assertion fails, so a failure cannot leave later tests reading
            // the temporary folder.
            System.setProperty("feeds", given);
        }
    }
}
