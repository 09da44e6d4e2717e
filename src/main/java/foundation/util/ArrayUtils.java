package foundation.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 集合工具
 */
public class ArrayUtils {

    /**
     * 复制列表，传入 null 时返回 null
     */
    public static <T> ArrayList<T> getCloneList(List<T> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(list);
    }

    public static List<String> getStringList(String[] array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }
}
