package unnamed;

/**
 * File modification times compared across file systems: some keep milliseconds, others whole
 * seconds only, so times are compared at whole-second precision.
 */
public class TimestampUtil {

    /**
     * The time with its milliseconds dropped (1234567 gives 1234000). A negative time (-1: not
     * set) is returned as it is.
     */
    public static long normalize(long time) {
        // Without this check % keeps the sign: -1 would become 0 and -1500 would become -1000.
        if (time < 0) {
            return time;
        }
        return time - time % 1000L;
    }
}
