/*
 * Exposes the installer frame and its Previous, Next and Exit buttons through the GUIAccess
 * interface, delegating every call to the AAMgr singleton. The single instance is created eagerly,
 * and the private constructor keeps others from making more.
 */
package unnamed;

import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.installer.AAMgr;

import java.awt.Frame;

public class GUIAccessImpl implements GUIAccess {
    private static GUIAccessImpl instance = new GUIAccessImpl();

    private GUIAccessImpl() {
    }

    public static GUIAccessImpl getInstance() {
        return instance;
    }

    public Frame getFrame() {
        Frame aaFrame = (Frame) AAMgr.getInstance().getAAFrame();
        return aaFrame;
    }

    public void setPreviousButtonEnabled(boolean state) {
        // The navigation panel is looked up on each call rather than cached, so it follows
        // whatever frame AAMgr currently holds.
        StepNavigator buttonPanel = AAMgr.getInstance().getAAFrame().getNavigationPanel();
        buttonPanel.getPrevButton().setEnabled(state);
    }

    public void setNextButtonEnabled(boolean state) {
        StepNavigator buttonPanel = AAMgr.getInstance().getAAFrame().getNavigationPanel();
        buttonPanel.getNextButton().setEnabled(state);
    }

    public void setExitButtonEnabled(boolean state) {
        StepNavigator buttonPanel = AAMgr.getInstance().getAAFrame().getNavigationPanel();
        buttonPanel.getExitButton().setEnabled(state);
    }

    public void goNext() {
        AAMgr.getInstance().nextPressed();
    }

    public void goPrevious() {
        AAMgr.getInstance().previousPressed();
    }

}
