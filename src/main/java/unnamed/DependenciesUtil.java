/*
 * Copies the contents of dependency archives into a ZipCreator for an installer Action or Rule,
 * and can also write a .ccm listing of the copied entry names, which is itself added to the
 * output. For each DependenciesPropertyData in the Vector, the public overloads substitute its
 * file path through ZGPathManager and use its property name as the archive file name. All copying
 * then goes through writeZipEntries. Errors are reported to ZeroGBuildLog rather than thrown, so a
 * failing archive does not stop the loop over the rest. A null dependency Vector does nothing.
 */
package unnamed;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.Rule;
import com.zerog.ia.installer.util.DependenciesPropertyData;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.util.zip.ZipCreator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DependenciesUtil {

    public static void writeActionEntries(final ZipCreator aZipper,
                                            final Action     anAction,
                                            final Vector aDependencies,
                                            final BufferedWriter aVerboseLog
                                          )
    {
        // A null Vector means no dependencies, so the zipper is left untouched.
        if (aDependencies == null) {
            return;
        }
        
        for (int i = 0; i < aDependencies.size(); ++i) {
            // The substituted path is the directory and the property name is the archive's file
            // name inside it; writeActionZip joins the two.
            final DependenciesPropertyData dpd = (DependenciesPropertyData)aDependencies.elementAt(i);
            writeActionZip(aZipper,
                            anAction,
                            ZGPathManager.getInstance().getSubstitutedFilePath(dpd.getFilePath()),
                            dpd.getPropertyName(),
                            aVerboseLog
                           );
        }
    }
    
    public static void writeRuleEntries(final ZipCreator aZipper,
                                         final Rule     aRule,
                                         final Vector   aDependencies,
                                         final BufferedWriter aVerboseLog
                                       )
    {
        if (aDependencies == null) {
            return;
        }
        
        for (int i = 0; i < aDependencies.size(); ++i) {
            // Same loop as for actions, except that errors are logged under the rule's visual
            // name.
            final DependenciesPropertyData dpd = (DependenciesPropertyData)aDependencies.elementAt(i);
            writeRuleZip(aZipper,
                               aRule,
                               ZGPathManager.getInstance().getSubstitutedFilePath(dpd.getFilePath()),
                               dpd.getPropertyName(),
                               aVerboseLog
                               );
        }
    }

    /**
     * Passes a null log, so no entry names are written anywhere.
     */
    public static void writeActionEntries(final ZipCreator aZipper,
                                            final Action     anAction,
                                            final Vector aDependencies
                                          )
    {
        writeActionEntries(aZipper, anAction, aDependencies, null);
    }

    public static void writeRuleEntries(final ZipCreator aZipper,
                                         final Rule     aRule,
                                         final Vector   aDependencies
                                       )
    {
        writeRuleEntries(aZipper, aRule, aDependencies, null);
    }
    

    public static void writeRuleZip(final ZipCreator aZipper,
                                      final Rule aRule,
                                      final String aPathName,
                                      final String aZipName,
                                      final BufferedWriter aVerboseLog
                          )
    {
        // The rule's visual name is used only to label errors in the build log.
        writeZipEntries(aZipper, aPathName, aZipName, aVerboseLog, aRule.getVisualNameSelf());
    }

    public static void writeActionZip(final ZipCreator aZipper,
                                        final Action anAction,
                                        final String aPathName,
                                        final String aZipName,
                                        final BufferedWriter aVerboseLog
                                        )
    {
        writeZipEntries(aZipper, aPathName, aZipName, aVerboseLog, anAction.getVisualNameSelf());
    }
    
    /**
     * Copies every non-directory entry except the manifest. An I/O error stops the rest of this
     * archive and is passed to ZeroGBuildLog under aVisualNameSelf.
     */
    private static void writeZipEntries(final ZipCreator aZipper,
                                         String aPathName,
                                         String aZipName,
                                         BufferedWriter aVerboseLog,
                                         String aVisualNameSelf
                                        )
    {
        try {
            ZipEntry zipEntry = null;
            InputStream in = null;
            
            // Normalises separators to the host, so a path stored in either style resolves; for
            // example "lib\ext" becomes "lib/ext" off Windows, and "lib/ext" becomes "lib\ext" on
            // Windows.
            if (Platform.isWindows) {
                aPathName = aPathName.replace('/', File.separatorChar);
            }
            else {
                aPathName = aPathName.replace('\\', File.separatorChar);
            }
            
            // The archive name is a child of the path, so File(parent, child) supplies the
            // separator between them.
            File zFile = new File(aPathName, aZipName);
            ZipFile zipFile = new ZipFile(zFile);
            for (Enumeration e = zipFile.entries(); e.hasMoreElements();) {
                zipEntry = (ZipEntry)e.nextElement();
                // Comparing the upper-cased name makes manifest skipping case-insensitive, so
                // "meta-inf/manifest.mf" is dropped too. Directory entries are skipped as well.
                if (!zipEntry.isDirectory() && 
                    !"META-INF/MANIFEST.MF".equals(zipEntry.getName().toUpperCase())) {
                    // Writes one entry name per line, and only for entries that are copied. In
                    // writeManifests this log is the .ccm file.
                    if(aVerboseLog!=null) {
                        aVerboseLog.write(zipEntry.getName());
                        aVerboseLog.newLine();
                    }
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    // The record is built from a first stream, which its constructor reads through
                    // addStreamRange; that stream is then closed, and only the record's ZipEntry
                    // (deflated, time -1 passed to setTime) is used.
                    ZipEntryRecord newEntry = new StreamArchiveEntry(zipEntry.getName(), ZipEntry.DEFLATED, -1, inputStream);
                    inputStream.close();
                    in = zipFile.getInputStream(zipEntry);
                    // A second stream, opened fresh on the same entry, supplies the bytes, since
                    // the first was consumed and closed. The ZipEntry from the record supplies the
                    // name and method.
                    aZipper.addStream(in, newEntry.entry);
                    in.close();
                }
            }
            zipFile.close();            
        }
        catch (IOException ioex) {
            // The exception ends the loop, so entries after the failing one are not copied. The
            // log call carries the visual name, the archive name and the separator-normalised
            // path.
            Object el = null;
            String msg = "There was an I/O error storing the classes.";
            ioex.printStackTrace();
            ZeroGBuildLog.getInstance().logError(aVisualNameSelf, aZipName, aPathName, msg);
        }
    }

    public static void writeActionZip(final ZipCreator aZipper,
                                        final Action anAction,
                                        String aPathName,
                                        final String aZipName
                                        )
    {
        // Convenience overload with no verbose log.
        writeActionZip(aZipper, anAction, aPathName, aZipName, null);
    }
    
    public static void writeActionManifests(final ZipCreator aZipper,
                                              final Action anAction,
                                              final Vector vDependencies
                                              )
    {
        // Writes one .ccm listing per dependency archive, with errors labelled by the action's
        // visual name.
        writeManifests(aZipper, vDependencies, anAction.getVisualNameSelf());
    }

    public static void writeRuleManifests(final ZipCreator aZipper,
                                         final Rule aRule,
                                         final Vector vDependencies
                                        )
    {
        writeManifests(aZipper, vDependencies, aRule.getVisualNameSelf());
    }

    private static void writeManifests(final ZipCreator aZipper,
                                          final Vector vDependencies,
                                          final String vNameSelf
                                 )
    {
        if (vDependencies == null) {
            return;
        }
        // Both variables are reassigned for each dependency. ccmWriter is reset to null on each
        // pass, so the finally block only closes the writer opened in that pass.
        PlatformFile ccmFile = null;
        BufferedWriter ccmWriter = null;
        for (int i = 0; i < vDependencies.size(); ++i) {
            final DependenciesPropertyData dpd = (DependenciesPropertyData)vDependencies.elementAt(i);
            String aPathName =  ZGPathManager.getInstance().getSubstitutedFilePath(dpd.getFilePath());
            String aClassName = dpd.getPropertyName();
            // The path string and the class name are concatenated directly, with no separator
            // added; for example "/out/" and "a.jar" give "/out/a.jar.ccm".
            ccmFile = new PlatformFile(aPathName + aClassName + ".ccm");
            ccmWriter = null;
            try {
                // The listing is written during the same writeZipEntries pass that copies the
                // archive, so it names exactly the copied entries. writeZipEntries handles its own
                // I/O errors, so this catch sees only failures to create, flush or close the
                // listing, or to add it to the zipper.
                ccmWriter =new BufferedWriter( new FileWriter(ccmFile) );
                // write the verbose information to file rather than the log
                writeZipEntries(aZipper, aPathName, aClassName, ccmWriter, vNameSelf);

                // Flushed and closed before it is added, so the FileArchiveEntry reads the
                // complete listing.
                ccmWriter.flush();
                ccmWriter.close();

                // restorePath converts the substituted path back, so the entry stores the
                // unsubstituted location joined with File.separator.
                String zEntryName = ZGPathManager.getInstance().restorePath(aPathName) + File.separator + aClassName + ".ccm";
                FileArchiveEntry newZipFile = new FileArchiveEntry(zEntryName, ZipEntry.DEFLATED, -1L, ccmFile);
                aZipper.addEntry(newZipFile);
                
            }
            catch (IOException ioex) {
                String msg = "DependienciesUitl: There was an I/O error creating the manifest for Installer.zip";
                ioex.printStackTrace();
                // Logged with the path and the archive name, and the loop moves on to the next
                // dependency.
                ZeroGBuildLog.getInstance().logError(vNameSelf, aPathName, aClassName, msg);
            }
            finally {
                // Closes the writer on the error path as well; any exception from this close is
                // ignored.
                try { if (ccmWriter != null) ccmWriter.close(); } catch (IOException ioex) { }
            }
        }
    }
}
