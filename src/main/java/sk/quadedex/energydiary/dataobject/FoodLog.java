/*
 * Keeps a user's food intake records grouped by date, with a count of how many records use each
 * food id, and saves or loads them as a log file in the user's folder. addRecord and deleteRecord
 * update both the day lists and the counts, and getRecentFoods ranks food ids by those counts.
 * Without the full version, addRecord throws once 100 records are held. saveToFile first drops the
 * records marked as deleted, then writes a header and one column line per record, which
 * readFromFile parses back.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import sk.quadedex.energydiary.TrialVersionException;
import sk.quadedex.energydiary.table.FoodLogRecordTO;
import sk.quadedex.energydiary.tools.Installator;

public class FoodLog {
    public FoodLog(String userId) {
        _userId = userId;
        _records = new TreeMap<Date,List<FoodLogRecordTO>>();
        _topRecords = new TreeMap<String,Integer>();
    }

    /**
     * test method only
     */
    public static void main(String[] args) {
        try {
            FoodLog foodLogReaded = new FoodLog("Test");
            foodLogReaded.readFromFile();
            System.out.println("Log readed");
            System.out.println("UserId "+foodLogReaded.getUserId());
            System.out.println("Description "+foodLogReaded.getDescription());
            for ( Date key : foodLogReaded.getRecords().keySet() ) {
                System.out.println("For date: "+key);
                System.out.println("-------------------------------");
                for ( FoodLogRecordTO record : foodLogReaded.getRecords().get(key) ) {
                    System.out.println("Date        : "+record.getDateAsString());
                    System.out.println("GroupId     : "+record.getGroupId());
                    System.out.println("FoodId      : "+record.getFoodId());
                    System.out.println("Amount      : "+record.getAmount());
                    System.out.println("Unit        : "+record.getUnit());
                    System.out.println("Meal        : "+record.getMeal());
                    System.out.println("Description : "+record.getDescription());
                    System.out.println("*****************************");
                }
            }
            System.out.println("Top records    : "+foodLogReaded._topRecords);
            System.out.println("3  Recent foods: "+foodLogReaded.getRecentFoods(3));
            System.out.println("10 Recent foods: "+foodLogReaded.getRecentFoods(10));
        }
        catch(Exception exc) {
            exc.printStackTrace();
        }
    }

    public void addRecord(FoodLogRecordTO record) throws TrialVersionException {
        // The limit is checked before adding; getRecordCount sums all day lists on each call.
        if (!Installator.FULL) {
            if (Installator.FULL || getRecordCount() >= MAX_TRIAL_RECORDS) {
                throw new TrialVersionException();
            }
        }
        
        if ( !_records.containsKey(record.getDate()) ) {
            List<FoodLogRecordTO> foodsForDay = new LinkedList<FoodLogRecordTO>();
            _records.put(record.getDate(),foodsForDay);
        }

        _records.get(record.getDate()).add(record);

        incrementFoodUsed(record.getFoodId());
    }

    public void deleteRecord(FoodLogRecordTO record) {
        // The list for the record's date must exist, or this throws NullPointerException; remove
        // takes out the first element equal to the record, and an emptied day list stays in the
        // map.
        _records.get(record.getDate()).remove(record);

        decrementFoodUsed(record.getFoodId());
    }
    
    public void changeRecord(FoodLogRecordTO oldRecord, FoodLogRecordTO newRecord) {
        // Equal records leave the log unchanged. Deleting first lowers the count when the old
        // record was present, so the trial limit does not block its replacement; a
        // TrialVersionException is ignored here.
        if ( !oldRecord.equals(newRecord) ) {
            deleteRecord(oldRecord);
            try {
                addRecord(newRecord);
            } catch (TrialVersionException exc) {
            }
        }
    }

    public String getDescription() {
        return _description;
    }

    public TreeMap<Date,List<FoodLogRecordTO>> getRecords() {
        return _records;
    }

    public List<FoodLogRecordTO> getDateRecords(Date date) {
        // Creates and stores an empty list for a day that has none; the live list is returned, so
        // changes to it change the log directly, without the usage counts that addRecord keeps.
        if ( _records.get(date) == null )
            _records.put(date, new LinkedList<FoodLogRecordTO>() );
        return _records.get(date);
    }

    public String getUserId() {
        return _userId;
    }

    private void incrementFoodUsed(String foodId) {
        if ( _topRecords.containsKey(foodId) )
            _topRecords.put( foodId, _topRecords.get(foodId).intValue()+1 );
        else
            _topRecords.put(foodId, 1);
    }

    private void decrementFoodUsed(String foodId) {
        // Counts never fall below one, since an entry at one is removed, so every id in the map is
        // used by at least one record.
        if ( _topRecords.containsKey(foodId) ) {
            if ( _topRecords.get(foodId).intValue() > 1 )
                _topRecords.put(foodId, _topRecords.get(foodId).intValue()-1);
            else
                _topRecords.remove(foodId);
        }
    }

    /**
     * Returns up to count food ids, most used first. Each pass picks the unchosen id with the
     * largest count, and a tie goes to the id first in string order, because only a strictly
     * larger count replaces it. Example: counts A 2, B 5, C 2 with count 2 give B, then A.
     */
    public List<String> getRecentFoods(int count) {
        List<String> recentFoods = new LinkedList<String>();
        // All counts are at least one and beat the starting 0, so each pass adds an id and the
        // loop ends after as many passes as the smaller of count and the number of ids.
        while ( recentFoods.size() < count && recentFoods.size() < _topRecords.size() ) {
            int used = 0;
            String foodIdUsed = null;
            for ( String foodId : _topRecords.keySet() ) {
                if ( recentFoods.contains(foodId) )
                    continue;
                if ( _topRecords.get(foodId).intValue() > used ) {
                    foodIdUsed = foodId;
                    used = _topRecords.get(foodId).intValue();
                }
            }
            if ( foodIdUsed != null )
                recentFoods.add(foodIdUsed);
        }
        return recentFoods;
    }

    public void readFromFile() throws IOException,ParseException {
        DataReader file = new DataReader(DataReader.USER_DATA_DIR+_userId+DataReader.DIR_SEPARATOR+FILENAME+DataReader.LOG_EXTENSION);
        String line = file.readLine();
        // The second line holds the description that saveToFile writes.
        setDescription(DataReader.readColumn(file.readLine(), 0));
        long recordCount = Long.parseLong(file.readLine());
        for ( long index = 0; index < recordCount; index++ ) {
            line = file.readLine();
            FoodLogRecord record = new FoodLogRecord();
            // Columns follow the order saveToFile writes them: date, group id, food id, amount,
            // unit, meal, description.
            record.setDate(DataReader.readColumn(line, 0));
            record.setGroupId(DataReader.readColumn(line, 1));
            record.setFoodId(DataReader.readColumn(line, 2));
            record.setAmount(DataReader.readColumn(line, 3));
            record.setUnit(DataReader.readColumn(line, 4));
            record.setMeal(DataReader.readColumn(line, 5));
            record.setDescription(DataReader.readColumn(line, 6));
            // Going through addRecord rebuilds the usage counts; in the trial version records past
            // the limit are skipped, and records are appended to whatever the log already holds.
            try {
                addRecord(new FoodLogRecordTO(record));
            } catch (TrialVersionException exc) {
            }
        }
        file.close();
    }

    public long getRecordCount() {
        long count = 0;

        for ( Date key : _records.keySet() )
            count += ((_records.get(key) == null) ? 0 : _records.get(key).size());

        return count;
    }

    public void saveToFile() throws IOException,ParseException {
        FileOutputStream file = new FileOutputStream( DataReader.DATA_DIR + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR+_userId+DataReader.DIR_SEPARATOR+FILENAME+DataReader.LOG_EXTENSION);
        StringBuffer lineBuffer = new StringBuffer();

        // executes booked deletes
        for ( Date date : _records.keySet() ) {
            // Walking backwards keeps indices not yet visited valid after a removal; deleteRecord
            // leaves map keys in place, so the outer iteration over keySet is not disturbed.
            for ( int index = _records.get(date).size()-1; index >= 0; index-- ) {
                FoodLogRecordTO record = _records.get(date).get(index);
                if ( record._dbStatus.hasDeletedState() )
                    deleteRecord(record);
            }
        }

        // Deletes run before this header, so the record count written below matches the lines that
        // follow.
        lineBuffer.append(DataReader.COL_STRING);
        lineBuffer.append( (getUserId() == null) ? "" : getUserId() );
        lineBuffer.append(DataReader.COL_STRING);
        file.write(lineBuffer.toString().getBytes());
        file.write('\n');

        lineBuffer = new StringBuffer();
        lineBuffer.append(DataReader.COL_STRING);
        lineBuffer.append( (getDescription() == null) ? "" : getDescription() );
        lineBuffer.append(DataReader.COL_STRING);
        file.write(lineBuffer.toString().getBytes());
        file.write('\n');
        file.write(new Long(getRecordCount()).toString().getBytes());
        file.write('\n');

        for ( Date date : _records.keySet() ) {
            for ( FoodLogRecordTO record : _records.get(date) ) {
                lineBuffer = new StringBuffer();

                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(record.getDateAsString());
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(record.getGroupId());
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(record.getFoodId());
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                // Amount and unit are written without the '~' wrapper; readColumn accepts columns
                // with or without it.
                lineBuffer.append(record.getAmount().toString());
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                lineBuffer.append(record.getUnit().toString());
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append( record.getMeal() == null ? "" : record.getMeal().name());
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append(DataReader.COL_STRING_SEPARATOR);
                lineBuffer.append(DataReader.COL_STRING);
                lineBuffer.append( record.getDescription() == null ? "" : record.getDescription() );
                lineBuffer.append(DataReader.COL_STRING);

                file.write(lineBuffer.toString().getBytes());
                file.write('\n');

                record.initObj();
            }
        }
        file.close();
    }

    public void setDescription(String description) {
        _description = description;
    }

    private String _description = null;
    private TreeMap<Date,List<FoodLogRecordTO>> _records = null;
    private String _userId = null;
    /**
     * Maps each food id to the number of records using it; getRecentFoods ranks ids by it.
     */
    private TreeMap<String,Integer> _topRecords = null;

    private static final String FILENAME = "Food";
    private static final int MAX_TRIAL_RECORDS = 100;
}
