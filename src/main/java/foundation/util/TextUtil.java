/*
 * Masks bank card numbers down to their last four characters.
 */
package foundation.util;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 银行卡号只显示后四位，如 "**** **** **** 1234"
     */
    public static String hideBankCard4(String cardNo) {
        if (StringUtil.isEmpty(cardNo)) {
            return "";
        }
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        // The prefix is fixed whatever the length, e.g. "123456789" gives "**** **** **** 6789".
        return "**** **** **** " + getLastFour(cardNo);
    }

    /**
     * 卡号后四位（尾号）
     */
    public static String getLastFour(String cardNo) {
        if (StringUtil.isEmpty(cardNo)) {
            return "";
        }
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }
}
