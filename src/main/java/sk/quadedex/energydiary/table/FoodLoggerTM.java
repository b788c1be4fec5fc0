/*
 * Supplies a read-only Swing table of logged food records, deriving each row's weight and nutrient
 * values from the matching food in the global food catalogue. fillTable stores the given list and
 * makes sure every referenced food has its unit weights loaded from disk before the table is told
 * to redraw. getValueAt looks the food up again for each cell and loads its weights there too if
 * they are still missing. The column layout sits in a static array that each new model replaces,
 * and changedUnits rewrites the energy column title to the selected user's energy unit.
 */
package sk.quadedex.energydiary.table;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodWeight;
import sk.quadedex.energydiary.dataobject.Units;

public class FoodLoggerTM extends AbstractTableModel {

  public FoodLoggerTM() {
    ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
    // The twelve entries must stay in the order of the COL_ constants, because titles, classes and
    // cell values are all reached by those indexes; the energy title starts out with kJ until
    // changedUnits replaces it.
    columns = new ColumnData[] { new ColumnData(res.getString("COL_STATUS"), 50, SwingConstants.CENTER, null, TableUtils.createDefaultRenderer(IconData.class, false, SwingConstants.CENTER, null)),
                                 new ColumnData(res.getString("COL_FOOD"), 200, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_AMOUNT"), 80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_UNIT"), 100, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_WEIGHT"),  80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_ENERGY").replaceAll("%EU%", "kJ"),  80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_FAT"), 80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_SUGAR"), 80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_PROTEIN"), 80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_CHOLESTEROL"), 80, SwingConstants.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT, null)),
                                 new ColumnData(res.getString("COL_MEAL"), 150, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT, null)),
                                 new ColumnData(res.getString("COL_DESCRIPTION"), 150, SwingConstants.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT, null))
                               };
  }

  public void fillTable(List<FoodLogRecordTO> foods) throws IOException{
    // The model keeps the caller's list itself rather than a copy, so later changes to that list
    // show up here and getRows hands the same list back.
    _foods = foods;
    Food food;
    //zisti ci uz nebolo nacitane
    for(FoodLogRecordTO record : _foods) {
      food = Food.findFood(MainFrame.getAllFoods(), record.getGroupId(), record.getFoodId());
      // Weights are read at most once per food thanks to this flag, and a food missing from the
      // catalogue is skipped; an IOException from any food ends the loop before the table is
      // notified.
      if(food != null && !food.wereWeightsReaded()) {
        //nahra gramaze potravin z disku
        FoodWeight.readFromFile(food);
      }
    }
    fireTableDataChanged();
  }

  public boolean isChanged() {
     boolean isChanged = false;
    //zisti ci bola vykonana zmena v tabulke
    for(FoodLogRecordTO record : _foods) {
      // A record counts as changed as soon as its status is anything other than the current state;
      // the first such record ends the scan, and an empty list gives false.
      if(!record._dbStatus.hasCurrentState()) {
        isChanged = true;
        break;
      }
    }
    return isChanged;
  }

  public void changedUnits() {
    ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
    // Substitutes the %EU% placeholder in the localized title with the selected user's energy
    // unit, so the header matches the converted values getValueAt returns.
    columns[COL_ENERGY].title = res.getString("COL_ENERGY").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
    fireTableDataChanged();
  }

  /**
   * Numeric columns report Double so the table renders and compares them as numbers; the status
   * column carries an icon.
   */
  public Class getColumnClass(int col) {
    switch(col) {
      case(COL_AMOUNT) :
      case(COL_WEIGHT) :
      case(COL_ENERGY) :
      case(COL_FAT) :
      case(COL_SUGAR) :
      case(COL_PROTEIN) :
      case(COL_CHOLESTEROL) : return Double.class;
      case(COL_STATUS) : return IconData.class;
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

  public FoodLogRecordTO getObject(int row) {
    // Returns null for -1, which means no selection, or for an index past the end, instead of
    // throwing.
    if ((row == -1) || (_foods.size() <= 0) || (_foods.size() <= row))
      return null;
    return _foods.get(row);
  }

  public int getRowCount() {
    return _foods.size();
  }

  public List<FoodLogRecordTO> getRows() {
    return _foods;
  }

  public Object getValueAt(int row, int col) {
    if ((row == -1) || (_foods.size() <= row))
      return null;
    FoodLogRecordTO record =  _foods.get(row);
    // The food is found by group and food ID on every cell request, so values always follow the
    // current catalogue entry.
    Food food = Food.findFood(MainFrame.getAllFoods(), record.getGroupId(), record.getFoodId()) ;
    Double weight = null;
    if(food != null && !food.wereWeightsReaded()) {
      // A read failure is caught here, and the cell is still produced from whatever weights the
      // food holds.
      try {
        FoodWeight.readFromFile(food);
      }
      catch(IOException exc) {
        //TODO spravy pri chybe
      }
    }
    if((record.getUnit() != null) && (food != null) && (food.getWeights() != null) && (food.getWeights().size() > 0)) {
      // The record's unit is a position in the food's weight list, and that entry's weight times
      // the logged amount gives the total: a unit weight of 150 with amount 2 yields 300.
      weight = food.getWeights().get(record.getUnit()).getWeight()*record.getAmount();
    }
    switch (col) {
      case COL_STATUS : return record.getStatus();
      case COL_FOOD : return (food == null) ? null : food.getDescription();
      case COL_AMOUNT : return record.getAmount();
      case COL_UNIT : {
        // Same guard as the weight calculation, so the unit and weight columns are empty together.
        if((record.getUnit() != null) && (food != null) && (food.getWeights() != null) && (food.getWeights().size() > 0)) {
          return food.getWeights().get(record.getUnit()).getUnit();
        }
        return null;
      }
      case COL_WEIGHT : return weight;
      case COL_ENERGY : {
                          if((weight != null) && (food.getEnergy() != null))
                            return Units.getEnergyValue(MainFrame.getSelectedUser(), food.getEnergy()*weight/100);
                          return null;
                        }
      case COL_FAT : {
                       if((weight != null) && (food.getFat() != null))
                         return food.getFat()*weight/100;
                       return null;
                     }
      case COL_SUGAR : {
                         if((weight != null) && (food.getSugar() != null))
                           return food.getSugar()*weight/100;
                         return null;
                       }
      case COL_PROTEIN :  {
                            if((weight != null) && (food.getProtein() != null))
                              return food.getProtein()*weight/100;
                            return null;
                          }
      case COL_CHOLESTEROL :{
                             if((weight != null) && (food.getCholesterol() != null))
                               return food.getCholesterol()*weight/100;
                             return null;
                            }
      // Shows the meal's toString text.
      case COL_MEAL : return record.getMeal().toString();
      case COL_DESCRIPTION : return record.getDescription();
      default:
        return "";
    }
  }

  public boolean isCellEditable(int row, int col) {
    // Every cell is read-only, so table editing never reaches the empty setValueAt.
    return false;
  }

  public void setValueAt(Object value, int row, int col) {
  }

  //**************************************************************************
	//** Private
	//**************************************************************************
  private List<FoodLogRecordTO> _foods = new LinkedList<FoodLogRecordTO>();
  //**************************************************************************
	//** Public constants
	//**************************************************************************
  public static ColumnData[] columns;
  /**
   * Column indexes shared by the columns array and the switch statements in this model; they must
   * match the array order built in the constructor.
   */
  public static final int COL_STATUS = 0;
  public static final int COL_FOOD = 1;
  public static final int COL_AMOUNT = 2;
  public static final int COL_UNIT = 3;
  public static final int COL_WEIGHT = 4;
  public static final int COL_ENERGY = 5;
  public static final int COL_FAT = 6;
  public static final int COL_SUGAR = 7;
  public static final int COL_PROTEIN = 8;
  public static final int COL_CHOLESTEROL = 9;
  public static final int COL_MEAL = 10;
  public static final int COL_DESCRIPTION = 11;
}
