/*
 * Read-only Swing table model for picking activities from MainFrame's catalogue. The activities
 * are held in a TreeMap keyed by activity id, so rows run in ascending id order. One fillTable
 * shows recently logged activities; the other shows one group or all groups, narrowed by an
 * optional text filter; clearTable empties the view. getObject, getValueAt and indexOf all map row
 * numbers through the key order of that map, so they agree on which row is which.
 */
package sk.quadedex.energydiary.table;

import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.ActivityGroup;
import sk.quadedex.energydiary.dataobject.Units;

public class ActivityTM extends AbstractTableModel
{
	private   TreeMap<String, Activity>  _activities = new TreeMap<String, Activity>();
	
	// zoznam stlpcov
	public static ColumnData columns[];
	
	public static final int COL_GROUP        = 0;
	public static final int COL_DESCRIPTION  = 1;
	public static final int COL_ENERGY       = 2;
	
	// konstruktory
	public ActivityTM()
	{
		super();
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
		// Dereferences the selected user, so a user must be selected before this model is built.
		String energyTitle = res.getString("COL_ENERGY").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());

		columns = new ColumnData[]
                                 {
                                     new ColumnData(res.getString("COL_GROUP"), 250, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null)),
                                     new ColumnData(res.getString("COL_DESCRIPTION"), 500, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null)),
                                     new ColumnData(energyTitle, 150, JLabel.RIGHT, null, TableUtils.createDefaultRenderer(Double.class, false, JLabel.RIGHT, null)),
                                 };
	}
	  
	// metody
	public void clearTable()
	{
		// Assigns a fresh map instead of calling clear(), because _activities may be a group map
		// taken straight from the catalogue, and clear() would empty that shared map.
		_activities = new TreeMap<String, Activity>();
		fireTableDataChanged();
	}
	
	public void fillTable(int max)
	{
		// nahram aktivity a zaznam pohybu
		TreeMap<String, TreeMap<String, Activity>>   activities   = MainFrame.getAllActivities();
		// Each recent id goes to the first group, in getGroups order, that holds it. Ids found in
		// no group are dropped, repeated ids collapse into one row, and the TreeMap sorts the rows
		// by id rather than by recency.
		List<String> actId = MainFrame.getActivityLog().getRecentActivities(max);
		
		// prejdem nacitany zoznam
		_activities = new TreeMap<String, Activity>();
		for (String id : actId)
			for (String groupId : ActivityGroup.getGroups().keySet())
				if (activities.get(groupId).containsKey(id))
				{
					_activities.put(id, activities.get(groupId).get(id));
					break;
				}
		fireTableDataChanged();
	}

	public void fillTable(ActivityGroup group, String filter)
	{
		// nahram  aktivity
		TreeMap<String, TreeMap<String, Activity>> activities = MainFrame.getAllActivities();
		
		// vyfiltrujem skupinu
		if ((filter == null) || (filter.length() == 0))
			_activities = activities.get(group.getId());

		else 
		{
			// vyfiltrujem zoznam skupin
			TreeMap<String, ActivityGroup> activityGroups = null;
			// Identity check: ALL_ACTIVITIES searches every group, and any other group searches
			// only itself.
			if (group == ActivityGroup.ALL_ACTIVITIES)
				activityGroups = ActivityGroup.getGroups();
			else
			{
				activityGroups = new TreeMap<String, ActivityGroup>();
				activityGroups.put(group.getId(), group);
			}
		
			// vyfiltrujem zoznam aktivit
			_activities = new TreeMap<String, Activity>();
			for (String id : activityGroups.keySet())
			{
				TreeMap<String, Activity> activitiesInGroup = activities.get(id);
				for (String activityId : activitiesInGroup.keySet())
				{
					Activity activity = activitiesInGroup.get(activityId);
					// Case-insensitive substring test, so the filter run matches Running.
					if (activity.getDescription().toLowerCase().indexOf(filter.toLowerCase()) != -1)
						_activities.put(activity.getId(), activity);
				}
			}
		}
		fireTableDataChanged();
	}
	
	public int indexOf(String id)
	{
		// Scans the keys in row order, so the result is a row number, or -1 when the id is absent.
		int index = -1;
		Object keys[] = _activities.keySet().toArray();
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equals(id))
			{
				index = i;
				break;
			}
		return index;
	}
	
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int column) 
	{
		return (column == COL_ENERGY ? Double.class : String.class); 
	}

	public int getColumnCount() 
	{ 
		return columns.length; 
	}

	public String getColumnName(int column) 
	{ 
		return columns[column].title != null ? columns[column].title : ""; 
	}
	
	public Activity getObject(int row)
	{
		// Returns null for row -1 or past the end, otherwise the activity under the row-th key.
		// Each call builds a fresh key array, so it takes time in proportion to the row count.
		return row == -1 || _activities.size() <= 0 || _activities.size() <= row ? null :                                        // kontrola parametrov 
			_activities.get(_activities.keySet().toArray()[row]);
	}
	
	public int getRowCount() 
	{ 
		return _activities.size(); 
	}
	
	public TreeMap<String, Activity> getRows() 
	{ 
		return _activities; 
	}

	public Object getValueAt(int row, int column) 
	{
		if (row == -1 || _activities.size() <= row)
			return null;		
        Activity activity = _activities.get(_activities.keySet().toArray()[row]);
        String description = "";
        switch (column)
		{
		   case COL_GROUP:
			   // The group column shows the description of the activity's group, looked up in
			   // ActivityGroup.
			   description = ActivityGroup.getGroups().get(activity.getGroupId()).getDescription();
               break;
		   case COL_DESCRIPTION:
			   description = activity.getDescription();
			   break;
		   case COL_ENERGY:
			   // Energy passes through Units for the selected user; an unknown column returns an
			   // empty string.
			   return Units.getEnergyValue(MainFrame.getSelectedUser(), activity.getEnergy());
		}
		return description;
	}

	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}

	public void setValueAt(Object value, int row, int col) 
	{
	}
}
