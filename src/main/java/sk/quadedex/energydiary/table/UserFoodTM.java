/*
 * Swing table model that lists the user's own foods with their energy and nutrient values.
 * fillTable takes the list of foods, and getValueAt and getObject treat its elements as
 * UserFoodTO. Energy is converted into the selected user's unit on every read, while the other
 * nutrients are shown as stored. The constructor sets up the static column array with formatted
 * number editors on the nutrient columns, and changedUnits relabels the energy header. updateState
 * flags a record as modified and refreshes the table.
 */
package sk.quadedex.energydiary.table;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.FormattedCellEditor;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.loggers.FoodCreator;

/**
 * TableModel pre tabulku vlastnych jedal pouzivatela
 */
@SuppressWarnings("serial")
//===========================================================
public class UserFoodTM extends AbstractTableModel {
//===========================================================

	public UserFoodTM(FoodCreator parent) {
		
		_parent = parent;
		
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		
		// Each numeric editor gets its own text field, since one Swing component can sit in only
		// one parent; all of them share Convertor.decFormatter.
		JFormattedTextField edtEnergy = new JFormattedTextField(Convertor.decFormatter);
		edtEnergy.setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		JFormattedTextField edtFat = new JFormattedTextField(Convertor.decFormatter);
		edtFat.setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		JFormattedTextField edtSugar = new JFormattedTextField(Convertor.decFormatter);
		edtSugar.setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		JFormattedTextField edtProtein = new JFormattedTextField(Convertor.decFormatter);
		edtProtein.setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		JFormattedTextField edtCholesterol = new JFormattedTextField(Convertor.decFormatter);
		edtCholesterol.setFont(new Font("Tahoma", Font.PLAIN, 11));
		
		// Order must match the COL_ constants; because the array is static, each new instance
		// replaces the headers for all instances. The energy header says kJ until changedUnits
		// runs.
		columns = new ColumnData[] {
				new ColumnData(res.getString("COL_STATUS"),	 		50,		SwingConstants.CENTER,	null,					TableUtils.createDefaultRenderer(IconData.class, false, SwingConstants.CENTER, null)),
				new ColumnData(res.getString("COL_DESCRIPTION"),	300,	SwingConstants.LEFT,	null,					TableUtils.createDefaultRenderer(String.class, true,  SwingConstants.LEFT,    null)),
				new ColumnData(res.getString("COL_MANUFACTURER"),	100,	SwingConstants.LEFT,	null,					TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT,    null)),
				new ColumnData(res.getString("COL_ENERGY").replaceAll("%EU%", "kJ"),	  120,    SwingConstants.RIGHT,	new FormattedCellEditor(edtEnergy),	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)),
				new ColumnData(res.getString("COL_FAT"),	 		100,	SwingConstants.RIGHT,	new FormattedCellEditor(edtFat),	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)),
				new ColumnData(res.getString("COL_SUGAR"),	 		100,	SwingConstants.RIGHT,	new FormattedCellEditor(edtSugar),	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)),
				new ColumnData(res.getString("COL_PROTEIN"), 		100,	SwingConstants.RIGHT,	new FormattedCellEditor(edtProtein),TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)),
				new ColumnData(res.getString("COL_CHOLESTEROL"),	100,	SwingConstants.RIGHT,	new FormattedCellEditor(edtCholesterol),TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null))
		};	
	}   

		
	//Public methods ----------------------------------------------------	
	
	
	/**
	 * Zaktualizuje hlavicku tabulky po zmene jednotiek
	 */
	public void changedUnits() {
	
		// %EU% is replaced with the selected user's energy unit; replaceAll treats dollar signs
		// and backslashes in that text specially.
		columns[COL_ENERGY].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_ENERGY").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
		
		fireTableDataChanged();
	}
	
	
	/**
	 * Naplni tabulku jedlami
	 */
	public void fillTable(List<Food> foods) {
		
		// The caller's list is kept as is. Its elements must be UserFoodTO, because reads cast
		// them, and it must not be null, because getRowCount calls size() without a check.
		_foods = foods;
		
		fireTableDataChanged();
	} 
	
	
	//Override methods ---------------------------------------------------------------------------------------

	@Override
	public Class getColumnClass(int column) {
		// JTable picks renderers by these classes: status reports IconData, the columns listed
		// here report Double, and every column not listed reports String.
		if(column == COL_STATUS) {
			return IconData.class;
		}else {
			if(column == COL_ENERGY || 
			   column == COL_FAT    ||
			   column == COL_SUGAR  ||
			   column == COL_PROTEIN||
			   column == COL_CHOLESTEROL) {
				return Double.class;
			}else {
				return String.class;
			}
		}
	}

	@Override
	public int getColumnCount() {
		
		return columns.length;
	}

	@Override
	public String getColumnName(int column) { 
		
		return columns[column].title != null ? columns[column].title : "";
	}

	/**
	 * vracia jedlo na danom riadku alebo null
	 */
	public UserFoodTO getObject(int row) {
		
		// Returns null for row -1, for an empty list, or for a row at or past the end.
		if(row == -1 || _foods.size() <= 0 || !(_foods.size() > row)) return null;
			
		// A ClassCastException follows if the element is a plain Food.
		return (UserFoodTO)_foods.get(row);
	}
	
	@Override
	public int getRowCount() {
		
		return _foods.size();
	}

	/**
	 * vracia vsetky riadky ako List
	 */
	public List<Food> getRows() {

		return _foods;
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// Rows outside the list give null.
		if(row != -1 && _foods.size() > row) {
			
			UserFoodTO food = (UserFoodTO)_foods.get(row);

			switch (column) {
				
				case COL_STATUS:	 		return food.getStatus();
				case COL_DESCRIPTION: 		return food.getDescription();
				case COL_MANUFACTURER: 		return food.getManufacturer();
				// Energy is converted into the selected user's unit; fat, sugar, protein and
				// cholesterol are returned unchanged.
				case COL_ENERGY: 			return Units.getEnergyValue(MainFrame.getSelectedUser(), food.getEnergy());
				case COL_FAT: 				return food.getFat();
				case COL_SUGAR: 			return food.getSugar();
				case COL_PROTEIN: 			return food.getProtein();
				case COL_CHOLESTEROL: 		return food.getCholesterol();
				
				default:					return "";
			}
			
		}else {
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		//editacia je zakazana
		return false;
	}

	/**
	 * Writes are ignored, matching the read-only cells above.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
	}
	
	
	//Internal methods ----------------------------------------------------	

	
	private void updateState(UserFoodTO food) {
		
		// Only a record whose _dbStatus has a current state is marked modified, and only then is
		// the main frame flagged as changed; the table is refreshed either way.
		if(food._dbStatus.hasCurrentState()) {
			food.markModifiedState();
			MainFrame.getInstance().markChanged();
		}
		fireTableDataChanged();
	}
	
	
	//Attributes --------------------------------------------------------------------------------------
	
	
	private List<Food> _foods = new LinkedList<Food>();
	private FoodCreator _parent = null;
	
	/**
	 * Static, so shared by all instances and overwritten by each constructor.
	 */
	public static ColumnData[] columns;
	/**
	 * Each index must equal the column's position in columns.
	 */
	public static final int COL_STATUS 			= 0;
	public static final int COL_DESCRIPTION 	= 1;
	public static final int COL_MANUFACTURER 	= 2;
	public static final int COL_ENERGY 			= 3;
	public static final int COL_FAT 			= 4;
	public static final int COL_SUGAR 			= 5;
	public static final int COL_PROTEIN 		= 6;
	public static final int COL_CHOLESTEROL 	= 7;
}
