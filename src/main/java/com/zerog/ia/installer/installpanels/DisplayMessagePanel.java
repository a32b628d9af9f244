/*
 * Shows the DisplayMessage action's text in a MultiLineLabel with the action's justification and
 * alignment, filling the content panel. getExtraComponent lets a subclass place one component
 * below the message; here it adds none. setupUI prepares the panel if needed, reloads the message
 * and sets the exit button from the action.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.actions.DisplayMessage;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import unnamed.MultiLineLabel;

public class DisplayMessagePanel extends ZGInstallPanelProxy
{

	public MultiLineLabel messageArea;

	private boolean initialized = false;

	public DisplayMessagePanel(InstallPanelAction ipa)
	{
		super(ipa);
	}

	public void initializePanel()
	{
		int justification    = ((DisplayMessage)panelAction).getJustification();
		int alignment        = ((DisplayMessage)panelAction).getAlignment();
		String message = ((DisplayMessage)panelAction).getMessage();
		// A null or empty message becomes "+" only when the label is built; updateMessage later
		// sets the action's raw text.
		if (message==null || message.equals(""))
		{
			message="+";
		}
		messageArea = new MultiLineLabel(message, justification, alignment);
		Component extraComponent = getExtraComponent();

		// With no extra component, the message takes all the space. Otherwise the message sits
		// top-left with no vertical weight, and the extra component in row 2 takes the remaining
		// height below a 1-pixel gap.
		if (extraComponent==null)
		{
			contentPanel.addWithConstraints(messageArea, 0, 0, 0, 0, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.CENTER, 1, 1);
		}
		else
		{
			contentPanel.addWithConstraints(messageArea, 0, 0, 0, 1, GridBagConstraints.BOTH, new Insets(0,0,0,0), GridBagConstraints.NORTHWEST, 1, 0);
            contentPanel.addWithConstraints(extraComponent, 0, 2, 0, 0, GridBagConstraints.BOTH, new Insets(1,0,0,0), GridBagConstraints.CENTER, 1, 1);
		}

		prepared = true;
	}

	/**
	 * Subclasses override this hook; returning null keeps the single-label layout.
	 */
	public Component getExtraComponent()
	{
		return null;
	}

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
	{
		if (!prepared)
		{
			System.err.println("Preparing Panel from inside setupUI: DisplayMessagePanel");
			initializePanel();
		}


		updateMessage();

    AAMgr.getInstance().setExitButtonEnabled(((DisplayMessage)panelAction).exitButtonEnabled);

		return true;
	}

	private void updateMessage()
	{
		messageArea.setText(((DisplayMessage)panelAction).getMessage());
	}

	public String getTitleProxy()
	{
		return ((DisplayMessage)panelAction).getTitle();
	}

	/**
	 * Refreshes the displayed message.
	 */
	public void refresh()
	{
		updateMessage();
	}

}
