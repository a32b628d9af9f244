package com.zerog.ia.script;

/**
 * An object that the installer script holds and refers to by its reference ID.
 */
public interface ScriptObject {

    public String getReferenceID();

    /**
     * Takes a reference ID that no other script object holds, keeping the present one when it is
     * free.
     */
    public void resetReferenceID();

    /**
     * Frees the ID for other objects. resetReferenceID takes one again.
     */
    public void releaseReferenceID();
}
