/*
 * Keeps a file's Mac metadata in a sibling AppleDouble file and edits it through an in-memory copy
 * that is loaded once. The first accessor call runs load, which reads the fork file into
 * finderInfo, resourceFork, finderInfoTail and otherEntries; later calls reuse these fields, so
 * later changes to the fork file on disk are not seen. Setters change the fields and then call
 * save, which rewrites the whole fork file, or deletes it when nothing would be left. Resource
 * edits go through parseResources into a list of Resource records and back through buildFork,
 * which lays the fork out anew.
 */
package com.zerog.util.nativelib.macos;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A Mac file: its data fork is the file itself; its resource fork and Finder info are kept beside
 * it in an AppleDouble file ("._" + name), the form Mac OS X itself uses on volumes without forks.
 * The resource fork follows the Resource Manager layout (header, data, map).
 */
public class MacFile extends File {

    /**
     * Big-endian value of the first four bytes of an AppleDouble file; load refuses a fork file
     * without it and save writes it first.
     */
    private static final int APPLE_DOUBLE_MAGIC = 0x00051607;

    /**
     * Written after the magic by save; load does not check it.
     */
    private static final int APPLE_DOUBLE_VERSION = 0x00020000;

    /**
     * Entry id of the resource fork; save lists this entry last, so its data ends the file.
     */
    private static final int RESOURCE_FORK_ENTRY = 2;

    /**
     * Entry id of the Finder info; save lists it first and writes its data first after the
     * descriptors.
     */
    private static final int FINDER_INFO_ENTRY = 9;

    /**
     * Size of the FInfo and FXInfo part held in finderInfo; a longer entry's extra bytes go to
     * finderInfoTail.
     */
    private static final int FINDER_INFO_LENGTH = 32;

    /**
     * Bit in the big-endian Finder flags word at bytes 8-9 of finderInfo, tested by isAlias.
     */
    private static final int IS_ALIAS = 0x8000;

    /**
     * Flags bit that setIcon sets so the Finder shows the icon resources written under
     * CUSTOM_ICON_ID.
     */
    private static final int HAS_CUSTOM_ICON = 0x0400;

    /** Resource id of a custom icon. */
    private static final int CUSTOM_ICON_ID = -16455;

    /**
     * Null until load has run, and load tests it to read the fork file only once; after that it
     * holds 32 bytes.
     */
    private byte[] finderInfo = null;

    /**
     * Raw resource fork bytes, empty when the fork file has none; load sets it together with
     * finderInfo.
     */
    private byte[] resourceFork = null;

    /** The Finder info entry past its first 32 bytes (extended attributes, as the system keeps them). */
    private byte[] finderInfoTail = new byte[0];

    /** The fork file's other entries, each its id and its data, written back as they were read. */
    private Vector otherEntries = new Vector();

    public MacFile(String path) throws IOException {
        super(path);
    }

    /**
     * Keeps only the given file's path; nothing is read until a fork accessor runs.
     */
    public MacFile(File file) throws IOException {
        super(file.getPath());
    }

    /**
     * Reads the forks' description; the file must exist.
     */
    public void open() throws IOException {
        // The getters load zeroed defaults when only the fork file is missing, but open needs the
        // data file itself to exist.
        if (!exists()) {
            throw new FileNotFoundException(getPath());
        }
        // Does nothing if an earlier call already loaded; a fork file that is not AppleDouble
        // makes it throw.
        load();
    }

    /**
     * The AppleDouble file that holds the resource fork and Finder info.
     */
    public File getForkFile() {
        // The absolute file is used so that a bare relative name such as a.txt still has a parent;
        // for /tmp/a.txt the result is /tmp/._a.txt.
        File parent = getAbsoluteFile().getParentFile();
        return new File(parent, "._" + getName());
    }

    public int getFileType() throws IOException {
        load();
        // Type code from bytes 0-3 of the Finder info, big-endian; 0 when there is no fork file.
        return readInt(finderInfo, 0);
    }

    public void setFileType(int type) throws IOException {
        load();
        // Writes into the cached array, which save then writes out whole.
        writeInt(finderInfo, 0, type);
        save();
    }

