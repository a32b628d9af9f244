package com.zerog.common.io.codecs.macbinary.decoding;

import com.zerog.common.io.codecs.macbinary.common.MacBinaryFormatException;
import com.zerog.common.io.codecs.macbinary.common.MacBinaryHeader;
import com.zerog.common.io.codecs.macbinary.common.MacBinarySecondaryHeader;
import com.zerog.common.io.codecs.macbinary.common.MacFileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * The BaseMBDecoder simplifies decoder creation.  It provides an
 * implementation of the MBDecoder interface and the helper methods
 * required by most MBDecoders.
 * Subclasses are expected to override <code>writeDataFork()</code>
 * and <code>writeResourceFork()</code>.
 * <P>
 * Note: By default <code>writeDataFork()</code> and <code>writeResourceFork()</code>
 * only skip the fork bytes, so nothing of the forks is written unless they are overridden.
 * <P>
 * This BaseMBDecoder does not recreate any of the metadata (creation date,
 * modification date, creator type, file type, etc.) of the original Macintosh file;
 * override <code>writeMacFileInfo()</code> if you want this.
 * <P>
 * The notable helper methods of BaseMBDecoder are:
 * <ul>
 * <li><code>pipeStreams(InputStream in, OutputStream out, long length)</code>
 *      - copies a fork from the macbinary stream to an output stream
 * </ul>
 * <P>
 * If you need to check for things like the creator type, file type, dates, etc. during
 * decoding then you need to override the full <code>decode(String, String)</code> method.
 * <P>
 * Most clients should ignore the member <code>bytesSaved</code>.
 * It is used by subclasses of this abstract class.
 */
public abstract class BaseMBDecoder implements MBDecoder {
  /**
   * You can set either 
   * the path of the source file, the File object of the source file or a stream
   */
  private String sourcePath = null;
  private File sourceFile = null;
  private InputStream sourceStream = null;
  
  /**
   * If true, an existing output file of the same name is replaced; otherwise
   * a unique output name is chosen.
   */
  private boolean overrideOutput = DEFAULT_OVERRIDE_OUTPUT;
  
  /**
   * Passed to <code>MacBinaryHeader.checkFormat</code> when the header is read.
   */
  private boolean strictHeader = DEFAULT_STRICT_MACBINARY_FORMAT;
  
  /**
   * Once the header has been read, it is stored locally.  Each of these stores a parsed
   * portion of the header bytes.
   */
  public MacBinaryHeader macBinaryHeader = null;
  public MacBinarySecondaryHeader macBinarySecondaryHeader = null;
  
  /** The true content stream */
  private InputStream macBinaryStream = null;
  
  /** Keep up with where the decoder is so we can skip the right amount */
  private int currentOffset = 0;
  
  
  /** Number of bytes successfully extracted from the macbinary input stream by the current or
    * most recent decode() method call. 
    * If the decode aborts due to some error, this number will be less than <code>getTotalSize()</code>  
    */
  public long bytesSaved = 0;
  
  // **********************************************************************
  // API - Source specifying methods
  // **********************************************************************
  public void setOverrideOutput(boolean overrideOutput) {
    this.overrideOutput = overrideOutput;
  }
 
  public void setStrictMacBinaryFormat(boolean strictHeader) {
    this.strictHeader = strictHeader;
  }
  
  public void setSource(InputStream ins) {
    // Changing the source clears the cached stream, headers, offset and byte count, so nothing
    // from an earlier source is reused.
    this.reset();
    sourceStream = ins;
  }

  /**
   * Sets the macbinary file to decode.
   */
  public void setSource(File macbinaryFile) {
    this.reset();
    this.sourceFile = macbinaryFile;
  }
  
  /**
   * Sets the path of the macbinary file to decode.
   */
  public void setSource(String filePath) {
    this.reset();
    this.sourcePath = filePath;
  }

  
  private void reset() {
    closeOwnedStream();
    sourceFile = null;
    sourcePath = null;
    sourceStream = null;
    
    macBinaryStream = null;
    macBinaryHeader = null;
    macBinarySecondaryHeader = null;
    
    bytesSaved = 0;
    
    currentOffset = 0;
  }
  
  
  // **********************************************************************
  // API - General Methods
  // **********************************************************************
  
