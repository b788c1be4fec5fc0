/*
 * Backs a read-only Swing table of catalogue foods, filled in one of three ways: recently logged
 * foods, all foods of one group, or a case-insensitive description search over one group or all
 * groups. Each fill replaces the row list and then notifies the table, and clearTable empties it.
 * Rows are Food objects taken from the catalogue map, and cells read their fields directly, with
 * energy converted to the selected user's unit. The constructor reads the selected user to title
 * the energy column, so a user must be selected before the model is built.
 */
package sk.quadedex.energydiary.table;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.Units;

public class FoodTM extends AbstractTableModel {

  public FoodTM() {
    ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
    String energyTitle = res.getString("COL_ENERGY").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
    // The eight columns follow the order of the COL_ constants; the array is static, so each new
    // model replaces it for every instance.
    columns = new ColumnData[] { new ColumnData(res.getString("COL_GROUP"), 150, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_DESCRIPTION"), 300, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_MANUFACTURER"), 100, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT, null)),
                                 new ColumnData(energyTitle,  100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_FAT"), 100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_SUGAR"), 100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_PROTEIN"), 100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_CHOLESTEROL"), 100, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null))
                               };
  }

  public void clearTable() {
    _foods = new LinkedList<Food>();
    fireTableDataChanged();
  }

  public void fillTable(int max) {
    TreeMap<String, List<Food>> allFoods = MainFrame.getAllFoods();
    List<String> recentFoods = MainFrame.getFoodLog().getRecentFoods(max);
    _foods = new LinkedList<Food>();
    for(String foodId : recentFoods) {
      for(String foodGroup : FoodGroup.getGroups().keySet()) {
        // Each recent ID is tried against the groups in key order and the first group holding it
        // wins; an ID found in no group is skipped, so the table can have fewer rows than IDs.
        Food food = Food.findFood(allFoods, foodGroup, foodId);
        if(food != null) {
          _foods.add(food);
          break;
        }
      }
    }
    fireTableDataChanged();
  }

  public void fillTable(FoodGroup foodGroup, String searchStr) {
    List<Food> foods;
    TreeMap<String, List<Food>> allFoods = MainFrame.getAllFoods();

    // A null or empty search string skips filtering and shows the chosen group's list directly.
    if((searchStr != null) && (searchStr.length() != 0)) {
      foods = null;
      TreeMap<String, FoodGroup> groups = null;
      // The ALL_FOODS marker widens the search to every group; any other group is wrapped in a
      // one-entry map so the same loop serves both cases.
      if(foodGroup == FoodGroup.ALL_FOODS) {
        groups = FoodGroup.getGroups();
      }
      else {
        groups = new TreeMap<String, FoodGroup>();
        groups.put(foodGroup.getId(), foodGroup);
      }
      _foods  = new LinkedList<Food>();
      for(String group : groups.keySet()) {
        foods = allFoods.get(group);
        for(Food food : foods) {
          // Both sides are lower-cased, so a description "Milk" matches a search of "mil"; matches
          // keep group key order and then catalogue order within each group.
          if(food.getDescription().toLowerCase().indexOf(searchStr.toLowerCase()) != -1)
            _foods.add(food);
        }
      }
    }
    else {
      // Here the model holds the catalogue's own list rather than a copy, so getRows returns that
      // same list.
      _foods = allFoods.get(foodGroup.getId());
    }
    fireTableDataChanged();
  }

  public int indexOf(String foodId) {
    // Linear scan by food ID; returns the first matching row, or -1 when the food is not shown.
    for(int i = 0; i < _foods.size(); i++) {
      if(_foods.get(i).getId().equals(foodId))
        return i;
    }
    return -1;
  }

  public Class getColumnClass(int col) {
    switch(col) {
      case(COL_ENERGY) :
      case(COL_FAT) :
      case(COL_SUGAR) :
      case(COL_PROTEIN) :
      case(COL_CHOLESTEROL) : return Double.class;
      default : return String.class;
    }
  }

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int column) {
    if (columns[column].title != null)
      return columns[column].title;
    else
      return "";
  }

  public Food getObject(int row) {
    if ((row == -1) || (_foods.size() <= 0) || (_foods.size() <= row))
      return null;
    return _foods.get(row);
  }

  public int getRowCount() {
    return _foods.size();
  }

  public List<Food> getRows() {
    return _foods;
  }

  public Object getValueAt(int row, int col) {
    if ((row == -1) || (_foods.size() <= row))
      return null;
    Food food =  _foods.get(row);
    String value = "";
    switch (col) {
      // Maps the food's group ID to that group's description for display.
      case COL_GROUP : return FoodGroup.getGroups().get(food.getGroup()).getDescription();
      case COL_DESCRIPTION : return food.getDescription();
      case COL_MANUFACTURER : return food.getManufacturer();
      // Energy is converted to the selected user's unit; the other nutrients are shown as stored.
      case COL_ENERGY : return Units.getEnergyValue(MainFrame.getSelectedUser(), food.getEnergy());
      case COL_FAT : return food.getFat();
      case COL_SUGAR : return food.getSugar();
      case COL_PROTEIN : return food.getProtein();
      case COL_CHOLESTEROL : return  food.getCholesterol();
    }
    // Any column outside the switch shows an empty string.
    return value;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void setValueAt(Object value, int row, int col) {
  }

  //**************************************************************************
	//** Private
	//**************************************************************************
  private List<Food> _foods = new LinkedList<Food>();

  //**************************************************************************
  //** Public constants
  //**************************************************************************
  public static ColumnData[] columns;

  public static final int COL_GROUP = 0;
  public static final int COL_DESCRIPTION = 1;
  public static final int COL_MANUFACTURER = 2;
  public static final int COL_ENERGY = 3;
  public static final int COL_FAT = 4;
  public static final int COL_SUGAR = 5;
  public static final int COL_PROTEIN = 6;
  public static final int COL_CHOLESTEROL = 7;
}
