package com.zerog.common.io.codecs.macbinary.decoding;

import com.zerog.common.io.codecs.Decoder;

/**
 * MacBinaryDecoder specific constants and all purpose methods go here.
 *
 */
public interface MBDecoder extends Decoder
{
  /**
   * Flag which determines if an existing output file of the same name as the
   * output file will be overwritten.
   */
  boolean DEFAULT_OVERRIDE_OUTPUT = true;

  /**
   * Default for the strict MacBinary header check.
   */
  boolean DEFAULT_STRICT_MACBINARY_FORMAT = true;

  /**
    * If true an existing output file with the same name is overwritten,
    * otherwise a unique output name is chosen.
    * @param overrideOutput true to override existing filenames
   */
  void setOverrideOutput(boolean overrideOutput);
  

  /**
   * Chooses whether the MacBinaryHeader is checked strictly when it is read.
   *
   * @param strictHeader boolean true for a strict check and false for a lenient one.
   *
   */
  void setStrictMacBinaryFormat(boolean strictHeader);

  /**
    * Return the total number of bytes in the data and resource forks if they are present.
    * If isMacBinaryEncoded() is false, this method MAY return -1. Otherwise it should return
    * the size in bytes of the data and resource forks.
   */
  long getTotalSize();

  /**
    * Bytes successfully appended to the specified stream during the last call to
    * decode(...). This number can be less than the total size.
   */
  long getBytesSaved();
  
  /**
    * Returns true if the source contains a valid MacBinary header.
   */
  boolean isMacBinaryEncoded();
}
