package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reader made by FileEncoding.getReader: decodes the stream with the encoding FileEncoding
 * chose (getFileEncoding2).
 */
public class EncodingReader extends InputStreamReader {
    public EncodingReader(InputStream in) {
        // The encoding is looked up on each construction; an unknown name makes Charset.forName
        // throw.
        super(in, Charset.forName(FileEncoding.getInstance().getFileEncoding2()));
    }
}
