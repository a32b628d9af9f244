package com.zerog.ia.installer.consoles;

/**
 * Marks a console step that belongs to the run itself rather than to the dialogue with the user:
 * it runs in silent mode too (UI mode 4), where the other console steps are passed over.
 */
public interface ZGCoreConsoleInterface {
}
