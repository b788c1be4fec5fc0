/*
 * Description of one table column: its title, width, alignment, editor and renderer.
 */
package sk.quadedex.common.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Plain holder of one column's settings; every field is public and mutable, so callers read and
 * change them directly.
 */
public class ColumnData {

    public String title;
    public int width;
    public int alignment;
    public TableCellEditor editor;
    public TableCellRenderer renderer;

    /**
     * Stores the arguments as given; a null editor or renderer is kept as null, not checked here.
     */
    public ColumnData(String title, int width, int alignment, TableCellEditor editor, TableCellRenderer renderer) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
        this.editor = editor;
        this.renderer = renderer;
    }
}
