/*
 * Opens files under a data directory as byte streams and splits their text into lines and columns.
 * readLine yields one line at a time without its trailing carriage return. readColumn then picks
 * one '^'-separated column out of such a line and strips the '~' that wraps text values. The log
 * and food classes parse their files with the two methods together.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DataReader extends FileInputStream {
    public DataReader(String filename)
            throws FileNotFoundException {
        this(DATA_DIR, filename, false);
    }

    public DataReader(String dataDir, String filename)
            throws FileNotFoundException {
        this(dataDir, filename, false);
    }

    private DataReader(String dataDir, String filename, boolean userFile)
            throws FileNotFoundException {
        // Both public constructors pass false, so the path is dataDir, the platform separator and
        // filename joined.
        super( (userFile) ? filename : dataDir+DIR_SEPARATOR+filename );
    }

    /**
     * Reads data of one column from given string
     */
    public static String readColumn(String line, int columnIndex) {
        String column = null;
        int posBegin = 0, posEnd = -1;

        // Steps from separator to separator, so after the loop posBegin is the index of the
        // columnIndex-th '^', 0 for the first column, or -1 once a separator is missing.
        for (int occurence = 0; occurence <= columnIndex; occurence++) {
            if ( occurence > 0 && posBegin != -1 )
                posBegin = line.indexOf(COL_SEPARATOR,posBegin+1);
        }

        // The column ends at the next '^' or at the end of the line. Example: "~a~^~12~" with
        // column 1 gives posBegin 3 and posEnd 8, so "~12~" is cut out and stripped to "12". The
        // first column has no '^' before it, so its end is searched from index 0.
        posEnd = line.indexOf(COL_SEPARATOR,(columnIndex == 0) ? 0 : posBegin+1);
        if ( posEnd == -1 )
            posEnd = line.length();

        // Gives null when the separator is missing; an empty column, as in "a^^b" or "^b", yields
        // "".
        if ( posBegin != -1 && posEnd != -1 && posEnd >= posBegin ) {            
            if ( columnIndex == 0 )
                column = line.substring(posBegin,posEnd);
            else
                column = line.substring(posBegin+1,posEnd);

            if ( column.length() > 0 && column.charAt(0) == COL_CHAR )
                column = column.substring(1);
            if ( column.length() > 0 && column.charAt(column.length()-1) == RETURN_FEED )
                column = column.substring(0,column.length()-1);
            if ( column.length() > 0 && column.charAt(column.length()-1) == COL_CHAR )
                column = column.substring(0,column.length()-1);
        }
        return column;
    }

    public String readLine() throws IOException {
        int fileChar;
        StringBuffer line = new StringBuffer();
        
        for ( fileChar = read();
              fileChar != NEW_LINE && fileChar != -1;
              fileChar = read() ) {
            line.append((char)fileChar);          
        }
        // Returns null at end of stream and for an empty line, so callers that loop until null
        // stop at the first blank line; a last line without a newline is still returned.
        if ( line.length() == 0 )
            return null;
        
        if ( line.length() > 0 && line.charAt( line.length()-1 )==RETURN_FEED )
            return line.toString().substring(0, line.length()-1);
        else
            return line.toString();
    }

    public static final String DIR_SEPARATOR = File.separator;
    public static final String DATA_DIR = "data";
    public static final String COL_STRING = "~";
    public static final String COL_STRING_SEPARATOR = "^";
    /**
     * Ends in a separator so an id can follow directly; writers prefix DATA_DIR themselves, while
     * readers get it from the constructor.
     */
    public static final String USER_DATA_DIR = "userData"+DIR_SEPARATOR;
    public static final String LOG_EXTENSION = ".log";

    public static final byte COL_CHAR = '~';
    public static final byte COL_SEPARATOR = '^';
    public static final byte RETURN_FEED = (byte)13;
    public static final byte NEW_LINE = (byte)10;
}
