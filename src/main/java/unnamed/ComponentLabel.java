package unnamed;

public class ComponentLabel {
    private CatalogEntry catalog;
    public String label;

    public ComponentLabel(CatalogEntry p_catalog, Product p_component) {
        catalog = p_catalog;
        label = describe(p_component);
    }

    /**
     * Builds "<action class name> <vendor> <location>". A null or blank vendor is dropped with its
     * space, e.g. "Name /opt/app".
     */
    public static String describe(Product p_component) {
        String componentName = p_component.getLabel();
        String vendor = p_component.getDescription();
        StringBuffer displayName = new StringBuffer();
        displayName.append(ActionNames.getActionClassName(componentName));
        displayName.append(" ");

        if (vendor != null && !vendor.trim().equals("")) {
            displayName.append(vendor).append(" ");
        } else {
            displayName.append("");
        }
        displayName.append(p_component.getLocation());
        return displayName.toString();
    }

    /**
     * The built label is the key passed to the catalog.
     */
    public String lookupLabel() {
        return catalog.getFilePath(label);
    }

}
