/*
 * Holds one food diary entry (food and group id, amount with unit code, date, description and meal
 * time) and turns the text forms read from input into typed fields. The string setters ignore null
 * or empty text, so an absent value leaves the current field as it was. The date is formatted and
 * parsed with one style and locale, so a shown date reads back unchanged.
 */
package sk.quadedex.energydiary.dataobject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class FoodLogRecord
{
    public enum MealTime
    {
        MEAL_UNKNOWN, MEAL_BREAKFAST, MEAL_LUNCH, MEAL_SUPPER, MEAL_NIGHT_MEAL;
        /**
         * Loaded when the enum is first initialized, from a bundle named after the enclosing
         * class's canonical name; if that bundle is absent, initialization fails with
         * MissingResourceException.
         */
        public static ResourceBundle RES = ResourceBundle.getBundle(FoodLogRecord.class.getCanonicalName());

        /**
         * Looks up the label by the constant's name, so every constant needs a key in the bundle.
         */
        public String toString() { return RES.getString(name()); }
    }


    public FoodLogRecord()
    {
    }

    /**
     * Copies references, so the copy and the source share one Date object.
     */
    public FoodLogRecord(FoodLogRecord copy)
    {
        _amount = copy._amount;
        _date = copy._date;
        _description = copy._description;
        _foodId = copy._foodId;
        _groupId = copy._groupId;
        _meal = copy._meal;
        _unit = copy._unit;
    }

    public Double getAmount()
    {
        return _amount;
    }

    public Date getDate()
    {
        return _date;
    }

    public String getDateAsString()
    {
        String result = null;
        if (_date != null)
        {
            result = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Locale.UK).
                format(_date);
        }
        return result;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getFoodId()
    {
        return _foodId;
    }

    public String getGroupId()
    {
        return _groupId;
    }

    public MealTime getMeal()
    {
        return _meal;
    }

    public Integer getUnit()
    {
        return _unit;
    }

    public void setAmount(Double i_amount)
    {
        _amount = i_amount;
    }

    /**
     * Null or empty text keeps the old amount; non-numeric text throws NumberFormatException.
     */
    public void setAmount(String i_amount)
    {
        if ((i_amount != null) && (i_amount.length() > 0))
        {
            _amount = Double.parseDouble(i_amount);
        }
    }

    /**
     * Same MEDIUM style and UK locale as getDateAsString, so its output parses back.
     */
    public void setDate(String i_date) throws ParseException
    {
        _date = DateFormat.
            getDateInstance(DateFormat.MEDIUM, Locale.UK).
            parse(i_date);
    }

    public void setDate(Date i_date)
    {
        _date = i_date;
    }

    public void setDescription(String i_description)
    {
        _description = i_description;
    }

    public void setFoodId(String i_foodId)
    {
        _foodId = i_foodId;
    }

    public void setGroupId(String i_groupId)
    {
        _groupId = i_groupId;
    }

    public void setMeal(MealTime i_meal)
    {
        _meal = i_meal;
    }

    /**
     * Expects a constant name such as MEAL_LUNCH, not the label from toString; an unknown name
     * throws IllegalArgumentException.
     */
    public void setMeal(String i_meal)
    {
        if ((i_meal != null) && (i_meal.length() > 0))
        {
            _meal = MealTime.valueOf(i_meal);
        }
    }

    public void setUnit(String i_unit)
    {
        if ((i_unit != null) && (i_unit.length() > 0))
        {
            _unit = Integer.parseInt(i_unit);
        }
    }

    public void setUnit(Integer i_unit)
    {
        _unit = i_unit;
    }

    private Double _amount = null;
    private Date _date = null;
    private String _description = null;
    private String _foodId = null;
    private String _groupId = null;
    /**
     * New records start as MEAL_UNKNOWN rather than null.
     */
    private MealTime _meal = MealTime.MEAL_UNKNOWN;
    private Integer _unit = null;
}
