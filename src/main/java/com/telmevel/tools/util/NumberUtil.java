/*
 * Reports whether a number is above zero by comparing its doubleValue; null gives false.
 */
package com.telmevel.tools.util;

public class NumberUtil {

    public static boolean biggerThanZero(Number number) {
        return number != null && number.doubleValue() > 0;
    }
}
