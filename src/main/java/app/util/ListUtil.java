/*
 * True only for a non-null list with at least one element.
 */
package app.util;

import java.util.List;

public class ListUtil {
    public static <T> boolean isNotEmpty(List<T> list) {
        return list != null && list.size() >0;
    }
}
