package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ChunkEnumeration
    implements Enumeration {

  public InputStream input;
  public ChunkedArchive archive;
  public boolean firstEntry;

  {
    firstEntry = true;
  }

  public ChunkEnumeration(ChunkedArchive archive) {
    this.archive = archive;
    this.input = archive.input;
  }

  /**
   * Each returned stream reads the shared input, so it must be read through before hasMoreElements
   * is called again.
   */
  public Object nextElement() {
    firstEntry = false;
    return new ChunkInputStream(input, archive.chunkLength);
  }

  // After the first entry, skip one int and read the next length and type.
  // If the stream runs out, there are no more entries.
  public boolean hasMoreElements() {
    // Each call wraps the shared stream again, so the read position always stays in the archive's
    // input.
    DataInputStream dis = new DataInputStream(input);

    // The first call uses the type already read by the archive, so nothing more is read.
    if (!firstEntry) {
      try {
        // The int before each chunk header is skipped; then the new length and type replace the
        // archive's current values.
        dis.readInt();
        archive.atChunkEnd = false;
        archive.chunkLength = dis.readInt();
        archive.chunkType = dis.readInt();
      } catch (IOException ioe) {
        return false;
      }
    }

    // Enumeration stops at the first chunk whose type differs from this value.
    if (archive.chunkType == 1229209940) {
      return true;
    } else {
      return false;
    }
  }
}
