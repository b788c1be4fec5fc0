/*
 * Models a weight goal: start date, height, starting weight, target weight, weekly change, an
 * active flag and a description. Once start date, starting weight and height are all present,
 * calculateGoal fills a missing target from a BMI of 22.5 and a missing weekly change from the
 * middle of getWeekChanges. Each numeric and date setter calls calculateGoal after storing its
 * value. getGoalWeight projects weight along a straight line from the start, and getDateTo derives
 * the end date from the total change.
 */
package sk.quadedex.energydiary.dataobject;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GoalLogRecord
{
    /**
     * 86400*1000 = 86400000 fits in int, so the product is exact before widening to long.
     */
    public static final long MS_IN_DAY = 86400*1000;
    
    public GoalLogRecord()
    {
    }
    
    public GoalLogRecord(Date i_dateFrom, Double i_weightFrom,
        Double i_height)
    {
        setDateFrom(i_dateFrom);
        setActive(true);
        setFromWeight(i_weightFrom);
        setHeight(i_height);
        calculateGoal();
    }
    
    /**
     * Does nothing until start date, start weight and height are all set. It fills only null
     * fields, and a later setToWeight or setWeekChange still overwrites the defaults, as happens
     * in GoalLog.readFromFile.
     */
    private void calculateGoal()
    {
        // Fills in goal weight and weekly change when they are not set
        Double fromBMI = null;
        // For a height of 180 the default target is 22.5 * 1.8 * 1.8 = 72.9.
        Double toBMI = 22.5;
        if ((_dateFrom != null) && (_fromWeight != null) && (_height != null))
        {
            // Starting BMI
            fromBMI = _fromWeight / ((_height / 100) * (_height / 100));
            
            // if not set, calculate goal weight
            if (_toWeight == null) 
            {
                // PROPERTY: We want to reach BMI = 22.5 by default
                _toWeight = toBMI * ((_height / 100) * (_height / 100));
            }
            
            // if not set, calculate weekly change
            if (_weekChange == null) 
            {
                // Default value is position in the middle of weekChange array
                _weekChange = getWeekChanges(_fromWeight)[4];
            }
        }
    }

    /**
     * Calculates goal weight for each time including future
     * @param i_date Date to calculate goal weight
     * @return goal weight for givven date
     */
    public Double getGoalWeight(Date i_date)
    {
        // Each whole day since the start moves weight by weekChange/7 toward the side of the
        // target. Example: start 90, target 80, weekChange 0.7, 14 days later gives 90 - 14*0.7/7
        // = 88.6. Days are truncated toward zero, and dates before the start project the other
        // way. Start date, both weights and weekChange must be set, or unboxing throws
        // NullPointerException.
        Double result = _fromWeight;
        long daysCount = (i_date.getTime() - _dateFrom.getTime()) / MS_IN_DAY;
        if (_toWeight < _fromWeight)
        {
            result -= daysCount * _weekChange / 7;
        }
        else
        {
            result += daysCount * _weekChange / 7;
        }
        return result;
    }

    /**
     * Copies references, so both records share one Date object.
     */
    public GoalLogRecord(GoalLogRecord i_other)
    {
        _active = i_other._active;
        _dateFrom = i_other._dateFrom;
        _fromWeight = i_other._fromWeight;
        _toWeight = i_other._toWeight;
        _weekChange = i_other._weekChange;
        _description = i_other._description;
        _height = i_other._height;
    }
    
    /**
     * Return default week changes
     * @param i_weight If null return values form kilos 
     * @return Weekly changes
     */
    public static Double[] getWeekChanges(Double i_weight)
    {
        // coeficient is 10 times the weight divided by 100 and rounded; step is a fifth of it. The
        // ten entries run from coeficient-4*step to coeficient+5*step, each divided by 10. Weight
        // 80: round(0.8)=1, coeficient 10, step 2, entries 0.2 to 2.0, index 4 = 1.0. Weight 160
        // gives 0.4 to 4.0 with 2.0 at index 4, and null behaves like 10. A weight below 50 rounds
        // to 0 and is taken as 1, so it gets the same changes as 80.
        Double[] result = new Double[10];

        // Scale of the weekly change derived from the rounded weight
        int coeficient = (i_weight != null) ?
            Math.max(1, (int)Math.round(i_weight / 100)) * 10 : 10;
        // Array is finally divided by 10
        int change = coeficient / 5;
        for (int i = -4; i <= 5; i += 1)
        {
            result[i + 4] = (coeficient + (i * change)) / 10.0;
        }
        return result;
    }

    public Date getDateFrom()
    {
        return _dateFrom;
    }

    public Date getDateTo()
    {
        Date result = null;
        // Without all three inputs there is no plan, and the end date equals the start date, or
        // null if that is unset.
        if ((_dateFrom != null) && (_fromWeight != null) && (_height != null))
        {
            // Fill in missing goal values
            calculateGoal();
            // Number of weks which is ciel function of abs(weight change)
            int weekCount = (int)(Math.signum(_toWeight - _fromWeight)
                * ((_toWeight - _fromWeight) / _weekChange)) + 1;
            // weekCount is the absolute change divided by weekChange, truncated, plus one. 90 to
            // 80 at 1.0 per week gives 10+1 = 11 weeks, so 77 days are added to the start.
            int dayCount = weekCount * 7;
            Calendar cal = Calendar.getInstance();
            cal.setTime(_dateFrom);
            cal.add(Calendar.DAY_OF_MONTH, dayCount);
            result = cal.getTime();
        }
        else
        {
            // If goal was cleared
            result = _dateFrom;
        }
        return result;
    }

    /**
     * Null when there is no start date; otherwise formats getDateTo with the same style and locale
     * as the start date.
     */
    public String getDateToAsString()
    {
        String result = null;
        if (_dateFrom != null)
        {
            result = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Locale.UK).
                format(this.getDateTo());
        }
        return result;
    }

    /**
     * Returns 0.0 rather than null when weight or height is missing; height is divided by 100
     * before squaring.
     */
    public Double getFromBMI()
    {
        Double result = null;
        if ((_fromWeight != null) && (_height != null))
        {
            result = _fromWeight / ((_height / 100) * (_height / 100));
        }
        else
        {
            result = 0.0;
        }
        return result;
    }

    public Double getToBMI()
    {
        Double result = null;
        if ((_dateFrom != null) && (_fromWeight != null) &&
            (_height != null))
        {
            // Fills defaults first so the target is non-null before dividing.
            calculateGoal();
            result = _toWeight / ((_height / 100) * (_height / 100));
        }
        else
        {
            result = 0.0;
        }
        return result;
    }

    public String getDateFromAsString()
    {
        String result = null;
        if (_dateFrom != null)
        {
            result = DateFormat.getDateInstance(DateFormat.MEDIUM,
                Locale.UK).
                format(this.getDateFrom());
        }
        return result;
    }

    public String getDescription()
    {
        return _description;
    }

    public Double getFromWeight()
    {
        return _fromWeight;
    }

    public Double getToWeight()
    {
        return _toWeight;
    }

    public Double getWeekChange()
    {
        return _weekChange;
    }

    public Double getHeight()
    {
        return _height;
    }

    public Boolean isActive()
    {
        return _active;
    }

    public void setActive(Boolean i_active)
    {
        _active = i_active;
    }

    public void setDateFrom(Date i_date)
    {
        _dateFrom = i_date;
        calculateGoal();
    }

    /**
     * Same MEDIUM style and UK locale as getDateFromAsString, so a formatted start date parses
     * back.
     */
    public void setDateFrom(String i_date) throws ParseException
    {
        setDateFrom(DateFormat.getDateInstance(DateFormat.MEDIUM,
            Locale.UK).parse(i_date));
    }

    public void setDescription(String i_description)
    {
        _description = i_description;
    }

    public void setFromWeight(Double i_weight)
    {
        _fromWeight = i_weight;
        calculateGoal();
    }

    /**
     * Null or empty text keeps the old value and skips recalculation.
     */
    public void setFromWeight(String i_weight)
    {
        if ((i_weight != null) && (i_weight.length() > 0))
        {
            setFromWeight(Double.parseDouble(i_weight));
        }
    }

    public void setToWeight(Double i_weight)
    {
        _toWeight = i_weight;
        calculateGoal();
    }

    public void setToWeight(String i_weight)
    {
        if ((i_weight != null) && (i_weight.length() > 0))
        {
            setToWeight(Double.parseDouble(i_weight));
        }
    }

    public void setWeekChange(Double i_weekChange)
    {
        _weekChange = i_weekChange;
        calculateGoal();
    }

    public void setWeekChange(String i_weekChange)
    {
        if ((i_weekChange != null) && (i_weekChange.length() > 0))
        {
            setWeekChange(Double.parseDouble(i_weekChange));
        }
    }

    public void setHeight(Double i_height)
    {
        _height = i_height;
        calculateGoal();
    }

    public void setHeight(String i_height)
    {
        if ((i_height != null) && (i_height.length() > 0))
        {
            setHeight(Double.parseDouble(i_height));
        }
    }

    private Boolean _active = null;
    private Date _dateFrom = null;
    
    private Double _height = null;
    private Double _fromWeight = null;

    private String _description = null;

    private Double _toWeight = null;
    private Double _weekChange = null;
}
