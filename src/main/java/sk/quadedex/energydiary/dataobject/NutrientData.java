/*
 * Loads one food's nutrient values from a per-food file named by the food id under the nutrient
 * directory. Each line has a nutrient code in column 1 and its value in column 2, and each line
 * becomes a NutrientData in the list handed to the food. A line whose code matches one of
 * NutrientDefinition's five code constants also fills the matching food field with the raw text. A
 * missing file yields an empty list.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NutrientData
{
    public NutrientData(String i_nutrientCode)
    {
        _nutrientCode = i_nutrientCode;
    }

    public String getNutrientCode()
    {
        return _nutrientCode;
    }

    public Double getNutrientValue()
    {
        return _nutrientValue;
    }

    /**
     * Null or empty text leaves the value null; malformed text throws NumberFormatException.
     */
    public void setNutrientValue(String i_nutrientValue)
    {
        if ((i_nutrientValue != null) && (i_nutrientValue.length() > 0))
        {
            _nutrientValue = Double.parseDouble(i_nutrientValue);
        }
    }

    public static void readFromFile(Food i_food) throws IOException
    {
        List<NutrientData> readedNutrientList = new LinkedList<NutrientData>();
        try
        {
            DataReader nw_datafile = new DataReader(DATA_DIR +
                i_food.getId());
            String line = nw_datafile.readLine();
            while (line != null)
            {
                String nutrientCode = DataReader.readColumn(line, 1);
                String nutrientValue = DataReader.readColumn(line, 2);
                NutrientData newNutrientData = new NutrientData(
                    nutrientCode);
                newNutrientData.setNutrientValue(nutrientValue);
                // Codes compare without regard to case. The Food setter receives the raw string,
                // not the parsed Double, and the line is still added to the full list below.
                if (NutrientDefinition.CODE_ENERGY.equalsIgnoreCase(nutrientCode))
                {
                    i_food.setEnergy(nutrientValue);
                }
                if (NutrientDefinition.CODE_PROTEIN.equalsIgnoreCase(nutrientCode))
                {
                    i_food.setProtein(nutrientValue);
                }
                if (NutrientDefinition.CODE_SUGAR.equalsIgnoreCase(nutrientCode))
                {
                    i_food.setSugar(nutrientValue);
                }
                if (NutrientDefinition.CODE_FAT.equalsIgnoreCase(nutrientCode))
                {
                    i_food.setFat(nutrientValue);
                }
                if (NutrientDefinition.CODE_CHOLESTEROL.equalsIgnoreCase(nutrientCode))
                {
                    i_food.setCholesterol(nutrientValue);
                }
                readedNutrientList.add(newNutrientData);
                line = nw_datafile.readLine();
            }
            nw_datafile.close();
        }
        catch (FileNotFoundException exc)
        {
            /* Do nothing */
        }
        // A missing file was swallowed above, so the food always receives a list, possibly empty.
        // Any other IOException propagates before this line and leaves the food's data unset.
        i_food.setData(readedNutrientList);
    }

    /**
     * Prints every nutrient entry of food id 01001, their count, and the five fields filled from
     * matching codes.
     */
    public static void main(String[] i_args)
    {
        try
        {
            Food NDFood = new Food("01001");
            readFromFile(NDFood);
            Iterator<NutrientData> NDIterator = NDFood.getData().iterator();
            while (NDIterator.hasNext())
            {
                NutrientData NDCurrent = NDIterator.next();
                System.out.println("" + NDCurrent.getNutrientCode() + "   " +
                    NDCurrent.getNutrientValue());
            }
            System.out.println("Nutrients    : " +
                NDFood.getData().size());
            System.out.println("Energy       : " +
                NDFood.getEnergy());
            System.out.println("Protein      : " +
                NDFood.getProtein());
            System.out.println("Sugar        : " +
                NDFood.getSugar());
            System.out.println("Fat          : " +
                NDFood.getFat());
            System.out.println("Cholesterol  : " +
                NDFood.getCholesterol());
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }

    private String _nutrientCode = null;
    private Double _nutrientValue = null;

    private static final String DATA_FILE = "NUT_DATA.txt";
    /**
     * Ends in the platform separator because the food id is appended directly to form the file path.
     */
    private static final String DATA_DIR = "nutrientData" + DataReader.DIR_SEPARATOR;
}
