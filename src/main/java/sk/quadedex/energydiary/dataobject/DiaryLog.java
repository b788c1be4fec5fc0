/*
 * Keeps one free-text diary entry per date for a user, sorted by date, and saves or loads them as
 * a log file in the user's folder. Each saved entry is a header line with the date and a byte
 * length, followed by the text. readFromFile reads the text by that length rather than by lines,
 * so an entry may span several lines.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class DiaryLog {
    public DiaryLog(String userId) {
        _userId = userId;
        _records = new TreeMap<Date,String>();
    }

    public void writeRecord(Date date, String record) {
        // The old entry is removed first, so a null or empty record deletes the day's entry
        // instead of storing it.
        _records.remove(date);
        if ( record != null && record.length() > 0 )
            _records.put(date,record);
    }

    public TreeMap<Date,String> getRecords() {
        return _records;
    }
    
    public String getDateRecord(Date date) {
        String diaryText = "";

        // Keys are compared to the millisecond, so the date must match exactly; a missing day
        // gives "" rather than null.
        if ( _records.containsKey(date) )
            diaryText = _records.get(date);

        return diaryText;
    }

    public String getUserId() {
        return _userId;
    }

    public void readFromFile() throws IOException,ParseException {
        DataReader file = new DataReader(DataReader.USER_DATA_DIR+_userId+DataReader.DIR_SEPARATOR+FILENAME+DataReader.LOG_EXTENSION);
        // The first line holds the user id and is not used; the second holds the number of
        // entries.
        String line = file.readLine();
        long recordCount = Long.parseLong(file.readLine());
        for ( long index = 0; index < recordCount; index++ ) {
            line = file.readLine();
            // The date must be in the UK medium format that saveToFile writes, or parse throws
            // ParseException.
            Date date = DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.UK).parse(DataReader.readColumn(line, 0));
            int recordLength = Integer.parseInt(DataReader.readColumn(line, 1));
            byte[] recordBuffer = new byte[recordLength];
            // recordLength counts the text bytes plus the newline saveToFile writes after them:
            // for an 8-byte text the header says 9, nine bytes are read and the first 8 are kept.
            file.read(recordBuffer);
            _records.put(date, new String(recordBuffer,0,recordLength-1));
        }
        file.close();
    }

    public long getRecordCount() {
        return _records.size();
    }

    public void saveToFile() throws IOException,ParseException {
        FileOutputStream file = new FileOutputStream( DataReader.DATA_DIR+DataReader.DIR_SEPARATOR+DataReader.USER_DATA_DIR+_userId+DataReader.DIR_SEPARATOR+FILENAME+DataReader.LOG_EXTENSION);
        StringBuffer lineBuffer = new StringBuffer();

        lineBuffer.append(DataReader.COL_STRING);
        lineBuffer.append( (getUserId() == null) ? "" : getUserId() );
        lineBuffer.append(DataReader.COL_STRING);
        file.write(lineBuffer.toString().getBytes());
        file.write('\n');
        file.write(new Long(getRecordCount()).toString().getBytes());
        file.write('\n');

        // Keys come out in ascending date order, so the file lists entries oldest first, each as a
        // header line and a text line.
        for ( Date date : _records.keySet() ) {            
            String record = _records.get(date);
            lineBuffer = new StringBuffer();

            lineBuffer.append(DataReader.COL_STRING);
            lineBuffer.append(DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.UK).format(date));
            lineBuffer.append(DataReader.COL_STRING);
            
            lineBuffer.append(DataReader.COL_STRING_SEPARATOR);

            // length in bytes, as the record is read back byte-wise
            lineBuffer.append(DataReader.COL_STRING);
            lineBuffer.append("" + (record.getBytes().length+1) );
            lineBuffer.append(DataReader.COL_STRING);

            file.write(lineBuffer.toString().getBytes());
            file.write('\n');
            file.write(record.getBytes());
            file.write('\n');
        }
        file.close();
    }

    private TreeMap<Date,String> _records = null;
    private String _userId = null;
    
    private static final String FILENAME = "Diary";
}
