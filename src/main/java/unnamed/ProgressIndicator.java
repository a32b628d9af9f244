/*
 * Minimal contract shared by the progress bar variants: read and set the value and its bounds,
 * plus removeNotify.
 */
package unnamed;

public interface ProgressIndicator {
    public int getValue();

    public int readMaximum();

    public void setMaximumValue(int maximum);

    public void setValue(int value);

    public void setMinimumValue(int minimum);

    public void removeNotify();
}
