/*
 * Backs a searchable fish list whose rows are either fish entries, with a color-group icon, or
 * group heading rows. The filter lowercases the query and keeps items whose title, group title,
 * market names or sushi alias contain it. Items whose title or group title starts with the query
 * go first, and each kept item is a clone whose market names carry bold white font markup around
 * the match. On publish, a heading is inserted wherever the group title changes from the previous
 * item, then the list refreshes and the callback gets the row count, headings included.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixlatec.seafoodwatch.HomeFragment;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.FishInformation;

public class FishInfoAdapter extends BaseAdapter implements Filterable {
	private static final String TAG = FishInfoAdapter.class.getSimpleName();

	private Context context;
	/**
	 * Rows are read from this list. It starts as the same list object as the full list and is
	 * replaced with a headed list each time a filter result is published.
	 */
	private List<FishInformation> filteredList;
	private List<FishInformation> fishInformationBeanList ;

	HomeFragment.FishNamesCallback fishNamesCallback;

	private int listItem;
	String searchType;
	String colorIds[];
	String titleSeparated[];
	String fishtitles;

	public FishInfoAdapter(Context context,int listItem,List<FishInformation> fishInformationBeanList, String searchType,
						   HomeFragment.FishNamesCallback fishNamesCallback) {
		super();
		this.context = context;
		this.listItem = listItem;
		this.fishInformationBeanList = fishInformationBeanList;
		// Until a filter publishes, rows come straight from the full list, so no heading rows are
		// shown.
		this.filteredList = fishInformationBeanList;
		this.searchType = searchType;
		this.fishNamesCallback = fishNamesCallback;
	}

	@Override
	public int getCount() {
		return filteredList.size();
	}


	@Override
	public FishInformation getItem(int position) {
		return filteredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {

		ListItemHolder listItemHolder;
		FishInformation fishInformation = getItem(position);
		LayoutInflater fishListInflater = (LayoutInflater)   context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row view is inflated only when there is none to reuse, and its child views are
		// cached in the tag so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = fishListInflater.inflate(R.layout.home_search_fish_list_item, null);
			listItemHolder = new ListItemHolder();

			listItemHolder.fishName = (TextView) convertView.findViewById(R.id.list_fish_name);
			listItemHolder.colorGroupImg = (ImageView) convertView.findViewById(R.id.color_group);
			listItemHolder.groupHeading = (TextView) convertView.findViewById(R.id.list_group_heading);
			listItemHolder.groupTitle = (TextView) convertView.findViewById(R.id.list_group_title);
			convertView.setTag(listItemHolder);
		} else {
			listItemHolder = (ListItemHolder) convertView.getTag();

		}
		// A recycled view may have shown either kind of row, so both branches set the visibility
		// of every child view.
		if (fishInformation.isGroupHeading()) {
			listItemHolder.groupTitle.setVisibility(View.VISIBLE);
			listItemHolder.groupTitle.setText(fishInformation.getGroupTitle());

			listItemHolder.fishName.setVisibility(View.GONE);
			listItemHolder.colorGroupImg.setVisibility(View.GONE);
			listItemHolder.groupHeading.setVisibility(View.VISIBLE);
			// Heading text is parsed as HTML, while fish titles are set as plain text.
			listItemHolder.groupHeading.setText(Html.fromHtml(fishInformation.getGroupTitle()));
			listItemHolder.groupHeading.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			listItemHolder.fishName.setVisibility(View.VISIBLE);
			listItemHolder.groupHeading.setVisibility(View.GONE);
			listItemHolder.groupTitle.setVisibility(View.GONE);
			listItemHolder.fishName.setText(fishInformation.getTitle());
			listItemHolder.colorGroupImg.setVisibility(View.VISIBLE);
			// The icon is looked up by name, so color group 3 loads the drawable named color_3.
			int resourceid = context.getResources().getIdentifier("color_" + fishInformation.getColor_group(),
					"drawable", context.getPackageName());
			listItemHolder.colorGroupImg.setImageResource(resourceid);

		}
		return convertView;
	}


	/**
	 * Holds the child views of one row so recycled rows need no new lookups.
	 */
	static class ListItemHolder {
		TextView fishName;
		TextView groupTitle;
		TextView groupHeading;
		ImageView colorGroupImg;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The raw result must be stored first because addGroupHeadings reads filteredList.
				filteredList = (List<FishInformation>) results.values;
				filteredList = addGroupHeadings();
				notifyDataSetChanged();
				// The size passed includes the inserted heading rows.
				fishNamesCallback.getListResultCallback(context, filteredList.size());
			}
			
		
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
	             
                // perform filter logic based on value of key and searchString entered
                FilterResults results = new FilterResults();

                // if no filter text is provided, all items should be returned, without filtering any
                if (constraint != null && constraint.length() != 0) {
                    // Prefix matches are kept apart so they can be moved ahead of the other
                    // matches.
                    List<FishInformation> filterResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> showFirstResultsData = new ArrayList<FishInformation>();

                    for (int i=0; i < fishInformationBeanList.size(); i++) {

                        FishInformation dataNames = fishInformationBeanList.get(i);
                        // All four fields must be non-null, since each is lowercased before
                        // matching.
                        String fishName = dataNames.getTitle().toLowerCase();
						String groupName = dataNames.getGroupTitle().toLowerCase();
						String marketNames=  dataNames.getMarketNames().toLowerCase();
						String sushiName = dataNames.getSushiAlias().toLowerCase();

	                    fishName.indexOf(constraint.toString().toLowerCase());

						// For the query "Tun", the title "albacore tuna" contains "tun" at index
						// 9, so the item is kept but not moved first.
						if ((fishName.indexOf(constraint.toString().toLowerCase()) >= 0) ||
								(marketNames.indexOf(constraint.toString().toLowerCase()) >= 0) ||
								(groupName.indexOf(constraint.toString().toLowerCase()) >= 0) ||
								(sushiName.indexOf(constraint.toString().toLowerCase()) >= 0) ) {

							Boolean showFirst = false;
							// An index of 0 means the title or group title starts with the query,
							// as with "tun" in "tuna, skipjack".
							if (fishName.indexOf(constraint.toString().toLowerCase()) == 0 ||
									groupName.indexOf(constraint.toString().toLowerCase()) == 0) {
								showFirst = true;
							}


							String filterMarketNames;

							// the search text is matched literally, not as a regular expression
							if (marketNames.indexOf(" " + constraint.toString().toLowerCase()) >= 0) {
								// When the query follows a space, the space is part of the
								// pattern, so only word-start hits are wrapped: "ahi, yellowfin"
								// with "yel" becomes "ahi,<font color='#FFFFFF'><b>
								// yel</b></font>lowfin".
								filterMarketNames =  marketNames.toLowerCase().replaceAll(Pattern.quote(" " + constraint.toString()
										.toLowerCase()), Matcher.quoteReplacement("<font color='#FFFFFF'><b>" + " " + constraint
										.toString().toLowerCase() + "</b></font>"));
							} else {
								filterMarketNames = marketNames.toLowerCase().replaceAll(Pattern.quote(constraint.toString().toLowerCase()),
										Matcher.quoteReplacement("<font " +
										"color='#FFFFFF'><b>" + constraint.toString().toLowerCase() + "</b></font>"));
							}

							 try {
								 // The markup is set on a clone rather than on the entry in the
								 // full list.
								 FishInformation result = (FishInformation) fishInformationBeanList.get(i).clone();
								 result.setMarketNames(filterMarketNames);

								 if (showFirst) {
									 showFirstResultsData.add(result);
								 } else {
									 filterResultsData.add(result);
								 }

							 } catch (CloneNotSupportedException e) {
								 // An item whose clone fails is left out of the results.
								 e.printStackTrace();
							 }

                        }
                        
                    }

	                // Prefix matches go in front, and both groups keep the order of the full list.
	                filterResultsData.addAll(0,showFirstResultsData);
                    results.values = filterResultsData;
                    results.count = filterResultsData.size();

                } else {

                    // An empty or null query returns the full list itself, with no market-name
                    // markup.
                    results.values = fishInformationBeanList;
                    results.count = fishInformationBeanList.size();
                }
                return results;


            }

			
		};
		return filter;
	}


	/**
	 * Walks the list and inserts a heading clone before each item whose group title differs,
	 * case-insensitively, from the last one seen, so groups A, A, B become heading A, A, A,
	 * heading B, B. Items of one group that are not next to each other get a heading for each run.
	 */
	private List<FishInformation> addGroupHeadings() {
		// Starting from the empty string gives the first item a heading unless its own group title
		// is empty.
		String previousNode = "";
		List<FishInformation> groupHeadingsList = new ArrayList<FishInformation>();
		for (int i = 0; i < filteredList.size(); i++) {
			FishInformation curNode =  filteredList.get(i);
			if (!curNode.getGroupTitle().equalsIgnoreCase(previousNode)) {
				// If cloning fails, the heading falls back to this fresh object.
				FishInformation groupNode = new FishInformation();
				try {
					groupNode = (FishInformation) curNode.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				groupNode.setGroupHeading(true);
				previousNode = curNode.getGroupTitle();
				groupNode.setTitle(previousNode);
				groupHeadingsList.add(groupNode);
			}
			// The item itself always follows any heading added for it.
			groupHeadingsList.add(curNode);
		}
		return groupHeadingsList;
	}

}
