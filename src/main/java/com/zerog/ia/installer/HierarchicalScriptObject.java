package com.zerog.ia.installer;

import com.zerog.ia.script.ScriptObject;

import java.util.Enumeration;

/**
 * A script object that sits in the visual tree and the install tree of the script.
 */
public interface HierarchicalScriptObject extends ScriptObject {

    /**
     * The two trees are separate, so each has its own enumeration of children.
     */
    public Enumeration getVisualChildren();

    public Enumeration getInstallChildren();
}
