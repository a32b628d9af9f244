/*
 * Splits characters from a Reader into tokens at spaces and double quotes, with backslash escapes.
 * Each nextToken call reads until a token ends and records in tokenType how it ended. inQuote
 * carries over between calls, so one quoted section can be returned in pieces. Once input runs
 * out, endOfInput makes every later call return null.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public class Tokenizer
{

    private Reader reader;
    private char quoteChar;
    private char separatorChar;
    public boolean spaceSeparates;
    /**
     * -10 means ended by a separator, an opening quote or end of input; -11 means a closed quote;
     * -12 means input ended inside a quote; -1 means nothing was left.
     */
    public int tokenType;
    private boolean endOfInput;
    private boolean inQuote;

    public Tokenizer(Reader reader)
    {
        quoteChar = '"';
        separatorChar = ' ';
        spaceSeparates = true;
        tokenType = -1;
        endOfInput = false;
        inQuote = false;
        this.reader = reader;
    }

    public String nextToken()
    {
        StringBuffer stringbuffer = new StringBuffer();
        // flag marks a pending backslash, which the next character resolves.
        boolean flag = false;
        if(endOfInput)
        {
            tokenType = -1;
            return null;
        }
        try
        {
            int i;
            while((i = reader.read()) != -1) 
                if(i == 92)
                {
                    if(flag)
                    {
                        stringbuffer.append("\\");
                        flag = false;
                    } else
                    {
                        flag = true;
                    }
                } else
                if(i == quoteChar)
                {
                    // An escaped quote becomes a literal quote and neither opens nor closes a
                    // quoted section.
                    if(flag)
                    {
                        stringbuffer.append("\"");
                        flag = false;
                    } else
                    if(inQuote)
                    {
                        // A closing quote returns even an empty buffer, so "" yields an empty
                        // string.
                        tokenType = -11;
                        inQuote = false;
                        return stringbuffer.toString();
                    }
                    else
                    {
                        inQuote = true;
                        // Example: ab"cd" returns "ab" here with -10; the next call reads cd and
                        // returns it with -11.
                        if(stringbuffer.length() > 0)
                        {
                            tokenType = -10;
                            return stringbuffer.toString();
                        }
                    }
                } else
                if(spaceSeparates && i == separatorChar && !inQuote)
                {
                    // A backslash before a separator stays a literal backslash and the space still
                    // splits, so a\ b gives "a\" then "b".
                    if(flag)
                    {
                        stringbuffer.append("\\");
                        flag = false;
                    }
                    // An empty buffer does not end a token, so runs of separators are skipped.
                    if(stringbuffer.length() > 0)
                    {
                        tokenType = -10;
                        return stringbuffer.toString();
                    }
                } else
                {
                    // A backslash before an ordinary character is kept, so \n stays as two
                    // characters.
                    if(flag)
                    {
                        stringbuffer.append("\\");
                        flag = false;
                    }
                    stringbuffer.append(String.valueOf((char)i));
                }
        }
        catch(IOException ioexception)
        {
            // A read failure is only printed and then treated as end of input.
            ioexception.printStackTrace();
        }
        // A backslash still pending at this point is dropped.
        endOfInput = true;
        if(inQuote)
            tokenType = -12;
        else
            tokenType = -10;
        if(stringbuffer.length() > 0)
            return stringbuffer.toString();
        return null;
    }
}
