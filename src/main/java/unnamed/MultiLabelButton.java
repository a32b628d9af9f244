/*
 * A JButton whose size can stay fixed while its label changes. Given alternative labels,
 * getPreferredSize measures each one once and caches the largest width and height, and the maximum
 * and minimum sizes then return that same size. The text field mirrors the current label, so
 * measuring passes that write through super.setText can restore it. Platform style flags choose
 * padding, opacity, font, margins and a focus listener that makes the focused button the root
 * pane's default.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ComponentUI;

public class MultiLabelButton
  extends JButton
  implements
  ParentStyleAware,
  ButtonControl {
	  
	private String text;

  private Dimension fixedPreferredSize;
  private Dimension scratchSize;

  /**
   * Alternative labels the size must fit; null means ordinary sizing.
   */
  private String[] labelTexts;

  public FocusAdapter defaultFocusListener = null;

  public String minimumText = null;
  public Dimension cachedMinimumSize = null;

  private boolean fontSet = false;
  private boolean marginDisabled = false;

  public MultiLabelButton() {
    this(null, null, (String[])null);
  }

  public MultiLabelButton(String label) {
    this(label, null, (String[])null);
  }

  public MultiLabelButton(Icon icon) {
    this(null, icon, (String[])null);
  }

  public MultiLabelButton(String label, Icon icon) {
    this(label, icon, (String[])null);
  }

  public MultiLabelButton(String label, String[] l) {
    this(label, null, l);
  }

  public MultiLabelButton(String label, Vector v) {
    this(label, null, v);
  }

  /**
   * A null vector fails at v.size(), and each element is cast to String.
   */
  public MultiLabelButton(String label, Icon icon, Vector v) {
    this.text = label;
    this.labelTexts = new String[v.size()];

    for (int i = 0; i < v.size(); i++) {
      labelTexts[i] = (String)v.elementAt(i);
    }

    configure(icon);
  }

  public MultiLabelButton(String label, Icon icon, String[] l) {
    this.text = label;

    this.labelTexts = l;

    configure(icon);
  }

  /**
   * Each constructor calls this once, after text and labelTexts are set.
   */
  public void configure(Icon icon) {

    if (Platform.focusStyle) {
      setFocusPainted(false);

      if (!Beans.isDesignTime()) {
        setFocusDefault(true);
      }
    }

    if (icon != null) {
      setIcon(icon);
    }

    if (text== null) {
      text = " ";
    }

    setText(text);

    if (Platform.flatStyle || Platform.transparentControls) {
      setOpaque(false);
    }

    if (Platform.paddedStyle && !Platform.focusStyle) {
      setFont(InstallerFonts.messageFont);
    }
  }

  /**
   * Acts only under Platform.focusStyle. The listener is built once and reused, so turning it off
   * removes the same instance that turning it on added. Any exception while setting the default
   * button, such as having no root pane yet, is ignored.
   */
  public void setFocusDefault(boolean on) {
    if (Platform.focusStyle) {
      if (on) {
        if (defaultFocusListener == null) {
          defaultFocusListener = new FocusAdapter() {
            private final MultiLabelButton button = MultiLabelButton.this;

            public void focusGained(FocusEvent ev) {
              try {
                button.getRootPane().setDefaultButton(button);
              } catch (Exception e) {}
            }
          };
        }

        addFocusListener(defaultFocusListener);
      } else if (defaultFocusListener != null) {
        removeFocusListener(defaultFocusListener);
      }
    }
  }

  public Dimension getPreferredSize() {
    if (labelTexts == null) {
      if (Platform.paddedStyle && !Platform.focusStyle) {
        scratchSize = super.getPreferredSize();
        scratchSize.width += 10;

        return scratchSize;
      } else {
        return super.getPreferredSize();
      }
    } else {
      if (fixedPreferredSize != null) {
        return fixedPreferredSize;
      } else {
        // Measures the current text, then each alternative through super.setText, and keeps the
        // largest of each dimension. For example, widths 60, 75 and 68 give 75, or 85 with the
        // padded-style 10. The result is cached until setUI runs and is returned itself, so
        // callers must not change it.
        fixedPreferredSize = super.getPreferredSize();

        for (int i = 0; i < labelTexts.length; i++) {
          super.setText(labelTexts[i]);
          fixedPreferredSize.width = Math.max(fixedPreferredSize.width, super.getPreferredSize().width);
          fixedPreferredSize.height = Math.max(fixedPreferredSize.height, super.getPreferredSize().height);
        }

        if (text == null) {
          text = " ";
        }

        // Restores the real label, because the loop left the last alternative showing.
        setText(text);

        if (Platform.paddedStyle && !Platform.focusStyle) {
          fixedPreferredSize.width += 10;
        }

        return fixedPreferredSize;
      }
    }
  }

  public Dimension getMaximumSize() {
    // Once the preferred size is cached, maximum and minimum equal it, so layouts can neither
    // stretch nor shrink the button.
    if (labelTexts != null && fixedPreferredSize != null) {
      return fixedPreferredSize;
    } else if (Platform.paddedStyle && !Platform.focusStyle) {
      scratchSize = super.getMaximumSize();
      scratchSize.width += 10;

      return scratchSize;
    } else {
      return super.getMaximumSize();
    }
  }

  public Dimension getMinimumSize() {
    if (labelTexts != null && fixedPreferredSize != null) {
      return fixedPreferredSize;
    }

    // minimumText is measured once as a preferred size; unlike fixedPreferredSize, setUI does not
    // clear this cache.
    if (minimumText != null) {
      if (cachedMinimumSize == null) {
        super.setText(minimumText);
        cachedMinimumSize = super.getPreferredSize();

        if (text == null) {
          text = " ";
        }

        super.setText(text);
      }

      return cachedMinimumSize;
    }

    if (Platform.focusStyle && Platform.transparentControls) {
      return super.getPreferredSize();
    } else if (Platform.paddedStyle && !Platform.focusStyle) {
      scratchSize = super.getMinimumSize();
      scratchSize.width += 10;

      return scratchSize;
    } else {
      return super.getMinimumSize();
    }
  }

  public Dimension getSize() {
    if (Platform.paddedStyle && !Platform.focusStyle) {
      scratchSize = super.getSize();
      scratchSize.width += 10;
      return scratchSize;
    }

    return super.getSize();
  }

  public void setText(String s) {
  	// Keeping text in step lets the measuring passes restore the visible label.
  	this.text = s;
    super.setText(s);
  }

  public void setUI(ComponentUI ui) {
    // A new UI can change font metrics, so the multi-label size is measured again on the next
    // request.
    fixedPreferredSize = null;
    super.setUI(ui);
  }

  public void setMarginEnabled(boolean b) {
    marginDisabled = !b;
  }

  public void setCustomFont(Font f) {
    fontSet = true;
    super.setFont(f);
  }

  /**
   * Needs a parent, because getParent() is used directly. The parent's font applies unless
   * setCustomFont was called. Margins become zero in flat style without focus style, stay
   * unchanged in focus style and are 2,3,2,3 otherwise; setMarginEnabled(false) skips all of this.
   */
  public void inheritParentStyle() {
    if (!fontSet) {
      super.setFont(getParent().getFont());
    }

    if (!marginDisabled) {
      if (Platform.flatStyle || Platform.focusStyle) {
		if (!Platform.focusStyle) {
		  setMargin(new Insets(0,0,0,0));
		}
      } else {
		setMargin(new Insets(2, 3, 2, 3));
      }
    }
  }
}
