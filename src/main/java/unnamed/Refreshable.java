/*
 * Declares one method, refresh(), taking no arguments and returning nothing.
 */
package unnamed;

public interface Refreshable {
   void refresh();
}
