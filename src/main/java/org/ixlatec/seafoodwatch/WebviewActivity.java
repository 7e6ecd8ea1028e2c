/*
 * Hosts one WebViewFragment that fills the content area and passes the intent's "target" extra to
 * it as its argument.
 */
package org.ixlatec.seafoodwatch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class WebviewActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Skips adding a second fragment when one is already present, for example one restored
		// from saved state.
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
			WebViewFragment webViewFrgmt = new WebViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("target",getIntent().getStringExtra("target"));
			webViewFrgmt.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content , webViewFrgmt).commit();
		}
	}
}
