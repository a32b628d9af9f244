/*
 * Builds a java.util.zip.ZipEntry for content about to be written to a zip, keeping the caller's
 * raw name beside the normalized entry name. The constructor normalizes the name.
 * copyAttributesFrom, setTime/setModifiedTime and the add*Range methods then fill in method, time,
 * a hex timestamp in the extra field, CRC and size. makeNameZipCompatible2 and toHexTimestamp are
 * static helpers, and ExternalMediaLoader also uses the first.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

public class ZipEntryRecord
{
      public ZipEntry entry;
      /**
       * The name exactly as passed in; the entry holds the normalized form.
       */
      public String name = null;
      /**
       * One 128 KiB read buffer shared by every instance, used only by addStreamRange.
       */
      private static byte[] buffer = new byte[131072];
      /**
       * Creation time of this record, used by setModifiedTime when no other time is known.
       */
      private Date timestamp = new Date();
      public boolean written = false;

      public ZipEntryRecord(String toName) throws IOException {
            name=toName;
            entry = new ZipEntry(makeNameZipCompatible2(toName));
            // Size starts at 0 until one of the add*Range methods measures the content.
            entry.setSize(0);
      }

      
      public void copyAttributesFrom(ZipEntryRecord fromEntry) throws IOException {
            // ZipEntry reports -1 when no method was set, so an unset source method leaves this
            // entry's method unchanged.
            if ((fromEntry.getMethod()) != -1) {
              entry.setMethod(fromEntry.getMethod());
            } 
            entry.setTime(fromEntry.entry.getTime());

            // The extra field carries the source's hex timestamp along with its time.
            entry.setExtra(fromEntry.entry.getExtra());
            entry.setComment(fromEntry.entry.getComment());
      }

      public int getMethod() {
            return entry.getMethod();
      }

      public String getName() {
            return entry.getName();
      }

      public InputStream openInput() throws IOException {
            return null;
      } 

      /**
       * A null path means a -1 time falls straight back to this record's creation time.
       */
      public void setTime(long time) throws IOException {
            setModifiedTime(null, time);
      }

      public void setModifiedTime(String path, long time) throws IOException {
          
          // With time -1 and an existing file, the file's last-modified time is used. The extra
          // field gets the time rounded to whole seconds in hex, e.g. 1500 gives 1000, written as
          // 3e8.
          if (time == -1 && path != null) {
            File aFile = new File(path);
            if (aFile.exists()) {
              time = aFile.lastModified();
            }
          } 
          if (time != -1) {
              entry.setTime(time);
              entry.setExtra(toHexTimestamp(time).getBytes());
          } 
          else {
              // no time known: use the time this record was created
              entry.setTime(timestamp.getTime());
              entry.setExtra(toHexTimestamp(timestamp.getTime()).getBytes());
          }
      }

      /**
       * Returns null for a null, missing or directory file, setting size 0 for a directory;
       * addStreamRange treats a null stream as empty content.
       */
      private InputStream openFileStream(File theFile)  throws IOException {
            if (theFile == null) {

              System.err.println("Warning: can not work out CRC/size as file is null");
              return null;
            }
            if (!theFile.exists()) {
              System.err.println("Warning: cant work out CRC as file doesnt exist: "+theFile.getAbsoluteFile());
              return null;
            }
            if (theFile.isDirectory()) {
              entry.setSize(0);
            } 
            else {
                    return Platform.openInputStream(theFile.getCanonicalPath());
            }
            return null;
      } 

      public void addFileRange(File theFile, long start, long end) throws  IOException {
            InputStream sis=openFileStream(theFile);
            // The stream is closed even when addStreamRange throws.
            try {
                addStreamRange(sis, start, end);
            }
            finally {
                if (sis != null) {
                  sis.close();
                }
            }
      } 

      public void addPathRange(String pathName, long start, long end)  throws IOException {
            if( pathName!=null ){
                  // An empty name or one ending in the separator is treated as a directory.
                  if(pathName.length() == 0 || pathName.endsWith(File.separator) ){
                        // a directory entry has no content
                        entry.setSize(0);
                  } else //if it is not a directory
                  {
                      InputStream sis = Platform.openInputStream(pathName);
                        try {
                            addStreamRange(sis, start, end);
                        }
                        finally {
                            if (sis != null) {
                                sis.close();
                            }
                        }
                  }
            }else{
                  entry.setSize(0);
            }
      }  

      /**
       * With start -1 the whole stream is read; otherwise start bytes are skipped and exactly end
       * minus start bytes are read, e.g. start 10 and end 30 gives size 20. CRC and size are set
       * only after a full read.
       */
      public void addStreamRange(InputStream sis, long start, long end)  throws  IOException {
            if(sis == null) {
                entry.setSize(0);
                return;
            }

            long totRead=0;
            long amtLeft;
            int actRead=0;
            int needRead = 0;
            CRC32 crc32 = new CRC32();

            if(start == -1){
                // special case: read exactly what is in the stream and nothing more or less
                  actRead = sis.read(buffer);
                  while (actRead != -1) {
                        totRead += actRead;
                        crc32.update(buffer, 0, actRead);
                        actRead = sis.read(buffer);                       
                  } 
            }
            else{
                  amtLeft = end - start;
                  // Caps each read at the buffer length, so large ranges are read in chunks.
                  needRead = (int)(Math.min(amtLeft,buffer.length));
                  actRead=0;

                  // InputStream.skip may skip fewer bytes than asked; here any shortfall is an
                  // IOException rather than a retry.
                  if (sis.skip(start) != start) {
                        System.err.println("Unable to move to requested start point in file");

                        throw new IOException("Unable to skip "+start+" bytes into inputstream");
                  }
                  // With end equal to start the loop runs once with a zero-length read and records
                  // size 0.
                  do {
                        actRead = sis.read(buffer,0,(int)(Math.min(amtLeft,needRead)));
                        if (actRead < 0) {
                              throw new IOException("End of stream found before finished reading requested # of bytes");
                        }
                        crc32.update(buffer, 0, actRead);
                        amtLeft = amtLeft - actRead;
                        totRead += actRead;
                  } while (amtLeft > 0);
            }
            entry.setCrc(crc32.getValue());
            entry.setSize(totRead);
      }
      
      /**
       * Example: C:\dir\\a.txt becomes C:/dir//a.txt, then C:/dir/a.txt, then C_/dir/a.txt. Null
       * or empty input gives an empty string, and leading slashes are stripped except from a lone
       * "/".
       */
      public static String makeNameZipCompatible2(String toNameToBeZIPCompilent) {
        String back = null;
        try {
            if (toNameToBeZIPCompilent == null || toNameToBeZIPCompilent.length() == 0) {
                back = "";
            } else {
                back = toNameToBeZIPCompilent.replace('\\', '/');
                int start = back.indexOf("//");
                while (start != -1) {
                    back = back.substring(0, start) + back.substring(start + 1);
                    start = back.indexOf("//");
                }
                while (back.length() > 1 && back.charAt(0) == '/') {
                    back = back.substring(1);
                }
                back = back.replace(':', '_');
            }
        } catch (Exception e) {
            System.err.println("Problem in makeNameZipCompatible()");
            System.err.println("Name: " + toNameToBeZIPCompilent);
        }
        return back;
    }
    // Timestamp is the number of milliseconds since the epoch,
    // rounded to the second and converted to hex.

    public static String toHexTimestamp(long time) {
        return Long.toHexString( roundToSecond( time ) );
    }
    
    public static long roundToSecond(long time)
    {
        // Integer division truncates toward zero, so 1999 gives 1000 and -1500 gives -1000.
        return (time/1000) * 1000;
    }
}
