/*
 * Holds a UserFood together with its edit state for table display: initObj stores a UserFood built
 * from the current values in _dbRecord as the undo baseline, starts a new DBObject state and sets
 * an empty status icon. Each mark method moves the DBObject state and sets the matching status
 * icon together, so the two stay in step. undoObj writes the saved values back, returns to the
 * current state and clears _processExc.
 */
package sk.quadedex.energydiary.table;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.objects.IconData;
import sk.quadedex.energydiary.dataobject.UserFood;

//****************************************************************************
//*** UserFoodTO
//****************************************************************************

public class UserFoodTO extends UserFood
{
  public DBObject _dbStatus;
  public UserFood _dbRecord;
  public Exception _processExc;

  private IconData _status = null;

  public UserFoodTO (UserFood food)
  {
    super (food);
    // initObj runs after super so the baseline in _dbRecord is built from the values the
    // superclass constructor just set.
    initObj ();
  }

  public IconData getStatus ()
  {
    return _status;
  }

  public void setStatus (IconData status)
  {
    _status = status;
  }

  public void markCurrentState ()
  {
    _dbStatus.markCurrentState ();
    setStatus (new IconData (null, ""));
  }

  public void markNewState ()
  {
    _dbStatus.markNewState ();
    setStatus (new IconData (DBObject.addedIcon, ""));
  }

  public void markModifiedState ()
  {
    _dbStatus.markModifiedState ();
    setStatus (new IconData (DBObject.changedIcon, ""));
  }

  public void markDeletedState ()
  {
    _dbStatus.markDeletedState ();
    setStatus (new IconData (DBObject.removedIcon, ""));
  }

  public void initObj ()
  {
    _dbStatus = new DBObject ();
    _dbRecord = new UserFood (this);
    _processExc = null;

    markCurrentState ();
  }

  public void undoObj ()
  {
    // Without a baseline only the state and _processExc are reset; the field values stay as they
    // are.
    if (_dbRecord != null)
    {
      setId (_dbRecord.getId ());
      setGroup (_dbRecord.getGroup ());
      setDescription (_dbRecord.getDescription ());
      setManufacturer (_dbRecord.getManufacturer ());
      setEnergy (_dbRecord.getEnergy ());
      setFat (_dbRecord.getFat ());
      setSugar (_dbRecord.getSugar ());
      setProtein (_dbRecord.getProtein ());
      setCholesterol (_dbRecord.getCholesterol ());

      // Weights and nutrient data read after the baseline was taken are kept, as the copy
      // constructor keeps them.
      if (_dbRecord.getWeights () != null)
        setWeights (_dbRecord.getWeights ());
      if (_dbRecord.getData () != null)
        setData (_dbRecord.getData ());

      setIngredients (_dbRecord.getIngredients ());

    }

    markCurrentState ();
    _processExc = null;
  }
}
