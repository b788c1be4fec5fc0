/*
 * Wraps a body log record with edit tracking for an editable table row: a status object, a
 * baseline record built from this object, and an icon that mirrors the status. The mark methods
 * update the status object and the icon together. undoObj copies amount, date, description and
 * body id back from the baseline and returns the row to the current state.
 */
package sk.quadedex.energydiary.table;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.objects.IconData;
import sk.quadedex.energydiary.dataobject.BodyLogRecord;

public class BodyLogRecordTO extends BodyLogRecord
{
	public DBObject            _dbStatus;
	public BodyLogRecord    _dbRecord;
	public Exception           _processExc;
	
	private IconData           _status = null;

	// konstruktory
	public BodyLogRecordTO()
	{
		super();
		initObj();
	}

	public BodyLogRecordTO(BodyLogRecord record)
	{
		super(record);
		initObj();
	}
	
	// metody
	public IconData getStatus() 
	{
		return _status;
	}
	
	public void setStatus(IconData status) 
	{
		_status = status;
	}

	public void markCurrentState()
	{
		_dbStatus.markCurrentState();
		setStatus(new IconData(null, ""));
	}
	
	public void markNewState()
	{
		_dbStatus.markNewState();
		setStatus(new IconData(DBObject.addedIcon, ""));
	}
	
	public void markModifiedState()
	{
		_dbStatus.markModifiedState();
		setStatus(new IconData(DBObject.changedIcon, ""));
	}
	
	public void markDeletedState()
	{
		_dbStatus.markDeletedState();
		setStatus(new IconData(DBObject.removedIcon, ""));
	}

	/**
	 * The status object is created before markCurrentState uses it. Each call makes the present
	 * values the new baseline.
	 */
	public void initObj()
	{
		_dbStatus  = new DBObject();
		_dbRecord  = new BodyLogRecord(this);
		_processExc = null;
		markCurrentState();
	}

	public void undoObj()
	{
		if (_dbRecord != null)
		{
			setAmount(_dbRecord.getAmount());
			setDate(_dbRecord.getDate());
			setDescription(_dbRecord.getDescription());
			setBodyId(_dbRecord.getBodyId());
		}
		markCurrentState();	
		_processExc = null;
	}
}
