package com.zerog.common.io.codecs.macbinary.common;

/**
 * What the Finder knows of a Mac file besides its forks.
 */
public interface MacFileInfo {

    /**
     * The file's name on the Mac.
     */
    String getLeafName();

    /**
     * Four-character file type, e.g. 'TEXT', as a big-endian int.
     */
    int getFileType();

    /**
     * Four-character creator, e.g. 'ttxt', as a big-endian int.
     */
    int getFileCreator();

    /**
     * The 16 Finder flag bits (kIsAlias 0x8000, kHasCustomIcon 0x0400...).
     */
    int getFinderFlags();
}
