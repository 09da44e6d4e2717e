/*
 * Static format checks for mobile numbers and bank card numbers, using regular expressions and a
 * digit checksum.
 */
package foundation.helper;

/**
 * 常用格式校验
 */
public class RegularHelper {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 银行卡号：15-19 位数字，通过 Luhn 校验
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Walks from the last digit and doubles every second digit from the right, taking 9 off
        // any result above 9, so 7 becomes 14 and then 5; the card passes when the total is a
        // multiple of 10.
        for (int i = cardId.length() - 1; i >= 0; i--) {
            int digit = cardId.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
