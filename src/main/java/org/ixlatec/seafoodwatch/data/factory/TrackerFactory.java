/*
 * Sends a screen-view log request whose query carries the tracker's guid, session id, screen name
 * and URL-encoded client-version JSON.
 */
package org.ixlatec.seafoodwatch.data.factory;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;

import org.ixlatec.seafoodwatch.data.model.Tracker;
import org.ixlatec.seafoodwatch.data.model.json.VersionJSON;

public class TrackerFactory extends BaseWebServiceFactory {

	public static void track(Tracker tracker) {
		final String url = "http://www.portal-host.example/AquariumLibraryWeb/ui/service/iPhoneLog.aspx?guid=%s&sessionId=%s&screen=%s&action=view&additionalClientData=%s";
		String result = "";
		try {
			Type type = new TypeToken<VersionJSON>(){}.getType();
			VersionJSON versionJSON = new VersionJSON();
			versionJSON.setClientVersion(tracker.getVersionName());
			result = toJson(versionJSON, type);
			// Encoding keeps the JSON's quotes and braces from breaking the query string.
			result = URLEncoder.encode(result, "UTF-8");
		}
		catch (Exception e) {
			try {
				// If building or encoding the version JSON fails, a fixed JSON payload is encoded
				// and sent instead.
				result = "{\"clientVer\":\"3.0\",\"os\":\"android\",\"ver\":\"unknown\"}";
				result = URLEncoder.encode(result, "UTF-8");
			}
			catch (Exception e1) {
				
			}
		}

		// Every "Screen" substring is dropped, so "SearchScreen" is sent as "Search".
		responseFromURLString(String.format(url, tracker.getGuid(), tracker.getSessionId(), tracker.getScreen().replaceAll("Screen", ""), result));
	}

}
