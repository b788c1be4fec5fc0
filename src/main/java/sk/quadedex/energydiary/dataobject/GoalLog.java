/*
 * Keeps one user's weight goals, reads and writes them as a per-user Goal.log file, and expands a
 * goal into weekly weight rows. The file holds a header line with the user id between tildes, then
 * a line with the record count, then one line per goal. readFromFile trusts that count rather than
 * reading to end of file. Adding a goal deactivates all earlier ones. Saving first drops records
 * marked deleted, then makes each written record's values its undo baseline.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import sk.quadedex.energydiary.table.BodyLogRecordTO;
import sk.quadedex.energydiary.table.GoalLogRecordTO;

public class GoalLog
{
    public GoalLog(String userID)
    {
        _userId = userID;
        _records = new LinkedList<GoalLogRecordTO>();
    }

    public static void main(String[] i_args)
    {
    }

    /**
     * Builds one row per week from the goal's start. weekCount is the number of whole weeks up to
     * getDateTo plus one, so a goal ending 77 days after its start gives 77/7+1 = 12 rows. Each
     * row carries the user's logged weight for that date under the weight code. The loop ends
     * early once the planned weight for a date equals the target exactly, since Double.equals
     * compares exact values.
     */
    public static List<BodyLogRecordTO> generateResultRows(GoalLogRecordTO i_goalRecord, BodyLog i_bodyLog)
    {
        List<BodyLogRecordTO> result = new LinkedList<BodyLogRecordTO>();
        long weekCount = (i_goalRecord.getDateTo().getTime() -
            i_goalRecord.getDateFrom().getTime()) /
            (7 * GoalLogRecord.MS_IN_DAY) + 1;
        Calendar cal = Calendar.getInstance();
        cal.setTime(i_goalRecord.getDateFrom());
        for (int i = 0; i < weekCount; i++)
        {
            BodyLogRecord newRecord = new BodyLogRecord();
            newRecord.setDate(cal.getTime());
            newRecord.setBodyId(BodyDefinition.WEIGHT_CODE);
            newRecord.setAmount(i_bodyLog.getBodyRecord(cal.getTime(), BodyDefinition.WEIGHT_CODE));
            result.add(new BodyLogRecordTO(newRecord));
            if (i_goalRecord.getToWeight().
                equals(i_goalRecord.getGoalWeight(cal.getTime())))
            {
                break;
            }
            // Stepping by calendar days keeps each row on the start's weekday.
            cal.add(Calendar.DAY_OF_MONTH, 7);
        }
        return result;
    }

    public List<GoalLogRecordTO> getRecords()
    {
        return _records;
    }

    public String getUserId()
    {
        return _userId;
    }

    /**
     * Only the newest goal stays active, because every record already in the list loses its flag
     * before the new one is appended.
     */
    public void addRecord(GoalLogRecordTO i_record)
    {
        // Set all old goal records to false so they are no longer active
        for (GoalLogRecordTO oldRecord : _records)
        {
            oldRecord.setActive(false);
        }
        _records.add(i_record);
    }
    
    public void deleteRecord(GoalLogRecordTO i_record)
    {
        // List.remove(Object) drops the first element equal to the argument, or nothing if none
        // matches.
        _records.remove(i_record);
    }

    public void readFromFile() throws IOException, ParseException
    {
        DataReader dataFile =
            new DataReader(
            DataReader.USER_DATA_DIR + _userId +
            DataReader.DIR_SEPARATOR + FILENAME + ".log");
        // The header line with the user id is read and discarded; the next line gives how many
        // record lines follow.
        String line = dataFile.readLine();
        long recordCount = Long.parseLong(dataFile.readLine());
        for (long i = 0; i < recordCount; i += 1)
        {
            line = dataFile.readLine();
            GoalLogRecord readedRec = new GoalLogRecord();
            // Columns 0 to 6 follow the field order that saveToFile writes.
            readedRec.setDateFrom(DataReader.readColumn(line, 0));
            readedRec.setActive(Boolean.parseBoolean(DataReader.readColumn(line, 1)));
            readedRec.setHeight(DataReader.readColumn(line, 2));
            readedRec.setFromWeight(DataReader.readColumn(line, 3));
            readedRec.setToWeight(DataReader.readColumn(line, 4));
            readedRec.setWeekChange(DataReader.readColumn(line, 5));
            readedRec.setDescription(DataReader.readColumn(line, 6));
            _records.add(new GoalLogRecordTO(readedRec));
        }
        dataFile.close();

    }

    public void saveToFile() throws IOException, ParseException
    {
        // The write path starts with "data" and a separator ahead of the user directory.
        FileOutputStream fileOut = new FileOutputStream("data" +
            DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR + _userId +
            DataReader.DIR_SEPARATOR + FILENAME + ".log");
        StringBuffer newLine = new StringBuffer();

        // Remove all marked as "Deleted"
        for (int i = _records.size() - 1; i >= 0; i -= 1)
        {
            // Walks backwards so removing index i does not shift records not yet checked.
            GoalLogRecordTO currentRecord = _records.get(i);
            if (currentRecord._dbStatus.hasDeletedState())
            {
                _records.remove(i);
            }
        }

        newLine.append("~");
        newLine.append(getUserId() == null ? "" : getUserId());
        newLine.append("~");
        // getBytes uses the platform default charset.
        fileOut.write(newLine.toString().getBytes());
        // Newline
        fileOut.write('\n');
        fileOut.write(new Long(_records.size()).toString().getBytes());
        // Newline
        fileOut.write('\n');

        for (GoalLogRecordTO logRecord : _records)
        {
            newLine = new StringBuffer();
            newLine.append("~");
            newLine.append(logRecord.getDateFromAsString());
            newLine.append("~");
            newLine.append("^");
            // toString is called on the active flag and on each number, so none of them may be
            // null when saving.
            newLine.append(logRecord.isActive().toString());
            newLine.append("^");
            newLine.append(logRecord.getHeight().toString());
            newLine.append("^");
            newLine.append(logRecord.getFromWeight().toString());
            newLine.append("^");
            newLine.append(logRecord.getToWeight().toString());
            newLine.append("^");
            newLine.append(logRecord.getWeekChange().toString());
            newLine.append("^");
            newLine.append("~");
            newLine.append(logRecord.getDescription() == null ? "" :
                logRecord.getDescription());
            newLine.append("~");
            fileOut.write(newLine.toString().getBytes());

            // PROPERTY: New Line character after each record
            fileOut.write('\n');
            // Its written values become the undo baseline only after its line is written, so an
            // exception partway through leaves the later records as they were.
            logRecord.initObj();
        }
        fileOut.close();
    }

    private List<GoalLogRecordTO> _records = null;
    private String _userId = null;
    private static final String FILENAME = "Goal";
}
