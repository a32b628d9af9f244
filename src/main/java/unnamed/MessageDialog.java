package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Message dialog whose text comes from a resource key; it shows a wait cursor and ignores the
 * window close button.
 */
public class MessageDialog extends JDialog implements MessageDisplay {

	// not modal on Mac OS with MRJ 3.0
	private static final boolean modal=!(Platform.isMacintosh && System.getProperty("mrj.version").startsWith("3.0"));

	public LabelComponent messageLabel=null;
	public ProgressIndicator buttonPanel=null;

    public String resourceKey=null;
    public int    buttonType=0;

	/**
	 * constructor
	 * @param frame the parent jframe for the dialog
	 * @param title the title for the dialog
	 * @param resourceKey the key to grab the message included in the dialog
	 * @param buttonType the type of buttons to include at the bottom of the dialog
	 */
	public MessageDialog(Frame frame, String title, String resourceKey, int buttonType) {
		this(frame, (Icon)null, title, resourceKey, buttonType);
	}

	/**
	 * constructor
	 * @param frame the parent jframe for the dialog
	 * @param image the icon to show on the left side of the dialog
	 * @param title the title for the dialog
	 * @param resourceKey the key to grab the message included in the dialog
	 * @param buttonType the type of buttons to include at the bottom of the dialog
	 */
	public MessageDialog(Frame frame, Image image, String title, String resourceKey, int buttonType) {
		// Builds an ImageIcon directly, so a null image is not treated as having no icon.
		this(frame, new ImageIcon(image), title, resourceKey, buttonType);
	}

	/**
	 * 
	 * @param frame the parent jframe for the dialog
	 * @param icon the icon to show on the left side of the dialog
	 * @param title the title for the dialog
	 * @param resourceKey the key to grab the message included in the dialog
	 * @param buttonType the type of buttons to include at the bottom of the dialog
	 */
	private MessageDialog(Frame frame, Icon icon, String title, String resourceKey, int buttonType) {
		// Fields must be set before initialize, which reads both.
		super(frame, title, modal);
		this.resourceKey=resourceKey;
        this.buttonType=buttonType;
		initialize();
		layoutComponents(icon);
	}

	private void initialize() {
		buttonPanel=ProgressBarFactory.createProgressBar(buttonType);
		messageLabel = ComponentFactory.createLabel( resourceKey );
		// Mac gets a bold 14-point font; elsewhere 12-point, bold only if the platform asks.
		messageLabel.setFont(new Font("Dialog",Platform.boldDialogFont || Platform.isMacintosh  ? Font.BOLD  : Font.PLAIN,Platform.isMacintosh ? 14 : 12)); // Increase gui size for Mac.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Close requests are ignored; the owner must dispose the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}


	private void layoutComponents(Icon icon){
		// Layout Variables
		int row=0;
		int space=10;
	
		GridBagPanel panel = new GridBagPanel();
		Insets insets=null;

		// Icon
		row=0;

			// With no icon, column 0 stays empty and the text still sits in column 1.
			if ( icon!=null) {
				panel.addComponent(new JLabel(icon), 0, row, 1,0, GridBagConstraints.NONE, new Insets(space,space,space,  0), GridBagConstraints.NORTHWEST, 0.0, 1.0);
			}
			panel.addComponent((Component) messageLabel,           1,row,0,1,GridBagConstraints.HORIZONTAL,new Insets(space,space,0,  space), GridBagConstraints.NORTHWEST,1.0,0.0);
            row++;
            panel.addComponent((Component) buttonPanel,           1,row,0,1,GridBagConstraints.HORIZONTAL,new Insets(space,space,space,  space), GridBagConstraints.NORTHWEST,1.0,0.0);


		getContentPane().add(panel);
		pack();
		// Mac dialogs are never resizable.
		if (!Platform.resizableDialogs || Platform.isMacintosh){
			setResizable(false);
		}
		repaint();
	}
	
	public void setMessage(String message){
		messageLabel.setText(message);
	}
	
	public void show(){	
		WindowUtil.place(this);
		super.show();
	}
	
}
