/*
 * Wraps one entry of an open zip archive as a file resource. The entry is looked up by path once,
 * in the constructor, and the name, size, timestamp and input streams all come from it.
 */
package com.zerog.ia.installer.context;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.InstallFileUtil;

public class ZipFileActionResource implements FileActionResource {

  private ZipFile zipFile;
  private ZipEntry entry;

  public ZipFileActionResource(ZipFile zipFile, String path) {
    this.zipFile = zipFile;
    // Holds null when the archive has no entry at this path, so every getter expects the path to
    // exist.
    this.entry = zipFile.getEntry(path);
  }

  public String getName() {
    return entry.getName();
  }

  public long getLastModified() {
    long result = InstallFileUtil.getZipEntryTime(entry);
    // A helper result of -1 means it gave no time, so the entry's own timestamp is used instead.
    if (result == -1) {
      result = entry.getTime();
    }
    return result;
  }

  public long getSize() {
    return entry.getSize();
  }

  public InputStream openStream() throws IOException {
    return zipFile.getInputStream(entry);
  }
}
