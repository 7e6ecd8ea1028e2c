package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.WrapperListAdapter;

/**
 * A-Z strip beside a list: touching a letter moves the list to the first row of that letter,
 * as the list's adapter (a {@link SectionIndexer}) tells. The adapter is read at each touch,
 * since the list's adapter may be replaced after {@link #setListView(ListView)}.
 */
public class SideListSelector extends View {

	private static final String TAG = SideListSelector.class.getSimpleName();

	private ListView list;
	private Paint paint;

	public SideListSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = SideSelector.createLetterPaint();
	}

	/**
	 * Sets the list the strip moves.
	 *
	 * @param list the list, whose adapter implements {@link SectionIndexer}
	 */
	public void setListView(ListView list) {
		this.list = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && list != null) {
			ListAdapter adapter = list.getAdapter();
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof SectionIndexer) {
				int section = SideSelector.sectionAt(this, event.getY());
				int position = ((SectionIndexer) adapter).getPositionForSection(section);
				Log.d(TAG, "section=====" + section + ",,position=====" + position);
				if (position >= 0 && position < adapter.getCount()) {
					list.setSelection(list.getHeaderViewsCount() + position);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		SideSelector.drawLetters(this, canvas, paint);
	}
}
