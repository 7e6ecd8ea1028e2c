// Stand-in for Google Play services' analytics Tracker: sends nothing; keeps every hit it is
// sent (with the current screen name as "&cd", as the real tracker adds it) so a run can read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker() {
	}

	public synchronized void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		hit.putAll(params);
		hits.add(hit);
	}

	/** Not in the real API: the hits sent so far, oldest first. */
	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}
