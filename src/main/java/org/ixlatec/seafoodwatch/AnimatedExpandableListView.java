package org.ixlatec.seafoodwatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list of the fish details page. Groups expand and collapse as in a plain
 * {@link ExpandableListView}; its adapter supplies the children through
 * {@link AnimatedExpandableListAdapter#getRealChildrenCount(int)} and
 * {@link AnimatedExpandableListAdapter#getRealChildView(int, int, boolean, View, ViewGroup)}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adapter of an {@link AnimatedExpandableListView}.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * @return the number of children of the group
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * @return the view of a child of a group
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}
	}
}
