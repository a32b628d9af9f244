package unnamed;

/**
 * A plug-in jar could not be read, or its customCode.properties lacks what a plug-in needs.
 */
public class PlugInException extends Exception {
    public PlugInException(String message) {
        super(message);
    }
}
