package com.bytedance.tools.util;

import com.bytedance.tools.model.RitInfo;

import java.util.Collections;
import java.util.List;

public class RitSortUtil {

    /**
     * Puts the rits with info first; the sort is stable, so otherwise the given order stays.
     */
    public static void sort(List<RitInfo> ritInfoList) {
        Collections.sort(ritInfoList, (left, right) -> Boolean.compare(left.info == null, right.info == null));
    }

}
