/*
 * Starts the main screen under Robolectric and prints the action bar title, the tab titles with
 * the selected one in brackets, and each loaded row of the open tab. If the feed never loads, it
 * prints the empty-list text instead.
 */
package sportsnews.soulsapp.sa.sportsnews;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.activities.MainActivity;
import sportsnews.soulsapp.sa.sportsnews.adapter.AppDriver;

/**
 * The start command (see README): opens the main screen under Robolectric and prints what it
 * shows. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppDriver.start();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StringBuilder tabs = new StringBuilder("Tabs:");
        // With tab 0 selected this prints, for example, "Tabs: [All news] BBC Cricinfo".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == pager.getCurrentItem() ? " [" : " ").append(pager.getAdapter().getPageTitle(i))
                    .append(i == pager.getCurrentItem() ? "]" : "");
        }
        System.out.println(tabs);
        ListView list = AppDriver.list(AppDriver.openTab(activity));
        // Waits, for at most ten seconds, until the feed has filled the list, so the loop below
        // reads loaded rows.
        AppDriver.rows(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view for each item.
            android.view.View row = list.getAdapter().getView(i, null, list);
            System.out.println("- " + ((TextView) row.findViewById(R.id.title)).getText()
                    + "\n    " + ((TextView) row.findViewById(R.id.description)).getText());
        }
        // Reached when the wait timed out or the feed had no items.
        if (list.getAdapter().getCount() == 0) {
            System.out.println(((TextView) activity.findViewById(R.id.textViewEmpty)).getText());
        }
    }
}
