/*
 * Holds one process-wide debug level, read from the lax.debug.* system properties when the class
 * loads, and gates four stderr logging tiers on it: basic at 0 and up, normal at 1, verbose at 2,
 * debug at 3. The Alias methods and the is...Enabled checks apply the same thresholds.
 */
package unnamed;

public class DebugLog
{
  /**
   * Public and non-final, so other code can change the level after loading.
   */
  public static int debugLevel;
  
  /**
   * The level stays 0 unless lax.debug.all is exactly "true". Then lax.debug.level is parsed, and
   * a missing or non-numeric value drops it back to 0, so "true" alone gives 0, not 3.
   */
  static
  {
    debugLevel = 0;
    if (System.getProperty("lax.debug.all", "").equals("true"))
    {
      debugLevel = 3;
      try
      {
        debugLevel = Integer.parseInt(System.getProperty("lax.debug.level", ""));
      }
      catch (NumberFormatException e)
      {
        debugLevel = 0;
      }
    }
    // Printed only when the resulting level is 3 or more.
    logDebug("Setting debug level to: " + debugLevel);
  }
  
  public static void logNormal(String message)
  {
    if (debugLevel >= 1) {
      System.err.println(message);
    }
  }
  
  /**
   * Prints at the default level 0; only a negative lax.debug.level silences it.
   */
  public static void logBasic(String message)
  {
    if (debugLevel >= 0) {
      System.err.println(message);
    }
  }
  
  public static void logVerbose(String message)
  {
    if (debugLevel >= 2) {
      System.err.println(message);
    }
  }
  
  public static void logDebug(String message)
  {
    if (debugLevel >= 3) {
      System.err.println(message);
    }
  }
  
  public static void logDebugAlias(String message)
  {
    logDebug(message);
  }
  
  public static void logVerboseAlias(String message)
  {
    logVerbose(message);
  }
  
  public static void logNormalAlias(String message)
  {
    logNormal(message);
  }
  
  public static void logBasicAlias(String message)
  {
    logBasic(message);
  }
  
  public static boolean isBasicEnabled()
  {
    return debugLevel >= 0;
  }
  
  public static boolean isNormalEnabled()
  {
    return debugLevel >= 1;
  }
  
  public static boolean isVerboseEnabled()
  {
    return debugLevel >= 2;
  }
  
  public static boolean isDebugEnabled()
  {
    return debugLevel >= 3;
  }
  
  public static boolean isNormalEnabledAlias()
  {
    return debugLevel >= 1;
  }
  
  public static boolean isVerboseEnabledAlias()
  {
    return debugLevel >= 2;
  }
}
