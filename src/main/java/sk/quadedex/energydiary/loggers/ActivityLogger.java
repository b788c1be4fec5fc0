/*
 * Shows the activity log records for the date selected in MainFrame in a sortable,
 * single-selection table, and lets the user add, change, delete and undo them through a popup
 * menu. The constructor builds the widgets first and then the table model, sorter and columns,
 * because initTables attaches them to the table that already exists. Selecting a row stores its
 * record in _record. Each action edits that record through the activity log, refreshes the table,
 * flags the frame as changed and recomputes the enabled menu items from the record's status.
 */
package sk.quadedex.energydiary.loggers;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.table.TableSorter;
import sk.quadedex.energydiary.ActivityLookup;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.table.ActivityLoggerTM;

/**
 * ActivityLogger provides supprt for logging daily activities, e.g. sleeping, seating before TV.
 * You can add, change and remove activities. Actual date is respected. 
 *
 */
public class ActivityLogger extends javax.swing.JPanel implements IDiaryLogger {

    
    //
    // Constructor
    //
    
    /** Creates new form ActivityLogger */
    public ActivityLogger() {
        // initComponents must run first, because initTables needs _tblActivity to exist.
        initComponents();
        init();
    }

    private void init()  {
        initTables();
    }

    private void setControls() {
        // A null status means that no row is selected.
        DBObject status = getStatus();
        
        // The frame's own table controls are refreshed whenever the selection or the data changes.
        MainFrame.getInstance().setTableControls();
        
        // Items are enabled by status: Add always; Delete for a current or new record; Change only
        // for a current one; Undo for a deleted, new or modified one. For example, a freshly added
        // (new) record can be deleted or undone but not changed.
        _mnuAdd.setEnabled(true);
        _mnuDelete.setEnabled(status != null && (status.hasCurrentState() || status.hasNewState()));
        _mnuChange.setEnabled(status != null && status.hasCurrentState());
        _mnuUndo.setEnabled(status != null && (status.hasDeletedState() || status.hasNewState() || status.hasModifiedState()));        
    }
    
    
    //
    // IDiaryLogger methods
    //

    public void changedDate() {
        try  {
            // Loads the log's records for the newly selected date into the model. Any failure is
            // reported through Utils.error, and the menu state is then not recomputed.
            _mdlMain.fillTable(MainFrame.getActivityLog().getDateRecords(MainFrame.getInstance().getSelectedDate()));
            setControls();
        } catch (Exception e)  {
            Utils.error(e, null);
        }
    }

    public void changedUnits() {
        // The weight and energy columns carry unit-dependent headers. JTable copies a column's header value from
        // the model when the column is added, and these columns are never recreated from the
        // model. The new names must therefore be set by hand and the header repainted.
        _mdlMain.changedUnits();
        _tblActivity.getColumnModel().getColumn(ActivityLoggerTM.COL_ENERGY).setHeaderValue(_mdlMain.getColumnName(ActivityLoggerTM.COL_ENERGY));
        _tblActivity.getColumnModel().getColumn(ActivityLoggerTM.COL_WEIGHT).setHeaderValue(_mdlMain.getColumnName(ActivityLoggerTM.COL_WEIGHT));
        _tblActivity.getTableHeader().resizeAndRepaint();
    }

    public void userSaved() {
        // A save only needs the rows repainted; the records, the change flag and the menus are
        // left alone.
        _mdlMain.fireTableDataChanged();
    }
    
    public void activityAdded()  {
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }

    //
    // Actions
    //
    
    public void addRecord() {
        // Opens the lookup with no record so it can create one. The table, the frame's change flag
        // and the menus are refreshed only if the model reports a change afterwards, so nothing is
        // marked changed otherwise.
        ActivityLookup l = new ActivityLookup(this,null);
        l.setVisible(true);
        if (_mdlMain.isChanged())  {
            _mdlMain.fireTableDataChanged();
            MainFrame.getInstance().markChanged();
            setControls();
        }
    }
    
    public void changeRecord() {
        // The lookup receives the selected record. A non-null result replaces that record in the
        // activity log and is marked modified, which makes Undo available. The Change menu item is
        // enabled only when a current record is selected, so _record is set on that path.
        ActivityLookup l = new ActivityLookup(this,_record);
        l.setVisible(true);
        if (l.getActivityLogRecord() != null)  {
            ActivityLogRecordTO r = l.getActivityLogRecord(); 
            r.markModifiedState();
            MainFrame.getActivityLog().changeRecord(_record,r);
            _mdlMain.fireTableDataChanged();
            MainFrame.getInstance().markChanged();
            setControls();
        }        
    }
    
    public void deleteRecord() {
        // Requires a selected record. A new record is removed from the log outright, while any
        // other is only marked deleted, a state that undoRecord can turn back into current.
        if (_record._dbStatus.hasNewState())
            MainFrame.getActivityLog().deleteRecord(_record);
        else
            _record.markDeletedState();
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }
    
    public void undoRecord() {
        // Reverses by state: a new record is removed from the log, a deleted one returns to
        // current state, and any other (for example modified) is restored by undoObj. Undoing a
        // new record therefore has the same effect as deleting it.
        if (_record._dbStatus.hasNewState())
            MainFrame.getActivityLog().deleteRecord(_record);
        else
        if (_record._dbStatus.hasDeletedState())
            _record.markCurrentState();
        else
            _record.undoObj();
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }

    public void print()  {
    }

