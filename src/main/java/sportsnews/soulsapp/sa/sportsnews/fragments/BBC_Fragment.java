package sportsnews.soulsapp.sa.sportsnews.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class BBC_Fragment extends Fragment implements FragmentLifecycle  
{
	private AQuery mAndroidQuery;
	private ListView mListView;
	private NewsAdapter mAdapter;
	private ArrayList<NewsModel> mNewsArray;
	private SwipeRefreshLayout swipeContainer;
	Activity mActivity;
	Context context;
	ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.bbc_fragment, container, false);

		mActivity = getActivity();
		setHasOptionsMenu(true);

		pb = (ProgressBar)v.findViewById(R.id.progressBar1);
		
		// Must exist before the adapter is built, since the adapter keeps this very list rather
		// than a copy.
		mNewsArray = new ArrayList<NewsModel>();
		mListView = (ListView)v.findViewById(R.id.listViewBBC);
		TextView empty = (TextView)v.findViewById(R.id.textViewEmpty);
		mListView.setEmptyView(empty);

		mAdapter = new NewsAdapter(getActivity(), mNewsArray);
		mListView.setAdapter(mAdapter);
		swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Refetches the feed; the callback clears the refresh spinner.
				xml_ajax();

			}
		});
		xml_ajax();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// mNewsArray is the adapter's own list, so after filtering the position still matches
				// the tapped row.
				String url = mNewsArray.get(position).getLink();
				String titleStr = mNewsArray.get(position).getTitle();
				// A tap on an item with no link does nothing.
				if(url != null)
				{
					Intent in = new Intent(mActivity, WebView_Activity.class);
					in.putExtra("url", url);
					in.putExtra("title", titleStr);
					mActivity.startActivity(in);
				}
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// With no child views the top is taken as 0, so an empty list still allows
				// pull-to-refresh.
				int topRowVerticalPosition =
				        (mListView == null || mListView.getChildCount() == 0) ?
				                0 : mListView.getChildAt(0).getTop();
				// Enables the swipe gesture only while the list is scrolled fully to the top.
				swipeContainer.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
		           
		     }
		});

		return v;
	}
	public void xml_ajax() {

		mAndroidQuery = new AQuery(getActivity());
		try {
			getActivity().setProgressBarIndeterminateVisibility(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String urlString = "http://feeds.bbci.co.uk/sport/0/rss.xml?edition=uk";
		// AQuery shows pb during the request and calls bbcNewsReader by name on this fragment when
		// it completes; unlike the Google News fetch, no cache call is made for this feed.
		mAndroidQuery.progress(pb).ajax(urlString, XmlDom.class, this, "bbcNewsReader");

	}

	public void bbcNewsReader(String url, XmlDom xml, final AjaxStatus status) {
		try {
			// Done before checking xml, so the spinners stop even when the request failed.
			swipeContainer.setRefreshing(false);
			getActivity().setProgressBarIndeterminateVisibility(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On a null document the previous rows stay as they were.
		if(xml!=null)
		{
		List<XmlDom> entries = xml.tags("item");

		// Clearing first makes a refresh replace the rows instead of adding to them.
		mNewsArray.clear();
		mAdapter.notifyDataSetChanged();
		
		for (XmlDom entry : entries) {
			NewsModel model = new NewsModel();
			String imageUrl=null;
			model.setTitle(entry.text("title"));
			// Unlike the Google News fragment, the row text comes from the feed's own description.
			model.setDescription(entry.text("description"));
			try
			{
				// If reading the thumbnail throws, imageUrl stays null.
				imageUrl = entry.tag("media:thumbnail").attr("url");
			}catch(Exception e){
				e.printStackTrace();
			}
			model.setImageUrl(imageUrl);
			model.setLink(entry.text("link"));
			model.setPubDate(entry.text("pubDate"));
			mNewsArray.add(model);
			// Notified after every item, so the list grows as the loop runs rather than once at
			// the end.
			mAdapter.notifyDataSetChanged();
		}
		}

	}
	@Override
	public void onPauseFragment() {

	}
	@Override
	public void onResumeFragment() {
		// Only redraws from the current list; no new fetch is started.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
	    inflater.inflate(R.menu.option_menu, menu);

	    final MenuItem searchItem = menu.findItem(R.id.searchMenu);
	    final MenuItem radioMenu = menu.findItem(R.id.radioMenu);

	    final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.searchMenu));

	    // Without an action view no query listener is attached, and search does nothing.
	    if (searchView != null) {
	    	SearchViewCompat.setOnQueryTextListener(searchView, new SearchViewCompat.OnQueryTextListenerCompat() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// An empty query reaches filter too, so clearing the box shows all rows again.
				mAdapter.filter(newText);
				// filter already notifies the adapter, so this second call only redraws again.
				mAdapter.notifyDataSetChanged();
				
				
				return true;
			}

	       });

	        searchItem.setActionView(searchView);

	    }

	    super.onCreateOptionsMenu(menu, inflater);
	}
}
