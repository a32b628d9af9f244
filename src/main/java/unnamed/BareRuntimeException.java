/*
 * Unchecked exception that adds nothing to RuntimeException: no fields, constructors or behavior.
 */
package unnamed;

public class BareRuntimeException extends RuntimeException {
}
