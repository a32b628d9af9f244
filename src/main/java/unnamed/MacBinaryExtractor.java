/*
 * Unpacks a MacBinary stream into a MacFile named by the stream's header, writing each fork in
 * turn. Before the MacFile is created, the name is checked to keep the file inside the target
 * directory.
 */
package unnamed;

import com.zerog.util.nativelib.macos.MacFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MacBinaryExtractor {
	public static String extract(File in) throws IOException {
		String parentDir;
		// A bare file name has no parent, so the output goes to a relative path in the working
		// directory.
		if (in.getParent()==null) {
			parentDir = "";
		}
		else {
			parentDir = new String(in.getParent() + File.separator);
		}
		return extract(in,parentDir);
	}
	public static String extract(File in, String parentDir) throws IOException {
		return extractStream(new FileInputStream(in),parentDir);
	}
	public static String extractStream(InputStream source, String parentDir) throws IOException {
		byte[] buffer = new byte[2048];
		int bytesRead = 0;
		byte[] header = new byte[16];
		MacBinaryInputStream headerStream = new MacBinaryInputStream(source);
		headerStream.getFileInfo(header);
		String fileName = headerStream.getFileName( );
		// Runs before MacFile is created, so a name such as ../x that climbs out of parentDir
		// throws IOException and nothing is written.
		checkInsideDirectory(parentDir, fileName);
		MacFile output = new MacFile(parentDir+fileName);
		MacForkOutputStream fork = new MacForkOutputStream(output);
		// Fork 0: data, fork 1: resources, fork 2: header info.
		while ((bytesRead = headerStream.read(buffer,0,buffer.length))!=-1) {
			fork.writeFork(0,buffer,0,bytesRead);
		}
		while ((bytesRead = headerStream.readResourceFork(buffer,0,buffer.length))!=-1) {
			fork.writeFork(1,buffer,0,bytesRead);
		}
		fork.writeFork(2,header,0,header.length);
		fork.close();
		return fileName;
	}
	private static void checkInsideDirectory(String parentDir, String fileName) throws IOException {
		File base = new File(parentDir.length() == 0 ? "." : parentDir).getCanonicalFile();
		File target = new File(parentDir + fileName).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as /out2/x from passing as inside /out.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("File name lies outside the output directory: " + fileName);
		}
	}
	public static short toUnsignedShort(byte b) {
		if (b>=0) {
			return (short)b;
		}
		else {
			return (short)(256+b);
		}
	}
	/**
	 * Returns -1 for more than 8 bytes; e.g. bytes 01 02 give (1 << 8) + 2 = 258.
	 */
	public static long readBigEndian(byte[] data, int offset, int nBytes) {
		if (nBytes > 8) {
			return -1;
		}
		long result = 0;
		for (int i=0; i<nBytes; i++) {
			result = (result << 8)+toUnsignedShort(data[i+offset]);
		}
		return result;
	}
}
