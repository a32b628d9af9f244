/*
 * Hands each CustomCodePanel call on to a ZGInstallPanelProxy, shown as a GridBagPanel in the
 * message font. okToContinue is answered by the proxy's isPanelValid, and okToGoPrevious by
 * confirmPanel. preload lets the proxy build the panel ahead of time.
 */
package unnamed;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Font;
import java.util.Random;

/**
 * Panel that hands each CustomCodePanel call on to its ZGInstallPanelProxy.
 */
public class ProxyPanel extends GridBagPanel implements InstallPanel {

	private static final Font panelFont = InstallerFonts.messageFont;
	public ZGInstallPanelProxy proxy;
	/**
	 * One generator is shared by all panels to make their default names.
	 */
	public static final Random random = new Random();

	public ProxyPanel(ZGInstallPanelProxy proxy) {
		this.proxy=proxy;
		setFont(panelFont);
	}

	public ZGInstallPanelProxy getPanelProxy() {
		return proxy;
	}

	public String getName() {
		String name=super.getName();

		// A name is only made when none is set. It is stored through setName, so later calls
		// return the same "ZGPanel" name.
		if (name==null) {
			name="ZGPanel"+random.nextInt();

			// The first call for each unnamed panel pauses 50 ms. An interruption ends the pause
			// early and is ignored.
			try {Thread.sleep(50);}
			catch (Exception e) {}
			super.setName(name);
		}

		return name;
	}

	// CustomCodePanel methods

	public boolean setupUI(CustomCodePanelProxy proxy) {
		// The parameter hides the field: this.proxy is the wrapped ZGInstallPanelProxy, and the
		// CustomCodePanelProxy passed in is handed on to it.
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