    public int getFileCreator() throws IOException {
        load();
        // Creator code from bytes 4-7 of the Finder info.
        return readInt(finderInfo, 4);
    }

    public void setFileCreator(int creator) throws IOException {
        load();
        writeInt(finderInfo, 4, creator);
        save();
    }

    public int getFinderFlags() throws IOException {
        load();
        // Bytes 8 and 9 as an unsigned big-endian 16-bit value; bytes 0x84 and 0x00 give 0x8400,
        // which has IS_ALIAS set.
        return ((finderInfo[8] & 0xff) << 8) | (finderInfo[9] & 0xff);
    }

    /**
     * The 32 bytes of Finder info (FInfo then FXInfo).
     */
    public byte[] getFinderInfo() throws IOException {
        load();
        // Returns a copy, so a caller's edits do not reach the cache or the next save.
        return (byte[]) finderInfo.clone();
    }

    /**
     * Takes up to 32 bytes; the rest of the Finder info is cleared.
     */
    public void setFinderInfo(byte[] info) throws IOException {
        load();
        // A fresh zeroed array, so bytes past info.length stay 0 and a 40-byte input keeps only
        // its first 32 bytes; finderInfoTail is kept as loaded.
        finderInfo = new byte[FINDER_INFO_LENGTH];
        System.arraycopy(info, 0, finderInfo, 0, Math.min(info.length, FINDER_INFO_LENGTH));
        save();
    }

    public byte[] readResourceFork() throws IOException {
        load();
        // Returns a copy; it is empty when there is no resource fork.
        return (byte[]) resourceFork.clone();
    }

    public void writeResourceFork(byte[] fork) throws IOException {
        load();
        // Stored as a copy and written as is; the bytes are not checked to be a valid fork.
        resourceFork = (byte[]) fork.clone();
        save();
    }

