/*
 * Static helpers that configure the toolbar held by the TopNavigationFragment registered under
 * R.id.topNavigationToolBar. They wire the back button to the host activity, set the title text,
 * and show or hide the drawer icon, back button and current-location button. Each
 * FragmentManager-based method looks that fragment up and walks into its view, so the fragment
 * must be attached with its view created before these calls. Back clicks are forwarded to the
 * activity's AbstractMenuActivity.BackButtonListener implementation. An activity that lacks it
 * only gets a printed stack trace and no listener.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import org.ixlatec.seafoodwatch.AbstractMenuActivity;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.TopNavigationFragment;

/**
 * This class contains the fragment activity release methods / interaction between activity and fragment
 */
public class FragmentHelper {

	private static final String TAG = FragmentHelper.class.getSimpleName();

	/**
	 * Casts an object into {@link FragmentActionListener} interface by throwing an proper exception
	 */
	public static FragmentActionListener castFragmentActionListener(Object activity) {
		// A null argument passes the cast and is returned as null. Any other object that does not
		// implement the interface fails here and is rethrown with its class name in the message.
		FragmentActionListener fragmentActionListener = null;
		try {
			fragmentActionListener = (FragmentActionListener) activity;
		} catch (ClassCastException exception) {
			throw new ClassCastException(activity.getClass().getName()
					+ " must implement FragmentActionListener");
		}
		return fragmentActionListener;
	}
	
	public static void setBackBtnListener(FragmentManager fragmentManager, Activity activity, Fragment fragment) {
		// Looks up the back button inside the top navigation fragment's view rather than in the
		// activity layout.
		TopNavigationFragment topNavFragment = (TopNavigationFragment) fragmentManager.findFragmentById(R.id.topNavigationToolBar);
		View backBtnView = topNavFragment.getView().findViewById(R.id.back_btn);
		setBackBtnListener(backBtnView, activity, fragment.getClass());
	}
	
	private static void setBackBtnListener(View backBtnView, Activity activity, Class<?> clazz) {
		if (backBtnView != null) {
			try {
				// The cast happens once, when the listener is wired. An activity that does not
				// implement the interface is caught below, and no click listener is attached.
				final AbstractMenuActivity.BackButtonListener backButtonListener = (AbstractMenuActivity.BackButtonListener) activity;
				backBtnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						backButtonListener.handleBackBtnClicked();
					}
				});
			} catch (ClassCastException exception) {
				// the activity may not implement BackButtonListener
				exception.printStackTrace();
			}
		}
	}

	public static void setBackBtnListener(Activity activity) {
		// Finds the back button in the activity's own view hierarchy instead of the top navigation
		// fragment. A missing view leaves nothing wired.
		View backBtnView = activity.findViewById(R.id.back_btn);
		setBackBtnListener(backBtnView, activity, activity.getClass());
	}

	public static void setTitle(FragmentManager fragmentManager, int resId, Context context) {
		TopNavigationFragment topNavFragment = (TopNavigationFragment) fragmentManager
				.findFragmentById(R.id.topNavigationToolBar);
		TextView titleView = (TextView) topNavFragment.getView().findViewById(R.id.title_layout_title_txt);
		// The title is forced visible before the text is applied, so a title hidden earlier
		// reappears with the new text.
		titleView.setVisibility(android.view.View.VISIBLE);
		if (titleView != null && titleView instanceof TextView) {
			titleView.setText(resId);
		}
	}

	public static void setTitle(FragmentManager fragmentManager, String title, Context context) {
		TopNavigationFragment topNavFragment = (TopNavigationFragment) fragmentManager
				.findFragmentById(R.id.topNavigationToolBar);
		TextView titleView = (TextView) topNavFragment.getView().findViewById(R.id.title_layout_title_txt);
		titleView.setVisibility(android.view.View.VISIBLE);
		if (titleView != null && titleView instanceof TextView) {
			titleView.setText(title);
		}
	}

	/**
	 * Set the visibility of top navigation
	 */
	public static void setTopNavVisibilityStatus(FragmentManager fragmentManager,
			boolean backBtnStatus, boolean menuDrawerIconStatus, boolean currentLocation) {
		// Each flag maps to VISIBLE or GONE for its view, and GONE also frees that view's layout
		// space. For example, (true, false, false) shows only the back button and hides the drawer
		// icon and the current-location button.
		TopNavigationFragment topNavFragment = (TopNavigationFragment) fragmentManager
				.findFragmentById(R.id.topNavigationToolBar);
		View drawerView = topNavFragment.getView().findViewById(R.id.drawer_icon);
		View backBtnView = topNavFragment.getView().findViewById(R.id.back_btn);
		View curLocBtnView = topNavFragment.getView().findViewById(R.id.curLocation_btn);

		if (menuDrawerIconStatus) {
			drawerView.setVisibility(android.view.View.VISIBLE);
		} else {
			drawerView.setVisibility(android.view.View.GONE);
		}
		if (backBtnStatus) {
			backBtnView.setVisibility(android.view.View.VISIBLE);
		} else {
			backBtnView.setVisibility(android.view.View.GONE);
		}
		if (currentLocation) {
			curLocBtnView.setVisibility(android.view.View.VISIBLE);
		} else {
			curLocBtnView.setVisibility(android.view.View.GONE);
		}
	}

}
