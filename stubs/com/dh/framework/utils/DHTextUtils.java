/*
 * Stand-in for the DH union-SDK host, which no registry serves: its text helpers.
 */
package com.dh.framework.utils;

import java.math.BigDecimal;

public final class DHTextUtils {

    private DHTextUtils() {
    }

    /** A price in fen as yuan text without trailing zeros: 600 -> "6", 650 -> "6.5", 1 -> "0.01". */
    public static String priceFenToYuan(int fen) {
        BigDecimal yuan = BigDecimal.valueOf(fen, 2).stripTrailingZeros();
        return yuan.toPlainString();
    }
}
