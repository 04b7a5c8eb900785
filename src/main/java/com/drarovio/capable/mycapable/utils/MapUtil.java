package com.drarovio.capable.mycapable.utils;

import java.util.Map;

/**
 * Puts a value into a request map, leaving out null values.
 */
public class MapUtil {

    public static void add(Map<String, String> map, String key, String value) {
        if (map == null || key == null || value == null) {
            return;
        }
        map.put(key, value);
    }
}
