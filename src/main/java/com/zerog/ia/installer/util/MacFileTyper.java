/*
 * Collects absolute paths of files and hands them to native code in one call that resolves their
 * types. getInstance() lazily creates the single instance and registers it with SingletonRegistry.
 * addFile() adds paths to the shared list, and resolveTypes() joins the list into one delimited
 * string for the native method.
 */
package com.zerog.ia.installer.util;

import java.util.Vector;

import unnamed.PlatformFile;
import unnamed.SingletonRegistry;
import unnamed.VectorUtil;

public class MacFileTyper {

	private static MacFileTyper instance = null;

	/**
	 * Starts with room for 100 paths and grows by 50 at a time.
	 */
	private Vector fileList = new Vector(100, 50);

	private MacFileTyper() {
	};

	public static MacFileTyper getInstance() {
		if (instance == null) {
			instance = new MacFileTyper();
			SingletonRegistry.register(instance);
		}
		return instance;

	}

	public void addFile(PlatformFile zFile) {
		if (zFile == null) { // ignore
			return;
		}

		// The extension check ignores case, so "Setup.LAX" is skipped as well.
		if (zFile == null || zFile.getName().toLowerCase().endsWith(".lax")) {
			// .lax files are skipped
			return;
		} else {
			fileList.addElement(zFile.getAbsolutePath());
			return;
		}
	}

	public void resolveTypes() {
		resolveTypes(fileList);
	}

	private void resolveTypes(Vector filesCollected) {
		Object fileArray = null;
		char[] delim = new char[] { 1 };
		String delimiter = new String(delim);
		// the paths go to native code as one string, separated by character 1
		fileArray = VectorUtil.join(filesCollected, delimiter);
		resolveTypesJNI((String) fileArray);

	}

	/**
	 * Receives every collected path in a single string.
	 */
	private static native void resolveTypesJNI(String delimitedFileNames);
}
