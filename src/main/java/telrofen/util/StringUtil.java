/*
 * Small string helpers: literal replacement, splitting a separated list into trimmed parts (as a
 * Vector or an array, with comma as the default separator), a text default for null values and
 * date formatting with a pattern.
 */
package telrofen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtil
{
    /**
     * Replaces every occurrence of strFind literally, not as a regular expression.
     */
    public static String replaceAll(String strText, String strFind, String strReplace)
    {
        return strText.replace(strFind, strReplace);
    }

    public static String[] toStringArray(String strList)
    {
        return toStringArray(strList, ",");
    }

    public static String[] toStringArray(String strText, String strSeparator)
    {
        Vector vt = toStringVector(strText, strSeparator);
        // Sizing the array to the Vector lets toArray fill that array instead of allocating
        // another one.
        return (String[])vt.toArray(new String[vt.size()]);
    }

    public static Vector toStringVector(String strList)
    {
        return toStringVector(strList, ",");
    }

    /**
     * Splits at each separator and trims the parts; an empty or null text gives an empty Vector.
     */
    public static Vector toStringVector(String strText, String strSeparator)
    {
        Vector vt = new Vector();
        // A blank text gives no parts at all rather than one empty part.
        if (strText == null || strText.trim().equals(""))
            return vt;
        int iStart = 0;
        int iIndex;
        // Each separator ends a part. For example, "a, b,,c" with "," gives "a", "b", "" and "c".
        while ((iIndex = strText.indexOf(strSeparator, iStart)) >= 0)
        {
            vt.addElement(strText.substring(iStart, iIndex).trim());
            // Stepping past the whole separator lets separators longer than one character work.
            iStart = iIndex + strSeparator.length();
        }
        // The text after the last separator is always added, so a trailing separator yields an
        // empty last part.
        vt.addElement(strText.substring(iStart).trim());
        return vt;
    }

    public static String nvl(Object objValue, String strIfNull)
    {
        if (objValue == null)
            return strIfNull;
        return objValue.toString();
    }

    public static String format(Date dt, String strPattern)
    {
        // A new formatter is built on each call from the given pattern.
        return new SimpleDateFormat(strPattern).format(dt);
    }
}
