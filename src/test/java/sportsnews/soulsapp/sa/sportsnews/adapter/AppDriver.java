package sportsnews.soulsapp.sa.sportsnews.adapter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import feedserver.FeedServer;
import sa.soulsapp.sportsnews.R;
import sportsnews.soulsapp.sa.sportsnews.activities.MainActivity;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

/** Drives the app as its user would, for the tests and the start command. */
public final class AppDriver {

    /** Starts the app, with the feed stand-in serving the "feeds" folder. */
    public static MainActivity start() throws Exception {
        FeedServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main thread until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > deadline) {
                return done.getAsBoolean();
            }
            Thread.sleep(20);
        }
    }

    /** Moves the pager to a tab and returns that tab's fragment. */
    public static Fragment selectTab(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        return openTab(activity);
    }

    public static Fragment openTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    public static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listViewBBC);
    }

    /** The rows that a list holds once its feed has loaded. */
    public static List<NewsModel> rows(ListView list) throws InterruptedException {
        await(() -> list.getAdapter().getCount() > 0);
        return ((NewsAdapter) list.getAdapter()).newsArrayList;
    }

    /**
     * Pulls a list down to refresh it. Robolectric draws nothing, so the layout's pull animation
     * never ends and never calls its refresh listener: this calls that listener as the layout would.
     */
    public static void pull(View refreshLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) refreshLayout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
    }

    /** Types a query in the open tab's search field and returns that tab's rows. */
    public static List<NewsModel> search(MainActivity activity, String query) throws Exception {
        List<NewsModel> rows = rows(list(openTab(activity)));
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.searchMenu));
        searchView.setQuery(query, false);
        return rows;
    }

    /** The options menu as the action bar builds it: the activity's items and the open tab's. */
    public static Menu menu(android.app.Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }
}
