/*
 * Receives the MRJ about, open, print and quit callbacks and forwards them to registered
 * MediaEventListeners. Open maps to onFileAdded, print maps to onFileRemoved, about maps to
 * onStart and quit maps to onFinish. The instance is a lazy singleton that registers itself with
 * PlatformRegistry and installs the MRJ handlers once. A static quitting flag keeps quit requests
 * from overlapping.
 */
package unnamed;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

import java.io.File;
import java.util.Vector;

public class MacPlatform
    implements PlatformSupport, MRJAboutHandler, MRJOpenDocumentHandler, MRJPrintDocumentHandler, MRJQuitHandler
{

    private Vector aboutListeners;
    private Vector openListeners;
    private Vector printListeners;
    private Vector listeners;
    private static PlatformSupport instance = null;
    private static boolean quitting = false;
    private static boolean handlersRegistered = false;

    private MacPlatform()
    {
    }

    public static synchronized PlatformSupport getInstance()
    {
        if(instance == null)
        {
            // With Mac handlers disabled, the default singleton is stored instead, and the
            // handlers below are not registered.
            if(Platform.macHandlersEnabled)
                instance = new MacPlatform();
            else
                instance = DefaultPlatform.getInstance();
            PlatformRegistry.register(instance);
            // registerHandlers calls back into getInstance; the field is already set and the class
            // lock is reentrant, so that inner call just returns it.
            if(instance instanceof MacPlatform)
                registerHandlers();
        }
        return instance;
    }

    private void fireOpenFile(File file)
    {
        // Before the first addListener the vectors are null, so events arriving then are dropped.
        if(openListeners != null)
        {
            for(int i = 0; i < openListeners.size(); i++)
                ((MediaEventListener)openListeners.elementAt(i)).onFileAdded(file);

            return;
        }
    }

    private void fireAbout()
    {
        if(aboutListeners != null)
        {
            // listeners and aboutListeners are the same Vector, so this bound matches the indexed
            // list.
            for(int i = 0; i < listeners.size(); i++)
                ((MediaEventListener)aboutListeners.elementAt(i)).onStart();

            return;
        }
    }

    public synchronized void addListener(MediaEventListener listener)
    {
        if(listeners == null)
            listeners = aboutListeners = openListeners = printListeners = new Vector();
        if(!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeListener(MediaEventListener listener)
    {
        if(listeners != null)
            listeners.removeElement(listener);
    }

    private void exitOnQuit()
    {
        // The static guard keeps a second quit request from starting another thread while one is
        // running.
        if(!quitting)
        {
            quitting = true;
            (new Thread() {

                public void run()
                {
                    // With no listeners the process exits at once; otherwise nothing exits here
                    // and each listener's onFinish is called instead.
                    if(listeners == null || listeners.size() == 0)
                    {
                        if(listeners != null)
                            ;
                        System.exit(0);
                    } else
                    {
                        for(int i = 0; i < listeners.size(); i++)
                            ((MediaEventListener)listeners.elementAt(i)).onFinish();

                    }
                    // Clearing the guard after notifying listeners lets a later quit request be
                    // handled again.
                    quitting = false;
                }
            }).start();
        }
    }

    private void firePrint(File file)
    {
        if(printListeners != null)
        {
            for(int i = 0; i < printListeners.size(); i++)
                ((MediaEventListener)printListeners.elementAt(i)).onFileRemoved(file);

            return;
        }
    }

    public void handleAbout()
    {
        fireAbout();
    }

    public void handleQuit()
    {
        exitOnQuit();
    }

    public void handleOpenFile(File file)
    {
        fireOpenFile(file);
    }

    public void handlePrintFile(File file)
    {
        firePrint(file);
    }

    public static synchronized void registerHandlers()
    {
        // Repeated calls do nothing, so the four MRJ handlers are registered only once.
        if(!handlersRegistered)
        {
            handlersRegistered = true;
            // Requires getInstance to have produced a MacPlatform, which holds only when
            // Platform.macHandlersEnabled was set.
            MacPlatform macplatform = (MacPlatform)getInstance();
            MRJApplicationUtils.registerOpenDocumentHandler(macplatform);
            MRJApplicationUtils.registerAboutHandler(macplatform);
            MRJApplicationUtils.registerPrintDocumentHandler(macplatform);
            MRJApplicationUtils.registerQuitHandler(macplatform);
        }
    }

	/**
	 * Returns the shared Vector itself, not a copy; it is null until a listener is added.
	 */
	public static Vector getListeners(MacPlatform macPlatform) {
		return macPlatform.listeners;
	}

	/**
	 * Sets the static quit guard and returns the new value; setting false allows another quit
	 * request.
	 */
	public static boolean setQuitting(boolean b) {
		return quitting = b;
	}
}
