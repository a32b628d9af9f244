/*
 * Describes an external plugin jar by reading its customCode.properties when constructed. It
 * records the main class, the name (language-specific if present), the type, the icon path,
 * platform availability and the advertised "property." pairs. Construction fails with
 * PlugInException if the jar cannot be read, lacks the properties entry, or lacks a main class,
 * name or known type. The static helpers open a jar entry by path. openEntryStream keeps its zip
 * and stream in static fields until closeZipFiles releases them.
 */
package com.zerog.ia.installer.util;

import unnamed.DebugLog;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ExtendedProperties;
import unnamed.LocalizedStrings;
import unnamed.Platform;
import unnamed.PlugInException;

/*********************************************************************
 * shadow class for an external plugin.
 */
public class PlugIn implements Serializable {
	private File path;

	private String mainClass;

	private String descriptiveName;

	private ExtendedProperties properties = null;

	private Vector advertisedProperties = null;

	private PlugInClassType type = PlugInClassType.actionType;

	public boolean hasHelp = false;

	public boolean hasSpecialImage = false;

	private String specialImagePath = "";

	private static ZipFile currentZipFile = null;
	private static InputStream currentZipStream = null;

	/**
	 * Filled with every platform by the constructor and replaced only when the plugin lists its
	 * own platforms.
	 */
	private Vector availability = new Vector();

	public PlugIn(File P) throws PlugInException {
		// assume all platforms are OK if not specified
		for (int i = 0; i < Platform.allPlatforms.length; i++) {
			availability.addElement(Platform.allPlatforms[i]);
		}
		path = P;
		// Runs after the availability list is filled, because readAvailability keeps that full
		// list when no spec is given.
		loadJarProperties();
	}

	public String getMainClass() {
		return mainClass;
	}

	public File getPath() {
		return path;
	}

	public void setMainClass(String s) {
		mainClass = s;
	}

	public void setDescriptiveName(String s) {
		descriptiveName = s;
	}

	public String getDescriptiveName() {
		return descriptiveName;
	}

	public void setAdvertisedProperties(Vector props) {
		advertisedProperties = props;
	}

	public Vector getAdvertisedProperties() {
		return advertisedProperties;
	}

	private void loadJarProperties() throws PlugInException {
		ZipFile z = null;
		try {
			z = new ZipFile(path);
			// Tries the exact entry name, then an all upper-case and then an all lower-case
			// variant.
			ZipEntry entry = z
					.getEntry("customCode.properties");
			if (entry == null) {
				entry = z.getEntry("customCode.properties"
						.toUpperCase(Locale.ENGLISH));
			}
			if (entry == null) {
				entry = z.getEntry("customCode.properties"
						.toLowerCase(Locale.ENGLISH));
			}

			if (entry == null) {
				throw new PlugInException(
						"No properties file in jar");
			}
			try {
				ExtendedProperties p = new ExtendedProperties();

				InputStream entryStream = z.getInputStream(entry);
				p.load(entryStream);
				// The field must be set before normalizeKeys(), which reads it and replaces it.
				properties = p;
				// Keys are lower-cased before parsing because the read methods look up lower-case
				// names such as "plugin.main.class".
				normalizeKeys();
				parseProperties();
				entryStream.close();
			} catch (PlugInException V) {
				throw V;
			} catch (Exception IO) {
				throw new PlugInException("Error reading jar: "
						+ IO.getMessage());
			}
			// Help is detected only after the properties loaded without error.
			if (z.getEntry("help.htm") != null
					|| z.getEntry("help.html") != null
					|| z.getEntry("help.htm".toUpperCase()) != null
					|| z.getEntry("help.html".toUpperCase()) != null) {
				hasHelp = true;
			}
		} catch (Exception IO) {
			throw new PlugInException("Error reading jar:"
					+ IO.getMessage());
		} finally {
			// Closes the jar on every path, including the throwing ones; a close failure is only
			// logged.
			if (z != null) {
				try {
					z.close();
				} catch (Exception ignore) {
					DebugLog
							.logDebug("error closing zip file "
									+ ignore);
				}
			}
		}

	}

	/**
	 * The first three reads throw on missing or bad data; icon, availability and property reads
	 * never throw.
	 */
	private void parseProperties() throws PlugInException {
		readMainClass();
		readDescriptiveName();
		readType();
		readIconPath();
		readAvailability();
		readPropertyData();
	}

	private void readMainClass() throws PlugInException {
		String main = properties
				.getProperty("plugin.main.class");
		if (main == null || main.equals("")) {
			throw new PlugInException("No main class specified");
		}
		setMainClass(main);
	}

