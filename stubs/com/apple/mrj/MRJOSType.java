// Stand-in for Apple's MRJ toolkit (Mac OS only, served by no registry): a four-character
// Mac OS type or creator code.
package com.apple.mrj;

public class MRJOSType
{
    private final int code;

    public MRJOSType(String s) {
        int c = 0;
        for (int i = 0; i < 4; i++) {
            c = (c << 8) | (i < s.length() ? (s.charAt(i) & 0xff) : ' ');
        }
        code = c;
    }

    public int toInt() {
        return code;
    }

    public String toString() {
        return new String(new char[] {(char) (code >>> 24 & 0xff), (char) (code >>> 16 & 0xff),
                                      (char) (code >>> 8 & 0xff), (char) (code & 0xff)});
    }

    public boolean equals(Object o) {
        return o instanceof MRJOSType && ((MRJOSType) o).code == code;
    }

    public int hashCode() {
        return code;
    }
}
