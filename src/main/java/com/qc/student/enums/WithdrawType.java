package com.qc.student.enums;

/**
 * 提现页面的类型
 */
public enum WithdrawType {
    /**
     * A single constant that carries no code.
     */
    WITHDRAW
}
