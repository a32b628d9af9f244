package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replays the source with its 65-byte header rewritten to carry a new file name.
 */
public class RenamingHeaderInputStream extends InputStream {
	public String fileName;
	public InputStream source;
	public byte[] header;
	public int readPosition = 0;

	public RenamingHeaderInputStream(InputStream is, String theFileName) {
		super();
		if (is==null || theFileName==null)
			throw new NullPointerException();
		if (theFileName.length()<=0)
			throw new IllegalArgumentException();
		fileName = theFileName;
		source = is;
		try {
			buildHeader();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	public int read() throws IOException {
		// The header is returned as unsigned bytes, so header bytes of 0x80 or above come out
		// as 0-255 rather than negative.
		if (readPosition++<header.length)
			return header[readPosition-1] & 0xFF;
		else
			return source.read();
	}
	// Keeps the first byte of the source header, replaces the rest with the new file name.
	private void buildHeader() throws IOException {
		// Name length goes in byte 1 and the name bytes from byte 2, zero-padded; more than 63
		// bytes of name overflow the 65-byte buffer.
		int headerSize = 65;
		header = new byte[headerSize];
		header[0] = (byte)source.read();
		// skip() may skip fewer bytes than asked.
		source.skip(headerSize-1);
		header[1] = (byte)fileName.length();
		byte[] fileNameData = fileName.getBytes();
		for (int i=2, j=0; i < (2+fileNameData.length); i++, j++)
			header[i] = fileNameData[j];
		for (int i=2+fileNameData.length; i<headerSize; i++)
			header[i] = 0;
	}
}
