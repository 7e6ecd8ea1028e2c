/*
 * Static helpers that build Android intents for sharing, either the app itself or a restaurant or
 * seafood recommendation, by email, text message or a Twitter tweet link. Email variants send
 * ACTION_SEND with a fixed subject. Text variants send ACTION_VIEW with the messaging MIME type
 * and an "sms_body" extra. Tweet variants open a tweet-intent web URL with ACTION_VIEW. Message
 * copy comes from string resources, formatted with a title or taken from FishInformation. Only the
 * text-message helpers catch a failed launch and show a toast; the others let the exception reach
 * the caller.
 */
package org.ixlatec.seafoodwatch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.Toast;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.FishInformation;

public class ShareUtils {
  static Activity mCtx;

  public static final String TAG = ShareUtils.class.getName();
  public boolean isFirst = true;

  /**
   * Method to share the app via an email application Intent
   * 
   * @param ctx
   */
  public static void shareViaEmail(Context ctx) {
    // ACTION_SEND with a text/plain type is offered to any installed app that accepts shared text,
    // so the user picks the client.
    Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("text/plain");
    i.putExtra(android.content.Intent.EXTRA_SUBJECT,
        "Coral Cove Institute's Ocean Picks App");
    i.putExtra(
        android.content.Intent.EXTRA_TEXT,
        "Find sustainable seafood and sushi around you "
            + "with the Coral Cove Institute's Ocean Picks mobile app. http://www.oceanpicks.example/seafood-recommendations/our-app");
    // startActivity throws ActivityNotFoundException when nothing handles the intent, and it is
    // not caught here.
    ctx.startActivity(i);
  }

  /**
   * Method to share the restaurant details.
   * 
   * @param ctx
   * @param businessPartnerTitle
   */
  public static void shareBusinessPartnerDataViaEmail(Context ctx,
      String businessPartnerTitle) {
    // The resource string is used as a String.format pattern with the title as its only argument,
    // so any specifier in it must accept a String.
    String extraText = String.format(
        ctx.getString(R.string.find_seafood_eemail_share_copy),
        businessPartnerTitle);

    Log.d("ShareUtils", "extraText=======" + extraText);
    Intent i = new Intent(android.content.Intent.ACTION_SEND);
    i.setType("text/html");
    i.putExtra(android.content.Intent.EXTRA_SUBJECT,
        "Coral Cove Institute's Ocean Picks App");

    // The type is text/html and the extra is the Spanned result of Html.fromHtml, so markup in the
    // formatted copy arrives as styled text, not as literal tags.
    i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(extraText));

    ctx.startActivity(i);
  }

  /**
   * Method to create the Intent to share the app via text message
   * 
   * @param ctx
   */
  public static void shareViaText(Context ctx) {

    final String bodyText = "Find sustainable seafood and sushi around you "
        + "with the Coral Cove Institute's Ocean Picks mobile app. http://www.oceanpicks.example/seafood-recommendations/our-app";
    try {
      // ACTION_VIEW with the messaging MIME type opens the messaging app, and the "sms_body" extra
      // pre-fills the draft; if no app matches, the catch below shows a toast.
      Intent smsIntent = new Intent(Intent.ACTION_VIEW);
      smsIntent.setType("vnd.android-dir/mms-sms");
      smsIntent.putExtra("sms_body", bodyText);
      ctx.startActivity(smsIntent);

    } catch (Exception e) {
      Toast.makeText(ctx, "Messaging application not installed.",
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Method for the twitter to share the values
   * 
   * @param context
   * @param businessPartnerTitle
   */
  public static void shareBusinessPartnerDataViaTwitter(Context context,
      String businessPartnerTitle) {
    String genericCopy = String.format(
        context.getString(R.string.find_seafood_share_copy),
        businessPartnerTitle);
    // Formatting with no arguments still processes escapes in the resource, so "%%" becomes "%".
    String shortenUrl = String.format(context
        .getString(R.string.find_seafood_share_url));

    // The first %s is the formatted copy and the second is the URL, joined by a space; the whole
    // string is parsed as a URI and opened by whatever handles the link.
    final String TWEET_URL = "https://twitter.com/intent/tweet?text=%s %s";
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse(String.format(TWEET_URL, genericCopy, shortenUrl)));

    context.startActivity(intent);
  }

  /**
   * metthod to share the restuarent details
   * 
   * @param ctx
   * @param businessPartnerText
   */
  public static void shareBusinessPartnerDataViaText(Context ctx,
      String businessPartnerText) {
    try {
      // The body is the formatted copy, a space, then the share URL resource.
      String bodyText = String.format(
          ctx.getString(R.string.find_seafood_share_copy), businessPartnerText)
          + " " + ctx.getString(R.string.find_seafood_share_url);

      Intent smsIntent = new Intent(Intent.ACTION_VIEW);
      smsIntent.setType("vnd.android-dir/mms-sms");
      smsIntent.putExtra("sms_body", bodyText);
      ctx.startActivity(smsIntent);

    } catch (Exception e) {
      Toast.makeText(ctx, "Messaging application not installed.",
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * method to share the text via twitter application.
   * 
   * @param ctx
   */
  public static void shareViaTwitter(Context ctx) {
    String sTweetUrl = "https://twitter.com/intent/tweet?url=%s&text=%s";
    // Argument order matches the pattern: the app URL fills url= and the share text fills text=.
    sTweetUrl = String.format(sTweetUrl, ctx.getString(R.string.sfw_app_url),
        ctx.getString(R.string.share_app_twitter));
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sTweetUrl));
    ctx.startActivity(intent);
  }

/**
 * Overload for one fish group: the body is the recommendation copy formatted with the group title,
 * a space, then the item's share URL.
 */
public static void shareViaEmail(FishInformation fishInformation,
	        Context context) {
	// Prepare the message before sending it via email.
	    String genericCopy = String.format(
	        context.getString(R.string.share_recommendation),
	        fishInformation.getGroupTitle());
	    Intent i = new Intent(android.content.Intent.ACTION_SEND);
	    i.setType("text/plain");
	    i.putExtra(android.content.Intent.EXTRA_SUBJECT,
	        "Coral Cove Institute's Ocean Picks App");

	    i.putExtra(android.content.Intent.EXTRA_TEXT, genericCopy + " "
        + fishInformation.getShareUrl());

	    context.startActivity(i);
}

public static void shareViaText(FishInformation fishInformation,
        Context context) {
    try {
    	   String genericCopy = String.format(
    		         context.getString(R.string.share_recommendation),
    		         fishInformation.getGroupTitle());

        String.format(
            context.getString(R.string.share_recommendation_link),
            fishInformation.getObjectId());

      Intent smsIntent = new Intent(Intent.ACTION_VIEW);
      smsIntent.setType("vnd.android-dir/mms-sms");
      // The SMS body is built the same way as the email body in the overload above.
      smsIntent.putExtra("sms_body", genericCopy + " " + fishInformation.getShareUrl());
      context.startActivity(smsIntent);

    } catch (Exception e) {
      Toast.makeText(context, "Messaging application not installed.", Toast.LENGTH_SHORT).show();
    }
}

}
