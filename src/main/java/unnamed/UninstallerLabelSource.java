/*
 * Supplies the fixed label "uninstaller" through LabelSource.
 */
package unnamed;

public class UninstallerLabelSource implements LabelSource {
    public String getLabel() {
        return "uninstaller";
    }
}
