/*
 * Read-only Swing table model that shows how a single goal compares with the recorded body
 * weights. fillTable stores the goal record and builds the rows from the body log with
 * GoalLog.generateResultRows. Each row then shows its status, its date, the goal's target weight
 * for that date and the measured weight, with both weights converted into the selected user's
 * unit. clearTable drops the goal and the rows together, and changedUnits relabels the weight
 * headers.
 */
package sk.quadedex.energydiary.table;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.BodyLog;
import sk.quadedex.energydiary.dataobject.GoalLog;
import sk.quadedex.energydiary.dataobject.Units;

/**
 * TableModel pre tabulku vysledkov ciela
 */
@SuppressWarnings("serial")
//===========================================================
public class GoalResultTM extends AbstractTableModel {
//===========================================================

	public GoalResultTM() {
		
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		
		// Order must match the COL_ constants, and because the array is static, a new instance
		// replaces the headers for all instances. The weight headers say kg until changedUnits
		// runs.
		columns = new ColumnData[] {
			   	new ColumnData(res.getString("COL_STATUS"),			50,		SwingConstants.CENTER,	null,						TableUtils.createDefaultRenderer(IconData.class, false, SwingConstants.CENTER, null)),
				new ColumnData(res.getString("COL_DATE"), 			80, 	SwingConstants.RIGHT, null,				TableUtils.createDefaultRenderer(String.class, false, SwingConstants.RIGHT, null)), 
				new ColumnData(res.getString("COL_GOAL_WEIGHT").replaceAll("%WU%", "kg"),		100, 	SwingConstants.RIGHT, null,				TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,null)), 
				new ColumnData(res.getString("COL_WEIGHT").replaceAll("%WU%", "kg"),			100, 	SwingConstants.RIGHT, null,				TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,null)) 
		};	
	}  
	
	

	//Public methods ----------------------------------------------------	
	
	
	/**
	 * Naplni tabulku vsetkymi potrebnymi datami
	 */
	public void fillTable(GoalLogRecordTO goalRecord, BodyLog bodyLog) {
		
		_goalRecord = goalRecord;
		
		// The goal and its rows are set together, which getValueAt relies on when it asks the goal
		// for a target weight.
		_rows = GoalLog.generateResultRows(_goalRecord, bodyLog);
		
		fireTableDataChanged();
	}

	
	/**
	 * Zaktualizuje hlavicku tabulky po zmene jednotiek
	 */
	public void changedUnits() {
	
		// %WU% in each template is replaced with the selected user's weight unit.
		columns[COL_GOAL_WEIGHT].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_GOAL_WEIGHT").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		columns[COL_WEIGHT].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_WEIGHT").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		
		fireTableDataChanged();
	}	
	
	
	/**
	 * Iba vycisti obsah tabulky
	 */
	public void clearTable() {
		
		// Clearing both fields together keeps the rows empty whenever no goal is held, so the
		// goal-weight column is never read without one.
		_goalRecord = null;
		
		_rows = new LinkedList<BodyLogRecordTO>();
		
		fireTableDataChanged();
	}
	
	
	//Override methods ---------------------------------------------------------------------------------------

	@Override
	public Class getColumnClass(int column) {
		if(column == COL_STATUS) {
			return IconData.class;
		}else {
			if(column == COL_GOAL_WEIGHT   ||
			   column == COL_WEIGHT) {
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

	@Override
	public int getRowCount() {
		
		return _rows.size();
	}

	/**
	 * vracia vsetky riadky ako List
	 */
	public List<BodyLogRecordTO> getRows() {

		return _rows;
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// Rows outside the list give null.
		if(row != -1 && _rows.size() > row) {
			
			BodyLogRecordTO record = _rows.get(row);

			switch (column) {
				
				case COL_STATUS:		return record.getStatus();
				case COL_DATE: 	 		return record.getDateAsString();	
				// The target weight is requested from the goal for this row's own date, then
				// converted to the user's unit like the measured weight.
				case COL_GOAL_WEIGHT: 	return Units.getWeightValue(MainFrame.getSelectedUser(), _goalRecord.getGoalWeight(record.getDate()));
				case COL_WEIGHT: 		return Units.getWeightValue(MainFrame.getSelectedUser(), record.getAmount());
				default:				return "";
			}
			
		}else {
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		// Every cell is read-only, and setValueAt below ignores writes.
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
	}
	
	
	//Attributes --------------------------------------------------------------------------------------
	
	
	private GoalLogRecordTO 	_goalRecord = null;
	
	/**
	 * Starts empty so a table bound before fillTable shows no rows.
	 */
	private List<BodyLogRecordTO> _rows = new LinkedList<BodyLogRecordTO>();
	
	public static ColumnData[] columns;
	public static final int COL_STATUS 			= 0;
	public static final int COL_DATE 			= 1;
	public static final int COL_GOAL_WEIGHT 	= 2;
	public static final int COL_WEIGHT 			= 3;
}
