package com.bytedance.tools.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

}
