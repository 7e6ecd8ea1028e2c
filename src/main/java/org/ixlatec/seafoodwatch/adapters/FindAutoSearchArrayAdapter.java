/*
 * Backs an autocomplete list of strings: the adapter keeps a source list and a filtered list, and
 * getView draws each filtered string into a reused row. The Filter from getFilter keeps the source
 * entries whose lowercase form starts with the lowercase constraint. It also stores the constraint
 * in searchText for getView, then swaps the result into filteredList, reports the count through
 * locResults and refreshes the list. In each row the matched prefix is drawn bold in a fixed
 * color, and tapping a row passes its string to searchItemClick.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ixlatec.seafoodwatch.FindBaseFragment;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.util.Log;

public class FindAutoSearchArrayAdapter extends BaseAdapter implements Filterable {

	/**
	 * Unfiltered source; filtering only reads from it and never changes it.
	 */
	private ArrayList<String> findInformationBeanList;
    /**
     * What the list shows; starts as the same list object as the source and is replaced by each
     * published filter result.
     */
    private ArrayList<String> filteredList;

	Context context;
	FindBaseFragment.AutoSearchItemClick searchItemClick;
	FindBaseFragment.LocationResults locResults;


    private static final String TAG = FindAutoSearchArrayAdapter.class.getSimpleName();

	/**
	 * Last constraint seen by performFiltering (empty string for a null constraint), read by
	 * getView to size the highlight.
	 */
	String searchText;

	public FindAutoSearchArrayAdapter(Context context,ArrayList<String> findInformationBeanList,FindBaseFragment.AutoSearchItemClick autoSearchItemClick,FindBaseFragment.LocationResults resultsList) {
		this.context = context;
		this.findInformationBeanList = findInformationBeanList;
		// Until the first filter pass, every source entry is shown.
		this.filteredList = findInformationBeanList;

		this.searchItemClick = autoSearchItemClick;
		this.locResults = resultsList;
        Log.d(TAG,"FindAutoSearchArrayAdapter===========");
	}

	@Override
	public int getCount() {
		return this.filteredList.size();
	}

	@Override
	public String getItem(int position) {
		return this.filteredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListItemHolder listItemHolder = null;

		// Only new rows are inflated and get a holder; recycled rows take their cached TextView
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_auto_search_item,null);
			listItemHolder = new ListItemHolder();
			listItemHolder.locationTitle = (TextView) convertView.findViewById(R.id.group_heading);
			convertView.setTag(listItemHolder);
		} else {
			listItemHolder = (ListItemHolder) convertView.getTag();
		}

		try {

			final String partnerInfo = getItem(position);

			String findText = partnerInfo;

			int spanStart = -1;
			if (findText !=null && findText.length() > 0) {
				// Case-insensitive prefix check, the same rule the filter applies, so filtered
				// items normally land in the highlight branch.
				if(findText.toLowerCase().startsWith((searchText.toLowerCase()))) {
					spanStart = 0;	//if search text found then index = 0
				}
			}


			// A match means the item starts with searchText, so this end never passes the item's
			// length: for item "Salmon" and text "sal" the span covers 0 to 3, "Sal"; an empty
			// searchText gives a zero-length span.
			int spanEnd   = searchText.length();

				if (spanStart != -1) {
					Spannable spannableString = new SpannableString(findText);

					ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#879199")});
					TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
					spannableString.setSpan(highlightSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					listItemHolder.locationTitle.setText(spannableString);
				}else
				{
					// Items that do not start with searchText get no highlight and have their HTML
					// markup interpreted.
					listItemHolder.locationTitle.setText(Html.fromHtml(findText));
				}






			// The listener is set again on every bind so a recycled row reports the string it now
			// shows, not an earlier one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG,"onAutoSearchItemClick=========" + partnerInfo);
						searchItemClick.onAutoSearchItemClick(partnerInfo) ;
				}
			});

		} catch (Exception e) {
			// On an error the row is still returned, keeping whatever text it had before.
			e.printStackTrace();

		}

		return convertView;
	}


	String matchedPartner = null;

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Per the Filter contract this runs on the UI thread, so the shown list is swapped
				// there just before notifyDataSetChanged redraws.
				filteredList = (ArrayList<String>) results.values;
				Log.d(TAG,"publishResults=========" + results.count);
				// The caller learns the match count, which can be 0.
				locResults.onLocationResultsSearch(results.count);
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
                Log.d(TAG,"performFiltering===========" + constraint);
				// Per the Filter contract this runs on a worker thread; searchText is written here
				// and read later by getView.
				searchText = constraint != null ? constraint.toString() : "";
				FilterResults results = new FilterResults();
				// A null or empty constraint returns the source list object itself, with its full
				// size as the count.
				if (constraint == null || constraint.length() == 0) {
					results.values = findInformationBeanList;
					results.count = findInformationBeanList.size();
				} else {
					List<String> filterResultsData = new ArrayList<String>();
                    List<String> showFirstResultsData = new ArrayList<String>();

					if (findInformationBeanList != null && findInformationBeanList.size() > 0) {
						for (int i = 0; i < findInformationBeanList.size(); i++) {
                            String findInformation = findInformationBeanList.get(i).toLowerCase();
                            matchedPartner = findInformationBeanList.get(i);
                            // Example: constraint "Tu" keeps "tuna" and "Tuna Salad" but not
                            // "Bluefin Tuna", and source order is kept.
                            if (findInformation.startsWith(constraint.toString().toLowerCase())) {      //only show items which starts with search char sequence
                                try {
                                    matchedPartner = findInformationBeanList.get(i);
                                    Log.d(TAG,"String===========" + matchedPartner);
                                    showFirstResultsData.add(matchedPartner);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }

						}
					}

                    // The matches are inserted at the front of an empty list, so the result is
                    // just the matches in source order.
                    filterResultsData.addAll(0,showFirstResultsData);
					results.values = filterResultsData;
					results.count = filterResultsData.size();
				}

				return results;
			}
		};

		return filter;
	}

	/**
	 * Caches the row's title TextView so bound rows skip findViewById.
	 */
	static class ListItemHolder {
		TextView locationTitle;
	}

}
