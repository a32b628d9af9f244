/*
 * Copies a stream into a file, then sets the file's mode by queuing it on FileCommandBatch and
 * committing at once.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class PermissionedFileWriter {
	public static void writeFile(String filename, InputStream is) throws IOException {
		writeFile(filename,is,"755");
	}
	
	public static void writeFile(String filename, InputStream is, String permissions) throws IOException {
		PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(filename)));
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		while ((bytesRead = is.read(buffer)) >= 0) {
			// Zero-byte reads are skipped; copying stops only at end of stream (-1).
			if (bytesRead > 0) {
				out.write(buffer,0,bytesRead);
			}
		}
		out.flush();
		out.close();
		Runtime r = null;
		// Null or blank permissions fall back to 755, as the two-argument overload uses.
		if (permissions == null || permissions.trim().equals("")) {
			permissions = "755";
		}
		FileCommandBatch.getInstance().queueMode(filename, permissions);
		FileCommandBatch.getInstance().commit();
	}
}
