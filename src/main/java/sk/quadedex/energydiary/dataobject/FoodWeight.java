/*
 * Builds the serving weights of a food, each pairing a sequence number and an amount in a unit
 * with a weight. readFromFile opens a per-food file named by the food id under the weight
 * directory. It turns columns 1 to 4 of each line into an entry and hands the finished list to the
 * food. A one-gram entry always comes first, so a food with no file still gets a usable list.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FoodWeight
{
    /**
     * An empty or null sequence becomes 0, while an empty amount or weight stays null. The unit is
     * kept as given, and malformed numeric text throws NumberFormatException.
     */
    public FoodWeight(String i_sequence, String i_amount, String i_unit,
        String i_weight)
    {
        if ((i_sequence != null) && (i_sequence.length() > 0))
        {
            _sequence = Integer.parseInt(i_sequence);
        }
        else
        {
            // This is for default value
            _sequence = new Integer(0);
        }
        if ((i_amount != null) && (i_amount.length() > 0))
        {
            _amount = Double.parseDouble(i_amount);
        }
        _unit = i_unit;
        if ((i_weight != null) && (i_weight.length() > 0))
        {
            _weight = Double.parseDouble(i_weight);
        }
    }

    public Integer getSequence()
    {
        return _sequence;
    }

    public String getUnit()
    {
        return _unit;
    }

    public Double getAmount()
    {
        return _amount;
    }

    public Double getWeight()
    {
        return _weight;
    }

    /**
     * The string form is only the unit text, which can be null.
     */
    public String toString()
    {
        String result = _unit;
        
        return result;
    }

    public static void readFromFile(Food i_food) throws IOException
    {
        List<FoodWeight> readedWeights = new LinkedList<FoodWeight>();
        // Sequence 0, amount 1, unit g, weight 1: the gram entry placed ahead of every line read
        // from the file.
        readedWeights.add(new FoodWeight("0", "1", "g", "1"));
        try
        {
            DataReader nw_datafile = new DataReader(DATA_DIR +
                i_food.getId());
            String line = nw_datafile.readLine();
            while (line != null)
            {
                FoodWeight newWeight = new FoodWeight(
                    DataReader.readColumn(line, 1),
                    DataReader.readColumn(line, 2),
                    DataReader.readColumn(line, 3),
                    DataReader.readColumn(line, 4));
                readedWeights.add(newWeight);
                line = nw_datafile.readLine();
            }
            nw_datafile.close();
        }
        catch (FileNotFoundException exc)
        {
            /* Do nothing */
        }
        // A missing file was swallowed above, so the food still receives the list holding only the
        // gram entry. Any other IOException propagates before this line and leaves the food's
        // weights unset.
        i_food.setWeights(readedWeights);
    }

    /**
     * Prints every weight of food id 01001 and then the list size, as a manual check of
     * readFromFile.
     */
    public static void main(String[] i_args)
    {
        try
        {
            Food FWFood = new Food("01001");
            readFromFile(FWFood);
            Iterator<FoodWeight> FWIterator = FWFood.getWeights().iterator();
            while (FWIterator.hasNext())
            {
                FoodWeight FWCurrent = FWIterator.next();
                System.out.println("" + FWCurrent.getSequence() + "   " +
                    FWCurrent.getAmount() + "   " + FWCurrent.getUnit() + "   " +
                    FWCurrent.getWeight());
            }
            System.out.println("Weights    : " +
                FWFood.getWeights().size());
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }

    private Integer _sequence = null;
    private Double _amount = null;
    private String _unit = null;
    private Double _weight = null;

    private static final String DATA_FILE = "WEIGHT.txt";
    /**
     * Ends in the platform separator because the food id is appended directly to form the file path.
     */
    private static final String DATA_DIR = "weightData" + DataReader.DIR_SEPARATOR;
}
