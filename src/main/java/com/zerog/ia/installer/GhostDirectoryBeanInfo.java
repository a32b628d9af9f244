/*
 * Gives JavaBeans introspection data for GhostDirectory. This covers a bean descriptor that names
 * a designer customizer except at runtime, the script property names from
 * GhostDirectory.getSerializableProperties, and property descriptors built on first request. Class
 * objects are loaded by name on first use and cached in static fields shared by all instances.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import unnamed.Platform;

public class GhostDirectoryBeanInfo extends SimpleScriptBeanInfo{
	private static String[] scriptProperties;
	public static Class ghostDirectoryClass;
	public static Class ghostDirectoryCustomizerClass;
	public static Class magicFolderClass;

	public GhostDirectoryBeanInfo(){

	}

	public BeanDescriptor getBeanDescriptor(){
		// At runtime no customizer is named, so the designer customizer class is never loaded
		// there.
		return Platform.isRuntime()? new BeanDescriptor((ghostDirectoryClass == null ? ghostDirectoryClass = loadClass("com.zerog.ia.installer.GhostDirectory") : ghostDirectoryClass) ):
			new BeanDescriptor((ghostDirectoryClass == null ? ghostDirectoryClass = loadClass("com.zerog.ia.installer.GhostDirectory") : ghostDirectoryClass), (ghostDirectoryCustomizerClass == null ? ghostDirectoryCustomizerClass = loadClass("com.zerog.ia.designer.customizers.AGhostDirectory") : ghostDirectoryCustomizerClass));
	}

	public String[] getScriptProperties(){
		if (scriptProperties == null) {
			// Cached in a static field, so it is fetched once for all instances.
			scriptProperties = GhostDirectory.getSerializableProperties();
		}
		return scriptProperties;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
		// Built once; later calls return the same cached array.
		if (propertyDescriptors == null) {
			int bailoutIndex = 0;
			Class beanClass = getBeanClass();
			String[] publics = getScriptProperties();
			if (publics != null) {
				propertyDescriptors = new PropertyDescriptor[publics.length];
				for (int i=0; i<publics.length; i++) {
					// destinationFolder is built from explicit methods so that
					// setDestinationFolder(MagicFolder) is chosen over the int overload.
					if (publics[i].equals("destinationFolder")) {

						Method getter = null;
						Method setter = null;
						try {
							getter = (ghostDirectoryClass == null ? ghostDirectoryClass = loadClass("com.zerog.ia.installer.GhostDirectory") : ghostDirectoryClass).getMethod("getDestinationFolder");
							Class[] args = { ((magicFolderClass == null ? magicFolderClass = loadClass("com.zerog.ia.installer.util.magicfolders.MagicFolder") : magicFolderClass))};
							setter = (ghostDirectoryClass == null ? ghostDirectoryClass = loadClass("com.zerog.ia.installer.GhostDirectory") : ghostDirectoryClass).getMethod("setDestinationFolder", args);
							propertyDescriptors[i] = new PropertyDescriptor("destinationFolder", getter, setter);
						} catch (Exception ie) {
							System.err.println("getter = " + getter);
							System.err.println("setter = " + setter);
							ie.printStackTrace();
						}
					} else {
						try {
							// The other names are resolved by the standard get/set naming against
							// the bean class; a failure leaves that slot null.
							propertyDescriptors[i] = new PropertyDescriptor(publics[i], beanClass);
						} catch (IntrospectionException ie) {
							System.err.println("*** "+ ie.getMessage() +" in "+ beanClass);
							System.err.println("    publicProperties["+i+"] = "+publics[i]);
							System.err.println("    Warning. Non-fatal. Continuing.");
						}
					}
				}
			}
		}
		return propertyDescriptors;
	}
  
	/**
	 * Same as GhostDirectory.class$: a missing class becomes a NoClassDefFoundError.
	 */
	public static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
