/*
 * Shows a news feed as a scrolling list. onCreateView builds the list, its adapter and the refresh
 * controls, then calls xml_ajax. xml_ajax has AQuery fetch the RSS feed and pass the parsed XML to
 * indiaNewsReader by name. The reader takes each item's title, link and date from the XML. It cuts
 * the display text and image URL out of the HTML held in the description, falling back to a fixed
 * image when that parse fails. Items refill mNewsArray, which the adapter shares, and taps open
 * WebView_Activity with the link and title.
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

public class India_Fragment extends Fragment implements FragmentLifecycle {

	/**
	 * The adapter holds this list, so it is cleared and refilled in place.
	 */
	private ArrayList<NewsModel> mNewsArray;
	Context context;
	private NewsAdapter mAdapter;
	private ListView mListView;
	private AQuery mAndroidQuery;
	private SwipeRefreshLayout swipeContainer;
	ProgressBar pb;
	Activity mActivity;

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
		// Loads once on view creation; pull-to-refresh triggers later loads.
		xml_ajax();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String url = mNewsArray.get(position).getLink();
				String title = mNewsArray.get(position).getTitle();
				// Rows with a null link ignore taps.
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
				// Example: item 0 first but with its top at -5 pixels keeps refresh off until it
				// is scrolled fully back to 0.
				swipeContainer.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
			}
		});
		return v;
	}

	public void xml_ajax() {
		// A new AQuery is made per load, bound to the current activity.
		mAndroidQuery = new AQuery(getActivity());
		try{
			getActivity().setProgressBarIndeterminateVisibility(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		String feed_url = "http://timesofindia.feedsportal.com/c/33039/f/533921/index.rss";
		// AQuery calls indiaNewsReader by name on this fragment, so that method must keep its name
		// and its (String, XmlDom, AjaxStatus) parameters.
		mAndroidQuery.progress(pb).ajax(feed_url, XmlDom.class,
				this, "indiaNewsReader").cache(feed_url, 86400L);	
	}

	public void indiaNewsReader(String url, XmlDom xml, AjaxStatus status){

		try{
			// Stopping the spinners comes before the null check, so a failed fetch still ends the
			// refresh.
			swipeContainer.setRefreshing(false);
			getActivity().setProgressBarIndeterminateVisibility(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		// If xml is null, the old items stay.
		if (xml != null){				
			List<XmlDom> entries = xml.tags("item");



			// Clearing first makes a refresh replace the items instead of adding to them.
			mNewsArray.clear();
			mAdapter.notifyDataSetChanged();
			for (XmlDom entry : entries){

				NewsModel model = new NewsModel();
				// Reset for every item, so one item's parsed image never carries over to the next.
				String imageUrl = "http://ecx.images-amazon.com/images/I/51ANlB4VuvL.png";
				model.setTitle(entry.text("title"));
				try {
					
					// the description is HTML: the text follows the link, the image is an <img> tag
					String desc = entry.text("description");
					// Without an <img> tag, the description is never set and the image stays the
					// default. A null description throws and is caught the same way.
					if(desc.contains("<img ")){

						// indexOf finds the first "/a>", so afterLink starts at the end of the
						// first closing link tag. If there is none, indexOf gives -1 and substring
						// throws into the catch.
						String afterLink = desc.substring(desc.indexOf("/a>"));
						// Skips the three characters of "/a>" and drops the last ten before the
						// image tag. Example: afterLink "/a>Score 2-1", then ten characters, then
						// "<img ", gives end 22-10=12 and text "Score 2-1". With fewer than ten
						// characters the end falls before the start and substring throws.
						String text = afterLink.substring(3, afterLink.indexOf("<img ")-10);
						// img starts at the first image tag in the description.
						String img = desc.substring(desc.indexOf("<img "));
						String imgTag = img.substring(0, img.indexOf(">")+1);
						// Adding 5 skips src= plus its opening quote. For src='a.jpg' />, src is
						// a.jpg' /> and the quote is found at 5, giving a.jpg.
						String src = img.substring(img.indexOf("src=") + 5);
						int quoteIndex = src.indexOf("'");
						// Single quotes are tried first. For src="b.png"> there is no single
						// quote, the double quote is at 5, and the result is b.png.
						if(quoteIndex == -1){
							quoteIndex = src.indexOf("\"");	
						}
						// With neither quote, quoteIndex stays -1, substring throws, and imageUrl
						// keeps its default.
						imageUrl = src.substring(0, quoteIndex);
						// Set last, so a failure at any earlier step leaves the description unset.
						model.setDescription(text);
						
					}					

				} catch (Exception e) {
					e.printStackTrace();
				}

				// After any failure above, imageUrl still holds the default.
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
		// Redraws the current items without fetching again.
		mAdapter.notifyDataSetChanged();
	}
}
