/*
 * Shared constants: a response cache name and its 8 MiB size (8 * 1024 * 1024 = 8388608 bytes),
 * plus a mutable debug flag.
 */
package com.pelvania;

public class Config {
    public final static String RESPONSE_CACHE = "responsecache";
    public final static int RESPONSE_CACHE_SIZE = 8 * 1024 * 1024;
    public static boolean DEBUG = true;
}
