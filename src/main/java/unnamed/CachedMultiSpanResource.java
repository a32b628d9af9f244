/*
 * Makes a resource's bytes available as a ZipFile by copying them once into a session temp file
 * and reopening that file on every later openZipFile call. In multispan mode the bytes come from a
 * SpannedInputStream over the inherited name and media. In wrapped mode they come from the given
 * FileActionResource's own stream. openStream2 picks the source, extractToTempFile does the copy,
 * and cachedFile is the shared state that limits the copy to the first successful call.
 */
package unnamed;

import com.zerog.ia.installer.context.FileActionResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class CachedMultiSpanResource extends MultiSpanResource {
  // Cache file is the file that we keep around in case we're being asked to
  // deliver data more than once from the same resource.
  private File cachedFile = null;

  // Support for NON MultiSpanResources
  private FileActionResource sourceResource = null;
  private boolean multiSpan = true;

  public CachedMultiSpanResource(String n, long s, MediaIds m)
      throws IOException {
    super(n, s, m);
  }

  // Constructor for supporting non-multispan resources
  public CachedMultiSpanResource(FileActionResource resource) {
    // Marks the wrapped mode, in which getSize throws and openStream2 reads from sourceResource.
    multiSpan = false;
    sourceResource = resource;
  }

  public long getSize() {
    if (multiSpan) {
      return super.getSize();
    } else {
      throw new RuntimeException("Should not be called on NON multispan RandomAccess");
    }
  }

  // Extract to the cached file if needed, then open it
  public ZipFile openZipFile()
      throws IOException {
    if (cachedFile == null) {
      cachedFile = extractToTempFile();
      // extractToTempFile reports any copy failure as null; turning it into an IOException here
      // leaves cachedFile null, so the next call tries the copy again.
      if (cachedFile == null) {
        throw new IOException("Could not extract resource to a temporary file");
      }
      Assert.assertTrue(cachedFile.exists());
    }

    return new ZipFile(cachedFile);
  }

  private java.io.File extractToTempFile() {
    File tempFile = null;
    InputStream in = null;
    try {
      tempFile = ZeroGTempDir.getSessionTempDir().createFreeTempFile(super.name);

      in = openStream2();

      FileStream os = FileStreamFactory.getInstance().createStream(tempFile.getAbsolutePath());
      os.setProgressEnabled(false);
      os.writeStream(in, false);

      Assert.assertTrue(tempFile.exists());
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    } catch (GenericFileRecoveryException ex) {
      ex.printStackTrace();
      return null;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException ioe) {
      }
    }
    return tempFile;
  }

  private InputStream openStream2()
      throws IOException {
    if (multiSpan) {
      return new SpannedInputStream(super.name, super.source);
    } else {
      return sourceResource.openStream();
    }
  }


}
