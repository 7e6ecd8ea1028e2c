/*
 * Holds string constants for analytics tracking: rating and share-channel names at the top level,
 * plus nested interfaces of page paths and of event category, action and label strings. There are
 * no methods or state, and every field is a compile-time constant that callers read directly.
 * Several values repeat across groups, and values ending in an underscore or slash are shaped as
 * prefixes for the caller to extend.
 */
package org.ixlatec.seafoodwatch.analytics;

/**
 * Fields declared inside the nested interfaces are public, static and final whether or not those
 * modifiers are written.
 */
public class GAConstants {

	/**
	 * These three capitalized strings appear again as PageId.FISH_RECOMMENDATIONS_*_COUNT_CLICK,
	 * so either constant yields identical text.
	 */
	public static final String BEST = "Best";
	public static final String GOOD = "Good";
	public static final String AVOID = "Avoid";
	public static final String REPORT = "report";

	/**
	 * Lower-case channel names; EventLabel holds the longer matching forms such as
	 * "facebook_share".
	 */
	public static final String FACEBOOK = "facebook";
	public static final String TWITTER = "twitter";
	public static final String EMAIL = "email";
	public static final String SMS = "sms";

	/**
	 * Mostly slash-led screen paths, but "Results", "NoResults" and "details" carry no slash and
	 * read as fragments rather than full paths.
	 */
	public interface PageId {
		public static final String HOME = "/home";
		public static final String SUSHI = "/sushi";
		public static final String SEAFOOD = "/seafood";
		public static final String ABOUT_SEAFOOD_WATCH = "/about_seafood_watch";
		public static final String WHATS_NEW = "/whats_new";
		public static final String GLOSSARY = "/glossary";
		public static final String SHARE_THIS_APP = "/share_this_app";
		public static final String SEND_FEEDBACK = "/send_feedback";
		public static final String ADD_SUSTAINABLE_SEAFOOD = "/add_sustainable_seafood";
		public static final String ABOUT_SUSTAINABILITY = "/about_sustainability";
		/**
		 * Ends with a slash, unlike SOMETHING_FISHY_SEAFOOD_REPORTS, so appended text starts a new
		 * segment; appending "12" gives "/somethingfishy/locationdetails/12".
		 */
		public static final String SOMETHING_FISHY_LOC_DETAILS = "/somethingfishy/locationdetails/";
		public static final String SOMETHING_FISHY_SEAFOOD_REPORTS = "/somethingfishy/seafoodreports";

		public static final String FISH_RECOMMENDATIONS_BEST_COUNT_CLICK = "Best";
		public static final String FISH_RECOMMENDATIONS_GOOD_COUNT_CLICK = "Good";
		public static final String FISH_RECOMMENDATIONS_AVOID_COUNT_CLICK = "Avoid";

		public static final String FISH_INFO_MORE_INFO_LINK = "/Visit_Seafoodwatch.org";
		public static final String FISH_INFO_FACEBOOK_LINK = "/SeafoodWatch_Facebook";
		public static final String FISH_INFO_TWITTER_LINK = "/SeafoodWatch_Twitter";
		public static final String FISH_INFO_PRIVACY_POLICY_LINK = "/Privacy_Policy";
		public static final String FISH_INFO_TERMS_OF_USE_LINK = "/Terms_of_Use";

		public static final String FIND_SUSTAINABLE_SEAFOOD = "/find_sustainable_seafood";
		public static final String FIND_SUSTAINABLE_SEAFOOD_NEAR_YOU = "/find_seafood_near_you";
		public static final String FIND_SUSTAINABLE_SEAFOOD_NEAR_YOU_RESULTS = "Results";
		public static final String SEARCH_RESULTS = "/search/results";
		public static final String SEARCH = "/search";
		public static final String FIND_SUSTAINABLE_SEAFOOD_NEAR_YOU_NO_RESULTS = "NoResults";
		public static final String FIND_SUSTAINABLE_SEAFOOD_NEAR_YOU_DETAILS = "details";
	}

