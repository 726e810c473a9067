package telrofen.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Settings shared by the whole library. The formats are created on each call, since the format
 * classes are not thread safe.
 */
public class Global
{
    /**
     * Public, static and not final, so any code can replace the name for the whole program.
     */
    public static String APP_NAME = "Telrofen";

    public static SimpleDateFormat FORMAT_DATE()
    {
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    public static DecimalFormat FORMAT_NUMBER()
    {
        // In a locale that groups with commas, 1234.567 is shown as "1,234.57".
        return new DecimalFormat("#,##0.##");
    }
}
