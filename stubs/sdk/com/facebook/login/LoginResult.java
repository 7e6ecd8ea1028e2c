// Stand-in for the Facebook SDK's LoginResult: never produced, as nobody can sign in.
package com.facebook.login;

public final class LoginResult {

	private LoginResult() {
	}
}
