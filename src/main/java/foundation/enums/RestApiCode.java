/*
 * Maps integer result codes from the server API to three outcomes, with createCode as the lookup
 * from a raw code.
 */
package foundation.enums;

/**
 * 接口返回码
 */
public enum RestApiCode {
    /** 成功 */
    RestApi_OK(200),
    /** 登录信息过期 */
    RestApi_TokenExpired(600),
    /** 其他失败 */
    RestApi_Failure(-1);

    private final int code;

    RestApiCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RestApiCode createCode(int code) {
        switch (code) {
            case 200:
                return RestApi_OK;
            case 600:
                return RestApi_TokenExpired;
            default:
                // Any other value, such as 500 or -1, becomes RestApi_Failure, so the lookup never
                // returns null.
                return RestApi_Failure;
        }
    }
}
