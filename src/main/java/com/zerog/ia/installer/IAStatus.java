/*
 * Collects the outcome of one action as a list of entries, each holding a message, a numeric level
 * and a detail, along with the action's description, name and remedial text. getSuccessLevel
 * reduces the entries to the worst level: 96 FATAL ERROR, then 97 ERROR, then 98 WARNING,
 * otherwise 99 SUCCESSFUL. getReportLines turns them into log lines, gated by reportLevel.
 * Destination path and name are read lazily from a FileAction source unless they were set
 * directly.
 */
package com.zerog.ia.installer;

import java.util.Date;
import java.util.Vector;

public class IAStatus{
	public Date date;  
    public String sourceClass;
	/**
	 * setReportLevel accepts only -1, -2 and -3: -3 suppresses every report and -2 suppresses only
	 * successful ones.
	 */
	public int reportLevel = -1; 

	private Vector errors = new Vector();  

	private final String successLabel = "SUCCESSFUL";
	private final String warningLabel = "WARNING";
	private final String errorLabel = "ERROR";
	private final String fatalErrorLabel = "FATAL ERROR";
	private final String noteLabel = "NOTE";

	private String actionDescription = "";

	private String remedialAction = "";
	private String actionName = "";
	private String destinationPath = "";
	private String destinationName = "";

	private boolean destinationPathLoaded = false;
	private boolean destinationNameLoaded = false;
	private Object source = null;
	/**
	 * The caller must be non-null. If it is an Action, its log description must contain a colon,
	 * or substring throws, and that is not caught here.
	 */
	public IAStatus(Object caller, String text, int level, String detail){
		source = caller;
		if( text == null ) {
			text = "";
		}
		if( detail == null ) {
			detail = "";
		}
		sourceClass = caller.getClass().toString();
		date = new Date();
		errors.addElement(new Entry(text,level,detail));
		try{
			Action action = (Action) caller;
			actionDescription = action.getLogDescription();
			remedialAction = action.getRemedialActionText();
			// For example, "Install Directory:        /opt/app/" gives the name "Install
			// Directory".
			actionName = actionDescription.substring(0,actionDescription.indexOf(":"));
		}catch( ClassCastException cce ){
			actionDescription = "";
			remedialAction = "";
			actionName = "";
		}
	}
	public IAStatus(Object caller, String text, int level){
		this(caller, text, level, "");
	}
	public IAStatus(Object caller, int level){
		this(caller, "", level, "");
	}
	/**
	 * Has no source, so destination path and name never load lazily and stay "" unless set.
	 */
	public IAStatus(String description){
		actionDescription = description;
		actionName = actionDescription.substring(0,actionDescription.indexOf(":"));
		date = new Date();
		errors.addElement(new Entry("",95,""));
	}
	class Entry{
		public String detail;
		public String message;
		public int level; 
		Entry(String message, int level, String detail){
			this.detail = detail;
			this.message = message;
			this.level = level;
		}
	}
	/**
	 * Appends the other status's entries by reference; its description, remedial text and report
	 * level are not copied. null is ignored.
	 */
	public void mergeStatus(IAStatus extraStatus){
		if(extraStatus!=null){
			for( int i = 0; i < extraStatus.errors.size(); i++ ) {
				Object e = extraStatus.errors.elementAt(i);
				errors.addElement(e);
			}
		}else return;
	}

	public void setActionDescription(String description){
		actionDescription = description;
		actionName = actionDescription.substring(0,actionDescription.indexOf(":"));
	}

	public boolean isReportable(){
		if( getReportLevel() == -3 ) {
			return false;
		}
		// For example, report level -2 with only 94 and 95 entries gives success level 99, so
		// nothing is reported.
		if( getReportLevel() == -2 && getSuccessLevel() == 99 ) {
			return false;
		}
		return true;
	}