  /** 
    * Decodes into the folder which contains the source file.
   */
  public File decode() throws IOException {
    return decode(getOutputPath());
  }

  /**
    * Decodes into the given folder, relying on subclass implementations of
    * writeDataFork and writeResourceFork to generate the output file.
    */
  public File decode(String outputPath) throws IOException {
    return decode(outputPath, getOutputName(getMacBinaryHeader()));
  }
  
  /**
   * Creates the output file and passes the data and resource forks to
   * writeDataFork and writeResourceFork, then writes the file info.
   */
  public File decode(String outputPath, String outputName) throws IOException {
    File outputFile = null;
    RandomAccessFile outputRaf = null;
    String fullOutputName = null;
    int dataPos, resourcePos, dataLen, resourceLen;
    
    bytesSaved = 0;
    MacBinaryHeader macBinaryHeader = getMacBinaryHeader();
    
    if((outputPath == null) ||
        (outputName == null) ||
        "".equals(outputName))
      throw new IllegalArgumentException("The macbinary source stream has not been set " +
          "correctly! Could not determine the full path to the output file.");
    
    if(macBinaryHeader == null)
      throw new MacBinaryFormatException("Header does not have the valid format" +
          "The file might not be a macbinary file.");
    
    // Make sure that the macbinary stream has been set or determined before
    // we mess with the output path
    InputStream macBinaryStream = getMacBinaryStream();
    if(macBinaryStream == null)
      throw new IllegalArgumentException("The macbinary source stream has not been set correctly!" +
          "Could not get the mac binary input stream");
            
    // The unique name is chosen before the folder is created, so a missing folder simply means the
    // name is free.
    if(!overrideOutput)
      outputName = computeUniqueName(outputPath, outputName);

    File outputDir = new File(outputPath);
    outputDir.mkdirs();
    String safeOutputPath = outputDir.getAbsolutePath();
    
    if(!safeOutputPath.endsWith(File.separator))
      safeOutputPath += File.separator;
    
    fullOutputName = safeOutputPath + outputName;
    
    // The output file has to stay inside the output folder
    String canonicalOutputDir = outputDir.getCanonicalPath();
    if(!canonicalOutputDir.endsWith(File.separator))
      canonicalOutputDir += File.separator;
    // Both sides are canonicalized, so a name holding ".." or a path separator that resolves
    // outside the output folder is refused before any file is created. The separator appended to
    // the folder keeps a sibling such as "out2" from passing a prefix test for "out".
    if(!new File(fullOutputName).getCanonicalPath().startsWith(canonicalOutputDir))
      throw new IOException("The output name " + outputName +
          " does not denote a file inside the output folder " + outputDir.getAbsolutePath());
    
    // Get rid of it if it already exists
    outputFile = new File(fullOutputName);
    // The file is deleted and recreated empty, so subclasses writing the forks start from a
    // zero-length file even when overriding output.
    if(outputFile.exists())
      outputFile.delete();
    outputFile = null;
    
    // Create an empty output file
    outputRaf = new RandomAccessFile(fullOutputName, "rw");
    outputRaf.close();
    outputRaf = null;
    
    // Get the block offsets and sizes
    dataPos = macBinaryHeader.getDataForkOffset() - currentOffset;
    resourcePos = macBinaryHeader.getResourceForkOffset() - currentOffset;
    // The fork lengths are narrowed to int, so a fork of 2 GB or more would wrap to a negative
    // length and be treated as empty.
    dataLen = (int)macBinaryHeader.getDataForkLength();
    resourceLen = (int)macBinaryHeader.getResourceForkLength();
    
    // Position the stream
    try {
      if(dataPos < resourcePos)
      {
        skipFully(macBinaryStream, dataPos);
        if(dataLen > 0)
          writeDataFork(macBinaryStream, new File(fullOutputName), dataLen);
        // This gap is measured from the end of the first fork. It relies on writeDataFork consuming
        // exactly dataLen bytes, because any shortfall or overrun shifts where the next fork starts.
        skipFully(macBinaryStream, resourcePos - dataPos - dataLen);
        if(resourceLen > 0)
          writeResourceFork(macBinaryStream, new File(fullOutputName), resourceLen);
      }
      else
      {
        skipFully(macBinaryStream, resourcePos);
        if(resourceLen > 0)
          writeResourceFork(macBinaryStream, new File(fullOutputName), resourceLen);
        // This mirrors the branch above for the case where the resource fork comes first in the
        // stream. Equal offsets also take this branch.
        skipFully(macBinaryStream, dataPos - resourcePos - resourceLen);
        if(dataLen > 0)
          writeDataFork(macBinaryStream, new File(fullOutputName), dataLen);
      }
    } finally {
      closeOwnedStream();
    }

    /* Write the metadata of the file. */
    writeMacFileInfo(macBinaryHeader, new File(fullOutputName));
    
    return new File(fullOutputName);
  }
  
