package com.qc.student.enums;

/**
 * 课程列表条目的显示样式
 */
public enum CourseState {
    /**
     * Carries no code; reordering the constants changes their ordinal() values.
     */
    HOME, MINE, STUDENT, DETAIL
}