    public DBObject getStatus()  {
        // Returns the selected record's status object, or null when no row is selected, which
        // disables Delete, Change and Undo.
        DBObject status = null;
        
        if (_record != null)  
            status = _record._dbStatus;
            
        return status;
    }    
    
    public boolean hasTableToolsSupport() {
        return true;
    }    
 
    
    //
    // Components
    //
    
    private boolean _enabled  = true;
    /**
     * _mdlMain holds the records of the selected date, _srtMain wraps it for sorting by header
     * clicks, and _record is the record under the current selection or null.
     */
    private ActivityLoggerTM _mdlMain = null;
    private DefaultListSelectionModel _selMain = null;
    private TableSorter _srtMain = null;
    private ActivityLogRecordTO _record = null;
    
    private void initTables()  {
        _mdlMain = new ActivityLoggerTM();
        // The sorter sits between the model and the table, so view row indices differ from model
        // indices once the rows are sorted.
        _srtMain = new TableSorter(_mdlMain);
        _srtMain.addMouseListenerToHeaderInTable(_tblActivity);
        
        // Columns are built once from ActivityLoggerTM.columns with their width, renderer and
        // editor, where k is the model column index. Automatic creation is off so the table does
        // not replace these columns when the model's structure changes.
        _tblActivity.setAutoCreateColumnsFromModel(false);
        _tblActivity.setModel(_srtMain);
        
        _tblActivity.getTableHeader().setUpdateTableInRealTime(true);
        for (int k = 0; k < ActivityLoggerTM.columns.length; k++) {
            TableColumn column = new TableColumn(k, ActivityLoggerTM.columns[k].width, ActivityLoggerTM.columns[k].renderer,ActivityLoggerTM.columns[k].editor);
            _tblActivity.addColumn(column);
        }
        
        // Single selection keeps _record to at most one record.
        _selMain = new DefaultListSelectionModel();
        _selMain.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tblActivitySelChange(evt);
            }
        });
        _selMain.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        _tblActivity.setSelectionModel(_selMain);
        
        // turn off JTable's auto resize
        _tblActivity.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
      
    private void tblActivitySelChange(javax.swing.event.ListSelectionEvent evt) {
        // Maps the selected view row through the sorter to the model row, so the right record is
        // picked after sorting; a row of -1 clears _record.
        int row = _srtMain.getRowInModel(_tblActivity.getSelectedRow());
        
        if (row != -1)
            _record = _mdlMain.getObject(row);
        else
            _record = null;
        
        setControls();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        _mnuAction = new javax.swing.JPopupMenu();
        _mnuAdd = new javax.swing.JMenuItem();
        _mnuChange = new javax.swing.JMenuItem();
        _mnuDelete = new javax.swing.JMenuItem();
        _mnuUndo = new javax.swing.JMenuItem();
        _pnlTableActivities = new javax.swing.JScrollPane();
        _tblActivity = new javax.swing.JTable();

        _mnuAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/madd.gif")));
        _mnuAdd.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/ActivityLogger").getString("_mnuAdd"));
        _mnuAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _mnuAddActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuAdd);

        _mnuChange.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mupdate.gif")));
        _mnuChange.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/ActivityLogger").getString("_mnuChange"));
        _mnuChange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _mnuChangeActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuChange);

        _mnuDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mdelete.gif")));
        _mnuDelete.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/ActivityLogger").getString("_mnuDelete"));
        _mnuDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _mnuDeleteActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuDelete);

        _mnuUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mundo.gif")));
        _mnuUndo.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/ActivityLogger").getString("_mnuUndo"));
        _mnuUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _mnuUndoActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuUndo);

        setLayout(new java.awt.GridBagLayout());

        // With auto resize off, the always-visible horizontal bar lets the fixed-width columns
        // scroll.
        _pnlTableActivities.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        _pnlTableActivities.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The popup listener is on the scroll pane as well as the table, so the menu can open
        // outside the rows too, for example when the date has no records.
        _pnlTableActivities.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                showPopup(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                showPopup(evt);
            }
        });

        _tblActivity.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                showPopup(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                showPopup(evt);
            }
        });


        _pnlTableActivities.setViewportView(_tblActivity);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(_pnlTableActivities, gridBagConstraints);

    }//GEN-END:initComponents

    private void showPopup(java.awt.event.MouseEvent evt)  {
        // Checked on both press and release because platforms differ in which event is the popup
        // trigger. The menu also requires _enabled, which nothing in this class changes from true.
        if (evt.isPopupTrigger() && _enabled)  {
            _mnuAction.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    
    /**
     * The menu handlers only delegate to the public actions.
     */
    private void _mnuUndoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__mnuUndoActionPerformed
        undoRecord();
    }//GEN-LAST:event__mnuUndoActionPerformed

    private void _mnuDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__mnuDeleteActionPerformed
        deleteRecord();
    }//GEN-LAST:event__mnuDeleteActionPerformed

    private void _mnuChangeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__mnuChangeActionPerformed
        changeRecord();
    }//GEN-LAST:event__mnuChangeActionPerformed
    
    private void _mnuAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__mnuAddActionPerformed
        addRecord();
    }//GEN-LAST:event__mnuAddActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu _mnuAction;
    private javax.swing.JMenuItem _mnuAdd;
    private javax.swing.JMenuItem _mnuChange;
    private javax.swing.JMenuItem _mnuDelete;
    private javax.swing.JMenuItem _mnuUndo;
    private javax.swing.JScrollPane _pnlTableActivities;
    private javax.swing.JTable _tblActivity;
    // End of variables declaration//GEN-END:variables
    
}
