/*
 * Checks that Convertor writes a number with a dot and two decimals and reads it back equal, and
 * that TableSorter maps table rows and model rows both ways across sorts and after a model row is
 * removed.
 */
package sk.quadedex.common;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import sk.quadedex.common.table.TableSorter;
import sk.quadedex.common.utils.Convertor;

class CommonTest {

    @Test
    void numbersAreReadBackAsWritten() throws Exception {
        // No grouping separator is written, and the half is padded to two decimals.
        assertEquals("1234.50", Convertor.formatDoubleToString(1234.5));
        assertEquals(1234.5, Convertor.stringToDouble(Convertor.formatDoubleToString(1234.5)));
        assertThrows(java.text.ParseException.class, () -> Convertor.stringToDouble("abc"));
    }

    @Test
    void sortedRowsMapBackToTheirModelRows() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"b", 2.0}, {"c", 10.0}, {"a", 1.0}}, new Object[] {"t", "n"});
        TableSorter sorter = new TableSorter(model);
        // Before any sort the mapping is the identity, so table row 1 shows model row 1.
        assertEquals(1, sorter.getRowInModel(1));
        sorter.sortByColumn(0, true);
        // Ascending by text gives a (model 2), b (model 0), c (model 1).
        assertEquals("a", sorter.getValueAt(0, 0));
        assertEquals(2, sorter.getRowInModel(0));
        assertEquals(0, sorter.getRowInTable(2));
        // Descending by the Double column compares numbers, not texts, so 10.0 (model 1) comes
        // first even though "10.0" sorts before "2.0" as text.
        sorter.sortByColumn(1, false);
        assertEquals(1, sorter.getRowInModel(0));
        // A table row past the end maps to -1 rather than throwing.
        assertEquals(-1, sorter.getRowInModel(3));
        // The removal reaches the sorter through tableChanged, which rebuilds and re-sorts. The
        // remaining values 2.0 (model 0) and 1.0 (model 1) stay descending, so table row 0 is
        // model row 0.
        model.removeRow(1);
        assertEquals(2, sorter.getRowCount());
        assertEquals(0, sorter.getRowInModel(0));
    }
}
