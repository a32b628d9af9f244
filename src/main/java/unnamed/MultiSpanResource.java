/*
 * Describes one zip entry whose data is spread over several media. The constructor fetches the
 * entry from the first medium through ExternalMediaLoader to get its name and time, but the size
 * is the value passed in. openStream reads the data across the media in source with a
 * SpannedInputStream.
 */
package unnamed;

import com.zerog.ia.installer.context.FileActionResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public class MultiSpanResource
    implements FileActionResource {

  public String name;
  public MediaIds source;
  public ZipEntry entry;
  public long size;

  public MultiSpanResource() {
  }

  public MultiSpanResource(String n, long s, MediaIds m)
      throws IOException {
    this.name = n;
    this.source = m;
    this.size = s;
    readEntry();
  }

  private void readEntry()
      throws IOException {
    ZipEntry entry = null;
    entry = ExternalMediaLoader.getInstance().getZipEntry(name, source.first());
    this.entry = entry;
  }

  public String getName() {
    return entry.getName();
  }

  public long getLastModified() {
    long modtime = InstallFileUtil.getZipEntryTime(entry);
    if(modtime == -1){
      modtime = entry.getTime();
    }
    return modtime;
  }

  public long getSize() {
    return size;
  }

  public InputStream openStream()
      throws IOException {
    return new SpannedInputStream(name, source);
  }


}
