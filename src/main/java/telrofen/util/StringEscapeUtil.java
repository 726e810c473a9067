/*
 * Passes Java-style escaping and unescaping of strings straight to Apache Commons Text's
 * StringEscapeUtils.
 */
package telrofen.util;

import org.apache.commons.text.StringEscapeUtils;

public class StringEscapeUtil
{
    public static String escapeJava(String str)
    {
        return StringEscapeUtils.escapeJava(str);
    }

    public static String unescapeJava(String str)
    {
        return StringEscapeUtils.unescapeJava(str);
    }
}
