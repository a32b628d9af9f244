package unnamed;

import com.zerog.ia.api.pub.VariableAccess;

/**
 * Holds the process-wide VariableAccess that custom code is given.
 */
public class VariableAccessRegistry
{
    private static VariableAccess access = null;

    public static void register(VariableAccess variableAccess)
    {
        // A later call replaces the earlier one, and null is accepted and clears it.
        access = variableAccess;
    }
}
