/*
 * Builds the installer's widgets behind the program's own interfaces, choosing the concrete class
 * on every call from InstallerModeController.getUIMode(), so a mode change affects only widgets
 * created afterwards. In mode 2 the preferred class is built inside a try block that catches
 * Throwable, so any exception or error raised while constructing or configuring it drops out of
 * the switch into the alternative class. Only createInstallFrame and createImageButton print such
 * a failure; the other guarded factories discard it silently. createDialog and createHelpWindow
 * have no guard, so their exceptions reach the caller. Apart from the mode query, the factories
 * read only the static Platform flags and InstallerFonts.textFont, and keep no state of their own.
 */
package unnamed;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.util.InstallFrameConfigurator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

// Each factory prefers the implementation for mode 2 and falls back to the alternative one when that fails.
public class UiFactory
implements ComponentFactory {

    public static ButtonControl createButton(String text) {
        // Delegates with a null values array, so either button class gets only the text.
        return UiFactory.createButton(text, null);
    }

    public static ButtonControl createButton(String text, String[] values) {
        // Any mode other than 2 matches no case and skips the try block, going straight to the
        // fallback; in mode 2 a throwable from MultiLabelButton ends the case and also reaches the
        // fallback.
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new MultiLabelButton(text, values);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // PlainButton gets the same text and values, so callers see the same arguments whichever
        // class is used.
        return new PlainButton(text, values);
    }

    /**
     * This and createButtonGroup() both build SwingRadioGroup in mode 2 and differ only in their fallback class.
     */
    public static RadioGroup createRadioButtonGroup() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new SwingRadioGroup();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new AwtCheckboxGroup();
    }

    public static RadioGroup createButtonGroup() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new SwingRadioGroup();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new RadioButtonGroup();
    }

    public static CheckBoxControl createCheckBox() {
        // Delegates with empty text, so the box starts unlabeled in either mode.
        return UiFactory.createCheckBox("");
    }

    public static CheckBoxControl createCheckBox(String text) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledCheckBox(text);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new SelectableCheckbox(text);
    }

    public static ComboBoxControl createChoice() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledComboBox();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new SeparatorChoice();
    }

    public static InstallFrameView createInstallFrame(String title, InstallFrameConfigurator configurator) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new InstallFrame(title, configurator);
                }
                catch (Throwable throwable) {
                    // Unlike most factories here, the failure is printed to standard error before
                    // InstallerFrame is built with the same title and configurator.
                    throwable.printStackTrace();
                }
            }
        }
        return new InstallerFrame(title, configurator);
    }

    public static DialogWindow createDialog(Frame frame, String title) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                // Without a try block, an exception from StandardDialog reaches the caller instead
                // of falling back to PlainDialog; both classes get true as the third argument.
                return new StandardDialog(frame, title, true);
            }
        }
        return new PlainDialog(frame, title, true);
    }

    /**
     * Converts the caller's codes into the numbering of the implementation in use. In mode 2,
     * verticalPolicy 3, 4, 5 become 22, 21, 20 and horizontalPolicy 0, 1, 2 become 32, 31, 30.
     * Other values pass through unchanged.
     */
    public static UiContainer createScrollPane(int verticalPolicy, int horizontalPolicy) {
        // The mode is read once; in mode 2 the two parameters themselves are overwritten with the
        // new codes before SwingScrollPane is built.
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    switch (verticalPolicy) {
                        case 3: {
                            verticalPolicy = 22;
                            break;
                        }
                        case 4: {
                            verticalPolicy = 21;
                            break;
                        }
                        case 5: {
                            verticalPolicy = 20;
                            break;
                        }
                    }
                    switch (horizontalPolicy) {
                        case 0: {
                            horizontalPolicy = 32;
                            break;
                        }
                        case 1: {
                            horizontalPolicy = 31;
                            break;
                        }
                        case 2: {
                            horizontalPolicy = 30;
                            break;
                        }
                    }
                    return new SwingScrollPane(verticalPolicy, horizontalPolicy);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // The fallback keeps a single code, so verticalPolicy 3, 4, 5 first become 1, 2, 0.
        switch (verticalPolicy) {
            case 3: {
                verticalPolicy = 1;
                break;
            }
            case 4: {
                verticalPolicy = 2;
                break;
            }
            case 5: {
                verticalPolicy = 0;
            }
        }
        // horizontalPolicy overrides verticalPolicy unless verticalPolicy is 1. horizontalPolicy 0
        // gives 1, 2 gives 0, and 1 gives 2 unless verticalPolicy is 0. For example, (4, 2) becomes
        // 2, then 0; (3, 2) stays 1; (5, 1) stays 0.
        if (verticalPolicy != 1) {
            switch (horizontalPolicy) {
                case 0: {
                    verticalPolicy = 1;
                    break;
                }
                case 1: {
                    if (verticalPolicy == 0) break;
                    verticalPolicy = 2;
                    break;
                }
                case 2: {
                    verticalPolicy = 0;
                }
            }
        }
        // BasicScrollPane receives only the merged single code; horizontalPolicy is not passed on
        // by itself.
        return new BasicScrollPane(verticalPolicy);
    }

    public static ImageHolder createIconLabel() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new ImageComponent();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new ImageCanvas();
    }

    /**
     * The fallback reuses SelectableCheckbox, the same class createCheckBox(String) falls back to.
     */
    public static RadioButtonControl createRadioButton(String text) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledRadioButton(text);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new SelectableCheckbox(text);
    }

    public static SelectableList createList() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new ScrollingList();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainList();
    }

    public static SelectableList createList(int visibleRows) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ScrollingList result = new ScrollingList();
                    // The row count is set after construction, so a failure in setVisibleRowCount
                    // also leads to the fallback, where PlainList takes the count through its
                    // constructor instead.
                    result.setVisibleRowCount(visibleRows);
                    return result;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainList(visibleRows);
    }

    /**
     * Alignment 1 resolves through toLabelAlignment(int) to 2 in mode 2 and to 0 otherwise.
     */
    public static LabelComponent createLabel(String text) {
        return UiFactory.createLabel(text, UiFactory.toLabelAlignment(1));
    }

    public static LabelComponent createLabel(String text, int alignment) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledLabel(text, alignment);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainLabel(text, alignment);
    }

    /**
     * For alignments 0, 1, 2, mode 2 gives 0, 2, 4 and the other mode gives 1, 0, 2. Any other alignment
     * is treated like 1.
     */
    public static int toLabelAlignment(int alignment) {
        int result;
        switch (alignment) {
            case 0: {
                result = InstallerModeController.getUIMode() == 2 ? 0 : 1;
                break;
            }
            case 1: {
                result = InstallerModeController.getUIMode() == 2 ? 2 : 0;
                break;
            }
            case 2: {
                result = InstallerModeController.getUIMode() == 2 ? 4 : 2;
                break;
            }
            default: {
                // Unknown codes share the case-1 result, so alignment 7 gives 2 in mode 2 and 0
                // otherwise.
                result = InstallerModeController.getUIMode() == 2 ? 2 : 0;
            }
        }
        return result;
    }

    /**
     * Mode 2 receives the inverted noWrap (false wraps lines). The fallback uses the no-argument
     * PlainTextArea when noWrap is true, and the same four-argument form as createHtmlView() (vertical
     * scroll bar only, so lines wrap) when it is false.
     */
    public static HtmlTextView createTextArea(boolean noWrap) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ScrollingTextArea result = new ScrollingTextArea();
                    result.setLineWrap(!noWrap);
                    return result;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        if (noWrap) {
            return new PlainTextArea();
        }
        return new PlainTextArea("", 0, 0, 1);
    }

    public static HtmlTextView createHtmlView() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new HtmlScrollPane();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainTextArea("", 0, 0, 1);
    }

    public static EditableText createTextField() {
        // Delegates with empty text and sizeIgnoresText false, so the mode choice and the Unix
        // font rule below still apply.
        return UiFactory.createTextField("", false);
    }

    public static EditableText createTextField(String text) {
        return UiFactory.createTextField(text, false);
    }

    /**
     * The font override is applied in both branches under the same condition on Platform.isUnix and
     * Platform.isMacOSX.
     */
    public static EditableText createTextField(String text, boolean sizeIgnoresText) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    InputTextField field = new InputTextField(text, sizeIgnoresText);
                    // The override applies only on Unix systems that are not macOS; on any other
                    // platform the field keeps its default font.
                    if (Platform.isUnix && !Platform.isMacOSX) {
                        field.setFont(InstallerFonts.textFont);
                    }
                    return field;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        PlainTextField field = new PlainTextField(text, sizeIgnoresText);
        if (Platform.isUnix && !Platform.isMacOSX) {
            field.setFont(InstallerFonts.textFont);
        }
        return field;
    }

    /**
     * Only the fallback sets '*' as echo character; the mode-2 class receives just sizeIgnoresText.
     */
    public static EditableText createPasswordField(boolean sizeIgnoresText) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    // Only sizeIgnoresText reaches InputPasswordField, so its echo character is
                    // whatever that class sets by default.
                    return new InputPasswordField(sizeIgnoresText);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        PlainTextField field = new PlainTextField("", sizeIgnoresText);
        field.setEchoChar('*');
        return field;
    }

    public static EditableText createPasswordField(char echoChar) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    // The mode-2 field is built with no arguments and given echoChar afterwards,
                    // so a failure in setEchoChar also leads to the fallback.
                    InputPasswordField field = new InputPasswordField();
                    field.setEchoChar(echoChar);
                    return field;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // The fallback uses the one-argument PlainTextField with empty text, unlike
        // createPasswordField(boolean), which also passes sizeIgnoresText.
        PlainTextField field = new PlainTextField("");
        field.setEchoChar(echoChar);
        return field;
    }

    public static TriStateCheckBoxControl createTriStateCheckBox() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledTriStateCheckBox();
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainTriStateCheckBox();
    }

    /**
     * In mode 2 the button takes its size from its icon image plus a uniform margin. A failure is
     * printed and ImageButton is used instead.
     */
    public static ToggleButtonControl createImageButton(Image image) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ImageToggleButton button = new ImageToggleButton(image){
                        // The icon image the cached size was measured for; it is compared by
                        // reference, so only a different Image object triggers a new measurement.
                        private Image lastImage;
                        // Holds the last computed size and stays null until an image has been
                        // measured.
                        private Dimension cachedSize;
                        {
                            this.lastImage = null;
                            this.cachedSize = null;
                        }

                        // Measures again only when the icon is an ImageIcon whose image differs by
                        // reference from lastImage. Otherwise it returns cachedSize, or a new
                        // 32x32 when nothing has been measured yet, for example when the icon is
                        // null or is not an ImageIcon.
                        public Dimension getPreferredSize() {
                            Image image = null;
                            if (this.getIcon() instanceof ImageIcon) {
                                image = ((ImageIcon)this.getIcon()).getImage();
                            }
                            if (image != null && this.lastImage != image) {
                                this.lastImage = image;
                                int offset = 0;
                                Insets insets = this.getMargin();
                                // The smaller of the current top and left margins, raised to at
                                // least 2, becomes the margin on all four sides; for a 16x16 image
                                // with top 2 and left 14 the inset is 2 and the size is 20x20.
                                int inset = Math.min(insets.top, insets.left);
                                inset = inset < 2 ? 2 : inset;
                                this.setMargin(new Insets(inset, inset, inset, inset));
                                // The button itself is the ImageObserver for reading the image's
                                // width and height.
                                int width = this.lastImage.getWidth(this) + inset * 2;
                                int height = this.lastImage.getHeight(this) + inset * 2;
                                this.cachedSize = new Dimension(width, height);
                            } else if (this.cachedSize == null) {
                                return new Dimension(32, 32);
                            }
                            return this.cachedSize;
                        }

                        // Minimum size and getSize both return the preferred size, so layouts
                        // cannot shrink the button below its image plus margins, and getSize
                        // reports that size instead of the bounds actually set.
                        public Dimension getMinimumSize() {
                            return this.getPreferredSize();
                        }

                        public Dimension getSize() {
                            return this.getPreferredSize();
                        }
                    };
                    // When Platform.isMacOSX is set, the standard JButton UI delegate replaces the current
                    // one.
                    if (Platform.isMacOSX) {
                        button.setUI(new JButton().getUI());
                    }
                    // BorderLayout allows children to be laid out inside the button; focus
                    // painting is turned off and the icon is centred on both axes.
                    button.setLayout(new BorderLayout());
                    button.setFocusPainted(false);
                    button.setHorizontalAlignment(SwingConstants.CENTER);
                    button.setVerticalAlignment(SwingConstants.CENTER);
                    return button;
                }
                catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        ImageButton button = new ImageButton(image);
        // Only the fallback is explicitly made focus traversable; the mode-2 button gets no such
        // call.
        button.setFocusTraversable(true);
        return button;
    }

    public static InstallPanel createProxyPanel(ZGInstallPanelProxy proxy) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new AlternateProxyPanel(proxy);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // ProxyPanel wraps the same proxy when mode is not 2 or AlternateProxyPanel fails.
        return new ProxyPanel(proxy);
    }

    public static StepNavigator createStepNavigator() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StepNavigatorPanel();
                }
                catch (Throwable throwable) {}
            }
        }
        // Same fallback rule as the others; here the catch block has an empty body.
        return new ButtonBar();
    }

    public static HelpWindow createHelpWindow(InstallFrameView frame, boolean firstFlag, boolean secondFlag) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                // Without a try block, StandardDialog-style errors propagate; in both branches
                // frame is cast to Frame, so a view that is not a Frame causes a
                // ClassCastException here.
                return new HelpDialog((Frame)frame, firstFlag, secondFlag);
            }
        }
        // firstFlag and secondFlag pass unchanged to whichever dialog class is used.
        return new PlainHelpDialog((Frame)frame, firstFlag, secondFlag);
    }

    public static Component createFiller() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    // Uses StyledLabel's one-argument constructor with empty text, unlike
                    // createLabel, which also passes an alignment.
                    return new StyledLabel("");
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // The fallback filler is likewise an empty PlainLabel, built without an alignment.
        return new PlainLabel("");
    }

}
