package com.zerog.common.java.util;

import java.util.Hashtable;

/**
 * Reads "-x" options from a command line against an option spec such as "m:i:f:l:r:?:ud": each
 * letter is an option, and a letter followed by ':' takes a value. The value is the rest of the
 * argument ("-isilent") or the next argument ("-i silent"); when the next argument is another
 * option or there is none, the value is "". An option without a value is stored under its whole
 * text, so "-Dkey=value" is kept as the key "Dkey=value". Options the spec does not name are kept
 * the same way. An argument that is neither an option nor an option's value is illegal.
 */
public class CommandLineParser {

    /**
     * Option name to value ("" for an option without a value).
     */
    protected Hashtable options = new Hashtable();

    public CommandLineParser(String[] args, String spec) throws IllegalArgumentException {
        for (int i = 0; args != null && i < args.length; i++) {
            String arg = args[i];
            // Every argument needs a '-' and at least one character after it. Null, "-" or a bare
            // word throws.
            if (arg == null || arg.length() < 2 || arg.charAt(0) != '-') {
                throw new IllegalArgumentException("unexpected argument: " + arg);
            }
            String name = arg.substring(1);
            char letter = name.charAt(0);
            // Only the first letter after '-' is looked up in the spec.
            int pos = spec.indexOf(letter);
            // A spec letter that is last, or not followed by ':', is a flag.
            if (pos != -1 && pos + 1 < spec.length() && spec.charAt(pos + 1) == ':') {
                String value = "";
                // For example, "-isilent" stores "silent" under "i".
                if (name.length() > 1) {
                    value = name.substring(1);
                } else if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                    value = args[++i];
                }
                // Value options are stored under the letter alone. A repeated option overwrites
                // the earlier value.
                options.put(String.valueOf(letter), value);
            } else {
                // Flags keep their whole text, so "-ud" is the single key "ud", not u and d.
                options.put(name, "");
            }
        }
    }

    /**
     * The value of the option, "" when it has none, or null when the option was not given.
     */
    public String getOptionValue(String option) {
        // Hashtable takes no null key, so option must not be null.
        return (String)options.get(option);
    }
}
