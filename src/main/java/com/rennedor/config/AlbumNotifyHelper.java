/*
 * Holds only a log tag string and has no methods.
 */
package com.rennedor.config;

public class AlbumNotifyHelper {
    public static final String TAG = "AlbumNotifyHelper";
}
