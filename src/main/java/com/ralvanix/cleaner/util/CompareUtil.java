/*
 * Three-way comparison of two longs that returns -1, 0 or 1, for use in comparators.
 */
package com.ralvanix.cleaner.util;

public class CompareUtil {

    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

}
