/*
 * Builds mutable ArrayList copies of lists and arrays.
 */
package foundation.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 集合工具
 */
public class ArrayUtils {

    /**
     * 复制列表
     */
    public static <T> ArrayList<T> getCloneList(List<T> list) {
        // Shallow copy: a new list holding the same element references.
        return new ArrayList<>(list);
    }

    public static List<String> getStringList(String[] array) {
        // Arrays.asList returns a fixed-size list, so it is wrapped to allow adding and removing.
        return new ArrayList<>(Arrays.asList(array));
    }
}
