package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Edits a table cell holding a folder: the path as text, and a "..." button that picks the folder
 * with a chooser (folders only) and puts its path in the cell.
 */
public class FolderCellEditor extends TextCellEditor {

    /**
     * The panel, not the text field, is what the table shows while a cell is edited.
     */
    private final JPanel panel = new JPanel(new BorderLayout());

    public FolderCellEditor() {
        JButton browse = new JButton("...");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at the typed path; JFileChooser falls back to its default
                // folder when that path is not usable.
                JFileChooser chooser = new JFileChooser(field.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
                    field.setText(chooser.getSelectedFile().getAbsolutePath());
                    // Editing ends at once so the chosen path goes into the table.
                    stopCellEditing();
                }
            }
        });
        panel.add(field, BorderLayout.CENTER);
        panel.add(browse, BorderLayout.EAST);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // super loads the value into field; the panel around it is returned.
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        return panel;
    }
}
