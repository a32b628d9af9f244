/*
 * Chains installer and model listeners into a binary tree of multicaster nodes. Each node forwards
 * an event to its left side a and then its right side b. chain(existing, added) puts the new
 * listener on the right, so listeners hear events in the order they were added.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.awt.AWTEventMulticaster;

public class InstallerEventMulticaster extends AWTEventMulticaster implements InstallerEventListener {

    public static InstallerEventListener chain(InstallerEventListener l, InstallerEventListener l1){
        // This calls the static addInternal below, which hides AWT's version, so new nodes are
        // built by this class.
        return (InstallerEventListener)addInternal(l, l1);
    }
    public static InstallerEventListener unchain(InstallerEventListener l, InstallerEventListener l1){
        // AWT's removeInternal calls remove on multicaster nodes, so the override below runs for
        // nodes of this class.
        return (InstallerEventListener)AWTEventMulticaster.removeInternal(l, l1);
    }
    public static ModelChangeListener chain(ModelChangeListener l, ModelChangeListener l1){
        return (ModelChangeListener)addInternal(l, l1);
    }
    public static ModelChangeListener unchain(ModelChangeListener l, ModelChangeListener l1){
        return (ModelChangeListener)AWTEventMulticaster.removeInternal(l, l1);
    }
    public static java.util.EventListener addInternal(java.util.EventListener l, java.util.EventListener l1){
        // Chaining onto an empty chain returns the listener itself with no node, so a single
        // listener is called directly.
        if(l == null)
            return l1;
        if(l1 == null)
            return l;
        else
            return new InstallerEventMulticaster(l, l1);
    }
    public InstallerEventMulticaster(java.util.EventListener l, java.util.EventListener l1){
        super(l, l1);
    }
    /**
     * Rebuilds through this class's addInternal, so the node left after a removal still implements
     * both listener interfaces; AWT's own remove would build a plain AWTEventMulticaster.
     */
    protected java.util.EventListener remove(java.util.EventListener oldl){
        // A direct child match collapses the node to its other child. For example, removing L2
        // from the node (L1, L2) returns L1.
        if(oldl == a)
            return b;
        if(oldl == b)
            return a;
        java.util.EventListener a2 = removeInternal(a, oldl);
        java.util.EventListener b2 = removeInternal(b, oldl);
        // If neither side changed, the same node is returned, so an unrelated removal keeps the
        // chain's identity.
        if(a2 == a && b2 == b)
            return this;
        return addInternal(a2, b2);
    }
    /**
     * Every listener in a chain must implement the interface each dispatch method casts to, or
     * dispatch throws ClassCastException.
     */
    public void onObjectEvent(ObjectEvent event){
        ((InstallerEventListener)a).onObjectEvent(event);
        ((InstallerEventListener)b).onObjectEvent(event);
    }

    public void onInstallationEnd(EndEvent _ev){
        ((InstallerEventListener)a).onInstallationEnd(_ev);
        ((InstallerEventListener)b).onInstallationEnd(_ev);
    }

    public void onInstallerNotification(ProgressEvent notification){
        ((InstallerEventListener)a).onInstallerNotification(notification);
        ((InstallerEventListener)b).onInstallerNotification(notification);
    }

    public void onRangeChanged(RangeChangeEvent rangeEvent){
        ((ModelChangeListener)a).onRangeChanged(rangeEvent);
        ((ModelChangeListener)b).onRangeChanged(rangeEvent);
    }

    public void onStructureChanged(StructureChangeEvent structureEvent){
        ((ModelChangeListener)a).onStructureChanged(structureEvent);
        ((ModelChangeListener)b).onStructureChanged(structureEvent);
    }
}
