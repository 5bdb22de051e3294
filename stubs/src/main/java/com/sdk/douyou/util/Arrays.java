package com.sdk.douyou.util;

/**
 * Stand-in for the host game SDK's array helper (not rebuilt).
 */
public class Arrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
