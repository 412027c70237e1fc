package com.lantavo.dalvitra.utils;

import org.json.JSONArray;

import java.util.Collection;

public class CollectionUtils2 {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * Index of the first element equal to value, or -1.
     */
    public static <T> int indexOf(T[] array, T value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null ? value == null : array[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
