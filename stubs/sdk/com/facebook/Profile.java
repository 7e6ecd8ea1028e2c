// Stand-in for the Facebook SDK's Profile: nobody is signed in, so there is no current profile.
package com.facebook;

public final class Profile {

	private Profile() {
	}

	public static Profile getCurrentProfile() {
		return null;
	}
}
