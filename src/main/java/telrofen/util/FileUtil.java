package telrofen.util;

import java.io.Closeable;

public class FileUtil
{
    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void safeClose(Closeable stream)
    {
        // Any Exception from close is swallowed, including runtime ones.
        try
        {
            if (stream != null)
                stream.close();
        }
        catch (Exception e)
        {
        }
    }
}
