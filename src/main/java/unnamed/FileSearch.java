package unnamed;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * results, visitedPaths and lastMatch stay on the object and keep growing across search calls.
 * running is polled throughout, so clearing it from another thread stops a scan.
 */
public class FileSearch implements Serializable {

    public String rootPath = null;

    public String pattern = null;

    private Vector patternTokens = new Vector(1);

    public boolean recurse = false;
    public boolean wildcard = false;
    private boolean skipHidden = false;
    public boolean skipValidation = false;
    public boolean stopAfterMatch = false;
    private boolean ignoreErrors = true;

    private int timeoutMillis = 3000;
    public Vector results = new Vector(100);

    /** Symlinks mean we have to track the places we've been */
    private Vector visitedPaths = new Vector(200);

    private File rootFile = null;
    public String currentPath = "";
    public String lastMatch = "";

    public FileSearchListener listener = null;
    /**
     Whether the listener is told of each folder entered (searchProgressed); matches are told
     either way.
     **/
    public boolean reportProgress = false;
    public boolean running = true;

    private int gcCounter = 0;

	/**
     <code>targetType</code> is either 0 (for a file) or 1 (for a directory).
     **/
    public int targetType;

    public boolean finished = false;

    /**
     Match with regular expressions instead of wildcards.
     **/
    public boolean useRegex = false;

    /**
     Splits the pattern into path elements and scans from the root path.
     @return <code>true</code> if new results were found.
     **/
	public boolean search() {
        // Every pattern element becomes a separate target. An entry name that matches any of them
        // is a result, and a name matching several is added once per target.
        StringTokenizer tok = new StringTokenizer(pattern,
                                    System.getProperty("file.separator"));
        patternTokens.removeAllElements();
        while( tok.hasMoreTokens() ) {
            patternTokens.addElement( tok.nextToken() );
        }

		// Only results added by this call count toward the return value.
		int sz = results.size();

		try {
		  // new File(null) throws, so a null rootPath returns false here.
		  rootFile = new File( rootPath );
		} catch (Exception e) {
		  return false;
		}

		if( rootPath==null ||
		    rootPath.length()<1 ||
		    pattern==null ||
		    pattern.length()<1 ) {
			return false;
		}

        scanDirectory( rootFile, patternTokens );

		if (results.size()>sz) {
			return true;
		} else {
			return false;
		}
	}

