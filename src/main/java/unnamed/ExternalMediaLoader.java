/*
 * Resolves installer resources that may sit on one of several media volumes and hands them out as
 * FileActionResource streams. getInstance builds one shared loader. Its initialize finds or
 * extracts the InstalledMedias and MediaFiles property files near the Execute.zip path, then
 * builds a media locator and a media file table, and registers a disk-needed prompt chosen by UI
 * mode. getFileActionResource looks a name up in that table, picks which media set to read, and
 * wraps it in a multi-span resource; in silent mode, on a miss or on a NullPointerException it
 * defers to ZipResourceLoader. getInputStreamForEntry and getZipEntry open the zip of a given
 * media id and record it as currentMediaId, which selectBestEntry later prefers, and close
 * releases the zip left open by getInputStreamForEntry.
 */
package unnamed;

import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.LifeCycleManager;
import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExternalMediaLoader{
  /*
   * Run this as a singleton
   */
  private static ExternalMediaLoader instance = null;

  /**
   * Built only by initialize when not silent, so it stays null in silent mode;
   * getFileActionResource checks silent mode before touching it.
   */
  private MediaFilesLoader mediaFiles = null;
  /**
   * Also null in silent mode; addListener, selectBestEntry and openMediaZip all dereference it.
   */
  private ZeroGMediaLocator mediaLocator = null;

  private File executeZipFile = null;
  /**
   * Zip kept open by getInputStreamForEntry so the stream it returned stays readable; it is closed
   * by the next such call or by close.
   */
  private ZipFile openZipFile = null;
  /**
   * Media id of the last zip opened by getInputStreamForEntry or getZipEntry, null before either
   * runs; selectBestEntry tries it first so a file stored on several volumes is read from the one
   * already in use.
   */
  private MediaId currentMediaId = null;

  /**
   * Get the shared instance of the loader. If one doesn't exist, this method
   * creates and initializes a new one.
   * 
   * @return the instance of the loader
   */public static synchronized ExternalMediaLoader getInstance ()
  {if (instance == null){instance = new ExternalMediaLoader();instance.initialize(InstallerModeController.getInstallerProperties().getProperty("ZG_SUPER_INSTALLER_INSTALLERZIPFILE_DIR",Platform.getExecuteZipPath()));
  } 
  return instance;
  }

  /**
   * Private so the only instance comes from getInstance. That method creates and initializes it
   * while synchronized, so concurrent first callers all get one fully set-up loader. The path it
   * passes is the installer property ZG_SUPER_INSTALLER_INSTALLERZIPFILE_DIR when present, else
   * Platform.getExecuteZipPath().
   */
  private ExternalMediaLoader()
  {}
    
  /**
   * Set up the loader from initPath. initPath is the full path
   * to Execute.zip. It should look something like /usr/local/bin/Execute.zip
   */
  private void initialize (String initPath)
  {	MediaSpanUtil.logMessage(System.err, "ZGExternalMediaLoader::initialize",new StringBuffer().append("Execute zip path:").append(initPath).toString());    
    // Checked before the File is built, since new File(null) would throw NullPointerException.
    if (initPath == null)
    {	Assert.fail("The Execute.zip file cannot be null: ");
    } 
    executeZipFile = new File(initPath);
    // Checked up front because locatePropertyFiles takes this file's parent folder and may open
    // the file itself as a zip.
    if (!executeZipFile.exists())
    {  Assert.fail(new StringBuffer().append("The Execute.zip file could not be located: ").append(initPath).toString());
    }
    // The uninstaller never builds a media locator or handler; its resources come from
    // ZipResourceLoader instead.
    if(!InstallerModeController.isSilent())
    {
        // The locator and the media files table are both built from this same folder, so they read
        // the same set of property files.
        String propertiesFilesLocation = locatePropertyFiles(executeZipFile);
        MediaSpanUtil.logMessage(System.err, "ZGExternalMediaLoader::propertiesFilesLocation",new StringBuffer().append("Location of property files: ").append(propertiesFilesLocation).toString());     
        mediaLocator = new ZeroGDefaultMediaLocator(propertiesFilesLocation);
        mediaFiles = new MediaFilesLoader(propertiesFilesLocation);

        if(mediaFiles == null)
        {       System.err.println("warning MediaFilesMgr created was null");
        }

        // pick the media handler that fits the UI mode
        switch (InstallerModeController.getUIMode())
        {
            // Modes 1 and 2 get a dialog owned by the AAMgr frame, 3 and 4 a console prompt; any
            // other mode registers no prompt here.
            case 1 :
            case 2 :
                    this.addListener(new DiskNeededDialog((Frame)AAMgr.getInstance().getAAFrame()));
                    break;
            case 3 :
            case 4 :
                    this.addListener(new DiskNeededConsolePrompt());
                    break;
            default :
                    break;
        }
    }
  }

  /**
   * Hands the prompt to the locator as its media handler; this works only after initialize has
   * built mediaLocator, which happens only outside silent mode.
   */
  public void addListener (DiskNeededPrompt newMediaHandler)
  {mediaLocator.setMediaHandler(newMediaHandler);
  }

  /**
   * Goes through getFileActionResource, so the same silent-mode and fallback rules decide where
   * the bytes come from; the caller must close the stream.
   */
  public InputStream getInputStream (String path) throws IOException
  {return getFileActionResource(path).openStream();
  }

  /**
   * Only one zip is held at a time. A still-open zip from an earlier call is closed first, which
   * ends any stream that was still being read from it, so callers should call close when finished.
   */
  public InputStream getInputStreamForEntry (String nameInZip, MediaId mediaId) throws IOException
  {if (openZipFile != null)
  {MediaSpanUtil.logMessage(System.err, "ZGExternalMediaLoader::getInputStreamForEntry","WARNING: unclosed zipStream encountered - can be a sign of a serious issue");
  openZipFile.close();
  } 
  openZipFile = openMediaZip(mediaId);
  currentMediaId = mediaId;
  // A name not in the zip gives a null entry, and ZipFile.getInputStream(null) throws
  // NullPointerException; the zip then stays open in openZipFile until close.
  ZipEntry ze = openZipFile.getEntry(nameInZip);
  return openZipFile.getInputStream(ze);
  } 

  /**
   * Returns a resource for resName, falling back to ZipResourceLoader when running as the
   * uninstaller, when the name is not in MediaFiles, or when any NullPointerException occurs while
   * resolving it.
   */
  public FileActionResource getFileActionResource (String resName) throws IOException
  {
      MediaFile mc = null;
      String logtitle = "ZGExternalMediaLoader::getFileActionResource";
      try
      {
          MediaSpanUtil.logMessage(System.err, logtitle,new StringBuffer().append("ZGExternalMediaLoader::getFileActionResource - Asking MediaFilesMgr to find: ").append(resName).toString());
          
          // In silent mode mediaFiles was never built, so the lookup is skipped entirely.
          if(InstallerModeController.isSilent())
          {
           ZipResourceLoader rl = ZipResourceLoader.getInstance(); 
           return rl.getFileActionResource(resName); 
          }
          mc = mediaFiles.getMediaFile(resName);
          if (mc == null)
          {
              MediaSpanUtil.logMessage(System.err, logtitle,new StringBuffer().append("Falling back to ZGResourceLoader since MediaFileMgr couldnt find: ").append(resName).toString());
              ZipResourceLoader rl = ZipResourceLoader.getInstance();
              return rl.getFileActionResource(resName);
          } 
          MediaIds se = null;
          // A non-duplicate file is stored in one media set only, so its first set is taken. A
          // duplicate is stored on several volumes, and selectBestEntry picks among them.
          if (!mc.duplicateEntry)
          {
             se = mc.mediaIds.first();
          } 
          else
          {
             se = selectBestEntry(mc);
          } 
          // Both wrappers receive the name, the total file size and the chosen media set;
          // randomAccessRequired selects the cached variant.
          if (mc.randomAccessRequired)
          {
             return new CachedMultiSpanResource(resName, mc.fileSize, se);
          } 
          else
          {
             return new MultiSpanResource(resName, mc.fileSize, se);
          }
      }
      catch(NullPointerException e)
      {
          // Any NullPointerException in the lookup ends here, for example from a null mediaFiles
          // or a field of mc, and the name is then served by ZipResourceLoader.
          MediaSpanUtil.logException(System.err, logtitle, "ZGExternalMediaLoader::getFileActionResourcefalling back to ZGResourceLoader", e);
          ZipResourceLoader rl = ZipResourceLoader.getInstance(); 
          return rl.getFileActionResource(resName); 
      }
  } 

  /**
   * Opens the media zip only long enough to read the entry's metadata; the finally block closes
   * it, so the returned ZipEntry cannot be used to read data. It returns null when the name is
   * absent, and IOExceptions pass through unchanged.
   */
  public ZipEntry getZipEntry (String nameInZip, MediaId mediaId) throws IOException
  {MediaSpanUtil.logMessage(System.err, "ZGExternalMediaLoader::getZipEntry",new StringBuffer().append("Looking for ZipEntry - ").append(nameInZip).append(" and in MediaID: ").append(mediaId).toString());    
  ZipEntry ze = null;
  ZipFile zf = null;
  try
  {zf = openMediaZip(mediaId);
  // Set only after the zip opened without error, so a failed open leaves the previous media id in
  // place.
  currentMediaId = mediaId;
  ze = zf.getEntry(nameInZip);
  } 
  catch (IOException ioe)
  {throw ioe;
  } 
  catch (Exception e)
  {DebugLog.logBasicAlias(new StringBuffer().append(e.getClass().getName()).append(": ").append(e.getMessage()).toString());
  e.printStackTrace();
  // Non IO failures are rethrown as NullPointerException with the original class and message, so
  // getFileActionResource callers take the ZipResourceLoader fallback.
  RuntimeException re = new NullPointerException(new StringBuffer().append("source: ").append(e.getClass().getName()).append(": ").append(e.getMessage()).toString());
  throw re;
  } 
  finally
  {if (zf != null)
  zf.close();
  } 
  return ze;
  } 

  /**
   * Order of preference: the media already in use, which needs no disk swap, then the media the
   * locator resolves from it, else the first set with a warning. Example: a file on volumes A and
   * B while B is current returns B's set without consulting the locator.
   */
  private MediaIds selectBestEntry (MediaFile mc)
  {
      MediaIdSets ids = mc.mediaIds;
            
      if (containsMediaId(currentMediaId, ids))
      {
         return findMediaEntry(currentMediaId, ids);   // clearly the simplest and likely case of optimization
      } 
      MediaId newMedia = mediaLocator.resolveMedia(currentMediaId);  // find the correct CD.
      if (containsMediaId(newMedia, ids))
      {
          return findMediaEntry(newMedia, ids);  // the second easy task
      } 
      MediaSpanUtil.logMessage(System.err, "ZGExternalMediaLoader::bestMediaIDsToUse",new StringBuffer().append(" WARNING: cant find suitable CD - may result in CD's being requested in strang order ").append(mc.fileName).toString());
      return ids.first();
  } 

  /**
   * Matches on the first id of each set only, the same test findMediaEntry uses, so the two always
   * agree.
   */
  private boolean containsMediaId (MediaId aMediaId, MediaIdSets ids)
  {Enumeration e = ids.elements();
      MediaIds entry = null;
      while (e.hasMoreElements ())
      {
          entry = (MediaIds)e.nextElement();
          if (entry.first().equals(aMediaId))
             return true;
      }

      return false;
  } 

  /**
   * Returns null when nothing matches, but selectBestEntry calls it only after containsMediaId has
   * returned true.
   */
  private MediaIds findMediaEntry (MediaId aMediaId, MediaIdSets ids)
  {Enumeration e = ids.elements();
  MediaIds entry = null;
  while (e.hasMoreElements())
  {entry = (MediaIds)e.nextElement();
  if (entry.first().equals(aMediaId))
  {return entry;
  } 
  } 
  return null;
  } 

  /**
   * The locator maps the media id to a zip file on disk; the caller owns closing the returned
   * ZipFile.
   */
  private ZipFile openMediaZip (MediaId mediaId) throws IOException
  {File zf = mediaLocator.locateMedia(mediaId);
  ZipFile zip = new ZipFile(zf);
  return zip;
  } 

  /**
   * Clearing the field means the next getInputStreamForEntry sees no open zip and logs no warning;
   * an IOException on close is swallowed and printed only when debug is on.
   */
  public void close ()
  {try
  {if (openZipFile != null)
  {openZipFile.close();
  openZipFile = null;
  } 
  } 
  catch (IOException e)
  {if (DebugLog.isDebugEnabled())
  e.printStackTrace();
  } 
  } 
  
    /*
     * Finds the folder with the InstalledMedias and MediaFiles property files,
     * extracting them from the installer if needed.
     */
    private String locatePropertyFiles(File executeZip) 
    {
        String location = null;
        String logtitle ="ZGExternalMediaLoaer::locatePropertyFile";

       File f = new File(executeZip.getParent()); //get the actual folder that is the parent of the Execute.zip file. This should be the folder the installer is located in
       // an installer run from its folder on the class path, apart from the runtime's archive,
       // keeps the property files in that folder
       String installerFolder = Platform.getArchiveContaining("InstalledMedias.properties");
       // Only a directory replaces the default folder; when the resource lives inside an archive
       // file, the Execute.zip folder is kept.
       if (installerFolder != null && new File(installerFolder).isDirectory())
       {
           f = new File(installerFolder);
       }

       boolean isASubInstaller = false;
       //support for subinstallers/chained installers
      String  installerLocation = VariableManager.getInstance().substitute("$ZG_SUPER_INSTALLER_INSTALLERZIPFILE_DIR$");
      // A non-blank value means a chained installer run, and it overrides both earlier choices. f
      // becomes the folder holding that path, e.g. /a/b/Execute.zip gives /a/b.
      if(!installerLocation.trim().equals(""))
      {
            MediaSpanUtil.logMessage(System.err, logtitle, "running subinstaller ");
            f = new File((new File(installerLocation)).getParent());
            isASubInstaller = true;
      }
      // When the property files already sit in f, nothing is extracted and f itself is the answer.
      if (new File(f, "InstalledMedias.properties").exists()) 
      {
          return f.getAbsolutePath();
      } 
      else 
      {
          File platformInstaller = new File(f,"installer.zip");

          // Unix layout: with f at /opt/inst, installer.zip is /opt/inst/installer.zip and dirPath
          // is /opt. Entry names carry the InstallerData prefix, so the files land in
          // /opt/InstallerData, which is the location returned.
          if (platformInstaller.exists() && Platform.isUnix) 
          {
            ZipFile installerZipFile = null;
            try 
            {
                MediaSpanUtil.logMessage(System.err, logtitle, new StringBuffer().append(" Assuming Unix installer at: ").append(executeZip).toString());     
                                
                installerZipFile = new ZipFile(platformInstaller);
                String dirPath= new File(platformInstaller.getParent()).getParent();

                // a subinstaller has its own media payload, so the launching installer's payload is not extracted
                if(!isASubInstaller)
                {
                    extractEntry(installerZipFile, new StringBuffer().append("InstallerData").append(File.separator).append("InstalledMedias.properties").toString(), dirPath);            
                    extractEntry(installerZipFile, new StringBuffer().append("InstallerData").append(File.separator).append("MediaFiles.properties").toString(), dirPath);            

                // MediaId.properties is extracted only when the first disk folder of installer.zip
                // holds one.
                if (installerZipFile.getEntry(ZipEntryRecord.makeNameZipCompatible2(new StringBuffer().append(MediaSpanUtil.getDiskDirPath(1L)).append(File.separator).append("MediaId.properties").toString())) != null)
                    {
                        extractEntry(installerZipFile, new StringBuffer().append(MediaSpanUtil.getDiskDirPath(1L)).append("MediaId.properties").toString(), new StringBuffer().append(dirPath).append(File.separator).append("InstallerData").toString());
                    }
                } 
                MediaSpanUtil.logMessage(System.err, logtitle, new StringBuffer().append(" Unix installer at: ").append(dirPath).append(File.separator).append("InstallerData").toString());     
                location = new StringBuffer().append(dirPath).append(File.separator).append("InstallerData").toString();
                // Returning from inside the try still runs the finally block that closes
                // installer.zip; an IOException instead falls through to the pure-jar path below.
                return location;

           } catch (IOException e) 
            {
                MediaSpanUtil.logException(System.err, logtitle, "Exception thrown extracting property files from installer", e);
            } finally 
            {
                try 
                {
                   if (installerZipFile != null) 
                        installerZipFile.close();
                } 
                catch (IOException ioe)
                {
                    MediaSpanUtil.logException(System.err, logtitle, " error closing monolithic zip file", ioe);
                } 
            }
          }

          // pure jars here, also when the installer.zip could not be read
          ZipFile jarFile = null;
          try {
            MediaSpanUtil.logMessage(System.err, logtitle, new StringBuffer().append(" Assuming pure java installer at: ").append(executeZip).toString());     

            // Reuses the folder from before a relaunch when there was one, so its earlier
            // extraction is found again.
            File tempDir = createTempDir();
            MediaSpanUtil.logMessage(System.err, logtitle, new StringBuffer().append(" Using temp dir at ").append(tempDir.getPath()).append(" for pure java extraction").toString());     

            jarFile = new ZipFile(executeZip);

            if (!isASubInstaller) 
            {
                    // extract the media files and installed medias files
                    Assert.assertTrue(new StringBuffer().append("Could not create InstallerData directory at ").append(tempDir).append(File.separator).append("InstallerData").toString(), new File(tempDir, "InstallerData").mkdir() || new File(tempDir, "InstallerData").isDirectory());
                    extractEntry(jarFile, new StringBuffer().append("InstallerData").append(File.separator).append("InstalledMedias.properties").toString(), tempDir.getAbsolutePath());
                    extractEntry(jarFile, new StringBuffer().append("InstallerData").append(File.separator).append("MediaFiles.properties").toString(), tempDir.getAbsolutePath());

                    String tempPath = ZipEntryRecord.makeNameZipCompatible2(new StringBuffer().append(MediaSpanUtil.getDiskDirPath(1L)).append(File.separator).append("Resource1.zip").toString());
                    if (jarFile.getEntry(tempPath) != null) 
                    {
                        // this is a web pure java installer
                        MediaSpanUtil.logMessage(System.err, logtitle, "Assuming Web pure java installer - extracting Resource1.zip");
                        // Full path where Resource1.zip will land, used only to create its parent
                        // folders before extraction.
                        File key = new File(tempDir,  new StringBuffer().append("InstallerData").append(File.separator).append(tempPath).toString());
                        if (Platform.isEpoc && System.getProperty("java.version").startsWith("1.1")) 
                        {	
                            // swap the path separators before creating the folders
                            String keyString = key.getAbsolutePath().replace(File.separatorChar == '\\' ? '/' : '\\', File.separatorChar);
                            new File(Platform.getParentPath(new File(keyString))).mkdirs();
                        }
                        else 
                            new File(key.getParent()).mkdirs();
                        extractEntry(jarFile, tempPath, new StringBuffer().append(tempDir.getAbsolutePath()).append(File.separator).append("InstallerData").toString());
                        extractEntry(jarFile, new StringBuffer().append(MediaSpanUtil.getDiskDirPath(1L)).append("MediaId.properties").toString(), new StringBuffer().append(tempDir.getAbsolutePath()).append(File.separator).append("InstallerData").toString());
                    } 
                } 

            // Set even for a sub-installer, where nothing was extracted into tempDir.
            location = new StringBuffer().append(tempDir).append(File.separator).append("InstallerData").toString();

          } 
          catch (IOException ioe) 
          {
            MediaSpanUtil.logException(System.err, logtitle, "Exception thrown extracting property files from installer", ioe);
          } 
          finally 
          {                
            try 
            {
            if (jarFile != null) 
                {
                  jarFile.close();
                } 
            } 
            catch (IOException ioe) 
            {
                MediaSpanUtil.logException(System.err, logtitle, "error closing pure java jar file", ioe);
            } 
          }

          // Reached with a null location only when the pure-jar step threw an IOException before
          // location was set.
          if (location == null) 
          {
              // no property files location: cannot continue
                Assert.fail("Cannot continue since could not locate InstalledMedias or MediaFiles property files");
                MediaSpanUtil.logMessage(System.err, logtitle, "COULD NOT FILE A PROPERTY FILE! - IA WILL NOT FUNCTION CORRECTLY");
          }
        return location;
      }
    }   

  /**
   * The relaunched system property, when set, names the folder to reuse; otherwise the session
   * temp folder is used, and a failure to get it is logged.
   */
  private File createTempDir ()
  {
    if (System.getProperty("relaunched") != null) 
    {
        File tempDir = new File(System.getProperty("relaunched"));
        DebugLog.logVerboseAlias(new StringBuffer().append("post-relaunch, pure java temp dir is (").append(tempDir.getAbsolutePath()).append(")").toString());     
        return tempDir;
    } 
    File tempDir = null;
    try 
    {
      tempDir = ZeroGTempDir.getSessionTempDir();
    } 
    catch (IOException ioe) 
    {
      DebugLog.logBasicAlias( "could not create a temporary directory, returning nothing." );     
      tempDir = new File("");
    }

    return tempDir;
  } 

  /**
   * Looks the entry up under its normalized name but writes to toDir plus the raw entryName, so
   * the output keeps platform separators. Example: InstallerData\MediaFiles.properties is looked
   * up as InstallerData/MediaFiles.properties. It returns true only after writing; a missing entry
   * or an error reaches Assert.fail and returns false.
   */
  private boolean extractEntry (ZipFile jarFile, String entryName, String toDir) 
  {
    String fixedPath = ZipEntryRecord.makeNameZipCompatible2(entryName);
    try 
    {
        ZipEntry element = jarFile.getEntry(fixedPath);
        if (element != null) 
        {
            FileStreamFactory factory = FileStreamFactory.getInstance();
            factory.createStream(new File(toDir, entryName).getAbsolutePath()).writeStream(jarFile.getInputStream(element), true);
            return true;
        } 
    } 
    catch (IOException ioe) 
    {
        MediaSpanUtil.logException(System.err, "ZGExternalMediaLoader::extractEntry",new StringBuffer().append("error finding ").append(entryName).append(" in zip").toString(), ioe);
    } 
    catch (GenericFileRecoveryException oe)
    {
        MediaSpanUtil.logException(System.err, "ZGExternalMediaLoader::extractEntry",new StringBuffer().append("error finding ").append(entryName).append(" in zip").toString(), oe);
    }
    Assert.fail(new StringBuffer().append("Cannot continue since could not locate: ").append(entryName).toString());
    return false;
  } 
}
