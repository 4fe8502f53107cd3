package sportsnews.soulsapp.sa.sportsnews.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.MenuItemCompat;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.activities.MainActivity;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static List<NewsModel> search(MainActivity activity, String query) throws Exception {
        List<NewsModel> rows = AppDriver.rows(AppDriver.list(AppDriver.openTab(activity)));
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(AppDriver.menu(activity).findItem(R.id.searchMenu));
        searchView.setQuery(query, false);
        return rows;
    }

    @Test
    public void searchFiltersAllNewsAndBbcByTitleInAnyCase() throws Exception {
        MainActivity activity = AppDriver.start();
        List<NewsModel> rows = search(activity, "LAKERS");
        assertEquals(1, rows.size());
        assertEquals("Lakers Beat Celtics", rows.get(0).getTitle());

        AppDriver.selectTab(activity, 1);
        rows = search(activity, "wAlEs");
        assertEquals(1, rows.size());
        assertEquals("Wales Beat Ireland", rows.get(0).getTitle());

        // A tab without option_menu shows no search field.
        AppDriver.selectTab(activity, 2);
        assertNull(AppDriver.menu(activity).findItem(R.id.searchMenu));
    }
}
