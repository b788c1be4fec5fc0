/*
 * Keeps one user's logged physical activities in memory, grouped by date, and moves them to and
 * from a per-user .log text file. Records are added and removed through addRecord and
 * deleteRecord, which also keep a per-activity usage count that getRecentActivities ranks. In the
 * trial version addRecord refuses records once the log holds MAX_TRIAL_RECORDS. readFromFile
 * replays each file line through addRecord, and saveToFile drops records whose status is deleted,
 * then writes a three-line header and one line per remaining record, marking each as saved.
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
import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.tools.Installator;

/**
 * This class represent a writer and reader of physical activities. All physical activities of a user are
 * saved in local file in the user's data directory, named by the user id.
 * 
 *
 */
public class ActivityLog 
{
	/**
	 * Standard constructor for a log of physical user activities.
	 * @param userId the ID of the user that this log is for
	 */
	public ActivityLog(String userId)
	{
		_userId = userId;
		_records = new TreeMap<Date, List<ActivityLogRecordTO>>();
	    _topRecords = new TreeMap<String, Integer>();
	}
	
	/**
	 * Main method, does nothing.
	 * @param args
	 */
	public static void main(String[] args) {}
	
	/**
	 * Add a new record into the collection, which represent the user activity log.
	 * @param record add new record.
	 * @throws TrialVersionException if application is in trial verison, and if count of records 
	 * reached @see{MAX_TRIAL_RECORDS}
	 */
	public void addRecord (ActivityLogRecordTO record) throws TrialVersionException
	{
		// The test reduces to: not the full version and at least MAX_TRIAL_RECORDS already logged.
		// In the trial version with 100 records the 101st call throws; in the full version nothing
		// is checked.
		if (!Installator.FULL && (Installator.FULL || getRecordCount() >= MAX_TRIAL_RECORDS)){
			throw new TrialVersionException();
		}
		
		// Records are grouped by their Date value, so two records share a list only when their
		// dates are equal to the millisecond.
		if (!_records.containsKey(record.getDate())){
			List<ActivityLogRecordTO> activitiesForDay = new LinkedList<ActivityLogRecordTO>();
			_records.put(record.getDate(), activitiesForDay);
		}
		_records.get(record.getDate()).add(record);
		// Keeps _topRecords in step with _records; only records added through this method are
		// counted.
		incrementActivityUsed(record.getActivityId());
	}

	/**
	 * Method for rmoving a record from logged activities.
	 * @param record the record to remove from collection of activities.
	 */
	public void deleteRecord (ActivityLogRecordTO record)
	{
		// Removes the record from its day list by equals, then lowers the usage count of the
		// record's activity ID.
		_records.get(record.getDate()).remove(record);
		decrementActivityUsed(record.getActivityId());
	}
	
	/**
	 * Method for replacing records. When an instance of ActivityLogRecordTO is
	 * modified it is valid for given date, they one was modified for.
	 * Method for copying the modifies record to new date is not implementd.
	 * @param originalRecord
	 * @param modifiedRecord
	 */
	public void changeRecord(ActivityLogRecordTO originalRecord, ActivityLogRecordTO modifiedRecord)
	{
		/* delete original and add modified */
		if (!originalRecord.equals(modifiedRecord)){
			// The original is removed before the modified record is added, so the modified record
			// is filed under its own date, which may differ from the original's.
			deleteRecord(originalRecord);
			try{
				addRecord(modifiedRecord);
			}catch (TrialVersionException ex){	}
		}	
	}
	 	/**
	 * node data of current activity log.
	 */
	public String getDescription() {return _description;}

	/**
	 * Get all logged activities in collection of logged activities that's assign date to every logged activity.
	 * @return all records, key being the date of this record.
	 */
	public TreeMap<Date, List<ActivityLogRecordTO>> getRecords(){ return _records; }
	
