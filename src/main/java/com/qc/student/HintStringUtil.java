/*
 * Turns a rebate rate string into a subsidy hint: "0.15" gives 15, then 100 − 15 = 85, shown as
 * 85%; an empty rate gives 100%.
 */
package com.qc.student;

import foundation.util.StringUtil;

public class HintStringUtil {
    public static String getHintString(String rebateRate) {
        float rate;
        if (StringUtil.isEmpty(rebateRate)) {
            rate = Float.parseFloat("0") * 100;
        } else {
            rate = Float.parseFloat(rebateRate) * 100;
        }

        // The cast truncates, so 0.155 gives 15 rather than 16; a non-numeric rate makes
        // parseFloat throw.
        int robateRateInt = (int) rate;

        int teacterScale = 100 - robateRateInt;
        return String.format("推广期间学生约课享受%s%s的平台补贴", teacterScale, "%");
    }
}
