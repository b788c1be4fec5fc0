/*
 * Swing panel that lists the food log records for the main frame's selected date in a sortable
 * single-selection table and offers a popup menu to add, change, delete or undo a record.
 * Selecting a row maps the view row through the sorter to the model row and stores that record in
 * _record, which the change, delete and undo actions then work on. After each edit the table model
 * is refreshed, the main frame is marked changed, and setControls enables or disables the menu
 * items from the selected record's DB status. Rows are loaded from MainFrame's food log when
 * changedDate is called.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.table.TableSorter;
import sk.quadedex.energydiary.FoodLookup;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.table.FoodLogRecordTO;
import sk.quadedex.energydiary.table.FoodLoggerTM;

public class FoodLogger extends JPanel implements IDiaryLogger {
    /**
     * initComponents must run first, because initTables attaches the sorter and columns to the
     * _tblFood it creates.
     */
    public FoodLogger() {
        initComponents();
        init();
    }

    public void changedDate() {
        try {
			// Replaces the model rows with the records of the date selected in the main frame; any
			// exception is passed to Utils.error instead of being thrown on.
			_mdlMain.fillTable(MainFrame.getFoodLog().getDateRecords(MainFrame.getInstance().getSelectedDate()));
            setControls();
        }
        catch (Exception exc) {
			Utils.error(exc, null);
        }
    }

	public void changedUnits() {
        _mdlMain.changedUnits();
        // The energy column's header text depends on the units; columns were built by hand rather than from
        // the model, so the header is re-read from the model and the header repainted here.
        _tblFood.getColumnModel().getColumn(FoodLoggerTM.COL_ENERGY).setHeaderValue(_mdlMain.getColumnName(FoodLoggerTM.COL_ENERGY));
        _tblFood.getTableHeader().resizeAndRepaint();
	}

    public void userSaved() {
        _mdlMain.fireTableDataChanged();
    }

    public void foodAdded() {
        _mdlMain.fireTableDataChanged();
        MainFrame.getInstance().markChanged();
        setControls();
    }

    public void addRecord() {
        FoodLookup lookupDialog = new FoodLookup(this, null);
        lookupDialog.setVisible(true);

        // The dialog gets no record to edit; the model's changed flag decides afterwards whether
        // anything was added, and only then is the table refreshed and the frame marked changed.
        if (_mdlMain.isChanged()) {
        	_mdlMain.fireTableDataChanged();
			MainFrame.getInstance().markChanged();
            setControls();
        }
    }

    public void changeRecord() {
        FoodLookup lookupDialog = new FoodLookup(this, _record);
        lookupDialog.setVisible(true);

        // A null result from the dialog means nothing to apply; otherwise the returned record is
        // flagged modified and replaces the selected record in the food log.
        if (lookupDialog.getFoodLogRecord() != null) {
            FoodLogRecordTO record = lookupDialog.getFoodLogRecord();
            record.markModifiedState();

            MainFrame.getFoodLog().changeRecord(_record, record);

            _mdlMain.fireTableDataChanged();
			MainFrame.getInstance().markChanged();
            setControls();
        }
    }

    public void deleteRecord() {
        // A record in new state is removed from the food log outright, while any other record is
        // only flagged deleted, so it stays in the log and undoRecord can return it to current
        // state.
        if (_record._dbStatus.hasNewState())
            MainFrame.getFoodLog().deleteRecord(_record);
        else
        	_record.markDeletedState();

        _mdlMain.fireTableDataChanged();
		MainFrame.getInstance().markChanged();
        setControls();
    }

    public void undoRecord() {
        // Undo depends on the state: a new record is dropped from the log, a deleted one goes back
        // to current, and any other record calls undoObj.
        if (_record._dbStatus.hasNewState())
            MainFrame.getFoodLog().deleteRecord(_record);
        else if (_record._dbStatus.hasDeletedState())
        	_record.markCurrentState();
		else
			_record.undoObj();
        
        _mdlMain.fireTableDataChanged();
		MainFrame.getInstance().markChanged();
        setControls();
    }

	public void print() {
	}

    public boolean hasTableToolsSupport() {
    	return true;
    }

    private void init() {
        initTables();
     }

    /**
     * Returns the selected record's DB status, or null when no row is selected; setControls treats
     * null as nothing selected.
     */
    public DBObject getStatus() {
    	DBObject status = null;

    	if (_record != null)
    		status = _record._dbStatus;

		return status;
	}

    private void setControls() {
        DBObject status = getStatus();

		MainFrame.getInstance().setTableControls();

        // Example: a record in new state enables delete and undo but not change; a modified record
        // enables only undo; with no selection only add is enabled.
        _mnuAdd.setEnabled(true);
        _mnuDelete.setEnabled(status != null && (status.hasCurrentState() || status.hasNewState()));
        _mnuChange.setEnabled(status != null && status.hasCurrentState());
        _mnuUndo.setEnabled(status != null && (status.hasDeletedState() || status.hasNewState() || status.hasModifiedState()));
    }

    private void initTables() {
        _mdlMain = new FoodLoggerTM();
        _srtMain = new TableSorter(_mdlMain);
        _srtMain.addMouseListenerToHeaderInTable(_tblFood);

        // Columns come from FoodLoggerTM.columns, so automatic creation is off; otherwise setModel
        // would add default columns and the loop below would add a second set.
        _tblFood.setAutoCreateColumnsFromModel(false);
        _tblFood.setModel(_srtMain);

		_tblFood.getTableHeader().setUpdateTableInRealTime(true);

        for (int index = 0; index < FoodLoggerTM.columns.length; index++) {
            // Each column keeps its model index, so widths, renderers and editors stay with the
            // right data when _srtMain reorders rows.
            TableColumn column = new TableColumn(index, FoodLoggerTM.columns[index].width, FoodLoggerTM.columns[index].renderer, FoodLoggerTM.columns[index].editor);
		    _tblFood.addColumn(column);
        }

        _selMain = new DefaultListSelectionModel();
        _selMain.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tblFoodSelChange(evt);
            }
        });

        // Single selection keeps exactly one record behind _record.
        _selMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _tblFood.setSelectionModel(_selMain);
        _tblFood.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    private void tblFoodSelChange(ListSelectionEvent evt) {
        // The selected view row is translated through the sorter to the model's row; a result of
        // -1 clears _record, which disables change, delete and undo.
        int rowIndex = _srtMain.getRowInModel(_tblFood.getSelectedRow());

        if (rowIndex != -1)
            _record = _mdlMain.getObject(rowIndex);
        else
            _record = null;

        setControls();
    }

    /**
     * Read by showPopup; while false no popup menu is shown.
     */
    private boolean _enabled = true;

    private FoodLoggerTM _mdlMain = null;
    private DefaultListSelectionModel _selMain = null;
	private TableSorter _srtMain = null;

    /**
     * Record behind the selected row, or null; changeRecord, deleteRecord and undoRecord act on it
     * and rely on the menu only enabling them when it is set.
     */
    private FoodLogRecordTO _record = null;

	private JPopupMenu _mnuAction;
	private JMenuItem _mnuAdd;
	private JMenuItem _mnuChange;
	private JMenuItem _mnuDelete;
	private JMenuItem _mnuUndo;
    private JScrollPane _pnlTableFoods;
    private JTable _tblFood;



    private void initComponents() {
        _mnuAction = new JPopupMenu();
        _mnuAdd = new JMenuItem();
        _mnuChange = new JMenuItem();
        _mnuDelete = new JMenuItem();
        _mnuUndo = new JMenuItem();
        _pnlTableFoods = new JScrollPane();
        _tblFood = new JTable();

        // Each menu item takes its icon from the shared image folder and its text from the
        // FoodLogger resource bundle, keyed by the item's field name.
        _mnuAdd.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/madd.gif")));
        _mnuAdd.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodLogger").getString("_mnuAdd"));
        _mnuAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuAddActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuAdd);

        _mnuChange.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mupdate.gif")));
        _mnuChange.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodLogger").getString("_mnuChange"));
        _mnuChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuChangeActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuChange);

        _mnuDelete.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mdelete.gif")));
        _mnuDelete.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodLogger").getString("_mnuDelete"));
        _mnuDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuDeleteActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuDelete);

        _mnuUndo.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mundo.gif")));
        _mnuUndo.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodLogger").getString("_mnuUndo"));
        _mnuUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuUndoActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuUndo);

        setLayout(new GridBagLayout());

        _pnlTableFoods.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        _pnlTableFoods.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The listener is on the scroll pane as well as the table, so the popup also opens over
        // the empty area below the rows.
        _pnlTableFoods.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                showPopup(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }
        });

        _tblFood.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                showPopup(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                showPopup(evt);
            }
        });

        _pnlTableFoods.setViewportView(_tblFood);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(_pnlTableFoods, gridBagConstraints);
    }

    private void showPopup(MouseEvent evt) {
    	// Checked on both press and release because platforms differ in which of the two mouse
    	// events is the popup trigger.
    	if (evt.isPopupTrigger() && _enabled) {
    		_mnuAction.show(evt.getComponent(), evt.getX(), evt.getY());
        }
	}

    /**
     * Menu handlers only delegate to the public actions, which callers can also invoke directly
     * through IDiaryLogger.
     */
    private void _mnuUndoActionPerformed(ActionEvent evt) {
    	undoRecord();
    }

    private void _mnuDeleteActionPerformed(ActionEvent evt) {
    	deleteRecord();
    }

    private void _mnuChangeActionPerformed(ActionEvent evt) {
    	changeRecord();
    }

    private void _mnuAddActionPerformed(ActionEvent evt) {
    	addRecord();
    }


}
