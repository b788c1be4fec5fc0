/*
 * Holds one body measurement: the property's BodyDefinition code, the date, the measured amount
 * and an optional note. Dates are read and written as UK medium-format text, and the String
 * setters parse numbers, leaving the field unchanged on empty input.
 */
package sk.quadedex.energydiary.dataobject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Class represent a doy property log container.
 * A body property is represented by it's bodyId. This class serves as a container for data inserted by user
 * while inserting all possible body description in log. 
 * 
 * @see BodyLog
 *
 */
public class BodyLogRecord 
{
	
	/**
	 * Standard constructor for log container. Sets body id to default value of first in list.
	 */
	public BodyLogRecord()
	{
		// Needs BodyDefinition's table loaded and non-empty: the lowest code becomes the default
		// body ID, and firstKey on an empty map throws NoSuchElementException.
		_bodyId = BodyDefinition.getDefs().firstKey();
	}
	
	/**
	 * copy constructor
	 * @param record
	 */
	public BodyLogRecord(BodyLogRecord record){
		// The Date object is shared with the source record, not duplicated.
		_bodyId = record._bodyId;
		_date = record._date;
		_amount = record._amount;
		_description = record._description;
	}
	
	
	/**
	 * @return the amount (weight)of the body property exestence.
	 */
	public Double getAmount(){ return _amount; }

	/**
	 * @return the date of the body record
	 */
	public Date getDate(){ return _date; }
	 
	/**
	 * Obtain the string value of date stored in this object.
	 * @return date
	 */
	public String getDateAsString(){
		String result = null;
		if (_date != null){
			// Locale.UK is fixed so the saved text parses back in setDate(String) regardless of
			// the machine's locale.
			result = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK).format(_date);
		}
		return result;
	}

	/**
	 * Method for obtaining description of log.
	 * @return the description note of the log
	 */
	public String getDescription (){ return _description;	}
	
	/**
	 * Gets id of body property measured.
	 * @return id of body property
	 * @see BodyDefinition
	 */
	public Integer getBodyId(){
		return _bodyId;
	}
	

	 /**
	  * Setter for amount of property.
	  * @param newAmount the amount of property 
	  */
	 public void setAmount(Double newAmount) { _amount = newAmount;	}
	
	 /**
	  * Setter for amount of property, same as above.
	  * @param newAmount the number of units, measured amount of property
	  */
	 public void setAmount(String newAmount) { 
		 // Null or empty text keeps the current amount; "72.5" gives 72.5, and text that is not a
		 // number throws NumberFormatException.
		 if (newAmount != null && newAmount.length() > 0){
			 _amount = Double.parseDouble(newAmount);
		 }
	 }
	 
	 /**
	  * Setter with parsing a String into a Date, stored then in this object.
	  * @param newDate String representing a date in a locales format.
	  * @throws ParseException if parsing the string was not succesfull parse exception is thrown
	  */
	 public void setDate(String newDate) throws ParseException {
		_date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK).parse(newDate);
	 }

	 
	 /** 
	  * Setter for method, when the date was computed before and no parsing is needed to store date in this object.
	  * @param newDate date which is aready formated
	  */
	 public void setDate(Date newDate) { _date = newDate;	}

	 /** 
	  * @param description the description to set
	  */
	 public void setDescription(String description){
		 _description = description;
	 }
	
	 /**
	  * @param bodyId the id of the measured body property
	  */
	 public void setBodyId (Integer bodyId){
		 _bodyId = bodyId;
	 }
	 public void setBodyId(String bodyId){
		 // Empty text keeps the default body ID set by the constructor; the parsed Integer must
		 // equal a BodyDefinition code for BodyLog's getBodyRecord lookups to find the record.
		 if (bodyId != null && bodyId.length() > 0){
			 _bodyId = Integer.parseInt(bodyId);
		 }
	 }
	 
	 /** body property ID */
	 private Integer _bodyId = null;
	 /** measured amount of the body property */
	 private Double _amount = null;
	 /** date of the body record */
	 private Date _date = null;
	 /** note of the record */
	 private String _description = null;
	 
}
