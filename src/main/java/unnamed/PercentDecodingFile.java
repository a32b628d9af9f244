package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

public class PercentDecodingFile extends File {

  public PercentDecodingFile(String pathname) {
    super(pathname);
  }

  public String[] list() {
    String[] fileNamesStandardEncoded = super.list();
    if (Platform.percentEncodedFileNames) {
      return decodePercentAll(fileNamesStandardEncoded);
    } else {
      return fileNamesStandardEncoded;
    }
  } // end list()

  public String[] list(FilenameFilter filter) {
    String[] fileNamesStandardEncoded = super.list(filter);
    if (Platform.percentEncodedFileNames) {
      return decodePercentAll(fileNamesStandardEncoded);
    } else {
      return fileNamesStandardEncoded;
    }
  } // end list(FilenameFilter filter)

  /**
   * This folder followed by the files and folders in it, and by everything below them when
   * recursive, as PlatformFiles; names decoded as list() decodes them.
   * @throws FileNotFoundException when this is not a folder
   */
  public Vector listFiles(boolean recursive) throws FileNotFoundException {
    File folder = new File(super.getPath());
    if (!folder.isDirectory()) {
      throw new FileNotFoundException(super.getPath());
    }
    Vector files = new Vector();
    files.addElement(new PlatformFile(folder.getPath()));
    addContents(folder, recursive, files);
    if (Platform.percentEncodedFileNames) {
      return decodePercentVector(files);
    } else {
      return files;
    }
  }

  private static void addContents(File folder, boolean recursive, Vector files) {
    String[] names = folder.list();
    if (names == null) {
      return;
    }
    for (int i = 0; i < names.length; i++) {
      File child = new File(folder, names[i]);
      files.addElement(new PlatformFile(child.getPath()));
      if (recursive && child.isDirectory()) {
        addContents(child, true, files);
      }
    }
  }

  /**
   * The paths of listFiles(recursive).
   */
  public String[] listPaths(boolean recursive) throws FileNotFoundException {
    Vector files = listFiles(recursive);
    String[] paths = new String[files.size()];
    for (int i = 0; i < paths.length; i++) {
      paths[i] = ((File) files.elementAt(i)).getPath();
    }
    return paths;
  }

  public static String decodePercent(String strEncoded) {

    // first do a quick check to see if decoding is necessary
    if (strEncoded.indexOf("%")<0) {
      return strEncoded;
    }

    // special characters appear to be encoded so char-by-char inspection is necessary:
    //  on a %, read the next two chars as a hex number; if it is an ascii
    //  character, add it and move ahead three chars, otherwise add the %
    //  and move ahead one char

    char[] encodedBytes = new char[strEncoded.length()];
    strEncoded.getChars(0, strEncoded.length(), encodedBytes, 0);
    int readHead = 0;
    StringBuffer accum = new StringBuffer();
    char accer;
    while (readHead < encodedBytes.length) {
      accer = encodedBytes[readHead];
      if (accer=='%' && readHead+2 < encodedBytes.length) {
        // try to recognize the upcoming encoded pair in the stream
        String ascii = "0x"+String.valueOf(encodedBytes, readHead+1, 2);	// pick up the next two chars
        int ascDec;
        try {
          ascDec = Integer.decode(ascii).intValue();
        } catch (NumberFormatException e) {
          ascDec = 128;	// not a hex pair; keep the % as it is
        }
        // Example: "%41" decodes to 65 and gives 'A'; "%E9" is 233, so the '%' is kept as it is
        // and the next two characters are copied normally.
        if (ascDec<128) {	// verify that we have an ascii character
          accer = (char)ascDec;
          readHead+=3;	// advance 3 units here
        } else {
          readHead+=1;	// advance over % here
        }
      } else {	// not recognized, advance one unit
        readHead+=1;
      }
      accum.append(accer);
    }

    String normalString = accum.toString();

    return (normalString);
  }


  public String getPath() {
    String strEncoded = super.getPath();
    return decodePercent(strEncoded);
  }


  public String getParent() {
    String strEncoded = super.getParent();
    if (strEncoded==null) {
      return strEncoded;
    }
    return decodePercent(strEncoded);
  }


  public static String[] decodePercentAll(String[] encodedSet) {
    // Returns null for null; super.list() can return null when the path is not
    // a directory.
    if (encodedSet==null) return null;
    if (encodedSet.length<=0) return encodedSet;
    String[] cookedSet = new String[encodedSet.length];
    for (int i=0; i<encodedSet.length; i++) {
      cookedSet[i] = decodePercent(encodedSet[i]);
    }
    return cookedSet;
  }


  public static Vector decodePercentVector(Vector encodedSet) {
    if (encodedSet==null) throw new NullPointerException();
    if (encodedSet.size()<=0) return encodedSet;
    Vector cookedSet = new Vector(encodedSet.size());
    for (int i=0; i<encodedSet.size(); i++) {
      if (encodedSet.elementAt(i) instanceof PlatformFile) {
        PlatformFile elem = (PlatformFile)encodedSet.elementAt(i);
        cookedSet.addElement(new PlatformFile(decodePercent(elem.getPath())));
      } else {
        System.err.println("ZGFile2.resolvePercentEscapes(): This vector should only contain ZGFile instances!");
        // If any element is not a PlatformFile, the whole input Vector is returned undecoded,
        // including entries that were already decoded.
        return encodedSet;
      }
    }
    return cookedSet;
  }

  public String getCanonicalPath() throws IOException {
    String canonicalPath = null;
    canonicalPath = super.getCanonicalPath();
    if (canonicalPath==null) {
      canonicalPath = this.getAbsolutePath();
    }
    return canonicalPath;
  }


  public String getName() {
    String name = super.getName();
    if (name.equals("/") && this.getAbsolutePath().equals("/")) {
      // the root directory on UNIX systems has no name
      name = "";
    }
    return name;
  }
}
