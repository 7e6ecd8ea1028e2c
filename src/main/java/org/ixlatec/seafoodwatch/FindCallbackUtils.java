/*
 * Container for a callback interface that asks for a partner's info to be shared on Facebook,
 * keyed by that partner's uid.
 */
package org.ixlatec.seafoodwatch;

public class FindCallbackUtils {

	public interface GetFacebookClickCallback {
		public void sharePartnerInfoOnFacebook(String partnerUid);
	}

}
