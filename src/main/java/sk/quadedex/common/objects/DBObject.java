/*
 * Edit state of a record shown in a table: current (as stored), new, modified or deleted. The
 * static icons are the ones the tables show in their status column for the last three states.
 */
package sk.quadedex.common.objects;

import javax.swing.ImageIcon;

public class DBObject {

    public static final ImageIcon addedIcon = new ImageIcon(DBObject.class.getResource("/sk/quadedex/common/images/16/madd.gif"));
    public static final ImageIcon changedIcon = new ImageIcon(DBObject.class.getResource("/sk/quadedex/common/images/16/mupdate.gif"));
    public static final ImageIcon removedIcon = new ImageIcon(DBObject.class.getResource("/sk/quadedex/common/images/16/mdelete.gif"));

    private static final int CURRENT = 0;
    private static final int NEW = 1;
    private static final int MODIFIED = 2;
    private static final int DELETED = 3;

    private int _state = CURRENT;

    public void markCurrentState() { _state = CURRENT; }
    public void markNewState() { _state = NEW; }
    public void markModifiedState() { _state = MODIFIED; }
    public void markDeletedState() { _state = DELETED; }

    public boolean hasCurrentState() { return _state == CURRENT; }
    public boolean hasNewState() { return _state == NEW; }
    public boolean hasModifiedState() { return _state == MODIFIED; }
    public boolean hasDeletedState() { return _state == DELETED; }
}
