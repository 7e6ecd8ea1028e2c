// Stand-in for the Facebook SDK's FacebookCallback: the callback interface of sign-in and sharing.
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
