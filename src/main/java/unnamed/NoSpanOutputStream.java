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

/**
 * Writes a build into one zip file with no spanning; the span entry points always fail.
 */
public class NoSpanOutputStream
  implements ZGBuildOutputStream
{
  private ZipWriter zipWriter;
  /**
   * The value is read only in the constructor, before any setDeflate call, so the creator is
   * always made with false.
   */
  private boolean deflate = false;

  public NoSpanOutputStream(String fileName)
    throws FileNotFoundException
  {
    // The file is opened through ZipCreator here and must be released with close.
    this.zipWriter = new ZipWriter(new ZipCreator(new File(fileName), this.deflate));
  }

  public void write(BuildEntry entry)
    throws IOException
  {
    this.zipWriter.write(entry);
  }

  public void write(InputStream inputStream, BuildEntry entry)
    throws ZipException, IOException
  {
    this.zipWriter.write(inputStream, entry.entry);
  }

  public void write(InputStream inputStream, ZipEntry entry)
    throws ZipException, IOException
  {
    this.zipWriter.write(inputStream, entry);
  }

  public void writeZipFile(ZipFile zipFile)
    throws ZipException, IOException
  {
    this.zipWriter.writeZipFile(zipFile);
  }

  public void close()
    throws IOException
  {
    this.zipWriter.close();
  }

  /**
   * Affects only this field; the creator already built keeps its setting.
   */
  public void setDeflate(boolean deflate) {
    this.deflate = deflate;
  }

  /**
   * Always fails through BuildErrors, pointing to the span-capable streams.
   */
  public void rejectSpan(File file, SpanInfo _span) throws IOException {
    BuildErrors.fail("NoSpanOutputStream: Use SingleSpanOutputStream or MultiSpanOutputStream, not this class");
  }

  public void rejectSpan(File _file)
    throws IOException
  {
    BuildErrors.fail("NoSpanOutputStream: Use SingleSpanOutputStream or MultiSpanOutputStream, not this class");
  }
}
