/*
 * Declares one method that returns a String label.
 */
package unnamed;

public interface LabelSource {
    public String getLabel();
}