	public void readDescriptiveName() throws PlugInException {
		// The language code, e.g. "de", selects "plugin.name.de" before the plain "plugin.name".
		Locale currentLocale = LocalizedStrings.detectDesignLocale();
		String langSpecificName = null;
		if (currentLocale != null && !currentLocale.equals("")) {

			langSpecificName = properties
					.getProperty("plugin.name."
							+ currentLocale.getLanguage());
		}
		if (langSpecificName != null) {
			setDescriptiveName(langSpecificName);
			return;
		} else {
			String name = properties
					.getProperty("plugin.name");
			if (name == null || name.equals("")) {
				throw new PlugInException(
						"No descriptive name specified");
			}
			setDescriptiveName(name);
		}
	}

	private void readType() throws PlugInException {
		String typeName = properties
				.getProperty("plugin.type");
		if (typeName == null || typeName.equals("")) {
			throw new PlugInException("Plugin.type not specified.");
		}
		// The match ignores case, and an unknown name yields null, which is rejected here.
		PlugInClassType type = PlugInClassType.fromName(typeName);
		if (type == null) {
			throw new PlugInException("Plugin.type not valid.");
		}
		setType(type);
	}

	private void readIconPath() {
		String path = properties
				.getProperty("plugin.icon.path");
		// An empty path counts as no special image.
		if (path == null || path.equals("")) {
			hasSpecialImage = false;
		} else {
			hasSpecialImage = true;
			specialImagePath = path;
		}
	}

	private void readPropertyData() {
		// this looks something like property.xxx=yyy
		// so advert props are just set of key/value pairs for xxx = yyy
		advertisedProperties = new Vector();
		Enumeration e = properties.keys();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// A key needs text after the prefix, so "property.timeout=30" becomes name "timeout"
			// with value "30", while a bare "property." is skipped.
			if (key.startsWith("property.")
					&& key
							.length() > "property."
							.length()) {
				PropertyData data = new PropertyData();
				data.setPropertyName(key
						.substring("property."
								.length()));
				data.setPropertyValue(properties.getProperty(key));
				advertisedProperties.addElement(data);
			}
		}
	}

	public String toString() {
		return "PlugIn: " + getDescriptiveName()
				+ " main class: " + getMainClass() + " props" + properties;
	}

	public void setType(PlugInClassType type2) {
		type = type2;
	}

	public PlugInClassType getType() {
		return type;
	}

	/**
	 * Returns null when the plugin declares no icon.
	 */
	public String getSpecialImagePath() {
		if (!hasSpecialImage)
			return null;
		return specialImagePath;
	}

	public static long getEntrySize(String jarPath, String path)
			throws IOException {
		// Opens and closes its own zip, so nothing stays open after the call.
		ZipFile zip = new ZipFile(jarPath);
		ZipEntry entry = zip.getEntry(path);
		long size = entry.getSize();
		zip.close();
		return size;
	}

	public static InputStream openEntryStream(String jarPath, String path)
			throws IOException {
		// Replaces the static zip and stream references, so callers should call closeZipFiles()
		// when done with the returned stream and before opening another.
		currentZipFile = new ZipFile(jarPath);
		ZipEntry entry = currentZipFile.getEntry(path);
		currentZipStream = currentZipFile.getInputStream(entry);
		return currentZipStream;
	}

	public static void closeZipFiles() {
		try {
			if (currentZipStream != null) {
				currentZipStream.close();
			}
			if (currentZipFile != null) {
				currentZipFile.close();
			}
		} catch (Exception E) {
			DebugLog.logNormal("unable to close zip files for plug in input stream: "
					+ E);
		}
	}

	private void readAvailability() {
		String wisSpec = properties
				.getProperty("plugin.availability");
		if (wisSpec == null) {
			// assume all platforms are OK if not specified
			return;
		}

		// Spaces and commas separate platform names, and names Platform.fromName does not
		// recognize are dropped. If none are recognized the list stays empty and isAvailableFor
		// returns false for every platform.
		StringTokenizer s = new StringTokenizer(wisSpec, " ,");
		availability = new Vector();
		while (s.hasMoreTokens()) {
			String osName = s.nextToken();
			osName.trim();
			Platform srcOs = Platform.fromName(osName);
			if (srcOs != null) {
				availability.addElement(srcOs);
			}
		}
		return;
	}

	// what platforms is this available for?
	public boolean isAvailableFor(Platform udo) {
		// Matching uses Vector.contains, which compares with equals.
		return availability.contains(udo);
	}

	// make keys lower case unless prefixed with "property."
	private void normalizeKeys() {
		// The prefix check is case-sensitive, so "Property.Foo" is lower-cased to "property.foo"
		// and is still picked up as an advertised property. Two keys differing only in case
		// collapse to one entry.
		Enumeration e = properties.keys();
		ExtendedProperties replace = new ExtendedProperties();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object value = properties.get(key);
			if (!key.startsWith("property.")) {
				replace.put(key.toLowerCase(Locale.ENGLISH), value);
			} else {
				replace.put(key, value);
			}
		}
		properties = replace;
	}

}
