/*
 * A table model that shows the rows of another model sorted. A click on a table's header sorts by
 * that column, a second click on it reverses the order. Rows are mapped between the table's view
 * and the model with getRowInModel and getRowInTable.
 */
package sk.quadedex.common.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel implements TableModelListener {

    private final TableModel _model;
    private Integer[] _indexes = new Integer[0];
    private int _sortColumn = -1;
    private boolean _ascending = true;

    public TableSorter(TableModel model) {
        _model = model;
        _model.addTableModelListener(this);
        reallocateIndexes();
    }

    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        fireTableChanged(new TableModelEvent(this));
    }

    private void reallocateIndexes() {
        _indexes = new Integer[_model.getRowCount()];
        for (int i = 0; i < _indexes.length; i++)
            _indexes[i] = i;
        if (_sortColumn >= 0)
            Arrays.sort(_indexes, comparator());
    }

    private Comparator<Integer> comparator() {
        final int column = _sortColumn;
        Comparator<Integer> cmp = (a, b) -> compare(_model.getValueAt(a, column), _model.getValueAt(b, column));
        return _ascending ? cmp : cmp.reversed();
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass().equals(b.getClass()))
            return ((Comparable<Object>) a).compareTo(b);
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** Sorts by the given model column in the given order. */
    public void sortByColumn(int column, boolean ascending) {
        _sortColumn = column;
        _ascending = ascending;
        reallocateIndexes();
        fireTableDataChanged();
    }

    /** Sorts again by the column and order of the last sort, after the values changed. */
    public void sortByColumn() {
        reallocateIndexes();
        fireTableDataChanged();
    }

    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.setColumnSelectionAllowed(false);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (viewColumn == -1)
                    return;
                int column = table.convertColumnIndexToModel(viewColumn);
                sortByColumn(column, column == _sortColumn ? !_ascending : true);
            }
        });
    }

    /** The model row shown at the table's row, or -1 for no row. */
    public int getRowInModel(int tableRow) {
        if (tableRow < 0 || tableRow >= _indexes.length)
            return -1;
        return _indexes[tableRow];
    }

    /** The table row that shows the model's row, or -1 when none does. */
    public int getRowInTable(int modelRow) {
        for (int i = 0; i < _indexes.length; i++)
            if (_indexes[i] == modelRow)
                return i;
        return -1;
    }

    public int getRowCount() { return _indexes.length; }

    public int getColumnCount() { return _model.getColumnCount(); }

    public String getColumnName(int column) { return _model.getColumnName(column); }

    public Class<?> getColumnClass(int column) { return _model.getColumnClass(column); }

    public Object getValueAt(int row, int column) { return _model.getValueAt(_indexes[row], column); }

    public boolean isCellEditable(int row, int column) { return _model.isCellEditable(_indexes[row], column); }

    public void setValueAt(Object value, int row, int column) { _model.setValueAt(value, _indexes[row], column); }
}
