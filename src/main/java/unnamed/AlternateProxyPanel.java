package unnamed;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Font;
import java.util.Random;

/**
 * Same behaviour as ProxyPanel; the view UiFactory builds in UI mode 2.
 */
public class AlternateProxyPanel extends GridBagPanel implements InstallPanel {

	private static final Font panelFont = InstallerFonts.messageFont;
	public ZGInstallPanelProxy proxy;
	public static final Random random = new Random();

	public AlternateProxyPanel(ZGInstallPanelProxy proxy) {
		this.proxy=proxy;
		setFont(panelFont);
	}

	public ZGInstallPanelProxy getPanelProxy() {
		return proxy;
	}

	/**
	 * Assigns a random "ZGPanel" name on first request and keeps it for every later call.
	 */
	public String getName() {
		String name=super.getName();

		if (name==null) {
			name="ZGPanel"+random.nextInt();

			// Waits 50 ms before storing the name; any exception here is swallowed.
			try {Thread.sleep(50);}
			catch (Exception e) {}
			super.setName(name);
		}

		return name;
	}

	// CustomCodePanel methods
	
	public boolean setupUI(CustomCodePanelProxy proxy) {
		return this.proxy.setupUI(proxy);
	}
	
	public void panelIsDisplayed() {
		this.proxy.panelIsDisplayed();
	}

	public boolean okToContinue() {
		return this.proxy.isPanelValid();
	}

	public boolean okToGoPrevious() {
		return this.proxy.confirmPanel();
	}

	public String getTitle() {
		return this.proxy.getTitleProxy();
	}

	/**
	 * Builds the panel's components ahead of its first showing, unless they are built already.
	 */
	public void preload() {
		if (!this.proxy.prepared) {
			this.proxy.initializePanel();
		}
	}
}
