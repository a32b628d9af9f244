package com.zerog.ia.installer;

import com.zerog.ia.script.ScriptObject;

/**
 * Decides which files of a source folder an action takes, by their names.
 */
public interface PatternMatcher extends ScriptObject {

    /**
     * Given only a name, a matcher judges each file without its folder or contents.
     */
    public boolean matches(String fileName);

    /**
     * 0 resets the reference IDs of the matcher's script objects, any other value releases them
     * (as InstallPiece.applyReferenceIDAction).
     */
    public void applyReferenceIDAction(int mode);
}
