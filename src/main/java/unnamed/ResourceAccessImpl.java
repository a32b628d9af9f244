/*
 * Gives custom code class-path resources, a temporary directory, and a way to copy a URL's content
 * into a temp file. Each instance numbers its saved files from 0 and copies through one 32 KB
 * buffer allocated in the constructor.
 */
package unnamed;

import com.zerog.ia.api.pub.ResourceAccess;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Looks the name up on the system class path; if nothing is found, retries once with the name
 * passed through Platform.getRuntimePath. Returns null when both lookups fail.
 */
public class ResourceAccessImpl
    implements ResourceAccess
{

    public ResourceAccessImpl()
    {
        fileCounter = 0;
        buf = new byte[0x8000];
    }

    public URL getResource(String name)
    {
        getClass().getClassLoader();
        URL url = ClassLoader.getSystemResource(name);
        if (url == null)
            url = ClassLoader.getSystemResource(Platform.getRuntimePath(name, null));
        return url;
    }

    public File getTempDirectory()
        throws IOException
    {
        return ZeroGTempDir.createDefaultTempDir();
    }

    /**
     * A null URL is rejected with an IOException. Content goes to savedURL.N in the directory
     * getTempDirectory returns, N being this instance's counter, so the first call writes
     * savedURL.0 and the second savedURL.1; a File for the absolute path is returned.
     */
    public File saveURLContentToFile(URL url)
        throws IOException
    {
        if (url == null)
            throw new IOException("url == null");
        InputStream urlIn = url.openStream();
        PlatformFile outFile = new PlatformFile(getTempDirectory(), (new StringBuffer()).append("savedURL.").append(fileCounter++).toString());
        OutputStream outStream = new BufferedOutputStream(new FileOutputStream(outFile), 0x8000);
        Platform.copyStream(urlIn, outStream, buf);
        urlIn.close();
        outStream.flush();
        outStream.close();
        return new File(outFile.getAbsolutePath());
    }

    private int fileCounter;
    private final byte buf[];
}
