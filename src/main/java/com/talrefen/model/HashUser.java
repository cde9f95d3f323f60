/*
 * Keeps an email and a hash in static fields, so one shared pair exists per process; email starts
 * null.
 */
package com.talrefen.model;

public class HashUser {
    private static String email = null;
    private static String hash;

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        HashUser.email = email;
    }

    public static String getHash() {
        return hash;
    }

    public static void setHash(String hash) {
        HashUser.hash = hash;
    }
}
