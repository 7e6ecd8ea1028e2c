package org.ixlatec.seafoodwatch.menudrawer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import org.ixlatec.seafoodwatch.util.Log;

/**
 * Sliding menu drawer. A drawer is attached to an activity's window: the window's content moves
 * into the drawer's content container, and the drawer becomes the window's content. The menu lies
 * behind the content and is revealed by sliding the content aside by the menu size.
 * Attaching another drawer wraps the first one the same way, so the newest menu is found first by
 * findViewById.
 */
public class MenuDrawer extends FrameLayout {

	private static final String TAG = MenuDrawer.class.getSimpleName();

	/**
	 * The way the menu lies against the content. A BEHIND menu is revealed by sliding the content.
	 */
	public enum Type {
		BEHIND
	}

	/**
	 * Callback for drawer state and offset changes.
	 */
	public interface OnDrawerStateChangeListener {

		/**
		 * Called when the drawer state changes.
		 *
		 * @param oldState the previous state
		 * @param newState the new state
		 */
		void onDrawerStateChange(int oldState, int newState);

		/**
		 * Called as the content slides.
		 *
		 * @param openRatio    how far the menu is open, 0 to 1
		 * @param offsetPixels the content's current offset
		 */
		void onDrawerSlide(float openRatio, int offsetPixels);
	}

	/** The drawer only slides the activity's content view. */
	public static final int MENU_DRAG_CONTENT = 0;

	/** The drawer slides the whole window content. */
	public static final int MENU_DRAG_WINDOW = 1;

	/** The drawer cannot be dragged open; a tap on the content closes a visible menu. */
	public static final int TOUCH_MODE_NONE = 0;

	public static final int STATE_CLOSED = 0;
	public static final int STATE_CLOSING = 1;
	public static final int STATE_OPENING = 4;
	public static final int STATE_OPEN = 8;

	private static final int DEFAULT_MENU_SIZE_DP = 240;
	private static final int DROP_SHADOW_SIZE_DP = 6;
	private static final int DROP_SHADOW_COLOR = 0xFF000000;
	private static final int MENU_BACKGROUND_COLOR = 0xFF555555;
	private static final int MAX_ANIMATION_DURATION = 600;

	private final Activity mActivity;
	private final Position mPosition;
	private final FrameLayout mMenuContainer;
	private final FrameLayout mContentContainer;
	private final Scroller mScroller;
	private final GradientDrawable mDropShadow;
	private final int mDropShadowSize;

	private int mMenuSize;
	private int mOffsetPixels;
	private int mDrawerState = STATE_CLOSED;
	private boolean mDropShadowEnabled = true;
	private OnDrawerStateChangeListener mOnDrawerStateChangeListener;

