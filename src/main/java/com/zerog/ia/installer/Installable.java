package com.zerog.ia.installer;

/**
 * Something the installer installs: Installer.install() calls install() on each of its
 * installable children, and again on those deferred (Installer.defer) for a later pass.
 */
public interface Installable {
    /**
     * Exceptions propagate to the caller. Action.install catches only those thrown by its own
     * installSelf.
     */
    public void install() throws Exception;
}
