/*
 * Cell editor on a formatted text field; the edited value is handed on as the field's text.
 */
package sk.quadedex.common.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;

public class FormattedCellEditor extends DefaultCellEditor {

    public FormattedCellEditor(JFormattedTextField field) {
        super(field);
        setClickCountToStart(1);
    }
}
