package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Main control for parsing an XML document.  Builds a representation of
 * an XML document suitable for use by other XML classes.
 */
public class XmlParser {

	private XmlElement document 		= null;
	private XmlTokenizer tokenizer 		= null;
	private Vector prologLines 	= null;


/**
 * Construct an XmlParser object with the passed stream as input.
 * The boolean parameter is used to indicate whether or not a
 * custom reader mechanism can be used.
 *
 * @param	stream	                the input stream on which to base the parse.
 * @param	useCustomReader	        a flag indicating whether to use a custom reader.
 */
public XmlParser(InputStream stream, boolean useCustomReader) {

	try {
		tokenizer = new XmlTokenizer(stream, useCustomReader);
	} catch (IOException ioe) {
		System.err.println("SXMLP: Unable to parse document");
		tokenizer = null;
	}
}

/**
 * Construct an XmlParser object with the passed File as input.
 *
 * @param	file	the input file on which to base the parse.
 */
public XmlParser(File file) {

	tokenizer = new XmlTokenizer(file);
}

/**
 * Parses the document and returns the element for the document.
 *
 * @return XmlElement - the parsed document.
 */
public XmlElement parse() throws XmlParseException {

	Calendar.getInstance();
	if (tokenizer != null) {
		if (tokenizer.hasMoreTokens()) {
			document = parseDocument();
		}
	}
	return document;
}

/**
 * Parse an entire document.	Passes the control off to an element
 * building method for parsing specific parts of the document.
 *
 * @return XmlElement - document instance specific to a parsed document.
 * @exception XmlParseException - thrown if the parse encounters an error.
 */
private XmlElement parseDocument() throws XmlParseException {

	String line = null;
	String javadoc = null;

	// Get the first line of input
	line = tokenizer.nextToken();

	// check for miscellaneous document metatdata (comments & definitions)
	// and place this content into a vector for processing after the document has been created
	prologLines = new Vector();

	// Every prolog line beginning "<?" or "<!" is consumed here, and a comment keeps only the most
	// recent one as the document comment. If the token source runs dry, line becomes null,
	// so this loop ends at a non-prolog token or when the tokens run out.
	while (line != null && (line.startsWith("<?") || line.startsWith("<!"))) {
		if (line.startsWith("<!--")) {
			javadoc = extractComment(line);
		} else {
			prologLines.addElement(line);
		}
		if (tokenizer.hasMoreTokens()) {
			line = tokenizer.nextToken();
		} else {
			line = null;
		}
	}

	// Push the first element tag back and parse the document element from it.
	if (line != null && line.startsWith("<")) {
		// Pushes the first element tag back so parseElement reads it again as its own first token.
		tokenizer.currentToken = line;
		try {
			document = parseElement();
			if (javadoc != null) {
				document.comment = javadoc;
			}
		} catch (XmlParseException spe) {
			// A parse error here is printed and swallowed, so document may stay null;
			// applyPrologLine then ignores every prolog line.
			spe.printStackTrace();
		}
	}

	// process the metadata found at the head of the document
	for (int i=0; i<prologLines.size(); i++) {
		applyPrologLine(document, (String)prologLines.elementAt(i));
	}

	return document;
}


/**
 * Strips the leading space and comment elements from comments.
 * @return String - stripped javadoc
 */
private String extractComment(String javadoc) throws XmlParseException {

	if (javadoc != null) {
		// Example: for "<!-- hi -->", start is 4 and then 5 after the space; end is 7 and then 6
		// after the space, giving "hi".
		int start = javadoc.indexOf("<!--") + "<!--".length();
		// A line that is exactly "<!--" is returned unchanged instead of throwing.
		if (start < javadoc.length()) {
			if (javadoc.charAt(start) == ' ') {
				start++;
			}
			int end = javadoc.indexOf("-->");
			if (end == -1) {
				throw new XmlParseException("Malformed comment: " + javadoc);
			}
			// When "-->" sits at index 0, end-1 is -1 and charAt throws
			// StringIndexOutOfBoundsException.
			if (javadoc.charAt(end-1) == ' ') {
				end--;
			}
			javadoc = javadoc.substring(start, end);
		}
	}
	return javadoc;
}

/**
 * Parse a document element.  This should be called whenever a new element
 * is encountered.
 *
 * @return XmlElement - the parsed element
 * @exception XmlParseException - thrown on an invalid XML document
 */
private XmlElement parseElement() throws XmlParseException {
	String line 		= null;

	// Get the next token in the doc
	line = tokenizer.nextToken();

	if (line != null && line.startsWith("<")) {

		// A comment before an element is attached to the element that follows it, through
		// recursion.
		if (line != null && line.startsWith("<!--")) {	// do special comment handling
			String javadoc = extractComment(line);

			// a comment directly before a closing tag has no element to follow it
			String nextLine = tokenizer.nextToken();
			tokenizer.currentToken = nextLine;
			if (nextLine != null && nextLine.startsWith("</")) {
				return null;
			}

			// process the rest of the element WITH the javadoc set to retain the comment with the element
			XmlElement _returnElement = parseElement();
			if (_returnElement != null) {
				_returnElement.comment = javadoc;
			}
			return _returnElement;
		}

		XmlElement element = new XmlElement();
		String[] nameArray = splitElementName(line);

		if (nameArray!=null && nameArray[0]!=null) {
			element.namespace = nameArray[0];
		}
		if (nameArray!=null && nameArray[1]!=null) {
			element.name = nameArray[1];
			parseAttributes(line, element.getAttributes());

			// If this "element" ends here, return control to the factory method
			if (line.endsWith("/>")) {
				return element;
			} else {

				// If the tokens run out before a closing tag, the element is returned as it
				// stands, with no error.
				while (tokenizer.hasMoreTokens()) {
					String subLine = tokenizer.nextToken();
					if (subLine == null) {
						// If there is no specified end element, abort
						throw new XmlParseException("Missing end of tag");
					}
					if (subLine.startsWith("</")) {
						// If the end element does not match the name of the
						// element currently being built, abort
						if (subLine.indexOf(element.name) == -1) {
							throw new XmlParseException(
								"No matching end element: " + subLine);
						}
						break;
					}
					else {
						if (subLine.startsWith("<![CDATA["))
							element.cdata = extractCdata(subLine);
						else if (subLine.startsWith("<")) {
							// If the sub-element is a new element,
							// "put it back" and
							// recursively call the parser
							tokenizer.currentToken = subLine;

							// Add the new element to the current element
							XmlElement child = parseElement();
							if (child != null) {
								element.addChild(child);
							}
						}
						else {
							// Otherwise it is the text of the current element

							element.text = XmlEntities.resolve(subLine);
						}
					}
				}
			}
			return element;
		} else {
			// Element has no name!
			throw new XmlParseException(
				"Element name missing: " + line);
		}
	} else {
		// Element seems to be malformed
		throw new XmlParseException(
			"Illegal start of element: " + line);
	}
}


/**
 * Strips off the starting and ending CDATA tags from a character data segment.
 * It is assumed that the line has already been determined legal to arrive here.
 * @return String - the stripped content
 * @access private
 */
private String extractCdata(String subLine) throws XmlParseException {
	if (subLine.endsWith("]]>")) {
		// Example: "<![CDATA[x]]>" gives "x"; the prefix is 9 characters long and the suffix 3.
		return subLine.substring("<![CDATA[".length(), subLine.length()-"]]>".length());
	} else {
		throw new XmlParseException("CDATA segment malformed: "+subLine);
	}
}


/**
 * Apply & consume document metadata that is recognized and place into the new document
 */
private void applyPrologLine(XmlElement document, String line) {
	if (document==null) return;
	if (line==null) return;

	if (line.startsWith("<?")) {		// directive/processing instruction tag
		// Only a declaration containing "<?xml " followed by a space is treated as the XML
		// declaration.
		if (line.indexOf("<?xml ")!=-1) { 	// special XML directive
			// get the XML attributes
			XmlAttributes vXMLAttribs = new XmlAttributes();
			parseAttributes(line, vXMLAttribs);

			// apply recognized XML attributes to the document
			String[] keys = vXMLAttribs.getNames();
			for (int i=0; i<keys.length; i++) {
				String key = keys[i];
				String val = vXMLAttribs.getValue(key);

				if (key.equals("version")) {
					document.setVersion(val);
				} else if (key.equals("standalone")) {
					// Any value other than exactly "yes" sets standalone to false.
					document.setStandalone(val.equals("yes"));
				} else if (key.equals("encoding")) {
					document.setEncoding(XmlEncoding.forName(val));	// character encoding
				} else {
					document.setDocumentAttribute(key, val);	// unrecognized attribute to save with the document...
				}
			}
		} else { 	// other processing instruction
			XmlProcessingInstruction procInstr = parseProcessingInstruction(line);
			if (procInstr!=null) {
				document.addProcessingInstruction(procInstr);
			}
		}
	} else if (line.indexOf("DOCTYPE")!=-1) {	// doctype instruction
		XmlDocType docType  = parseDoctype(line);
		if (docType!=null) {
			document.setDocType(docType);
		}
	}
}


/**
 * Parses the processing instructions that have been found at the head of the document.
 */
private XmlProcessingInstruction parseProcessingInstruction(String pInstructionLine) {
	XmlProcessingInstruction pInstruction = null;

	String[] nameArray = splitElementName(pInstructionLine);
	// splitElementName never returns null for a non-null line, but the name slot stays null if no
	// space or '>' follows the name.
	String procInstrName = nameArray[1];

	if (procInstrName!=null) {
		pInstruction = new XmlProcessingInstruction(procInstrName);
		parseAttributes(pInstructionLine, pInstruction.getAttributes());
	}
	return pInstruction;
}


/**
 * Parses the doctype instruction from the document.
 */
private XmlDocType parseDoctype(String line) {
	XmlDocType docType = null;

	if (line!=null) {
		// The delimiters are skipped, so runs of spaces are ignored, as in <!DOCTYPE root SYSTEM "id">.
		// Parts that are missing are left unset.
		StringTokenizer st = new StringTokenizer(line, "<! \">");

		// eat up the leading tag element
		st.nextToken();		// DOCTYPE

		if (st.hasMoreTokens()) {
			docType = new XmlDocType(st.nextToken());					// root element name
			if (st.hasMoreTokens()) {
				docType.externalIdType = st.nextToken();							// keyword after the name
				if (st.hasMoreTokens()) {
					docType.externalId = st.nextToken();							// first quoted identifier
				}
			}
		}
	}
	return docType;
}


/**
 * Accept an XML element and parse the attributes (if any) of the element.  Puts
 * each attribute into the passed attribute collection.
 *
 * @param	line	element from which to parse the attributes
 * @param	attributes	collection receiving the attributes
 */
private void parseAttributes(String line, XmlAttributes attributes) {

	if (line != null && !line.equals(">")) {

		char currentChar = ',';
		StringBuffer strBuff = new StringBuffer();
		boolean nameSet = true;
		boolean quoteFlag = false;
		char quoteChar = '"';
		String name = null;

		// Loop through the characters in the line
		int pos = 0;
		int len = line.length();

		// First, fast forward through the element name up to the first space
		while (currentChar != ' ' && pos<len) {
			currentChar = line.charAt(pos++);
		}

		// Now, loop through the name, value pairs of the attributes.
		for (int i=pos; i < len; ++i) {

			currentChar = line.charAt(i);

			// Is it an equals sign?
			if (currentChar == '=') {
				// A second '=' before a quoted value is reported and dropped.
				if (nameSet == true) {
					// Next thing to do is to get the value of the attribute
					// (whose name was just retrieved)
					nameSet = false;
					name = strBuff.toString();
					strBuff = new StringBuffer();
				} else {
					if (quoteFlag) {
						// the char must be a valid part of the value
						strBuff.append(currentChar);
					} else {
						System.err.println(
							"Illegal character '=' in attribute: " + line);
					}
				}
			} else {

				// start watching for a complete substring
				if ((currentChar == '"' || currentChar == '\'') && (!quoteFlag || currentChar == quoteChar)) {
					// A quote while a name is still being collected discards that buffer.
					if (!nameSet && !quoteFlag) {
						// This is the first quote of the value to be parsed
						quoteFlag = true;
						quoteChar = currentChar;
					} else {
						if (quoteFlag) {
							// this must be the trailing quote on the value
							// now, bind the name and value together...
							String val = "";

							// An empty value is stored as "" and is not passed to entity
							// resolution.
							if (strBuff.length() > 0) {
								val = XmlEntities.resolve(strBuff.toString());
							}
							attributes.setValue(name, val);
						}
						quoteFlag = false;
						nameSet = true;
						strBuff = new StringBuffer();
					}
				} else if (currentChar == ' ') {
					// Space is legal only if in the middle of a quote
					if (quoteFlag) {
						strBuff.append(line.charAt(i));
					}
				} else if (currentChar == '>' || currentChar == '\t') {
					// ignored
				} else {
					strBuff.append(line.charAt(i));
				}
			}
		}
	}
}

/**
 * Divides an XML element into its namespace prefix and its name.
 *
 * @param	line	the entire element (including the specified attributes)
 * @return String[2] - namespace prefix and name
 */
private String[] splitElementName(String line) {
	String[] nameContentArray = null;

	if (line != null) {
		char currentChar;
		StringBuffer strBuff = new StringBuffer();
		nameContentArray = new String[2];
		boolean openFlag = false;
		int len = line.length();


		// Loop through the characters in the line
		for (int i=0; i < len; ++i) {

			currentChar = line.charAt(i);

			// If the "<" character is read in, the name of the element is
			// starting.
			if (currentChar == '<') {
				openFlag = true;
			} else
				if (openFlag == true) {
					// A name ends at a space or '>' only once at least one character has been
					// collected.
					if ((currentChar == ' ' || currentChar == '>')
						&& strBuff.length() > 0
						)
					{
						nameContentArray[1] = strBuff.toString();
						return nameContentArray;
					}
					// '/', '?' and '!' are dropped, so "</a>", "<?a ...?>" and "<a/>" all yield
					// the name "a".
					if ( currentChar != '/' &&
						 currentChar != ':' &&
						 currentChar != '?'	&&
						 currentChar != '!' )	{
						strBuff.append(currentChar);
					}

					// The text before ':' becomes the prefix; a second ':' replaces it with the
					// next segment.
					if ( currentChar == ':' )	{
						nameContentArray[0]	= strBuff.toString();
						strBuff				=	new StringBuffer();
					}
				}
		}
	}
	return nameContentArray;
}

}	//* end of class XmlParser
