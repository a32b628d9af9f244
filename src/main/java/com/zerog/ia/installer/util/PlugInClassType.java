/*
 * A fixed set of three plugin kinds: action, panel and console. Each kind maps to a handler class
 * that is loaded by name on first request and cached in a public static field. fromName turns the
 * type text from a plugin's properties into one of the constants.
 */
package com.zerog.ia.installer.util;

import java.io.Serializable;
import java.util.Locale;

public final class PlugInClassType implements Serializable {

	public static final PlugInClassType actionType = new PlugInClassType(
			"action");

	public static final PlugInClassType panelType = new PlugInClassType("panel");

	public static final PlugInClassType consoleType = new PlugInClassType(
			"console");

	private String name = null;

	/**
	 * Callers get instances only through the three constants, and getHandlerClass compares against
	 * them by identity.
	 */
	private PlugInClassType(String s) {
		name = s;
	}
	
	public static Class plugInActionClass, plugInUActionClass, plugInPanelActionClass,plugInConsoleActionClass;

	/**
	 * Only the action type distinguishes installer from uninstaller; the panel and console types
	 * ignore the flag.
	 */
	public Class getHandlerClass(boolean isUninstaller) {
		if (this == actionType) {
			if (!isUninstaller) {
				if (plugInActionClass==null){
					plugInActionClass=loadClass("com.zerog.ia.installer.actions.PlugInAction");
				}
			    return plugInActionClass; 
			} else {  // Uninstaller
				if (plugInUActionClass==null){
					plugInUActionClass=loadClass("com.zerog.ia.installer.actions.PlugInUAction");
				}
			    return plugInUActionClass; 
			}		
		} else if (this == panelType) {
			if (plugInPanelActionClass==null){
				plugInPanelActionClass=loadClass("com.zerog.ia.installer.actions.PlugInPanelAction");
			}
		    return plugInPanelActionClass; 		
		} else if (this == consoleType) {
			if (plugInConsoleActionClass==null){
				plugInConsoleActionClass=loadClass("com.zerog.ia.installer.actions.PlugInConsoleAction");
			}
		    return plugInConsoleActionClass; 		
		} else {
			throw new UnsupportedOperationException();
		}
	}

	// case-insensitive lookup of the type named in a plugin's properties
	public static PlugInClassType fromName(String s) {
		// A null name throws from toLowerCase; "Panel" maps to panelType.
		String ts = s.toLowerCase(Locale.ENGLISH);
		if (ts.equals("action"))
			return actionType;
		if (ts.equals("panel"))
			return panelType;
		if (ts.equals("console"))
			return consoleType;
		return null;
	}

	public String toString() {
		return name;
	}
	
	public static Class loadClass(String className){
	    Class plugInClass=null;
	    try{
	        // A missing class becomes NoClassDefFoundError, an Error, so callers need no
	        // checked-exception handling and it passes through catch(Exception).
	        plugInClass=Class.forName(className);
	    }catch(ClassNotFoundException e){
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	    return plugInClass;
	}
}