  /**
    * Not supported by this decoder; always throws an IllegalArgumentException.
    */
  public void decode(OutputStream os) throws IOException {
    throw new IllegalArgumentException("This decoder (" + getClass() + 
        ") does not support this decode method! ");
  }

  /**
   * Returns true if a valid MacBinaryHeader can be read from the source.
   */
  public boolean isMacBinaryEncoded() {
    boolean macbinaryEncoded = false;
    
    try {
      macbinaryEncoded = (getMacBinaryHeader() != null);
      
      // Rewind the stream to its mark so it can be read again
      getMacBinaryStream().reset();
    } catch(Exception e) { }
    
    return macbinaryEncoded;
  }

  /**
   * Subclasses do not need to alter this method.  It essentially sums the
   * size of the Macintosh file's data and resource forks to obtain an estimate
   * of how much space this file will take up on the new system.  If the header
   * has not been read then it will attempt to do so by reading the stream.
   * Returns -1 if the source is not MacBinary encoded.
   */
  public long getTotalSize() {
    long totalSize = 0;
    
    // Sum up the size of the files
    if(this.isMacBinaryEncoded())
    {
      if(macBinaryHeader != null)
        totalSize += macBinaryHeader.getResourceForkLength() +
            macBinaryHeader.getDataForkLength();
    }
    else
      totalSize = -1;
    
    return totalSize;
  }

  /**
   * Return the number of bytes written by <code>pipeStreams</code> since the start of the
   * most recent decode. This is particularly useful when decoding fails due to some problem in the streams.
   */
  public long getBytesSaved() {
    return bytesSaved;
  }
  
  // **********************************************************************
  // Private helper methods
  // **********************************************************************
  private String getSourceParentPath()
    throws FileNotFoundException {
    String sourceParentPath = null;
        
    if(sourcePath != null)
    {
      File sourceTmp = new File(sourcePath);
      sourceParentPath = new File(sourceTmp.getAbsolutePath()).getParent();
      sourceTmp = null;
    }
    else if(sourceFile != null)
    {
      sourceParentPath = new File(sourceFile.getAbsolutePath()).getParent();
    }
    
    return sourceParentPath;
  }

  /**
   * Return the file name (without path) of the source file, or <code>null</code>
   * if the source is a stream.
   */
  private String getSourceName() {
    String sourceName = null;
    
    if(sourcePath != null)
    {
      File sourceTmp = new File(sourcePath);
      sourceName = sourceTmp.getName();
      sourceTmp = null;
    }
    else  if(sourceFile != null)
      sourceName = sourceFile.getName();
    
    return sourceName;
  }

  /**
   * The default output location is the folder which contains the source file.
   */
  private String getOutputPath()
    throws FileNotFoundException {
    return getSourceParentPath();
  }

