/*
 * Builds a property-list XML tree in memory and writes it with XmlWriter. The constructor makes a
 * plist root holding one top-level dict. The top-level setters add key/string pairs to that dict
 * straight away. The Java setters fill a separate Java dict, which write() attaches only if some
 * Java setter got a non-null value. Entries keep call order and are never deduplicated, so
 * setDefaults followed by setPackageType writes CFBundlePackageType twice.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Vector;

public class InfoPlistWriter {

	private XmlElement rootElement			= null;
	private XmlElement javaKey				= null;
	/**
	 * Collects MainClass, JVMVersion, ClassPath, Properties and VMOptions entries in call order;
	 * it stays detached from the tree until write().
	 */
	private XmlElement javaDict			= null;
	private XmlElement dictElement			= null;
	private XmlElement propertiesDict		= null;
	private XmlElement classPathArray		= null;
	private XmlElement extraElement		= null;
	private XmlElement vmOptionsArray		= null;
	private XmlElement infoDict			= null;

	private Vector resourceFiles				= null;
	private Vector extraEntries					= null;

	private OutputStream output = null;

	/**
	 * Only the Java setters set this; the top-level setters leave it false, so a writer with no
	 * Java entries writes no Java section.
	 */
	private boolean hasContent		= false;

	public InfoPlistWriter() {
		rootElement = new XmlElement("plist");
		rootElement.setAttribute("version","0.9");
		rootElement.setEncoding(XmlEncoding.DEFAULT);
		rootElement.setDocType("plist", "SYSTEM", "file://localhost/System/Library/DTDs/PropertyList.dtd");

		infoDict = new XmlElement("dict");
		rootElement.addChild(infoDict);

		initJavaDict();
	}

	public InfoPlistWriter(OutputStream outputStream) {
		this();
		output = outputStream;
	}

	public void setDefaults() {
		setApplicationPackageType();
		setDefaultSignature();
		setDevelopmentRegion("English");
		setDefaultInfoVersion();
	}

	public void addInfoEntry(String key, String value) {
		// Adds a key element, then calls addSibling on what addChild returned to add the string;
		// unlike the named setters, neither argument is checked for null.
		infoDict.addChild(new XmlElement("key", key)).addSibling(new XmlElement("string", value));
	}

	private void initJavaDict() {
		// Runs only from the constructor, so the guard holds and the key and dict are created
		// once.
		if (javaKey == null) {
			javaDict = new XmlElement("dict");
			javaKey = new XmlElement("key", "Java");
		}
	}

	public void setMainClass(String mainClass) {
		if (mainClass != null) {
			hasContent = true;
			javaDict.addChild(new XmlElement("key", "MainClass"));
			javaDict.addChild(new XmlElement("string", mainClass));
		}
	}

	public void setJvmVersion(String version) {
		if (version == null)
			return;

		hasContent = true;
		javaDict.addChild(new XmlElement("key", "JVMVersion"));
		javaDict.addChild(new XmlElement("string", version));
	}

	public void addClassPath(String classPath) {
		if (classPath != null) {
			hasContent = true;
			if (classPathArray == null) {
				// On the first non-null path the ClassPath key is created, then the array gets its
				// first string and is attached after that key; later calls only append to the same
				// array, even if other Java entries were added in between.
				javaDict.createChild("key", "ClassPath");

				classPathArray = new XmlElement("array");

				classPathArray.createChild("string", classPath);
				javaDict.addChild(classPathArray);
			}
			else {
				classPathArray.createChild("string", classPath);
			}
		}
	}

	public void addProperty(String property, String value) {
		if ((property != null) && (value != null)) {
			hasContent = true;
			// Same lazy pattern as the class path: the first pair creates the Properties key and
			// nested dict, and later pairs go into that dict; a null property or value makes the
			// call do nothing.
			if (propertiesDict == null) {
				javaDict.createChild("key", "Properties");

				propertiesDict = new XmlElement("dict");
				propertiesDict.createChild("key", property);
				propertiesDict.createChild("string", value);

				javaDict.addChild(propertiesDict);
			}
			else {

				propertiesDict.createChild("key", property);
				propertiesDict.createChild("string", value);
			}
		}
	}

	public void addVmOption(String vmOption) {
		if (vmOption != null) {
			hasContent = true;
			// All options share one array; e.g. adding two options writes one VMOptions key
			// followed by one array of two strings.
			if (vmOptionsArray == null) {
				javaDict.createChild("key", "VMOptions");

				vmOptionsArray = new XmlElement("array");

				vmOptionsArray.createChild("string", vmOption);
				javaDict.addChild(vmOptionsArray);
			}
			else {
				vmOptionsArray.createChild("string", vmOption);
			}
		}
	}

	public void setIconFile(String iconFile) {
		if (iconFile != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleIconFile")).addSibling(new XmlElement("string", iconFile));
		}
	}

	public void setPackageType(String packageType) {
		if (packageType != null) {
			infoDict.addChild(new XmlElement("key", "CFBundlePackageType")).addSibling(new XmlElement("string", packageType));
		}
	}

	public void setApplicationPackageType() {
		setPackageType("APPL");
	}

	public void setBundleName(String name) {
		if (name != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleName")).addSibling(new XmlElement("string", name));
		}
	}

	public void setSignature(String signature) {
		if (signature != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleSignature")).addSibling(new XmlElement("string", signature));
		}
	}

	public void setDefaultSignature() {
		setSignature("????");
	}

	public void setExecutable(String executable) {
		if (executable != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleExecutable")).addSibling(new XmlElement("string", executable));
		}
	}

	public void setDevelopmentRegion(String developmentRegion) {
		if (developmentRegion != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleDevelopmentRegion")).addSibling(new XmlElement("string", developmentRegion));
		}
	}

	public void setBundleVersion(String bundleVersion) {
		if (bundleVersion != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleVersion")).addSibling(new XmlElement("string", bundleVersion));
		}
	}

	public void setInfoDictionaryVersion(String version) {
		if (version != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleInfoDictionaryVersion")).addSibling(new XmlElement("string", version));
		}
	}

	public void setDefaultInfoVersion() {
		setInfoDictionaryVersion("6.0");
	}

	public void setGetInfoString(String getInfoString) {
		if (getInfoString != null) {
			infoDict.addChild(new XmlElement("key", "CFBundleGetInfoString")).addSibling(new XmlElement("string", getInfoString));
		}
	}

	public void setMainNibFile(String mainNibFile) {
		if (mainNibFile != null) {
			infoDict.addChild(new XmlElement("key", "NSMainNibFile")).addSibling(new XmlElement("string", mainNibFile));
		}
	}

	public void setPrincipalClass(String principalClass) {
		if (principalClass != null) {
			infoDict.addChild(new XmlElement("key", "NSPrincipalClass")).addSibling(new XmlElement("string", principalClass));
		}
	}

	public void write() {
		if (rootElement != null) {
			// The Java key and dict are appended here, after every top-level entry; each call
			// appends them again, so one write per writer keeps a single Java section.
			if ((infoDict != null) && hasContent && javaKey != null) {
				infoDict.addChild(javaKey);
				infoDict.addChild(javaDict);
			}
			XmlWriter.write(rootElement,output);
		}
	}
}
