/*
 * Joins strings with the separator between each pair and returns "" for an empty iterable; for
 * example ["a","b","c"] with ", " gives "a, b, c".
 */
package com.velmerel.football.Utils;

import java.util.Iterator;

public abstract class StringUtils {
    public static String join(String separator, Iterable<String> values){
        Iterator<String> it = values.iterator();
        if (it.hasNext()) {
            StringBuilder sb = new StringBuilder(it.next());
            while (it.hasNext()) {
                sb.append(separator);
                sb.append(it.next());
            }
            return sb.toString();
        }
        return "";
    }
}