  /**
   * This method returns the long file name stored in the macbinary's secondary header.
   *
   * @return String The secondary header name or <code>null</code> if there is none.
   *
   */
  public String getLongFileName() {
    MacBinarySecondaryHeader macBinarySecondaryHeader;
    String longFileName = null;

    try {
      macBinarySecondaryHeader = getMacBinarySecondaryHeader();
      if(macBinarySecondaryHeader != null)
        longFileName = macBinarySecondaryHeader.getLongFileName();
    } catch (Exception e) { }

    return longFileName;
  }
  
  /**
   * This method chooses the file name for the decoded output file in this order:
   * <OL>
   *  <LI> The secondary header name (long file name).
   *  <LI> The header leaf name, if the long file name is null or empty.
   *  <LI> The source file name without path, with a trailing ".bin" removed,
   *    if the leaf name is null or empty as well.
   * </OL>
   *
   * @param macBinHeader MacBinaryHeader - The MacBinaryHeader which was successfully parsed
   *   from the incoming data source.
   *
   */
  private String getOutputName(MacBinaryHeader macBinHeader)
    throws FileNotFoundException {
    String outputName;
    outputName = null;

    // Tells the MacBinaryHeader to load the name fields with their encoding
    try {
      macBinHeader.loadNameAndEncoding();
    } catch (UnsupportedEncodingException e) { }

    outputName = getLongFileName();
    if (outputName == null || "".equals(outputName)) {
      outputName = macBinHeader.getLeafName();
    }
    if (outputName == null || "".equals(outputName)) {
      outputName = getSourceName();

      // strip the macbinary extension
      if(outputName.endsWith(".bin"))
        outputName = outputName.substring(0, outputName.length() - ".bin".length());
    }

    return outputName;
  }
  
  /**
   * Closes the macbinary stream if this decoder opened it from a path or file,
   * so that a later use reopens it from the start.
   */
  private void closeOwnedStream() {
    if(macBinaryStream != null && (sourcePath != null || sourceFile != null))
    {
      try {
        macBinaryStream.close();
      } catch(IOException e) { }
      macBinaryStream = null;
      currentOffset = 0;
    }
  }

  /**
   * Skips the given number of bytes, repeating the skip until done or the stream ends.
   */
  private static void skipFully(InputStream in, long numBytes)
    throws IOException {
    while(numBytes > 0)
    {
      long skipped = in.skip(numBytes);
      if(skipped <= 0)
      {
        if(in.read() < 0)
          return;
        skipped = 1;
      }
      numBytes -= skipped;
    }
  }

  private InputStream getMacBinaryStream()
    throws IOException {
    if(macBinaryStream == null)
    {
      if(sourcePath != null)
        macBinaryStream = new BufferedInputStream(new FileInputStream(sourcePath));
      else if(sourceFile != null)
        macBinaryStream = new BufferedInputStream(new FileInputStream(sourceFile));
      else if(sourceStream != null)
      {
        macBinaryStream = sourceStream;
        if(!macBinaryStream.markSupported())
          macBinaryStream = new BufferedInputStream(macBinaryStream); 
      }
      
      // Mark the start of the stream so it can be reset after probing the
      // 128 byte header.
      if(macBinaryStream != null)
        macBinaryStream.mark(128);
    }
    
    return macBinaryStream;
  }

  /**
   * Reads the header from the macbinary input stream on first use and
   * caches it.
   */
  private MacBinaryHeader getMacBinaryHeader()
    throws IOException {
    if(macBinaryHeader == null)
      macBinaryHeader = readMacBinaryHeader(
          getMacBinaryStream());
    
    return macBinaryHeader;
  }

