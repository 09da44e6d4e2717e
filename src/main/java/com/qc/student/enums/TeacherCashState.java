package com.qc.student.enums;

/**
 * 老师预约列表的类型(请求不区分类型)
 */
public enum TeacherCashState {
}
