/*
 * Contract for asking whether something may be installed at a path.
 */
package unnamed;

public interface TargetChecker {
	
	boolean checkTarget(String path, boolean shouldCheckDate);
}
