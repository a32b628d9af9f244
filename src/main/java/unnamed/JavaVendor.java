package unnamed;

/**
 * This class represents the name of the vendor of the current JVM - Used mainly for special handling of certain aspects on various VMs
 *
 */
public class JavaVendor
{
	public static final JavaVendor SUN = new JavaVendor("Sun Microsystems Inc.");
	public static final JavaVendor MICROSOFT = new JavaVendor("Microsoft Corp.");
	public static final JavaVendor APPLE = new JavaVendor("Apple Computer, Inc.");
	public static final JavaVendor IBM = new JavaVendor("IBM Corporation");
	
	/**
	 * Set once when the class loads. Vendors not matched get a new instance, so isCurrent is false
	 * for every constant.
	 */
	public static JavaVendor current;
	static
	{
        // Case-insensitive substring match on java.vendor. The first match in this order wins.
        String vend = System.getProperty("java.vendor").toUpperCase();
        if(vend.indexOf("SUN") != -1)
        {
            current = SUN;
        } else
        if(vend.indexOf("MICROSOFT") != -1)
        {
            current = MICROSOFT;
        } else
        if(vend.indexOf("APPLE") != -1)
        {
            current = APPLE;
        } else
        if(vend.indexOf("IBM") != -1)
        {
            current = IBM;
        } else
        {
            current = new JavaVendor(vend);
        }
    }

	private String name;
	
	/**
	 * Creates a vendor with the given name
	 */
	private JavaVendor(String vendorName)
	{
		name = vendorName;
	}


	/**
	 * This method returns a String representation of the name of the Vendor
	 * @return a String containing the name of the JVM vendor
	 */
	public String toString()
	{
		return name;
	}
	
	/**
	 * Determines if the JVM that the application is running on is made by the vendor of this instance
	 * @return a boolean indicating if the current JVM's name matches this VM provider 
	 */
	public boolean isCurrent()
	{
		// Identity comparison, which works because the constants are the only shared instances.
		return this == current;
	}
	
}
