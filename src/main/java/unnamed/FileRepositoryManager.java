/*
 * Loads and saves registries as XML files. When a file is missing, empty or unreadable, a new
 * XMLRegistry is used instead. Loading asks a lazily obtained RepositoryManager locator for a
 * file, parses it to an XmlElement and builds a Registry from it. It then records which file
 * belongs to that registry with the locator. Storing asks the locator for that recorded file
 * again. Writing creates the parent directory if needed, retries opening the output, and then
 * queues platform-specific attribute or permission changes.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileRepositoryManager extends RepositoryManager{

        public static final boolean DEBUG = DebugLog.isDebugEnabled();
        /**
         * Starts null and is filled on the first getLocator call, so all locator use in this class
         * goes through getLocator.
         */
        private RepositoryManager locator;

    public FileRepositoryManager() {
        locator = null;
    }
    public RepositoryManager getLocator(){
        if(this.locator == null){
            this.locator = RepositoryManager.getInstance();
        }
        return this.locator;
    }
   private Registry loadRepository(File fname) throws IOException, ModelBuildException {
      // A missing or zero-length file returns null instead of throwing, and both public loaders
      // treat that as a cue to create a new registry.
      if (fname.exists() && fname.length() > 0L) {
         XmlElement geb = this.parseRepositoryFile(fname);
         Registry ret = (new TreeModelBuilder(geb)).build();
         // Records the file for this registry so that storeRepository can later find where to
         // write it.
         getLocator().setRepositoryFile(ret, fname);
         return ret;
      } else {
         return null;
      }
   }
   public Registry loadGlobalRepository() throws IOException, ModelBuildException {
      Registry ret = null;
      File fname = getLocator().getRepository();

      try {
         ret = this.loadRepository(fname);
         if (ret != null) {
            return ret;
         }
      } catch (FileNotFoundException e) {
         System.err.println("RepositoryManager: Unable to locate global repository, creating new");
         e.printStackTrace();
      } catch (IOException e) {
         System.err.println("RepositoryManager: Error reading global registry, creating new");
         e.printStackTrace();
      } catch (Exception e) {
         System.err.println("RepositoryManager: Unable to parse global repository, creating new");
         e.printStackTrace();
      }

      // The new registry is bound to the same file, so a later store writes it where the load
      // looked for it.
      ret = new XMLRegistry();
      getLocator().setRepositoryFile(ret, fname);
      return ret;
   }

   /**
    * Works like loadGlobalRepository, but the file comes from getLocalRepository(rootLoc) and
    * failures print only messages, without stack traces.
    */
   public Registry loadLocalRepository(String rootLoc) throws IOException, ModelBuildException {
      Registry ret = null;
      File fname = getLocator().getLocalRepository(rootLoc);

      try {
         ret = this.loadRepository(fname);
         if (ret != null) {
            return ret;
         }
      } catch (FileNotFoundException e) {
         System.err.println(e.getMessage());
         System.err.println("RepositoryManager: Unable to locate local repository, creating new");
      } catch (IOException e) {
         System.err.println(e.getMessage());
         System.err.println("RepositoryManager: Error reading local registry, creating new");
      } catch (Exception e) {
         System.err.println(e.getMessage());
         System.err.println("RepositoryManager: Unable to parse local repository, creating new");
      }

      ret = new XMLRegistry();
      getLocator().setRepositoryFile(ret, fname);
      return ret;
   }


   private XmlElement parseRepositoryFile(File fname) throws IOException {
      InputStream stream = null;
      // Stays null, so any parse or open failure caught below makes the method return null.
      Object ret = null;

      try {
         stream = new FileInputStream(fname);
         XmlParser parser = new XmlParser(stream, true);
         return parser.parse();
      } catch (XmlParseException e) {
         System.err.println("RepositoryManager: XML Parsing Exception: " + e.getMessage());
         e.printStackTrace();
      } catch (Exception e) {
         System.err.println("RepositoryManager: Unknown Exception Parsing XML: " + e.getMessage());
         e.printStackTrace();
      } finally {
         // Closes the input whether parsing succeeded or not; an IOException from close is the
         // only one that escapes this method.
         if (stream != null) {
            stream.close();
         }

      }

      return (XmlElement)ret;
   }

   public void storeRepository(Registry repositoryToStore) throws IOException {
      this.storeRepository(repositoryToStore, true);
   }

   /**
    * overideDateOnCheck is only used when writing, where it decides whether a newly made directory
    * is hidden on Windows.
    */
   public void storeRepository(Registry repositoryToStore, boolean overideDateOnCheck) throws IOException {
      File fname = getLocator().getRepositoryFile(repositoryToStore);
      this.storeRepository(repositoryToStore, fname, overideDateOnCheck);
   }

   private void storeRepository(Registry repositoryToStore, File fname, boolean overideDateOnCheck) throws IOException {
      try {
         // The delegate must be an XmlElement; a ClassCastException is caught below and only
         // logged.
         XmlElement geb = (XmlElement)repositoryToStore.getRegistryDelegate();
         ComponentReferenceExtractor ebt = new ComponentReferenceExtractor();
         ebt.serialize(geb);
         this.writeRepository(geb, fname, overideDateOnCheck);
         System.err.println("RepositoryManager: repository successfully written to stable storage");
      } catch (Exception e) {
         System.err.println("RepositoryManager: unable to store repository " + e.getMessage());
         e.printStackTrace();
         // Only IOExceptions reach the caller; any other failure is logged, and the call returns
         // normally.
         if (e instanceof IOException) {
            throw (IOException)e;
         }
      }

   }

   private void writeRepository(XmlElement repositoryToWrite, File outputFileObj, boolean overideDateOnCheck) throws IOException {
      OutputStream outputStream = null;
      boolean madeDir = false;
      boolean createdInstalLog = false;

      try {
         boolean success = false;
         int retries = 0;
         IOException problem = null;
         File parentDir = new File(outputFileObj.getParent());
         if (!parentDir.exists()) {
            madeDir = this.makeDirectories(parentDir);
         }

         if (!outputFileObj.exists()) {
            // Marks the file as new, so the permission changes below apply only to files this call
            // creates.
            createdInstalLog = true;
         }

         // try up to 10 times to open the file, pausing before each attempt
         while(!success && retries < 10) {
            try {
               // Set to true before each attempt so a successful open ends the loop; an
               // IOException clears it again.
               success = true;
               // Each attempt sleeps 200 ms first, so ten failed opens take at least two seconds
               // before the last failure is thrown.
               Thread.sleep(200L);
               outputStream = new FileOutputStream(outputFileObj);
               problem = null;
            } catch (InterruptedException interrupted) {
               ;
            } catch (IOException openFailure) {
               success = false;
               problem = openFailure;
            }

            ++retries;
         }

         // problem is non-null only when the final attempt failed, because a successful open
         // clears it.
         if (problem != null) {
            throw problem;
         }

         // Closing the buffered stream in finally flushes it and also closes the wrapped file
         // stream.
         outputStream = new BufferedOutputStream(outputStream);
         XmlWriter.write(repositoryToWrite, outputStream, true);
      } finally {
         if (outputStream != null) {
            outputStream.close();
         }

         // The platform steps sit in finally, so they run even when opening or writing failed.
         if (Platform.isWindows) {
            if (madeDir && overideDateOnCheck) {
               Platform.runCommand(new String[]{"attrib", "+h", "\"" + outputFileObj.getParent() + "\""}, true, ">", true, true);
            }
         } else if (Platform.isUnix) {
            // On macOS running as root, ownership is queued along with the mode; on other Unix
            // cases only the mode is queued.
            if (!Platform.isMacOSX || !Platform.isRunningAsRoot()) {
               if (madeDir) {
                  // Mode 755 lets the owner write the directory and lets others read and enter it;
                  // 644 lets others only read the file.
                  FileCommandBatch.getInstance().queueModeChange(outputFileObj.getParent(), "755", false);
               }

               if (createdInstalLog) {
                  FileCommandBatch.getInstance().queueModeChange(outputFileObj.getAbsolutePath(), "644", false);
               }
            } else {
               if (madeDir) {
                  FileCommandBatch.getInstance().queueCommandsPlain(outputFileObj.getParent(), new int[]{0, 1}, new String[]{"755", Platform.getOwnerName()});
               }

               if (createdInstalLog) {
                  FileCommandBatch.getInstance().queueCommandsPlain(outputFileObj.getAbsolutePath(), new int[]{0, 1}, new String[]{"644", Platform.getOwnerName()});
               }
            }
         }

      }

   }

   /**
    * Calls mkdirs, then polls up to ten times with 10 ms pauses until the directory exists. For
    * example, if it appears after the third retry, count is 3 and the method returns true. If it
    * never appears, count reaches 10 and the method returns false.
    */
   private boolean makeDirectories(File pathObj) {
      if (pathObj == null) {
         System.err.println("RepositoryManager: The File for directory creation is not valid.");
         return false;
      } else {
         int count = 0;
         pathObj.mkdirs();

         while(!pathObj.exists() && count < 10) {
            try {
               Thread.sleep(10L);
               pathObj.mkdirs();
               ++count;
            } catch (InterruptedException interrupted) {
               break;
            }
         }

         if (count >= 10) {
            System.err.println("RepositoryManager: Unable to create " + pathObj.getAbsolutePath());
         }

         return count < 10;
      }
   }

}
