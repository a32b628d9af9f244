package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

/**
 * The step that ends an install; the installer runs its panel action after the install
 * (Installer.mergeActionVectors).
 */
public class InstallComplete extends Step {
    /**
     * Its panel action runs after the install, not in the steps before it.
     */
    public InstallComplete() {
    }
}
