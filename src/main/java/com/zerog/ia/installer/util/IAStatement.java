package com.zerog.ia.installer.util;

import unnamed.DebugLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


/**
 * A template with #NAME# placeholders; a doubled ## is a literal '#'. Repeated placeholders share
 * one variable, so setting it once fills every occurrence.
 */
public class IAStatement {
  private class IAStatementVariable {
    private String value;
    /**
     * Sets the value of the variable.
     * 
     * @param newValue
     *           The value to set the variable to.
     */
    public void setValue( String newValue ) {
      value = newValue;
    }

    /**
     * Returns a more or less String representation of this variable.
     * 
     * @return String representation of this variable -- in this case,
     *         its value. 
     */
    public String toString() {
      return value;
    }
    
  }

  public final String source;
  public Vector parts;
  public Hashtable variables;

  /**
   * Creates a new statement.  Statements have the form 
   * "This is my #WEIGHT#lb #TYPE#". Each instance of this breakdown 
   * will contain the variable part of the statement ("#TYPE#", "#WEIGHT#")
   * so that all values of the variable can be changed accordingly, 
   * producing usable local strings.<br><br>Note that to use a literal #
   * character with the ## sequence.  The following is an example of 
   * what a statement must look like:<br><br>
   * <code>String s = "#VAR1##VAR2#SomethingElseWithHashTag##";
   * <br>IAStatement i = new IAStatement(s);</code><br><br>
   * @param s A string with variables delineated, and delimeted by # or
   *        possibly with a sequence of ## for a literal pound sign. 
   */
  public IAStatement( String s ) throws IllegalArgumentException {
    source = s;
    parts = new Vector();
    variables = new Hashtable();
    parse( s );
  }
  
  public String[] getVariables() {
    String[] s = new String[ variables.size() ];
    Enumeration e = variables.keys();
    // Order follows the Hashtable, not the order in the source string.
    for( int i=0; i<s.length; i++ )
      s[i] = e.nextElement().toString();
    return s;
  }
  
  /**
   * Sets the named variable.
   * 
   * @param name The name of the variable to set.  The function will try
   *        to be helpful by adding the leading/lagging # for you if they
   *        aren't already there.
   * @param value The value to set the variable to.  
   */
  public void setVariable( String name, String value ) {
    // Name must be non-empty; charAt(0) throws on "". "WEIGHT" and "#WEIGHT#" are treated the
    // same.
    if ( name.charAt( 0 ) != '#' )
      name = "#" + name;
    if ( name.charAt( name.length() - 1 ) != '#' )
      name = name + "#";

    IAStatementVariable v = (IAStatementVariable)variables.get( name );
    if ( v != null )
      v.setValue( value );
    else
      DebugLog.logNormalAlias( "Variable name '" + name + "' not " +
                                      "found in source string '" + source + "'" );
  }

  /**
   * Puts it all back together.
   * 
   * @return String The assembled string.
   */
  public String assemble() throws IllegalStateException {
    StringBuffer sb = new StringBuffer();
    Enumeration e = parts.elements();
    while( e.hasMoreElements() ) {
      String s = e.nextElement().toString();
      // toString of an unset variable is null, so this check runs and StringBuffer then appends
      // the text "null".
      if ( s == null )
        System.out.println( "Not all variables in IAStatement were set in '" + source + "'" );
      sb.append( s );
    }
    return sb.toString();
  }
  
  /**
   * Returns the reassembled statement.
   * 
   * @return String The reassembled String
   * @see #assemble()
   */
  public String toString() {
    return assemble();
  }

  
  private void parse( String s ) throws IllegalArgumentException {
    // Returning the delimiters as tokens lets the parser tell "##" apart from "#NAME#".
    StringTokenizer st = new StringTokenizer( s, "#", true );
    String s2;
    while( st.hasMoreElements() ) {
      s2 = st.nextToken();
      if ( s2.equals( "#" ) ) {
        if ( st.hasMoreElements() ) {
          s2 = st.nextToken();
          if ( s2.equals( "#" ) )  // The escaped # sequence
            parts.addElement( "#" );
          else {

            // Put the leading and ending # back on,
            // so the variable name is stored in its
            // delimited form.
            s2 = "#" + s2 + "#";
            IAStatementVariable v;
            // Reusing an existing variable means "#A# and #A#" both fill from one setVariable
            // call.
            if ( variables.containsKey( s2 ) )
              v = (IAStatementVariable)variables.get( s2 );
            else
              v = new IAStatementVariable();

            parts.addElement( v );
            variables.put( s2, v );
            // A missing closing '#', as in "a #X", throws; an unterminated placeholder is never
            // accepted.
            if ( st.hasMoreElements() )      // skip the closing #
              st.nextToken();
            else
              throw new IllegalArgumentException( "Wrong number of delimeters in given string" );
          }
        } else
          throw new IllegalArgumentException( "Wrong number of delimeters in given string" );
      } else
        parts.addElement( s2 );
    }
  } 
}
