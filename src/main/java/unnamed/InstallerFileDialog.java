/*
 * A file dialog that opens in the directory remembered by Platform. When a file has been chosen,
 * show() saves the chosen directory back there, so later dialogs start where the last one ended.
 * getSelectedPath joins the directory and file name, or returns null if either is missing.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;

public class InstallerFileDialog extends FileDialog {

	public InstallerFileDialog(Frame parent, String title, int loadOrSave) {
		super(parent, title, loadOrSave);

		// Start in the last used directory.
		setDirectory(Platform.getLastDirectory());

	}

	public void show() {
		fixMicrosoftPosition();
		super.show();
		// A null file means the dialog was cancelled, so the remembered directory stays unchanged.
		if (getFile() != null) {
			if (Platform.isMacintosh) {
				// On Macintosh the names are percent-decoded before they are stored or returned.
				setFile(PercentDecodingFile.decodePercent(getFile()));
				setDirectory(PercentDecodingFile.decodePercent(getDirectory()));
			}
			Platform.setLastDirectory(getDirectory());
		}
	}



	public String getSelectedPath() {
		if (getDirectory() == null || getFile() == null)
			return null;
		return new PlatformFile(getDirectory(), getFile()).getAbsolutePath();
	}



	public void fixMicrosoftPosition() {

		// On Microsoft VMs, offset the dialog from the parent frame.

		String vendor = System.getProperty("java.vendor");

		if (vendor.toLowerCase().startsWith("microsoft")) {
			Point location = ((Frame)getParent()).getLocation();
			setLocation(location.x + 3, location.y + 25);
		}
	}
}
