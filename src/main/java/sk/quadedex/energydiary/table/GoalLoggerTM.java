/*
 * Swing table model that lists a user's weight goals and lets four of their columns be edited in
 * place. The constructor builds the headers, renderers and editors into the static columns array,
 * whose positions the COL_ constants index. fillTable hands over the goal list. getValueAt reads
 * each goal and converts stored weights into the selected user's unit, and setValueAt converts
 * edited weights back before storing them. Every accepted edit first passes through updateState,
 * which flags the record as modified and refreshes the table. Activating a goal also deactivates
 * the one that was active before. changedUnits must run after the unit changes, to relabel the
 * headers and refill the weekly-change choices.
 */
package sk.quadedex.energydiary.table;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.FormattedCellEditor;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.GoalLogRecord;
import sk.quadedex.energydiary.dataobject.Units;

/**
 * TableModel pre tabulku cielov hmotnosti
 */
@SuppressWarnings("serial")
//===========================================================
public class GoalLoggerTM extends AbstractTableModel {
//===========================================================

	public GoalLoggerTM() {
		
		// The bundle name is the class's canonical name, so the header texts come from a
		// properties file named after this class; a missing key throws MissingResourceException.
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		
		// Text-field editor for the target-weight column; it shares Convertor.decFormatter for
		// number formatting.
		JFormattedTextField edtWeightTo = new JFormattedTextField(Convertor.decFormatter);
		edtWeightTo.setFont(new Font("Tahoma", Font.PLAIN, 11));
		edtWeightTo.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Kept in a field so changedUnits can clear and refill it; until then its items are the
		// unconverted values from getWeekChanges, matching the literal kg headers below.
		_cmbWeekChanges = new JComboBox(GoalLogRecord.getWeekChanges(Double.valueOf(100)));
		
		// Array order must match the COL_ constants, and only the target-weight and weekly-change
		// columns get their own editors here. Because columns is static, creating another instance
		// replaces the headers for every instance.
		columns = new ColumnData[] {
			   	new ColumnData(res.getString("COL_STATUS"),			50,		SwingConstants.CENTER,	null,						TableUtils.createDefaultRenderer(IconData.class, false, SwingConstants.CENTER,	null)),
				new ColumnData(res.getString("COL_ACTIVE"),			60,		SwingConstants.CENTER,	null,						TableUtils.createDefaultRenderer(Boolean.class, false, SwingConstants.CENTER,	null)),
				new ColumnData(res.getString("COL_DATE_FROM"), 		100, 	SwingConstants.RIGHT, null,			TableUtils.createDefaultRenderer(String.class, false, SwingConstants.RIGHT, null)), 
				new ColumnData(res.getString("COL_DATE_TO"), 		100, 	SwingConstants.RIGHT, null,			TableUtils.createDefaultRenderer(String.class, false, SwingConstants.RIGHT, null)), 
				new ColumnData(res.getString("COL_WEIGHT_FROM").replaceAll("%WU%", "kg"),	100,	SwingConstants.RIGHT,	null,						TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)), 
				new ColumnData(res.getString("COL_WEIGHT_TO").replaceAll("%WU%", "kg"),	100,	SwingConstants.RIGHT,	new FormattedCellEditor(edtWeightTo),	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)), 
				new ColumnData(res.getString("COL_WEEK_CHANGE").replaceAll("%WU%", "kg"),		100,	SwingConstants.RIGHT,	new DefaultCellEditor(_cmbWeekChanges),	TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)), 
				new ColumnData(res.getString("COL_BMI_FROM"),		80,		SwingConstants.RIGHT,	null,						TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)), 
				new ColumnData(res.getString("COL_BMI_TO"),			80,		SwingConstants.RIGHT,	null,						TableUtils.createDefaultRenderer(Double.class, false, SwingConstants.RIGHT,    null)), 
				new ColumnData(res.getString("COL_DESCRIPTION"),	250,	SwingConstants.LEFT,	null,						TableUtils.createDefaultRenderer(String.class, false, SwingConstants.LEFT, null))
		};	
	}  

	//Public methods ----------------------------------------------------	
	
	
	/**
	 * Naplni tabulku cielmi
	 */
	public void fillTable(List<GoalLogRecordTO> goals) {
		
		// Keeps the caller's list itself, so edits made in setValueAt change the caller's records;
		// the list must not be null because getRowCount calls size() on it without a check.
		_goals = goals;
		
		fireTableDataChanged();
	}
	
	
	/**
	 * vracia index aktivneho ciela (ten je len jeden). Ak nenajde tak vracia -1
	 */
	public int getActiveGoalIndex() {
		
		// -1 is returned when the list is null, empty or has no active goal; with several active
		// goals the first from the top wins, e.g. active flags [false, true, true] give 1.
		int result = -1;
		
		if(_goals != null) {
			for(int idx=0; idx < _goals.size(); idx++) {
				if(_goals.get(idx).isActive()) {
					result = idx;
					break;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Zaktualizuje hlavicku tabulky po zmene jednotiek
	 */
	public void changedUnits() {
	
		// Each weight header is rebuilt from its template by replacing %WU% with the selected
		// user's weight unit; replaceAll treats dollar signs and backslashes in that replacement
		// text specially.
		columns[COL_WEIGHT_FROM].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_WEIGHT_FROM").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		columns[COL_WEIGHT_TO].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_WEIGHT_TO").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		columns[COL_WEEK_CHANGE].title = ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_WEEK_CHANGE").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		
		// The choices are cleared and re-added after conversion through Units.getWeightValue, so
		// they appear in the user's unit; setValueAt converts the chosen value back with
		// Units.setWeightValue.
		_cmbWeekChanges.removeAllItems();
		
		for(Double change : GoalLogRecord.getWeekChanges(Double.valueOf(100))){
			_cmbWeekChanges.addItem(Units.getWeightValue(MainFrame.getSelectedUser(), change));
		}
		
		fireTableDataChanged();
	}	
	

	//Override methods ---------------------------------------------------------------------------------------

	@Override
	public Class getColumnClass(int column) {
		// JTable uses these classes to pick renderers and editors: the five weight and BMI columns
		// report Double, status IconData, active Boolean and the rest String.
		if(column == COL_WEIGHT_FROM ||
		   column == COL_WEIGHT_TO   ||
		   column == COL_WEEK_CHANGE ||
		   column == COL_BMI_FROM  ||
		   column == COL_BMI_TO) {
			return Double.class;
		}else {
			if(column == COL_STATUS) {
				return IconData.class;
			}else {
				if(column == COL_ACTIVE) {
					return Boolean.class;
				}else {
					return String.class;
				}
			}
		}
	}

	@Override
	public int getColumnCount() {
		
		return columns.length;
	}

	@Override
	public String getColumnName(int column) { 
		
		// A null header title is shown as an empty string.
		return columns[column].title != null ? columns[column].title : "";
	}

	/**
	 * vracia ciel na danom riadku alebo null
	 */
	public GoalLogRecordTO getObject(int row) {
		
		// Returns null for row -1, for an empty list, or for a row at or past the end, e.g. row 3
		// in a list of 3.
		if(row == -1 || _goals.size() <= 0 || !(_goals.size() > row)) return null;
			
		return _goals.get(row);
	}
	
	@Override
	public int getRowCount() {
		
		return _goals.size();
	}

	/**
	 * vracia vsetky riadky ako List
	 */
	public List<GoalLogRecordTO> getRows() {

		// The live list is returned, not a copy.
		return _goals;
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// Rows outside the list give null instead of an exception.
		if(row != -1 && _goals.size() > row) {
			
			GoalLogRecordTO goal = _goals.get(row);

			switch (column) {
				
				case COL_STATUS:		return goal.getStatus();
				case COL_ACTIVE:		return goal.isActive();
				case COL_DATE_FROM:		return goal.getDateFromAsString();
				case COL_DATE_TO:		return goal.getDateToAsString();
				// Stored weights are converted into the selected user's unit on every read; the
				// BMI values below are shown as stored.
				case COL_WEIGHT_FROM:	return Units.getWeightValue(MainFrame.getSelectedUser(), goal.getFromWeight());
				case COL_WEIGHT_TO:		return Units.getWeightValue(MainFrame.getSelectedUser(), goal.getToWeight());
				case COL_WEEK_CHANGE:	return Units.getWeightValue(MainFrame.getSelectedUser(), goal.getWeekChange());
				case COL_BMI_FROM:		return goal.getFromBMI();
				case COL_BMI_TO:		return goal.getToBMI();
				case COL_DESCRIPTION:	return goal.getDescription();
				
				default:				return "";
			}
			
		}else {
				return null;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		// Keep the editable columns in step with the cases in setValueAt.
		if(column == COL_ACTIVE || column == COL_WEIGHT_TO || column == COL_WEEK_CHANGE || column == COL_DESCRIPTION) {
			return true;
		}else {
			
			return false;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

		// There is no bounds check here, so row must be a valid index into the list.
		GoalLogRecordTO goal = _goals.get(row);
    	
    
		switch (column) {
		
		// Nothing happens when the new flag equals the current one; a null current flag always
		// counts as a change.
		case COL_ACTIVE:	if(goal.isActive() == null || !goal.isActive().equals((Boolean)value)) {
								
								// Activating a goal first clears the first other active goal, so
								// at most one stays active: with A active and B checked, A is
								// flagged modified and set false, then B is flagged and set true.
								if(Boolean.TRUE.equals((Boolean)value)) {
									//aktivny moze byt len jeden ciel, predchadzajuci aktivny sa deaktivuje
									for(GoalLogRecordTO oldGoal : _goals) {
										if(oldGoal.isActive()) {
											updateState(oldGoal);
											oldGoal.setActive(Boolean.FALSE);
											break;
										}
									}
								}
								
								// updateState runs before the setter, so the modified flag and
								// repaint are issued for this record before its value changes.
								updateState(goal);
								goal.setActive((Boolean)value);
							}
		                 	break;
		    
		    // The check compares the shown weight's text, in the user's unit, with the edited text,
		    // so any textual difference, e.g. 80.0 against 80, counts as a change and flags the record.
		    case COL_WEIGHT_TO: if(goal.getToWeight() == null || !getValueAt(row, COL_WEIGHT_TO).toString().equals((String)value)) {
		    	
		    						updateState(goal);
		    						try {
		    							// The text is parsed and converted from the user's unit
		    							// back to the stored unit. If parsing throws, the trace is
		    							// printed and the old weight stays, though updateState
		    							// above has already flagged the record modified.
		    							goal.setToWeight(Units.setWeightValue(MainFrame.getSelectedUser(), Convertor.stringToDouble((String)value)));
		    						}catch(Exception exc) {
		    							exc.printStackTrace();
		    						}
		    					}
		    				    break;
		                 			
		    // The combo supplies a Double that is already in the user's display unit.
		    case COL_WEEK_CHANGE: if(goal.getWeekChange() == null || !goal.getWeekChange().equals((Double)value)) {
		    								updateState(goal);
		    								// Converted back to the stored unit before saving,
		    								// mirroring the conversion in getValueAt.
		    								goal.setWeekChange(Units.setWeightValue(MainFrame.getSelectedUser(), ((Double) value)));
		    						  }
		    					  break;			 	
		               	
		    case COL_DESCRIPTION: if(goal.getDescription() == null || !goal.getDescription().equals((String)value)) {
		                            	updateState(goal);						                        	
		                            	goal.setDescription((String)value);
		                      	  }
		    					  break;    
		               		
		    // Other columns are read-only and ignore writes.
		    default: break; 
		}
	}
	
	
	//Internal methods ----------------------------------------------------	
	
	
	private void updateState(GoalLogRecordTO goal) {
		
		// Only records whose _dbStatus reports a current state are marked modified, and only then
		// is the main frame flagged as changed; the table is refreshed in either case.
		if(goal._dbStatus.hasCurrentState()) {
			goal.markModifiedState();
			MainFrame.getInstance().markChanged();
		}
		fireTableDataChanged();
	}
	
	
	//Attributes --------------------------------------------------------------------------------------
	
	
	private List<GoalLogRecordTO> 	_goals = new LinkedList<GoalLogRecordTO>();
	
	private JComboBox 				_cmbWeekChanges = null;
	
	
	/**
	 * Static, so shared by all instances and overwritten by each constructor.
	 */
	public static ColumnData[] columns;
	/**
	 * Each index must equal the column's position in columns.
	 */
	public static final int COL_STATUS 		= 0;
	public static final int COL_ACTIVE 		= 1;
	public static final int COL_DATE_FROM 	= 2;
	public static final int COL_DATE_TO 	= 3;
	public static final int COL_WEIGHT_FROM = 4;
	public static final int COL_WEIGHT_TO	= 5;
	public static final int COL_WEEK_CHANGE	= 6;
	public static final int COL_BMI_FROM	= 7;
	public static final int COL_BMI_TO		= 8;
	public static final int COL_DESCRIPTION = 9;
}
