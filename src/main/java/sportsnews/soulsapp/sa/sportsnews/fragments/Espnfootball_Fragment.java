/*
 * Shows a news feed as a scrolling list. onCreateView builds the list, its adapter and the refresh
 * controls, then calls xml_ajax. xml_ajax has AQuery fetch the RSS feed and hand the parsed XML to
 * espnfootballNewsReader, which it finds by name. The reader turns each item element into a
 * NewsModel and refills mNewsArray, the list the adapter was built on, so notifying the adapter
 * redraws the rows. Pull-to-refresh runs the same fetch again, and tapping a row opens
 * WebView_Activity with that item's link and title.
 */
package sportsnews.soulsapp.sa.sportsnews.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

import java.util.ArrayList;
import java.util.List;

import sa.soulsapp.sportsnews.R;

import sportsnews.soulsapp.sa.sportsnews.activities.WebView_Activity;
import sportsnews.soulsapp.sa.sportsnews.adapter.NewsAdapter;
import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

public class Espnfootball_Fragment extends Fragment implements FragmentLifecycle {

	/**
	 * The adapter holds this same list, so the reader changes it in place and then notifies the
	 * adapter instead of replacing it.
	 */
	private ArrayList<NewsModel> mNewsArray;
	Context context;
	private NewsAdapter mAdapter;
	Activity mActivity;
	private ListView mListView;
	private AQuery mAndroidQuery;
	private SwipeRefreshLayout swipeContainer;
	ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bbc_fragment, container, false);
		mActivity = getActivity();
		pb = (ProgressBar)v.findViewById(R.id.progressBar1);

		mNewsArray = new ArrayList<NewsModel>();
		mListView = (ListView) v.findViewById(R.id.listViewBBC);
		TextView empty = (TextView) v.findViewById(R.id.textViewEmpty);
		mListView.setEmptyView(empty);

		mAdapter = new NewsAdapter(getActivity(), mNewsArray);
		mListView.setAdapter(mAdapter);
		swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);

		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				xml_ajax();
			}
		});
		// Loads the feed once when the view is created; after that, pull-to-refresh starts each
		// load.
		xml_ajax();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String url = mNewsArray.get(position).getLink();
				String title = mNewsArray.get(position).getTitle();
				// A row whose link is null opens nothing when tapped.
				if (url != null) {
					Intent in = new Intent(mActivity, WebView_Activity.class);
					in.putExtra("url", url);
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
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// pull-to-refresh only while the list is scrolled to the very top
				int topRowVerticalPosition = (mListView == null || mListView.getChildCount() == 0) ?
						0 : mListView.getChildAt(0).getTop();
				// Example: if item 0 is first but its top is at -12 pixels, it is partly scrolled
				// off and refresh is disabled. At top 0 it is enabled.
				swipeContainer.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
			}
		});
		return v;
	}

	public void xml_ajax() {
		// A new AQuery is made on every load, bound to the activity of that moment.
		mAndroidQuery = new AQuery(getActivity());

		try{
			// An exception from the activity's spinner is printed and ignored, so it cannot stop
			// the request below.
			getActivity().setProgressBarIndeterminateVisibility(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		String feed_url = "http://sports.espn.go.com/espn/rss/news";
		// AQuery shows pb during the request and then calls espnfootballNewsReader on this
		// fragment by name, so renaming that method breaks the callback.
		mAndroidQuery.progress(pb).ajax(feed_url, XmlDom.class,this, "espnfootballNewsReader");
	}

	public void espnfootballNewsReader(String url, XmlDom xml, AjaxStatus status){

		try{
			// The spinners are stopped before the null check, so a failed fetch still ends the
			// refresh animation.
			swipeContainer.setRefreshing(false);
			getActivity().setProgressBarIndeterminateVisibility(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		// When xml is null, the list keeps its earlier items.
		if (xml != null){				
			List<XmlDom> entries = xml.tags("item");

			String imageUrl = "http://cdn.fansided.com/wp-content/blogs.dir/15/files/2012/08/5094314.jpg";


			// Clearing first means a refresh replaces the items instead of adding to them.
			mNewsArray.clear();
			mAdapter.notifyDataSetChanged();
			for (XmlDom entry : entries){

				NewsModel model = new NewsModel();
				model.setTitle(entry.text("title"));
				model.setDescription(entry.text("description"));
				// Every item gets the same fixed image URL; this feed is not read for images.
				model.setImageUrl(imageUrl);

				model.setLink(entry.text("link"));
				model.setPubDate(entry.text("pubDate"));
				mNewsArray.add(model);
				mAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onPauseFragment() {

	}

	@Override
	public void onResumeFragment() {
		// Redraws the rows from the current contents of mNewsArray without fetching again.
		mAdapter.notifyDataSetChanged();
	}
}
