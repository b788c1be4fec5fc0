/*
 * Wraps a goal record with the editing state a table needs: a database status, a matching status
 * icon, a snapshot of the values last taken as the baseline, and the exception from the last
 * processing attempt.
 */
package sk.quadedex.energydiary.table;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.objects.IconData;
import sk.quadedex.energydiary.dataobject.GoalLogRecord;

public class GoalLogRecordTO extends GoalLogRecord {

  public GoalLogRecordTO() {
    super();
    initObj();
  }

  public GoalLogRecordTO(GoalLogRecord record) {
    super(record);
    initObj();
  }

  public IconData getStatus() {
    return _status;
  }


  public void setStatus(IconData status) {
     _status = status;
  }

  /**
   * Each mark method sets the database status and the matching icon together; the current state
   * has no icon, so its status cell appears blank.
   */
  public void markCurrentState() {
    _dbStatus.markCurrentState();
    setStatus(new IconData(null,""));
  }

  public void markNewState() {
    _dbStatus.markNewState();
    setStatus(new IconData(DBObject.addedIcon,""));
  }

  public void markModifiedState() {
    _dbStatus.markModifiedState();
    setStatus(new IconData(DBObject.changedIcon,""));
  }

  public void markDeletedState() {
    _dbStatus.markDeletedState();
    setStatus(new IconData(DBObject.removedIcon,""));
  }

  /**
   * Copies this record's present values into a fresh snapshot and resets the status to current;
   * calling it again makes the present values the new baseline for undoObj.
   */
  public void initObj() {
    _dbStatus = new DBObject();
    _dbRecord = new GoalLogRecord(this);
    _processExc = null;
    markCurrentState();
  }

  public void undoObj() {
    // Restores the seven goal fields from the snapshot; with no snapshot, only the status and the
    // processing error are reset.
    if(_dbRecord != null) {
      setActive(_dbRecord.isActive());
      setFromWeight(_dbRecord.getFromWeight());
      setToWeight(_dbRecord.getToWeight());
      setHeight(_dbRecord.getHeight());
      setDateFrom(_dbRecord.getDateFrom());
      setDescription(_dbRecord.getDescription());
      setWeekChange(_dbRecord.getWeekChange());
    }
    markCurrentState();
    _processExc = null;
  }

  //**************************************************************************
	//** Public
	//**************************************************************************
  public DBObject _dbStatus;
  public GoalLogRecord _dbRecord;
  public Exception _processExc;
  //**************************************************************************
	//** Private
	//**************************************************************************
  private IconData _status = null;
}
