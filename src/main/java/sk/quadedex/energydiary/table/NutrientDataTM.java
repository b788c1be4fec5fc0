/*
 * Read-only Swing table model listing the nutrient values of one food. fillTable loads the food's
 * nutrient data from file the first time it is needed, then shows the food's own data list. Code
 * and value come from each row itself, while tag name, description and unit are looked up by
 * nutrient code in NutrientDefinition.getDefs(). clearTable empties the table, and getFood returns
 * the food last shown.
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
import sk.quadedex.energydiary.dataobject.NutrientData;
import sk.quadedex.energydiary.dataobject.NutrientDefinition;

/**
 * TableModel pre tabulku meaning the composition of concret food
 */
@SuppressWarnings("serial")
//===========================================================
public class NutrientDataTM extends AbstractTableModel {
//===========================================================
	
	public NutrientDataTM() {
		
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		
		// Order must match the COL_ constants; because the array is static, a new instance
		// replaces the headers for all instances.
		columns = new ColumnData[] {
				new ColumnData(res.getString("COL_CODE"),	   		60,		SwingConstants.LEFT,	null, 	TableUtils.createDefaultRenderer(String.class, true,  SwingConstants.LEFT,    null)),
				new ColumnData(res.getString("COL_TAGNAME"),   		200,	SwingConstants.LEFT,	null, 	TableUtils.createDefaultRenderer(String.class, true,  SwingConstants.LEFT,    null)),
				new ColumnData(res.getString("COL_DESCRIPTION"),	450,	SwingConstants.LEFT,	null,	TableUtils.createDefaultRenderer(String.class, true,  SwingConstants.LEFT,    null)),
				new ColumnData(res.getString("COL_VALUE"),	   		100,	SwingConstants.RIGHT,	null,	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)),
				new ColumnData(res.getString("COL_UNIT"),	   		100,	SwingConstants.LEFT,	null,	TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT,    null)),
		};	
	}  

	//Public methods ----------------------------------------------------	
	
	
	/**
	 * vyplni tabulku nutrientmi daneho jedla
	 */
	public void fillTable(Food food) throws IOException {
		
		_food = food;
		
		//ak data jedla este neboli nacitane, nacitaju sa zo suboru
		if(!food.wereDataReaded()) {
			
			NutrientData.readFromFile(food);
		}
			
		// The food's own list is shown, not a copy.
		_data = food.getData();
			
		fireTableDataChanged();
	}
	
	
	/**
	 * Iba vycisti obsah tabule
	 */
	public void clearTable() {
			
		_food = null;
			
		// A fresh empty list rather than null, since getRowCount calls size() without a check.
		_data = new LinkedList<NutrientData>();
			
		fireTableDataChanged();
	}
	
	
	//Override methods ---------------------------------------------------------------------------------------

	@Override
	public Class getColumnClass(int column) {
		if(column == COL_VALUE) {
			return Double.class;
		}else {
				return String.class;
		}
	}

	@Override
	public int getColumnCount() {
		
		return columns.length;
	}

	/**
	 * vracia zobrazene jedlo
	 */
    public Food getFood() {
		
		return _food;
	}
	
	@Override
	public String getColumnName(int column) { 
		
		return columns[column].title != null ? columns[column].title : "";
	}

	/**
	 * vracia nutrient na danom riadku alebo null
	 */
	public NutrientData getObject(int row) {
		
		// Returns null for row -1, for an empty list, or for a row at or past the end.
		if(row == -1 || _data.size() <= 0 || !(_data.size() > row)) return null;
			
		return _data.get(row);
	}
	
	@Override
	public int getRowCount() {
		
		return _data.size();
	}

	/**
	 * vracia vsetky riadky ako List
	 */
	public List<NutrientData> getRows() {

		return _data;
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// Rows outside the list give null.
		if(row != -1 && _data.size() > row) {
			
			NutrientData data = _data.get(row);

			switch (column) {
				
				case COL_CODE:			return data.getNutrientCode();
				// Each of the three definition columns looks the code up again. Every code in the
				// data needs an entry in getDefs(), because the result is used without a null
				// check.
				case COL_TAGNAME: 		return NutrientDefinition.getDefs().get(data.getNutrientCode()).getTagname();
				case COL_DESCRIPTION:	return NutrientDefinition.getDefs().get(data.getNutrientCode()).getNutrientDescription();			
				case COL_VALUE: 		return data.getNutrientValue();
				case COL_UNIT: 			return NutrientDefinition.getDefs().get(data.getNutrientCode()).getMeasure();
				
				default:				return "";
			}
			
		}else {
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		// All cells are read-only, and setValueAt ignores writes.
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
	}
	
	
	//Attributes --------------------------------------------------------------------------------------
	
	
	private Food _food 					= null;
	private List<NutrientData> _data 	= new LinkedList<NutrientData>();
	
	public static ColumnData[] columns;
	public static final int COL_CODE 			= 0;
	public static final int COL_TAGNAME 		= 1;
	public static final int COL_DESCRIPTION 	= 2;
	public static final int COL_VALUE 			= 3;
	public static final int COL_UNIT 			= 4;
}
