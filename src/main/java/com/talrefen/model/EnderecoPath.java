/*
 * Holds one process-wide path string in a static field, null until set.
 */
package com.talrefen.model;

public class EnderecoPath {
    private static String path = null;

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        EnderecoPath.path = path;
    }
}
