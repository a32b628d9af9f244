package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Makes objects of classes known only by name, so the caller needs them only when it runs.
 */
public class ReflectionUtil {

    /**
     * There is a private constructor because only the static construct is used.
     */
    private ReflectionUtil() {
    }

    /**
     * A new object of the class from the first public constructor that takes the parameters; the
     * constructor's IOException is passed on, any other failure becomes one.
     */
    public static Object construct(String className, Object[] params) throws IOException {
        try {
            // getConstructors returns public constructors only, in no specified order, so "first"
            // depends on reflection order.
            Constructor[] constructors = Class.forName(className).getConstructors();
            for (int i = 0; i < constructors.length; i++) {
                Class[] types = constructors[i].getParameterTypes();
                // Only constructors with exactly as many parameters as params are tried.
                if (types.length != params.length) {
                    continue;
                }
                boolean fits = true;
                for (int j = 0; fits && j < types.length; j++) {
                    // A null argument fits any reference type. Any other argument must be an
                    // instance of the parameter's type.
                    fits = params[j] == null ? !types[j].isPrimitive() : types[j].isInstance(params[j]);
                }
                if (fits) {
                    return constructors[i].newInstance(params);
                }
            }
            throw new IOException("No constructor of " + className + " takes " + params.length + " such parameters");
        } catch (InvocationTargetException e) {
            // An IOException from the constructor itself is rethrown unwrapped. Anything else it
            // throws is wrapped in a new IOException with its text.
            if (e.getTargetException() instanceof IOException) {
                throw (IOException) e.getTargetException();
            }
            throw new IOException(className + ": " + e.getTargetException());
        } catch (ClassNotFoundException e) {
            throw new IOException("No class " + className);
        } catch (InstantiationException e) {
            throw new IOException(className + " cannot be made: " + e.getMessage());
        } catch (IllegalAccessException e) {
            throw new IOException(className + " cannot be made: " + e.getMessage());
        }
    }
}
