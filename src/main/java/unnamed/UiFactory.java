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

// Each factory prefers the implementation for mode 2 and falls back to the alternative one when that fails.
public class UiFactory
implements ComponentFactory {

    public static ButtonControl createButton(String text) {
        return UiFactory.createButton(text, (String[])null);
    }

    /**
     * Any Throwable from the mode-2 constructor, linkage errors included, is swallowed so that the
     * alternative implementation is built instead.
     */
    public static ButtonControl createButton(String text, String[] values) {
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
        return new PlainButton(text, values);
    }

    /**
     * This and b() both build SwingRadioGroup in mode 2 and differ only in their fallback class.
     */
    public static RadioGroup a() {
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

    public static RadioGroup b() {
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

    /**
     * Delegates with empty text.
     */
    public static CheckBoxControl c() {
        return UiFactory.b("");
    }

    public static CheckBoxControl b(String text) {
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

    public static ComboBoxControl d() {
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

    /**
     * Unlike most factories here, a failure in mode 2 is printed before falling back.
     */
    public static InstallFrameView createInstallFrame(String title, InstallFrameConfigurator configurator) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new InstallFrame(title, configurator);
                }
                catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return new InstallerFrame(title, configurator);
    }

    /**
     * There is no try block, so in mode 2 a constructor failure reaches the caller instead of
     * falling back.
     */
    public static DialogWindow createDialog(Frame frame, String title) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                return new StandardDialog(frame, title, true);
            }
        }
        return new PlainDialog(frame, title, true);
    }

    /**
     * Converts the caller's codes into the numbering of the implementation in use. In mode 2,
     * primary 3, 4, 5 become 22, 21, 20 and secondary 0, 1, 2 become 32, 31, 30. Other values pass
     * through unchanged.
     */
    public static UiContainer a(int primary, int secondary) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    switch (primary) {
                        case 3: {
                            primary = 22;
                            break;
                        }
                        case 4: {
                            primary = 21;
                            break;
                        }
                        case 5: {
                            primary = 20;
                            break;
                        }
                    }
                    switch (secondary) {
                        case 0: {
                            secondary = 32;
                            break;
                        }
                        case 1: {
                            secondary = 31;
                            break;
                        }
                        case 2: {
                            secondary = 30;
                            break;
                        }
                    }
                    return new SwingScrollPane(primary, secondary);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        // The fallback keeps a single code, so primary 3, 4, 5 first become 1, 2, 0.
        switch (primary) {
            case 3: {
                primary = 1;
                break;
            }
            case 4: {
                primary = 2;
                break;
            }
            case 5: {
                primary = 0;
            }
        }
        // Secondary overrides primary unless primary is 1. Secondary 0 gives 1, 2 gives 0, and 1
        // gives 2 unless primary is 0. For example, (4, 2) becomes 2, then 0; (3, 2) stays 1; (5,
        // 1) stays 0.
        if (primary != 1) {
            switch (secondary) {
                case 0: {
                    primary = 1;
                    break;
                }
                case 1: {
                    if (primary == 0) break;
                    primary = 2;
                    break;
                }
                case 2: {
                    primary = 0;
                }
            }
        }
        return new BasicScrollPane(primary);
    }

    public static ImageHolder e() {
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
     * The fallback reuses SelectableCheckbox, the same class b(String) falls back to.
     */
    public static RadioButtonControl c(String text) {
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

    public static SelectableList f() {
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

    /**
     * Mode 2 applies the value after construction, while the fallback passes it to the
     * constructor.
     */
    public static SelectableList a(int value) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ScrollingList result = new ScrollingList();
                    result.setVisibleRowCount(value);
                    return result;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainList(value);
    }

    /**
     * Option 1 resolves through b(int) to 2 in mode 2 and to 0 otherwise.
     */
    public static LabelComponent d(String text) {
        return UiFactory.a(text, UiFactory.b(1));
    }

    public static LabelComponent a(String text, int option) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledLabel(text, option);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainLabel(text, option);
    }

    /**
     * For options 0, 1, 2, mode 2 gives 0, 2, 4 and the other mode gives 1, 0, 2. Any other option
     * is treated like 1.
     */
    public static int b(int option) {
        int result;
        switch (option) {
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
                result = InstallerModeController.getUIMode() == 2 ? 2 : 0;
            }
        }
        return result;
    }

    /**
     * Mode 2 receives the inverted flag (false wraps lines). The fallback uses the no-argument
     * PlainTextArea when flag is true, and the same four-argument form as createCheckableAlt() (vertical
     * scroll bar only, so lines wrap) when it is false.
     */
    public static HtmlTextView createTextArea(boolean flag) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ScrollingTextArea result = new ScrollingTextArea();
                    result.setLineWrap(!flag);
                    return result;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        if (flag) {
            return new PlainTextArea();
        }
        return new PlainTextArea("", 0, 0, 1);
    }

    public static HtmlTextView createCheckableAlt() {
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

    public static EditableText h() {
        return UiFactory.a("", false);
    }

    public static EditableText e(String text) {
        return UiFactory.a(text, false);
    }

    /**
     * The font override is applied in both branches under the same condition on Platform.isUnix and
     * Platform.isMacOSX.
     */
    public static EditableText a(String text, boolean flag) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    InputTextField field = new InputTextField(text, flag);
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
        PlainTextField field = new PlainTextField(text, flag);
        if (Platform.isUnix && !Platform.isMacOSX) {
            field.setFont(InstallerFonts.textFont);
        }
        return field;
    }

    /**
     * Only the fallback sets '*' as echo character; the mode-2 class receives just the flag.
     */
    public static EditableText b(boolean flag) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new InputPasswordField(flag);
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        PlainTextField field = new PlainTextField("", flag);
        field.setEchoChar('*');
        return field;
    }

    public static EditableText a(char echoChar) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    InputPasswordField field = new InputPasswordField();
                    field.setEchoChar(echoChar);
                    return field;
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        PlainTextField field = new PlainTextField("");
        field.setEchoChar(echoChar);
        return field;
    }

    public static TriStateCheckBoxControl i() {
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
    public static ToggleButtonControl a(Image image) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    ImageToggleButton button = new ImageToggleButton(image){
                        private Image lastImage;
                        private Dimension cachedSize;
                        {
                            this.lastImage = null;
                            this.cachedSize = null;
                        }

                        // The size is recomputed only when the icon's image is a different object
                        // than last time. Example: a 24x24 image with margin top 1 and left 3 gets
                        // inset 2 on every side, giving 28x28.
                        public Dimension getPreferredSize() {
                            Image image = null;
                            if (this.getIcon() instanceof ImageIcon) {
                                image = ((ImageIcon)this.getIcon()).getImage();
                            }
                            if (image != null && this.lastImage != image) {
                                this.lastImage = image;
                                int offset = 0;
                                Insets insets = this.getMargin();
                                int inset = Math.min(insets.top, insets.left);
                                inset = inset < 2 ? 2 : inset;
                                this.setMargin(new Insets(inset, inset, inset, inset));
                                int width = this.lastImage.getWidth(this) + inset * 2;
                                int height = this.lastImage.getHeight(this) + inset * 2;
                                this.cachedSize = new Dimension(width, height);
                            } else if (this.cachedSize == null) {
                                // Before any image has been seen, a 32x32 placeholder is returned
                                // and not cached.
                                return new Dimension(32, 32);
                            }
                            return this.cachedSize;
                        }

                        // Minimum and current size both follow the preferred size, so callers
                        // reading either always get the computed value.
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
                    button.setLayout(new BorderLayout());
                    button.setFocusPainted(false);
                    // Both alignments use 0, which is SwingConstants.CENTER.
                    button.setHorizontalAlignment(0);
                    button.setVerticalAlignment(0);
                    return button;
                }
                catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        ImageButton button = new ImageButton(image);
        button.setFocusTraversable(true);
        return button;
    }

    public static InstallPanel a(ZGInstallPanelProxy proxy) {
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
        return new ProxyPanel(proxy);
    }

    public static StepNavigator j() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StepNavigatorPanel();
                }
                catch (Throwable throwable) {}
            }
        }
        return new ButtonBar();
    }

    /**
     * Mode 2 has no fallback on failure, and frame must be a Frame instance or the cast throws.
     */
    public static HelpWindow createHelpWindow(InstallFrameView frame, boolean firstFlag, boolean secondFlag) {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                return new HelpDialog((Frame)frame, firstFlag, secondFlag);
            }
        }
        return new PlainHelpDialog((Frame)frame, firstFlag, secondFlag);
    }

    public static Component k() {
        switch (InstallerModeController.getUIMode()) {
            case 2: {
                try {
                    return new StyledLabel("");
                }
                catch (Throwable throwable) {
                    // empty catch block
                }
            }
        }
        return new PlainLabel("");
    }

}
