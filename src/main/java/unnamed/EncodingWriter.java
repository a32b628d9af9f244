package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Writer made by FileEncoding.getWriter: encodes to the stream with the encoding FileEncoding
 * chose (getFileEncoding2).
 */
public class EncodingWriter extends OutputStreamWriter {
    public EncodingWriter(OutputStream out) {
        // The encoding is looked up on each construction; an unknown name makes Charset.forName
        // throw.
        super(out, Charset.forName(FileEncoding.getInstance().getFileEncoding2()));
    }
}
