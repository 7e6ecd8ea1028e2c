/*
 * Feeds an expandable list of partner locations, where each group row shows a partner's name,
 * address, distance and type colours, and its single child row holds call, directions and share
 * actions. Rows are read from filteredList, which starts as the same list passed in and is
 * replaced whenever the filter publishes results. Call, directions and Facebook sharing are handed
 * back to the listener and callback given to the constructor, and the other share routes go to
 * ShareUtils. Taps and child-row displays are reported to the analytics tracker.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ixlatec.seafoodwatch.FindCallbackUtils;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.Partners;
import org.ixlatec.seafoodwatch.util.PartnersConstants;
import org.ixlatec.seafoodwatch.util.ShareUtils;

public class LocationAdapter extends BaseExpandableListAdapter implements Filterable {
	private static final String TAG = LocationAdapter.class.getSimpleName();
	
	/**
	 * Must be an Activity, because the constructor casts it when creating the analytics tracker.
	 */
	Context context;
	/**
	 * The list every position-based method reads; the filter swaps in a new list, so positions
	 * refer to the current filter result, not to originalList.
	 */
	private ArrayList<Partners> filteredList;
	/**
	 * Hold whichever row getGroupView bound last; they are reassigned on every call, so their
	 * values are only meaningful inside that call.
	 */
	Partners partners;
	ImageView partner_type_img;
	RelativeLayout partner_type_bg;
	/**
	 * The unfiltered source that every filter pass scans; it is never modified here.
	 */
	ArrayList<Partners> originalList;
	
	FragmentActionListener actionListener;
	GoogleAnalyticsTracker gaTracker;
	double locLatitude;
	double locLongitude;
	Location curLocation;
	Location destinationLocation;
	
	FindCallbackUtils.GetFacebookClickCallback shareOnFacebook;
	
	/**
	 * Group position most recently drawn as expanded; starts at -1, which matches no position.
	 */
	int prevGrpPosition = -1;

	
	
	/**
	 * The textViewResourceId argument is not stored or read.
	 */
	public LocationAdapter(Context context, int textViewResourceId, ArrayList<Partners> result, FragmentActionListener actionListener, 
			double locLatitude, double locLongitude, FindCallbackUtils.GetFacebookClickCallback shareOnFacebook) {

		this.context=context;
		this.originalList=result;
		// Both fields point at the same list until the first filter result is published.
		this.filteredList = originalList;
		
		this.actionListener = actionListener;
		this.locLatitude = locLatitude;
		this.locLongitude = locLongitude;
		
		curLocation = new Location("");
		destinationLocation = new Location("");
		
		curLocation.setLatitude(locLatitude);
		curLocation.setLongitude(locLongitude);
		
		this.shareOnFacebook = shareOnFacebook;
		
		gaTracker = new GoogleAnalyticsTracker( (Activity) this.context);

	}
	

	/**
	 * One group per partner in the current filtered list, so it returns 0 after a filter that
	 * matches nothing.
	 */
	@Override
	public int getGroupCount() {
		return filteredList.size();
	}

	/**
	 * Every partner has exactly one child: the action panel built by getChildView.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.d(TAG, "Location Adapter====="+groupPosition);
		return filteredList.get(groupPosition);
	}

	/**
	 * No child object is kept; getChildView reads the partner from filteredList by group position
	 * instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Ids are positions, so they change after filtering, which is why hasStableIds returns false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {


		// A recycled row is reused as is; only a newly inflated row starts with the distance view
		// hidden.
		View locationWiseRowView = convertView;
		if(locationWiseRowView == null) {
			LayoutInflater  partnersInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			locationWiseRowView = partnersInflater.inflate(R.layout.location_reports_distance_list_item, null);
			TextView distanceTextView = (TextView)locationWiseRowView.findViewById(R.id.partner_distance);
			distanceTextView.setVisibility(View.GONE);
		}

		// Fetched again for every call, so a recycled row always shows the partner now at this
		// position.
		partners = filteredList.get(groupPosition);
		partner_type_bg = (RelativeLayout)locationWiseRowView.findViewById(R.id.partner_type_bg);
		partner_type_img = (ImageView)locationWiseRowView.findViewById(R.id.partner_type_img);
		ImageView partner_arrow_img = (ImageView)locationWiseRowView.findViewById(R.id.partner_type_down_arrow);
		
		// A partner whose object id equals -9999999 is shown as an error row: details hidden,
		// error text shown, and the row tagged with an empty string instead of null.
		if (partners.getObjectId() != -9999999) {
			locationWiseRowView.setTag(null);
			locationWiseRowView.findViewById(R.id.partners_details_list_container).setVisibility(View.VISIBLE);
			locationWiseRowView.findViewById(R.id.locationReportsDistanceListItem_errorTextView).setVisibility(View.INVISIBLE);

			destinationLocation.setLatitude(partners.getLocation().getLatitude());
			destinationLocation.setLongitude(partners.getLocation().getLongitude());

			TextView partner_title = (TextView)locationWiseRowView.findViewById(R.id.partner_title_text_value);

			// The expanded state decides the final line count: the title shows 2 lines while this
			// group is expanded and 1 otherwise, and prevGrpPosition remembers the last group
			// drawn expanded.
			if (prevGrpPosition != groupPosition) {
				partner_title.setMaxLines(1);
			}
			if(isExpanded) {
				prevGrpPosition = groupPosition;
				partner_title.setMaxLines(2);
			} else {
				partner_title.setMaxLines(1);
			}

			partner_title.setText(partners.getTitle());

			TextView address = (TextView)locationWiseRowView.findViewById(R.id.partner_address_text_value);
			address.setText(partners.getAddress().getStreetAddress1());

	    	// Joined as "city, state zip", for example "Springfield, IL 62701".
	    	String city_address = partners.getAddress().getCity()+", "+partners.getAddress().getState()+" "+partners.getAddress().getZipCode();
			TextView cityZipCode = (TextView)locationWiseRowView.findViewById(R.id.partner_city_state_zipcode_text_value);
			cityZipCode.setText(city_address);
	    	
	    	TextView distance = (TextView)locationWiseRowView.findViewById(R.id.partner_distance);
			// Made visible here because newly inflated rows start with the distance hidden.
			distance.setVisibility(View.VISIBLE);
	    		// Restaurant partners get green colours and business partners blue; any other type
	    		// leaves the background, icon and arrow as the recycled row last had them.
	    		if((partners.getPartnerType()).equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {
	    			partner_type_bg.setBackgroundColor(context.getResources().getColor(R.color.restaurant_partner_bg));
	    			partner_type_img.setImageResource(R.drawable.ic_restaurant_partner);
	    			partner_arrow_img.setImageResource(R.drawable.ic_down_arrow_green);

	    		}else if((partners.getPartnerType()).equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)) {
	    			partner_type_bg.setBackgroundColor(context.getResources().getColor(R.color.business_partner_bg));
	    			partner_type_img.setImageResource(R.drawable.ic_business_partner);
					partner_arrow_img.setImageResource(R.drawable.ic_down_arrow_blue);

	    		}
				// Distance Calculation
				distance.setText("  " + String.format("%.2f MILES", (partners.getDistanceInMiles())));
		} else {
			locationWiseRowView.setTag("");
			locationWiseRowView.findViewById(R.id.partners_details_list_container).setVisibility(View.INVISIBLE);
			locationWiseRowView.findViewById(R.id.locationReportsDistanceListItem_errorTextView).setVisibility(View.VISIBLE);
		}

		// The down arrow is hidden while the group is open because the child panel shows its own
		// up arrow; the top padding is -25 in every case.
		if(isExpanded) {
			if(groupPosition != 0) {
				locationWiseRowView.setPadding(0, -25, 0, -1);
			}
			partner_arrow_img.setVisibility(View.GONE);
		}else {
			if(groupPosition != 0) {
				locationWiseRowView.setPadding(0, -25, 0, 0);
			} else {
				locationWiseRowView.setPadding(0, -25, 0, 0);
			}
			partner_arrow_img.setVisibility(View.VISIBLE);
		}

		return locationWiseRowView;
	}
	
	 @Override
     public void onGroupCollapsed(int groupPosition) {
         super.onGroupCollapsed(groupPosition);
     }
     @Override
     public void onGroupExpanded(int groupPosition) {
         super.onGroupExpanded(groupPosition);
     }

	/**
	 * Caches the child panel's views so a recycled panel can skip the findViewById lookups; it is
	 * stored as the view's tag.
	 */
	public static class ChildViewHolder {
		LinearLayout partner_call_img;
		TextView partner_directions_img;
		TextView partner_share_img;
		RelativeLayout partner_type_child_bg;
		ImageView partner_type_up_arrow;

		String partnerType;

	}
	
	/**
	 * Rebinds the holder's views and click listeners on every call, so a recycled panel always
	 * acts on the partner at groupPosition. Any exception is logged and the view is still
	 * returned, whether partly bound or fully bound.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		View childView = convertView;
		try {
			
			ChildViewHolder childholder;

			if (convertView == null) {

				childholder = new ChildViewHolder();
				LayoutInflater infalInflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				childView = infalInflater.inflate(R.layout.find_location_list_child_layout, null);

				childholder.partner_type_up_arrow = (ImageView)childView.findViewById(R.id.partner_type_up_arrow);
				childholder.partner_call_img =  (LinearLayout) childView.findViewById(R.id.partner_call_layout);
				childholder.partner_directions_img =  (TextView)childView.findViewById(R.id.partner_directions_img);
				childholder.partner_share_img =   (TextView)childView.findViewById(R.id.partner_share_img);
				childholder.partner_type_child_bg =  (RelativeLayout)childView.findViewById(R.id.partner_type_child_bg);

				childView.setTag(childholder);
			} else {
				// Relies on the tag having been set when this view was inflated below.
				childholder = (ChildViewHolder) childView.getTag();
			}

			LinearLayout child_view_divider = (LinearLayout)childView.findViewById(R.id.child_view_divider);
			
			final Partners childpartners = filteredList.get(groupPosition);
			// Sends a screen view each time the panel is bound, which includes re-binds of the
			// same open group.
			gaTracker.trackScreen("/find_seafood_near_you/" + childpartners.getTitle() + "/details");
			childholder.partnerType = childpartners.getPartnerType();
			if(childholder.partnerType.equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)) {

				childholder.partner_type_child_bg.setBackgroundColor(context.getResources().getColor(R.color.restaurant_partner_bg));
				// The background view is tagged with the partner type string, for restaurant and
				// business partners only.
				childholder.partner_type_child_bg.setTag(childholder.partnerType);
				childholder.partner_type_up_arrow.setImageResource(R.drawable.ic_up_arrow_green);
				
			} else if(childholder.partnerType.equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)) {

				childholder.partner_type_child_bg.setBackgroundColor(context.getResources().getColor(R.color.business_partner_bg));
				childholder.partner_type_up_arrow.setImageResource(R.drawable.ic_up_arrow_blue);
				
				childholder.partner_type_child_bg.setTag(childholder.partnerType);

			}
			
			Log.d(TAG, "childholder.partnerType=============>>"+childholder.partnerType + "======" + groupPosition);
			// The call action and its divider are shown only for a non-null, non-empty phone
			// number, for example "CALL 555-0100".
			if (childpartners.getPhone() != null && childpartners.getPhone().length() > 0) {
				childholder.partner_call_img.setVisibility(View.VISIBLE);

				child_view_divider.setVisibility(View.VISIBLE);

				TextView call =   (TextView)childView.findViewById(R.id.partner_call_text);
				call.setText("CALL " +childpartners.getPhone());
			}else {
				childholder.partner_call_img.setVisibility(View.GONE);
				child_view_divider.setVisibility(View.GONE);
			}
			Log.d(TAG, "position======"+groupPosition + ",," +childPosition);
			final Partners childPartnersDetails = filteredList.get(groupPosition);
			
			// New listeners replace those from the panel's previous binding, so each tap uses this
			// position's partner.
			childView.findViewById(R.id.partner_call_layout).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					gaTracker.trackEvent("/find_seafood_near_you/", "call", "call_" + childPartnersDetails.getTitle());

					actionListener.clickToCall(childPartnersDetails.getPhone());
				}
			});

			childView.findViewById(R.id.partner_directions_img).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					gaTracker.trackEvent("/find_seafood_near_you/", "directions", "directions_" + childPartnersDetails.getTitle());

					actionListener.clickToShowDirections(childPartnersDetails.getAddress(), childPartnersDetails.getTitle(),
							childPartnersDetails.getLocation());
				}
			});


			
			childView.findViewById(R.id.partner_share_img).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gaTracker.trackEvent("/find_seafood_near_you/", "share", "share_" + childPartnersDetails.getTitle());
					displayShareOptionsDialog(childPartnersDetails.getTitle());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.w(TAG, "Exception====getChildView==" + e.getMessage());

		}
		return childView;
	}
	
	/**
	 * Shows a dialog with the ways to share the given partner.
	 */
	public void displayShareOptionsDialog(final String businessPartnerTitle) {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Share via");
		// No item is checked at first (-1). Index 0 shares through the Facebook callback, 1
		// through Twitter, 2 by email and 3 by text message, matching the order of
		// R.array.fish_details_share; any other index only dismisses.
		dialogBuilder.setSingleChoiceItems(R.array.fish_details_share, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if (which == 0) {
					shareWithFacebook(businessPartnerTitle);
				} else if (which == 1) {
					ShareUtils.shareBusinessPartnerDataViaTwitter(context, businessPartnerTitle);
				} else if (which == 2) {
					ShareUtils.shareBusinessPartnerDataViaEmail(context, businessPartnerTitle);
				} else if (which == 3) {
					ShareUtils.shareBusinessPartnerDataViaText(context, businessPartnerTitle);
				}
				dialog.dismiss();
			}
		});

		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = dialogBuilder.create();
		alert.setCancelable(true);
		alert.show();
	}

	/**
	 * Sharing on Facebook is delegated to the callback passed to the constructor.
	 */
	private void shareWithFacebook(String businessPartnerTitle) {
		shareOnFacebook.sharePartnerInfoOnFacebook(businessPartnerTitle);
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Each call returns a new Filter whose results replace filteredList on the UI thread.
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
		
		
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence resultsFilterString, FilterResults filterResults) {
			// Refreshes the list from the new contents; with a null constraint this puts back
			// originalList itself.
			filteredList = (ArrayList<Partners>)filterResults.values;
			notifyDataSetChanged();
		}
		
		@Override
		protected FilterResults performFiltering(CharSequence resultsFilterString) {
			Log.d(TAG, "Location Adapter==performFiltering======" + resultsFilterString);
			FilterResults results = new FilterResults();
			if (resultsFilterString != null) {
				String[] resultsFilter = resultsFilterString.toString().split(",");
				List<Partners> filterResultsData = new ArrayList<Partners>();

				for (int i = 0; i < originalList.size(); i++) {

					if (originalList.get(i).getPartnerType().equalsIgnoreCase(PartnersConstants.BUSINESS_PARTNER)
							&& resultsFilter[0].toString().equalsIgnoreCase("bp_selected")) {
						Partners bpSelectedPartner = originalList.get(i);
						filterResultsData.add(bpSelectedPartner);
					}

					if (originalList.get(i).getPartnerType().equalsIgnoreCase(PartnersConstants.RESTAURANT_PARTNER)
							&& resultsFilter[1].toString().equalsIgnoreCase("rp_selected")) {
						Partners rpSelectedPartner = originalList.get(i);
						filterResultsData.add(rpSelectedPartner);
					}

					// Both flags unselected means no type filter, so each partner is added
					// whatever its type.
					if (resultsFilter[0].toString().equalsIgnoreCase("bp_unselected")
							&& resultsFilter[1].toString().equalsIgnoreCase("rp_unselected")) {
						Partners allPartner = originalList.get(i);
						filterResultsData.add(allPartner);
					}
				}

				results.values = filterResultsData;
				results.count = filterResultsData.size();
			}else {
				results.values = originalList;
				results.count = originalList.size();
			}
			
			return results;
		}
		};
	}
}
