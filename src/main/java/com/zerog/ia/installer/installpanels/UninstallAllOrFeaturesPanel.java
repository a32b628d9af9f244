/*
 * Builds the screen for choosing an uninstall mode: two image toggle buttons registered in one
 * button group, each wrapped in a titled panel with a title and description, with an instruction
 * label above them. The constructor must run createOptions before addListeners and
 * layoutComponents, because both use the buttons and option panels it creates. setupUI later
 * replaces the empty starting texts with labels from the action. Whenever either button changes
 * state, the listener copies whether the "all" button is selected into the action's uninstall-all
 * setting.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.actions.UninstallAllOrFeaturesAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.WindowUtil;
import unnamed.ComponentFactory;
import unnamed.LabelComponent;
import unnamed.GridBagPanel;
import unnamed.ToggleButtonControl;
import unnamed.RadioGroup;
import unnamed.TitledValuePanel;

public class UninstallAllOrFeaturesPanel extends ZGInstallPanelProxy {

    private LabelComponent instructionsLabel;
    private GridBagPanel choicePanel;
    private ToggleButtonControl allButton;
    private ToggleButtonControl someButton;
    private TitledValuePanel allOption;
    private TitledValuePanel someOption;
    public VariableManager variables;
    private String allTitle;
    private String allDescription;
    private String someTitle;
    private String someDescription;
    private String instructions;
    public ItemListener selectionListener;

    /**
     * Marked transient, so Java serialization skips this field.
     */
    private transient Installer installer;

    public UninstallAllOrFeaturesPanel(InstallPanelAction panelAction) {
        super(panelAction);
        this.variables = VariableManager.getInstance();
        this.allTitle = "";
        this.allDescription = "";
        this.someTitle = "";
        this.someDescription = "";
        this.instructions = "";

		installer = panelAction.getInstaller();

		createOptions();
		addListeners();
		layoutComponents();
	}


	// Creates the option buttons and their associated containers
    public void createOptions() {

        // Get the registry
        RadioGroup registry = ComponentFactory.createButtonGroup();

        // Falls back to getAction() when the constructor was given no action.
        if (super.panelAction == null) {
            super.panelAction = getAction();
        }

        // Create the buttons and set the image for each button
        try {
            // If this cast or an image load throws, the exception is printed and whichever buttons
            // were not yet created stay unassigned.
            UninstallAllOrFeaturesAction actionToDraw = (UninstallAllOrFeaturesAction) super.panelAction;

            String image1 = actionToDraw.getAllImageName();
            String image2 = actionToDraw.getSomeImageName();

            // Set the image for each button
            allButton = ComponentFactory.createImageButton(WindowUtil.loadScaledImage(image1, null, 32, 32));
            someButton = ComponentFactory.createImageButton(WindowUtil.loadScaledImage(image2, null, 32, 32));

        } catch (Exception e) {
            System.err.println(e);
            e.printStackTrace();
        }

        // Add the buttons to the registry
        registry.register(allButton);
        registry.register(someButton);

        // Create the containers
        allOption = new TitledValuePanel(allButton, allTitle, allDescription);
        // The option panels start with the empty strings set in the constructor; setupUI fills in
        // the real titles and descriptions.
        someOption = new TitledValuePanel(someButton, someTitle, someDescription);

        // Set the first button as the default choice
        allButton.setSelected(true);
    }


	// Applies the labels, descriptions and instructions from the action.
	public boolean setupUI(CustomCodePanelProxy help) {

		// The texts are read from the action on every setupUI call, so changes to the action's
		// labels show up the next time the panel is set up.
		UninstallAllOrFeaturesAction actionToDraw = (UninstallAllOrFeaturesAction)getAction();

		// Apply labels and descriptions
		allOption.setName(actionToDraw.getAllLabel());
		allOption.setValue(actionToDraw.getAllDescription());
		someOption.setName(actionToDraw.getSomeLabel());
		someOption.setValue(actionToDraw.getSomeDescription());

		// instructionsLabel is created in layoutComponents, which the constructor runs, so it
		// exists by the time setupUI is called.
		instructionsLabel.setText(actionToDraw.getInstructions());
		return true;
	}


    // Add the listeners
    private void addListeners() {

        // Create a listener for the selection buttons
        selectionListener = new ItemListener() {
            final   UninstallAllOrFeaturesPanel  panel;

            {
                panel = UninstallAllOrFeaturesPanel.this;
            }

            // One listener serves both buttons and fires on both selection and deselection, but it
            // always reads the "all" button's state. For example, choosing "some" deselects "all",
            // so the setting becomes false.
            public void itemStateChanged(ItemEvent evt) {
                ((UninstallAllOrFeaturesAction)panel.getAction()).setUninstallAll
                    (getAllButton(panel).isSelected());
            }
        };

        // Add the listeners
        allButton.addItemListener(selectionListener);
        someButton.addItemListener(selectionListener);
    }

    // The layout
    private void layoutComponents()
    {
      // The instruction label is indented 15 pixels from the left; the choice panel is indented 15
      // from the left and 30 (2 * 15) from the top.
      int topInset = 15; // inset amount for top components

      // Container the main options
      choicePanel = new GridBagPanel();
      // GridLayout ignores the BorderLayout.CENTER constraint, so the "all" option fills the top
      // cell and the "some" option the bottom cell, in the order they are added.
      choicePanel.setLayout(new GridLayout(2, 1));
      choicePanel.add(BorderLayout.CENTER, allOption);
      choicePanel.add(BorderLayout.CENTER, someOption);

      // Instruction Label
      instructionsLabel = ComponentFactory.createLabel(instructions);

      // Layout
      super.contentPanel.addWithConstraints((java.awt.Component) instructionsLabel, 0, 0, 1, 1, 1, new Insets(0, topInset, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
      // A weighty of 1.0 lets the choice panel take the extra vertical space below the
      // instructions.
      super.contentPanel.addWithConstraints(choicePanel, 0, 1, 1, 1, 1, new Insets(2*topInset, topInset, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);

    }


	// Whether the state of the entire panel is valid.
	public boolean isPanelValid() {
		// Always returns true, so confirmPanel never blocks leaving the panel.
		return true;
	}


	// Delegates to isPanelValid.
	public boolean confirmPanel() {
		return isPanelValid();
	}


	public String getTitleProxy() {
		return VariableManager.getInstance().substitute(((UninstallAllOrFeaturesAction)super.panelAction).getStepTitle());
	}

    public static ToggleButtonControl getAllButton(UninstallAllOrFeaturesPanel uninstallAllOrFeaturesPanel) {
        return uninstallAllOrFeaturesPanel.allButton;
    }

}
