/*
 * Conversions between numbers and their texts. All texts use two decimals and a dot, whatever the
 * locale, so what is written is read back equal.
 */
package sk.quadedex.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.NumberFormatter;

public class Convertor {

    public static final DecimalFormat decFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public static final NumberFormatter decFormatter = new NumberFormatter(decFormat);

    public static String formatDoubleToString(double value) {
        return decFormat.format(value);
    }

    public static Double stringToDouble(String value) throws ParseException {
        return Double.valueOf(decFormat.parse(value.trim()).doubleValue());
    }
}
