/*
 * Callback contract for setting or removing string properties by key.
 */
package unnamed;

public interface PropertySetter { 
	
	void setProperty(String key, String value);

	void removeProperty(String key);
}
