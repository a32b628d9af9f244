/*
 * Transparent glass pane that, while visible, keeps keyboard focus on itself and answers mouse
 * clicks with a beep. The constructor builds the listener objects once; setVisible(true) registers
 * them and makes the pane its own next focusable component, and setVisible(false) undoes both.
 * Each acting listener routes back through refocus, which asks for focus only while the pane is
 * visible.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

public class BlockingGlassPane extends JComponent
{

    public BlockingGlassPane()
    {
        // The toolkit is cached here so the click handler can beep through toolkitOf.
        toolkit = Toolkit.getDefaultToolkit();
        initListeners();
        setOpaque(false);
    }

    private void initListeners()
    {
        componentListener = new ComponentAdapter() {

            public void componentMoved(ComponentEvent e)
            {
                refocus(BlockingGlassPane.this);
            }

            // On being shown the pane asks for focus several ways in a row: default focus, the two
            // requests made through refocus, then grabFocus.
            public void componentShown(ComponentEvent e)
            {
                requestDefaultFocus();
                Thread.yield();
                refocus(BlockingGlassPane.this);
                grabFocus();
            }
        };
        focusListener = new FocusAdapter() {

            public void focusLost(FocusEvent e)
            {
                refocus(BlockingGlassPane.this);
            }
        };
        mouseListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                toolkitOf(BlockingGlassPane.this).beep();
                refocus(BlockingGlassPane.this);
            }
        };
        mouseMotionListener = new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent e)
            {
                refocus(BlockingGlassPane.this);
            }
        };
        keyListener = new KeyAdapter() {
        };
    }

    /**
     * Both overrides return true so the pane stays eligible for keyboard focus and focus requests
     * even though it paints nothing.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    public boolean isRequestFocusEnabled()
    {
        return true;
    }

    /**
     * Does nothing while hidden; otherwise asks for focus, yields the current thread, and asks
     * again.
     */
    private void requestFocusTwice()
    {
        if(isVisible())
        {
            requestFocus();
            Thread.yield();
            requestFocus();
        }
    }

    /**
     * super.setVisible runs first so that isVisible already reports the new state when
     * requestFocusTwice checks it. When hiding, the pane stops naming itself as next focusable
     * before the listeners are dropped.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if(b)
        {
            addComponentListener(componentListener);
            addFocusListener(focusListener);
            addMouseListener(mouseListener);
            addMouseMotionListener(mouseMotionListener);
            addKeyListener(keyListener);
            setNextFocusableComponent(this);
            requestFocusTwice();
        } else
        {
            setNextFocusableComponent(null);
            removeComponentListener(componentListener);
            removeFocusListener(focusListener);
            removeMouseListener(mouseListener);
            removeMouseMotionListener(mouseMotionListener);
            removeKeyListener(keyListener);
        }
    }

    /**
     * Static bridges that let the anonymous listeners reach the enclosing pane's private focus
     * helper and cached toolkit.
     */
    public static void refocus(BlockingGlassPane component)
    {
        component.requestFocusTwice();
    }

    public static Toolkit toolkitOf(BlockingGlassPane obj)
    {
        return obj.toolkit;
    }

    private Toolkit toolkit;
    public ComponentAdapter componentListener;
    public FocusAdapter focusListener;
    public MouseAdapter mouseListener;
    public MouseMotionAdapter mouseMotionListener;
    public KeyAdapter keyListener;

}
