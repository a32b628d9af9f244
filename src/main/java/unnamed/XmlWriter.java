/*
 * Serialises an XmlElement tree to a byte stream as XML text. The short write overloads pass
 * indent 0 and, unless told otherwise, the prolog. The four-argument write picks the root's
 * encoding, falling back to XmlEncoding.DEFAULT, and wraps the stream in a buffered writer of that
 * charset. It then emits the prolog if asked and recurses through writeElement. Attribute values
 * and element text go through XmlEntities.escape, so markup characters and line breaks are written
 * as references.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes an element tree as XML text that XmlParser reads back: the declaration, doctypes and
 * processing instructions of the root, then each element indented under its parent, its comment
 * on the line before it.
 */
public class XmlWriter {
    /**
     * One level of indentation; writeElement repeats it once per level, so level 2 gives eight
     * spaces.
     */
    private static final String INDENT = "    ";
    /**
     * Ends every tag line, so the output's line endings follow the platform; "\n" is used if the
     * property is absent.
     */
    private static final String NEWLINE = System.getProperty("line.separator", "\n");
    /**
     * Static, so one flag is shared by every caller in the JVM; only setActive changes it.
     */
    private static boolean active = false;

    /**
     * Set while a script is being saved.
     */
    public static void setActive(boolean isActive) {
        active = isActive;
    }

    /**
     * Writes the whole tree, declaration included, starting at indent level 0.
     */
    public static void write(XmlElement element, OutputStream out) {
        write(element, out, 0, true);
    }

    /**
     * Also starts at level 0; with withProlog false only the element tree is written.
     */
    public static void write(XmlElement element, OutputStream out, boolean withProlog) {
        write(element, out, 0, withProlog);
    }

    /**
     * Writes in the encoding of the root, starting at the given indent level, and flushes
     * without closing the stream. A null stream writes nothing; a failure is reported, not thrown.
     */
    public static void write(XmlElement element, OutputStream out, int indent, boolean withProlog) {
        // Either null returns before a writer is made, so nothing reaches the stream.
        if (element == null || out == null) {
            return;
        }
        XmlEncoding encoding = element.getEncoding();
        if (encoding == null) {
            encoding = XmlEncoding.DEFAULT;
        }
        try {
            // The writer is never closed, leaving the caller's stream open, which is why the flush
            // below is needed to push the buffered text out. An encoding name the JVM does not
            // know raises UnsupportedEncodingException, an IOException, so it ends in the catch.
            Writer writer = new BufferedWriter(new OutputStreamWriter(out, encoding.name));
            if (withProlog) {
                writeProlog(element, encoding, writer);
            }
            writeElement(element, writer, indent);
            writer.flush();
        } catch (IOException e) {
            // The caller gets no signal; text flushed before the failure may already be in the
            // stream.
            System.err.println("XmlWriter: unable to write " + element.name + ": " + e.getMessage());
        }
    }

    private static void writeProlog(XmlElement element, XmlEncoding encoding, Writer writer) throws IOException {
        // The encoding attribute names the charset actually used for the bytes, the fallback
        // included.
        writer.write("<?xml version=\"" + element.getVersion() + "\" encoding=\"" + encoding.name + "\"");
        if (element.isStandalone()) {
            writer.write(" standalone=\"yes\"");
        }
        writeAttributes(element.getDocumentAttributes(), writer);
        writer.write("?>" + NEWLINE);
        Vector docTypes = element.getDocTypes();
        // A null vector is skipped by the loop condition rather than a separate check.
        for (int i = 0; docTypes != null && i < docTypes.size(); i++) {
            XmlDocType docType = (XmlDocType) docTypes.elementAt(i);
            writer.write("<!DOCTYPE " + docType.name);
            // Each part is optional: with both set the line is the name, the type word, then the
            // id in double quotes, and the id is not escaped.
            if (docType.externalIdType != null) {
                writer.write(" " + docType.externalIdType);
            }
            if (docType.externalId != null) {
                writer.write(" \"" + docType.externalId + "\"");
            }
            writer.write(">" + NEWLINE);
        }
        Vector instructions = element.getProcessingInstructions();
        for (int i = 0; instructions != null && i < instructions.size(); i++) {
            XmlProcessingInstruction instruction = (XmlProcessingInstruction) instructions.elementAt(i);
            writer.write("<?" + instruction.name);
            writeAttributes(instruction.getAttributes(), writer);
            writer.write("?>" + NEWLINE);
        }
    }

    private static void writeAttributes(XmlAttributes attributes, Writer writer) throws IOException {
        if (attributes == null) {
            return;
        }
        // Names are written as given and only values are escaped, in the order getNames returns.
        String[] names = attributes.getNames();
        for (int i = 0; i < names.length; i++) {
            writer.write(" " + names[i] + "=\"" + XmlEntities.escape(attributes.getValue(names[i])) + "\"");
        }
    }

    private static void writeElement(XmlElement element, Writer writer, int indent) throws IOException {
        // Built by repeated concatenation: indent 3 yields twelve spaces.
        String margin = "";
        for (int i = 0; i < indent; i++) {
            margin += INDENT;
        }
        String tag = (element.namespace != null) ? element.namespace + ":" + element.name : element.name;
        // The comment text is written unescaped, on its own line at the element's margin.
        if (element.comment != null) {
            writer.write(margin + "<!-- " + element.comment + " -->" + NEWLINE);
        }
        writer.write(margin + "<" + tag);
        writeAttributes(element.getAttributes(), writer);
        // Self-closing only when there are no children, no text and no CDATA.
        if (element.isLeafNode() && element.text == null && element.cdata == null) {
            writer.write("/>" + NEWLINE);
            return;
        }
        writer.write(">");
        // Text follows the opening tag directly, with no newline or margin, so no whitespace is
        // added to the content.
        if (element.text != null) {
            writer.write(XmlEntities.escape(element.text));
        }
        if (element.cdata != null) {
            writer.write(element.getCDATASection());
        }
        // Each child starts on a new line one level deeper, and the closing tag is then put back
        // at this element's margin; a leaf with text closes on the same line, as in <a>x</a>.
        if (!element.isLeafNode()) {
            writer.write(NEWLINE);
            for (Enumeration children = element.getChildren(); children.hasMoreElements();) {
                writeElement((XmlElement) children.nextElement(), writer, indent + 1);
            }
            writer.write(margin);
        }
        writer.write("</" + tag + ">" + NEWLINE);
    }
}
