/*
 * Builds a one-line display label for a component descriptor and resolves that label back through
 * an UninstallServiceGroup's file path lookup. The label is fixed at construction, so later
 * changes to the descriptor do not change it.
 */
package unnamed;

public class ComponentLabel {
    private UninstallServiceGroup catalog;
    public String label;

    public ComponentLabel(UninstallServiceGroup p_catalog, ResourceDescriptor p_component) {
        catalog = p_catalog;
        label = describe(p_component);
    }

    /**
     * Example: a type mapped to "Foo", arguments "x" and path "/a" give "Foo x /a". Null or blank
     * arguments give "Foo /a".
     */
    public static String describe(ResourceDescriptor p_component) {
        String componentName = p_component.getType();
        String vendor = p_component.getArguments();
        StringBuffer displayName = new StringBuffer();
        displayName.append(UninstallActionRegistry.getActionClassName(componentName));
        displayName.append(" ");

        if (vendor != null && !vendor.trim().equals("")) {
            displayName.append(vendor).append(" ");
        } else {
            displayName.append("");
        }
        displayName.append(p_component.getPath());
        return displayName.toString();
    }

    public String lookupLabel() {
        return catalog.getFilePath(label);
    }

}
