package com.qc.student.enums;

/**
 * 订单状态(order/getMyCourses/{state})
 */
public enum SubscribeStatus {
    /**
     * The codes are not contiguous: 3, 7 and 8 have no constant.
     */
    待支付(0), 已支付(1), 上课中(2), 已完成(4), 退款中(5), 已退款(6), 已评价(9);

    private int code;

    SubscribeStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
