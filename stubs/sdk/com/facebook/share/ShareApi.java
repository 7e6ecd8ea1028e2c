// Stand-in for the Facebook SDK's ShareApi: nothing can be posted without a sign-in, so the share
// ends at once with the callback's onCancel().
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public final class ShareApi {

	private ShareApi() {
	}

	public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}
