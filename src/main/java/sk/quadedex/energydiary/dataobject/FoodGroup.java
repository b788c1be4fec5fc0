/*
 * Holds the food groups read once from FD_GROUP.txt in the data directory, keyed by id, together
 * with a fixed group for user foods. The static initializer builds the map, and getGroups shares
 * it.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.TreeMap;

public class FoodGroup {

    public FoodGroup(String id, String description) {
        _id = id;
        _description = description;
    }

    
    /**
     * Returns the shared map itself, or null if the static initializer failed to read the file.
     */
    public static TreeMap<String, FoodGroup> getGroups() {
        return GROUPS;
    }


    /*
     * test method only
     */
    public static void main(String[] args) {
        TreeMap<String, FoodGroup> groups = getGroups();
        FoodGroup group;
        
        for ( String groupId : groups.keySet() ) {
            group = groups.get(groupId);
            System.out.println( group.getId()+"   "+group.getDescription() );
        }
        System.out.println( "Food groups: "+groups.size() );
    }

    public static TreeMap<String, FoodGroup> readFromFile() throws IOException {
        TreeMap<String, FoodGroup> groups = new TreeMap<String, FoodGroup>();
        FoodGroup group;

        DataReader file = new DataReader(DATA_FILE);
        String line = file.readLine();
        // The user foods group goes in before the file lines, so a line with the same id replaces
        // it; ALL_FOODS is never put in.
        groups.put(USER_FOODS.getId(),USER_FOODS);

        for ( ; line != null; line = file.readLine() ) {
            String groupId = DataReader.readColumn(line, 0);
            group = new FoodGroup( groupId, DataReader.readColumn(line, 1) );
            groups.put(groupId,group);
        }
        file.close();

        return groups;
    }

    public String getDescription() {
        return _description;
    }

    public String getId() {
        return _id;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    private String _description = null;
    private String _id = null;

    private static final String DATA_FILE = "FD_GROUP.txt";

    public static final FoodGroup ALL_FOODS = new FoodGroup("0", "All foods");
    /**
     * Static initializers run in textual order: this null is assigned before the block below, and
     * USER_FOODS, which readFromFile adds to the map, is set up before the block runs.
     */
    private static TreeMap<String, FoodGroup> GROUPS = null;
    public static final FoodGroup USER_FOODS = new FoodGroup("9999", "User foods");
    static {
        try {
            GROUPS = FoodGroup.readFromFile();
        }
        catch ( IOException exc ) {
            exc.printStackTrace();
        }
    }
}
