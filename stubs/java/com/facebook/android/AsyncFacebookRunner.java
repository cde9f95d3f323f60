/*
 * Stand-in for the Facebook SDK's AsyncFacebookRunner: with no session, every request answers
 * through the listener's error callback.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	/**
	 * Unlike the SDK's background Graph request, this reports onFacebookError immediately, on the
	 * calling thread.
	 */
	public void request(String graphPath, RequestListener listener) {
		listener.onFacebookError(new FacebookError(Facebook.UNAVAILABLE), null);
	}

	public void request(String graphPath, Bundle parameters, Facebook.DialogListener listener) {
		listener.onFacebookError(new FacebookError(Facebook.UNAVAILABLE));
	}
}
