/*
 * Helpers that set up table cells.
 */
package sk.quadedex.common.table;

import java.awt.Component;
import java.text.Format;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.utils.Convertor;

public class TableUtils {

    /**
     * A renderer for cells of the given class with the given alignment: icons with their text,
     * numbers through the format (two decimals when none is given), booleans as a check box. With
     * toolTip set the cell's text is also its tool tip, for texts wider than the column.
     */
    public static TableCellRenderer createDefaultRenderer(final Class cls, final boolean toolTip, int alignment, final Format format) {
        if (Boolean.class.equals(cls)) {
            final JCheckBox box = new JCheckBox();
            box.setHorizontalAlignment(alignment);
            return new TableCellRenderer() {
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    box.setSelected(Boolean.TRUE.equals(value));
                    box.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    return box;
                }
            };
        }
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                setIcon(null);
                if (value instanceof IconData) {
                    setIcon(((IconData) value).getIcon());
                    setText(((IconData) value).getText());
                }
                else if (value != null && format != null)
                    setText(format.format(value));
                else if (value instanceof Double)
                    setText(Convertor.formatDoubleToString((Double) value));
                else
                    setText(value == null ? "" : value.toString());
                setToolTipText(toolTip && getText().length() > 0 ? getText() : null);
            }
        };
        renderer.setHorizontalAlignment(alignment);
        return renderer;
    }
}
