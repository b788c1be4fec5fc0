/*
 * Holds the activity groups, each an ID with a localized description, read once from ACT_GROUP.txt
 * when the class is initialized and served afterwards by getGroups. readFromFile turns column 0
 * into the key and column 1 into the description, replacing an earlier group on a repeated ID.
 * Activity uses these IDs as its outer map keys.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.TreeMap;

/**
 * Class represent a group of activities. Activities in group have the same quality and the group has its description and unique ID. 
 * All activities in group have unique (in group) ID.
 * 
 *
 */
public class ActivityGroup 
{
	/**
	 * create an instance with given params
	 * @param id unique ID of activity group
	 * @param description localized description of activities in the group
	 */
	public ActivityGroup (String id, String description){
		_id = id;
		_description = description;
	}


	/** 
	 * @return the group's description in localized form
	 */
	 public String getDescription() { return _description; }
	 
	 /**
	  * @return the unique ID of group.
	  */
	 public String getId(){ return _id; }
	 
	 /**
	  * @return the description of group
	  */
	 public String toString(){
		 // Returns the description alone, so printing a group shows its text.
		 return getDescription();
	 }
	 
	 
	 /** description of the group */
	 private String _description = null;
	 /** unique id of group */
	 private String _id = null;
	 
	 /** local data file with data about activity groups */ 
	 private final static String DATA_FILE = "ACT_GROUP.txt";
	 
	 /** all activities */
	 public final static ActivityGroup ALL_ACTIVITIES = new ActivityGroup("0", "All activities");
	 
	 /**
	  * Method for reading data from @see{DATA_FILE} to a TreeMap {group_id : ActivityGroup.class}
	  * @return data about activity groups
	  * @throws IOException
	  */
	 public static TreeMap<String, ActivityGroup> readFromFile () throws IOException{
		 /* init result */
		 TreeMap<String, ActivityGroup> groups = new TreeMap<String, ActivityGroup>();
		 /* pass file to DataReader */
		 DataReader file = new DataReader(DATA_FILE);
		 /* read first line */
		 String line = file.readLine();
		 /* read lines while whole file is not read */
		 while (line != null){
			 /* get column of current line */
			 String groupId = DataReader.readColumn(line, 0);
			 /* create instance of ActivityGroup with data form line */
			 ActivityGroup currentGroup = new ActivityGroup(groupId, DataReader.readColumn(line, 1));
			 /* put the group to TreeMap */
			 groups.put(groupId, currentGroup);
			 /* read next line */
			 line = file.readLine();
		 }
		 /* close pointer to file */
		 file.close();
		 /* return result */
		 return groups;
	 }
	 
	 /**
	  * Method for getting data about all activity groups in TreeMap {groupId, ActivityGroup}.
	  * @return data of activity groups
	  */
	 public static TreeMap<String, ActivityGroup> getGroups ()
	 {
		 // Returns the map loaded by the static block itself, so every caller shares one map; it
		 // is null if loading failed with an IOException.
		 return GROUPS;
	 }
	 /**
	  * Must stay declared above the static block: field initializers and static blocks run in
	  * textual order, so placing this = null after the block would reset the loaded map.
	  */
	 private static TreeMap<String, ActivityGroup> GROUPS = null;
	 
	 /** static initialisation */
	 static{
		 try{
			 // A read failure is only printed; the class still initializes and GROUPS stays null.
			 GROUPS = readFromFile();
		 }catch (IOException ex){ ex.printStackTrace(); }  
	 }
	 
	  
	 /**
	  * Main method for testing purposes;
	  * @param args
	  */
	 public static void main (String[] args){
		TreeMap<String, ActivityGroup> groups = getGroups();
		// Keys come out in ascending string order because the map is a TreeMap.
		for (String key : groups.keySet()){
			ActivityGroup group = groups.get(key);
			System.out.println (group.getId() + "   " + group.getDescription());
		}
		System.out.println ("Activity groups: " + groups.size());
	 }
}
