/*
 * Provides one shared object that reads, writes, lists and substitutes installer variables by
 * passing each call to the VariableManager instance. It registers itself with
 * VariableAccessRegistry when first created. Outside design time, substitution also normalizes
 * path separators for values that mention Java location variables.
 */
package unnamed;

import com.zerog.ia.api.pub.VariableAccess;
import com.zerog.ia.installer.util.VariableManager;

import java.beans.Beans;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class InstallerVariables
  implements VariableAccess, Serializable
{
  private static InstallerVariables instance = null;

  /**
   * Static and filled by the private constructor, so it is set once getInstance has run.
   */
  private static VariableManager manager = null;

  private InstallerVariables()
  {
    manager = VariableManager.getInstance();
  }

  public static InstallerVariables getInstance()
  {
    // Lazy creation: the first call builds and registers the object, and later calls return the
    // same one.
    if (instance == null) {
      instance = new InstallerVariables();
      VariableAccessRegistry.register(instance);
    }

    return instance;
  }

  public Object getVariable(String id)
  {
    return manager.getVariable(id);
  }

  public Object setVariable(String id, Object value)
  {
    return manager.setVariable(id, value);
  }

  public String substitute(String value)
  {
    // Same as resolveVariable with randomize set to true.
    return resolveVariable(value, true);
  }

  public String resolveVariable(String value, boolean randomize)
  {
    String out = manager.substitute(value, randomize);

    // values built from Java location variables get their path normalized at run time
    if ((!Beans.isDesignTime()) && (value != null) && ((value.indexOf("JAVA_HOME") != -1) || (value.indexOf("JAVA_DOT_HOME") != -1) || (value.indexOf("JAVA_EXECUTABLE") != -1) || (value.indexOf("JDK_HOME") != -1)))
    {
      out = Platform.normalizeSeparators(out);
    }

    return out;
  }

  public Enumeration getVariableNames()
  {
    return manager.getVariableNames();
  }

  /**
   * Copies each property with a non-null value, defaults included, into the variables and logs
   * each pair to standard error; getProperty gives null for non-String values, so those are
   * skipped.
   */
  public void importProperties(Properties properties)
  {
    Enumeration enumeration = properties.propertyNames();
    while (enumeration.hasMoreElements()) {
      String key = (String)enumeration.nextElement();
      String value = properties.getProperty(key);
      if (value != null) {
        System.err.println("IAVariables: Converting property: " + key + ", to: " + value);

        setVariable(key, value);
      }
    }
  }
}