  /**
   * @return null if this header does not have a secondary header
   */
  private MacBinarySecondaryHeader getMacBinarySecondaryHeader()
    throws IOException {
    MacBinaryHeader macBinaryHeader = getMacBinaryHeader();
    InputStream macBinaryStream = getMacBinaryStream();
    
    // Get the secondary header
    if(macBinarySecondaryHeader == null)
    {
      int secondaryOffset = macBinaryHeader.getSecondaryOffset();
      int secondaryLength = macBinaryHeader.getSecondaryLength();
      int rsrcOffset = macBinaryHeader.getResourceForkOffset();
      int dataOffset = macBinaryHeader.getDataForkOffset();
      
      // A secondary header is read only when it lies before both forks, because this stream moves
      // forward only and the forks are read after it.
      if((secondaryLength > 0) &&
          (secondaryOffset < rsrcOffset) &&
          (secondaryOffset < dataOffset))
      {
        int numRead;
        byte secondaryHeaderBytes[] = new byte[secondaryLength];
        
        // The skip counts from the stream start. This relies on the stream sitting at its mark,
        // which readMacBinaryHeader leaves in place, and on no secondary header having been read
        // before.
        macBinaryStream.skip(secondaryOffset);
        // The position is recorded so that decode subtracts the bytes already consumed from the
        // fork offsets.
        currentOffset = secondaryOffset;
        numRead = macBinaryStream.read(secondaryHeaderBytes);
        // read returns -1 at end of stream, and that value must not lower the offset.
        if(numRead > 0)
        	currentOffset += numRead; 
        
        // A single read may return fewer bytes than requested, and any short read is treated as an
        // error here.
        if(numRead != secondaryLength)
        {
          throw new IOException("Error reading Secondary header: Expected " + secondaryLength +
            " bytes, " + "Read " + numRead + " bytes.");        
        }
        
        macBinarySecondaryHeader = new MacBinarySecondaryHeader(secondaryHeaderBytes);
      }
    }
    
    return macBinarySecondaryHeader;
  }

  /**
   * Reads the 128 byte header from the macbinary input stream. The stream must
   * support marks; it is reset to where it started after the header has been read.
   */
  private MacBinaryHeader readMacBinaryHeader(
      InputStream macBinaryStream)
    throws IOException {
    int numRead = 0, offset = 0;
    byte headerBytes[] = new byte[128];
    MacBinaryHeader macBinaryHeader = null;
        
    if(!macBinaryStream.markSupported())
      throw new IllegalArgumentException("Mark must be supported by the MacBinary InputStream! " + 
          macBinaryStream);
    
    // Hope for the best and read the whole header at once
    macBinaryStream.mark(128);
    numRead = macBinaryStream.read(headerBytes);
    macBinaryStream.reset();
    
    // A single read may return fewer bytes than requested.
    if(numRead < 128)
    {
      int FAIL = -1;
      int value = 0;
      
      // Read the header one byte at a time until it is complete or the
      // stream ends.
      macBinaryStream.mark(128);
      // When the stream ends, the -1 is still stored and offset is advanced. On a 10 byte stream,
      // offset therefore reaches 11, not 10, before the loop stops.
      while(offset < 128 && value != FAIL)
      {
        value = macBinaryStream.read();
        headerBytes[offset++] = (byte)value;
      }
      if(offset < 128)
        throw new IllegalArgumentException("The MacBinaryStream does not contain " +
            "enough data to form a valid header. Data needed: " +
            128 + ", Data available: " + offset);
      macBinaryStream.reset();
    }
    
    // Now that we have the source data, instantiate the header.
    macBinaryHeader = new MacBinaryHeader(headerBytes);
    
    // Check the structure
    int rc = macBinaryHeader.checkFormat(strictHeader);
    // checkFormat reports a failure as zero or a negative value, so only a positive result is
    // accepted.
    if(rc <= 0)
      throw new IOException("The stream does not contain a valid MacBinary header " +
          macBinaryStream);
    
    return macBinaryHeader;
  }
      
