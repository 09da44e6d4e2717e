package com.qc.student.enums;

/**
 * 支付方式
 */
public enum PayType {
    /**
     * Use getCode() for the values 1 and 2, not ordinal().
     */
    WXPAY(1), ALIPAY(2);

    private int code;

    PayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