    /**
     Scans a directory for entries matching the targets, recursing when
     enabled.  Stops as soon as the running flag is cleared.
     **/
    private void scanDirectory( File root, Vector targets ) {

        // Check the Interrupted flag.
        if (running == false) {
			return;
		}

        File item;
		if (Platform.isWindows) {
			// Skip floppy drives.
			String roo=root.getAbsolutePath().toLowerCase();
			// Paths starting with a: or b: are never entered.
			if (roo.startsWith("a:") || roo.startsWith("b:")) return;
		}

		// Nothing to do if the directory no longer exists.
		if (root.exists() == false) {
			return;
		}

        String rootPath = null;
        String rootCanonicalPath = null;
        try {
			rootPath = root.getAbsolutePath();
			rootCanonicalPath = root.getCanonicalPath();

			// Quickly abort if this is not ok.
			if (root.isDirectory() == false) {
				return;
			} else if ((Platform.isMacintosh == true) && ((new MacFile(root)).isAlias())) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Skip volumes that are not accessible, unless validation is
		// turned off; not checked on Microsoft VMs.
		String vendor = System.getProperty("java.vendor");
		if (vendor.toLowerCase().indexOf("microsoft") < 0 && skipValidation == false
				&& !isLocalVolume(root)) {
			return;
		}

		// If we've been here before, there is no point in going again.
		if (visitedPaths.contains(rootCanonicalPath) ) {
			return;
		}

        currentPath = rootPath;
		// Collapse doubled separators in the path.
		if (rootPath.indexOf(new StringBuffer().append(Platform.fileSeparator).append(Platform.fileSeparator).toString()) > -1) {
			root = normalizeFile(root);

			try {
				rootPath = root.getAbsolutePath();
				rootCanonicalPath = root.getCanonicalPath();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		try {
			if (Platform.isUnix) {
				recordSymlink(root);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (reportProgress && listener != null) {
			// searchProgressed fires once for each directory entered, with currentPath already set.
			listener.searchProgressed(new FileSearchEvent(this));
		}

        String[] rootList = root.list();
        int rootCount =0;
        // list() returns null on an I/O error, and the directory is then treated as empty.
        if( rootList==null ) {
            rootCount = 0;
		} else {
            rootCount = rootList.length;
		}

        // Iterate through all of the files under this one.
        for( int index=0; index<rootCount; index++ ) {
			if (running == false) {
				return;
			}
            String file = rootList[index];

            String itemPath = rootPath + File.separator + file;
            item = new File( itemPath );

            // Stops only once the last match is of targetType. The return ends this level, and
            // each enclosing level stops at its next entry.
            if( stopAfterMatch && results.size()>0 && lastMatch!="" &&
				isTargetType(lastMatch) ) {
                return;
            }
            boolean match = false;

            for( Enumeration e = targets.elements(); e.hasMoreElements(); ) {
				if (running == false) {
					return;
				}
                match = false;
                String nextTarget = (String)e.nextElement();
                if( wildcard ) {
					// Wildcard patterns such as *.dll.
                    if( matchesPattern( nextTarget, file ) ) {
                        match = true;
                    }
                } else {
                    if( matchesName( nextTarget, file ) ) {
                        match = true;
                    }
                }

                if( match ) {
					// Clean up Windows paths that start with a separator
					// or have a doubled separator after the drive letter.
					if (Platform.isWindows && WildcardMatcher.matchWildcardCaseSensitive("\\?:*", itemPath)) {
						itemPath = itemPath.substring(1, itemPath.length());
					}
					if (Platform.isWindows && WildcardMatcher.matchWildcardCaseSensitive("?:\\/", itemPath)) {
						String til = itemPath.substring(4);
						itemPath = itemPath.charAt(0) + ":\\" + til;
					}
                    results.addElement( itemPath );
                    lastMatch = itemPath;
					// fileFound fires once for each added result, with lastMatch already set.
					if (listener != null)
						listener.fileFound(new FileSearchEvent(this));
                }
            }

			if (Platform.isMacintosh) {
				// The counter is post-incremented, so it exceeds 10 on the 12th entry and gc runs
				// once per 12 entries.
				if ((this.gcCounter++) > 10) {
					this.gcCounter = 0;
					System.gc();
				}
			}

            if( recurse ) {
		        // Also called for plain files; scanDirectory returns for them at its isDirectory
		        // check.
		        scanDirectory( item, targets );
            }
        }
	}



	private File normalizeFile(File root) {
		int index = root.getAbsolutePath().indexOf(new StringBuffer().append(Platform.fileSeparator).append(Platform.fileSeparator).toString());
		// Each pass drops one separator of the first doubled pair, so /a//b becomes /a/b.
		while (index > -1) {
			String a1, a2;
			a1 = root.getAbsolutePath().substring(0, index);
			a2 = root.getAbsolutePath().substring(index+1);
			try {
				root = new File(a1 + a2);
			} catch (Exception e) {
				e.printStackTrace();
				return root;
			}
			index = root.getAbsolutePath().indexOf(new StringBuffer().append(Platform.fileSeparator).append(Platform.fileSeparator).toString());
		}
		return root;
	}

	// A file without a known volume counts as accessible.
	private boolean isLocalVolume(File localFile) {
		try {
			return VolumeManager.getInstance().findVolume(localFile).isAccessible();
		} catch (NullPointerException e) {
			return true;
		}
	}



	private boolean recordSymlink(File root) throws Exception {
		try {
			String rootCanonical = root.getCanonicalPath();
			if (Platform.isUnix) {
				if (!root.getAbsolutePath().equals(rootCanonical)) {
					// The path is stored in canonical form to match the rootCanonicalPath check in
					// scanDirectory.
					visitedPaths.addElement(rootCanonical);
					return true;
				}
				return false;
			}
			return false;
		} catch (Exception e) {
		    throw new Exception("Could not resolve potential link at: " +
								PlatformFile.canonicalPath(root));
		}
	}



	public void markVisited(String path) {
		// Only a canonical path has an effect here, because scanDirectory compares canonical paths
		// against this list.
		visitedPaths.addElement(path);
	}



	private boolean matchesName(String target, String name) {
		// Unix is tested first, so a platform with both flags set compares case-sensitively.
		if (Platform.isUnix) {
			if (target.equals(name)) {
				return true;
			} else {
				return false;
			}
		} else if ((Platform.isWindows) || (Platform.isMacintosh)) {
			if (target.equalsIgnoreCase(name)) {
				return true;
			} else {
				return false;
			}
		}
		return target.equals(name);
	}



	private boolean matchesPattern(String target, String name) {
		try {
			if (Platform.isUnix) {
			    if (this.useRegex) {
					return (new RegexMatcher(target)).matches(name);
				} else {
					return WildcardMatcher.matchWildcardCaseSensitive(target, name);
				}
			} else if ((Platform.isWindows) || (Platform.isMacintosh)) {
			    if (this.useRegex) {
					// Both sides are lowercased, so case is ignored on Windows and Mac. An invalid
					// pattern counts as no match.
					return (new RegexMatcher(target.toLowerCase())).matches(name.toLowerCase());
				} else {
					return WildcardMatcher.matchWildcardCaseSensitive(target.toLowerCase(),
																	  name.toLowerCase());
				}
			}
			if (this.useRegex) {
				return (new RegexMatcher(target)).matches(name);
			} else {
				return WildcardMatcher.matchWildcardCaseSensitive(target, name);
			}
		} catch (RegexException e) {
			System.err.println("Regular expression invalid: " + e);
			return false;
		}
	}



	/**
     Check to see if the file or directory we just found is of the type
     we were searching for.
     **/
    private boolean isTargetType( String path ) {
        File file=null;
        try {
			file = new File( path );
		} catch (Exception e) {
			return false;
		}

        // targetType 0 wants a file and 1 a directory; any other value never matches.
        if( targetType==0 && file.isFile() ) {
            return true;
        } else if( targetType==1 && file.isDirectory() ) {
            return true;
        }
        return false;
    }

}