	/**
	 * getting all logged activities for given date.
	 * @param date the date for which you want to obtail all logged activities from the log.
	 * @return all activities for given date.
	 */
	 public List<ActivityLogRecordTO> getDateRecords(Date date){
		 // Stores an empty list for a date that has none, so the returned list is always the live
		 // one held in _records; the empty entry stays in the map but adds nothing to the count or
		 // to the saved file.
		 if(_records.get(date) == null){
			 _records.put(date, new LinkedList<ActivityLogRecordTO>());
		 }
		 return _records.get(date); 
	 }
	
	 
	/**
	 * Get the User Id of this ActivityLog.
	 * @return user id.
	 */
	public String getUserId() { return _userId; }

	private void incrementActivityUsed(String activityId){
		if (_topRecords.containsKey(activityId)){
			_topRecords.put(activityId, _topRecords.get(activityId) + 1);
		}else{
			_topRecords.put(activityId, 1);
		}
	}
	
	/**
	 * An ID whose count would reach zero is removed rather than kept at 0, so every stored count
	 * stays at least 1; an unknown ID is ignored.
	 */
	private void decrementActivityUsed(String activityId){
		if (_topRecords.containsKey(activityId)){
			if (_topRecords.get(activityId) > 1){
				_topRecords.put(activityId, _topRecords.get(activityId) - 1);
			}else{
				_topRecords.remove(activityId);
			}
		}
	}
	
	/**
	 * Returns ids of the most often logged activities, most used first.
	 * @param recentCount maximal count of returned ids
	 * @return activity ids
	 */
	public List<String> getRecentActivities (int recentCount){
		List<String> result = new LinkedList<String>();
		
		// Repeatedly selects the highest remaining count, and the second bound stops the loop once
		// every counted ID is taken. Ties go to the ID that comes first in TreeMap order, because
		// the test is strictly greater. Example: counts a=2, b=5, c=5 with recentCount 2 give [b,
		// c].
		while (result.size() < recentCount && result.size() < _topRecords.size()){
			int maxUsed = 0;
			String maxUsedId = null;
			for (String key: _topRecords.keySet()){
				if (!result.contains(key) && _topRecords.get(key) > maxUsed){			
					maxUsedId = key;
					maxUsed = _topRecords.get(key);
				}
			}
			// Every stored count is at least 1 and maxUsed starts at 0, so an ID is found on each
			// pass while unused IDs remain.
			if (maxUsedId != null)
				result.add(maxUsedId);
		}
		
		return result;
	}
	
	
	/**
	 * Reads all user activity logs from the user's data file. The file is standard data file, so DataReader class is used.
	 * To this object all activity record are inserted.
	 * @throws IOException
	 * @throws ParseException
	 */
	public void readFromFile() throws IOException, ParseException
	{
		DataReader file = new DataReader(DataReader.USER_DATA_DIR + _userId + DataReader.DIR_SEPARATOR + FILENAME + ".log" );
		// Skips the user id line and keeps the description; the third must be a whole number
		// giving how many record lines follow, or Long.parseLong throws NumberFormatException.
		String line = file.readLine();
		setDescription(DataReader.readColumn(file.readLine(), 0));
		long totalRecords = Long.parseLong(file.readLine());
		
		for (long i = 0; i < totalRecords; i++){
			line = file.readLine();
			ActivityLogRecord record = new ActivityLogRecord();
			// Column order is 0 date, 1 group ID, 2 activity ID, 3 amount, 4 weight, 5
			// description, the same order saveToFile writes; the date must parse in the UK medium
			// format.
			record.setDate(DataReader.readColumn(line, 0));
			record.setGroupId(DataReader.readColumn(line, 1));
			record.setActivityId(DataReader.readColumn(line, 2));
			record.setAmount(DataReader.readColumn(line, 3));
			record.setWeight(DataReader.readColumn(line, 4));
			record.setDescription(DataReader.readColumn(line, 5));
			// Going through addRecord builds the usage counts; in the trial version, records past
			// MAX_TRIAL_RECORDS are not added.
			try {
				addRecord(new ActivityLogRecordTO(record));
			}catch (TrialVersionException ex ){ }
		}
		
		file.close();
	}
	