	/**
	 * Categories mix slash-led paths with plain words; several are full paths whose last segment
	 * equals the EventAction of the same name, as FIND_NEAR_YOU_INFO_ICON ends in "info_button".
	 */
	public interface EventCategory {
		public static final String FIND_SUSTAINABLE = "find_sustainable";
		public static final String FIND_NEAR_YOU = "/find_seafood_near_you/";
		public static final String FIND_NEAR_YOU_INFO_ICON = "/find_seafood_near_you/results/info_button";
		public static final String SHARE_APP = "share_app";
		public static final String FIND_NEAR_YOU_VIEW_AS_MAP = "/find_seafood_near_you/view_as_map/";
		public static final String BECOME_SEAFOOD_WATCH_PARTNER = "find_seafood_near_you/No_Results/Become_a_Seafood_Watch_Partner";
		public static final String FILTER_BY_BUSINESS_PARTNERS = "/find_seafood_near_you/results/fliter_by_Business_Partner";
		public static final String FILTER_BY_RESTAURANT_PARTNERS = "/find_seafood_near_you/results/fliter_by_Restaurant_Partner";
		/**
		 * Appended text is joined by the trailing underscore: "sushi_detail_" plus "tuna" gives
		 * "sushi_detail_tuna".
		 */
		public static final String SUSHI_DETAIL_ = "sushi_detail_";
		public static final String SEAFOOD_DETAIL_ = "seafood_detail_";

	}

	/**
	 * CALL and FIND_NEAR_YOU_VIEW_CALL are both "call", and DIRECTIONS and
	 * FIND_NEAR_YOU_VIEW_DIRECTIONS are both "directions", so the recorded action alone cannot
	 * tell which constant was used.
	 */
	public interface EventAction {
		public static final String CALL = "call";
		public static final String DIRECTIONS = "directions";
		public static final String SHARE_THIS_APP = "share_this_app";
		public static final String LOCATION_DETAILS = "location_details";
		public static final String SHARE_SUSHI = "share_sushi";
		public static final String SHARE_SEAFOOD = "share_seafood";
		public static final String ADD_SEAFOOD = "add_seafood";
		public static final String SEAFOOD_REPORTS = "seafood_reports";
		public static final String BECOME_SEAFOOD_WATCH_PARTNER = "Become_a_Seafood_Watch_Partner";
		public static final String FILTER_BY_BUSINESS_PARTNERS = "fliter_by_Business_Partner";
		public static final String FILTER_BY_RESTAURANT_PARTNERS = "fliter_by_Restaurant_Partner";
		public static final String FIND_NEAR_YOU_VIEW_CALL = "call";
		public static final String FIND_NEAR_YOU_VIEW_AS_MAP = "view_as_map";
		public static final String FIND_NEAR_YOU_VIEW_DIRECTIONS = "directions";
		public static final String FIND_NEAR_YOU_VIEW_SHARE = "share";
		public static final String FIND_NEAR_YOU_INFO_ICON = "info_button";
	}

	/**
	 * Most labels end in an underscore and act as prefixes; CALL_ and FIND_NEAR_YOU_VIEW_CALL
	 * share the text "call_".
	 */
	public interface EventLabel {
		public static final String CALL_ = "call_";
		public static final String FIND_NEAR_YOU_VIEW_AS_MAP = "view_as_map_";
		public static final String FIND_NEAR_YOU_VIEW_CALL = "call_";
		public static final String FIND_NEAR_YOU_VIEW_DIRECTIONS = "directions_";
		public static final String FIND_NEAR_YOU_VIEW_SHARE = "share_";
		public static final String DIRECTIONS_TO_ = "directions_to_";
		public static final String EMAIL_SHARE = "email_share";
		public static final String FACEBOOK_SHARE = "facebook_share";
		public static final String TWITTER_SHARE = "twitter_share";
		public static final String SMS_SHARE = "sms_share";
		public static final String SHARE_THIS_APP_ = "share_this_app_";
		public static final String REPORT_LOCATION_DETAILS_ = "report_location_details_";
		public static final String ADD_SEAFOOD_ = "add_seafood_";
		/**
		 * The last four labels repeat the EventAction strings of the same names exactly, with no
		 * trailing underscore.
		 */
		public static final String BECOME_SEAFOOD_WATCH_PARTNER = "Become_a_Seafood_Watch_Partner";
		public static final String FIND_NEAR_YOU_INFO_ICON = "info_button";
		public static final String FILTER_BY_BUSINESS_PARTNERS = "fliter_by_Business_Partner";
		public static final String FILTER_BY_RESTAURANT_PARTNERS = "fliter_by_Restaurant_Partner";

	}

}
