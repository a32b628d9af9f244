package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

/**
 * A magic folder that only serves as a separator entry.
 */
public class SeparatorFolder extends MagicFolder {
  public SeparatorFolder(String id) {
    super();
    this.folderId = -1;
    this.variableName = "";
    // Uses the dashed format that StyledComboBox.isSeparator recognizes and SeparatorCellRenderer
    // strips.
    shortVisualName = "------ " + id + " " + "------";
    platforms = 0;
  }

  /**
   * a separator has no path to resolve
   */
  public void resolvePath() {
  }

  public void update(Object item) {
  }
}
