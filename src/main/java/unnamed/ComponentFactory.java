package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;

import javax.swing.SwingConstants;

/**
 * Makes the controls the install panels use. In UI mode 2 (Swing) each one is the Swing kind; in
 * any other mode, or when the Swing one cannot be made (any Throwable, linkage errors included),
 * it is the AWT kind. The panels see only the control interfaces.
 */
public interface ComponentFactory {

    /**
     * The mode is read on every call, so a change of mode applies to controls made after it.
     */
    static boolean useSwing() {
        return InstallerModeController.getUIMode() == 2;
    }

    /**
     * A left-aligned one-line label.
     */
    static LabelComponent createLabel(String text) {
        if (useSwing()) {
            // Catches Throwable so that a NoClassDefFoundError, when Swing classes are missing,
            // falls back to AWT.
            try {
                return new StyledLabel(text, SwingConstants.LEFT);
            } catch (Throwable t) {
            }
        }
        // Label.LEFT gives the same left alignment as SwingConstants.LEFT.
        return new PlainLabel(text, Label.LEFT);
    }

    /**
     * An empty label, to take up the space left in a grid.
     */
    static Component createFiller() {
        if (useSwing()) {
            try {
                // Each call makes a new filler, because a component can have only one parent.
                return new StyledLabel("");
            } catch (Throwable t) {
            }
        }
        return new PlainLabel("");
    }

    static ButtonControl createButton(String text) {
        return createButton(text, null);
    }

    /**
     * A button as wide as the widest of labels, so it keeps its size when its text changes.
     */
    static ButtonControl createButton(String text, String[] labels) {
        // The same class in every mode. The width comes from the widest of labels; with null, only
        // the text counts.
        return new MultiLabelButton(text, labels);
    }

    /**
     * A modal dialog for the caller's own content (addContent): show() returns once it is
     * disposed. Swing in every mode, as no AWT one exists.
     */
    static DialogWindow createDialog(Frame frame, String title) {
        return new StandardDialog(frame, title, true);
    }

    /**
     * An icon: a component showing the image it is given, sized to it.
     */
    static ImageHolder createIconLabel() {
        if (useSwing()) {
            try {
                return new ImageComponent();
            } catch (Throwable t) {
            }
        }
        return new ImageCanvas();
    }

    static CheckBoxControl createCheckBox() {
        return createCheckBox("");
    }

    static CheckBoxControl createCheckBox(String text) {
        if (useSwing()) {
            try {
                return new StyledCheckBox(text);
            } catch (Throwable t) {
            }
        }
        return new SelectableCheckbox(text);
    }

    /**
     * A radio button; it acts as one once registered with a group from createRadioButtonGroup.
     */
    static RadioButtonControl createRadioButton(String text) {
        if (useSwing()) {
            try {
                return new StyledRadioButton(text);
            } catch (Throwable t) {
            }
        }
        // In AWT a radio button is the same class as a check box, and it acts as a radio button
        // only inside an AwtCheckboxGroup.
        return new SelectableCheckbox(text);
    }

    /**
     * The group for radio buttons and check boxes from this factory: choosing one clears the
     * others.
     */
    static RadioGroup createRadioButtonGroup() {
        if (useSwing()) {
            try {
                return new SwingRadioGroup();
            } catch (Throwable t) {
            }
        }
        return new AwtCheckboxGroup();
    }

    /**
     * The group for image buttons from createImageButton.
     */
    static RadioGroup createButtonGroup() {
        if (useSwing()) {
            try {
                return new SwingRadioGroup();
            } catch (Throwable t) {
            }
        }
        // Image buttons get their own AWT group class, not AwtCheckboxGroup.
        return new RadioButtonGroup();
    }

    static ToggleButtonControl createImageButton(Image image) {
        if (useSwing()) {
            try {
                return new ImageToggleButton(image);
            } catch (Throwable t) {
            }
        }
        return new ImageButton(image);
    }

    static EditableText createTextField() {
        return createTextField("");
    }

    static EditableText createTextField(String text) {
        // The same class in every mode.
        return new InputTextField(text, false);
    }

    static SelectableList createList() {
        if (useSwing()) {
            try {
                return new ScrollingList();
            } catch (Throwable t) {
            }
        }
        return new PlainList();
    }

    /**
     * A drop-down choice whose separator rows cannot stay selected.
     */
    static ComboBoxControl createChoice() {
        if (useSwing()) {
            try {
                return new StyledComboBox();
            } catch (Throwable t) {
            }
        }
        return new SeparatorChoice();
    }

    static GridBagPanel createPanel() {
        return new GridBagPanel();
    }

    /**
     * A panel that shows one display component (an image, say) in its middle.
     */
    static DisplayPanel createDisplayPanel() {
        return new DisplayPanel();
    }

    /**
     * A tree of check boxes, one per node of the tree model it is given.
     */
    static TreeHolder createCheckTree() {
        // The same class in every mode; setTree fills it.
        return new CheckTree();
    }
}
