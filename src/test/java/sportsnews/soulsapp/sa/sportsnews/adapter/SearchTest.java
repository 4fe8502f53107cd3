/*
 * Checks that the search field filters the open tab's rows by title, ignoring case, and that an
 * empty query restores every row.
 */
package sportsnews.soulsapp.sa.sportsnews.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.activities.MainActivity;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFiltersAllNewsAndBbcByTitleInAnyCase() throws Exception {
        MainActivity activity = AppDriver.start();
        // search reads the row list before typing, yet that list now holds one row, so the filter
        // changes the adapter's list in place.
        List<NewsModel> rows = AppDriver.search(activity, "LAKERS");
        assertEquals(1, rows.size());
        assertEquals("Lakers Beat Celtics", rows.get(0).getTitle());
        // Clearing the box shows every row again.
        assertEquals(3, AppDriver.search(activity, "").size());

        // Tab 1 adds its own search item, which search finds through the rebuilt menu.
        AppDriver.selectTab(activity, 1);
        rows = AppDriver.search(activity, "wAlEs");
        assertEquals(1, rows.size());
        assertEquals("Wales Beat Ireland", rows.get(0).getTitle());
        assertEquals(3, AppDriver.search(activity, "").size());

        // A tab without option_menu shows no search field.
        AppDriver.selectTab(activity, 2);
        // The rebuilt menu holds only the activity's items and tab 2's, so no search item appears.
        assertNull(AppDriver.menu(activity).findItem(R.id.searchMenu));
    }
}
