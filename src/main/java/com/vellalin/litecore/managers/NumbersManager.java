/*
 * Rounding, percent formatting and chance helpers.
 */
package com.vellalin.litecore.managers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class NumbersManager {
    /**
     * BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 rounded to 2
     * signs gives 2.68.
     */
    public static double roundDouble(double value, int signs) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(signs, RoundingMode.HALF_UP).doubleValue();
    }

    public static String floatToPercent(float number) {
        return String.valueOf(number * 100);
    }

    /**
     * Drops a trailing ".0": 0.5 gives "50", and 0.125 gives "12.5".
     */
    public static String doubleToPercent(double number) {
        return String.valueOf(number * 100).endsWith(".0") ? String.valueOf(number * 100).replace(".0", "") :
                String.valueOf(number * 100);
    }

    /**
     * chance is a percentage: 25 passes when a draw in [0,100) is at most 25, about one time in
     * four. A chance of 100 or more always passes.
     */
    public static boolean coinFlip(double chance) {
        return new Random().nextDouble() * 100 <= chance;
    }

    public static boolean isInt(double number) {
        return number == (int) number;
    }

    /**
     * 3.0 gives "3", while 3.5 gives "3.5".
     */
    public static String getDoubleOrInt(double number) {
        return isInt(number) ? String.valueOf((int) number) : String.valueOf(number);
    }
}
