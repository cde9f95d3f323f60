/*
 * Shares two address constants: a full base address and its host alone.
 */
package com.talrefen.utils;

public class Constantes {
    public final static String URL = "https://app-server.example/";
    public static final String URL2 = "app-server.example";
}
