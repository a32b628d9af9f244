package unnamed;

/**
 * What one copy into an archive entry did: the source bytes read, the bytes the entry takes in the
 * archive, and whether the source was used up (true also for entries written with no data).
 */
public class CopyResult {
    public long bytesRead;
    public long bytesWritten;
    public boolean finished;

    public CopyResult(long bytesRead, long bytesWritten, boolean finished) {
        this.bytesRead = bytesRead;
        this.bytesWritten = bytesWritten;
        this.finished = finished;
    }

    /**
     * The archive size starts as the bytes read, until the creator knows the stored size.
     */
    public CopyResult(long bytesRead, boolean finished) {
        // bytesWritten starts equal to bytesRead: 4096 bytes read count as 4096 written until the
        // stored size replaces it.
        this(bytesRead, bytesRead, finished);
    }
}
