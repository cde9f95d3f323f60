/*
 * Stand-in for the Facebook SDK's Facebook class, a sign-in service that cannot be had here: no
 * session is ever valid, and authorize and dialog answer through the listener's error callback.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	static final String UNAVAILABLE = "Facebook não está disponível neste aparelho.";

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return false;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onFacebookError(new FacebookError(UNAVAILABLE));
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onFacebookError(new FacebookError(UNAVAILABLE));
	}
}
