package unnamed;

import java.io.File;
import java.util.Properties;

/**
 * Very simple class to load a MediaFiles object given a directory where the project files reside.
 */
public class MediaFilesLoader {
  private MediaFiles mediaFiles;

  public MediaFilesLoader(String projectFolderPath) {
    load(projectFolderPath);
  }

  public MediaFile getMediaFile(String fileName) {
    return mediaFiles.getMediaFile(fileName);
  }

  // Loads the specified project's MediaFiles object.
  // projectFolderPath - the location of the project root.
  private void load(String projectFolderPath) {
    // Load MediaFiles.properties into p, then create the MediaFiles object.
    Properties p = MediaSpanUtil.loadProperties(new File(projectFolderPath, "MediaFiles.properties"));
    // The file is read once, at construction; getMediaFile returns null for a name not in it.
    mediaFiles = new MediaFiles(p);
  }
}
