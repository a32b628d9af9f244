package unnamed;

/**
 * Marker of the installer's constants; Installer, which implements it, declares its own.
 */
public interface InstallerConstants {
}
