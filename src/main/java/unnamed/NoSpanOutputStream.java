/*
 * Writes every build record, stream, entry and whole zip file into a single zip archive through
 * one ZipWriter, and finish closes the archive. Compression can be switched between writes. The
 * writeFile methods are not supported and always fail.
 */
package unnamed;

import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.zip.ZipCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class NoSpanOutputStream
  implements ZGBuildOutputStream
{
  private ZipWriter zipWriter;
  /**
   * Still false when the constructor body runs, so the ZipCreator starts with compression off
   * until setCompressed is called.
   */
  private boolean deflate = false;

  public NoSpanOutputStream(String fileName)
    throws FileNotFoundException
  {
    this.zipWriter = new ZipWriter(new ZipCreator(new File(fileName), this.deflate));
  }

  public void writeRecord(ZipEntryRecord entry)
    throws IOException
  {
    this.zipWriter.write(entry);
  }

  public void writeStream(InputStream inputStream, ZipEntryRecord entry)
    throws ZipException, IOException
  {
    // Pairs the given stream with the ZipEntry held in the record's entry field.
    this.zipWriter.write(inputStream, entry.entry);
  }

  public void writeZipEntry(InputStream inputStream, ZipEntry entry)
    throws ZipException, IOException
  {
    this.zipWriter.write(inputStream, entry);
  }

  public void writeZipFile(ZipFile zipFile)
    throws ZipException, IOException
  {
    this.zipWriter.writeZipFile(zipFile);
  }

  public void finish()
    throws IOException
  {
    // Meant as the last call; it finishes the underlying creator through close.
    this.zipWriter.close();
  }

  /**
   * Takes effect for the entries written afterwards.
   */
  public void setCompressed(boolean deflate) {
    this.deflate = deflate;
    this.zipWriter.setCompressed(deflate);
  }

  /**
   * Always fails through Assert, pointing to the span-capable streams.
   */
  public void writeFile(File file, BuildInfo _span) throws IOException {
    Assert.fail("NoSpanOutputStream: Use SingleSpanOutputStream or MultiSpanOutputStream, not this class");
  }

  public void writeFile(File _file)
    throws IOException
  {
    Assert.fail("NoSpanOutputStream: Use SingleSpanOutputStream or MultiSpanOutputStream, not this class");
  }
}
