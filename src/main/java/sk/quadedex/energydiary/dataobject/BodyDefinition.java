/*
 * Loads the table of body properties from BODY_DEF.txt once, at class initialization, and serves
 * it through getDefs keyed by code. Each property has an integer code, a description, a unit and a
 * default value. WEIGHT_CODE and HEIGHT_CODE name the entries BodyLog looks up for weight and
 * height, and BodyLogRecord takes the lowest code as its starting body ID.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.TreeMap;

/**
 * An example of a class used for accessing updated data from local text file.
 * There is no way to change this data in application, so no need to none of mediators.
 * Is set data directly to structures stored localy.
 * 
 *
 */
public class BodyDefinition {
	
	/** code of the body property */
	private Integer _bodyCode = null;
	/** description of the property */
	private String _bodyDescription = null;
	/** unit code */
	private String _bodyUnit = null;
	/** value of it by default */
	private Double _defaultValue = null;

	/** data file with list of body definitions */
	private final static String DATA_FILE = "BODY_DEF.txt"; 
	
	/**
	 * the default body code for weight
	 */
	public final static Integer WEIGHT_CODE = 1;
	 
	/**
	 * the default body code for height
	 */
	public final static Integer HEIGHT_CODE = 2;
	
	/**
	 * Return data about body properties definitions
	 * @return body properties definition
	 */
	public static TreeMap<Integer, BodyDefinition> getDefs(){
		 // Returns the shared map itself; it is null when loading failed.
		 return DEFS;
	}
	/** all body definitions */
	 private static TreeMap<Integer, BodyDefinition> DEFS = null;
	
	/**
	 * static initialisation
	 */
	static {
		try{
			 // Runs when the class is first used, and an IOException is only printed, leaving DEFS
			 // null. DEFS is declared above this block, so its = null initializer runs first and
			 // does not reset the result.
			 DEFS = readFromFile();
		}catch (IOException ex){
			ex.printStackTrace();
		}
	}
	 
	 /**
	  * read body property definitions from text file with standard data file structure
	  * @return data of body properties
	  * @throws IOException
	  */
	 private static TreeMap<Integer, BodyDefinition> readFromFile() 
		throws IOException
	 {
		 /* init result */
		 TreeMap<Integer, BodyDefinition> bodies = new TreeMap<Integer, BodyDefinition>();
		 /* pass DATA_FILE to DataReader to read it correctly */
		 DataReader file = new DataReader(DATA_FILE);
		 
		 /* read the first line of file */
		 String line = file.readLine();
		 /* read lines while not all lines are read */
		 while (line != null){
			 /* create definition from the columns of current line */
			 BodyDefinition def = new BodyDefinition();
			 // Column order is 0 code, 1 description, 2 unit, 3 default value; the String setters
			 // parse the numeric columns.
			 def.setBodyCode(DataReader.readColumn(line, 0));
			 def.setBodyDescription(DataReader.readColumn(line, 1));
			 def.setBodyUnit(DataReader.readColumn(line, 2));
			 def.setDefaultValue(DataReader.readColumn(line, 3));
			 // Keyed by the parsed Integer code, so the map iterates in numeric order, 2 after 1
			 // and before 10; a repeated code replaces the earlier line.
			 bodies.put(def.getBodyCode(), def);
			 /* read the other line */
			 line = file.readLine();
		 }
		 /* close pointer to file */
		 file.close();
		 /* return result */
		 return bodies;
	 }
	 
	 /**
	  * @return the bodyCode
	  */
	 public Integer getBodyCode(){ return _bodyCode; }
	
	 /**
	  * @return the defaultValue
	  */
	 public Double getDefaultValue(){ return _defaultValue; }
	
	 /**
	  * @return the bodyDescription
	  */
	 public String getBodyDescription(){ return _bodyDescription; }
	
	 /**
	  * @return the bodyUnit
	  */
	 public String getBodyUnit(){ return _bodyUnit; }
	 
	 /**
	  * Shows only the description when printed.
	  */
	 @Override
	 public String toString(){
		 return getBodyDescription();
	 }
	 
	 /**
	  * @param bodyCode the bodyCode to set
	  */
	 public void setBodyCode(Integer bodyCode){
		 _bodyCode = bodyCode;
	 }
	 public void setBodyCode (String bodyCode){
		 // Null or empty code text leaves the code unchanged; non-numeric text throws
		 // NumberFormatException.
		 if (bodyCode != null && bodyCode.length() > 0){
			 _bodyCode = Integer.parseInt(bodyCode);
		 }
	 }
	
	 /**
	  * @param defaultValue the defaultValue to set
	  */
	 public void setDefaultValue(Double defaultValue){
		 _defaultValue = defaultValue;
	 }
	 public void setDefaultValue(String defaultValue){
		 // Empty text keeps the default value unchanged, so a line without that column leaves it
		 // null.
		 if (defaultValue != null && defaultValue.length() > 0){
			 _defaultValue = Double.parseDouble(defaultValue);
		 }
	 }
	
	 /**
	  * @param bodyDescription the bodyDescription to set
	  */
	 public void setBodyDescription(String bodyDescription){
		 _bodyDescription = bodyDescription;
	 }
	
	 /**
	  * @param bodyUnit the bodyUnit to set
	  */
	 public void setBodyUnit(String bodyUnit)
	 {
		_bodyUnit = bodyUnit;
	 }
	 
	 /**
	  * Main method for testing purposes.
	  * @param args
	  */
	 public static void main (String[] args){
		 TreeMap<Integer, BodyDefinition> defs = getDefs();
		 for (Integer key: defs.keySet()){
			 BodyDefinition def = defs.get(key);
			 System.out.println (def.getBodyCode() + "   " + def.getBodyDescription() + "   " + def.getBodyUnit() + "   " + def.getDefaultValue());
		 }
		 System.out.println ("Body Definitions: " + defs.size());
	 }
}
