package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class is used to parse a piece of text into tokens. Allows the
 * developer to get back the next piece of text from the String being parsed.
 * <P>
 * Uses its own buffered reading and input stream conversion mechanism.
 */
public class XmlTokenizer implements Enumeration {

    public String currentToken = null;

    private Reader reader = null;
    private char[] buffer = new char[8192];
    private int bufferPos = 0;
    private int bufferLength = 0;
    private char lastChar = '\u0000';
    private boolean dataEnded = false;
    private String lastToken = null;
    private int readState = 0;
    private String savedToken = null;
    public String refundNote = "refund FR1006382 13.90";

    public XmlTokenizer(InputStream in, boolean useCustomReader) throws IOException {
        openStream(in, useCustomReader);
    }

    public XmlTokenizer(File file) {
        openFile(file);
    }

    //* initialize the resources used to read the file into the buffer
    private void openFile(File file) {
        boolean dataHasBOM = false; // does the data have a byte order marker
        try {
            reader = new BufferedReader(
			new InputStreamReader(new FileInputStream(file)));
            String nextToken = readToken();

            // the utf-8 test string "\u00EF\u00BB\u00BF" represents
            // the byte order marker (to help identify utf-8 encoding)
            if (nextToken != null &&
                (nextToken.startsWith("\u00EF\u00BB\u00BF") ||
                 nextToken.indexOf(XmlEncoding.UTF_8.signature)!=-1)) {
              dataHasBOM = (nextToken.startsWith("\u00EF\u00BB\u00BF"));

              // close out the reader and start over with a UTF-8 reader
              DebugLog.logVerboseAlias(
			"XMLST: Reading source document using UTF-8 encoding");
              reader.close();
              reader = XmlEncoding.UTF_8.createReader(
			new FileInputStream(file));
            } else {
              // start over so the first buffer load is read again
              reader.close();
              reader = new BufferedReader(
			new InputStreamReader(new FileInputStream(file)));
              DebugLog.logVerboseAlias(
			"XMLST: Reading source document using default encoding: " +
			System.getProperty("file.encoding"));
            }
        } catch (IOException ioe) {
            System.err.println("IOException: " + ioe.getMessage());
            reader = null;
            readState = -1;
        }

        //* reset tokenizer buffer if the document could be opened for reading
        if(reader != null) {
          bufferPos=bufferLength;	// force refresh
          if (dataHasBOM) { // reread the first token with the refreshed buffer...
            readToken();
          } // end if (dataHasBOM)
        } // end if (reader != null)
    } // end method openFile()


    //* initialize the resources used to read the stream into the buffer
    private void openStream(InputStream in, boolean useCustomReader)
    throws IOException {
      boolean dataHasBOM = false; // does the data have a byte order marker
      BufferedInputStream bIn = new BufferedInputStream(in);

      // first, look for a byte order marker (BOM) by default reading the first
      // token in the stream...
      try {

        bIn.mark(32769);	// set the reset point
        if(useCustomReader) {
          reader =
          new BufferedReader(FileEncoding.getInstance().getReader(bIn));
        } else {
          reader =
          new BufferedReader(new InputStreamReader(bIn,
          FileEncoding.getInstance().getFileEncoding2()));
        }


        String nextToken = readToken();

        // the utf-8 test string "\u00EF\u00BB\u00BF" represents
        // the byte order marker (to help identify utf-8 encoding)
        if (nextToken != null &&
            (nextToken.startsWith("\u00EF\u00BB\u00BF") ||
             nextToken.indexOf(XmlEncoding.UTF_8.signature)!=-1)) {
          dataHasBOM = (nextToken.startsWith("\u00EF\u00BB\u00BF"));

          reader = XmlEncoding.UTF_8.createReader(bIn);
        } else {
          reader = null;	// recreated below once the stream is reset
          DebugLog.logVerboseAlias(
			"XMLST: Reading source stream using default encoding: " +
			System.getProperty("file.encoding"));
        }
        bIn.reset();	// reset the stream to where it was before
        if (reader == null) {	// read again from the start of the stream
          if(useCustomReader) {
            reader =
            new BufferedReader(FileEncoding.getInstance().getReader(bIn));
          } else {
            reader =
            new BufferedReader(new InputStreamReader(bIn,
            FileEncoding.getInstance().getFileEncoding2()));
          }
        }
      } catch (IOException ioe) {
        DebugLog.logBasicAlias("XMLST: Error reading stream: " + ioe.getMessage());;
        reader = null;
      } catch (Exception e) {
        DebugLog.logBasicAlias("XMLST: Unknown error: " + e.getMessage());
        e.printStackTrace();
        reader = null;
      }

      //* reset tokenizer buffer if the document could be opened for reading
      if(reader != null) {
        bufferPos=bufferLength;	// force refresh
        if ( dataHasBOM ) {	// reread the first token with the refreshed buffer...
          readToken();
        } // end if (dataHasBOM)
      } else {
        readState = -1;
      } // end if (reader != null)

    } // end openStream()

