/*
 * Assertion helpers that all lead into assertTrue, which throws an anonymous Error subclass
 * carrying the message, possibly null, when the condition is false.
 */
package unnamed;

public final class Assert {
  public static void assertTrue(boolean val) {
    assertTrue(null, val);
  }

  public static void assertTrue(String msg, boolean val) {
    Error error;
    if (!val) {
      error = new Error(msg) {
      };
      throw error;
    } else {
      return;
    }
  }
  
  public static void assertNotNull(String s, Object obj) {
    assertTrue(s, obj != null);
  }

  public static void fail(String msg) {
    assertTrue(msg, false);
  }
}
