package com.qc.student.enums;

/**
 * 消息类型 系统公告:公告 系统通知:用户自己的消息
 */
public enum MessageType {
    /**
     * Carries no code; name() returns the Chinese constant name itself.
     */
    系统公告, 系统通知
}
