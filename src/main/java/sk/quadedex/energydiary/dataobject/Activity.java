/*
 * Loads the activity register from ACTIVITIES.txt into a two-level sorted map, group ID to
 * activity ID to Activity, with one Activity per line. Each line gives the activity ID, group ID,
 * description and hourly energy in columns 0 to 3. The group's own description lives in
 * ActivityGroup, which main joins in by group ID when printing. Both map levels are TreeMaps, so
 * iteration runs in ascending string order of the IDs, for example "10" before "2".
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.TreeMap;

/**
 * Class represents an activity in register. Activities belong to ActivityGroup and
 * every group has it unique (that means group) ID. An activity has its ID in the group.
 * 
 */

public class Activity 
{
	
	/**
	 * Creates instance with given id. 
	 * @param id
	 */
	public Activity(String id)
	{
		_id = id;
	}
	
	
	/**
	 * Method for reading activities form @see{DATA_FILE}.
	 * @return data from file in tabular form 
	 * @throws IOException
	 */
	public static TreeMap<String, TreeMap<String, Activity>> readFromFile() throws IOException
	{
		/* init result */
		TreeMap<String, TreeMap<String, Activity>> activities = new TreeMap<String, TreeMap<String, Activity>>();
		/* pass file to DataReader */
		DataReader file = new DataReader(DATA_FILE);
		
		/* read the first line */
		String line = file.readLine();
		/* read the other lines in the file */
		while (line != null){
			
			// Column order is fixed: 0 activity ID, 1 group ID, 2 description, 3 energy; the
			// energy column is read separately below because setEnergy parses it.
			String activityId = DataReader.readColumn(line, 0);
			String groupId = DataReader.readColumn(line, 1);
			String description = DataReader.readColumn(line, 2);
			
			/* create new instance of activity */
			Activity currentActivity = new Activity(activityId);
			currentActivity.setGroupId(groupId);
			currentActivity.setDescription(description);
			currentActivity.setEnergy(DataReader.readColumn(line, 3));
			
			/* find in result collection the group of current activity */
			TreeMap<String, Activity> currentGroupActivities = null;
			// Get-or-create: the first line of a group makes its inner map and registers it, and
			// later lines of that group reuse the same map.
			if (activities.containsKey(groupId)){
				currentGroupActivities = activities.get(groupId);
			}else{
				currentGroupActivities = new TreeMap<String, Activity>();
				activities.put(groupId, currentGroupActivities);
			}
			
			// A repeated activity ID inside one group replaces the earlier Activity, while the
			// same ID in different groups is kept apart.
			currentGroupActivities.put(activityId, currentActivity);
			
			/* if not all lines are read then read the next one */
			line = file.readLine();
		}
		/* close pointer to file */
		file.close();
		/* return result */
		return activities;
	}


	/**
	 * @return the description of activity in the current language
	 */public String getDescription(){ return _description;	}
	 
	/**
	 * @return the id of activity in its group
	 */
	public String getId() {	return _id; }

	/**
	 * @return the energy needed to do this activity per hour
	 */
	public Double getEnergy() {	return _energy;	}

	/**
	 * @return the groupId of activity
	 */
	public String getGroupId() { return _groupId; }

	/**
	 * @param newGroupId the groupId to set
	 */
	public void setGroupId(String newGroupId) {_groupId = newGroupId; }

	 /**
	  * @param newDescription the description to set
	  */
	public void setDescription(String newDescription){ _description = newDescription; }

	 /**
	  * @param newEnergy the energy needed to do this activity (per hour)
	  */
	public void setEnergy(String newEnergy) { 
		// An empty or missing energy column keeps the previous value, 0.0 for a new Activity; text
		// that is not a number throws NumberFormatException out of readFromFile.
		if (newEnergy != null && newEnergy.length() > 0){
			_energy = Double.parseDouble(newEnergy); 
		}
	
	}
	 
	/**
	 * Returns only the description, so printing or concatenating an Activity shows its text rather
	 * than its IDs.
	 */
	@Override
	public String toString(){
		return getDescription();
	} 

	
	/** description of the activity */
	private String _description = null;
	/** ID of the activity in the group */
	private String _id = null;
	/** groupID where this activity belong to */
	private String _groupId = null;
	/** energy needed to do this activity per hour */
	private Double _energy = 0.0;
	
	private final static String DATA_FILE = "ACTIVITIES.txt";
		 
	/**
	 * Main method for test purposes.
	 * @param args
	 */
	public static void main (String[] args){
		
		try{	
			TreeMap<String, ActivityGroup> groups = ActivityGroup.getGroups();
			TreeMap<String, TreeMap<String, Activity>> activities = readFromFile();
			for (String key: activities.keySet()){
				// Looks each group ID up in ActivityGroup's map to print that group's description
				// beside the key.
				System.out.println ("*** Group " + key + " " + groups.get(key).getDescription() + " ***");
				for (String code: activities.get(key).keySet()){
					Activity act = activities.get(key).get(code);
					System.out.println (act.getGroupId() + "   " + act.getId() + "   " + act.getDescription() + "   " + act.getEnergy()); 
				}
				System.out.println ("*** Activities in group size: " + activities.get(key).size() + " ***");
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}	

}
