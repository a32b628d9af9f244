/*
 * Requires a display name and a selection state from implementers.
 */
package com.zerog.ia.installer;

public interface SuiteObject {
    public String getVisualNameSelf();

    public boolean isSelected();
}
