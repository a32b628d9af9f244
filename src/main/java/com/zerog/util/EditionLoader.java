package com.zerog.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the edition character from IAEdition.dat, a resource found on the class path (the
 * context class loader's first, then this class's). The file holds the edition's letter on its
 * first line, alone or as "name=letter". With no file, or an empty one, the edition is 's'
 * (Standard), the edition EditionInfo falls back to for codes it does not know.
 */
public class EditionLoader
{
    public static final String EDITION_FILE = "IAEdition.dat";
    public static final char DEFAULT_EDITION = 's';

    public static char readEdition()
    {
        InputStream in = null;
        try
        {
            // The context loader is asked first, so a file visible to the running application
            // comes before one beside this class.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null)
            {
                in = loader.getResourceAsStream(EDITION_FILE);
            }
            // The leading slash makes Class.getResourceAsStream look from the class path root
            // instead of this class's package.
            if (in == null)
            {
                in = EditionLoader.class.getResourceAsStream("/" + EDITION_FILE);
            }
            if (in == null)
            {
                return DEFAULT_EDITION;
            }
            // Only the first line is read. The reader is left unclosed; the finally closes the
            // stream under it.
            String line = new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            if (line == null)
            {
                return DEFAULT_EDITION;
            }
            // Only the text after the first '=' counts. For example, "name=x" and "x" both give
            // 'x'.
            int eq = line.indexOf('=');
            if (eq != -1)
            {
                line = line.substring(eq + 1);
            }
            line = line.trim();
            // Only the first character is kept, so " xyz " gives 'x'. A line left blank after
            // trimming gives the default.
            return line.length() == 0 ? DEFAULT_EDITION : line.charAt(0);
        }
        catch (IOException e)
        {
            // A file that cannot be read counts as no file.
            return DEFAULT_EDITION;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
}
