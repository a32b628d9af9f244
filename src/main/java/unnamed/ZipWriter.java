/*
 * Wraps a ZipCreator so that each write, span write, zip merge, close and compression change runs
 * synchronized on this writer, so calls from several threads take turns. The span methods hand the
 * creator's CopyResult back to the caller.
 */
package unnamed;

import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipWriter
{
  private ZipCreator creator;

  public ZipWriter(ZipCreator creator)
    throws FileNotFoundException
  {
    this.creator = creator;
  }

  public synchronized void setCompressed(boolean compressed) {
    // Writes the creator's public compressed field directly, under the same lock as the writes.
    this.creator.compressed = compressed;
  }

  public File getFile() {
    // Not synchronized; it reads the creator's file field.
    return this.creator.file;
  }

  public synchronized void close() throws IOException
  {
    this.creator.finish();
  }

  public synchronized void write(ZipEntryRecord entry)
    throws ZipException, IOException
  {
    this.creator.addEntry(entry);
  }

  /**
   * Writes part of an entry within the start and end limits, and returns a CopyResult.
   */
  public synchronized CopyResult writeSpan(ZipEntryRecord zipEntry, long startLimit, long endLimit)
    throws ZipException, IOException
  {
    return this.creator.addEntryRange(zipEntry, startLimit, endLimit);
  }

  public synchronized void writeZipFile(ZipFile zipFile)
    throws ZipException, IOException
  {
    this.creator.addZipFile(zipFile);
  }

  public synchronized void write(InputStream zipIn, ZipEntry zipEntry)
    throws ZipException, IOException
  {
    this.creator.addStream(zipIn, zipEntry);
  }

  public synchronized CopyResult writeSpan(InputStream zipIn, ZipEntry zipEntry, long startLimit)
    throws ZipException, IOException
  {
    return this.creator.addStream(zipIn, zipEntry, startLimit);
  }
}
