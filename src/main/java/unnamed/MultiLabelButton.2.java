package unnamed;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Button sized to fit the widest and tallest of a set of labels, so changing its label never
 * changes its size.
 */
public class MultiLabelButton extends Button implements NavigationButton, KeyListener
{

    private String text;
    private Dimension preferredSize;
    private Dimension scratchSize;
    private String[] labels;

    public MultiLabelButton(String text)
    {
        this(text, (String[])null);
    }

    public MultiLabelButton(String text, String[] labels)
    {
        super(text);
        this.text = text;
        this.labels = labels;
        this.addKeyListener(this);
    }

    public Dimension getPreferredSize()
    {
        // Without a label set, the platform size is used, plus 10 pixels when padding is on.
        if(this.labels == null)
        {
            if(((Platform.padButtons) && ( (!Platform.noButtonPadding))))

            {
                this.scratchSize = super.getPreferredSize();
                this.scratchSize.width += 10;
                return this.scratchSize;
            }
            return super.getPreferredSize();
        }
        // Computed once and cached. Later label or font changes do not change it.
        if(this.preferredSize != null)
        {
            return this.preferredSize;
        }
        // Size the button to fit the largest of all labels
        this.preferredSize = super.getPreferredSize();
        for(int index = 0; index < this.labels.length; ++index)
        {
            // super.setLabel measures each label without overwriting text. The real label is
            // restored afterwards, and a null label becomes a single space.
            super.setLabel(this.labels[index]);
            this.preferredSize.width = Math.max(this.preferredSize.width, super.getPreferredSize().width);
            this.preferredSize.height = Math.max(this.preferredSize.height, super.getPreferredSize().height);
        }
        if(this.text == null)
        {
            this.text = " ";
        }
        this.setLabel(this.text);
        if(((Platform.padButtons) && ( (!Platform.noButtonPadding))))
        {

            this.preferredSize.width += 10;
        }
        return this.preferredSize;
    }

    /**
     * Once the cached size exists, the minimum and maximum sizes equal it, so layouts can neither
     * stretch nor shrink the button.
     */
    public Dimension getMaximumSize()
    {
        if(this.labels == null || this.preferredSize == null)
        {
        } else
        {
            return this.preferredSize;
        }
        if(((Platform.padButtons) && ( (!Platform.noButtonPadding))))

        {
            this.scratchSize = super.getMaximumSize();
            this.scratchSize.width += 10;
            return this.scratchSize;
        }
        return super.getMaximumSize();
    }

    public Dimension getMinimumSize()
    {
        if(this.labels == null || this.preferredSize == null)
        {
        } else
        {
            return this.preferredSize;
        }
        if(((Platform.padButtons) && ( (!Platform.noButtonPadding))))

        {
            this.scratchSize = super.getMinimumSize();
            this.scratchSize.width += 10;
            return this.scratchSize;
        }
        return super.getMinimumSize();
    }

    /**
     * getSize adds the same padding. ButtonBar.addContentComponent reads this width.
     */
    public Dimension getSize()
    {
        if(((Platform.padButtons) && ( (!Platform.noButtonPadding))))
        {

            this.scratchSize = super.getSize();
            this.scratchSize.width += 10;
            return this.scratchSize;
        }
        return super.getSize();
    }

    public void setLabel(String text)
    {
        this.text = text;
        super.setLabel(text);
    }

    public void keyPressed(KeyEvent event)
    {
    }

    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Enter fires the action on key release, only while the button is enabled and showing. The
     * constructor registers this listener on the button itself.
     */
    public void keyReleased(KeyEvent event)
    {
        // Enter fires the button's action
        if(event.getKeyCode() == KeyEvent.VK_ENTER && this.isEnabled() && this.isShowing())
        {
            this.processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.getActionCommand()));
        }
    }
}