  /**
   * Copy the given number of bytes from the input stream to the output stream.
   * <P>
   * Each byte written is added to bytesSaved.
   */
  public void pipeStreams(InputStream in,
      OutputStream out,
      long numberOfBytes)
    throws IOException {
    long bytesLeft = numberOfBytes;
    int bytesRead = 0;
    
    // The buffer is at most 4096 bytes and never larger than the request. A request of 0 gives a
    // zero-length buffer, and the loop body still runs once.
    int buffSize = (int)Math.min(numberOfBytes, 0x1000);
    byte buffer[] = new byte[buffSize];
    
    // Copy at most one buffer at a time
    do {
      bytesRead = in.read(buffer, 0, (int)Math.min(bytesLeft, buffSize));
      // A premature end of stream raises an error instead of returning quietly, so bytesSaved
      // shows how far the copy got.
      if(bytesRead < 0)
        throw new IOException("Early end of stream. Expected " + numberOfBytes +
          " bytes, read " + (numberOfBytes - bytesLeft) + " bytes.");  
      bytesLeft -= bytesRead;
      out.write(buffer, 0, bytesRead);
      // bytesSaved accumulates across every call during a decode and is cleared only by decode or
      // reset.
      bytesSaved += bytesRead;    
    } while(bytesLeft > 0);
  }
  
  /**
   * This method examines the parameters and returns a filename which does not
   * exist as a file or folder yet in that folder.  So if the output folder is "hd"
   * and the output name is "data.txt" and "data.txt" already exists in "hd"
   * then this method will return "data.1.txt".  If "data.1.txt" already exists
   * then "data.2.txt" will be returned.
   *
   * @param outputFolder String the path to the output folder.
   * @param outputName String the name to be given to the output file.
   *
   */
  private static String computeUniqueName(String outputFolder,
      String outputName) {
    String uniqueName = outputName;
    String fileExtension = "";
    int extIndex = 0;
    int extCount = 0;
    String safeOutputFolder =
      new File(outputFolder).getAbsolutePath();

    if(!safeOutputFolder.endsWith(File.separator))
      safeOutputFolder += File.separator;

    File uniqueFile = new File(safeOutputFolder + outputName);
    if(uniqueFile.exists())
    {
      // Only the last dot splits the name, so "a.tar.gz" becomes "a.tar.1.gz". A name without a
      // dot gets the counter appended, as in "data" becoming "data.1".
      extIndex = outputName.lastIndexOf(".");
      if(extIndex >= 0)
      {
        uniqueName = outputName.substring(0,extIndex);
        fileExtension = outputName.substring(extIndex,outputName.length());
      }
      else
        uniqueName = outputName;
      
      // The counter starts at 1 and the first free name wins. Checking and creating are separate
      // steps, so the name can still be taken in between.
      while(uniqueFile.exists())
      {
        extCount++;
        uniqueFile = new File(safeOutputFolder + uniqueName + "." +
            extCount + fileExtension);
      }
      outputName = uniqueName + "." + Integer.toString(extCount) + fileExtension;
    }
    
    return outputName;
  }

  private static String computeUniqueFilePath(String outputFolder,
      String outputName) {
    String fullOutputName = null;

    fullOutputName =
      new File(outputFolder).getAbsolutePath();

    if(!fullOutputName.endsWith(File.separator))
      fullOutputName += File.separator;

    // The folder passed on already ends with the separator, and computeUniqueName accepts that.
    fullOutputName += computeUniqueName(fullOutputName, outputName);   

    return fullOutputName;
  }

  /**
   * Subclasses override this to write the data fork to the output file.
   * By default it simply consumes (skips) the data fork in the input stream.
   */
  public void writeDataFork(InputStream macBinaryStream, File outputFile, long numBytes)
    throws IOException {
    // if this isn't defined then there are supposed to be no data forks
    // in the input stream so we should at least keep the streams somewhat
    // in sync.
    skipFully(macBinaryStream, numBytes);
  }
  
   public void writeResourceFork(InputStream macBinaryStream, File outputFile, long numBytes)
    throws IOException {
    // There's no default macintosh resource reader/writer class so there's
    // nothing really to do here.
	   skipFully(macBinaryStream, numBytes);
  }

  /**
   * Writes the Mac metadata to the decoded file. Does nothing by default.
   */
  public void writeMacFileInfo(MacFileInfo fileInfo, File destFile)
  throws IOException {
  }
}
