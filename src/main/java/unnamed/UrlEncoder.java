/*
 * Percent-encodes a string in form style. Characters in safeChars pass through unchanged. Every
 * other character is written through a default-charset writer, and each resulting byte is emitted
 * as % followed by two uppercase hex digits. The safe set is built once while the class loads.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

public class UrlEncoder
{

    public static BitSet safeChars;

    public static String encode(String s)
    {
        int i = 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        ByteArrayOutputStream charBytes = new ByteArrayOutputStream(i);
        // The writer uses the platform default charset, so é becomes %C3%A9 under UTF-8 but %E9
        // under ISO-8859-1.
        OutputStreamWriter writer = new OutputStreamWriter(charBytes);
        for(int j = 0; j < s.length(); j++)
        {
            char c = s.charAt(j);
            // BitSet.get returns false past its size, so characters above 255 are always encoded.
            if(!safeChars.get(c))
            {
                try
                {
                    writer.write(c);
                    // Flushing after each character puts just that character's bytes into
                    // charBytes; reset then clears them for the next one.
                    writer.flush();
                }
                catch(IOException ioexception)
                {
                    // If the write fails, the character is left out of the output.
                    charBytes.reset();
                    continue;
                }
                byte bytes[] = charBytes.toByteArray();
                for(int k = 0; k < bytes.length; k++)
                {
                    out.write(37);
                    // Example: byte 0xE9 is -23 as a signed byte; shifting gives -2, and masking
                    // with 0xf gives 14, so 'e' becomes 'E' and the output is %E9.
                    char c1 = Character.forDigit(bytes[k] >> 4 & 0xf, 16);
                    if(Character.isLetter(c1))
                        c1 -= 32;
                    out.write(c1);
                    char c2 = Character.forDigit(bytes[k] & 0xf, 16);
                    if(Character.isLetter(c2))
                        c2 -= 32;
                    out.write(c2);
                }

                charBytes.reset();
                continue;
            }
            // Only reached when space is marked safe, which depends on
            // Platform.percentEncodeSpace.
            if(c == ' ')
                c = '+';
            out.write(c);
        }

        return out.toString();
    }

    static 
    {
        // The safe set is ASCII letters, digits and - _ . * /, plus space only when
        // Platform.percentEncodeSpace is false.
        safeChars = new BitSet(256);
        for(int i = 97; i <= 122; i++)
            safeChars.set(i);

        for(int j = 65; j <= 90; j++)
            safeChars.set(j);

        for(int k = 48; k <= 57; k++)
            safeChars.set(k);

        // The flag is read only here at class load, so changing it later does not affect encode.
        if(!Platform.percentEncodeSpace)
            safeChars.set(32);
        safeChars.set(45);
        safeChars.set(95);
        safeChars.set(46);
        safeChars.set(42);
        safeChars.set(47);
    }
}
