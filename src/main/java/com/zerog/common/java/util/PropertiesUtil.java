package com.zerog.common.java.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Reads, merges and lists java.util.Properties.
 */
public class PropertiesUtil {

    private PropertiesUtil() {
    }

    /**
     * Reads a properties file. The stream is closed either way.
     */
    public static Properties loadProperties(File file) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /**
     * Copies every entry of source into target; a key in both takes the value from source.
     */
    public static void mergeIntoProps(Properties target, Properties source) {
        // propertyNames also lists the source's defaults, so they become real entries of target.
        for (Enumeration keys = source.propertyNames(); keys.hasMoreElements();) {
            String key = (String)keys.nextElement();
            target.put(key, source.getProperty(key));
        }
    }

    /**
     * Prints each entry as key=value on its own line.
     */
    public static void listProperties(PrintStream out, Properties props) {
        // Values are printed raw, not escaped as store writes them, in no fixed order.
        for (Enumeration keys = props.propertyNames(); keys.hasMoreElements();) {
            String key = (String)keys.nextElement();
            out.println(key + "=" + props.getProperty(key));
        }
    }
}
