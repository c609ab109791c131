package com.drarirel.tools;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean StringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The number in str, or def when str is null or not a whole number.
     */
    public static int StringToInt(String str, int def) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long StringToLong(String str, long def) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
