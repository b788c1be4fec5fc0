/*
 * Keeps one user's body measurements in memory, grouped by date, and reads and writes them as a
 * per-user Body.log text file with the same three-line header layout as the activity log. Each
 * record names a body property by its BodyDefinition code. getBodyRecord picks the value of a
 * property that applies on a given date, falling back to the definition's default, and getBMI
 * combines the height and weight found that way. saveToFile purges records whose status is deleted
 * before writing the rest and marking them saved.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import sk.quadedex.energydiary.table.BodyLogRecordTO;

/**
 * Class represenets exestence of logged user body records in application.
 * The instance of this class represent all body properties data of a user
 * saved in local file in the user's data directory, named by the user id.
 * 
 *
 */
public class BodyLog 
{
	/**
	 * A default constructor for creating data container for holding of
	 * user bodyLog data.
	 * @param userId id of logged user we save bode logs of that user
	 */
	public BodyLog(String userId)
	{
		_userId = userId;
		_records = new TreeMap<Date, List<BodyLogRecordTO>>();
	}
	
	
	/**
	 * A method that adds a body record into the collection of all.
	 * @param record the record to add into the collection.
	 */
	public void addRecord (BodyLogRecordTO record)
	{
		// Same date grouping as the activity log, but with no trial limit and no usage counting.
		if (!_records.containsKey(record.getDate())){
			List<BodyLogRecordTO> recordsForDay = new LinkedList<BodyLogRecordTO>();
			_records.put(record.getDate(), recordsForDay);
		}
		_records.get(record.getDate()).add(record);
	}

	
	/**
	 * A  method for rmoving a record from logged bodies.
	 * @param record the record to remove from list of bodies.
	 * @see ActivityLog
	 * @see deleteRecord
	 */
	public void deleteRecord (BodyLogRecordTO record)
	{
		// Removes the record by equals from the list for the record's date.
		_records.get(record.getDate()).remove(record);
	}
	
	/**
	 * Method for replacing records. When an instance of BodyLogRecordTO is
	 * modified it is valid for given date, they one was modified for.
	 * Method for copying the modifies record to new date is not implementd.
	 * @param originalRecord
	 * @param modifiedRecord
	 */
	public void changeRecord(BodyLogRecordTO originalRecord, BodyLogRecordTO modifiedRecord){
		/* delete original and add modified */
		if (!originalRecord.equals(modifiedRecord)){
			// Delete then add, so the modified record is filed under its own date.
			deleteRecord(originalRecord);
			addRecord(modifiedRecord);
		}
	}
	 	/**
	 * node data of current body log.
	 */
	public String getDescription() {return _description;}

	
	/**
	 * Method that returns all user body log data. Data are 
	 * returne in tree map. Kesys of that tree map are dates when user logged body record. 
	 * @return all records, key being the date of this record.
	 */
	public TreeMap<Date, List<BodyLogRecordTO>> getRecords(){ 
		return _records; 
	}
	
	
	/**
	 * Obtain body record for given date.
	 * @param date
	 * @return list of recoesds for given day.
	 */
	 public List<BodyLogRecordTO> getDateRecords(Date date){
		 // Creates and stores an empty list for a date without one, so the caller always gets the
		 // live list held in _records.
		 if(_records.get(date) == null){
			 _records.put(date, new LinkedList<BodyLogRecordTO>());
		 }
		 return _records.get(date); 
	 }
	
	 
	/**
	 * A standard getter method.
	 * @return the userId of user whom body logs are saved.
	 */
	public String getUserId() { return _userId; }

	/**
	 * Returns amount of the first record with given body id in the list, or null.
	 */
	private static Double getBodyRecord(List<BodyLogRecordTO> dayRecords,
			Integer bodyId){
		// Holds the amount of whichever property bodyId names, not only weight. Only the first
		// matching record in list order counts, so a second entry of the same property on one day
		// is ignored.
		Double dayWeight = null;
		for (BodyLogRecordTO r: dayRecords){
			if (bodyId.equals(r.getBodyId())){
				dayWeight = r.getAmount();
				break;
			}
		}
		return dayWeight;
	}
	
