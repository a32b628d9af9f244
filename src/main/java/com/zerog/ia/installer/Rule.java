/*
 * Abstract base for rules attached to install pieces; each subclass decides its outcome in
 * checkSelf from a table of variables. A rule keeps a container piece, which falls back to its
 * visual parent when unset. The container is transient, yet writeObject and readObject send it
 * explicitly after the default fields, so both must keep the same order. Loading the class
 * registers it with ActionRegistry under a base-class description and an icon.
 */
package com.zerog.ia.installer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import unnamed.ActionRegistry;

public abstract class Rule extends InstallPiece implements Cloneable, Serializable {
    /**
     * Transient so default serialization skips it; the custom writeObject and readObject carry it
     * instead.
     */
    private transient InstallPiece container;

    private String text;

    public boolean active;

    private String hint;

    public static Class class$com$zerog$ia$installer$Rule;

    public Rule() {
        this.container = null;
        this.text = new String("");
        this.hint = new String("");
        this.active = true;
    }

    @Override
    public String getVisualNameSelf() {
        return this.getClassDescription();
    }

    @Override
    public String toString() {
        return this.getVisualNameSelf();
    }

    public void setContainer(InstallPiece container) {
        this.container = container;
    }

    public InstallPiece getContainer() {
        // Resolves lazily and caches the visual parent, so a later change of visual parent does
        // not reach a rule whose container is already set.
        if (this.container == null) this.container = this.getVisualParent();
        return this.container;
    }

    /**
     * Subclasses return whether the rule passes for the given variables.
     */
    public abstract boolean checkSelf(Hashtable variables);

    /**
     * No-op here, so rules ignore enabling unless a subclass overrides it.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setResult(String result) {
    }

    public static boolean isCompatibleWith(InstallPiece piece) {
        // Base rules accept no piece; subclasses supply their own static version.
        return false;
    }

    @Override
    public void setVisualParent(InstallPiece visualParent) {
        this.visualParent = visualParent;
        // Marks the piece dirty so the change of parent is noticed; the cached container is left
        // as it is.
        this.setDirtyFlags();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // Written after the default fields, and readObject must read it back at the same point in
        // the stream.
        stream.writeObject(this.container);
        stream.flush();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        this.container = (InstallPiece) stream.readObject();
    }

    public static Class class$(String className) {
        Class result = null;
        try {
            result = Class.forName(className);
            return result;
        } catch (ClassNotFoundException exception) {
            // Turns a missing class into an unchecked NoClassDefFoundError so the static
            // initializer can use it.
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        ActionRegistry.register((Rule.class$com$zerog$ia$installer$Rule == null) ? (Rule.class$com$zerog$ia$installer$Rule = Rule.class$("com.zerog.ia.installer.Rule")) : Rule.class$com$zerog$ia$installer$Rule, "Rule base class, shouldn't be instantiated", "com/zerog/ia/designer/images/ruleIcon.png");
    }
}
