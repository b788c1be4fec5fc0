/*
 * Lists the unit weights of one selected food in a read-only Swing table, one weight entry per row
 * with its sequence, amount, unit name and weight. fillTable loads the food's weights from disk if
 * they have not been read yet, then shows the food's own weight list, while clearTable drops the
 * food and shows no rows. getFood returns the food last filled, or null after clearing or before
 * any fill.
 */
package sk.quadedex.energydiary.table;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodWeight;

public class FoodWeightTM extends AbstractTableModel {

  public FoodWeightTM() {
    ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
    // Column order must match the COL_ constants; the static array is replaced by each new model.
    columns = new ColumnData[] { new ColumnData(res.getString("COL_SEQUENCE"), 60, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Integer.class, true, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_AMOUNT"), 100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_UNIT"), 200, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_WEIGHT"),  150, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null))
                               };
  }

  public void fillTable(Food food) throws IOException {
    // The food is stored before loading, so if reading throws, getFood already returns the new
    // food while the rows still show the previous list.
    _food = food;
    //nahra gramaze potravin z disku
    if (!food.wereWeightsReaded())
      FoodWeight.readFromFile(food);
    // The model keeps the list the food holds, not a copy, so getRows and getObject return the
    // food's own entries.
    _weights = food.getWeights();
    fireTableDataChanged();
  }

  public void clearTable() {
    _food = null;
    _weights = new LinkedList<FoodWeight>();
    fireTableDataChanged();
  }

  public Class getColumnClass(int col) {
    switch(col) {
      case(COL_AMOUNT) :
      case(COL_WEIGHT) : return Double.class;
      case(COL_SEQUENCE) : return Integer.class;
      default : return String.class;
    }
  }

  public int getColumnCount() {
    return columns.length;
  }


  public Food getFood() {
    return _food;
  }

  public String getColumnName(int column) {
    if (columns[column].title != null)
      return columns[column].title;
    else
      return "";
  }

  public FoodWeight getObject(int row) {
    // Returns null for -1, which means no selection, or for an index past the end.
    if ((row == -1) || (_weights.size() <= 0) || (_weights.size() <= row))
      return null;
    return _weights.get(row);
  }

  public int getRowCount() {
    return _weights.size();
  }

  public List<FoodWeight> getRows() {
    return _weights;
  }

  public Object getValueAt(int row, int col) {
    if ((row == -1) || (_weights.size() <= row))
      return null;
    FoodWeight data =  _weights.get(row);
    switch (col) {
      case COL_SEQUENCE : return data.getSequence();
      case COL_AMOUNT : return data.getAmount();
      case COL_UNIT : return data.getUnit();
      case COL_WEIGHT : return data.getWeight();
    }
    // Columns outside the four known indexes show an empty string.
    return "";
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void setValueAt(Object value, int row, int col) {
  }

  //**************************************************************************
	//** Private
	//**************************************************************************
  private Food _food = null;
  private List<FoodWeight> _weights = new LinkedList<FoodWeight>();
  //**************************************************************************
  //** Public constants
  //**************************************************************************
  public static ColumnData[] columns;
  public static final int COL_SEQUENCE = 0;
  public static final int COL_AMOUNT = 1;
  public static final int COL_UNIT = 2;
  public static final int COL_WEIGHT = 3;
}
