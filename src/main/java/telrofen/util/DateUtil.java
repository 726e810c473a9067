package telrofen.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    /**
     * Parses the whole text strictly with the pattern; null when it does not parse.
     */
    public static Date toDate(String strText, String strPattern)
    {
        SimpleDateFormat fmt = new SimpleDateFormat(strPattern);
        // Non-lenient, so impossible dates such as "31/02/2020" under "dd/MM/yyyy" give null
        // instead of rolling over.
        fmt.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date dt = fmt.parse(strText, pos);
        // The whole text must be consumed, so "01/02/2020x" gives null rather than a date.
        if (pos.getIndex() != strText.length())
            return null;
        return dt;
    }

    public static boolean isDate(String strText, String strPattern)
    {
        return toDate(strText, strPattern) != null;
    }
}
