package com.qc.student.enums;

/**
 * 用户身份 0未选择 1学生 2老师, ADD/TOGGLE 为选择身份页面的模式(添加/切换)
 */
public enum UserIdentify {
    /**
     * ADD and TOGGLE, codes 3 and 4, are page modes rather than stored identities.
     */
    UNKNOW(0), STUDENT(1), TEACHER(2), ADD(3), TOGGLE(4);

    private int code;

    UserIdentify(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