	/**
	 * Gives the description, then the status name, then one line for each entry that is not 95 or
	 * 99 and has a non-blank message. The first such line is prefixed "Additional Notes:" and
	 * later lines are indented to match; a non-empty detail adds an extra indented line.
	 */
	public Vector getReportLines(){
		Vector lines = new Vector();
		if( !isReportable()  ) {
			return lines;
		}
		lines.addElement(actionDescription);
		lines.addElement("                          Status: "+getLevelName(getSuccessLevel()));
		boolean moreThanOne = false;
		for( int i = 0; i < errors.size(); i++ ){
			Entry e = (Entry) errors.elementAt(i);
			if( e.level == 95 ||
    		    e.level == 99) {
				continue;
			}
			if( e.message == null ) {
				continue;
			}
			if( e.message.trim().equals("") ) {
				continue;
			}
			String prefix = "";
			if( !moreThanOne ) {
				moreThanOne = true;
				prefix = "                          Additional Notes: ";
			}else {
				prefix = "                                            ";
			}
			lines.addElement(prefix+getLevelName(e.level)+" - "+e.message);
			if( !e.detail.equals("") ) {
				lines.addElement("                                                "+e.detail);
			}
		}
		return lines;
	}
	
	public String getRemedialActionLine(){
		return actionDescription+": "+remedialAction;
	}
	public String getRemedialAction(){
		return remedialAction;
	}
	public String getActionDescription(){
		return actionDescription;
	}
	public String getActionName(){
		return actionName;
	}
	/**
	 * Reads from the source on first call; a source that is not a FileAction gives "".
	 * setDestinationName marks the value as loaded, so the lazy read is skipped.
	 */
	public String getDestinationName(){
		if( !destinationNameLoaded && source != null ) {
			try{
				setDestinationName(((FileAction)source).getDestinationName());
			} catch(ClassCastException cce){
				destinationName = "";
			}
			destinationNameLoaded = true;
		}
		return destinationName;
	}
	public String getDestinationPath(){
		if( !destinationPathLoaded && source != null ) {
			try{
				setDestinationPath(((FileAction)source).getDestinationPath());
			} catch(ClassCastException cce){
				destinationPath = "";
			}
			destinationPathLoaded = true;
		}
		return destinationPath;
	}
	public void setDestinationName(String newName){
		destinationNameLoaded = true;
		destinationName = newName;
	}
	public void setDestinationPath(String newPath){
		destinationPathLoaded = true;
		destinationPath = newPath;
	}
	public Vector getErrors(){
		return errors;
	}
	public boolean hasRemedialAction(){
		// Needs non-empty remedial text and a reportable status.
		if( remedialAction.equals("") || !isReportable() ) {
			return false;
		}else {
			return true;
		}
	}
	public void addMessage(String message, int level, String detail){
		errors.addElement(new Entry(message,level,detail));
	}
	public void addMessage(String message, int level){
		addMessage(message,level,"");
	}
	public void addLevel(int level){
		addMessage("",level,"");
	}
	public String getLevelName(int level){
		// Level 95 and any other unmatched value give "UNSUPPORTED ERROR LEVEL"; getSuccessLevel
		// only returns 96 to 99, so the status line always has a proper name.
		switch(level){
		case 99:
			return successLabel;
		case 98:
			return warningLabel;
		case 97:
			return errorLabel;
		case 94:
			return noteLabel;
		case 96:
			return fatalErrorLabel;
		default:
			return "UNSUPPORTED ERROR LEVEL";
		}
	}

	public void setReportLevel(int level){
		// Any other value is silently ignored.
		if( level == -2 ||
			level == -1 ||
			level == -3 ){
			reportLevel = level;
		}
	}
	public int getReportLevel(){
		return reportLevel;
	}	


	/**
	 * For example, entries 95, 98 and 97 give 97. A 96 returns at once, and levels 94 and 95 leave
	 * the result at 99.
	 */
	public int getSuccessLevel(){
		boolean sawError = false;
		boolean sawWarning = false;

		for( int i = 0; i < errors.size(); i++ ){
			Entry e = (Entry) errors.elementAt(i);
			switch(e.level){
			case 96:
				return 96; 
			case 97:
				sawError = true;
				continue;
			case 98:
				sawWarning = true;
			}
		}
		if( sawError ) {
			return 97;
		}
		if( sawWarning ) {
			return 98;
		}
		return 99;
	}
	public java.util.Date getDate(){
		return date;
	}

	public void setRemedialText(String text){
		remedialAction = text;
	}

	/**
	 * Unlike setActionDescription, this leaves actionName unchanged and needs no colon.
	 */
	public void setLogDescription(String description){
		actionDescription = description;
	}
}
