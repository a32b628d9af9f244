package unnamed;

/**
 * The DOCTYPE line of a document: root element name, keyword (SYSTEM or PUBLIC) and identifier.
 */
public class XmlDocType {
    public String name;
    public String externalIdType;
    public String externalId;

    /**
     * Only the name is set here; the keyword and identifier stay null until they are assigned.
     */
    public XmlDocType(String name) {
        this.name = name;
    }
}
