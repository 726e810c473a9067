package telrofen.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil
{
    /**
     * Reads up to and including the terminator. At the end of the stream the bytes read so far
     * are returned without a terminator, or null when there are none.
     */
    public static byte[] getDataTerminatedBySymbolOrReachEOF(InputStream is, byte[] btTerminator) throws IOException
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int iByte;
        while ((iByte = is.read()) >= 0)
        {
            os.write(iByte);
            // The check starts once enough bytes are buffered. Each check copies the buffer. With
            // a terminator of {13, 10}, the input "ab\r\nc" returns the four bytes "ab\r\n".
            if (os.size() >= btTerminator.length && endsWith(os.toByteArray(), btTerminator))
                return os.toByteArray();
        }
        if (os.size() == 0)
            return null;
        return os.toByteArray();
    }

    /**
     * Expects btData to be at least as long as btEnd, which the caller checks.
     */
    private static boolean endsWith(byte[] btData, byte[] btEnd)
    {
        for (int i = 1; i <= btEnd.length; i++)
            if (btData[btData.length - i] != btEnd[btEnd.length - i])
                return false;
        return true;
    }
}
