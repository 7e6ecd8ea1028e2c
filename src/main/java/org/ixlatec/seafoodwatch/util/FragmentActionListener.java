package org.ixlatec.seafoodwatch.util;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import org.ixlatec.seafoodwatch.FindLocationListFragment;
import org.ixlatec.seafoodwatch.data.model.Address;

/**
 * Interface class used for sending callbacks to activity 
 * from its child fragments
 *
 */
public interface FragmentActionListener {

	public void callFromFragment(String actionName, String value, View view);
	
	public void onDrawerClicked();
	
	/**
	 * Called to get the Find Near Location List.
	 *
	 * @param view - View
	 * @param query - Search Query
	 */
	public void showFindNearYourLocationListAction(View view,
			FindLocationListFragment.OnLocationDataReceived onLocationDataReceived, Object selectedItem, String query);

	/**
	 * Called to get the Find Near Location List.
	 *
	 * @param view - View
	 * @param query - Search Query
	 */
	public void executeFindLocationSearch(View view, FindLocationListFragment.OnLocationDataReceived onLocationDataReceived, String category, String query);

	/**
	 * Called to initiate Share on  Facebook.
	 */
	public void shareOnFacebook(int pageNumber);

	/**
	 * Called for refreshing child elements of Menu Adapter.
	 */
	public void onRefreshMenuAdapter();

	/**
	 * Called to initiate call to the location.
	 *
	 * @param number Phone Number String
	 */
	public void clickToCall(String number);

	/**
	 * Called to show directions to the address.
	 *
	 * @param targetAddress Address object which contains target coordinates.
	 * @param name          Location name
	 * @param lastLocation  Current location value
	 */
	public void clickToShowDirections(Address targetAddress, String name,
									  Location lastLocation);

	public void locationShareOnFB(String shortDescription);

	public void shareFishInfoOnFB(String fishCommonNameId, String subspecies, String method);

	public void onFishInfoLayerClicked(boolean viewScrolledUp);

	public void onPartnersInfoLayerClicked();

	public void onMenuDrawItemsClicked(String menuName, Bundle extras);

}
