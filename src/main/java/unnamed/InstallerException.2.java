package unnamed;

import java.io.IOException;

/**
 * Carries no message or fields; callers that catch IOException also catch it.
 */
public class InstallerException extends IOException
{
}