	private final Runnable mAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			animationStep();
		}
	};

	/**
	 * Attaches a menu drawer to the activity's window.
	 *
	 * @param activity the activity to attach to
	 * @param type     the way the menu lies against the content
	 * @param position the side the menu is revealed on
	 * @param dragMode {@link #MENU_DRAG_WINDOW}
	 * @return the attached drawer
	 */
	public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
		if (dragMode != MENU_DRAG_WINDOW) {
			throw new IllegalArgumentException("Unsupported drag mode: " + dragMode);
		}
		MenuDrawer menuDrawer = new MenuDrawer(activity, position);

		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decorView.getChildAt(0);
		decorView.removeView(decorChild);
		decorView.addView(menuDrawer, 0, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuDrawer.mContentContainer.addView(decorChild, decorChild.getLayoutParams());

		Log.d(TAG, "attached " + type + " drawer on the " + position);
		return menuDrawer;
	}

	private MenuDrawer(Activity activity, Position position) {
		super(activity);
		mActivity = activity;
		mPosition = position;

		float density = getResources().getDisplayMetrics().density;
		mMenuSize = (int) (DEFAULT_MENU_SIZE_DP * density + 0.5f);
		mDropShadowSize = (int) (DROP_SHADOW_SIZE_DP * density + 0.5f);
		mDropShadow = new GradientDrawable(position == Position.LEFT
				? GradientDrawable.Orientation.RIGHT_LEFT : GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { DROP_SHADOW_COLOR, DROP_SHADOW_COLOR & 0x00FFFFFF });
		mScroller = new Scroller(activity);

		// The menu is added first, so that it lies behind the content and is searched first.
		mMenuContainer = new FrameLayout(activity);
		mMenuContainer.setBackgroundColor(MENU_BACKGROUND_COLOR);
		mMenuContainer.setVisibility(View.INVISIBLE);
		addView(mMenuContainer, new FrameLayout.LayoutParams(mMenuSize, LayoutParams.MATCH_PARENT,
				position == Position.LEFT ? Gravity.LEFT : Gravity.RIGHT));

		mContentContainer = new FrameLayout(activity);
		addView(mContentContainer, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setWillNotDraw(false);
	}

	/**
	 * Sets the content of the activity's window, which the drawer holds.
	 *
	 * @param layoutResId the layout to inflate
	 */
	public void setContentView(int layoutResId) {
		mActivity.setContentView(layoutResId);
	}

	/**
	 * Sets the menu's view.
	 *
	 * @param view the menu view
	 */
	public void setMenuView(View view) {
		mMenuContainer.removeAllViews();
		mMenuContainer.addView(view, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the menu's view from a layout.
	 *
	 * @param layoutResId the layout to inflate
	 */
	public void setMenuView(int layoutResId) {
		mMenuContainer.removeAllViews();
		View menuView = LayoutInflater.from(getContext()).inflate(layoutResId, mMenuContainer, false);
		mMenuContainer.addView(menuView);
	}

	/**
	 * Sets the width of the menu.
	 *
	 * @param size the size in pixels
	 */
	public void setMenuSize(int size) {
		mMenuSize = size;
		mMenuContainer.getLayoutParams().width = size;
		mMenuContainer.requestLayout();
		if (mDrawerState == STATE_OPEN || mDrawerState == STATE_OPENING) {
			mScroller.abortAnimation();
			setOffsetPixels(openOffset());
			setDrawerState(STATE_OPEN);
		}
	}

	public int getMenuSize() {
		return mMenuSize;
	}

	/**
	 * Sets how the drawer reacts to drags. Only {@link #TOUCH_MODE_NONE} is supported: the drawer
	 * is opened and closed by the app, and a tap on the content closes a visible menu.
	 *
	 * @param mode the touch mode
	 */
	public void setTouchMode(int mode) {
	}

	/**
	 * Enables or disables the shadow the content casts on the menu.
	 *
	 * @param enabled whether the shadow is drawn
	 */
	public void setDropShadowEnabled(boolean enabled) {
		mDropShadowEnabled = enabled;
		invalidate();
	}

	/**
	 * Sets the active menu view. No active indicator is drawn.
	 *
	 * @param view     the active view
	 * @param position its position
	 */
	public void setActiveView(View view, int position) {
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
		mOnDrawerStateChangeListener = listener;
	}

	/**
	 * @return true while the menu is at least partly shown
	 */
	public boolean isMenuVisible() {
		return mOffsetPixels != 0;
	}

	public void toggleMenu() {
		toggleMenu(true);
	}

	/**
	 * Opens the menu if it is closed or closing, closes it if it is open or opening.
	 *
	 * @param animate whether the content slides
	 */
	public void toggleMenu(boolean animate) {
		if (mDrawerState == STATE_OPEN || mDrawerState == STATE_OPENING) {
			animateOffsetTo(0, animate);
		} else {
			animateOffsetTo(openOffset(), animate);
		}
	}

	public void closeMenu() {
		animateOffsetTo(0, true);
	}

	private int openOffset() {
		return mPosition == Position.LEFT ? mMenuSize : -mMenuSize;
	}

	private void animateOffsetTo(int offset, boolean animate) {
		mScroller.abortAnimation();
		int dx = offset - mOffsetPixels;
		if (dx == 0 || !animate) {
			setOffsetPixels(offset);
			setDrawerState(offset == 0 ? STATE_CLOSED : STATE_OPEN);
			return;
		}
		setDrawerState(Math.abs(offset) > Math.abs(mOffsetPixels) ? STATE_OPENING : STATE_CLOSING);
		int duration = mMenuSize > 0 ? MAX_ANIMATION_DURATION * Math.abs(dx) / mMenuSize : 0;
		mScroller.startScroll(mOffsetPixels, 0, dx, 0, Math.min(duration, MAX_ANIMATION_DURATION));
		ViewCompat.postOnAnimation(this, mAnimationRunnable);
	}

	private void animationStep() {
		if (mDrawerState != STATE_OPENING && mDrawerState != STATE_CLOSING) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			setOffsetPixels(mScroller.getCurrX());
		}
		if (mScroller.isFinished()) {
			int offset = mScroller.getFinalX();
			setOffsetPixels(offset);
			setDrawerState(offset == 0 ? STATE_CLOSED : STATE_OPEN);
		} else {
			ViewCompat.postOnAnimation(this, mAnimationRunnable);
		}
	}

	private void setOffsetPixels(int offset) {
		if (offset == mOffsetPixels) {
			return;
		}
		mOffsetPixels = offset;
		mContentContainer.setTranslationX(offset);
		mMenuContainer.setVisibility(offset != 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
		if (mOnDrawerStateChangeListener != null) {
			float openRatio = mMenuSize > 0 ? Math.abs(offset) / (float) mMenuSize : 0f;
			mOnDrawerStateChangeListener.onDrawerSlide(openRatio, offset);
		}
	}

	private void setDrawerState(int state) {
		if (state == mDrawerState) {
			return;
		}
		int oldState = mDrawerState;
		mDrawerState = state;
		if (mOnDrawerStateChangeListener != null) {
			mOnDrawerStateChangeListener.onDrawerStateChange(oldState, state);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDropShadowEnabled && mOffsetPixels != 0) {
			if (mPosition == Position.LEFT) {
				mDropShadow.setBounds(mOffsetPixels - mDropShadowSize, 0, mOffsetPixels, getHeight());
			} else {
				int contentRight = getWidth() + mOffsetPixels;
				mDropShadow.setBounds(contentRight, 0, contentRight + mDropShadowSize, getHeight());
			}
			mDropShadow.draw(canvas);
		}
	}

	private boolean isContentTouch(MotionEvent ev) {
		if (mPosition == Position.LEFT) {
			return ev.getX() >= mOffsetPixels;
		}
		return ev.getX() <= getWidth() + mOffsetPixels;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isMenuVisible() && isContentTouch(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isMenuVisible()) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && isContentTouch(ev)) {
			closeMenu();
		}
		return true;
	}
}
