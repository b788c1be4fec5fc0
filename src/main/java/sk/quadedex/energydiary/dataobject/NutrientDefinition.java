/*
 * Holds the nutrient definition table: code, measure, tag name, description, decimal count and
 * sort order for each nutrient. The table is read once from a definition file during class
 * initialization and kept in a static map keyed by code. getDefs hands that map out, and the code
 * constants name the nutrients that NutrientData copies onto a food. If reading fails, the stack
 * trace is printed and the map stays null.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

public class NutrientDefinition
{
    public NutrientDefinition(String i_nutrientCode)
    {
        _nutrientCode = i_nutrientCode;
    }

    /**
     * Returns the shared map itself, so a change by one caller is seen by all; null if loading
     * failed.
     */
    public static TreeMap<String, NutrientDefinition> getDefs()
    {
        return DEFS;
    }

    public static void main(String[] i_args)
    {
        TreeMap<String, NutrientDefinition> nd_All =
            getDefs();
        // TreeMap iterates codes in string order, not by the sort order column.
        Iterator<String> nd_Iterator = nd_All.keySet().iterator();
        while (nd_Iterator.hasNext())
        {
            String nd_CurrentCode = nd_Iterator.next();
            NutrientDefinition nd_Current =
                nd_All.get(nd_CurrentCode);
            System.out.println("" + nd_Current.getNutrientCode() + "   " +
                nd_Current.getTagname() + "   " +
                nd_Current.getNutrientDescription());
            System.out.println("   " +nd_Current.getMeasure() + "   " +
                nd_Current.getDecimals() + "   " + nd_Current.getSortOrder());
        }

        System.out.println("Nutrient Definitions: " +
            nd_All.size());
    }

    public Integer getDecimals()
    {
        return _decimals;
    }

    public String getMeasure()
    {
        return _measure;
    }

    public String getNutrientCode()
    {
        return _nutrientCode;
    }

    public String getNutrientDescription()
    {
        return _nutrientDescription;
    }

    public Long getSortOrder()
    {
        return _sortOrder;
    }

    public String getTagname()
    {
        return _tagname;
    }

    /**
     * Null or empty text leaves decimals null; malformed text throws NumberFormatException.
     */
    public void setDecimals(String i_decimals)
    {
        if ((i_decimals != null) && (i_decimals.length() > 0))
        {
            _decimals = Integer.parseInt(i_decimals);
        }
    }

    public void setMeasure(String i_measure)
    {
        _measure = i_measure;
    }

    public void setNutrientDescription(String i_nutrientDescription)
    {
        _nutrientDescription = i_nutrientDescription;
    }

    /**
     * Null or empty text leaves the sort order null; malformed text throws NumberFormatException.
     */
    public void setSortOrder(String i_sortOrder)
    {
        if ((i_sortOrder != null) && (i_sortOrder.length() > 0))
        {
            _sortOrder = Long.parseLong(i_sortOrder);
        }
    }

    public void setTagname(String i_tagname)
    {
        _tagname = i_tagname;
    }

    /**
     * Reads columns 0 to 5 of each line. A repeated code replaces the earlier definition because
     * put overwrites an existing key.
     */
    private static TreeMap<String, NutrientDefinition> readFromFile()
        throws IOException
    {
        TreeMap<String, NutrientDefinition> result =
            new TreeMap<String, NutrientDefinition>();
        String nd_CurrentCode = null;
        NutrientDefinition nd_CurrentDef = null;
        DataReader nd_datafile = new DataReader(DATA_FILE);
        String line = nd_datafile.readLine();
        while (line != null)
        {
            nd_CurrentCode = DataReader.readColumn(line, 0);
            nd_CurrentDef =
                new NutrientDefinition(nd_CurrentCode);
            nd_CurrentDef.setMeasure(DataReader.readColumn(line, 1));
            nd_CurrentDef.setTagname(DataReader.readColumn(line, 2));
            nd_CurrentDef.setNutrientDescription(
                DataReader.readColumn(line, 3));
            nd_CurrentDef.setDecimals(DataReader.readColumn(line, 4));
            nd_CurrentDef.setSortOrder(DataReader.readColumn(line, 5));
            result.put(nd_CurrentCode, nd_CurrentDef);
            line = nd_datafile.readLine();
        }
        nd_datafile.close();
        return result;
    }

    private Integer _decimals = null;
    private String _measure = null;
    private String _nutrientCode = null;
    private String _nutrientDescription = null;
    private Long _sortOrder = null;
    private String _tagname = null;

    private static final String DATA_FILE = "NUTR_DEF.txt";

    public static final String CODE_ENERGY = "268";
    public static final String CODE_PROTEIN = "203";
    public static final String CODE_SUGAR = "269";
    public static final String CODE_FAT = "204";
    public static final String CODE_CHOLESTEROL = "601";

    /**
     * This null initializer runs before the static block because it appears earlier in the source;
     * moving the block above this line would let the initializer wipe the loaded map.
     */
    private static TreeMap<String, NutrientDefinition> DEFS = null;
    static
    {
        try
        {
            // Any IOException, a missing file included, is caught here, so class initialization
            // still completes.
            DEFS = readFromFile();
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }
}
