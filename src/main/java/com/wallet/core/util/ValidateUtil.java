package com.wallet.core.util;

import java.util.List;

/**
 * 校验工具类
 */
public class ValidateUtil {
    /**
     * 验证集合是否为空/null
     *
     * @param list 集合
     * @param <E>  泛型
     * @return true 为空, false 非空
     */
    public static <E> boolean isEmptyOrNull(List<E> list) {
        // A null list counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }
}
