package unnamed;

/**
 * Settings of the designer session. Read by LocalizedStrings.detectDesignLocale; the designer
 * turns internationalization on, and no installer run sets it.
 */
public class DesignerSettings {
    /**
     * Whether the designer runs with internationalization enabled.
     */
    public static boolean i18nEnabled = false;
}
