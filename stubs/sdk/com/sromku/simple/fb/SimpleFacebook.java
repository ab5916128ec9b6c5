/*
 * Stand-in for Simple Facebook (1.x API) over the Facebook sign-in: signed out, so login reports
 * onFail, unless a test has signed a profile in with signIn; then login reports onLogin and
 * getProfile delivers that profile.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;

public class SimpleFacebook {

	public interface OnLoginListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();

		void onLogin();

		void onNotAcceptingPermissions();
	}

	public interface OnProfileRequestListener {
		void onThinking();

		void onException(Throwable throwable);

		void onFail(String reason);

		void onComplete(Profile profile);
	}

	private static final SimpleFacebook INSTANCE = new SimpleFacebook();
	private static final String NOT_LOGGED_IN = "You are not logged in";

	private static Profile signedIn;

	/**
	 * For tests: signs this profile in (null signs out).
	 */
	public static void signIn(Profile profile) {
		signedIn = profile;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		return INSTANCE;
	}

	public boolean isLogin() {
		return signedIn != null;
	}

	public void login(OnLoginListener listener) {
		if (signedIn != null) {
			listener.onLogin();
		} else {
			listener.onFail(NOT_LOGGED_IN);
		}
	}

	public void getProfile(OnProfileRequestListener listener) {
		if (signedIn != null) {
			listener.onComplete(signedIn);
		} else {
			listener.onFail(NOT_LOGGED_IN);
		}
	}

	public void getProfile(Properties properties, OnProfileRequestListener listener) {
		getProfile(listener);
	}

	/**
	 * Nothing to finish: no Facebook screen is ever opened.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
