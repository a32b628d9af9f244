/*
 * Holds a start and an end position plus a flag; the two-argument constructor sets only start and
 * the flag, leaving end at 0.
 */
package unnamed;

public class ByteRange {
    public boolean flag = false;
    public long    start = 0;
    public long    end   = 0;

    public ByteRange(final long   aStart,
                    final long    anEnd,
                    final boolean aFlag
                   )
    {
	start = aStart;
	end   = anEnd;
	flag  = aFlag;
    }

    public ByteRange(final long    aLastPosition,
                    final boolean availableData
                   )
    {
	start = aLastPosition;
	flag  = availableData;
    }
}
