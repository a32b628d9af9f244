package com.zerog.ia.script;

import java.io.Serializable;

import unnamed.NameManager;

/**
 * Base of the script objects: keeps the reference ID that NameManager hands out.
 */
public abstract class AbstractScriptObject implements ScriptObject, Serializable {
    private String referenceID = null;

    public AbstractScriptObject() {
        // Every new object takes an ID at once. referenceID is still null at this point.
        resetReferenceID();
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void resetReferenceID() {
        // The present ID is passed so that NameManager can keep it when no other object holds it.
        referenceID = NameManager.getInstance().assignReferenceId(referenceID, this);
    }

    public void releaseReferenceID() {
        NameManager.getInstance().releaseReferenceId(referenceID, this);
    }

    /**
     * Takes the reference ID a script gave this object (ScriptParser); NameManager hands out
     * another one when a different object holds it.
     */
    public void setReferenceID(String id) {
        // The old ID is released first, so this object does not go on holding two.
        releaseReferenceID();
        referenceID = NameManager.getInstance().assignReferenceId(id, this);
    }
}
