// Stand-in for the Facebook SDK's LoginButton: a plain Button that registers its callback; as
// sign-in is not rebuilt, a click ends the login at once with the callback's onCancel().
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

	private FacebookCallback<LoginResult> callback;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (callback != null) {
			callback.onCancel();
			return true;
		}
		return handled;
	}
}
