/*
 * Lets the superclass parse the arguments with the console prefix followed by D. It then moves
 * every option shaped like Dkey=value out of the superclass's options table and into a private
 * Properties object. Those properties are only stored and returned by getProperties; they are not
 * set as system properties here.
 */
package com.zerog.ia.installer.util;

import com.zerog.common.java.util.CommandLineParser;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

public class IACommandLineParser extends CommandLineParser {
  
  private Properties props = new Properties();
  
  public IACommandLineParser(String[] args, String consolePrefix) throws IllegalArgumentException {
    super(args, consolePrefix + "D");
    
    System.out.println("IACommandLineParser::<init> ---starting---");
    
    // Process sys-props off the super's hashtable and put them in our own
    Enumeration e = super.options.keys();
    while (e.hasMoreElements()) {
      String option = e.nextElement().toString();
      // Example: option Dfoo=bar yields key foo and value bar. D=x is skipped, because the equals
      // sign must come after at least one key character.
      if (option.length() > 1 && option.startsWith("D") && option.indexOf("=") > 1) {
        String opt = option.substring(1);
        int pos = opt.indexOf("=");
        String key = opt.substring(0, pos);
        String value = opt.substring(pos + 1);
        
        // On Windows, forward slashes in the value become backslashes.
        if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).indexOf("windows") >= 0) {
          value = value.replace('/', '\\');
        }
        
        System.out.println("SETTING COMMAND LINE SYS-PROP: " + key + "=" + value);
        props.put(key, value);
        
        // Remove it from the superclass table
        super.options.remove(option);
      }
    }
    
    System.out.println("IACommandLineParser::<init> ---ending---");
  }
  
  public Properties getProperties() {
    return props;
  }

}
