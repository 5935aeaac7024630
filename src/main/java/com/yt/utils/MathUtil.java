package com.yt.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic on doubles (no binary rounding error, e.g. 0.3 - 0.1 = 0.2). */
public final class MathUtil {
    private MathUtil() {
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mult(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
