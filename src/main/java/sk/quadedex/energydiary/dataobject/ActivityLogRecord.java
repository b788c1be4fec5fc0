/*
 * Holds one logged activity: its date, the group and activity IDs it refers to, an amount, a
 * weight and an optional note. Dates travel as text in the UK medium date format, used by both
 * setDate(String) and getDateAsString so that a written date parses back. The String setters for
 * amount and weight parse numbers and leave the field unchanged on empty input.
 */
package sk.quadedex.energydiary.dataobject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/** 
 * Inslance of this class represent an user activity in the register. It holds information about 
 * how long was the activity, what activity was it, when and optionaly any other comment for that activity.
 * 
 *
 */
public class ActivityLogRecord 
{
	
	/**
	 * Default constructor for an activity log record, with no container for data by default.
	 */
	public ActivityLogRecord ()
	{
		
	}

	/**
	 * Copy constructor for inner operations of library containers.
	 * @param record The object that should be copied.
	 */
	public ActivityLogRecord(ActivityLogRecord record){
		// Copies field references: the Date object is shared with the source record, while the
		// Double and String fields are immutable anyway.
		_amount = record._amount;
		_date = record._date;
		_description = record._description;
		_activityId = record._activityId;
		_groupId = record._groupId;
		_weight = record._weight;
	}
	
	/**
	 * @return the period of time spent with this activity
	 */
	public Double getAmount(){ return _amount; }

	/**
	 * @return the date when the activity was perfomed
	 */
	public Date getDate(){ return _date; }
	 
	/**
	 * Obtain the string value of date stored in this object.
	 * @return date
	 */
	public String getDateAsString(){
		String result = null;
		// A record with no date gives null instead of a formatted string.
		if (_date != null){
			// Locale.UK is fixed so the text does not depend on the machine's default locale.
			result = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK).format(_date);
		}
		return result;
	}
	/**
	 * @return the optional description (notes) of the activity
	 */
	public String getDescription (){ return _description;	}
	
	/**
	 * Get the activity id. 
	 * @return Id of an activity.
	 * @see Activity
	 * @see ActivityGroup
	 */
	public String getActivityId(){ return _activityId; }
	 
	 /**
	 * Gets the group id.
	 * @return group id.
	 * @see Activity
	 * @see ActivityGroup
	 */
	public String getGroupId(){ return _groupId; }
	
	
	 /**
	  * @return the weight stored with this record
	  */
	 public Double getWeight(){ return _weight;}
	 
	 /**
	  * @param newAmount the period of time spent doing the activity to set
	  */
	 public void setAmount(Double newAmount) { _amount = newAmount;	}
	
	 /**
	  * Setter for the number of units of the activity (maybe leagth of a time or speed).s
	  * @param newAmount the number of units to set
	  */
	 public void setAmount(String newAmount) { 
		 // Null or empty text keeps the previous value, which is null for a fresh record; "1.5"
		 // gives 1.5, and text that is not a number throws NumberFormatException.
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
		// Parses with the same fixed UK medium format that getDateAsString writes; text in another
		// format throws ParseException.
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
	  * @param activityId the id of the activity to set
	  */
	 public void setActivityId (String activityId){
		 _activityId = activityId;
	 }
	 
	 public void setGroupId(String groupId){
		 _groupId = groupId;
	 }
	 
	 public void setWeight(String weight){
		 // Same rule as setAmount(String): null or empty input leaves the weight unchanged, and
		 // non-numeric text throws NumberFormatException.
		 if (weight != null && weight.length() > 0){
			 _weight = Double.parseDouble(weight);
		 }
	 }

	 public void setWeight(Double weight){
		 _weight = weight;
	 }
	 
	 /** amount of the time (or a speed) spent with the activity */
	 private Double _amount = null;
	 /** date when the activity was performed */
	 private Date _date = null;
	 /** note of the activity */
	 private String _description = null;
	 /** reference to assigned activity */
	 private String _activityId = null;
	 /** group of the assigned activity */
	 private String _groupId = null;
	 /** weight in briefing note */
	 private Double _weight = null;

}
