/*
 * Shows seven feed fragments as pager tabs and starts a one-feed screen from either of two
 * options-menu items. The adapter builds a fragment for each position, but instantiateItem records
 * whichever fragment the pager actually gets back, so mFragments always points at live instances.
 * The page-change listener then pauses the fragment at mCurrentPosition and resumes the newly
 * selected one through FragmentLifecycle, which means every tab fragment must implement that
 * interface. Each menu item builds an intent with a "url" and a "title" extra.
 */
package sportsnews.soulsapp.sa.sportsnews.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import sa.soulsapp.sportsnews.R;

import sportsnews.soulsapp.sa.sportsnews.fragments.Allnews_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.BBC_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.Cricinfo_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.Espnfootball_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.Foxsports_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.FragmentLifecycle;
import sportsnews.soulsapp.sa.sportsnews.fragments.India_Fragment;
import sportsnews.soulsapp.sa.sportsnews.fragments.Yahoo_Fragment;

/**
 * The start: one tab per feed fragment, and a menu that opens the one-feed screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Fixes the tab order and count: getCount, getPageTitle and the size of mFragments all come
     * from this array, so its order must match the positions in getItem's switch.
     */
    private static final int[] TITLES = {R.string.tab_allnews, R.string.tab_bbc, R.string.tab_cricinfo,
            R.string.tab_espn, R.string.tab_foxsports, R.string.tab_india, R.string.tab_yahoo};

    // The fragments the pager holds now, restored ones included.
    private final Fragment[] mFragments = new Fragment[TITLES.length];
    /**
     * Page whose fragment was last resumed; 0 matches the page the pager opens on.
     */
    private int mCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps its fragments in the fragment manager, so getItem runs only
        // when no fragment exists yet for a position.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new Allnews_Fragment();
                    case 1: return new BBC_Fragment();
                    case 2: return new Cricinfo_Fragment();
                    case 3: return new Espnfootball_Fragment();
                    case 4: return new Foxsports_Fragment();
                    case 5: return new India_Fragment();
                    // Catches position 6 and any other value, so getItem never returns null.
                    default: return new Yahoo_Fragment();
                }
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may hand back a fragment the manager already holds (for example, one
                // restored after recreation) instead of a new one from getItem; storing the
                // returned object keeps the array on the instance the pager really shows.
                mFragments[position] = (Fragment) super.instantiateItem(container, position);
                return mFragments[position];
            }
            @Override
            public int getCount() {
                return TITLES.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // Relies on both the old and the new position having been filled by instantiateItem;
        // calling through a null entry would throw.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((FragmentLifecycle) mFragments[mCurrentPosition]).onPauseFragment();
                ((FragmentLifecycle) mFragments[position]).onResumeFragment();
                // Updated after both calls, so the next change pauses this page.
                mCurrentPosition = position;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent in;
        // Each case sets the target screen and feed; unknown items go to super before the title
        // line, so in is never read unset.
        switch (item.getItemId()) {
            case R.id.menuBbcFootball:
                in = new Intent(this, NewsActivity.class);
                in.putExtra("url", "http://feeds.bbci.co.uk/sport/0/football/rss.xml?edition=uk");
                break;
            case R.id.menuYahooNfl:
                in = new Intent(this, YahooNewsActivity.class);
                in.putExtra("url", "http://sports.yahoo.com/nfl/rss.xml");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Shared by both cases: the menu item's own label becomes the screen's title.
        in.putExtra("title", item.getTitle().toString());
        startActivity(in);
        return true;
    }
}
