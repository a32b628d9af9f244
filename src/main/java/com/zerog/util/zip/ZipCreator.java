package com.zerog.util.zip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import unnamed.DebugLog;
import unnamed.ZipEntryRecord;
import unnamed.StreamArchiveEntry;
import unnamed.FileArchiveEntry;
import unnamed.CopyResult;

/**
 * Writes entries into a new zip file.
 */
public class ZipCreator {
  
	/**
	 * Shared by all instances and matched to the 128 KB read cap in copyRange. Copies from
	 * different instances must not run at the same time.
	 */
	private static byte[] buffer = new byte[128*1024];
	  
	public File file;
	private ZipOutputStream zipStream = null;
	
	// If this flag is false, continue on and keep adding entries
	// even if a duplicate entry is encountered. Otherwise, bail.
	public boolean failOnDuplicate = true;
	
	public long bytesWritten=0;
	
	// Read by writeEntry for each entry: false deflates the entries written afterwards at level 0.
	public boolean compressed = true;
	
	
	/**
	 * f must have a parent path, since a null getParent() makes new File(null) throw
	 * NullPointerException. A failed mkdirs is ignored and then shows up as FileNotFoundException
	 * from FileOutputStream.
	 */
	public ZipCreator(File f, boolean failOnDuplicate) throws FileNotFoundException {
		file = f;
		this.failOnDuplicate = failOnDuplicate;
		
		String parent = file.getParent();
		(new File(parent)).mkdirs();
	     
		zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(f)));		
		bytesWritten=0;
	}	
	
	/**
	 * Closes the whole archive and returns false instead of throwing. No entries can be added
	 * afterwards.
	 */
	public boolean finish() {
		try {
			 zipStream.flush();
			 zipStream.closeEntry();
    		 zipStream.close();    		 
    		 return true;
		}catch(IOException ioe) {
      	    return false;
		}
	}
	    
	public CopyResult addEntry(ZipEntryRecord entry) throws ZipException, IOException {
		InputStream inStream = entry.openInput();
		
		// A null input is written as an entry with no data via addDirectoryEntry.
		if (inStream != null) {
			 try {
				 return addStream(inStream, entry.entry);
    		 }finally {
    			if(inStream!=null)
    			    inStream.close();
    		 }	
		}else 
			 return addDirectoryEntry(entry.entry);	
	}
	
	/**
	 * Ranged sources are rebuilt with the new range, and any other source is used as is. eRange -1
	 * copies the whole stream and ignores sRange; both bounds 0 give an empty entry.
	 */
	public CopyResult addEntryRange(ZipEntryRecord entry,long sRange,long eRange) throws ZipException, IOException {
		ZipEntryRecord ze=null;
		if(entry instanceof FileArchiveEntry)
		    ze=new FileArchiveEntry((FileArchiveEntry)entry,sRange,eRange);
		else if(entry instanceof StreamArchiveEntry)
		    ze=new StreamArchiveEntry((StreamArchiveEntry)entry,sRange,eRange);
		else{
		    if(entry instanceof ZipEntryRecord)
			    ze=entry;
		    else
			    System.err.println("Error:- ZipCreator does not handle this type of ZGZipEntry: " + entry.getClass().toString());
		}
		InputStream inStream = null;
		inStream = ze.openInput();
		if (inStream != null) {
			 try {
				 return writeEntry(inStream, ze.entry, sRange, eRange);
    		 }finally {
    			if(inStream!=null)
    			    inStream.close();
    		 }	
		}else 
			 return addDirectoryEntry(entry.entry);	
	}

	public void addZipFile(ZipFile zip) throws ZipException, IOException {
	    addZipFile(zip,true);
	}

	public void addZipFile(ZipFile zip, boolean deflate) throws ZipException, IOException {
	    	Enumeration zipEntries = null;
		zipEntries = zip.entries();
		while (zipEntries.hasMoreElements()) {
		    	ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
			ZipEntry writeEntry = new ZipEntry(zipEntry.getName());
			if (deflate) {
				writeEntry.setMethod(ZipEntry.DEFLATED);
			} else {
				// STORED entries need CRC and size before putNextEntry, so these come from the
				// source entry. DEFLATED ones are computed while writing.
				writeEntry.setMethod(ZipEntry.STORED);
				writeEntry.setCrc(zipEntry.getCrc());
				writeEntry.setSize(zipEntry.getSize());
			}
			if (zipEntry.getTime()!=-1)
				writeEntry.setTime(zipEntry.getTime());
			if (zipEntry.getExtra() != null)
				writeEntry.setExtra(zipEntry.getExtra());
			if (zipEntry.getComment() != null)
				writeEntry.setComment(zipEntry.getComment());
			InputStream bits = null;
			bits = zip.getInputStream(zipEntry);
			addStream(bits, writeEntry);
			bits.close();
			bits = null;
		}
	}
	   
	public CopyResult addStream(InputStream bits, ZipEntry theFile) throws ZipException, IOException {
		return writeEntry(bits,theFile,-1L,-1L);
	}

	/**
	 * Only the name and extra field are kept. Copies bytes 0 up to byteCount; byteCount 0 writes
	 * an empty entry.
	 */
	public CopyResult addStream(InputStream bits, ZipEntry theFile, long byteCount) throws ZipException, IOException {
		// Copy the name and extra field of the given entry to the output entry.
		ZipEntry writeEntry = new ZipEntry(theFile.getName());
		if (theFile.getExtra() != null)
			writeEntry.setExtra(theFile.getExtra());
		return writeEntry(bits, writeEntry,0L,byteCount);
	}

    	/*
    	 *	The public add file methods should work similarly to their ZipFile equivalents
    	 *	because of this, sending a directory zip entry should call this method
    	 */     
	private CopyResult addDirectoryEntry(ZipEntry theFile) throws IOException {
		try {
			zipStream.putNextEntry(theFile);
			bytesWritten+=theFile.getSize();
			zipStream.closeEntry();
			return new CopyResult(0,0,true);
		}catch(ZipException ze) {
    			// Duplicates are detected by the ZipOutputStream message text. For directories
    			// they are always skipped, whatever failOnDuplicate says.
    			if (ze.getMessage().indexOf("duplicate") != -1) {
    				DebugLog.logNormal("duplicate entry (add directory): "+ze.getMessage());
    				return new CopyResult(0,0,true);
    			} else //Process as normal
        			throw ze;
		}catch(IOException ioe) {
		    ioe.printStackTrace();
		    throw ioe;
		}
	}

	/* 
	 * Write entry with an optional range of available source ZipEntry (bits)
	 * Duplicate entries are rethrown when failOnDuplicate is set
	 */
	private CopyResult writeEntry(InputStream bits, ZipEntry theFile, long start, long end) throws ZipException, IOException {
		boolean duplicate = false;
		CopyResult rVal = null;
    
		try {
			zipStream.setLevel(compressed ? Deflater.DEFAULT_COMPRESSION : Deflater.NO_COMPRESSION);
			zipStream.putNextEntry(theFile);
			// Both bounds 0 means an empty entry, and end -1 selects the whole stream.
			if (theFile.isDirectory() || ((start==0L)&&(end==0L)) ) { 
				rVal = new CopyResult(0,0,true);
			} else {
				if (end == -1L) {
					rVal = copyStream(bits);
				} else {
					rVal = copyRange(bits,start,end);
				}
			} 
		}catch(ZipException z) {
    			if (z.getMessage().indexOf("duplicate") != -1) {
    				DebugLog.logNormal("duplicate entry (add file): "+z.getMessage());
    				rVal = new CopyResult(0,0,true);
    				if (failOnDuplicate) {
					throw z;					
    			    } else {
        				duplicate=true;
    			    }
    			}else //Process as normal
    				throw z;
		}finally{
			zipStream.flush();	
			zipStream.closeEntry();

			// We only update bytesWritten if this isn't a duplicate
        	// entry. We only care about actual output bytes written
        	// per this ZipCreator.
			if (!duplicate && rVal != null) {
				// Sizes are read after closeEntry, which fills them in for DEFLATED entries. A
				// 4096-byte STORED entry adds 4096; a deflated one adds its compressed size.
				if ((theFile.getMethod() == ZipEntry.STORED) && (theFile.getSize() != -1)) {
					bytesWritten+=theFile.getSize();
					rVal.bytesWritten = theFile.getSize();
				} else if ((theFile.getMethod() == ZipEntry.DEFLATED) && (theFile.getCompressedSize() != -1)) {
					bytesWritten+=theFile.getCompressedSize();
					rVal.bytesWritten = theFile.getCompressedSize();
				} 
			}
		}
        return rVal;
	}
	
	/*
	 * copy the whole stream
	 */
	private CopyResult copyStream(InputStream bits) throws IOException {
		 long currentTotal = 0L;
    	 
		 int len = bits.read(buffer);
		 while (len != -1) {
			  currentTotal+=(long)len;
		      zipStream.write(buffer,0,len);
			  len = bits.read(buffer);
		 }
		 return new CopyResult(currentTotal,true);
	}

	/*
	 * Copy a specific range 
	 * note: throws an IOException if there is an error with the skip
	 * This will occur if the bits were truncated in some way or another
	 * The result's flag is set if the stream ended before the range was read
	 */
	private CopyResult copyRange(InputStream bits,long start,long end) throws IOException {
		boolean complete = false;
		long currentTotal = 0L;
		// end must not be below start, or the negative length makes read throw. end is exclusive.
		long currentMax = end - start;
		// Reads are capped by the range length and the buffer size. Start 100 and end 300 give 200
		// bytes, read in calls of up to 200.
		int readCount = (int)Math.min(currentMax,(long)(128*1024));
		
		long skippedBytes = bits.skip(start);
		// skip may move fewer bytes than asked even before the end. Any shortfall is treated as an
		// error and not retried.
		if(skippedBytes != start) {
			System.err.println("Unable to move to requested start point in file");
			throw new IOException("Unable to skip " + start + " bytes into inputstream");
		} 
		do {
	   		int len = bits.read(buffer,0,(int)Math.min(currentMax,readCount));
			if (len < 0) {
				// The stream ended early, so the flag is true and the count covers the bytes
				// copied so far.
				return new CopyResult(currentTotal,true);
			}
      		currentMax -= (long)len;
		    currentTotal += (long)len;
   		    zipStream.write(buffer,0,len);
		} while (currentMax > 0);
		return new CopyResult(currentTotal,false);
	}
	
	
	/**
	 * This is for adding plain disk files
	 */
	public void addFile(File inputFile, String name) throws IOException {
		InputStream fileInput =null;	
		try {
			fileInput = new FileInputStream(inputFile);		
			addStream(fileInput, new ZipEntry(name));
		}finally{
			if(fileInput!=null)
			    fileInput.close();
		}
	}
	
}
