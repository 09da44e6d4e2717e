package com.qc.student.enums;

/**
 * 提现记录状态
 */
public enum CashState {
    /**
     * Codes 1 to 3 are sent as the cash list path segment.
     */
    待审核(1), 审核成功(2), 审核失败(3);

    private int code;

    CashState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
