package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.awt.AWTEventMulticaster;

/**
 * Chains installer and model-change listeners into a binary tree; each node forwards every event
 * to its two halves, a first and then b.
 */
public class InstallerEventMulticaster extends AWTEventMulticaster implements InstallerListener, ModelChangeListener {

    public static InstallerListener chain(InstallerListener l, InstallerListener l1){
        return (InstallerListener)addInternal(l, l1);
    }
    public static InstallerListener unchain(InstallerListener l, InstallerListener l1){
        return (InstallerListener)AWTEventMulticaster.removeInternal(l, l1);
    }
    public static ModelChangeListener chain(ModelChangeListener l, ModelChangeListener l1){
        return (ModelChangeListener)addInternal(l, l1);
    }
    public static ModelChangeListener unchain(ModelChangeListener l, ModelChangeListener l1){
        return (ModelChangeListener)AWTEventMulticaster.removeInternal(l, l1);
    }
    /**
     * Hides the AWT version so that chaining builds this class, whose nodes implement both
     * listener interfaces; a null side returns the other side unchanged.
     */
    public static java.util.EventListener addInternal(java.util.EventListener l, java.util.EventListener l1){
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
     * Every node holds two non-null listeners, because addInternal never builds a node when either
     * side is null.
     */
    public void onObjectEvent(InstallerObjectEvent event){
        ((InstallerListener)a).onObjectEvent(event);
        ((InstallerListener)b).onObjectEvent(event);
    }

    public void onInstallationEnd(EndEvent _ev){
        ((InstallerListener)a).onInstallationEnd(_ev);
        ((InstallerListener)b).onInstallationEnd(_ev);
    }

    public void onInstallerNotification(InstallerNotification notification){
        ((InstallerListener)a).onInstallerNotification(notification);
        ((InstallerListener)b).onInstallerNotification(notification);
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
