/*
 * Declares an empty class with no fields or methods.
 */
package com.telmevel.tools.util;

public class AdmobUtil {
}
