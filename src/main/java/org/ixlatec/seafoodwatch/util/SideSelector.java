package org.ixlatec.seafoodwatch.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

/**
 * A-Z strip beside an expandable list: touching a letter moves the list to the first group
 * of that letter, as the list's adapter (a {@link SectionIndexer}) tells.
 */
public class SideSelector extends View {

	private static final String TAG = SideSelector.class.getSimpleName();

	public static char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

	/** The strip's letters as section names, for the adapters' SectionIndexer. */
	public static String[] sections() {
		String[] chars = new String[ALPHABET.length];
		for (int i = 0; i < ALPHABET.length; i++) {
			chars[i] = String.valueOf(ALPHABET[i]);
		}
		return chars;
	}

	static final int LETTER_COLOR = 0xFFA6A9AA;
	static final float MAX_LETTER_SIZE_SP = 14f;

	private ExpandableListView list;
	private Paint paint;

	public SideSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = createLetterPaint();
	}

	/**
	 * Sets the list the strip moves.
	 *
	 * @param list the list, whose adapter implements {@link SectionIndexer}
	 */
	public void setListView(ExpandableListView list) {
		this.list = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && list != null) {
			ExpandableListAdapter adapter = list.getExpandableListAdapter();
			if (adapter instanceof SectionIndexer) {
				int section = sectionAt(this, event.getY());
				int group = ((SectionIndexer) adapter).getPositionForSection(section);
				Log.d(TAG, "section=====" + section + ",,group=====" + group);
				if (group >= 0 && group < adapter.getGroupCount()) {
					list.setSelectedGroup(group);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawLetters(this, canvas, paint);
	}

	static Paint createLetterPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(LETTER_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		return paint;
	}

	/**
	 * Index of the letter at a height of the strip.
	 */
	static int sectionAt(View strip, float y) {
		int height = strip.getHeight() - strip.getPaddingTop() - strip.getPaddingBottom();
		if (height <= 0) {
			return 0;
		}
		int section = (int) ((y - strip.getPaddingTop()) / height * ALPHABET.length);
		return Math.max(0, Math.min(ALPHABET.length - 1, section));
	}

	/**
	 * Draws the letters top to bottom, each in its share of the strip's height.
	 */
	static void drawLetters(View strip, Canvas canvas, Paint paint) {
		int height = strip.getHeight() - strip.getPaddingTop() - strip.getPaddingBottom();
		float charHeight = (float) height / ALPHABET.length;
		float maxSize = MAX_LETTER_SIZE_SP * strip.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(Math.min(maxSize, charHeight * 0.9f));
		float centerX = strip.getPaddingLeft()
				+ (strip.getWidth() - strip.getPaddingLeft() - strip.getPaddingRight()) / 2f;
		float baselineShift = (charHeight - paint.ascent() - paint.descent()) / 2f;
		for (int i = 0; i < ALPHABET.length; i++) {
			canvas.drawText(String.valueOf(ALPHABET[i]), centerX,
					strip.getPaddingTop() + i * charHeight + baselineShift, paint);
		}
	}
}
