/*
 * Covers the main screen through AppDriver: tab titles and the first tab's parsed rows, the
 * pause/resume hand-off between tabs, and the two menu items that each open a one-feed screen and
 * return with the home button.
 */
package sportsnews.soulsapp.sa.sportsnews.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.adapter.AppDriver;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks the seven titles in TITLES order and the three rows of tab 0.
     */
    @Test
    public void startShowsSevenTabsWithAllNewsListed() throws Exception {
        MainActivity activity = AppDriver.start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.append(pager.getAdapter().getPageTitle(i)).append('|');
        }
        assertEquals("All news|BBC|Cricinfo|ESPN|Fox Sports|India|Yahoo|", titles.toString());
        assertEquals(0, pager.getCurrentItem());

        // openTab returns the fragment whose user-visible hint is set, which at start is tab 0.
        List<NewsModel> rows = AppDriver.rows(AppDriver.list(AppDriver.openTab(activity)));
        assertEquals(3, rows.size());
        assertEquals("Federer Wins Final In Five Sets", rows.get(0).getTitle());
        assertEquals("Federer Wins Final In Five Sets", rows.get(0).getDescription());
        assertEquals("http://news.example.com/federer", rows.get(0).getLink());
        // src="//host/..." becomes http://host/...; an item without <img> gets none.
        assertEquals("http://t0.example.com/federer.jpg", rows.get(0).getImageUrl());
        // This row has no image, and its parser stores an empty string rather than null.
        assertEquals("", rows.get(1).getImageUrl());
        assertEquals("http://t1.example.com/lakers.jpg", rows.get(2).getImageUrl());
    }

    /**
     * Checks that moving to a tab resumes the fragment the pager already holds and that the resume
     * notifies its list exactly once.
     */
    @Test
    public void tabChangeResumesTheLiveFragment() throws Exception {
        MainActivity activity = AppDriver.start();
        // Cricinfo has no search box, whose restored text would also notify the list.
        AppDriver.selectTab(activity, 1);
        // After start the manager holds tabs 0 and 1; selecting tab 1 makes the pager create its
        // neighbour, tab 2. That puts the Cricinfo fragment at index 2 of the manager's list.
        ListView cricinfo = AppDriver.list(activity.getSupportFragmentManager().getFragments().get(2));
        AppDriver.rows(cricinfo);
        final int[] changes = {0};
        cricinfo.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The same ListView comes back, so the pager reused the existing fragment rather than
        // building a new one.
        assertEquals(cricinfo, AppDriver.list(AppDriver.selectTab(activity, 2)));
        // One notification means that selecting tab 2 called onResumeFragment once, and it
        // refreshed the list.
        assertEquals(1, changes[0]);
    }

    @Test
    public void menuOpensEachOneFeedScreen() throws Exception {
        MainActivity main = AppDriver.start();
        // Builds the menu the way the action bar would, since Robolectric shows no action bar.
        Menu menu = AppDriver.menu(main);

        main.onOptionsItemSelected(menu.findItem(R.id.menuBbcFootball));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        // Starting the recorded intent for real checks that the extras are enough for the new
        // screen.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // The title comes from the menu item's label through the "title" extra.
        assertEquals("BBC Football", news.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, news.findViewById(R.id.adView).getVisibility());
        List<NewsModel> rows = AppDriver.rows((ListView) news.findViewById(R.id.listViewBBC));
        assertEquals("Arsenal Go Top", rows.get(0).getTitle());
        assertEquals("A win at home lifts them clear.", rows.get(0).getDescription());
        // The one-feed parser leaves the image null when an item has none.
        assertNull(rows.get(1).getImageUrl());
        news.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(news.isFinishing());

        main.onOptionsItemSelected(menu.findItem(R.id.menuYahooNfl));
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YahooNewsActivity.class.getName(), intent.getComponent().getClassName());
        YahooNewsActivity yahoo = Robolectric.buildActivity(YahooNewsActivity.class, intent).setup().get();
        // Reads the screen's own mActionBar field rather than asking for the support action bar.
        assertEquals("Yahoo NFL", yahoo.mActionBar.getTitle());
        rows = AppDriver.rows((ListView) yahoo.findViewById(R.id.listViewBBC));
        assertEquals("Packers Win In Snow", rows.get(0).getTitle());
        assertEquals("Lambeau in December", rows.get(0).getDescription());
        // When an item has no image, the fixed icon is used instead.
        assertEquals("http://icons.iconarchive.com/icons/yootheme/social-bookmark/512/social-yahoo-box-lilac-icon.png",
                rows.get(1).getImageUrl());
        yahoo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(yahoo.isFinishing());
    }
}
