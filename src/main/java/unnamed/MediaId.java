package unnamed;

import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.registry.UUID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * <p>A MediaID uniquely identifies a zip/merged file.
 */


public class MediaId extends AbstractScriptObject {
  public String uuid;

  // creates a MediaId with a newly generated id
  public MediaId() {
    super();
    // Every MediaId made this way carries a newly generated id string.
    this.uuid = UUID.generate().toString();
  }
  
  public MediaId(Properties p, String start) {
    super();
    this.uuid = p.getProperty(start + ".MEDIA_ID.id");
  }
  
  // we need to read from the top levels of our properties file
  public MediaId(Properties p) {
    // Reads the key with an empty prefix, which is the form toProperties and writeToDirectory
    // write.
    this.uuid = p.getProperty(".MEDIA_ID.id");
  }
  
  public Properties toProperties(Properties p) {
    return writeProperties(p, "");
  }

    // we will use a helper to keep our generated properties standard
  public Properties writeProperties(Properties p, String start) {
    p.setProperty(start + ".MEDIA_ID.id", uuid);
    return p;
  }

  // two MediaIds are equal when their ids are equal
  public boolean equals(Object o2) {
    if (o2 == this) {
      return true;
    }

    if (!(o2 instanceof MediaId)) {
      return false;
    }

    MediaId mIdToCompareTo = (MediaId)o2;
    // Equality rests on the uuid text alone; both uuids must be non-null here.
    return (mIdToCompareTo.uuid.compareTo(uuid) == 0);
  }
  
  public int hashCode() {
    int hashcode = 17;
    // Built from uuid only, so equal MediaIds always hash alike.
    hashcode = (37 * hashcode) + uuid.hashCode();
    return hashcode;
  }
  
  public String toString() {
  	return uuid;
  }
  
  // Writes this MediaID out to MediaId.properties in the given directory.
  public void writeToDirectory(File dir) throws IOException {
    Properties props = new Properties();
    toProperties(props);

    // Any existing MediaId.properties in dir is overwritten.
    FileOutputStream f =
        new FileOutputStream(new File(dir, "MediaId.properties"));
    props.store(f, "The MediaID which uniquely identifies this resource#.zip.");
    f.close();
  }
}
