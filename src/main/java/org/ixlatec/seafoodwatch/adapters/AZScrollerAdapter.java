/*
 * Binds FishInformation rows for the A-Z lists, choosing the displayed name by searchMode, and
 * serves the side selector. getSections returns SideSelector's sections, and getPositionForSection
 * maps a section index to the first row whose name starts with that letter. Row clicks go to the
 * fragment's GetClickCallback together with searchMode.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.SearchSeafoodSushiAZFragment;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.SideSelector;

/**
 * Rows of the Seafood A-Z and Sushi A-Z lists: the group title ("seafoodaz") or the sushi name
 * ("sushiaz") with its colour badge. Indexed A-Z for the side selector.
 */
public class AZScrollerAdapter extends ArrayAdapter<FishInformation> implements SectionIndexer {

	private static final String TAG = AZScrollerAdapter.class.getSimpleName();

	private Context context;
	private int layoutResId;
	private String searchMode;
	private SearchSeafoodSushiAZFragment.GetClickCallback getClickCallback;

	public AZScrollerAdapter(Context context, int layoutResId, List<FishInformation> fishList,
			String searchMode, SearchSeafoodSushiAZFragment.GetClickCallback getClickCallback) {
		super(context, layoutResId, fishList);
		this.context = context;
		this.layoutResId = layoutResId;
		this.searchMode = searchMode;
		this.getClickCallback = getClickCallback;
	}

	/**
	 * Name shown for a row: the sushi name in Sushi A-Z, the group title in Seafood A-Z.
	 */
	private String getDisplayName(FishInformation fi) {
		// The comparison ignores case. Any other mode, null included, falls through to the group
		// title.
		if ("sushiaz".equalsIgnoreCase(searchMode)) {
			return fi.getSushiAlias();
		}
		return fi.getGroupTitle();
	}

	@Override
	public Object[] getSections() {
		return SideSelector.sections();
	}

	/**
	 * First row starting with the section's letter, or with the nearest letter before it.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Walks back from the tapped letter. For section 2, with no name starting with ALPHABET[2]
		// but some starting with ALPHABET[1], the first such row in list order is returned; with
		// no match at or before the section, the result is 0. Each pass scans every row, so the
		// list need not be sorted.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				String name = getDisplayName(getItem(j));
				if (name != null && name.length() > 0
						&& Character.toUpperCase(name.charAt(0)) == SideSelector.ALPHABET[i]) {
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

		ListItemHolder listItemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			listItemHolder = new ListItemHolder();
			listItemHolder.fishName = (TextView) convertView.findViewById(R.id.list_group_title);
			listItemHolder.colorGroupImg = (ImageView) convertView.findViewById(R.id.color_group);
			convertView.setTag(listItemHolder);
		} else {
			listItemHolder = (ListItemHolder) convertView.getTag();
		}

		listItemHolder.fishName.setText(getDisplayName(fi));
		// The badge drawable is found by name: colour group "1_3" gives "color_1_3". getIdentifier
		// returns 0 when no such drawable exists.
		int resId = context.getResources().getIdentifier("color_" + fi.getColor_group(),
				"drawable", context.getPackageName());
		listItemHolder.colorGroupImg.setImageResource(resId);

		// The listener is set on every bind, replacing the one a recycled view carried, and it
		// reads the item again at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getClickCallback.getClickCallBack(getItem(position), searchMode);
			}
		});
		return convertView;
	}

	static class ListItemHolder {
		TextView fishName;
		ImageView colorGroupImg;
	}
}
