/*
 * Stand-in for the Facebook SDK's FacebookError (Facebook sign-in cannot be had here).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
