package unnamed;

/**
 * A processing instruction at the head of a document, other than the XML declaration.
 */
public class XmlProcessingInstruction {
    public String name;
    /**
     * Starts empty and has no setter, so getAttributes never returns null.
     */
    private XmlAttributes attributes = new XmlAttributes();

    public XmlProcessingInstruction(String name) {
        this.name = name;
    }

    public XmlAttributes getAttributes() {
        return attributes;
    }
}
