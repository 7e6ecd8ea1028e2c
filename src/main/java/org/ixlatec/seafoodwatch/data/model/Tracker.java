package org.ixlatec.seafoodwatch.data.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * One analytics event: a screen, an action and optional JSON data. GUID and SESSION_ID are static,
 * so every Tracker in the process shares them.
 */
public class Tracker {

    private static final int RANDOM_ID_LENGTH = 7;

    /**
     * The identifier of the user's device (the Android ID).
     */
    private static String GUID = null;

    /**
     * A per session unique identifier, to help group events when analyzing
     * the data. Each session ID begins with the number of microseconds since
     * January 1, 1970, and concludes with a random numeric string.
     */
    private static String SESSION_ID = null;

    /**
     * Logged screen should be a descriptor of the event that is being logged
     */
    private String screen;

    /**
     * The action being done on said screen.
     */
    private String action;


    private String additionalDataJSON;

    private Context context;

    public Tracker(String myScreen, String myAction, Context myContext) {
        this.context = myContext;

        // The first Tracker sets both ids and later ones reuse them. The GUID lookup needs this
        // context.
        generateGuidIfNull();
        generateSessionIdIfNull();

        // myScreen may name a string resource. getIdentifier returns 0 when there is none, and
        // then the raw name is used.
        int id = myContext.getResources().getIdentifier(myScreen, "string", myContext.getPackageName());
        if (id > 0) {
            try {
                screen = myContext.getString(id);
            } catch (Exception e) {
                screen = myScreen;
            }
        } else {
            screen = myScreen;
        }

        action = myAction;
    }

    private void generateGuidIfNull() {
        if (GUID == null) {
            GUID = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    private void generateSessionIdIfNull() {
        if (SESSION_ID == null) {
            SESSION_ID = generateSessionID();
        }
    }

    public String getGuid() {
        return GUID;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAdditionalDataJSON() {
        return additionalDataJSON;
    }

    public void setAdditionalDataJSON(String jsonData) {
        this.additionalDataJSON = jsonData;
    }


    /*
        Helper methods
     */

    private static String generateSessionID() {
        // Milliseconds times 1000 gives a microsecond-scale value whose last three digits are
        // always zero. For example, 1700000000123 ms becomes "1700000000123000", and seven random
        // digits are appended.
        String timeStamp = String.valueOf(System.currentTimeMillis() * 1000l);
        String randomString = generateNRandomString(RANDOM_ID_LENGTH);
        return String.format("%s%s", timeStamp, randomString);
    }

    private static String generateNRandomString(int n) {
        StringBuilder randomString = new StringBuilder(n);
        for (int x=0; x < n; x++) {
            // Each position is one digit from 0 to 9, and leading zeros are kept.
            randomString.append(String.format("%d", new SecureRandom().nextInt(10)));
        }
        return randomString.toString();
    }

    /**
     * Gets the application version name. If this method fails it will return a
     * default VERSION_NAME
     *
     * @return the version name
     */
    public String getVersionName() {
        // This value is returned if the package lookup throws.
        String VERSION_NAME="3.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            VERSION_NAME = pInfo.versionName;
        } catch (Exception e) {

        }
        return VERSION_NAME;
    }

}
