/*
 * Backs the seafood selection list. getView draws each FishInformation into a recycled row and
 * reports a tap to the SelectSeafoodCallback. getSections and getPositionForSection map letters to
 * rows for fast scrolling. getFilter searches the list given to the constructor, puts entries
 * whose title or group title starts with the query first, and wraps the query inside market names
 * in HTML font tags. Its results go into filteredList and to the callback's
 * getFilteredResultsList, while the adapter's own getCount and getItem keep reading the
 * constructor's list.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.SelectSeafoodFragment;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.SideSelector;
import org.ixlatec.seafoodwatch.util.StringMatcher;

public class SelectSeafoodAdapter extends ArrayAdapter<FishInformation> implements SectionIndexer {

    private static final String TAG = SelectSeafoodAdapter.class.getSimpleName();
    Context context;
    /**
     * Full source list. Every filter pass starts from it, so clearing the query brings back all
     * entries.
     */
    List<FishInformation> fishList;
    /**
     * Starts as the same list reference as fishList and is replaced by each published filter
     * result.
     */
    private List<FishInformation> filteredList;

    SelectSeafoodFragment.SelectSeafoodCallback getClickCallback;

    /**
     * getPositionForSection indexes this array by section number, so a section above 25 is out of
     * range.
     */
    public static char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};


    public SelectSeafoodAdapter(Context context, int textViewResourceId, List<FishInformation> fishList, SelectSeafoodFragment.SelectSeafoodCallback getClickCallback) {

        super(context, textViewResourceId, fishList);
        this.fishList = fishList;
        this.context = context;
        this.getClickCallback = getClickCallback;
        this.filteredList = fishList;
    }

    @Override
    public Object[] getSections() {
        String[] chars = new String[SideSelector.ALPHABET.length];

        for (int i = 0; i < SideSelector.ALPHABET.length; i++) {
            chars[i] = String.valueOf(SideSelector.ALPHABET[i]);
        }
        return chars;
    }

    @Override
    public int getPositionForSection(int section) {

        // Walks back from the requested letter through earlier ones and returns the first row
        // whose title's first character matches. For example, section 3 (D) with no D titles but a
        // C title at position 5 gives 5. If no letter up to the section matches, row 0 is
        // returned.
        for (int i = section; i >= 0; i--) {

            for (int j = 0; j < getCount(); j++) {

                if (StringMatcher.match(String.valueOf(getItem(j).getTitle().charAt(0)), String.valueOf(ALPHABET[i]))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        FishInformation fi = getItem(position);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ListItemHolder listItemHolder = null;
        // A null convertView means a new row is inflated and its child views are cached in a
        // ListItemHolder on the view's tag; a recycled row reuses that holder instead of searching
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_seafood_row_view, null);
            listItemHolder = new ListItemHolder();
            listItemHolder.fishName = (TextView) convertView.findViewById(R.id.list_fish_name);
            listItemHolder.colorGroupImg = (ImageView) convertView.findViewById(R.id.color_group);
            listItemHolder.method = (TextView) convertView.findViewById(R.id.list_market_names);
            listItemHolder.location = (TextView) convertView.findViewById(R.id.list_location);

            convertView.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) convertView.getTag();
        }

        listItemHolder.location.setVisibility(View.VISIBLE);
        listItemHolder.fishName.setText(fi.getTitle());
        listItemHolder.location.setText(fi.getLocation());
        listItemHolder.method.setText(fi.getMethod());


        // The colour badge is looked up by resource name, so colorId 2 gives the drawable named
        // color_2; getIdentifier yields 0 when no such drawable exists.
        String colorId = "color_" + fi.getColorId();
        int resId = context.getResources().getIdentifier(colorId, "drawable", context.getPackageName());
        listItemHolder.colorGroupImg.setImageResource(resId);


        // The listener is replaced on every bind, so a recycled row reports the item at its
        // current position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FishInformation fInfo = getItem(position);
                getClickCallback.getClickCallBack(fInfo);
            }
        });
        return convertView;
    }

    static class ListItemHolder {
        TextView fishName;
        TextView method;
        TextView location;
        ImageView colorGroupImg;
    }


    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();

                // A null or empty query publishes the whole fishList.
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = fishList;
                    results.count = fishList.size();
                } else {

                    List<FishInformation> filterResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> showFirstResultsData = new ArrayList<FishInformation>();
                    for (int i = 0; i < fishList.size(); i++) {

                        FishInformation fishInformation = fishList.get(i);
                        String title = fishInformation.getTitle().toLowerCase();
                        String grouptitle = fishInformation.getGroupTitle().toLowerCase();
                        String marketNames = fishInformation.getMarketNames().toLowerCase();
                        String sushiAlias = fishInformation.getSushiAlias().toLowerCase();
                        title.indexOf(charSequence.toString().toLowerCase());

                        // Case-insensitive substring test on title, market names, group title and
                        // sushi alias; a hit in any one of them keeps the entry.
                        if (title.indexOf(charSequence.toString().toLowerCase()) >= 0 || marketNames.indexOf(charSequence.toString().toLowerCase()) >= 0 || grouptitle.indexOf(
                                charSequence.toString().toLowerCase()) >= 0 || sushiAlias.indexOf(charSequence.toString().toLowerCase()) >= 0) {

                            Boolean showFirst = false;

                            // A query found at index 0 of the title or group title sends the entry
                            // to the front of the results.
                            if (title.indexOf(charSequence.toString().toLowerCase()) == 0 || grouptitle.indexOf(charSequence.toString().toLowerCase()) == 0) {
                                showFirst = true;
                            }
                            String highlighted_marketNames = "";

                            // When the query follows a space, only those space-prefixed
                            // occurrences are wrapped in bold white font tags, keeping the space
                            // inside the markup; otherwise every occurrence is wrapped. Market
                            // names "Tuna, Ahi tuna" with query "tu" give "tuna, ahi<font
                            // color='#FFFFFF'><b> tu</b></font>na", and the leading "tuna" stays
                            // plain. The output is all lower case.
                            if (marketNames.indexOf(" " + charSequence.toString().toLowerCase()) >= 0) {
                                highlighted_marketNames = marketNames.toLowerCase().replace(" " + charSequence.toString().toLowerCase(), "<font color='#FFFFFF'><b> " +
                                        charSequence
                                                .toString()
                                                .toLowerCase() + "</b></font>");
                            } else {
                                highlighted_marketNames = marketNames.toLowerCase().replace(charSequence.toString().toLowerCase(), "<font color='#FFFFFF'><b>" + charSequence.toString()
                                        .toLowerCase() + "</b></font>");

                            }
                            try {
                                // The highlighted market names are set on the clone, not on the
                                // fishList entry. If cloning throws, the entry is left out of the
                                // results.
                                FishInformation tempFishInformation = (FishInformation) fishList.get(i).clone();
                                tempFishInformation.setMarketNames(highlighted_marketNames);
                                if (showFirst) {
                                    showFirstResultsData.add(tempFishInformation);
                                } else {

                                    filterResultsData.add(tempFishInformation);
                                }
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Prefix matches go ahead of the others, and each group keeps its fishList
                    // order.
                    filterResultsData.addAll(0,showFirstResultsData);
                    results.values = filterResultsData;
                    results.count = filterResultsData.size();

                }

                return results;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {

                System.out.println("filterResults.count============" + filterResults.count);
                // The list is stored and handed to the callback; the ArrayAdapter's own data is
                // not replaced here.
                filteredList = (List<FishInformation>) filterResults.values;
                getClickCallback.getFilteredResultsList(filteredList);

            }
        };
    }


}