	/**
	 * Obtain count of objects, which represent activities tha user did,
	 * saved in @see{ActivityLog}
	 * It only counts of individual data
	 * @return count of user activities 
	 */
	public long getRecordCount(){
		long result = 0;
		for (Date dk : _records.keySet()){
			// Sums the sizes of all day lists, including records flagged deleted until saveToFile
			// removes them; empty day lists add 0.
			result += (_records.get(dk) == null)? 0:(_records.get(dk).size());
		}
		return result;
	}
	
	
	/**
	 * Write  @see{ActivityLog} object into the user's data file (to disk).
	 * If any record was deleted method @see(deleteRecord) is called to clear memory of unused records.
	 * @throws IOException
	 * @throws ParseException
	 */
	public void saveToFile() throws IOException, ParseException{
		FileOutputStream file = new FileOutputStream("data" + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR + 
				_userId + DataReader.DIR_SEPARATOR + FILENAME + ".log");
		
		StringBuffer line = new StringBuffer();
		//clean the memory of deleted activities
		for (Date date: _records.keySet()){
			// Walks each list backwards so removing index i does not shift entries not yet
			// visited; deleteRecord also lowers the usage counts.
			for (int i = _records.get(date).size() - 1; i >= 0; i--){
				ActivityLogRecordTO record = _records.get(date).get(i);
				if (record._dbStatus.hasDeletedState()){
					deleteRecord(record);
				}
			}
		}
		// The header is the user ID between tildes, the description between tildes, then the
		// record count. The count is taken after the purge, so it equals the number of record
		// lines written below.
		line.append("~");
			line.append(getUserId() == null ? "":getUserId());
		line.append("~");
		// getBytes encodes with the platform default charset.
		file.write(line.toString().getBytes());
		file.write('\n');
		line = new StringBuffer();
		line.append("~");
		line.append(getDescription() == null ? "" : getDescription());
		line.append("~");
		file.write(line.toString().getBytes());
		file.write('\n');
		file.write(new Long(getRecordCount()).toString().getBytes());
		file.write('\n');
		for (Date date: _records.keySet()){
			for (ActivityLogRecordTO record: _records.get(date)){
				if (!record._dbStatus.hasDeletedState()){
					line = new StringBuffer();
					// Text fields are wrapped in tildes and columns are separated by carets, while
					// amount and weight are written bare.
					line.append("~");
						line.append(record.getDateAsString());
					line.append("~");
					
					line.append("^");
					
					line.append("~");
						line.append(record.getGroupId());
					line.append("~");
					
					line.append("^");
					
					line.append("~");
						line.append(record.getActivityId());
					line.append("~");
						
					line.append("^");
					
					line.append(record.getAmount().toString());

					line.append("^");
					line.append(record.getWeight().toString());
					
					line.append("^");
					line.append("~");
						line.append(record.getDescription() == null ? "" : record.getDescription());
					line.append("~");
					file.write(line.toString().getBytes());
					file.write('\n');
					record.initObj();
				}
			}
		}

		file.close();
	}

	/**
	 * Standard setter for node data of this objcet.
	 * @param description
	 */
	public void setDescription (String description) { _description = description; }
	
	/** node data of concrete activity data */
	private String _description = null;
	
	/** data of all activities */
	private TreeMap<Date, List<ActivityLogRecordTO>> _records = null;
	
	/** User's Id, we store data for that user */
	private String _userId = null;
	
	/** count of logged records per activity id */
	private TreeMap<String, Integer> _topRecords = null;
	
	/** filename where the data is saved */
	private final static String FILENAME = "Activity";
	
	/**
	 * Trial-version cap on getRecordCount, checked by addRecord.
	 */
	private final static int MAX_TRIAL_RECORDS = 100;
	
}
