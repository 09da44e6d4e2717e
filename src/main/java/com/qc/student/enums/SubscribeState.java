package com.qc.student.enums;

/**
 * 预约相关页面的显示模式
 */
public enum SubscribeState {
    /**
     * Carries no code; reordering the constants changes their ordinal() values.
     */
    HOME, DETAIL, SUBSCRIBE, WAIT_REFUND
}