    public boolean isAlias() {
        try {
            // A failed read or a fork file in another format counts as not an alias.
            return (getFinderFlags() & IS_ALIAS) != 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sets the owner signature of the BNDL resource with that id; a fork without it is left as it
     * is.
     */
    public void setCreatorInBNDL(int creator, int bundleId) throws IOException {
        load();
        // The cached fork bytes are parsed into records on each call.
        Vector resources = parseResources(resourceFork);
        for (int i = 0; i < resources.size(); i++) {
            Resource r = (Resource) resources.elementAt(i);
            // 'BNDL' packed as four ASCII bytes, big-endian; the owner signature is the first four
            // bytes of the data, so shorter data is passed over.
            if (r.type == ('B' << 24 | 'N' << 16 | 'D' << 8 | 'L') && r.id == bundleId && r.data.length >= 4) {
                writeInt(r.data, 0, creator);
                // Only the first match is changed; the fork is rebuilt from all records, so its
                // layout can differ from the bytes that were read.
                resourceFork = buildFork(resources);
                save();
                return;
            }
        }
    }

    /**
     * A custom icon from 32x32 ARGB pixels: the 'ICN#' resource (black and white image and mask)
     * and the Finder's custom-icon flag.
     */
    public void setIcon(int[] largePixels) throws IOException {
        // With no small pixels only the 32x32 'ICN#' is written.
        setIcon(largePixels, null);
    }

    /**
     * As setIcon(int[]), with a 16x16 'ics#' from the small pixels when given.
     */
    public void setIcon(int[] largePixels, int[] smallPixels) throws IOException {
        load();
        Vector resources = parseResources(resourceFork);
        // Replaces an 'ICN#' with that id or adds one; 32x32 gives 4 bytes a row, 128 bytes of
        // image and 128 of mask.
        putResource(resources, 'I' << 24 | 'C' << 16 | 'N' << 8 | '#', CUSTOM_ICON_ID, iconAndMask(largePixels, 32));
        if (smallPixels != null) {
            // 16x16 gives 2 bytes a row, 32 bytes of image and 32 of mask.
            putResource(resources, 'i' << 24 | 'c' << 16 | 's' << 8 | '#', CUSTOM_ICON_ID, iconAndMask(smallPixels, 16));
        }
        resourceFork = buildFork(resources);
        // Keeps the other flag bits and adds HAS_CUSTOM_ICON; flags 0x0001 become 0x0401.
        int flags = ((finderInfo[8] & 0xff) << 8) | (finderInfo[9] & 0xff) | HAS_CUSTOM_ICON;
        // Stored back big-endian into bytes 8-9 of the cached Finder info, which save then writes.
        finderInfo[8] = (byte) (flags >> 8);
        finderInfo[9] = (byte) flags;
        save();
    }

    /**
     * Moves the file to the user's trash (~/.Trash on a Mac, the freedesktop trash elsewhere),
     * under a free name; its fork file goes along.
     */
    public void moveToTrash() throws IOException {
        if (!exists()) {
            throw new FileNotFoundException(getPath());
        }
        String home = System.getProperty("user.home");
        // Any os.name that starts with "mac" once lower-cased picks ~/.Trash; other systems use
        // the files folder of the freedesktop trash under the home folder.
        File trash = System.getProperty("os.name", "").toLowerCase().startsWith("mac")
                ? new File(home, ".Trash") : new File(home, ".local/share/Trash/files");
        // Creates the trash folder and its parents when they are missing.
        if (!trash.isDirectory() && !trash.mkdirs()) {
            throw new IOException("No trash folder: " + trash);
        }
        File target = new File(trash, getName());
        // Numbers the name until it is free: with a.txt and "a.txt 1" already in the trash, the
        // file goes to "a.txt 2".
        for (int n = 1; target.exists(); n++) {
            target = new File(trash, getName() + " " + n);
        }
        // Found from this object's path, which renameTo leaves unchanged.
        File forkFile = getForkFile();
        if (!renameTo(target)) {
            throw new IOException("Could not move " + getPath() + " to " + target);
        }
        if (forkFile.exists()) {
            // Named from the target's name, so the fork file of the moved file is found beside it
            // under "._" plus that name.
            forkFile.renameTo(new File(trash, "._" + target.getName()));
        }
    }

    /**
     * Deletes the file and its fork file.
     */
    public boolean delete() {
        // The fork file is removed only after the data file is gone, and the result of that
        // removal does not change the returned value.
        boolean deleted = super.delete();
        if (deleted) {
            getForkFile().delete();
        }
        return deleted;
    }

    // ---- AppleDouble file ----

    private void load() throws IOException {
        // Once loaded, the fields stay cached for the life of this object.
        if (finderInfo != null) {
            return;
        }
        // finderInfo is set only at the very end, so a read that throws leaves it null and the
        // next call reads the file again.
        byte[] info = new byte[FINDER_INFO_LENGTH];
        resourceFork = new byte[0];
        File forkFile = getForkFile();
        // No fork file means zeroed Finder info and an empty resource fork, which save treats as
        // nothing to write.
        if (!forkFile.isFile()) {
            finderInfo = info;
            return;
        }
        // The whole fork file is read into memory at once.
        byte[] all = new byte[(int) forkFile.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(forkFile));
        try {
            in.readFully(all);
        } finally {
            in.close();
        }
        // The first 26 bytes hold the magic, the version, 16 filler bytes and the entry count;
        // anything shorter or without the magic is refused.
        if (all.length < 26 || readInt(all, 0) != APPLE_DOUBLE_MAGIC) {
            throw new IOException("Not an AppleDouble file: " + forkFile);
        }
        // Unsigned entry count; the 12-byte descriptors (id, offset, length) follow the 26-byte
        // header.
        int entries = readShort(all, 24);
        for (int i = 0; i < entries; i++) {
            // Descriptor i starts at 26 + 12 * i, so the second one is at 38.
            int at = 26 + i * 12;
            int id = readInt(all, at);
            int offset = readInt(all, at + 4);
            int length = readInt(all, at + 8);
            // Each entry must lie inside the file; offset 100 with length 50 in a 120-byte file is
            // refused.
            if (offset < 0 || length < 0 || offset + length > all.length) {
                throw new IOException("Damaged AppleDouble file: " + forkFile);
            }
            if (id == FINDER_INFO_ENTRY) {
                // A shorter Finder info entry leaves the rest of info zero; bytes past the first
                // 32 of a longer one go to finderInfoTail.
                System.arraycopy(all, offset, info, 0, Math.min(length, FINDER_INFO_LENGTH));
                if (length > FINDER_INFO_LENGTH) {
                    finderInfoTail = new byte[length - FINDER_INFO_LENGTH];
                    System.arraycopy(all, offset + FINDER_INFO_LENGTH, finderInfoTail, 0, finderInfoTail.length);
                }
            } else if (id == RESOURCE_FORK_ENTRY) {
                resourceFork = new byte[length];
                System.arraycopy(all, offset, resourceFork, 0, length);
            } else {
                // Entries of any other id are kept with their id in file order, so save writes
                // them back.
                byte[] data = new byte[length];
                System.arraycopy(all, offset, data, 0, length);
                otherEntries.addElement(new Object[] {new Integer(id), data});
            }
        }
        finderInfo = info;
    }

    /**
     * Writes the fork file, or removes it when there is neither a resource fork nor Finder info
     * nor another entry.
     */
    private void save() throws IOException {
        File forkFile = getForkFile();
        // The Finder info counts as empty only when all 32 bytes are zero, which the loop below
        // checks.
        boolean empty = resourceFork.length == 0 && finderInfoTail.length == 0 && otherEntries.isEmpty();
        for (int i = 0; empty && i < finderInfo.length; i++) {
            empty = finderInfo[i] == 0;
        }
        if (empty) {
            // A missing fork file loads back as the same empty state, so removing it loses
            // nothing.
            forkFile.delete();
            return;
        }
        // Opening the stream replaces any existing fork file.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(forkFile));
        try {
            // Finder info first, then the other entries in loaded order, then the resource fork;
            // with one other entry there are 3 descriptors and data starts at 26 + 36 = 62.
            int entries = 2 + otherEntries.size();
            int offset = 26 + entries * 12;
            out.writeInt(APPLE_DOUBLE_MAGIC);
            out.writeInt(APPLE_DOUBLE_VERSION);
            // Filler that, with the count after it, completes the 26-byte header.
            out.write(new byte[16]);
            out.writeShort(entries);
            out.writeInt(FINDER_INFO_ENTRY);
            out.writeInt(offset);
            // The length includes the tail, so an entry read as 32 + N bytes is written back as 32
            // + N.
            out.writeInt(FINDER_INFO_LENGTH + finderInfoTail.length);
            offset += FINDER_INFO_LENGTH + finderInfoTail.length;
            for (int i = 0; i < otherEntries.size(); i++) {
                Object[] entry = (Object[]) otherEntries.elementAt(i);
                out.writeInt(((Integer) entry[0]).intValue());
                out.writeInt(offset);
                out.writeInt(((byte[]) entry[1]).length);
                offset += ((byte[]) entry[1]).length;
            }
            // The resource fork entry is written even when its length is 0.
            out.writeInt(RESOURCE_FORK_ENTRY);
            out.writeInt(offset);
            out.writeInt(resourceFork.length);
            // Data follows in the same order as the descriptors, matching the offsets computed
            // above.
            out.write(finderInfo);
            out.write(finderInfoTail);
            for (int i = 0; i < otherEntries.size(); i++) {
                out.write((byte[]) ((Object[]) otherEntries.elementAt(i))[1]);
            }
            out.write(resourceFork);
        } finally {
            out.close();
        }
    }

    // ---- Resource fork ----

    private static class Resource {
        /**
         * Four-character type packed big-endian into an int, as with 'ICN#'.
         */
        int type;
        /**
         * Signed 16-bit id, so stored bytes 0xBFB9 read as -16455.
         */
        int id;
        /**
         * Attribute byte from the reference entry; 0 for records made by putResource.
         */
        int attributes;
        /**
         * Name bytes without the Pascal length byte; null for an unnamed resource.
         */
        byte[] name;
        byte[] data;
    }

    /**
     * Follows the header's offsets to the map, then its type list, each type's reference list and
     * the name list, copying each resource's data out.
     */
    private static Vector parseResources(byte[] fork) throws IOException {
        Vector resources = new Vector();
        // An empty fork parses to no resources, and buildFork turns that into a fork with an empty
        // map.
        if (fork.length == 0) {
            return resources;
        }
        // The 16-byte header holds data offset, map offset, data length and map length, each from
        // the start of the fork.
        if (fork.length < 16) {
            throw new IOException("Damaged resource fork");
        }
        int dataOffset = readInt(fork, 0);
        int mapOffset = readInt(fork, 4);
        // Map bytes 24 and 26 hold the type list and name list offsets, both relative to the map.
        int typeListOffset = mapOffset + readShort(fork, mapOffset + 24);
        int nameListOffset = mapOffset + readShort(fork, mapOffset + 26);
        // The type count is stored minus one and read signed, so 0xFFFF gives 0 types.
        int types = (short) readShort(fork, typeListOffset) + 1;
        for (int t = 0; t < types; t++) {
            int at = typeListOffset + 2 + t * 8;
            int type = readInt(fork, at);
            // Resource count per type, stored minus one like the type count.
            int count = (short) readShort(fork, at + 4) + 1;
            // The reference list offset is relative to the type list.
            int refList = typeListOffset + readShort(fork, at + 6);
            for (int r = 0; r < count; r++) {
                int ref = refList + r * 12;
                Resource res = new Resource();
                res.type = type;
                res.id = (short) readShort(fork, ref);
                // 0xFFFF, read signed as -1, marks a resource with no name.
                int nameOffset = (short) readShort(fork, ref + 2);
                // Attributes are the high byte of the word whose low three bytes give the data
                // offset.
                res.attributes = fork[ref + 4] & 0xff;
                // 24-bit offset relative to the data section; each resource there starts with a
                // 4-byte length.
                int data = dataOffset + (readInt(fork, ref + 4) & 0xffffff);
                res.data = new byte[readInt(fork, data)];
                System.arraycopy(fork, data + 4, res.data, 0, res.data.length);
                if (nameOffset != -1) {
                    int nameAt = nameListOffset + nameOffset;
                    // Names are Pascal strings: a length byte, then that many bytes.
                    res.name = new byte[fork[nameAt] & 0xff];
                    System.arraycopy(fork, nameAt + 1, res.name, 0, res.name.length);
                }
                resources.addElement(res);
            }
        }
        return resources;
    }

    /**
     * Replaces the data of the first record with that type and id, keeping its name and
     * attributes; otherwise appends an unnamed record with attributes 0.
     */
    private static void putResource(Vector resources, int type, int id, byte[] data) {
        for (int i = 0; i < resources.size(); i++) {
            Resource r = (Resource) resources.elementAt(i);
            if (r.type == type && r.id == id) {
                r.data = data;
                return;
            }
        }
        Resource r = new Resource();
        r.type = type;
        r.id = id;
        r.data = data;
        resources.addElement(r);
    }

    private static byte[] buildFork(Vector resources) throws IOException {
        // Types in first-seen order; each type's references are then written in the records'
        // order.
        Vector types = new Vector();
        for (int i = 0; i < resources.size(); i++) {
            Integer type = new Integer(((Resource) resources.elementAt(i)).type);
            if (!types.contains(type)) {
                types.addElement(type);
            }
        }
        ByteArrayOutputStream dataBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        ByteArrayOutputStream refs = new ByteArrayOutputStream();
        ByteArrayOutputStream typeList = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(dataBytes);
        DataOutputStream refOut = new DataOutputStream(refs);
        DataOutputStream typeOut = new DataOutputStream(typeList);
        // Type count minus one; an empty list writes -1, which parseResources reads back as 0
        // types.
        typeOut.writeShort(types.size() - 1);
        // Reference lists follow the 2-byte count and one 8-byte entry per type, counted from the
        // type list start; 2 types give 18.
        int refListStart = 2 + types.size() * 8;
        for (int t = 0; t < types.size(); t++) {
            int type = ((Integer) types.elementAt(t)).intValue();
            int count = 0;
            // This type's references start where those of the types before it ended.
            int refListOffset = refListStart + refs.size();
            for (int i = 0; i < resources.size(); i++) {
                Resource r = (Resource) resources.elementAt(i);
                if (r.type != type) {
                    continue;
                }
                count++;
                refOut.writeShort(r.id);
                if (r.name == null) {
                    refOut.writeShort(-1);
                } else {
                    // The name offset is the name list's size so far, relative to its start.
                    refOut.writeShort(names.size());
                    names.write(r.name.length);
                    names.write(r.name);
                }
                // Attributes in the high byte; the low three bytes hold the data offset, taken
                // before this resource's data is appended.
                refOut.writeInt((r.attributes << 24) | dataBytes.size());
                // Handle field, written as 0.
                refOut.writeInt(0);
                // Each resource's data is stored as its length, then its bytes.
                data.writeInt(r.data.length);
                data.write(r.data);
            }
            typeOut.writeInt(type);
            typeOut.writeShort(count - 1);
            typeOut.writeShort(refListOffset);
        }
        // Data starts after a 256-byte header: 16 bytes of offsets and lengths, then zero filler.
        int dataOffset = 256;
        int mapOffset = dataOffset + dataBytes.size();
        // 28 bytes of map header (16-byte header copy, 4-byte handle, 2-byte file reference,
        // 2-byte attributes, two 2-byte list offsets), then type list, references and names.
        int mapLength = 28 + typeList.size() + refs.size() + names.size();
        ByteArrayOutputStream fork = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(fork);
        out.writeInt(dataOffset);
        out.writeInt(mapOffset);
        out.writeInt(dataBytes.size());
        out.writeInt(mapLength);
        // 240 zero bytes fill the header up to the data offset.
        out.write(new byte[dataOffset - 16]);
        out.write(dataBytes.toByteArray());
        // The map opens with a copy of the fork header.
        out.writeInt(dataOffset);
        out.writeInt(mapOffset);
        out.writeInt(dataBytes.size());
        out.writeInt(mapLength);
        out.writeInt(0);
        out.writeShort(0);
        out.writeShort(0);
        // The type list starts right after the 28-byte map header; the name list follows the type
        // list and references.
        out.writeShort(28);
        out.writeShort(28 + typeList.size() + refs.size());
        out.write(typeList.toByteArray());
        out.write(refs.toByteArray());
        out.write(names.toByteArray());
        out.flush();
        return fork.toByteArray();
    }

    /**
     * One bit per pixel, rows of whole bytes: the image (dark, opaque pixels set), then the mask
     * (opaque pixels set).
     */
    private static byte[] iconAndMask(int[] argb, int size) {
        // One bit per pixel, so 32 gives 4 bytes a row and 16 gives 2.
        int rowBytes = size / 8;
        byte[] out = new byte[2 * rowBytes * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * size + x;
                // Pixels past the array's end count as transparent.
                int pixel = i < argb.length ? argb[i] : 0;
                // Opaque means an alpha of at least 128.
                boolean opaque = (pixel >>> 24) >= 128;
                // Weights of 30, 59 and 11 percent; pure red 0xFFFF0000 gives 255 * 30 / 100 = 76,
                // under 128, so its image bit is set.
                int luminance = (((pixel >> 16) & 0xff) * 30 + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11) / 100;
                // The leftmost pixel is the high bit: x = 9 gives 0x80 >> 1 = 0x40 in byte 1 of
                // its row.
                int bit = 0x80 >> (x % 8);
                int at = y * rowBytes + x / 8;
                if (opaque && luminance < 128) {
                    out[at] |= bit;
                }
                if (opaque) {
                    // The mask is the second half of the array, starting at rowBytes * size.
                    out[rowBytes * size + at] |= bit;
                }
            }
        }
        return out;
    }

    /**
     * Big-endian 32-bit read of four bytes.
     */
    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    /**
     * Unsigned big-endian 16-bit read, 0 to 65535; callers cast to short where the field is
     * signed.
     */
    private static int readShort(byte[] b, int at) {
        return ((b[at] & 0xff) << 8) | (b[at + 1] & 0xff);
    }

    /**
     * Big-endian 32-bit write into the array in place.
     */
    private static void writeInt(byte[] b, int at, int value) {
        b[at] = (byte) (value >> 24);
        b[at + 1] = (byte) (value >> 16);
        b[at + 2] = (byte) (value >> 8);
        b[at + 3] = (byte) value;
    }
}
