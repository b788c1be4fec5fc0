/*
 * Read-only Swing table model that lists activity log rows, matching each against MainFrame's
 * activity catalogue to show its description and computed energy. fillTable supplies the rows, and
 * changedUnits retitles the weight and energy columns for the selected user; both fire a full data
 * change. Column metadata sits in a static array indexed by the COL_ constants, which
 * getColumnClass, getColumnName and getValueAt all use.
 */
package sk.quadedex.energydiary.table;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.objects.IconData;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.Units;

public class ActivityLoggerTM extends AbstractTableModel
{
	private   List<ActivityLogRecordTO>  _activities = new LinkedList<ActivityLogRecordTO>();
	
	// zoznam stlpcov
	public static ColumnData columns[];
	
	public static final int COL_STATUS       = 0;
	public static final int COL_ACTIVITY     = 1;
	public static final int COL_AMOUNT       = 2;
	public static final int COL_WEIGHT       = 3;
	public static final int COL_ENERGY       = 4;
	public static final int COL_DESCRIPTION  = 5;
	
	// konstruktory
	public ActivityLoggerTM()
	{
		super();
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		// Replaces the static array that all instances share; the titles use kg and kJ until
		// changedUnits runs.
		columns = new ColumnData[]
		                         {
		                             new ColumnData(res.getString("COL_STATUS"), 50, JLabel.CENTER, null, TableUtils.createDefaultRenderer(IconData.class, false, JLabel.CENTER, null)),
		                             new ColumnData(res.getString("COL_ACTIVITY"), 500, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null)),
		                             new ColumnData(res.getString("COL_AMOUNT"), 80, JLabel.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, JLabel.RIGHT, null)),
		                             new ColumnData(res.getString("COL_WEIGHT").replaceAll("%WU%", "kg"), 80, JLabel.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, JLabel.RIGHT, null)),
		                             new ColumnData(res.getString("COL_ENERGY").replaceAll("%EU%", "kJ"), 80, JLabel.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, JLabel.RIGHT, null)),
		                             new ColumnData(res.getString("COL_DESCRIPTION"), 250, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null)),
		                         };
	}
	  
	// metody
	public void fillTable(List<ActivityLogRecordTO> activities) throws IOException
	{
		// Keeps the caller's list rather than a copy, so getRows returns that same object.
		_activities = activities;
		fireTableDataChanged();
	}
	   
	public void changedUnits()
	{
		// Reads the bundle template again, because after the first substitution the stored title
		// no longer contains the %EU% or %WU% placeholder.
		columns[COL_ENERGY].title =  ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_ENERGY").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
		columns[COL_WEIGHT].title =  ResourceBundle.getBundle(getClass().getCanonicalName()).getString("COL_WEIGHT").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
		fireTableDataChanged();
	}
	
	public boolean isChanged()
	{
		// True as soon as any row is in a state other than current; an empty list gives false.
		boolean isChanged = false;
		for (ActivityLogRecordTO record : _activities)
			if (!record._dbStatus.hasCurrentState())
			{
				isChanged = true;
				break;
			} 
		return isChanged;
	}
	
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int column) 
	{
		// Must agree with the constructor's renderers: Double for amount, weight and energy,
		// IconData for status, and String for the rest.
		return (column == COL_AMOUNT || column == COL_WEIGHT || column == COL_ENERGY ? Double.class : column == COL_STATUS ? IconData.class : String.class); 
	}

	public int getColumnCount() 
	{ 
		return columns.length; 
	}

	public String getColumnName(int column) 
	{ 
		return columns[column].title != null ? columns[column].title : ""; 
	}
	
	public ActivityLogRecordTO getObject(int row)
	{
		// Returns null for row -1 or for any row past the end, so a table's no-selection row can
		// be passed in directly.
		return row == -1 || _activities.size() <= 0 || _activities.size() <= row ? null : _activities.get(row);  
	}
	
	public int getRowCount() 
	{ 
		return _activities.size(); 
	}
	
	public List<ActivityLogRecordTO> getRows() 
	{ 
		return _activities; 
	}

	public Object getValueAt(int row, int column) 
	{
		if (row == -1 || _activities.size() <= row)
			return null;
        
		ActivityLogRecordTO record = _activities.get(row);
		Activity activity = MainFrame.getAllActivities().get(record.getGroupId()).get(record.getActivityId());
		
		// nastavim energiu (pre 60 minut)
		Double energy = null;
		// Catalogue energy is scaled by weight over 100 and amount over 60: an energy of 300 at
		// weight 80 for an amount of 30 gives 300 × 0.8 × 0.5 = 120. Without catalogue energy the
		// value stays null.
		if (activity.getEnergy() != null)
			energy = activity.getEnergy() * (record.getWeight() / 100.00) * (record.getAmount() / 60.00);

		// vratim hodnotu podla stlpca
        switch (column)
		{
		   case COL_STATUS:        return record.getStatus();
		   case COL_ACTIVITY:      return activity.getDescription();
		   case COL_AMOUNT:        return record.getAmount();
		   // Weight and energy pass through Units for the selected user, so the values match the
		   // titles set by changedUnits.
		   case COL_WEIGHT:        return Units.getWeightValue(MainFrame.getSelectedUser(), record.getWeight());
		   case COL_ENERGY:        return Units.getEnergyValue(MainFrame.getSelectedUser(), energy);
		   case COL_DESCRIPTION:   return record.getDescription();
		}
		return "";
	}

	public boolean isCellEditable(int row, int col) 
	{
		// Every cell is read-only, so the table never hands edits to the empty setValueAt.
		return false;
	}

	public void setValueAt(Object value, int row, int col) 
	{
	}
}
