/* Stand-in for MobTools (not served): reads the mobile network codes and the current GSM cell from TelephonyManager. */
package com.mob.tools.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public class DeviceHelper {

    private final TelephonyManager telephony;

    private DeviceHelper(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static DeviceHelper getInstance(Context context) {
        return new DeviceHelper(context);
    }

    /** 网络运营商代码前 3 位，取不到为 "" */
    public String getMCC() {
        String operator = networkOperator();
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** 网络运营商代码 3 位以后，取不到为 "" */
    public String getMNC() {
        String operator = networkOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** 取不到为 -1 */
    public int getCellLac() {
        GsmCellLocation cell = gsmCell();
        return cell == null ? -1 : cell.getLac();
    }

    /** 取不到为 -1 */
    public int getCellId() {
        GsmCellLocation cell = gsmCell();
        return cell == null ? -1 : cell.getCid();
    }

    private String networkOperator() {
        String operator = telephony.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    private GsmCellLocation gsmCell() {
        try {
            CellLocation location = telephony.getCellLocation();
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
