/*
 * Shows body log records for the date selected in MainFrame in a sortable, single-selection table,
 * with a popup menu for adding, deleting and undoing entries. Adding needs no dialog: a record for
 * the selected date with amount 0.0 is appended to the body log at once. Selecting a row stores
 * its record in _record. Each action edits that record through the body log, refreshes the table,
 * flags the frame as changed and recomputes the enabled menu items from the record's status.
 * initComponents must run before initTables, which attaches the model, sorter and columns to the
 * table it created.
 */
package sk.quadedex.energydiary.loggers;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.table.TableSorter;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.dataobject.BodyLogRecord;
import sk.quadedex.energydiary.table.BodyLogRecordTO;
import sk.quadedex.energydiary.table.BodyLoggerTM;

/**
 * Body logger is used for logging body amount.
 *
 */
public class BodyLogger extends javax.swing.JPanel implements IDiaryLogger {

    //
    // Actions
    //    
    
    public void addRecord() {
        // Wraps a fresh BodyLogRecord; the date comes from the frame's selected date and the
        // amount starts at 0.0.
        BodyLogRecordTO b = new BodyLogRecordTO(new BodyLogRecord());
        b.setDate(MainFrame.getInstance().getSelectedDate());
        b.setAmount(Double.valueOf(0.0));
        // The record is marked new, so a later Delete or Undo removes it from the log instead of
        // marking it deleted.
        b.markNewState();
        MainFrame.getBodyLog().addRecord(b);
        _mdlMain.fireTableDataChanged();            
        MainFrame.getInstance().markChanged();
        setControls();
    }
    
    
       
    //
    // IDiaryLogger methods
    //
    
    public void changedDate() {
        try  {
            // Loads the body log's records for the selected date. A failure is reported through
            // Utils.error, and the menu state is then left unchanged.
            _mdlMain.fillTable(MainFrame.getBodyLog().getDateRecords(MainFrame.getInstance().getSelectedDate()));
            setControls();
        } catch (Exception e)  {
            Utils.error(e, null);
        }
    }

    public void changedUnits() {
        _mdlMain.changedUnits();
        // to do. column headers
    }

    public void changeRecord() {
        // to do
    }
    
    public void deleteRecord() {
        // Requires a selected record. A new record is dropped from the body log, while any other
        // is marked deleted, a state that undoRecord turns back into current.
        if (_record._dbStatus.hasNewState())
            MainFrame.getBodyLog().deleteRecord(_record);
        else
            _record.markDeletedState();
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }
    
    public DBObject getStatus() {
        // Null when no row is selected; setControls then disables Delete, Change and Undo.
        DBObject status = null;
        
        if (_record != null)  
            status = _record._dbStatus;
            
        return status;
    }    
    
    public boolean hasTableToolsSupport() {
        return true;
    }

    public void print() {
        // to do
    }
    
    public void undoRecord() {
        // Reverses by status: new records leave the log, deleted ones return to current state, and
        // others (for example modified) are restored by undoObj.
        if (_record._dbStatus.hasNewState())
            MainFrame.getBodyLog().deleteRecord(_record);
        else
        if (_record._dbStatus.hasDeletedState())
            _record.markCurrentState();
        else
            _record.undoObj();
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }

    public void userSaved() {
        // Only repaints the rows; the change flag and the menus stay as they are.
        _mdlMain.fireTableDataChanged();
    }    
    
    //
    // Constructor & init
    //
    
    /** Creates new form BodyLogger */
    public BodyLogger() {
        // initComponents creates _tblBody, which initTables needs.
        initComponents();
        init();
    }
    
    
    private void init() {
        initTables();
    }
    
    //
    // Components
    //

    private boolean _enabled  = true;
    
    /**
     * _mdlMain holds the selected date's records, _record holds the selected one or null, and
     * _srtMain sorts the rows on header clicks.
     */
    private BodyLoggerTM _mdlMain = null;
    private BodyLogRecordTO _record = null;
    private DefaultListSelectionModel _selMain = null;
    private TableSorter _srtMain = null;
   