	/**
	 * Returns the latest logged value of the body property valid for given date,
	 * the earliest logged one if there is none before, or the default value.
	 */
	public Double getBodyRecord (Date forDate, Integer bodyCode){
		// Starts from the definition's default, which is returned when no record carries this
		// code.
		Double record = BodyDefinition.getDefs().get(bodyCode).getDefaultValue();
		Date recordDate = null;
		
		for (Date date: _records.keySet()){
			Double dayRecord = getBodyRecord(_records.get(date), bodyCode);
			// Dates come in ascending order, so the first date with a value is always taken and
			// later dates only if they fall on or before forDate. Example: weights 70 on 1 March,
			// 72 on 10 March and 71 on 20 March give 72 for 15 March, and 70, the earliest, for 1
			// February.
			if (dayRecord != null && 
				(recordDate == null 
				|| date.equals(forDate) 
				|| date.before(forDate) && date.after(recordDate)
				)
			){
				recordDate = date;
				record = dayRecord;
			}
		}
		
		
		return record;		
	}

	
	public Double getBMI(Date forDate){
		Double height = getBodyRecord (forDate, BodyDefinition.HEIGHT_CODE);//in cetimeters
		Double weight = getBodyRecord(forDate, BodyDefinition.WEIGHT_CODE);//in kilograms 
		
		// Height is logged in centimetres, so dividing by 100 gives metres: 180 cm and 81 kg give
		// 81 / (1.8 * 1.8) = 25.0. The arithmetic is in double, so a height of 0 yields Infinity
		// rather than an exception.
		Double result = weight / ((height /100) * (height /100));
		
		return result;
	}
	
	/**
	 * Reads all user body logs from the user's data file. The file is standard data file, so DataReader class is used.
	 * To this object all body records are inserted.
	 * @throws IOException
	 * @throws ParseException
	 */
	public void readFromFile() throws IOException, ParseException
	{
		DataReader file = new DataReader(DataReader.USER_DATA_DIR + _userId + DataReader.DIR_SEPARATOR + FILENAME + ".log" );
		// Skips the user id line and keeps the description; the third gives the number of record
		// lines to read.
		String line = file.readLine();
		setDescription(DataReader.readColumn(file.readLine(), 0));
		long totalRecords = Long.parseLong(file.readLine());
		
		for (long i = 0; i < totalRecords; i++){
			line = file.readLine();
			BodyLogRecord record = new BodyLogRecord();
			// Column order is 0 date, 1 body ID, 2 amount, 3 description, the same order
			// saveToFile writes.
			record.setDate(DataReader.readColumn(line, 0));
			record.setBodyId(DataReader.readColumn(line, 1));
			record.setAmount(DataReader.readColumn(line, 2));
			record.setDescription(DataReader.readColumn(line, 3));
			
			addRecord(new BodyLogRecordTO(record));
		}
		
		file.close();
	}
	
	
	
	/**
	 * Obtain count of objects, which represent physical body log that user add,
	 * saved in @see{BodyLog}
	 * It only counts of individual data
	 * @return count of user body records 
	 */
	public long getRecordCount(){
		long result = 0;
		for (Date dk : _records.keySet()){
			// Sums the day list sizes, counting records flagged deleted until saveToFile removes
			// them.
			result += (_records.get(dk) == null)? 0:(_records.get(dk).size());
		}
		return result;
	}
	
	
	/**
	 * Write  @see{BodyLog} object into the user's data file (to disk).
	 * If any record was deleted method @see(deleteRecord) is called to clear memory of unused records.
	 * @throws IOException
	 * @throws ParseException
	 */
	public void saveToFile() throws IOException, ParseException{
		FileOutputStream file = new FileOutputStream("data" + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR + 
				_userId + DataReader.DIR_SEPARATOR + FILENAME + ".log");
		
		StringBuffer line = new StringBuffer();
		//clean the memory of deleted records
		for (Date date: _records.keySet()){
			// Walks backwards so a removal does not shift the entries still to visit.
			for (int i = _records.get(date).size() - 1; i >= 0; i--){
				BodyLogRecordTO record = _records.get(date).get(i);
				if (record._dbStatus.hasDeletedState()){
					deleteRecord(record);
				}
			}
		}
		line.append("~");
			line.append(getUserId() == null ? "":getUserId());
		line.append("~");
		file.write(line.toString().getBytes());
		file.write('\n');
		line = new StringBuffer();
		line.append("~");
		line.append(getDescription() == null ? "" : getDescription());
		line.append("~");
		file.write(line.toString().getBytes());
		file.write('\n');
		// The count is taken after the purge, so it equals the number of record lines written.
		file.write(new Long(getRecordCount()).toString().getBytes());
		file.write('\n');
		for (Date date: _records.keySet()){
			for (BodyLogRecordTO record: _records.get(date)){
				if (!record._dbStatus.hasDeletedState()){
					line = new StringBuffer();
					line.append("~");
						line.append(record.getDateAsString());
					line.append("~");
					
					line.append("^");
					
					// The body ID is written bare, unlike the date and description, which are
					// wrapped in tildes.
					line.append(record.getBodyId());
					
					line.append("^");
					line.append(record.getAmount().toString());
					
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
	
	/** node data of concrete body data */
	private String _description = null;
	
	/** data of all body records */
	private TreeMap<Date, List<BodyLogRecordTO>> _records = null;
	
	/** User's Id, we store data for that user */
	private String _userId = null;
	

	/** filename where the data is saved */
	private final static String FILENAME = "Body";
	
	
}
