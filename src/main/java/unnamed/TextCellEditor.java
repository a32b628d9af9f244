/*
 * Loads one shared text field with the cell's value each time the table starts an edit; on Enter
 * the editor stops editing, and the value handed back is whatever the field then holds.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a table cell as one line of text; Enter ends the edit.
 */
public class TextCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * The same field serves every cell and row, so each edit overwrites the previous text.
     */
    public final JTextField field = new JTextField();

    public TextCellEditor() {
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public Object getCellEditorValue() {
        return field.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null cell shows as an empty field, so an untouched edit returns "" rather than null.
        field.setText(value == null ? "" : value.toString());
        return field;
    }
}
