// Stand-in for the Facebook SDK's ShareContent: the base of shareable content.
package com.facebook.share.model;

public abstract class ShareContent {

	ShareContent() {
	}
}