    /**
      * Get the next token in the input
      *
      * @return String - the next piece of text from the input String
      */
    public String nextToken() {
      String nextToken = null;

      // Strip leading empty tokens
      if (hasMoreTokens()) {
        while (((nextToken = readToken()) != null) && ("".equals(nextToken))) { }
      } else {
        throw new NoSuchElementException("No more Tokens");
      }
      return nextToken;
    }


    /**
      * Get the next token in the input. Parse up to the next XML element
      * (inclusive), or up to the text preceding the next XML element.
      *
      * @return String - the next piece of text from the input String
      */
    private String readToken() {

      // If there is a value contained in the currentToken variable, it is the next token because
      // the value was forced back into the variable earlier via an external object.
      if(currentToken != null) {
        String token = currentToken;
        currentToken = null;
        return token;
      }

      // Otherwise, use the reader to read out the next XML element
      boolean sentinel = false;
      boolean foundText = false;
      boolean cdataFlag = false;
      StringBuffer strBuff = new StringBuffer();

      try {

        // is this a new buffer load?
        if (reader != null && bufferPos >= bufferLength) {
          bufferLength = reader.read(buffer);
          if (bufferLength == -1) {
            readState = -1;
            if (reader != null) {
              try {
                reader.close();
              } catch (IOException ioe) {
                System.err.println("IOException: " + ioe.getMessage());
              }
            }
            return null;
          }
          bufferPos = 0;
        }

        readState = buffer[bufferPos]; // start reading from the current position in the buffer

        while (bufferPos < bufferLength) {

          switch(readState) {
            case 10:
            case 13:
              // It is a new line!

              if (cdataFlag) {
                strBuff.append( (char)readState );
              }
              break;
            case 60:

              // Tag open...
              if (foundText) { // text preceded the tag
                return strBuff.toString().trim(); // axe whitespace from the string
              } else if (!cdataFlag) { // ignore tag characters inside of CDATA segments
                sentinel = true;
              }

              // Append the character
          default:
              strBuff.append( (char)readState );
              if (!sentinel) {
                // If the sentinel is not true, and characters are being read, there must be some
                // text after the last XML element.

                foundText = true;	// set a flag relative to reading text
              } else {
                // Once the buffer is long enough to contain a CDATA opening tag, check
                // whether to shift the tokenizer into CDATA reading mode.
                if ( (strBuff.length()==9) && (strBuff.toString().indexOf("<![CDATA[")!=-1) ) {
                  cdataFlag = true; //... and enter CDATA mode
                }
              }
              break;

            case 62:
              // append the character
              strBuff.append( (char)readState );
              if (!cdataFlag) {
                // the closing tag ends the token

                bufferPos += 1; // consume the closing character, then return
                return strBuff.toString().trim();
              } else {
                // inside a CDATA segment only its end marker ends the token
                String trimbuff = strBuff.toString().trim();
                if (trimbuff.indexOf("]]>")!=-1) {
                  bufferPos += 1;	// consume this character and end
                  return trimbuff;
                }
              }
              break; // don't end on greater than if in CDATA segment!

          } // end switching logic for read state

          // Advance the active buffer to the next character
          bufferPos += 1;
          if (bufferPos == bufferLength) { // at the end of the buffer
            bufferLength = reader.read(buffer); // get more data and refresh the buffer
            // bail if the end of the stream was found...
            if (bufferLength == -1) {
              readState = -1; // no more data to be read...
              reader.close();
              return null;	// caller will understand this to mean no more data to read
            } else {
              bufferPos = 0; // reset at data start, using newly read in data
            }
          }
          readState = buffer[bufferPos];
        }

        // if the logic falls through at end-of-data, close the reader
        if (readState == -1) {
          reader.close();
          return null;
        }
        return null;
      } catch (IOException ioe) {
        System.err.println("XMLST: Error reading stream: " + ioe.getMessage());
        readState = -1;
      }
      return null;
    }

    /** Does the buffer contain more data for tokenizing?
     * @return boolean True = data, False = no more...
     */
    public boolean hasMoreTokens() {
      return (readState != -1 ? true : false);
    }

    /**
     * Enumeration form of hasMoreTokens().
     *
     * @return boolean - Are there more tokens in the input
     */
    public boolean hasMoreElements() {
      return (readState != -1 ? true : false);
    }

    /**
     * Get the next element in the input.  Implemented to fulfill the
     * contract set up by the Enumeration interface.
     *
     * @return Object - a String containing the next token
     */
    public Object nextElement() {
      return nextToken();
    }

} //* end of class XmlTokenizer
