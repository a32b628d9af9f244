package unnamed;

/**
 * What a file operation (write, move, delete, or one step of a copy) came to: its path, its status
 * and, while a copy runs, the bytes copied since the last report (a piece that forwards the step to
 * its listeners sets amount, the share of the piece this step did).
 */
public class ResultStatus extends ProgressEvent {

    /** Done. */
    public static final int SUCCESS = 0;
    /** Done, but something was left for the next reboot to clean up. */
    public static final int REBOOT_RECOMMENDED = 1;
    /** Only done after the next reboot (a move or a delete registered with the system). */
    public static final int REBOOT_REQUIRED = 2;
    /** Failed. */
    public static final int ERROR = 3;

    /** The path operated on. */
    public String path;
    /**
     * A new status counts as done until a worse one is merged in.
     */
    public int status = SUCCESS;
    /** Bytes copied since the previous report of the same copy. */
    public long bytesCopied;
    /** The path was left alone because the delete filter blocks it. */
    public boolean filtered = false;
    /** The file whose move onto the path waits for the next reboot. */
    public String pendingPath;

    public ResultStatus(Object source, String path) {
        // amount starts at 0; only a forwarding piece sets it.
        super(source, 0.0f);
        this.path = path;
    }

    /**
     * Keeps the worse of this status and the given one, so one failed part fails the whole.
     */
    public void mergeStatus(int otherStatus) {
        // This relies on the constants rising with severity. Merging 2 and then 1 leaves 2, and
        // merging 3 then leaves ERROR.
        if (otherStatus > status) {
            status = otherStatus;
        }
    }

    /**
     * True unless the operation failed; a part left for the reboot counts as done.
     */
    public boolean succeeded() {
        // REBOOT_RECOMMENDED and REBOOT_REQUIRED both count as success.
        return status != ERROR;
    }
}
