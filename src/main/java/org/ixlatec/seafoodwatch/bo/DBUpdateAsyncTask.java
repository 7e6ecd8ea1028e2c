package org.ixlatec.seafoodwatch.bo;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ixlatec.seafoodwatch.HomeFragment;
import org.ixlatec.seafoodwatch.HomeScreen;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.factory.UpgradableDatabaseFactory;
import org.ixlatec.seafoodwatch.data.model.Version;
import org.ixlatec.seafoodwatch.util.Constants;

/**
 * Runs a database upgrade off the UI thread. The type decides the script: an incremental update
 * from the stored version stamp, or the full script for the app version. The callback is notified
 * either way.
 */
public class DBUpdateAsyncTask extends AsyncTask<String, Object, String> {

    private Context context;
    private String type;

    HomeFragment.DBUpdateCallback dbUpdateCallback;
    boolean status;
    boolean dbCallStatus;

    public DBUpdateAsyncTask(Context context, HomeFragment.DBUpdateCallback dbUpdateCallback, String type, boolean status, boolean dbCallStatus) {
        this.context = context;
        this.dbUpdateCallback = dbUpdateCallback;
        this.type = type;
        this.status = status;
        this.dbCallStatus = dbCallStatus;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String updateScript;
            // Needs at least one argument; the first is the application version suffix and is also
            // the task's result.
            String sCurrentVersion = "2." + strings[0];
            if (this.type.equalsIgnoreCase(Constants.UPDATE_DB)) {
                Version version = FishFactoryNew.retrieveDBVersion(this.context);
                String dateInString = version.getVersion();
                // Converts the stored stamp from the compact yyyyMMdd'T'HHmmss form to the
                // ISO-like form with separators and a trailing Z.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                Date date;
                String formattedDate = "";
                try {
                    date = formatter.parse(dateInString);
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    formattedDate = formatter1.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Uri.encode escapes the colons in the timestamp before it goes into the URL
                // template.
                updateScript = UpgradableDatabaseFactory.retrieveDBUpdateScript(
                        String.format(this.context.getString(R.string.update_db_api_url), Uri.encode(formattedDate), version.getHash()));
            } else {
                updateScript = UpgradableDatabaseFactory.retrieveTotalDBScript(sCurrentVersion, context.getString(R.string.total_db_api_url));
            }
            // Uses the application context so the access layer does not hold onto the caller's
            // context.
            SQLiteDatabaseAccessLayer<HomeScreen> db = new SQLiteDatabaseAccessLayer<HomeScreen>(this.context.getApplicationContext(), false);
            db.upgradeDatabase(updateScript, this.context.getString(R.string.update_script_delimiter));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(DBUpdateAsyncTask.class.toString(), "DBUpdateAsyncTask - doInBackground()::" + e.getMessage());
        }

        return strings[0];
    }

    @Override
    protected void onPostExecute(String applicationVersionId) {

        if (this.context != null) {
            // Set to true whether or not the upgrade succeeded; status is passed through
            // unchanged.
            dbCallStatus = true;
            if (dbUpdateCallback != null) {
                dbUpdateCallback.handler(status, dbCallStatus); //callback
            }
        }
    }
}
