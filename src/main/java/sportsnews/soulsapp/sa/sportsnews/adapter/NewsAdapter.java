/*
 * Supplies news rows to a ListView from a list of NewsModel that it shares with the owning
 * fragment, so the fragment refills that list and calls notifyDataSetChanged to update the rows.
 * getView builds each row from the item at that position: the title, a description cut to 150
 * characters, an image loaded by Picasso, and either the publisher or a read-more icon. filter
 * rewrites the shared list in place from a private snapshot. It keeps a copy of its last result so
 * it can tell when the caller has reloaded the list and the snapshot must be taken again.
 */
package sportsnews.soulsapp.sa.sportsnews.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import sa.soulsapp.sportsnews.R;

import sportsnews.soulsapp.sa.sportsnews.model.NewsModel;

public class NewsAdapter extends BaseAdapter
{
	ArrayList<NewsModel> newsArrayList;
	Context context;
	AQuery aq;
	private LayoutInflater mInflater;
	private ArrayList<NewsModel> searchNewsArrayList;
	/**
	 * Copy of the list as filter last left it; filter compares the live list against it element by
	 * element.
	 */
	private ArrayList<NewsModel> filteredNewsArrayList = new ArrayList<NewsModel>();

	public NewsAdapter(Context aContext,ArrayList<NewsModel> aList)
	{
		context = aContext;
		// The adapter shares aList with the caller.
		newsArrayList = aList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aq = new AQuery(aContext);
		
		// The snapshot starts as a copy of the list at construction; when that list is still
		// empty, filter takes the first real snapshot later.
		searchNewsArrayList = new ArrayList<NewsModel>();
		searchNewsArrayList.addAll(newsArrayList);
	}
	@Override
	public int getCount() 
	{
		return newsArrayList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself rather than the NewsModel; the fragments' click handlers
		// read the model from their own list instead.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// A new row is inflated on every call and the passed-in view is not reused, so visibility
		// set for one item never carries over to another.
		view = mInflater.inflate(R.layout.news_list_row, parent,false);

		ViewHolder viewHolder = new ViewHolder();

		viewHolder.relative_layout_content = (RelativeLayout)view.findViewById(R.id.relative_layout_content);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.description = (TextView) view.findViewById(R.id.description);
		viewHolder.imageView = (ImageView) view.findViewById(R.id.thumbnail);
		viewHolder.imageViewReadMore = (ImageView)view.findViewById(R.id.imageViewReadMore);
		viewHolder.publisher = (TextView)view.findViewById(R.id.genre);
		view.setTag(viewHolder);


		String title = newsArrayList.get(position).getTitle();
		viewHolder.title.setText(title);

		try
		{
			String description = newsArrayList.get(position).getDescription();
			// For example, a 200-character description keeps its first 150 characters and ends up
			// 153 long with the ellipsis; the cut is made before the HTML is parsed.
			if(description.length() > 150)
			{
				description = description.substring(0,150);
				description = description +"...";
			}
			viewHolder.description.setText(Html.fromHtml(description));
		}catch (Exception e) {
			viewHolder.description.setText(Html.fromHtml(title));
		}

		try
		{
			Picasso.with(context)
			.load(newsArrayList.get(position).getImageUrl())
			.placeholder(R.drawable.icon)
			.error(R.drawable.icon)
			.fit()
			.into(viewHolder.imageView);


		}catch (Exception e) {
			e.printStackTrace();
		}

		// A row with no publisher hides the publisher label and shows the read-more icon instead.
		if(newsArrayList.get(position).getPublisher()!=null)
		{
			viewHolder.publisher.setText(newsArrayList.get(position).getPublisher());
			viewHolder.imageViewReadMore.setVisibility(View.GONE);
			
		}
		else
		{
			viewHolder.publisher.setVisibility(View.GONE);
			viewHolder.imageViewReadMore.setVisibility(View.VISIBLE);
			
		}

		return view;

	}
	static class ViewHolder{
		RelativeLayout relative_layout_content;
		TextView title;
		TextView description;
		ImageView imageView;
		ImageView imageViewReadMore;
		TextView publisher;
	}

	// Filters the list by title; an empty query restores all items
	public void filter(String charText) {
		// Both the query and each title are lowercased with a fixed English locale, so matching
		// ignores case the same way whatever the device language is.
		charText = charText.toLowerCase(Locale.ENGLISH);
		// The snapshot is taken again while it is empty, or when the list no longer holds the last
		// filter result because the caller has reloaded it. Later calls keep filtering that copy.
		if(searchNewsArrayList.size() <= 0 || !newsArrayList.equals(filteredNewsArrayList))
		{
			searchNewsArrayList.clear();
			searchNewsArrayList.addAll(newsArrayList);
		}
		// Example: with snapshot [Cup final, Transfer news], the query "cup" leaves the list as
		// [Cup final]; a later query "news" still searches both snapshot items.
		newsArrayList.clear();
		if (charText.length() == 0) {
			newsArrayList.addAll(searchNewsArrayList);
		} 
		else 
		{
			for (NewsModel news : searchNewsArrayList) 
			{
				if (news.getTitle().toLowerCase(Locale.ENGLISH).contains(charText)) 
				{
					newsArrayList.add(news);
				}
			}
		}
		filteredNewsArrayList = new ArrayList<NewsModel>(newsArrayList);
		notifyDataSetChanged();
	}

}
