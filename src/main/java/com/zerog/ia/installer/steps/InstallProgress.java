package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

/**
 * The step of the install itself; the installer shows its own progress panel there, so this
 * step's panel action is not used.
 */
public class InstallProgress extends Step {
    /**
     * The installer's own progress panel is shown in this step.
     */
    public InstallProgress() {
    }
}
