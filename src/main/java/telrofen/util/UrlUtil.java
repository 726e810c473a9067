package telrofen.util;

import java.io.File;
import java.net.URL;

public class UrlUtil
{
    /**
     * The URL of a file at that path, else of the class-path resource of that name, else null.
     */
    public static URL getFileUrl(String strPath) throws Exception
    {
        File file = new File(strPath);
        // A directory is not a file, so a directory path falls through to the class-path lookup.
        if (file.isFile())
            return file.toURI().toURL();
        // Returns null when the context class loader has no such resource.
        return Thread.currentThread().getContextClassLoader().getResource(strPath);
    }
}
