/*
 * A food the user defines, carrying a list of food log records as its ingredients. The id
 * constructor puts it in the user foods group with an empty ingredient list. The copy constructor
 * takes the source's group, and passes only non-null weights, data and ingredients to the setters.
 */
package sk.quadedex.energydiary.dataobject;

import java.util.LinkedList;
import java.util.List;

import sk.quadedex.energydiary.table.FoodLogRecordTO;

public class UserFood
    extends Food
{
    /**
     * Creates a new instance of UserFood
     */
    public UserFood(String id)
    {
        super(id);
        setGroup(FoodGroup.USER_FOODS.getId());
        _ingredients = new LinkedList<>();
    }

    public UserFood(UserFood record)
    {
        setId(record.getId());
        setGroup(record.getGroup());
        setDescription(record.getDescription());
        setManufacturer(record.getManufacturer());
        setEnergy(record.getEnergy());
        setFat(record.getFat());
        setSugar(record.getSugar());
        setProtein(record.getProtein());
        setCholesterol(record.getCholesterol());
        if(record.getWeights() != null)
        {
            setWeights(record.getWeights());
        }
        if(record.getData() != null)
        {
            setData(record.getData());
        }
        // When the source has no ingredients, the list stays null here, unlike the empty list the
        // id constructor creates.
        if(record.getIngredients() != null)
        {
            setIngredients(record.getIngredients());
        }
    }

    public List<FoodLogRecordTO> getIngredients()
    {
        return _ingredients;
    }

    public void setIngredients(List<FoodLogRecordTO> ingredients)
    {
        _ingredients = ingredients;
    }

    private List<FoodLogRecordTO> _ingredients = null;
}
