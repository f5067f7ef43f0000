package com.telmevel.tools.util;

import java.util.Arrays;

public class ArrayUtil {

    /**
     * get extremum (sorts the given array in place)
     *
     * @param arr
     * @return {min, max}, or {-1, -1} when there is no data
     */
    public static int[] getExtremum(int[] arr) {
        if (arr != null && arr.length > 0) {
            Arrays.sort(arr);
            return new int[]{
                    arr[0],
                    arr[arr.length - 1]
            };
        }
        return new int[]{-1, -1};
    }
}
