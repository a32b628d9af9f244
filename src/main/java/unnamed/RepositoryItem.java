/*
 * Contract for a registry item with label, text and description strings, a parent item, an
 * attached user object and an owning Registry.
 */
package unnamed;

public interface RepositoryItem {

    public void setLabel(String label);
    public String getLabel();
    public void setText(String text);
    public String getText();
    public String getDescription();
    public void setDescription(String description);
    public RepositoryItem getParent();
    public Object getUserObject();
    public void setUserObject(Object userObject);
    public void setRepository(Registry constructedRepo);
}
