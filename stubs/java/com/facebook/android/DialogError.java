/*
 * Stand-in for the Facebook SDK's DialogError. The stand-in Facebook never raises it.
 */
package com.facebook.android;

public class DialogError extends Exception {
}
