/*
 * Holds the app's custom maps permission name as a string constant.
 */
package com.talrefen.eyesonthecity;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.talrefen.eyesonthecity.permission.MAPS_RECEIVE";
    }
}
