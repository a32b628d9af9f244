/*
 * Forwards variable substitution, lookup and assignment to the shared VariableManager instance,
 * which each constructor call stores in a static field.
 */
package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.api.pub.VariableAccess;

public class VariableAccessImpl
    implements VariableAccess
{

    public VariableAccessImpl()
    {
        variables = VariableManager.getInstance();
    }

    public String substitute(String source)
    {
        return variables.substitute(source);
    }

    public Object getVariable(String key)
    {
        return variables.getVariable(key);
    }

    public Object setVariable(String key, Object value)
    {
        return variables.setVariable(key, value);
    }

    private static VariableManager variables;
}
