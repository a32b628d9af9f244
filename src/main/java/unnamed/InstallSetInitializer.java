package unnamed;

import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;

/**
 * Applies the install set chosen before the installer starts ($CHOSEN_INSTALL_SET$, e.g. from a
 * response file): the set whose short name matches becomes the set to install.
 */
public class InstallSetInitializer {

    /**
     * A null name, or one no install set has, leaves the installer's choice as it is.
     */
    public static void initialize(Installer installer, String chosenInstallSet) {
        if (installer == null || chosenInstallSet == null) {
            return;
        }
        Enumeration sets = installer.getInstallSets();
        while (sets != null && sets.hasMoreElements()) {
            InstallSet set = (InstallSet)sets.nextElement();
            if (chosenInstallSet.equals(set.getShortName())) {
                installer.addInstallSetInfoToVariables(set, chosenInstallSet);
                return;
            }
        }
    }
}
