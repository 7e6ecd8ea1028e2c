/*
 * Binds a list of fish listings to an animated expandable list. Each group row shows location,
 * method, an optional type line and a rating badge or certified logo. Each group has exactly one
 * child panel with market names, a conservation summary that can be expanded or collapsed, a
 * consumer note, a description and a share button. Certified logos are fetched through
 * ImageLoader, scaled 1.5x by ImageLoaderAsyncTask in the background, then set on the UI thread.
 * Sharing calls the host callback, a Twitter intent or ShareUtils, and logs an analytics event.
 * detailFishInfo, typeInfo and fishImgBg are overwritten on every group bind, so they only reflect
 * the row bound most recently.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.imageloader.ImageLoaderHandler;

import java.util.List;

import org.ixlatec.seafoodwatch.AnimatedExpandableListView;
import org.ixlatec.seafoodwatch.FishInformationDetailsFragment;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.analytics.GAUtils;
import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.ShareUtils;

/**
 * Holds the caller's list by reference rather than a copy, so getGroupCount and getGroup follow
 * whatever that list contains when the view asks.
 */
public class FishDetailsListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	LayoutInflater mInflater;
	List<FishInformation> fishInformationList;
	int inflateLayout;
	/**
	 * The comma-split parts of the current row's title, rebuilt on each getGroupView call; index 1
	 * is read as the type.
	 */
	String[] typeInfo;
	/**
	 * The listing being bound at that moment, replaced at the start of every getGroupView call.
	 */
	FishInformation detailFishInfo;
	private static final String TYPE_FARMED = "farmed";
	private static final String TYPE_WILD = "wild";
	Context context;
	private static final String TAG = FishDetailsListAdapter.class
			.getSimpleName();
	RelativeLayout fishImgBg;
	/**
	 * Starts at -1 and is set to a group index when that group's view-more button is clicked.
	 */
	int prevGroupPoition = -1;
	/**
	 * Receives the Facebook share, share-tag and view-less events raised from the child panel.
	 */
	FishInformationDetailsFragment.GetFacebookClickCallback getFacebookClickCallback;
	boolean sumaryStatus;
	public GoogleAnalyticsTracker googleAnalyticsTracker;
	/**
	 * When navFrom equals "sushiaz" (ignoring case), share analytics use the sushi category and
	 * action instead of the seafood ones.
	 */
	String navFrom, selectedFishTitle;
	Bundle fishBundle;
	public interface ShowCertifiedImage {
		public void getCertifiedImage(Bitmap bitmap);
	}

	/**
	 * The context is cast to Activity for the analytics tracker, so anything other than an
	 * Activity throws ClassCastException here. selectedFishTitle is read on every group bind with
	 * contains(), so it must not be null.
	 */
	public FishDetailsListAdapter(Context context, int layout,
			List<FishInformation> fishInformationList,
			FishInformationDetailsFragment.GetFacebookClickCallback getFacebookClickCallback,String selectedFishTitle,String navFrom,Bundle fishBundle) {
		googleAnalyticsTracker = new GoogleAnalyticsTracker((Activity) context);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.fishInformationList = fishInformationList;
		this.getFacebookClickCallback = getFacebookClickCallback;
		sumaryStatus = false;
		this.navFrom = navFrom;
		this.fishBundle = fishBundle;
		this.selectedFishTitle = selectedFishTitle;
	}

	@Override
	public int getGroupCount() {
		return fishInformationList.size();
	}

	/**
	 * Every group has exactly one child, the detail panel built by getRealChildView.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public FishInformation getGroup(int groupPosition) {
		return fishInformationList.get(groupPosition);
	}

	/**
	 * Child content is read from the group's FishInformation, so no child object is returned.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * Every id is 0; hasStableIds returns false, so the list does not rely on these ids.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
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
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		try {
			// Recorded in the shared field first, because the rest of the method reads the row
			// only through detailFishInfo.
			detailFishInfo = fishInformationList.get(position);
			GroupViewHolder holder = null;
			// A view is inflated and its holder attached only once; recycled views reuse the
			// holder found through getTag.
			if (convertView == null) {
				holder = new GroupViewHolder();
				convertView = mInflater.inflate(
						R.layout.fish_details_list_row, null);
				holder.fromTextValue = (TextView) convertView
						.findViewById(R.id.fish_from_text_value);
				holder.methodCaughtValue = (TextView) convertView
						.findViewById(R.id.fish_method_text_value);
				holder.typeValue = (TextView) convertView
						.findViewById(R.id.fish_type_text_value);
				holder.colorChoice = (ImageView) convertView
						.findViewById(R.id.fish_color_bg);
				holder.certifiedImage = (ImageView) convertView
						.findViewById(R.id.fish_certified_bg);
				holder.downArrow = (ImageView) convertView
						.findViewById(R.id.fish_category_down_arrow);
				convertView.setTag(holder);

			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// For example, "Salmon, Farmed" gives typeInfo[1] = " Farmed", which becomes "FARMED"
			// after trimming. A title with no comma makes typeInfo[1] throw. The catch at the end
			// then skips the type, badge and padding steps for that row.
			typeInfo = detailFishInfo.getTitle().split(",");

			// When the location is null the text is not touched, so a recycled row keeps the text
			// it showed before.
			if (detailFishInfo.getLocation() != null) {
				holder.fromTextValue
						.setText(Html
								.fromHtml("<font color='#FFFFFF'><b> LOCATION: </b></font>"
										+ detailFishInfo.getLocation()
												.toUpperCase()));
			}
			if (detailFishInfo.getMethod() != null) {
				holder.methodCaughtValue
						.setText(Html
								.fromHtml("<font color='#FFFFFF'><b> METHOD: </b></font>"
										+ detailFishInfo.getMethod()
												.toUpperCase()));
			}
			if (detailFishInfo.getTitle() != null) {
				holder.typeValue
						.setText(Html
								.fromHtml("<font color='#FFFFFF'><b> TYPE: </b></font>"
										+ typeInfo[1].trim().toUpperCase()));
			}
			LinearLayout typeContainer = (LinearLayout) convertView
					.findViewById(R.id.type);
			// The type row is only shown for subtype listings whose type is neither wild nor farmed
			if (this.selectedFishTitle.contains(context
					.getString(R.string.choose_subtype))
					|| this.selectedFishTitle.contains(context
							.getString(R.string.see_all))
					|| this.selectedFishTitle.contains(context
							.getString(R.string.all_others))) {
				// With a subtype, see-all or all-others title, a type of "Wild" or "farmed"
				// (ignoring case) is hidden. Any other type, such as "Imported", stays visible.
				if (typeInfo[1].trim().equalsIgnoreCase(TYPE_WILD)
						|| typeInfo[1].trim().equalsIgnoreCase(TYPE_FARMED)) {
					typeContainer.setVisibility(View.GONE);
					holder.typeValue.setVisibility(View.GONE);
				} else {
					typeContainer.setVisibility(View.VISIBLE);
					holder.typeValue.setVisibility(View.VISIBLE);
				}
			} else {
				typeContainer.setVisibility(View.GONE);
				holder.typeValue.setVisibility(View.GONE);
			}
			
			// Overwritten on each bind, so after a bind it points at the background of the row
			// bound last.
			fishImgBg = (RelativeLayout) convertView
					.findViewById(R.id.fish_color_bg_layout);
			LinearLayout fish_color_img_bg = (LinearLayout) convertView
					.findViewById(R.id.fish_color_img_bg);
			LinearLayout fish_certified_img_bg = (LinearLayout) convertView
					.findViewById(R.id.fish_certified_img_bg);
			// colorId "1", "2" and "3" choose the best, good and avoid styling, and one further
			// value is handled below. For "1" and "2", a certified image URL replaces the colored
			// icon with the certified logo and background. A null or unlisted colorId leaves the
			// badge exactly as the recycled view had it.
			if (detailFishInfo.getColorId() != null
					&& detailFishInfo.getColorId().equals("1")) {
				if (detailFishInfo.getCertifiedImage() != null) {
					fish_color_img_bg.setVisibility(View.GONE);
					fish_certified_img_bg.setVisibility(View.VISIBLE);
					holder.certifiedImage.setVisibility(View.VISIBLE);
					holder.colorChoice.setVisibility(View.GONE);
					fishImgBg.setBackgroundResource(R.drawable.certified_bg);
					holder.certifiedImage.setTag(detailFishInfo
							.getCertifiedImage());
					// Starts an asynchronous download; the logo appears later, once the loader and
					// the scaling task finish.
					getFilteredFishDetailImage(
							detailFishInfo.getCertifiedImage(),
							holder.certifiedImage);
					
					// The arrow drawable shows whether the group is open; each badge style has its
					// own up and down pair.
					if (isExpanded) {
						holder.downArrow.setImageResource(R.drawable.certifed_up);
					} else {
						holder.downArrow.setImageResource(R.drawable.certifed_down);
					}
				} else {
					fish_certified_img_bg.setVisibility(View.GONE);
					holder.certifiedImage.setVisibility(View.GONE);
					fish_color_img_bg.setVisibility(View.VISIBLE);
					holder.colorChoice.setVisibility(View.VISIBLE);
					fishImgBg.setBackgroundResource(R.drawable.best_bg);
					holder.colorChoice
							.setImageResource(R.drawable.best_choice_icon);
					if (isExpanded) {
						holder.downArrow.setImageResource(R.drawable.ic_triangle_green);
					} else {
						holder.downArrow.setImageResource(R.drawable.green_arrow);
					}
				}
			} else if (detailFishInfo.getColorId() != null
					&& detailFishInfo.getColorId().equals("2")) {
				if (detailFishInfo.getCertifiedImage() != null) {
					fish_color_img_bg.setVisibility(View.GONE);
					fish_certified_img_bg.setVisibility(View.VISIBLE);
					holder.certifiedImage.setVisibility(View.VISIBLE);
					holder.colorChoice.setVisibility(View.GONE);
					fishImgBg.setBackgroundResource(R.drawable.certified_bg);
					holder.certifiedImage.setTag(detailFishInfo
							.getCertifiedImage());
					getFilteredFishDetailImage(
							detailFishInfo.getCertifiedImage(),
							holder.certifiedImage);
					if (isExpanded) {
						holder.downArrow.setImageResource(R.drawable.certifed_up);
					} else {
						holder.downArrow.setImageResource(R.drawable.certifed_down);
					}
				} else {
					fish_certified_img_bg.setVisibility(View.GONE);
					holder.certifiedImage.setVisibility(View.GONE);
					fish_color_img_bg.setVisibility(View.VISIBLE);
					holder.colorChoice.setVisibility(View.VISIBLE);
					fishImgBg.setBackgroundResource(R.drawable.good_bg);
					holder.colorChoice
							.setImageResource(R.drawable.good_alternative_icon);
					if (isExpanded) {
						holder.downArrow.setImageResource(R.drawable.ic_triangle_yellow);
					} else {
						holder.downArrow.setImageResource(R.drawable.yellow_arrow);
					}
				}
			} else if (detailFishInfo.getColorId() != null
					&& detailFishInfo.getColorId().equals("3")) {
				fish_certified_img_bg.setVisibility(View.GONE);
				holder.certifiedImage.setVisibility(View.GONE);
				fish_color_img_bg.setVisibility(View.VISIBLE);
				fishImgBg.setBackgroundResource(R.drawable.avoid_bg);
				holder.colorChoice.setVisibility(View.VISIBLE);
				holder.colorChoice.setImageResource(R.drawable.avoid_icon);
				if (isExpanded) {
					holder.downArrow.setImageResource(R.drawable.ic_triangle_red);
				} else {
					holder.downArrow.setImageResource(R.drawable.red_arrow);
				}
			} else if (detailFishInfo.getColorId() != null
					&& detailFishInfo.getColorId().equals("1755720830")) {
				if (detailFishInfo.getCertifiedImage() != null) {
					fish_color_img_bg.setVisibility(View.GONE);
					fish_certified_img_bg.setVisibility(View.VISIBLE);
					holder.certifiedImage.setVisibility(View.VISIBLE);
					holder.colorChoice.setVisibility(View.GONE);
					fishImgBg.setBackgroundResource(R.drawable.certified_bg);
					holder.certifiedImage.setTag(detailFishInfo
							.getCertifiedImage());
					getFilteredFishDetailImage(
							detailFishInfo.getCertifiedImage(),
							holder.certifiedImage);
					if (isExpanded) {
						holder.downArrow.setImageResource(R.drawable.certifed_up);
					} else {
						holder.downArrow.setImageResource(R.drawable.certifed_down);
					}
				}
			}
			sumaryStatus = true;
			// A collapsed row gets a 10px bottom gap from the next row. An expanded row gets no
			// padding, so its child panel sits directly under it.
			if (isExpanded) {
				convertView.setPadding(0, 0, 0, 0);
			} else {
				convertView.setPadding(0, 0, 0, 10);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public static class GroupViewHolder {
		TextView fromTextValue;
		TextView methodCaughtValue;
		TextView typeValue;
		ImageView colorChoice, certifiedImage, downArrow;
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
	 * Runs each time the single child of an expanded group is bound. It queries the conservation
	 * note for that group on every call, then fills the summary, consumer note and description
	 * sections and wires the buttons.
	 */
	@Override
	public View getRealChildView(final int groupPosition,
			final int childPosition, final boolean isLastChild,
			View convertView, ViewGroup parent) {
		try {
			FishInformation fishConservationNote = null;
			final ChildViewHolder childholder;
			if (convertView == null) {
				childholder = new ChildViewHolder();
				convertView = mInflater.inflate(
						R.layout.details_expanded_container, null);

				childholder.marketNames = (TextView) convertView
						.findViewById(R.id.details_marketnames_info);
				childholder.summaryViewMore = (TextView) convertView
						.findViewById(R.id.detail_summary_textview);
				childholder.detailsMarketnamesInfo = (TextView) convertView
						.findViewById(R.id.details_marketnames_info);
				childholder.consumerNote = (TextView) convertView
						.findViewById(R.id.detail_consumer_note_info);
				childholder.categoryDetail = (TextView) convertView
						.findViewById(R.id.detail_category_detail);
				childholder.view_more_button = (Button) convertView
						.findViewById(R.id.details_viewmore);
				childholder.view_less_button = (Button) convertView
						.findViewById(R.id.details_viewless);
				convertView.setTag(childholder);
			} else {
				childholder = (ChildViewHolder) convertView.getTag();
			}
			
			// Both branches collapse the summary to five lines with only view-more visible, so
			// every bind starts collapsed, even for the group last expanded.
			if(prevGroupPoition!=groupPosition)
			 {
			
			 childholder.summaryViewMore.setMaxLines(5);
			 childholder.view_more_button.setVisibility(View.VISIBLE);
			 childholder.view_less_button.setVisibility(View.GONE);
			 }
			 else
			 {
			
			 childholder.summaryViewMore.setMaxLines(5);
			 childholder.view_more_button.setVisibility(View.VISIBLE);
			 childholder.view_less_button.setVisibility(View.GONE);
			 }
			 
		
			 
			childholder.summaryViewMore.setTag(Integer
					.valueOf(groupPosition));

			childholder.detailsMarketnamesInfo
					.setText(getGroup(groupPosition).getMarketNames());
			Log.d(TAG,"getRealChildView========"+getGroup(groupPosition).getMarketNames());
			// The conservation note is looked up by the group's object id. Only the first match is
			// used; an empty result leaves fishConservationNote null, which hides the summary,
			// consumer note and description.
			List<FishInformation> fishConservationNoteDetails = FishFactoryNew
					.getFishConservationNoteDetails(context,
							getGroup(groupPosition).getObjectId());

			if (fishConservationNoteDetails.size() >= 1) {
				fishConservationNote = fishConservationNoteDetails.get(0);
			}
			if (fishConservationNote != null
					&& fishConservationNote.getFishInformationDetail()
							.getConservationNote().getSummary() != null) {

				convertView.findViewById(R.id.summary_title).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.summary_divider).setVisibility(
						View.VISIBLE);
				childholder.summaryViewMore.setText(Html
						.fromHtml(fishConservationNote
								.getFishInformationDetail()
								.getConservationNote().getSummary()));
				// The listeners are set again on each bind and capture this holder and
				// groupPosition, so a recycled view's buttons act on the group it now shows.
				childholder.view_more_button
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								childholder.summaryViewMore
										.setMaxLines(Integer.MAX_VALUE);
								childholder.view_more_button
										.setVisibility(View.GONE);
								childholder.view_less_button
										.setVisibility(View.VISIBLE);
								prevGroupPoition = groupPosition;
							}
						});
				childholder.view_less_button
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								childholder.summaryViewMore.setMaxLines(5);
								childholder.view_more_button
										.setVisibility(View.VISIBLE);
								childholder.view_less_button
										.setVisibility(View.GONE);
								childholder.view_more_button.setFocusable(true);
								// Tells the host which group's summary was collapsed.
								getFacebookClickCallback
										.getViewLessClick(groupPosition);
							}
						});

			} else {
				// The text is cleared so that a recycled view does not show another group's
				// summary under hidden headers.
				childholder.summaryViewMore.setText("");
				convertView.findViewById(R.id.summary_title).setVisibility(
						View.GONE);
				childholder.view_less_button.setVisibility(View.GONE);
				childholder.view_more_button.setVisibility(View.GONE);
				convertView.findViewById(R.id.summary_divider).setVisibility(
						View.GONE);
			}

			// Set on every bind so the share button always refers to the current groupPosition.
			convertView.findViewById(R.id.details_share_this_seafood_btn)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The host is told which group is being shared before the chooser
							// dialog opens.
							getFacebookClickCallback.getShareClickTag(
									groupPosition,
									fishInformationList.get(groupPosition));
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
									context);
							dialogBuilder.setTitle("Share via");

							dialogBuilder
									.setSingleChoiceItems(
											R.array.fish_details_share, -1,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int item) {
													// For example, with navFrom "sushiaz" each choice
													// logs category "sushi_detail_" plus the title after
													// GAUtils.replaceSpace, with action "share_sushi".
													// The label names the channel used.
													String eventCategory = "seafood_detail_";
													String eventAction = "share_seafood";
													if (navFrom != null
															&& navFrom
																	.equalsIgnoreCase("sushiaz"))
													{   eventCategory = "sushi_detail_";
														eventAction = "share_sushi";
													}
													// Indices follow the order of
													// R.array.fish_details_share: 0 Facebook, 1 Twitter,
													// 2 email, 3 text message. Any other index only
													// dismisses the dialog.
													if (item == 0) {
														shareWithFacebook(fishInformationList
																.get(groupPosition));
														googleAnalyticsTracker
																.trackEvent(
																		eventCategory
																				+ GAUtils
																						.replaceSpace(fishInformationList
																								.get(groupPosition)
																								.getTitle()),
																		eventAction,
																		"facebook_share");
													} else if (item == 1) {
														shareWithTwitter(fishInformationList
																.get(groupPosition));
														googleAnalyticsTracker
																.trackEvent(
																		eventCategory
																				+ GAUtils
																						.replaceSpace(fishInformationList
																								.get(groupPosition)
																								.getTitle()),
																		eventAction,
																		"twitter_share");
													} else if (item == 2) {
														ShareUtils
																.shareViaEmail(
																		fishInformationList
																				.get(groupPosition),
																		context);
														googleAnalyticsTracker
																.trackEvent(
																		eventCategory
																				+ GAUtils
																						.replaceSpace(fishInformationList
																								.get(groupPosition)
																								.getTitle()),
																		eventAction,
																		"email_share");
													} else if (item == 3) {
														ShareUtils
																.shareViaText(
																		fishInformationList
																				.get(groupPosition),
																		context);
														googleAnalyticsTracker
																.trackEvent(
																		eventCategory
																				+ GAUtils
																						.replaceSpace(fishInformationList
																								.get(groupPosition)
																								.getTitle()),
																		eventAction,
																		"sms_share");
													}
													// Dismissed after any choice, so picking an item
													// acts once and closes the chooser.
													dialog.dismiss();
												}
											});

							dialogBuilder
									.setNegativeButton(
											"Cancel",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});

							AlertDialog alert = dialogBuilder.create();
							alert.setCancelable(true);
							alert.show();
						}
					});

			// The consumer-note title, divider and text are shown only when the note is not the
			// empty string; otherwise all three are hidden together.
			if (fishConservationNote != null
					&& !fishConservationNote.getFishInformationDetail()
							.getConservationNote().getConsumerNote()
							.equals("")) {
				convertView.findViewById(R.id.consumer_note_title)
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.consumer_note_divider)
						.setVisibility(View.VISIBLE);
				childholder.consumerNote.setVisibility(View.VISIBLE);
				childholder.consumerNote
						.setText(Html
								.fromHtml(fishConservationNote
										.getFishInformationDetail()
										.getConservationNote()
										.getConsumerNote()));
			} else {
				convertView.findViewById(R.id.consumer_note_title)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.consumer_note_divider)
						.setVisibility(View.GONE);
				childholder.consumerNote.setVisibility(View.GONE);
			}

			// The description follows the same rule: non-empty text shows the divider and text,
			// anything else hides both.
			if (fishConservationNote != null
					&& !fishConservationNote.getFishInformationDetail()
							.getConservationNote().getDescription().equals("")) {
				convertView.findViewById(R.id.category_divider).setVisibility(
						View.VISIBLE);
				childholder.categoryDetail.setVisibility(View.VISIBLE);
				childholder.categoryDetail.setText(Html
						.fromHtml(fishConservationNote
								.getFishInformationDetail()
								.getConservationNote().getDescription()));
			} else {
				convertView.findViewById(R.id.category_divider).setVisibility(
						View.GONE);
				childholder.categoryDetail.setVisibility(View.GONE);
			}

			// Each group has one child, so this is true on every call and the panel always gets a
			// 10px bottom gap.
			if (isLastChild) {
				convertView.setPadding(0, 0, 0, 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public static class ChildViewHolder {
		TextView marketNames;
		TextView summaryViewMore;
		TextView detailsMarketnamesInfo;
		TextView consumerNote;
		TextView categoryDetail;
		TextView fishingMethod;

		TextView summaryViewLess;
		LinearLayout details_viewmore_button_layout;
		LinearLayout details_viewless_button_layout;

		Button view_more_button;
		Button view_less_button;
	}

	/**
	 * Appends a size request to the logo URL based on the screen density, then loads it. For
	 * example, 240 dpi asks for 75x75, 320 for 100x100, 480 for 130x130, 560 for 145x145, and 640
	 * or above for 150x150. A null URL does nothing.
	 */
	private void getFilteredFishDetailImage(String imageUrls,
			final ImageView certifiedLogo) {
		if (imageUrls != null) {
			try {

				int displayDPI = context.getResources().getDisplayMetrics().densityDpi;
				Log.d(TAG, "displayDPI======" + displayDPI);
				if (displayDPI < 320) {
					imageUrls = imageUrls + "?mw=75&mh=75"; // specify
															// resize parameters
				} else if (displayDPI >= 320 && displayDPI < 480) {
					imageUrls = imageUrls + "?mw=100&mh=100"; // specify
																// resize
																// parameters
				} else if (displayDPI >= 480 && displayDPI < 560) {
					imageUrls = imageUrls + "?mw=130&mh=130"; // specify
																// resize
																// parameters
				} else if (displayDPI >= 560 && displayDPI < 640) {
					imageUrls = imageUrls + "?mw=145&mh=145"; // specify
																// resize
																// parameters
				} else if (displayDPI == 640) {
					imageUrls = imageUrls + "?mw=150&mh=150"; // specify
																// resize
																// parameters
				} else if (displayDPI > 640) {
					imageUrls = imageUrls + "?mw=150&mh=150"; // specify
																// resize
																// parameters
				} else {
					imageUrls = imageUrls + "?mw=100&mh=100"; // specify
																// resize
																// parameters
				}

				Log.d(TAG, "imageUrls======" + displayDPI + "===" + imageUrls);

				// Initialized on every call, before start() is used.
				ImageLoader.initialize(context);
				final String imageUrl = imageUrls;
				ImageLoader.start(imageUrl, new ImageLoaderHandler(
						certifiedLogo, imageUrl) {
					@Override
					protected boolean handleImageLoaded(Bitmap bitmap,
							Message msg) {
						try {
							new ImageLoaderAsyncTask().execute(new Payload(
									certifiedLogo, bitmap));
						} catch (Exception e) {
						}
						return true;
					}
				});
			} catch (Exception e) {
				Log.d(TAG, "Invalid URL image name: " + imageUrls);
			}
		}
	}

	/**
	 * Child panels cannot be selected as list items; their buttons handle their own clicks.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Builds the share copy from a string resource filled with the group title. The copy and the
	 * share URL go into the tweet intent URL as "text=<copy> <url>", and an ACTION_VIEW intent is
	 * started for whatever app handles it.
	 */
	private void shareWithTwitter(FishInformation fishInformation) {
		String genericCopy = String.format(
				context.getString(R.string.share_recommendation),
				fishInformation.getGroupTitle());
		String shortenUrl = fishInformation.getShareUrl();
		String testTweetURL = "https://twitter.com/intent/tweet?text=%s %s";

		Intent shareIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format(testTweetURL, (genericCopy), shortenUrl)));
		context.startActivity(shareIntent);
	}

	/**
	 * Facebook sharing is left entirely to the host callback, which receives the listing.
	 */
	private void shareWithFacebook(FishInformation fishInformation) {
		getFacebookClickCallback.getFacebookClickCallBack(fishInformation);
	}

	// Scales the loaded certified logo by 1.5 off the UI thread
	private class ImageLoaderAsyncTask extends
			AsyncTask<Payload, Object, Payload> {
		/**
		 * For example, a 100x100 bitmap becomes 150x150, and 75x75 becomes 112x112 because the int
		 * cast truncates 112.5. Any exception leaves result null, and the payload is returned
		 * anyway.
		 */
		@Override
		protected Payload doInBackground(Payload... params) {
			try {

				final Bitmap bitmapOrg = params[0].bitmap;

				Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg,
						(int) (bitmapOrg.getWidth() * 1.5),
						(int) (bitmapOrg.getHeight() * 1.5), true);

				params[0].result = resizedBitmap;
			} catch (Exception e) {
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(Payload result) {
			try {
				if (result.result != null) {
					result.imageView.setImageBitmap(result.result);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Carries the target view, the downloaded bitmap and its scaled copy from doInBackground to
	 * onPostExecute.
	 */
	private class Payload {
		Bitmap bitmap;
		Bitmap result;
		ImageView imageView;

		public Payload(ImageView imageView, Bitmap bitmap) {
			this.imageView = imageView;
			this.bitmap = bitmap;
		}
	}

}
