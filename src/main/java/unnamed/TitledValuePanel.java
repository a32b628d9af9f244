/*
 * Lays out an owner component beside a title label and a multi-line value, and repaints the owner
 * whenever the panel is shown or hidden. setName and setValue change the two texts after
 * construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class TitledValuePanel extends GridBagPanel
{

    public UiComponent owner;
    public LabelComponent titleLabel;
    public MultiLineLabel textField;

    public TitledValuePanel(UiComponent owner, String name, String value)
    {
		super();
        this.owner = owner;
        // The label comes from ComponentFactory, while the value is always a MultiLineLabel.
        this.titleLabel = ComponentFactory.createLabel(name);
        this.textField = new MultiLineLabel(value);

        this.titleLabel.setFont(InstallerFonts.menuFont);
        this.textField.setFont(InstallerFonts.defaultSansFont);

        layoutComponents();
    }

    private void layoutComponents()
    {
        // owner, titleLabel and textField are all cast to or used as Components, so owner must be
        // a Component.
        addWithConstraints((Component)owner, 0, 0, 1, 0, 0, new Insets(5,0,0,0),
               GridBagConstraints.NORTHWEST, 0.0, 1.0);
        addWithConstraints((Component)titleLabel, 1,0, 1,1, 1, new Insets(0,10,0,0),
               GridBagConstraints.NORTHWEST, 1.0, 0.0);
        addWithConstraints(textField, 1,1, 0,0, 1, new Insets(0,10,7,0),
               GridBagConstraints.NORTHWEST, 1.0, 1.0);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // The owner is repainted after the visibility change so that it draws the panel's new
        // state.
        this.owner.repaint();
    }

	public void show()
	{
		super.show();
		this.owner.repaint();
	}

    public void setName(String name)
    {
        // This replaces only the title text. The component's own name is never set here, so
        // getName does not return it.
        this.titleLabel.setText(name);
    }

    public void setValue(String value)
    {
        this.textField.setText(value);
    }

}
