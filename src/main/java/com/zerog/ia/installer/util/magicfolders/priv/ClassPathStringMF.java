/*
 * Builds a classpath search string. The raw classpath comes from the lax.nl.env.classpath
 * property; on Mac classic it is instead three entries derived from folder 996. Only entries that
 * exist on disk are kept, each as a canonical directory, and the result is printed to standard
 * error.
 */
package com.zerog.ia.installer.util.magicfolders.priv;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.util.StringTokenizer;

import unnamed.Platform;
import unnamed.PlatformFile;

public class ClassPathStringMF extends MagicFolder
{
    private static final String pathSeparator = System.getProperty("path.separator");
    private static final String fileSeparator = System.getProperty("file.separator");

    public ClassPathStringMF()
    {
        this.folderId = 1121;
        this.variableName = "";
        this.shortVisualName = "Environment CLASSPATH";
        this.platforms = 0;
        this.path = "";
    }

    public void resolvePath() {
        if (Platform.isMacClassic) {
            this.path = MagicFolder.get(996).getPath();
            if (this.path != null)
                this.path = (this.path + pathSeparator + this.path + fileSeparator + "MRJClasses" + pathSeparator + this.path + fileSeparator + "lib");
            else
                this.path = "/dev/null";
        }
        else {
            this.path = System.getProperty("lax.nl.env.classpath");
            if (this.path == null) {
                // The "/dev/null" placeholder still goes through the existence filter below.
                this.path = "/dev/null";
            }
        }

        // Keep only existing entries; files are replaced by their folders.
        StringTokenizer st = new StringTokenizer(this.path, pathSeparator, false);
        this.path = "";
        while (st.hasMoreTokens()) {
            String newStatement = st.nextToken();
            File possibleDirOrFile = new File(newStatement);
            if (possibleDirOrFile.exists())
            {
                if (possibleDirOrFile.isDirectory())
                    this.path += PlatformFile.canonicalPath(possibleDirOrFile);
                else
                    this.path += PlatformFile.canonicalPath(new File(possibleDirOrFile.getAbsoluteFile().getParent()));
                // A separator follows an entry only while more tokens remain: existing
                // "/a/lib.jar" and "/b" yield "/a", the separator, then "/b".
                if (st.hasMoreTokens()) {
                    this.path += pathSeparator;
                }
            }
        }
        System.err.println("Final Classpath for Search = " + this.path);
    }

    public void update(Object observable)
    {
    }
}
