package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;

/* Modal dialog showing a message and a progress bar while background
 * work runs.
 */
public class ProgressDialog extends Dialog implements MessageDisplay {
	/** What appears to show the passage of time. */
	public ProgressIndicator actionButton = null;
	/** What we can say to tell the user what is up. */
	public LabelComponent messageLabel = null;
	/** The initial message. */
	public String text = null;
	/** The progress style given to the constructor. */
	public int style = 0;

	/**
	 * Constructor.
	 */
	public ProgressDialog(Frame parent, Image image, String title, String initialMessage, int progressStyle) {

		super(parent, title);

		this.setModal(true);

		// text must be set before initComponents, which builds the message entry from it.
		text = initialMessage;
		style = progressStyle;

		initComponents();
		layoutContents(image);
	}



	private void initComponents() throws java.lang.NoClassDefFoundError {

		actionButton = ProgressBarFactory.createProgressBar(style);
		messageLabel = ComponentFactory.createLabel(text);

		// Bold on Windows and macOS and plain elsewhere; 14 points on macOS and 12 otherwise.
		messageLabel.setFont(new Font  ("Dialog", (Platform.isWindows || Platform.isMacOSX ?  Font.BOLD : Font.PLAIN),  (Platform.isMacOSX ?  14 : 12)));

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}



	private void layoutContents(Image image) {

		final int PAD = 10;
		GridBagPanel bag = new GridBagPanel();
		Component comp = null;
		int gridy = 0;

		if (image != null) {
			// Show the image to the left of the message.
			comp = new ImageCanvas();
			((ImageCanvas)comp).setImage(image);
			// The image uses gridx 0, and the message and bar use gridx 1 whether or not an image
			// is shown.
			bag.addWithConstraints(comp, 0, gridy, 1, 0, 0, new Insets(PAD, PAD, PAD, 0), GridBagConstraints.NORTHWEST, 0, 1.0);
		}

		bag.addWithConstraints((Component) messageLabel,	1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(PAD, 8, 0, PAD), GridBagConstraints.NORTHWEST, 1.0, 0);
		// The bar goes on the row below the message.
		gridy++;
		bag.addWithConstraints((Component) actionButton,	1, gridy, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(PAD, PAD, PAD, PAD), GridBagConstraints.NORTHWEST, 1.0, 0);

		add(bag);

		pack();  //do this just before we worry about centering in location

		// The size is fixed everywhere except on Unix other than macOS.
		if (!Platform.isUnix || Platform.isMacOSX)
			setResizable(false);

		this.repaint();
	}



	public void setMessage(String message) {
		messageLabel.setText(message);
	}


	public void show() {
		// Centers on every show, after pack has sized the dialog. Being modal, super.show()
		// returns only once the dialog is hidden.
		WindowUtil.centerWindow(this);
		super.show();
	}
}
