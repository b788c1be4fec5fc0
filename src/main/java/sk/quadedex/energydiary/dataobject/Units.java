/*
 * Lists the energy, weight and height units with their short codes, maps codes back to constants
 * and gives localized names from a resource bundle named after the enum. The static get*Value
 * methods turn a kJ, cm or kg value into the unit the user has chosen. The matching set*Value
 * methods turn a value in that unit back. Each of them returns 0 rather than the input when the
 * user is null.
 */
package sk.quadedex.energydiary.dataobject;

import java.util.ResourceBundle;

import sk.quadedex.common.utils.Convertor;

/** Units */
public enum Units
{
    /** Energy kJ */
    ENERGY_KJ("kJ"),
    /** Energy kCal */
    ENERGY_KCAL("kcal"),
    /** Weight kg */
    WEIGHT_KG("kg"),
    /** Weight pound */
    WEIGHT_POUND("lb"),
    /** Height cm */
    HEIGHT_CM("cm"),
    /** Height inch */
    HEIGHT_INCH("in")
    ;

    private Units(String unitCode)
    {
        _unitCode = unitCode;
    }

    /**
     * The bundle key is the constant name, such as ENERGY_KCAL, not its short code. A missing key
     * makes ResourceBundle.getString throw MissingResourceException, and toString passes that on.
     */
    public static String getDescription(Units code)
    {
        String retValue = null;

        if (code != null)
        {
            retValue = RES.getString(code.name());
        }

        return retValue;
    }

    public String getValue()
    {
        return _unitCode;
    }

    /**
     * Matches codes without regard to case, so "KG" gives WEIGHT_KG. A null or unknown code gives
     * null, because equalsIgnoreCase is false for null.
     */
    public static Units getUnit(String unitCode)
    {
        Units unit = null;

        for (Units units : Units.values())
        {
            if (units.getValue().equalsIgnoreCase(unitCode))
            {
                unit = units;
            }
        }

        return unit;
    }

    /** {@inheritDoc} */
    public String toString()
    {
        String retValue = getDescription(this);

        return retValue;
    }

    /**
     * Dividing by 4.1868 turns kJ into kcal, so 418.68 becomes 100. The result is passed through
     * Convertor's string format and parsed back. Any exception there returns the unconverted value
     * instead.
     */
    public static Double getEnergyValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getEnergyUnit().equals(Units.ENERGY_KJ))
            {
                retValue = value;
            }
            else
            {
                // KJ -> Kcal
                try
                {
                    retValue = Convertor.stringToDouble(Convertor.formatDoubleToString(value / 4.1868));
                }
                catch (Exception exc)
                {
                    retValue = value;
                }
            }
        }

        return retValue;
    }

    /**
     * Inverse of getEnergyValue without the string round trip: 100 kcal becomes 418.68 kJ.
     */
    public static Double setEnergyValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getEnergyUnit().equals(Units.ENERGY_KJ))
            {
                retValue = value;
            }
            else
            {
                // Kcal -> KJ
                retValue = value * 4.1868;
            }
        }

        return retValue;
    }

    /**
     * Same pattern as getEnergyValue, with 2.54 centimetres per inch: 25.4 becomes 10.
     */
    public static Double getHeightValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getHeightUnit().equals(Units.HEIGHT_CM))
            {
                retValue = value;
            }
            else
            {
                // CM -> INCH
                try
                {
                    retValue = Convertor.stringToDouble(Convertor.formatDoubleToString(value / 2.54));
                }
                catch (Exception exc)
                {
                    retValue = value;
                }
            }
        }

        return retValue;
    }

    /**
     * Inverse of getHeightValue: 10 inches becomes 25.4 centimetres.
     */
    public static Double setHeightValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getHeightUnit().equals(Units.HEIGHT_CM))
            {
                retValue = value;
            }
            else
            {
                // INCH -> CM
                retValue = value * 2.54;
            }
        }

        return retValue;
    }

    /**
     * Uses 0.453592 kilograms per pound, so 45.3592 becomes 100. It has the same string round trip
     * and fallback as getEnergyValue.
     */
    public static Double getWeightValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getWeightUnit().equals(Units.WEIGHT_KG))
            {
                retValue = value;
            }
            else
            {
                // KG -> POUND
                try
                {
                    retValue = Convertor.stringToDouble(Convertor.formatDoubleToString(value / 0.453592));
                }
                catch (Exception exc)
                {
                    retValue = value;
                }
            }
        }

        return retValue;
    }

    /**
     * Inverse of getWeightValue: 100 pounds becomes 45.3592 kilograms.
     */
    public static Double setWeightValue(User user, Double value)
    {
        Double retValue = (double)0;

        if (user != null)
        {
            if (user.getWeightUnit().equals(Units.WEIGHT_KG))
            {
                retValue = value;
            }
            else
            {
                // POUND -> KG
                retValue = value * 0.453592;
            }
        }

        return retValue;
    }

    private String _unitCode = null;

    /**
     * Loaded once when the enum class initializes. If the bundle is missing, class initialization
     * fails.
     */
    public static ResourceBundle RES = ResourceBundle.getBundle(Units.class.getCanonicalName());
}
