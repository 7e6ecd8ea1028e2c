/*
 * Adapts a list of GlossaryItem to an expandable list in which each term is a group with exactly
 * one child, its definition. Group and child rows share one layout and one ViewHolder.
 * getGroupView and getChildView switch which of title, indicator and definition is visible, so a
 * recycled row of either kind can be reused. getPositionForSection maps a side-selector letter to
 * a group index.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.GlossaryItem;
import org.ixlatec.seafoodwatch.util.SideSelector;

/**
 * Glossary list: a group per term, which expands to its definition. Indexed A-Z for the
 * side selector.
 */
public class GlossaryAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	private static final String TAG = GlossaryAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private int layoutResId;
	private List<GlossaryItem> glossaryList;

	public GlossaryAdapter(Context context, int layoutResId, List<GlossaryItem> glossaryList) {
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.glossaryList = glossaryList;
	}

	@Override
	public int getGroupCount() {
		return glossaryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every term has one child row, its definition, so no group is ever empty.
		return 1;
	}

	@Override
	public GlossaryItem getGroup(int groupPosition) {
		return glossaryList.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return glossaryList.get(groupPosition).getDefinition();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each group has one child, so this is always 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A group row shows the term, with the indicator while it is expanded.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Visibility is set on all three views every time, because the recycled row may last have
		// been a child row.
		ViewHolder holder = getViewHolder(convertView, parent);
		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(getGroup(groupPosition).getTerm());
		// INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift when
		// the group expands.
		holder.indicator.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
		holder.definition.setVisibility(View.GONE);
		return holder.row;
	}

	/**
	 * A child row shows the definition of its group's term.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder = getViewHolder(convertView, parent);
		holder.title.setVisibility(View.GONE);
		holder.indicator.setVisibility(View.GONE);
		holder.definition.setVisibility(View.VISIBLE);
		holder.definition.setText(getChild(groupPosition, childPosition));
		return holder.row;
	}

	/**
	 * The row inflated here stores its holder as its tag, so a convertView passed back later
	 * yields the same holder.
	 */
	private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
		if (convertView != null) {
			return (ViewHolder) convertView.getTag();
		}
		ViewHolder holder = new ViewHolder();
		holder.row = inflater.inflate(layoutResId, parent, false);
		holder.title = (TextView) holder.row.findViewById(R.id.glossary_item_title);
		holder.indicator = holder.row.findViewById(R.id.glossary_item_indicator);
		holder.definition = (TextView) holder.row.findViewById(R.id.glossary_item_definition);
		holder.row.setTag(holder);
		return holder;
	}

	static class ViewHolder {
		View row;
		TextView title;
		View indicator;
		TextView definition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Definition rows take no clicks.
		return false;
	}

	@Override
	public Object[] getSections() {
		return SideSelector.sections();
	}

	/**
	 * First group whose term starts with the section's letter, or with the nearest letter
	 * before it.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Uses the same backward search as the A-Z list: the first term starting with the tapped
		// letter, else with an earlier letter, else 0. The result is a group index and does not
		// count expanded definition rows.
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getGroupCount(); j++) {
				String term = getGroup(j).getTerm();
				if (term != null && term.length() > 0
						&& Character.toUpperCase(term.charAt(0)) == SideSelector.ALPHABET[i]) {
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
}
