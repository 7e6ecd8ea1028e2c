package org.ixlatec.seafoodwatch.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.ixlatec.seafoodwatch.Application;

/**
 * This is a common utility class for Tracking Google Analytics and Social. Screen, Event ad social tracking are
 * implemented.
 *
 */
public class GoogleAnalyticsTracker {

    Tracker tracker;

    public GoogleAnalyticsTracker(Activity context) {

        tracker = ((Application) context.getApplication()).getTracker(Application.TrackerName.APP_TRACKER);

    }

    /**
     * @param gaCatagory eventCategory
     * @param gaAction   eventAction
     * @param gaLabel    eventLabel
     */
    public void trackEvent(final String gaCatagory, final String gaAction, final String gaLabel) {

        tracker.send(new HitBuilders.EventBuilder().setCategory(gaCatagory).setAction(gaAction).setLabel(gaLabel)
                .build());

    }

    /**
     * track screen
     * @param screen Screenname
     */
    public void trackScreen(final String screen) {
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Track social events.
     * @param socialNetwork
     * @param socialAction
     * @param socialTarget
     */
    public void trackSocial(String socialNetwork, String socialAction, String socialTarget) {

        tracker.send(new HitBuilders.SocialBuilder().setNetwork(socialNetwork).setAction(socialAction)
                .setTarget(socialTarget).build());
    }

    public void trackCustomMetrics(String key, int metricsValue) {
        tracker.send(new HitBuilders.AppViewBuilder().setCustomMetric(1, metricsValue).build());
    }

    public void trackCustomDimension(String key) {
        tracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, key).build());
    }

}
