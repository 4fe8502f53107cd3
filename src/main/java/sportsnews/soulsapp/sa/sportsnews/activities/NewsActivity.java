/*
 * Shows a scrollable list of news items parsed from an RSS-style XML feed whose address and title
 * come from the launching intent, with a banner ad and occasional full-screen ads. onCreate wires
 * the list, pull-to-refresh and item clicks, then calls xml_ajax, which fetches the feed through
 * AQuery; AQuery calls back into bbcNewsReader by name, and that method refills the shared list
 * and updates the adapter. Tapping an item opens its link in WebView_Activity. onResume counts
 * resumes in the shared AppConstants.AD_Count and calls loadInterstitial on some of them.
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

public class NewsActivity extends AppCompatActivity{

    private Context mContext;
    private SwipeRefreshLayout swipeContainer;
    private AQuery mAndroidQuery;
    private ListView mListView;
    /**
     * Backing list shared with mAdapter; bbcNewsReader clears and refills this same instance, so
     * it must not be replaced once the adapter is built.
     */
    private ArrayList<NewsModel> mNewsArray;
    private ActionBar mActionBar;
    Activity mActivity;
    /**
     * Feed address read from the intent extra "url"; the initial load and every swipe refresh
     * reuse it.
     */
    String url ="";
    private NewsAdapter mAdapter;
    ProgressBar pb;

    //interstitial ad
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-arms the shared ad flag on every creation; onResume only counts while it is true, and
        // loadInterstitial clears it.
        AppConstants.isAdDisplay = true;
        setContentView(R.layout.bbc_fragment);
        mContext= this;
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActivity = this;
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // xml_ajax.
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
        // The adapter is given mNewsArray itself, which is why the reader only needs to call
        // notifyDataSetChanged after changing it.
        mAdapter = new NewsAdapter(mActivity, mNewsArray);
        mListView.setAdapter(mAdapter);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-requests the same feed; the refresh spinner is turned off again in
                // bbcNewsReader.
                xml_ajax(url);
            }
        });
        xml_ajax(url);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mNewsArray directly, so clicks match the list as last refilled.
                String url = mNewsArray.get(position).getLink();
                String title = mNewsArray.get(position).getTitle();
                // Items without a link do nothing on tap.
                if(url!=null){
                    Intent in = new Intent(mActivity,WebView_Activity.class);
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
                // Top pixel of the first visible row, or 0 when no rows exist, so an empty list
                // still allows refresh.
                int topRowVerticalPosition =
                        (mListView == null || mListView.getChildCount() == 0) ?
                                0 : mListView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only at the very top: with the first row scrolled
                // 10px up, its top is -10 and refresh is disabled, so the gesture scrolls the list
                // instead.
                swipeContainer.setEnabled((firstVisibleItem == 0)
                        && (topRowVerticalPosition >= 0));
            }
        });
    }
    /**
     * Starts one asynchronous fetch of the feed; the result arrives later in bbcNewsReader on the
     * activity.
     */
    public void xml_ajax(String url){
        mAndroidQuery = new AQuery(mActivity);
        try {
            // Any exception from the title-bar spinner call is printed and ignored, so the request
            // below still runs.
            mActivity.setProgressBarIndeterminateVisibility(true);
        }catch(Exception e){
            e.printStackTrace();
        }
        // AQuery finds "bbcNewsReader" by name and signature, so that method must stay public with
        // parameters (String, XmlDom, AjaxStatus); the chained cache call also stores the URL with
        // an expiry of 86400.
        mAndroidQuery.progress(pb).ajax(url,XmlDom.class, this,"bbcNewsReader").cache(url,86400L);
    }
    /**
     * Runs for both success and failure; status is never read, and only whether xml is null
     * decides what happens.
     */
    public void bbcNewsReader(String url, XmlDom xml, AjaxStatus status) {
        try {
            // Stops both spinners first, so a failed fetch does not leave the refresh indicator
            // spinning.
            swipeContainer.setRefreshing(false);
            mActivity.setProgressBarIndeterminateVisibility(false);
        }catch(Exception e){
            e.printStackTrace();
        }
        // On failure xml is null and the previous list stays on screen unchanged.
        if (xml != null) {
            List<XmlDom> entries = xml.tags("item");
            // Old items are dropped before parsing, so a refresh replaces the list rather than
            // appending to it.
            mNewsArray.clear();
            mAdapter.notifyDataSetChanged();
            for (XmlDom entry : entries) {
                NewsModel model = new NewsModel();
                String imageUrl = null;
                model.setTitle(entry.text("title"));
                model.setDescription(entry.text("description"));
                try {
                    // If looking up the thumbnail throws, imageUrl stays null and the item is
                    // stored without an image.
                    imageUrl = entry.tag("media:thumbnail").attr("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.setImageUrl(imageUrl);
                model.setLink(entry.text("link"));
                model.setPubDate(entry.text("pubDate"));
                mNewsArray.add(model);
                // The adapter is notified after each item, so rows appear while the loop runs.
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up/home button closes this screen; the result of super is still returned
                // afterwards.
                finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Clears isAdDisplay so later resumes of this activity stop counting, then requests an
     * interstitial.
     */
    private void loadInterstitial() {
        AppConstants.isAdDisplay = false;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("61920989FCD6CA4C6DCA9763F4D8D1B9").build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad as soon as it finishes loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    public void displayInterstitial() {
        // Skips showing the ad when it is not yet loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Trace: count 1 loads an ad and becomes 2; count 2 becomes 3; count 3 is reset to -1,
        // loads an ad and becomes 0; so ads come on counts 1 and 3 and the cycle then restarts.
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
