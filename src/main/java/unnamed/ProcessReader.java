package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts a command line and hands back what it prints on stdout, one line at a time (as "ps -xa"
 * is read to find a process).
 */
public class ProcessReader {

    private final Process process;

    private final BufferedReader reader;

    /**
     * The command line is split at white space; no shell is involved.
     */
    public ProcessReader(String commandLine) throws IOException {
        // Runtime.exec(String) splits the line with a StringTokenizer, so an argument can't
        // contain a space, even in quotes.
        process = Runtime.getRuntime().exec(commandLine);
        // stderr is not read; its output is dropped when the process ends.
        process.getOutputStream().close();
        // The reader decodes stdout with the platform default charset.
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /**
     * The next line of output, or null at its end.
     */
    public String readLine() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            // Reaching the end closes the stream; the process itself is neither waited for nor
            // destroyed.
            reader.close();
        }
        return line;
    }
}
