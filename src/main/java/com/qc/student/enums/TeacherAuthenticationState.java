package com.qc.student.enums;

/**
 * 老师认证状态(user/getTeacherCheckState)
 */
public enum TeacherAuthenticationState {
    /**
     * Codes start at 1, so each code is its ordinal() plus one.
     */
    审核中(1), 审核通过(2), 审核失败(3);

    private int code;

    TeacherAuthenticationState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
