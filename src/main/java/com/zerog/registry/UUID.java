/*
 * Generates and parses time-based UUID strings in the 8-4-4-4-12 lowercase hex layout, and hands
 * out one shared UUID object per distinct string through a static cache. generate asks
 * nextUuidString for a string. That method reads the clock through nextTimestamp, takes six node
 * bytes from an MD5 digest of system properties, keeps or replaces the clock sequence against the
 * last saved state, and stores the new state. It then packs the fields through buildUuidString and
 * formatUuid. The timestamp, clock sequence and counter are static fields that these steps share
 * in that order, and nextUuidString is only reached from the synchronized generate. isValid checks
 * a string by parsing it and formatting it back.
 */
package com.zerog.registry;

import java.beans.Beans;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;

import unnamed.Assert;
import unnamed.DesignerDirs;
import unnamed.Md5Digest;
import unnamed.ZeroGTempDir;
import unnamed.AddressInfo;

/**
 * Instances only wrap a string that is already validated, and the private constructor is called
 * only by generate and fromString, which cache every new object under its text.
 */
public class UUID
implements Serializable {
    /**
     * The canonical 36-character text; toString and getShortForm read it directly.
     */
    private String uuidString;
    private static boolean counterInitialized = false;
    private static Md5Digest nodeSource = null;
    /**
     * Timestamp of the UUID being built, in 100 ns units; nextUuidString sets it before
     * buildUuidString and saveState read it.
     */
    private static long timestamp = 0L;
    /**
     * Clock reading from the previous nextTimestamp call, used to tell whether a call falls in the
     * same clock tick.
     */
    private static long lastTimestamp = 0L;
    /**
     * Clock sequence: kept from saved state, raised when the clock reads earlier than the saved
     * timestamp, or replaced at random when the node differs; only its low 14 bits reach the
     * string.
     */
    private static short clockSeq = 0;
    /**
     * Added to the timestamp for calls within one clock tick; it goes up to maxCounter, 1024,
     * before nextTimestamp waits for the next tick.
     */
    private static short counter = 0;
    private static short maxCounter = 1024;
    private static boolean randomInitialized = false;
    private static boolean stateLoaded = false;
    private static boolean saveThresholdSet = false;
    private static Random random = null;
    private static String stateFilePath = null;
    /**
     * Timestamp taken from the saved state by loadState, compared with the new timestamp to spot a
     * clock that went backwards.
     */
    private static long savedTimestamp = 0L;
    /**
     * Timestamp at or after which saveState next writes the state file.
     */
    private static long nextSaveTime = 0L;
    /**
     * Lock for loadState and saveState and the in-memory copy of the last state: flags holds the
     * clock sequence, address the node and value the timestamp.
     */
    private static AddressInfo stateHolder = new AddressInfo();
    /**
     * Maps each UUID string to its single UUID object; nothing in this class removes entries.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * The candidate is checked with isValid first, so a formatting error in the hex builders shows
     * up here rather than in a later fromString call.
     */
    public static synchronized UUID generate() {
        String string = UUID.nextUuidString();
        Assert.assertTrue("An invalid UUID was generated: " + string, UUID.isValid(string));
        int n = 0;
        // Retries at most ten times while the candidate is already cached; each retry calls
        // nextUuidString again and so takes a new timestamp.
        while (n < 10 && cache.containsKey(string)) {
            string = UUID.nextUuidString();
            ++n;
        }
        Assert.assertTrue("Two UUID objects generated the same ID: " + string, !cache.containsKey(string));
        UUID uuid = new UUID(string);
        cache.put(string, uuid);
        return uuid;
    }

    /**
     * A string seen before returns the cached object after one lookup. Otherwise it must pass
     * isValid's round trip, so full-width lowercase groups are required: an uppercase copy of a
     * generated UUID parses as hex but fails the comparison and throws IllegalArgumentException.
     */
    public static synchronized UUID fromString(String string) {
        if (string == null) {
            throw new NullPointerException("Unable to create UUID from null string");
        }
        UUID uuid = (UUID)cache.get(string);
        if (uuid == null) {
            if (!UUID.isValid(string)) {
                throw new IllegalArgumentException("String specified is NOT a valid UUID: " + string);
            }
            uuid = new UUID(string);
            cache.put(string, uuid);
        }
        return uuid;
    }

    private UUID(String string) {
        this.uuidString = string;
    }

    /**
     * Joins the first group (the low 32 bits of the timestamp) with the fourth group (the clock
     * sequence with its variant bits); for 0123abcd-1111-1222-8a3f-000000000000 the result is
     * 0123abcd8a3f.
     */
    public String getShortForm() {
        return new StringBuffer().append(this.getFirstPart()).append(this.getClockPart()).toString();
    }

    private String getFirstPart() {
        return this.uuidString.substring(0, 8);
    }

    /**
     * Index 19 is where the fourth group starts, after three groups and three hyphens: 8+1+4+1+4+1
     * = 19.
     */
    private String getClockPart() {
        return this.uuidString.substring(19, 23);
    }

    public String toString() {
        return this.uuidString;
    }

    /**
     * Splits the shared timestamp into the three time fields. Bits 0 to 31 become the first group,
     * because formatUuid keeps only the last eight hex digits of l. Bits 32 to 47 form the second
     * group, and bits 48 to 59 the third, with the version nibble set. The clock sequence gives
     * its low byte and its bits 8 to 13.
     */
    private static String buildUuidString(byte[] node) {
        long l = timestamp & 0xFFFFFFFFFFFFFFFFL;
        short s = (short)((timestamp >> 32) & 0xFFFFL);
        short s2 = (short)((timestamp >> 48) & 0xFFFL);
        // version 1 (time based)
        s2 = (short)(s2 | 0x1000);
        byte by = (byte)(clockSeq & 0xFF);
        byte by2 = (byte)((clockSeq & 0x3F00) >> 8);
        // variant bits
        by2 = (byte)(by2 | 0x80);
        String string = UUID.formatUuid(l, s, s2, by, by2, node);
        return string;
    }

    /**
     * Writes each field as fixed-width lowercase hex joined by hyphens, with the clock-sequence
     * high byte (by2) before the low byte (by). The hex helpers always give 16, 8, 4 or 2 digits,
     * so padLeft here only cuts a 16-digit long down to its last 8 or 12.
     */
    private static String formatUuid(long l, short s, short s2, byte by, byte by2, byte[] node) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UUID.padLeft(UUID.hexLong(l &= 0xFFFFFFFFFFFFFFFFL), 8));
        stringBuffer.append('-');
        stringBuffer.append(UUID.padLeft(UUID.hexShort((short)(s &= 0xFFFF)), 4));
        stringBuffer.append('-');
        stringBuffer.append(UUID.padLeft(UUID.hexShort((short)(s2 &= 0xFFFF)), 4));
        stringBuffer.append('-');
        stringBuffer.append(UUID.padLeft(UUID.hexByte((byte)(by2 &= 0xFF)), 2));
        stringBuffer.append(UUID.padLeft(UUID.hexByte((byte)(by &= 0xFF)), 2));
        stringBuffer.append('-');
        // Packs the node with its last byte as the most significant, so node bytes 01 02 03 04 05
        // 06 print as 060504030201.
        long l2 = 0;
        int n = node.length - 1;
        while (n >= 0) {
            l2 |= (long)(node[n] & 0xFF);
            if (n != 0) {
                l2 <<= 8;
            }
            --n;
        }
        stringBuffer.append(UUID.padLeft(UUID.hexLong(l2 &= 0xFFFFFFFFFFFFFFFFL), 12));
        return stringBuffer.toString();
    }

    /**
     * Returns the string unchanged when it already has n characters; when it is longer, it keeps
     * the last n, so padLeft of a 16-digit hexLong with n = 8 gives the low 32 bits.
     */
    private static String padLeft(String string, int n) {
        int n2;
        if ((n2 = string.length()) == n) {
            return string;
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (n2 < n) {
            stringBuffer.append("0");
        } else if (n2 > n) {
            stringBuffer.append(string.substring(n2 - n));
        }
        return stringBuffer.toString();
    }

    /**
     * Works from the most significant part down, high int first, so the result always has 16
     * digits, including leading zeros.
     */
    private static String hexLong(long l) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UUID.hexInt((int)(l >> 32)));
        stringBuffer.append(UUID.hexInt((int)l));
        return stringBuffer.toString();
    }

    private static String hexInt(int n) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UUID.hexShort((short)(n >> 16)));
        stringBuffer.append(UUID.hexShort((short)n));
        return stringBuffer.toString();
    }

    private static String hexShort(short s) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UUID.hexByte((byte)(s >> 8)));
        stringBuffer.append(UUID.hexByte((byte)s));
        return stringBuffer.toString();
    }

    /**
     * The right shift sign-extends negative bytes, but hexDigit masks to four bits, so the byte
     * 0xA5 still gives "a5".
     */
    private static String hexByte(byte by) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UUID.hexDigit((byte)(by >> 4)));
        stringBuffer.append(UUID.hexDigit(by));
        return stringBuffer.toString();
    }

    /**
     * Only the low four bits of the argument choose the digit; letters come out in lowercase,
     * which isValid's exact comparison relies on.
     */
    private static char hexDigit(byte by) {
        switch (by & 0xF) {
            case 0: {
                return '0';
            }
            case 1: {
                return '1';
            }
            case 2: {
                return '2';
            }
            case 3: {
                return '3';
            }
            case 4: {
                return '4';
            }
            case 5: {
                return '5';
            }
            case 6: {
                return '6';
            }
            case 7: {
                return '7';
            }
            case 8: {
                return '8';
            }
            case 9: {
                return '9';
            }
            case 10: {
                return 'a';
            }
            case 11: {
                return 'b';
            }
            case 12: {
                return 'c';
            }
            case 13: {
                return 'd';
            }
            case 14: {
                return 'e';
            }
            case 15: {
                return 'f';
            }
        }
        return 'X';
    }

    /**
     * The timestamp is read before loadState so that it can be compared with the saved one.
     * saveState then records the chosen clock sequence, timestamp and node so the next call's
     * loadState sees them.
     */
    private static String nextUuidString() {
        int n = 6;
        byte[] node = new byte[n];
        byte[] savedNode = null;
        // Bytes 10 to 15 of the property digest become the six node bytes.
        System.arraycopy(UUID.getNodeSeed(), 10, node, 0, node.length);
        timestamp = UUID.nextTimestamp();
        // mark the node as not being a real network address
        node[5] = (byte)(node[5] | 0x80);
        savedNode = UUID.loadState();
        // A matching saved node keeps the clock sequence that loadState restored, and raising it
        // when the clock now reads earlier than the saved timestamp keeps new strings apart from
        // ones issued at those times. A missing or different node gets a new random sequence.
        if (savedNode != null && UUID.compareBytes(node, savedNode) == 0) {
            if (timestamp < savedTimestamp) {
                ++clockSeq;
            }
        } else {
            clockSeq = UUID.nextClockSeq();
        }
        UUID.saveState(node);
        return UUID.buildUuidString(node);
    }

    /**
     * Parses the five hyphen-separated fields as hex, rebuilds the canonical string with
     * formatUuid and accepts only an exact match. Wrong widths, uppercase digits, extra fields,
     * signs or doubled hyphens, which StringTokenizer skips over, therefore all fail even when
     * every number parses.
     */
    private static boolean isValid(String string) throws IllegalArgumentException {
        byte[] node = new byte[6];
        String[] pairs = null;
        long l = -1L;
        StringTokenizer stringTokenizer = new StringTokenizer(string, "-");
        String token = null;
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            try {
                l = Long.parseLong(token, 16);
            }
            catch (NumberFormatException numberFormatException) {
                return false;
            }
        } else {
            return false;
        }
        short s = -1;
        token = null;
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            try {
                s = (short)Integer.parseInt(token, 16);
            }
            catch (NumberFormatException numberFormatException) {
                return false;
            }
        } else {
            return false;
        }
        short s2 = -1;
        token = null;
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            try {
                s2 = (short)Integer.parseInt(token, 16);
            }
            catch (NumberFormatException numberFormatException) {
                return false;
            }
        } else {
            return false;
        }
        byte by = -1;
        byte by2 = -1;
        token = null;
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            try {
                // The four-digit group holds the clock-sequence high byte then the low byte; they
                // are passed to formatUuid in swapped order to match its parameter order, which
                // prints by2 first.
                int n = Integer.parseInt(token, 16);
                by = (byte)((n & 0xFF00) >> 8);
                by2 = (byte)(n & 0xFF);
            }
            catch (NumberFormatException numberFormatException) {
                return false;
            }
        } else {
            return false;
        }
        token = null;
        if (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();
            // Only the first 12 characters are parsed; a longer token fails later at the
            // round-trip comparison.
            if (token.length() < 12) {
                return false;
            }
            // the node is written with its last byte first
            pairs = new String[node.length];
            for (int i = 0; i < pairs.length; ++i) {
                pairs[pairs.length - 1 - i] = token.substring(i * 2, i * 2 + 2);
            }
            int n = 0;
            while (n < node.length) {
                try {
                    node[n] = (byte)Integer.parseInt(pairs[n], 16);
                }
                catch (NumberFormatException numberFormatException) {
                    return false;
                }
                ++n;
            }
        } else {
            return false;
        }
        token = UUID.formatUuid(l, s, s2, by2, by, node);
        return token.equals(string);
    }

    private static long currentTimestamp() {
        long l = System.currentTimeMillis() * 10000L;
        // offset between 1582-10-15 and 1970-01-01 in 100 ns units
        l += 122192928000000000L;
        return l;
    }

    /**
     * The clock moves in steps of 10,000 because it comes from milliseconds. Within one
     * millisecond, successive calls therefore return T, T+1 and so on up to T+1024, and the 1026th
     * call spins until the millisecond changes. A new tick resets the counter but moves T by at
     * least 10,000, so returned values keep rising while the system clock does.
     */
    private static long nextTimestamp() {
        // The first call sets counter to maxCounter, but lastTimestamp is still 0, so the loop
        // takes the clock-changed branch and resets counter to 0.
        if (!counterInitialized) {
            UUID.currentTimestamp();
            counter = maxCounter;
            counterInitialized = true;
        }
        long l = -1L;
        // waits until the clock moves on once the counter is used up
        while (true) {
            l = UUID.currentTimestamp();
            if (lastTimestamp != l) {
                counter = 0;
                break;
            }
            if (counter < maxCounter) {
                ++counter;
                break;
            }
        }
        lastTimestamp = l;
        return l + (long)counter;
    }

    /**
     * Reads the state file at most once per run; later calls use the in-memory copy that saveState
     * keeps updating. When the file is missing or unreadable, it returns null without touching
     * clockSeq, so the caller draws a new sequence. Otherwise it overwrites clockSeq and
     * savedTimestamp from the holder.
     */
    private static byte[] loadState() {
        Object object = stateHolder;
        synchronized (object) {
            if (!stateLoaded) {
                stateLoaded = true;
                File file = new File(UUID.getStateFilePath());
                if (!file.exists()) {
                    return null;
                }
                try {
                    // The record is a short clock sequence, then bytes filling
                    // stateHolder.address, then a long timestamp, the same layout that saveState
                    // writes.
                    DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
                    stateHolder.flags = dataInputStream.readShort();
                    dataInputStream.read(stateHolder.address);
                    stateHolder.value = dataInputStream.readLong();
                    dataInputStream.close();
                }
                catch (IOException ioException) {
                    System.err.println("Unable to restore UUID state");
                    return null;
                }
            }
            clockSeq = stateHolder.flags;
            savedTimestamp = stateHolder.value;
        }
        return stateHolder.address;
    }

    /**
     * Resolves the path once and caches it as an absolute path. At design time it lies under the
     * designer base directory's extras/uuid folder, otherwise directly in the system temp
     * directory, and missing directories are created. When no directory is found, it falls back to
     * the relative name persistent_state in the working directory.
     */
    public static String getStateFilePath() {
        if (stateFilePath == null) {
            File file = null;
            if (Beans.isDesignTime()) {
                file = DesignerDirs.getBaseDir();
            } else {
                try {
                    // Any error from the temp-directory lookup is caught here and leads to the
                    // relative fallback.
                    file = new File(ZeroGTempDir.getSystemTempDir().toString());
                }
                catch (Throwable throwable) {
                    file = null;
                }
            }
            if (file != null) {
                if (Beans.isDesignTime()) {
                    File file2 = new File(file, new StringBuffer().append("extras").append(File.separator).append("uuid").toString());
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    stateFilePath = new File(file2, "persistent_state").getAbsolutePath();
                } else {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    stateFilePath = new File(file, "persistent_state").getAbsolutePath();
                }
            } else {
                stateFilePath = "persistent_state";
            }
        }
        return stateFilePath;
    }

    /**
     * Always updates the in-memory state, but writes the file only once timestamp reaches
     * nextSaveTime. The first call sets that threshold to the current timestamp, so it writes at
     * once. Each write moves the threshold 100,000,000 units ahead, which is 10 seconds in 100 ns
     * units.
     */
    private static void saveState(byte[] node) {
        Object object;
        if (!saveThresholdSet) {
            nextSaveTime = timestamp;
            saveThresholdSet = true;
        }
        object = stateHolder;
        synchronized (object) {
            stateHolder.flags = clockSeq;
            stateHolder.value = timestamp;
            stateHolder.setAddress(node);
            if (timestamp >= nextSaveTime) {
                File file = new File(UUID.getStateFilePath());
                try {
                    DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
                    dataOutputStream.writeShort((int)stateHolder.flags);
                    dataOutputStream.write(stateHolder.address);
                    dataOutputStream.writeLong(stateHolder.value);
                    dataOutputStream.close();
                }
                catch (IOException ioException) {
                    // A failed write is only reported; generation goes on, and the threshold still
                    // advances.
                    System.err.println(new StringBuffer().append("Unable to write UUID state: ").append(ioException.getMessage()).toString());
                }
                nextSaveTime = timestamp + 100000000L;
            }
        }
    }

    /**
     * Seeds one Random on first use from the clock divided by 1024, folding its high 32 bits into
     * the low ones by XOR. It then returns the low 16 bits of each next int, and buildUuidString
     * uses only 14 of those. The call to nextTimestamp also advances the shared counter and
     * lastTimestamp.
     */
    private static short nextClockSeq() {
        if (!randomInitialized) {
            long l = UUID.nextTimestamp() / (long)maxCounter;
            random = new Random(0xFFFFFFFFFFFFFFFFL & (l & 0xFFFFFFFF00000000L) >> 32 ^ l);
            randomInitialized = true;
        }
        return (short)random.nextInt();
    }

    /**
     * Feeds seven system properties, each empty when unset, into one digest object on first use,
     * and returns its digest on every call; nextUuidString reads bytes 10 to 15, so the result
     * must hold at least 16 bytes.
     */
    private static byte[] getNodeSeed() {
        if (nodeSource == null) {
            nodeSource = new Md5Digest();
            nodeSource.update(System.getProperty("os.name", ""));
            nodeSource.update(System.getProperty("os.version", ""));
            nodeSource.update(System.getProperty("os.arch", ""));
            nodeSource.update(System.getProperty("user.name", ""));
            nodeSource.update(System.getProperty("user.dir", ""));
            nodeSource.update(System.getProperty("user.home", ""));
            nodeSource.update(System.getProperty("java.home", ""));
        }
        return nodeSource.digest();
    }

    /**
     * Returns 0 only for arrays of equal length and content and -2 for different lengths.
     * Otherwise it returns 1 or -1 from the first differing byte compared as signed, so 0x80
     * counts as less than 0x01. Null arguments throw.
     */
    private static int compareBytes(byte[] first, byte[] second) {
        if (first == null || second == null) {
            throw new IllegalArgumentException("Can't compare null arguments");
        }
        if (first.length != second.length) {
            return -2;
        }
        for (int i = 0; i < first.length; ++i) {
            if (first[i] > second[i]) {
                return 1;
            }
            if (first[i] >= second[i]) continue;
            return -1;
        }
        return 0;
    }
}
