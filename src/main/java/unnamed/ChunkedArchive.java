package unnamed;

import java.io.InputStream;

/**
 * The read position in a chunked image stream: the stream and the header of the chunk it stands at
 * (data length and type). ChunkEnumeration moves it from chunk to chunk.
 */
public class ChunkedArchive {
    public InputStream input;
    /**
     * chunkLength and chunkType describe only the chunk the stream now stands at.
     */
    public int chunkLength;
    public int chunkType;
    public boolean atChunkEnd;
}
