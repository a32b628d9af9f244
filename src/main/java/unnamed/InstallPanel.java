package unnamed;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;

import java.awt.Component;
import java.awt.Insets;

/**
 * Panel that lays out components with detailed constraints and exposes the installer's panel
 * proxy.
 */
public interface InstallPanel extends CustomCodePanel {

	void addWithConstraints(Component comp, int encoding, int frill, int usableInstall, int usableuninstall, int width,
			Insets paddingaounts, int spacing1, double dbStep, double locale);
	
	void add(Component comp, Object object);
	
	/**
	 * Proxy giving this panel access to the installer framework's panel services.
	 */
	ZGInstallPanelProxy getPanelProxy();

	/**
	 * Builds the panel's components before it is first shown (the installer does this while it
	 * loads), so that showing it later is quick.
	 */
	void preload();
}
