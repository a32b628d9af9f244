/*
 * Receives each result as a ResultEvent through its one callback.
 */
package unnamed;

public interface ResultListener extends java.util.EventListener
{
  public void handleResult(ResultEvent res);
}
