package com.rennedor.nativelibs;

/**
 * State of the device's stream, reset when the device is lost.
 */
public class StreamSelf {
    public static int version = 0;
    public static int index = 0;
}
