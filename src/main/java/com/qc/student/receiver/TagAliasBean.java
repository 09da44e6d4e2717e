package com.qc.student.receiver;

/**
 * 极光推送 别名/标签 操作参数
 */
public class TagAliasBean {
    /** action 2 设置别名 3 删除别名 */
    public int action;
    /**
     * Read only for ACTION_SET; deleting an alias does not use it.
     */
    public String alias;
    public boolean isAliasAction;
}
