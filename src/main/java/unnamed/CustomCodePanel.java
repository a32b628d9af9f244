/*
 * Contract for a panel the installer hosts: setupUI receives a CustomCodePanelProxy and reports
 * success, panelIsDisplayed is a display callback, two boolean checks gate moving forward and
 * back, and the rest mirror AWT container calls for titling, layout, styling and repainting.
 */
package unnamed;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;

public interface CustomCodePanel
{

     boolean setupUI(CustomCodePanelProxy customcodepanelproxy);

     void panelIsDisplayed();

     boolean okToContinue();

     boolean okToGoPrevious();

     String getTitle();

     String getName();

     void invalidate();

     void validate();

     void setFont(Font font);

     Font getFont();

     void setBackground(Color color);

     void remove(Component component);

     void removeAll();

     void setLayout(LayoutManager layoutmanager);

     LayoutManager getLayout();

     void doLayout();

     boolean isVisible();

     void repaint();
}
