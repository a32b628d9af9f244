/*
 * Marker interface with no members, shared by the fixed-size side panels.
 */
package unnamed;

public interface SidePanel {
}
