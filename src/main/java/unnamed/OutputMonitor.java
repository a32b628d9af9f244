package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *  Used by the Command class to monitor one of the output streams
 *  for a Command object.
 *
 */
public class OutputMonitor implements Runnable {

    /**
     * Shared with the Command through getOutput, so it is filled while another thread may be
     * reading it; StringBuffer keeps single appends atomic.
     */
    private StringBuffer output;

    /** The stream this monitor is monitoring. */
    private InputStream stream;
    /** The logical name of this stream such as 'stdout' or 'stderr'. */
    private String streamName;
    /** The string used to log who this monitor is. */
    private final String context;

    /** Our containing Command object. */
    private final Command owner;

    /**
     *  Creates a new monitor for an output stream.
     *
     *  @param owner  the Command object to hook into
     *  @param context  the context of the monitor
     *  @param stream  the stream to monitor
     *  @param streamName  the name of the stream
     */
    public OutputMonitor(Command owner, String context, InputStream stream, String streamName) {
        this.owner      = owner;
        this.context    = context;
        output          = new StringBuffer(1024);
        this.stream     = stream;
        this.streamName = streamName;
    }

    /**
     *  Runs the monitor and will collect data from the stream until it
     *  is empty, or the stream produces an error.
     */
    public void run() {
        // Uses the platform default charset; output in any other encoding is decoded wrongly.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 1024);

        String readLine = null;

        try {
            // The stream is always drained, even when nothing is kept, so the child does not block
            // on a full pipe.
            while((readLine = reader.readLine()) != null) {
                if(Command.getTerminalAvailable(owner)) {
                    owner.logInfo(context, Command.getCommand(owner) + ":" + streamName + " [" + readLine + "]");
                }

                // Read on every line, so turning it on midway keeps only lines from then on; line
                // endings are normalized to "\n".
                if(owner.collectOutput)
                    output.append(readLine).append("\n");
            }
        } catch(IOException e) {
            System.err.println(streamName + ": " + e.getClass().getName() + ": " + e.getMessage());
        }
    }

    /**
     *  Returns the output of the stream.
     *
     *  @return the output of the stream
     */

    public static StringBuffer getOutput(OutputMonitor outputMonitor) {
      return outputMonitor.output;
    }

}
