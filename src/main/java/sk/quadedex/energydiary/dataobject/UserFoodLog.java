/*
 * Keeps one user's own foods in memory and in the UserFood.log file under the user's data
 * directory, and hands out ids for new foods. readFromFile fills the list with UserFoodTO objects
 * and raises the id counter past each stored id. saveToFile removes records marked deleted and
 * then rewrites the whole file, so after a save the list and the file hold the same foods. Every
 * entry must be a UserFoodTO, because saving casts each one.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

import sk.quadedex.energydiary.table.UserFoodTO;
import sk.quadedex.energydiary.tools.Installator;

/**
 * This class represents UserFood log file.
 * @blocks dataobjects
 */
public class UserFoodLog
{
    public UserFoodLog(String userId)
    {
        _userId = userId;
        _records = new LinkedList<>();
    }

    public List<Food> getRecords()
    {
        return _records;
    }

    /**
     * Pads the incremented counter to six digits and prefixes the user id. For user u1 with
     * counter 41, the new id is u1000042. Call readFromFile first so the counter starts above the
     * stored ids.
     */
    public String getNewFoodId()
    {
        String foodId = "00000" + (++_counter);
        foodId = foodId.substring(foodId.length() - 6);

        return _userId + foodId;
    }

    public String getUserId()
    {
        return _userId;
    }

    /**
     * Expects a header line, which is skipped, then a record count, then one line per food. Each
     * line holds id, group, description, manufacturer and five nutrient columns. The numeric part
     * of an id is the text after the user id, so u1000042 yields 42 for user u1. A non-numeric
     * remainder makes Long.parseLong throw NumberFormatException.
     */
    public void readFromFile()
    throws IOException, ParseException
    {
        DataReader file = new DataReader(DataReader.USER_DATA_DIR + _userId + DataReader.DIR_SEPARATOR +
                                         FILENAME + ".log");
        file.readLine();
        long recordCount = Long.parseLong(file.readLine());
        String line = null;
        String foodId = null;
        String groupId = null;
        long id = 0;
        UserFood food = null;

        for (long index = 0; index < recordCount; index++)
        {
            line = file.readLine();
            foodId = DataReader.readColumn(line, 0);
            groupId = DataReader.readColumn(line, 1);
            id = Long.parseLong(foodId.substring(_userId.length()));
            // The counter follows every line read, including lines the trial limit below leaves
            // out, so new ids do not reuse their ids.
            if (id > _counter)
            {
                _counter = id;
            }

            food = new UserFood(foodId);
            food.setGroup(groupId);
            food.setDescription(DataReader.readColumn(line, 2));
            food.setManufacturer(DataReader.readColumn(line, 3));
            food.setEnergy(DataReader.readColumn(line, 4));
            food.setFat(DataReader.readColumn(line, 5));
            food.setSugar(DataReader.readColumn(line, 6));
            food.setProtein(DataReader.readColumn(line, 7));
            food.setCholesterol(DataReader.readColumn(line, 8));

            // read all if full or only max MAX_TRIAL_RECORDS if trial
            if ((Installator.FULL) ||
                (!Installator.FULL && (_records.size() < MAX_TRIAL_RECORDS)))
            {
                // When Installator.FULL is false, as User.readFromFile sets it for a pair that
                // fails the check, only the first MAX_TRIAL_RECORDS foods (10) are kept.
                _records.add(new UserFoodTO(food));
            }
        }

        file.close();
    }

    /**
     * Rewrites the file from scratch in the layout readFromFile reads. It writes a ~userId~
     * header, the count of kept records, and one row per food. Text columns are wrapped in tildes
     * and nutrient columns are bare; all columns are separated, and the row ended, by carets. Null
     * values are written as empty columns.
     */
    public void saveToFile()
    throws IOException, ParseException
    {
        FileOutputStream file =
            new FileOutputStream("data" + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR + _userId +
                                 DataReader.DIR_SEPARATOR + FILENAME + ".log");
        StringBuffer lineBuffer = null;

        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int index = _records.size() - 1; index >= 0; index--)
        {
            UserFoodTO record = (UserFoodTO)_records.get(index);

            // drop records marked as deleted
            if (record._dbStatus.hasDeletedState())
            {
                _records.remove(index);
            }
        }

        lineBuffer = new StringBuffer();
        // write header
        lineBuffer.append("~");
        lineBuffer.append(getUserId() == null ? "" : getUserId());
        lineBuffer.append("~");
        file.write(lineBuffer.toString().getBytes());
        file.write('\n');
        // The count is taken after deleted records are removed, so it matches the rows that
        // follow.
        file.write(new Long(_records.size()).toString().getBytes());
        file.write('\n');

        for (Food rec : _records)
        {
            UserFoodTO record = (UserFoodTO)rec;
            lineBuffer = new StringBuffer();
            lineBuffer.append("~");
            lineBuffer.append(record.getId());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(record.getGroup());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(record.getDescription());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(record.getManufacturer() == null ? "" : record.getManufacturer());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append(record.getEnergy() == null ? "" : record.getEnergy().toString());
            lineBuffer.append("^");
            lineBuffer.append(record.getFat() == null ? "" : record.getFat().toString());
            lineBuffer.append("^");
            lineBuffer.append(record.getSugar() == null ? "" : record.getSugar().toString());
            lineBuffer.append("^");
            lineBuffer.append(record.getProtein() == null ? "" : record.getProtein().toString());
            lineBuffer.append("^");
            lineBuffer.append(record.getCholesterol() == null ? "" : record.getCholesterol().toString());
            lineBuffer.append("^");
            file.write(lineBuffer.toString().getBytes());
            file.write('\n');
            record.initObj();
        }

        file.close();
    }

    /** Private records */
    private List<Food> _records = null;

    /** Private userId */
    private String _userId = null;

    /** Private unique food counter */
    private long _counter = 0;

    /** Max records loaded in trial version */
    public final static int MAX_TRIAL_RECORDS = 10;

    /** File name */
    private static final String FILENAME = "UserFood";
}
