package com.zerog.common.io.codecs.macbinary.decoding;

import com.zerog.common.io.codecs.macbinary.common.MacFileInfo;

import java.io.IOException;

/**
 * Writes Mac file metadata (type, creator, file name, etc.) for a decoded file.
 * Set the target and the file info, then call <code>write()</code>.
 */
public interface MacFileInfoWriter {
  /**
   * Sets the path of the file the metadata is written for.
   */
  void setTarget(String targetPath) throws IOException;

  /**
   * Tell the writer the type and creator info, filename and encoding, etc.
   */
  void setMacFileInfo(MacFileInfo info);

  /**
   * Writes the metadata to the target.
   */ 
  void write() throws IOException;
}
