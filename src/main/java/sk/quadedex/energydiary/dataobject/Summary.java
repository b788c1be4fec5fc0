/*
 * Totals one day's nutrition and energy use for a user. calculateSummary sets all totals to zero,
 * then adds up every non-deleted food log record for the date (weight, energy, fat, sugar,
 * protein, cholesterol) and every non-deleted activity log record (energy spent and time). The
 * results stay in the instance and are read back through the getters. Calling calculateSummary
 * again refills the same instance for another date.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.table.FoodLogRecordTO;

public class Summary
{
    public Date getDate()
    {
        return _date;
    }

    /**
     * Returns null until calculateSummary has set a date. Otherwise it formats the date in the
     * medium UK style, whatever the default locale is.
     */
    public String getDateAsString()
    {
        String retValue = null;

        if (_date != null)
        {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK);
            retValue = formatter.format(getDate());
        }

        return retValue;
    }

    public double getEnergyIncome()
    {
        return _energyIncome;
    }

    public double getEnergyExpense()
    {
        return _energyExpense;
    }

    public double getWeight()
    {
        return _weight;
    }

    public double getTime()
    {
        return _time;
    }

    public double getFat()
    {
        return _fat;
    }

    public double getSugar()
    {
        return _sugar;
    }

    public double getProtein()
    {
        return _protein;
    }

    public double getCholesterol()
    {
        return _cholesterol;
    }

    /**
     * Changes and returns this instance, so calls can be chained. Every total is reset first, so a
     * reused instance never carries values from an earlier date. Records are looked up with the
     * date as the map key, so it must equal the key the logs used exactly.
     */
    public Summary calculateSummary(Date date, FoodLog foodLog, ActivityLog activityLog,
                                    TreeMap<String, List<Food>> allFoods,
                                    TreeMap<String, TreeMap<String, Activity>> allActivities)
    throws IOException
    {
        _date = date;
        _weight = 0;
        _energyIncome = 0;
        _fat = 0;
        _sugar = 0;
        _protein = 0;
        _cholesterol = 0;
        _energyExpense = 0;
        _time = 0;

        if ((foodLog != null) && (foodLog.getRecords() != null))
        {
            List<FoodLogRecordTO> records = foodLog.getRecords().get(_date);

            if (records != null)
            {
                for (FoodLogRecordTO record : records)
                {
                    // only if not deleted
                    if (!record._dbStatus.hasDeletedState())
                    {
                        Food food =
                                Food.findFood(allFoods, record.getGroupId(), record.getFoodId());

                        // a food no longer in the catalogue, such as a deleted own food, adds nothing
                        if (food == null)
                            continue;

                        // Unit weights are loaded from file on demand, only when the food reports
                        // that they have not been read yet.
                        if (!food.wereWeightsReaded())
                        {
                            FoodWeight.readFromFile(food);
                        }

                        // Amount times the weight of one unit gives the record's weight, and the
                        // food's values are per 100 of that weight. For example, 2 units of 150
                        // give 300, and an energy of 250 adds 300 * 250 / 100 = 750.
                        double recordWeight =
                            (record.getAmount() * food.getWeights().get(record.getUnit()).getWeight());
                        _weight += recordWeight;
                        _energyIncome += ((recordWeight * food.getEnergy()) / 100);
                        _fat += ((recordWeight * food.getFat()) / 100);
                        _sugar += ((recordWeight * food.getSugar()) / 100);
                        _protein += ((recordWeight * food.getProtein()) / 100);
                        _cholesterol += ((recordWeight * food.getCholesterol()) / 100);
                    }
                }
            }
        }

        if ((activityLog != null) && (activityLog.getRecords() != null))
        {
            List<ActivityLogRecordTO> records = activityLog.getRecords().get(_date);

            if (records != null)
            {
                for (ActivityLogRecordTO record : records)
                {
                    // only if not deleted
                    if (!record._dbStatus.hasDeletedState())
                    {
                        Activity activity =
                                (allActivities.get(record.getGroupId())).get(record.getActivityId());
                        // Energy is scaled by body weight over 100 and by amount over 60. For
                        // example, an activity energy of 400 with weight 80 and amount 30 adds 400
                        // * 0.8 * 0.5 = 160, while time grows by the raw amount, 30.
                        _energyExpense += (activity.getEnergy() *
                                           (record.getWeight() / 100.0) *
                                           (record.getAmount() / 60.0));
                        _time += record.getAmount();
                    }
                }
            }
        }

        return this;
    }

    /**
     * Stays null until the first calculateSummary call, which is why getDateAsString can return
     * null.
     */
    private Date _date = null;
    private double _energyIncome = 0;
    private double _energyExpense = 0;
    private double _fat = 0;
    private double _protein = 0;
    private double _sugar = 0;
    private double _time = 0;
    private double _weight = 0;
    private double _cholesterol = 0;
}
