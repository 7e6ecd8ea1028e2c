/*
 * Backs an autocomplete dropdown of seafood entries: it filters a fixed master list against the
 * typed text, ranks the matches, folds neighbouring entries that share a title, and binds each
 * result to a row with bolded matches, a sized image and a color-group badge. The Filter from
 * getFilter ranks and clones matches in performFiltering; publishResults then passes them to
 * filterFishResultsData, which merges same-title neighbours before the adapter refreshes and
 * reports the count through the names callback. Each filter run stores the typed text in
 * searchText so getView can highlight it. Row clicks report the position and item through the
 * click callback.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ixlatec.seafoodwatch.HomeFragment;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.Log;

public class AutoCompleteTextViewArrayAdapter extends BaseAdapter implements Filterable {
    private static final String TAG = AutoCompleteTextViewArrayAdapter.class
            .getSimpleName();
    /**
     * The first list is the master list and is never reassigned; the second is what rows show,
     * starting as the same list and replaced by each published filter result.
     */
    private List<FishInformation> fishInformationBeanList, filteredList;
    private Context context;
    String imgUrl, fishTitle, fishtitles;
    public ImageLoader imageLoader;
    /**
     * Working list reused by filterFishResultsData: it is cleared and refilled on each call, and
     * its contents then become the shown list.
     */
    ArrayList<FishInformation> duplicateArrayResult;
    HomeFragment.FishNamesCallback fishNamesCallback;
    HomeFragment.AutoCompleteSearchClickCallback searchClickCallback;
    int imgwidth;
    /**
     * Not read here; it is only handed back unchanged through the names callback after each filter
     * run.
     */
    Boolean isSingleLetterLogic;
    /**
     * searchText is written by each filter run, as an empty string for a null constraint, and read
     * by getView to bold the matched text.
     */
    String searchText, searchType;
    String[] titleSeparated, colorIds;

    public AutoCompleteTextViewArrayAdapter(Context context, List<FishInformation> fishNames, String searchType,
                                            HomeFragment.FishNamesCallback fishNamesCallback,
                                            HomeFragment.AutoCompleteSearchClickCallback searchClickCallback, Boolean isSingleLogic) {
        this.context = context;
        this.fishInformationBeanList = fishNames;
        this.filteredList = fishNames;
        this.searchType = searchType;
        this.fishNamesCallback = fishNamesCallback;
        this.searchClickCallback = searchClickCallback;
        this.isSingleLetterLogic = isSingleLogic;
        // The context is cast to Activity here and below, so the adapter must be built with an
        // Activity.
        imageLoader = new ImageLoader(((Activity) context).getApplicationContext());
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The image width requested per row is 40% of the screen width in pixels, truncated; for
        // example 0.40 * 1080 gives 432.
        imgwidth = (int) (0.40 * (dm.widthPixels));
        duplicateArrayResult = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.filteredList.size();
    }

    @Override
    public FishInformation getItem(int position) {
        return this.filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FishInformation fishInformation = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ListItemHolder listItemHolder;
        // Inflates and caches child views only for a new row; a recycled row reuses the holder
        // stored in its tag, so every field below must be reset for the new item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocomplete_textview_item,
                    null);
            listItemHolder = new ListItemHolder();
            listItemHolder.colorGroupImg = (ImageView) convertView.findViewById(R.id.color_group);
            listItemHolder.groupHeading = (TextView) convertView.findViewById(R.id.group_heading);
            listItemHolder.marketNames = (TextView) convertView.findViewById(R.id.mrkt_names);
            listItemHolder.sushiNames = (TextView) convertView.findViewById(R.id.sushi_names);
            listItemHolder.fish_category_img = (ImageView) convertView.findViewById(R.id.fish_category_img);
            listItemHolder.marketNamesHeading = (TextView) convertView.findViewById(R.id.mrkt_name_heading);
            listItemHolder.sushiNamesHeading = (TextView) convertView.findViewById(R.id.sushi_name_heading);
            convertView.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) convertView.getTag();
        }
        try {
            listItemHolder.colorGroupImg.setVisibility(View.VISIBLE);
            listItemHolder.groupHeading.setVisibility(View.VISIBLE);
            fishInformation.getTitle();
            imgUrl = fishInformation.getImage();
            // For example an image URL ending in fish.jpg on a 1080-pixel screen becomes
            // fish.jpg?mw=432. The shared imgUrl field is overwritten for each row.
            imgUrl += "?mw=" + imgwidth;
            // The heading is only set for a non-empty title; otherwise a recycled row keeps its
            // earlier text.
            if (fishInformation.getTitle() != null && fishInformation.getTitle().length() > 0) {
                // Titles containing wild or farmed, in any case, show the group title instead,
                // matching the title swap done during filtering.
                if (fishInformation.getTitle().toLowerCase().contains("wild") || fishInformation.getTitle().toLowerCase().contains("farmed")) {
                    searchTextMakingBold(fishInformation.getGroupTitle(), searchText, listItemHolder.groupHeading);
                } else {
                    searchTextMakingBold(fishInformation.getTitle(), searchText, listItemHolder.groupHeading);
                }
            }
            if (fishInformation.getMarketNames() != null && fishInformation.getMarketNames().length() > 0) {
                listItemHolder.marketNames.setVisibility(View.VISIBLE);
                listItemHolder.marketNamesHeading.setVisibility(View.VISIBLE);
                // A comma means several names, so the plural heading is chosen; for example Ahi,
                // Yellowfin gets the multiple-name heading.
                if (fishInformation.getMarketNames().contains(",")) {
                    listItemHolder.marketNamesHeading.setText(R.string.mrkt_name_title_multiple);
                } else {
                    listItemHolder.marketNamesHeading.setText(R.string.mrkt_name_title_single);
                }
                searchTextMakingBold(fishInformation.getMarketNames(), searchText, listItemHolder.marketNames);
            } else {
                listItemHolder.marketNames.setVisibility(View.GONE);
                listItemHolder.marketNamesHeading.setVisibility(View.GONE);
            }
            if (fishInformation.getSushiAlias() != null && fishInformation.getSushiAlias().length() > 0) {
                listItemHolder.sushiNames.setVisibility(View.VISIBLE);
                listItemHolder.sushiNamesHeading.setVisibility(View.VISIBLE);
                if (fishInformation.getSushiAlias().contains(",")) {
                    listItemHolder.sushiNamesHeading.setText(R.string.sushi_title_multiple);
                } else {
                    listItemHolder.sushiNamesHeading.setText(R.string.sushi_title);
                }
                searchTextMakingBold(fishInformation.getSushiAlias(), searchText, listItemHolder.sushiNames);

            } else {
                listItemHolder.sushiNames.setVisibility(View.GONE);
                listItemHolder.sushiNamesHeading.setVisibility(View.GONE);
            }
            listItemHolder.groupHeading.setGravity(Gravity.CENTER_VERTICAL);
            listItemHolder.colorGroupImg.setVisibility(View.VISIBLE);
            // Clears the bitmap left by a recycled row before the loader fills in this item's
            // image.
            listItemHolder.fish_category_img.setImageBitmap(null);
            listItemHolder.fish_category_img.setTag(fishInformation.getImage());
            imageLoader.DisplayImage(imgUrl, listItemHolder.fish_category_img);
            // The badge drawable is looked up by name; a color group of 2 gives color_2, and a
            // merged group of 2_3 gives color_2_3.
            int drawableId = context.getResources().getIdentifier("color_" + fishInformation.getColor_group(), "drawable", context.getPackageName());
            listItemHolder.colorGroupImg.setImageResource(drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is captured at bind time, but the item is read from filteredList when the
        // click happens, so it reflects the list current at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG,"click item======="+filteredList.get(position)+",,,"+filteredList.get(position).getTitle());
                searchClickCallback.getSearchResultClickCallback(position,filteredList.get(position));
            }
        });

        return convertView;
    }

    static class ListItemHolder {
        ImageView colorGroupImg, fish_category_img;
        TextView groupHeading, marketNames, sushiNames, sushiNamesHeading, marketNamesHeading;
    }

    /**
     * Orders entries by title, ignoring case.
     */
    class FishComparator implements Comparator<FishInformation> {
        @Override
        public int compare(FishInformation left, FishInformation right) {
            String mat1 = left.getTitle();
            String mat2 = right.getTitle();
            return mat1.compareToIgnoreCase(mat2);
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The Filter runs performFiltering on a worker thread; searchText is written here
                // so the next getView pass highlights the new text.
                searchText = constraint != null ? constraint.toString() : "";
                // The leading space makes a contains test match only at the start of a later word;
                // for example salmon with constraint mon does not match, but atlantic salmon with
                // sal does.
                String containsSearchString = " " + constraint;
                FilterResults filterResults = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    // An empty constraint restores the whole master list as a new list holding the
                    // same item objects, so later clearing of the shown list cannot empty the
                    // master list.
                    filterResults.values = new ArrayList<FishInformation>(fishInformationBeanList);
                    filterResults.count = fishInformationBeanList.size();

                } else {
                    List<FishInformation> filterResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> titlesResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> marketNamesResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> sushiResultsData = new ArrayList<FishInformation>();

                    List<FishInformation> containsTitlesResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> containsMarketNamesResultsData = new ArrayList<FishInformation>();
                    List<FishInformation> containsSushiResultsData = new ArrayList<FishInformation>();
                    // Each entry with a title goes into at most one of six buckets, tested in
                    // priority order; entries matching none are dropped.
                    for (int i = 0; i < fishInformationBeanList.size(); i++) {
                        FishInformation tempFishInformation = fishInformationBeanList.get(i);
                        if (tempFishInformation.getTitle() != null) {
                            String marketNamesData = tempFishInformation.getMarketNames() != null ? tempFishInformation.getMarketNames() : "";
                            String sushiData = tempFishInformation.getSushiAlias() != null ? tempFishInformation.getSushiAlias() : "";
                            // The clone's market names and sushi aliases are cut down to the names
                            // that match, ordered by getSortedTitles.
                            String sortedMarketNamesData = getSortedTitles(marketNamesData, constraint);
                            String sortedSushiNames = getSortedTitles(sushiData, constraint);
                            try {
                                // Edits are made on a clone so the master list's titles and name
                                // lists stay intact for the next search; a failed clone drops the
                                // entry.
                                FishInformation item = (FishInformation) fishInformationBeanList.get(i).clone();
                                item.setFilteredTitle(item.getTitle());
                                item.setMarketNames(sortedMarketNamesData);
                                item.setSushiAlias(sortedSushiNames);
                                item.setSushi(false);
                                // Best rank: the title itself starts with the typed text, ignoring
                                // case.
                                if (tempFishInformation.getTitle().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    Log.d(TAG, "filter@@@@111111======" +
                                            tempFishInformation.getTitle() + "=====" + tempFishInformation.getGroupTitle() +
                                            "====" + containsSearchString.toLowerCase());
                                    // For wild or farmed titles the clone takes the group title,
                                    // so both variants of one fish end up with the same title and
                                    // can be folded together later.
                                    if (tempFishInformation.getTitle().toLowerCase().contains("wild") || tempFishInformation.getTitle().toLowerCase().contains("farmed")) {
                                        item.setTitle(tempFishInformation.getGroupTitle());
                                    }
                                    titlesResultsData.add(item);
                                } else if (tempFishInformation.getTitle().toLowerCase().contains(containsSearchString.toLowerCase())) {

                                    Log.d(TAG, "filter@@@@22222======" +
                                            tempFishInformation.getTitle() + "=====" + tempFishInformation.getGroupTitle() +
                                            "====" + containsSearchString.toLowerCase());
                                    if (tempFishInformation.getTitle().toLowerCase().contains("wild") || tempFishInformation.getTitle().toLowerCase().contains("farmed")) {
                                        item.setTitle(tempFishInformation.getGroupTitle());
                                    }
                                    // Second rank: a later word in the title starts with the typed
                                    // text.
                                    containsTitlesResultsData.add(item);
                                } else if (marketNamesData.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    if (tempFishInformation.getTitle().toLowerCase().contains("wild") || tempFishInformation.getTitle().toLowerCase().contains("farmed")) {
                                        item.setTitle(tempFishInformation.getGroupTitle());
                                    }
                                    marketNamesResultsData.add(item);

                                } else if (marketNamesData.toLowerCase().contains(containsSearchString.toLowerCase())) {
                                    if (tempFishInformation.getTitle().toLowerCase().contains("wild") || tempFishInformation.getTitle().toLowerCase().contains("farmed")) {
                                        item.setTitle(tempFishInformation.getGroupTitle());
                                    }
                                    containsMarketNamesResultsData.add(item);

                                } else if (sushiData.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                    // The sushi buckets keep the item's own title, without the
                                    // group-title swap.
                                    sushiResultsData.add(item);

                                } else if (sushiData.toLowerCase().contains(containsSearchString.toLowerCase())) {
                                    containsSushiResultsData.add(item);
                                }
                                Log.d(TAG, "isSingleLetterLogic =====" + constraint.toString().toLowerCase()
                                        + "===== tempFishInformation title========" + tempFishInformation.getTitle());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Final order is title matches, then market-name matches, then sushi matches,
                    // each prefix bucket ahead of its word-start bucket, and the source order is
                    // kept within each bucket.
                    filterResultsData.addAll(titlesResultsData);
                    filterResultsData.addAll(containsTitlesResultsData);

                    filterResultsData.addAll(marketNamesResultsData);
                    filterResultsData.addAll(containsMarketNamesResultsData);

                    filterResultsData.addAll(sushiResultsData);
                    filterResultsData.addAll(containsSushiResultsData);
                    filterResults.values = filterResultsData;
                    filterResults.count = filterResultsData.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults filterResults) {
                // publishResults runs on the main thread; the shown list becomes the new result
                // before filterFishResultsData folds it in place.
                filteredList = (List<FishInformation>) filterResults.values;
                duplicateArrayResult = filterFishResultsData(filteredList);
                AutoCompleteTextViewArrayAdapter.this.notifyDataSetChanged();
                // The count passed on is the size after same-title entries were removed.
                fishNamesCallback.getAutoSearchListResultCallback(context, filteredList.size(), isSingleLetterLogic);

            }
        };
    }

    /**
     * Folds runs of consecutive entries with equal titles, ignoring case; entries that share a
     * title but are not adjacent are left alone. The list passed in is rewritten in place and the
     * working list is returned.
     */
    protected ArrayList<FishInformation> filterFishResultsData(List<FishInformation> filteredList) {
        // check for same titles====
        duplicateArrayResult.clear();
        duplicateArrayResult.addAll(filteredList);
        if (filteredList.size() > 1) {
            // nextId is always i + 1: for a size of 3, i = 0 gives 1, and i = 1 takes the else
            // branch and gives 2 % 3 = 2.
            for (int i = 0; i < filteredList.size() - 1; i++) {
                int nextId;
                if ((i + 1) < ((filteredList.size()) - 1)) {
                    nextId = i + 1;
                } else {
                    nextId = (i + 1) % filteredList.size();
                }
                String currentFish = filteredList.get(i).getTitle();
                String nextFish = filteredList.get(nextId).getTitle();
                Log.d("currentFish===========" + currentFish);
                if (currentFish.equalsIgnoreCase(nextFish)) {
                    Log.d("1111112222===========" + filteredList.get(i).getTitle() + "======" + filteredList.get(nextId).getTitle());
                    // The two color groups are joined, split into numbers, sorted and
                    // de-duplicated; for example 3 and 1 give 1_3, and 2 and 2 give 2.
                    String colorGroup = filteredList.get(i).getColor_group() + "_" + filteredList.get(nextId).getColor_group();
                    Log.d("11111122225555 before sort===========" + colorGroup);
                    String[] colorGroupArray = colorGroup.split("_");

                    Integer[] colorGroupIds = convertStringArrayToInteger(colorGroupArray);
                    Arrays.sort(colorGroupIds);
                    TreeSet<Integer> mySet = new TreeSet<Integer>(Arrays.asList(colorGroupIds));
                    List<Integer> array = new ArrayList<Integer>(mySet);
                    Log.d("111111222255557777777===========" + array);
                    StringBuilder sb = new StringBuilder();
                    for (int k = 0; k < array.size(); k++) {
                        sb.append(array.get(k));
                        if (k != array.size() - 1) {
                            sb.append("_");
                        }
                        Log.d("1111112222555588888===========" + sb.toString());
                    }
                    // The working list is still an unaltered copy at this point, so index i is the
                    // same entry object as filteredList.get(i), and the merged group is written
                    // onto that shared object.
                    duplicateArrayResult.get(i).setColor_group(sb.toString());
                    Log.d("111111222244444 after sort===========" + duplicateArrayResult.get(i).getColor_group());
                }
            }
            Log.d("filteredList after removing duplicates=======" + filteredList.size());
            // Second pass, after all colors are merged: the later entry of each equal-title pair
            // is removed, leaving the earlier one with the merged group.
            for (int i = 0; i < filteredList.size() - 1; i++) {
                int nextId;
                if ((i + 1) < ((filteredList.size()) - 1)) {
                    nextId = i + 1;
                } else {
                    nextId = (i + 1) % filteredList.size();
                }
                String currentFish = filteredList.get(i).getTitle();
                String nextFish = filteredList.get(nextId).getTitle();
                if (currentFish.equalsIgnoreCase(nextFish)) {
                    // Removes the first element of the working list that equals the later entry;
                    // indexes of filteredList are unaffected because only the working list
                    // shrinks.
                    duplicateArrayResult.remove(filteredList.get(nextId));
                }
            }
        }
        // Writes the folded result back into the caller's list, which in publishResults is the
        // shown list.
        filteredList.clear();
        filteredList.addAll(duplicateArrayResult);
        return duplicateArrayResult;
    }

    /**
     * Parses each part as an int; a null or empty input returns null, and a part that fails to
     * parse leaves a null slot.
     */
    private static Integer[] convertStringArrayToInteger(String[] stringsArray) {

        Integer[] intarray = null;
        if (stringsArray != null && stringsArray.length > 0) {
            intarray = new Integer[stringsArray.length];
            for (int i = 0; i < stringsArray.length; i++) {
                try {
                    intarray[i] = Integer.parseInt(stringsArray[i]);
                } catch (NumberFormatException nfe) {
                    // Not an integer.
                }
            }
        }
        return intarray;
    }

    /**
     * Keeps only the comma-separated names that match, prefix matches first and then word-start
     * matches, and joins them with a comma and a space. Example: Yellowtail, Hamachi, Japanese
     * Yellowtail with yel gives Yellowtail, Japanese Yellowtail. Empty input gives an empty
     * string. The constraint must be non-null.
     */
    private String getSortedTitles(String titles, CharSequence constraint) {
        ArrayList<String> prefixStringArray = new ArrayList<>();
        ArrayList<String> middleStringArray = new ArrayList<>();
        String finalString = "";
        String spaceInputString = " " + constraint;
        if (titles != null && titles.length() > 0) {
            String[] splitStringArray = titles.split(",");
            for (int i = 0; i < splitStringArray.length; i++) {
                String prefixString = splitStringArray[i].toString().trim();
                if (prefixString.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                    prefixStringArray.add(prefixString);
                } else if (prefixString.toLowerCase().contains(spaceInputString.toString().toLowerCase())) {
                    middleStringArray.add(prefixString);
                }
            }
            // Each group is sorted in natural String order, which is case-sensitive, so
            // capitalised names sort ahead of lower-case ones.
            Collections.sort(prefixStringArray);
            Collections.sort(middleStringArray);
            ArrayList<String> finalStringArray = new ArrayList<>(prefixStringArray);
            finalStringArray.addAll(middleStringArray);

            // A LinkedHashSet drops repeated names while keeping the first position of each.
            Set<String> hs = new LinkedHashSet<>();
            hs.addAll(finalStringArray);
            finalStringArray.clear();
            finalStringArray.addAll(hs);
            finalString = TextUtils.join(", ", finalStringArray);
            return finalString;
        } else {
            return finalString;
        }
    }

    /**
     * Bolds the typed text in a fixed color where it starts the title or starts any later word,
     * and sets the result on the view; a null or empty title leaves the view unchanged.
     */
    private void searchTextMakingBold(final String title, String s, final TextView tv) {
        Log.d(TAG, title + "=======" + s);
        if (title != null && title.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title.trim());
            ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#879199")});
            // Pattern.quote makes the typed text a literal, so characters such as . or ( in a
            // search do not act as regex syntax.
            Pattern ptn = Pattern.compile(Pattern.quote(s.toLowerCase()));
            Matcher matcher = ptn.matcher(title.toLowerCase());
            if (matcher.find()) {
                // The first search only counts a match at offset 0; a match further in is handled
                // by the word-start pattern below.
                if (matcher.start() == 0) {
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                    builder.setSpan(highlightSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Every space-prefixed occurrence is bolded, and the span includes the space; for
            // Atlantic Salmon with sal the span covers offsets 8 to 12, that is the space and Sal.
            ptn = Pattern.compile(Pattern.quote(" " + s.toLowerCase()));
            matcher = ptn.matcher(title.toLowerCase());
            while (matcher.find()) {
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColor, null);
                builder.setSpan(highlightSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(builder);
        }
    }
}
