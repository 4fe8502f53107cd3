/*
 * Shows the ESPNcricinfo story feed in a pull-to-refresh list, without the search menu that the
 * other fragments add. onCreateView creates mNewsArray and the NewsAdapter that displays it, wires
 * the tap, scroll and refresh listeners, and calls xml_ajax. The AQuery request in xml_ajax calls
 * cricNewsReader by name with the parsed feed. That callback rebuilds the list, gives every item
 * the same fixed logo image, and rewrites each link to the mobile host before storing it.
 */
package sportsnews.soulsapp.sa.sportsnews.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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

public class Cricinfo_Fragment extends Fragment implements FragmentLifecycle  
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

		// setHasOptionsMenu is never called here, so this fragment adds no search view and the
		// adapter's filter is not used.
		mActivity = getActivity();

		pb = (ProgressBar)v.findViewById(R.id.progressBar1);
		mNewsArray = new ArrayList<NewsModel>();
		mListView = (ListView)v.findViewById(R.id.listViewBBC);
		TextView empty = (TextView)v.findViewById(R.id.textViewEmpty);
		mListView.setEmptyView(empty);

		// The adapter keeps mNewsArray itself, so the callback's edits to that list are what the
		// rows show.
		mAdapter = new NewsAdapter(getActivity(), mNewsArray);
		mListView.setAdapter(mAdapter);
		swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Pulling down starts a new fetch; cricNewsReader turns the refresh spinner off.
				xml_ajax();

			}
		});
		xml_ajax();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				// mNewsArray is the adapter's own list, so position matches the tapped row.
				String url = mNewsArray.get(position).getLink();
				String titleStr = mNewsArray.get(position).getTitle();
				// Rows with no link ignore the tap.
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
				int topRowVerticalPosition =
				        (mListView == null || mListView.getChildCount() == 0) ?
				                0 : mListView.getChildAt(0).getTop();
				// Allows pull-to-refresh only while the list is scrolled fully to the top; an
				// empty list counts as being at the top.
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

		final String urlString = "http://www.espncricinfo.com/rss/content/story/feeds/0.xml";
		// The callback name must match cricNewsReader exactly, because AQuery finds the method by
		// name at run time.
		mAndroidQuery.progress(pb).ajax(urlString, XmlDom.class, this, "cricNewsReader");

	}

	public void cricNewsReader(String url, XmlDom xml, final AjaxStatus status) {
		try {
			// Stops both spinners before inspecting the result, so a failed request also ends the
			// refresh.
			swipeContainer.setRefreshing(false);
			getActivity().setProgressBarIndeterminateVisibility(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null document leaves the rows already shown unchanged.
		if(xml!=null)
		{
			List<XmlDom> entries = xml.tags("item");
			// One image URL is shared by every item, since no per-item image is read from this
			// feed.
			String imageUrl="http://www.wp7connect.com/wp-content/uploads/2012/05/ESPNcricinfo.png";
	
			// Clearing first makes each refresh replace the old rows instead of appending to them.
			mNewsArray.clear();
			mAdapter.notifyDataSetChanged();
	
			for (XmlDom entry : entries) {
				NewsModel model = new NewsModel();
				
				model.setTitle(entry.text("title"));
				model.setDescription(entry.text("description"));
				model.setImageUrl(imageUrl);
				// Replace the leading "http://www." with the mobile host prefix
				String link = entry.text("link");
				link = link.substring(11,link.length());
				link = "http://m."+link;
				model.setLink(link);
				Log.d("url","url -- "+link);
				model.setPubDate(entry.text("pubDate"));
				mNewsArray.add(model);
				// Notified after each item, so rows appear while the loop runs.
				mAdapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	public void onPauseFragment() {

	}
	@Override
	public void onResumeFragment() {
		// Redraws from the current list only; no fetch happens on resume.
		mAdapter.notifyDataSetChanged();
	}


}
