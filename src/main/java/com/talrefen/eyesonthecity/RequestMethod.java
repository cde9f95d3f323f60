package com.talrefen.eyesonthecity;

/**
 * HTTP methods RestClient can send.
 */
public enum RequestMethod {
	GET
}