    private void initTables() {
        _mdlMain = new BodyLoggerTM();
        // Once the rows are sorted, view rows differ from model rows, so selections are mapped
        // back through the sorter.
        _srtMain = new TableSorter(_mdlMain);
        _srtMain.addMouseListenerToHeaderInTable(_tblBody);
        
        // Columns come from BodyLoggerTM.columns with a preset width, renderer and editor, k being
        // the model index. Automatic creation stays off so model changes cannot replace them.
        _tblBody.setAutoCreateColumnsFromModel(false);
        _tblBody.setModel(_srtMain);
        
        _tblBody.getTableHeader().setUpdateTableInRealTime(true);
        
        for (int k = 0; k < BodyLoggerTM.columns.length; k++) {
            TableColumn column = new TableColumn(k, BodyLoggerTM.columns[k].width, BodyLoggerTM.columns[k].renderer,BodyLoggerTM.columns[k].editor);
            _tblBody.addColumn(column);
        }
        
        _selMain = new DefaultListSelectionModel();
        _selMain.addListSelectionListener(new ListSelectionListener()  {
            public void valueChanged(ListSelectionEvent evt)  {
                tblBodySelChange(evt);
            }
        });
        // Single selection means _record follows at most one row.
        _selMain.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        _tblBody.setSelectionModel(_selMain);
        
        // turn off JTable's auto resize
        _tblBody.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
      
    private void setControls() {
        DBObject status = getStatus();
        
        // The frame's table controls are refreshed before the popup items.
        MainFrame.getInstance().setTableControls();
        
        // Add is always enabled; Delete needs a current or new record, Change a current one, and
        // Undo a deleted, new or modified one. For example, a record just added with amount 0.0 is
        // new, so Delete and Undo are on and Change is off.
        _mnuAdd.setEnabled(true);
        _mnuDelete.setEnabled(status != null && (status.hasCurrentState() || status.hasNewState()));
        _mnuChange.setEnabled(status != null && status.hasCurrentState());
        _mnuUndo.setEnabled(status != null && (status.hasDeletedState() || status.hasNewState() || status.hasModifiedState()));        
    }
    
    private void tblBodySelChange(javax.swing.event.ListSelectionEvent evt)  {
        // Maps the selected view row through the sorter to the model row; a row of -1 clears
        // _record.
        int row = _srtMain.getRowInModel(_tblBody.getSelectedRow());
        
        if (row != -1)
            _record = _mdlMain.getObject(row);
        else
            _record = null;
        
        setControls();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        _mnuAction = new javax.swing.JPopupMenu();
        _mnuAdd = new javax.swing.JMenuItem();
        _mnuChange = new javax.swing.JMenuItem();
        _mnuDelete = new javax.swing.JMenuItem();
        _mnuUndo = new javax.swing.JMenuItem();
        _pnlTableBodies = new javax.swing.JScrollPane();
        _tblBody = new javax.swing.JTable();

        _mnuAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/madd.gif")));
        _mnuAdd.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/BodyLogger").getString("_mnuAdd"));
        _mnuAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _mnuAddActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuAdd);

        _mnuChange.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mupdate.gif")));
        _mnuChange.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/BodyLogger").getString("_mnuChange"));
        _mnuChange.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _mnuChangeActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuChange);

        _mnuDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mdelete.gif")));
        _mnuDelete.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/BodyLogger").getString("_mnuDelete"));
        _mnuDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _mnuDeleteActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuDelete);

        _mnuUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mundo.gif")));
        _mnuUndo.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/BodyLogger").getString("_mnuUndo"));
        _mnuUndo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _mnuUndoActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuUndo);

        setLayout(new java.awt.GridBagLayout());

        // Auto resize is off, so the always-shown horizontal bar scrolls the fixed-width columns.
        _pnlTableBodies.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        _pnlTableBodies.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Listening on the scroll pane as well lets the menu open outside the rows, such as on a
        // date with no records.
        _pnlTableBodies.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                showPopup(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                showPopup(evt);
            }
        });

        _tblBody.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mousePressed(java.awt.event.MouseEvent evt)
            {
                showPopup(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                showPopup(evt);
            }
        });

        _pnlTableBodies.setViewportView(_tblBody);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(_pnlTableBodies, gridBagConstraints);

    }//GEN-END:initComponents

    private void showPopup(java.awt.event.MouseEvent evt)  {
        // Called on both press and release because platforms differ in which event triggers a
        // popup; nothing in this class changes _enabled from true.
        if (evt.isPopupTrigger() && _enabled) {
            _mnuAction.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    
    /**
     * Each menu handler just calls the matching public action.
     */
    private void _mnuUndoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__mnuUndoActionPerformed
    {
        undoRecord();
    }//GEN-LAST:event__mnuUndoActionPerformed

    private void _mnuDeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__mnuDeleteActionPerformed
    {
        deleteRecord();
    }//GEN-LAST:event__mnuDeleteActionPerformed

    private void _mnuChangeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__mnuChangeActionPerformed
    {
        changeRecord();
    }//GEN-LAST:event__mnuChangeActionPerformed

    private void _mnuAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__mnuAddActionPerformed
    {
        addRecord();
    }//GEN-LAST:event__mnuAddActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPopupMenu _mnuAction;
    private javax.swing.JMenuItem _mnuAdd;
    private javax.swing.JMenuItem _mnuChange;
    private javax.swing.JMenuItem _mnuDelete;
    private javax.swing.JMenuItem _mnuUndo;
    private javax.swing.JScrollPane _pnlTableBodies;
    private javax.swing.JTable _tblBody;
    // End of variables declaration//GEN-END:variables
    
}
