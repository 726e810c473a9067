/*
 * Checks and converts number text, either by a plain integer pattern test or by strict parsing
 * with a DecimalFormat pattern that must consume the whole trimmed text.
 */
package telrofen.util;

import java.text.DecimalFormat;
import java.text.ParsePosition;

public class NumberUtil
{
    /**
     * True for a decimal integer such as "49" or "-3".
     */
    public static boolean isNumber(String strText)
    {
        return strText != null && strText.matches("-?[0-9]+");
    }

    public static boolean isNumber(String strText, String strFormat)
    {
        return parse(strText, strFormat) != null;
    }

    /**
     * Throws NumberFormatException when the whole text does not parse with the format.
     */
    public static double toNumber(String strText, String strFormat)
    {
        Number num = parse(strText, strFormat);
        if (num == null)
            throw new NumberFormatException("Value (" + strText + ") does not match the number format " + strFormat);
        return num.doubleValue();
    }

    private static Number parse(String strText, String strFormat)
    {
        ParsePosition pos = new ParsePosition(0);
        Number num = new DecimalFormat(strFormat).parse(strText.trim(), pos);
        // Parsing stops at the first character it cannot use, e.g. "12x" with "#,##0" gives 12 at
        // index 2, short of 3, so null.
        if (pos.getIndex() != strText.trim().length())
            return null;
        return num;
    }
}
