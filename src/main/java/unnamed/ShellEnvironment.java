/*
 * Captures the variables printed by /bin/sh -c set and answers lookups by name. getInstance builds
 * one instance on first use; its constructor runs the command through ProcessReader and parses
 * each NAME=value line into a static table shared by all callers.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ShellEnvironment {
    private static ShellEnvironment environment = null;
    private static Hashtable variables = new Hashtable();

    private ShellEnvironment() throws IOException {
        parseVariables(readEnvironmentOutput());
    }

    public static ShellEnvironment getInstance() throws IOException {
        if (environment == null) {
            environment = new ShellEnvironment();
        }
        return environment;
    }

    public String getVariable(String name) {
        try {
            // A missing name makes get return null and toString throw; the exception is caught and
            // "" is returned.
            return variables.get(name).toString();
        } catch (Exception e) {
        }
        return ""; }

    // Parses NAME=value lines
    private void parseVariables(String output) {
        StringTokenizer lineTokenizer = new StringTokenizer(output, "\n");
        while (lineTokenizer.hasMoreTokens()) {
            String line = lineTokenizer.nextToken();

            StringTokenizer pairTokenizer = new StringTokenizer(line, "=");

            // The value is only the text up to the next '=': "A=x=y" stores x, and a bare "A"
            // stores "". A later line with the same name replaces the earlier one.
            String key = pairTokenizer.nextToken();
            String str = "";
            if (pairTokenizer.hasMoreTokens())
                str = pairTokenizer.nextToken();
            variables.put(key, str);
        }
    }
    private String readEnvironmentOutput() throws IOException { ProcessReader command = new ProcessReader("/bin/sh -c set");
        String str1 = "";
        StringBuffer buffer = new StringBuffer();
        if (command == null) return null;
        str1 = command.readLine();
        while (str1 != null) {
            // Lines are joined again with "\n" so that parseVariables can split them.
            buffer.append(String.valueOf(str1).concat(String.valueOf("\n")));
            str1 = command.readLine();
        }
        return buffer.toString(); }

}
