/*
 * Inflates the top toolbar layout and passes taps on its drawer icon to the hosting activity
 * through a FragmentActionListener obtained when the view is created. Click listeners and the
 * drawer_icon reference are set up in onResume, so the visibility methods work only after the
 * fragment has first resumed and before onDestroy clears the references.
 */
package org.ixlatec.seafoodwatch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.ixlatec.seafoodwatch.util.Log;

public class TopNavigationFragment extends Fragment implements View.OnClickListener{

	private static final String TAG = TopNavigationFragment.class.getSimpleName();
	
	private ViewGroup view;
	public ImageView drawer_icon;
	FragmentActionListener actionListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, " TopNavigationFragment ");
		view = (ViewGroup) inflater.inflate(
				R.layout.topnavigation_toolbar, container, false);

		// The listener is obtained from the current activity each time the view is created, so
		// onClick reports to the present host.
		actionListener = FragmentHelper.castFragmentActionListener(getActivity());
		return view;
	}
	 
	  @Override
	    public void onResume() {
	        super.onResume();
	        // drawer_icon is looked up again on every resume from the view inflated in
	        // onCreateView; makeSearchVisible, makeMenuVisible and noVisible all rely on it being
	        // set.
	        drawer_icon = (ImageView) view.findViewById(R.id.drawer_icon);
			drawer_icon.setOnClickListener(this);
			view.findViewById(R.id.back_btn).setOnClickListener(this);
	    }
	  
		public void makeSearchVisible(){
			drawer_icon.setVisibility(View.GONE);
		} 
		
		public void makeMenuVisible(){
			drawer_icon.setVisibility(View.VISIBLE);
		}
		
		public void noVisible(){
			drawer_icon.setVisibility(View.GONE);
		}		
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			// Only the drawer icon is handled; any other clicked view falls through the switch
			// with no effect.
			case R.id.drawer_icon:
				actionListener.onDrawerClicked();
				break;		
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			view = null;
			drawer_icon  = null;
		}
}
