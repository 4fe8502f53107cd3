/*
 * Lists items from an XML news feed given by the launching intent, using the feed's "media:"
 * elements for each item's description and image, and falls back to a fixed default image.
 * onCreate builds the list, refresh gesture and click handling, then xml_ajax fetches the feed
 * through AQuery, which calls bbcNewsReader by name with the parsed document. That callback
 * rebuilds the shared mNewsArray in place and notifies the adapter. A tap opens the item's link in
 * WebView_Activity, and onResume advances the AD_Count kept in AppConstants to decide when
 * loadInterstitial runs.
 */
package sportsnews.soulsapp.sa.sportsnews.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import sa.soulsapp.sportsnews.R;

import sportsnews.soulsapp.sa.sportsnews.adapter.NewsAdapter;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;
import sportsnews.soulsapp.sa.sportsnews.utils.AppConstants;

public class YahooNewsActivity  extends AppCompatActivity {
    private Context mContext;
    private SwipeRefreshLayout swipeContainer;
    private AQuery mAndroidQuery;
    private ListView mListView;
    /**
     * The same list object is handed to mAdapter; bbcNewsReader mutates it in place, so it must
     * not be reassigned after onCreate.
     */
    private ArrayList<NewsModel> mNewsArray;
    public ActionBar mActionBar;
    Activity mActivity;
    /**
     * Feed address from the intent extra "url", reused by both the first load and swipe refreshes.
     */
    String url ="";
    ProgressBar pb;
    //interstitial ad
    private InterstitialAd mInterstitialAd;
    private NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbc_fragment);
        // Turns the shared ad flag back on for each new instance so onResume's counting resumes;
        // loadInterstitial turns it off.
        AppConstants.isAdDisplay = true;
        mContext= this;
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActivity = this;
        // If the extra is missing this is null, and xml_ajax is still called with it.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mActionBar.setTitle(title);
        //banner ad view
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequestBanner = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").addTestDevice("61920989FCD6CA4C6DCA9763F4D8D1B9").build();
        mAdView.loadAd(adRequestBanner);
        mNewsArray = new ArrayList<NewsModel>();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.bbc);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        mListView = (ListView) findViewById(R.id.listViewBBC);
        TextView empty = (TextView)findViewById(R.id.textViewEmpty);
        mListView.setEmptyView(empty);
        // Passing mNewsArray itself lets the reader update rows with notifyDataSetChanged alone.
        mAdapter = new NewsAdapter(mActivity,mNewsArray);
        mListView.setAdapter(mAdapter);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh fetches the same feed again; bbcNewsReader stops the spinner.
                xml_ajax(url);
            }
        });
        xml_ajax(url);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index into mNewsArray, which matches the list rows as last rebuilt by
                // bbcNewsReader.
                String url = mNewsArray.get(position).getLink();
                String title = mNewsArray.get(position).getTitle();
                // A tap on an item with no link is ignored.
                if(url!=null){
                    Intent in = new Intent(mActivity, WebView_Activity.class);
                    in.putExtra("url",url);
                    in.putExtra("title", title);
                    mActivity.startActivity(in);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Top of the first visible row, taken as 0 when the list has no rows.
                int topRowVerticalPosition =
                        (mListView == null || mListView.getChildCount() == 0) ?
                                0 : mListView.getChildAt(0).getTop();
                // Refresh is enabled only when row 0 is visible and not scrolled up; for example,
                // a first row at top -25 keeps refresh off so a downward drag scrolls the list.
                swipeContainer.setEnabled((firstVisibleItem == 0)
                        && (topRowVerticalPosition >= 0));
            }
        });
    }
    /**
     * Fires one asynchronous request whose result is handled in bbcNewsReader.
     */
    public void xml_ajax(String url){
        mAndroidQuery = new AQuery(mActivity);
        try {
            // Errors from the title-bar progress call are printed and swallowed so the fetch still
            // starts.
            mActivity.setProgressBarIndeterminateVisibility(true);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The callback is looked up by the name "bbcNewsReader", so renaming it or changing its
        // parameter types would mean the result is never delivered; the chained cache call keeps
        // the URL with an expiry of 86400.
        mAndroidQuery.progress(pb).ajax(url,XmlDom.class, this,"bbcNewsReader").cache(url,86400L);
    }
    /**
     * Called for both success and failure; the AjaxStatus is ignored and a null xml is the only
     * failure signal used.
     */
    public void bbcNewsReader(String url, XmlDom xml, AjaxStatus status) {
        try {
            // Spinners are stopped before anything else, including when the fetch failed.
            swipeContainer.setRefreshing(false);
            mActivity.setProgressBarIndeterminateVisibility(false);
        }catch(Exception e){
            e.printStackTrace();
        }
        // When the fetch fails the existing items are left as they are.
        if (xml != null) {
            List<XmlDom> entries = xml.tags("item");
            // Clearing first makes each successful load replace the list rather than grow it.
            mNewsArray.clear();
            mAdapter.notifyDataSetChanged();
            for (XmlDom entry : entries) {
                NewsModel model = new NewsModel();
                // Fixed default image used when an item has no readable "media:content" url.
                String imageUrl = "http://icons.iconarchive.com/icons/yootheme/social-bookmark/512/social-yahoo-box-lilac-icon.png";
                model.setTitle(entry.text("title"));
                // Description comes from "media:text" rather than "description".
                model.setDescription(entry.text("media:text"));
                try {
                    // If this lookup throws, the default image set above is kept.
                    imageUrl = entry.tag("media:content").attr("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.setImageUrl(imageUrl);
                model.setLink(entry.text("link"));
                model.setPubDate(entry.text("pubDate"));
                mNewsArray.add(model);
                // Notifying inside the loop updates the list once per added item.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/Up button finishes the activity, then the superclass result is
                // returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Stops further resume counting for this instance by clearing isAdDisplay, then builds and
     * loads an interstitial.
     */
    private void loadInterstitial() {
        AppConstants.isAdDisplay = false;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("61920989FCD6CA4C6DCA9763F4D8D1B9").build();
        mInterstitialAd.loadAd(adRequest);
        // The ad is shown from onAdLoaded, as soon as loading completes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    public void displayInterstitial() {
        // Shows nothing if the ad has not loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Counter trace: 1 triggers an ad and moves to 2, 2 moves to 3, 3 is set to -1, triggers
        // an ad and ends at 0, giving two ads every four counted resumes.
        if (AppConstants.isAdDisplay) {
            if (AppConstants.AD_Count == 1) {
                loadInterstitial();
            } else if (AppConstants.AD_Count == 3) {
                AppConstants.AD_Count = -1;
                loadInterstitial();
            }
            AppConstants.AD_Count++;
        }
    }
}
