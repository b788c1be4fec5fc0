/*
 * Shows the goal log as a sortable table in the upper half of a vertical split. The lower half
 * holds a result table and a GoalGraphPanel for the goal that is selected. Add, delete and undo
 * work on the goal log that MainFrame shares. Each changes a record's DB state, refreshes the
 * table, flags the frame as changed and recomputes which popup items are enabled. Selecting a goal
 * row maps the view row through the sorter to the model, stores that record in _record, and
 * refills the result table and graph from the body log. getStatus exposes the record's state.
 */
package sk.quadedex.energydiary.loggers;

import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.table.TableSorter;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.BodyDefinition;
import sk.quadedex.energydiary.dataobject.GoalLogRecord;
import sk.quadedex.energydiary.table.GoalLogRecordTO;
import sk.quadedex.energydiary.table.GoalLoggerTM;
import sk.quadedex.energydiary.table.GoalResultTM;
import sk.quadedex.energydiary.tools.GoalGraphPanel;

/**
 * Panel which serves for organization of GoalLog data.
 *
 */
public class GoalLogger extends JPanel implements IDiaryLogger {
	/** Informs about initialization of logger's date. */
	private boolean _initialized = false;
	/** Determines if logger responses on user actions. */
	private boolean _enabled = true;

	// table for rows
	/** Model of main table. */
	private GoalLoggerTM _mdlMain = null;
	/** Actual table's row. */
	private GoalLogRecordTO _record = null;
	/** Table's main list selection model. */
	private DefaultListSelectionModel _selMain = null;
	/** Sorter for main table. */
	private TableSorter _srtMain = null;

	// table for results
	/** Model of result table. */
	private GoalResultTM _mdlResult = null;
	/** Table's result list selection model. */
	private DefaultListSelectionModel _selResult = null;

	/**
	 * Constructor for new {@link GoalLogger} with default layout.
	 */
	public GoalLogger() {
		// initComponents creates _tblGoal, _tblResult and the graph panel. init must run after it
		// because initTables installs models and columns into those existing tables.
		initComponents();
		init();
	}

	/**
	 * This method is called on adding record to table of records.
	 *
	 */
	@Override
    public void addRecord() {
		// The new goal is seeded with the weight and height records that the body log holds for
		// the date selected in the main frame.
		final Date forDate = MainFrame.getInstance().getSelectedDate();
		final GoalLogRecordTO record = new GoalLogRecordTO(
				new GoalLogRecord(forDate, MainFrame.getBodyLog()
						.getBodyRecord(forDate, BodyDefinition.WEIGHT_CODE),
						MainFrame.getBodyLog().getBodyRecord(forDate,
								BodyDefinition.HEIGHT_CODE)));
		// The record is marked new before it is inserted, so a later delete or undo removes it
		// from the log outright instead of flagging it deleted.
		record.markNewState();
		MainFrame.getGoalLog().addRecord(record);

		// A full refresh lets the sorter and the table pick up the added record.
		_mdlMain.fireTableDataChanged();
		MainFrame.getInstance().markChanged();
		setControls();
	}

	/**
	 * Informs this component about changed date.
	 */
	@Override
    public void changedDate() {
		// This runs on the first date notification and after another user logged in; later ones
		// are ignored. The table receives every record of the goal log, not just those for one date.
		if (!_initialized || _mdlMain.getRows() != MainFrame.getGoalLog().getRecords()) {
			// Headers are set for the current units before the first fill.
			changedUnits();

			_mdlMain.fillTable(MainFrame.getGoalLog().getRecords());
			// The active goal's model index is converted to a view row through the sorter. A
			// result of -1 skips the preselection.
			int tableRow = _srtMain.getRowInTable(
					_mdlMain.getActiveGoalIndex());
			if (tableRow != -1) {
				_tblGoal.setRowSelectionInterval(tableRow, tableRow);
				_pnlTableGoalsScroll.getViewport().setViewPosition(
						new java.awt.Point(0, tableRow * _tblGoal.getRowHeight()));
				// The selection handler is called directly so the result table, graph and menu
				// state are filled for the preselected goal at once.
				tblGoalSelChange(null);
			}

			_initialized = true;
		}
	}

	/**
	 * Informs this component about changed units.
	 */
	@Override
    public void changedUnits() {
		// update main table model
		_mdlMain.changedUnits();
		// JTable.addColumn copies a column's header text from the model only once. After the
		// models switch units, the names are therefore copied again by hand: the weight and week
		// change columns here and the two weight columns of the result table.
		_tblGoal.getColumnModel().getColumn(GoalLoggerTM.COL_WEIGHT_FROM).setHeaderValue(
				_mdlMain.getColumnName(GoalLoggerTM.COL_WEIGHT_FROM));
		_tblGoal.getColumnModel().getColumn(GoalLoggerTM.COL_WEIGHT_TO).setHeaderValue(
				_mdlMain.getColumnName(GoalLoggerTM.COL_WEIGHT_TO));
		_tblGoal.getColumnModel().getColumn(GoalLoggerTM.COL_WEEK_CHANGE).setHeaderValue(
				_mdlMain.getColumnName(GoalLoggerTM.COL_WEEK_CHANGE));
		// resizeAndRepaint makes the new header texts visible.
		_tblGoal.getTableHeader().resizeAndRepaint();

		// update result table model
		_mdlResult.changedUnits();
		_tblResult.getColumnModel().getColumn(GoalResultTM.COL_GOAL_WEIGHT).setHeaderValue(
				_mdlResult.getColumnName(GoalResultTM.COL_GOAL_WEIGHT));
		_tblResult.getColumnModel().getColumn(GoalResultTM.COL_WEIGHT).setHeaderValue(
				_mdlResult.getColumnName(GoalResultTM.COL_WEIGHT));
		_tblResult.getTableHeader().resizeAndRepaint();

		// The graph is repainted so its drawing follows the unit change.
		_pnlGraphResult.repaint();
	}

	/**
	 * This method is called on changing record in table.
	 */
	@Override
    public void changeRecord() {
		// do nothing
	}

	/**
	 * Marks selected row as deleted.
	 */
	@Override
    public void deleteRecord() {
		// This needs a selected record, and setControls enables Delete only when getStatus is
		// non-null. A record still in new state is dropped from the log. A stored record is only
		// flagged deleted, so it stays listed and undo can restore it.
		if (_record._dbStatus.hasNewState()) {
			MainFrame.getGoalLog().deleteRecord(_record);
		} else {
			_record.markDeletedState();
		}
		_mdlMain.fireTableDataChanged();
		MainFrame.getInstance().markChanged();
		setControls();
	}

	/**
	 * Returns data object with actual status of data for this component.
	 * 
	 * @return data object with actual status of data.
	 */
	@Override
    public DBObject getStatus() {
		DBObject status = null;
		// Null when no goal row is selected, which setControls uses to disable Delete, Change and
		// Undo.
		if (_record != null) {
			status = _record._dbStatus;
		}
		return status;
	}

	/**
	 * Returns true if this logger supports table tools, otherwise false.
	 * 
	 * @return true if this logger supports table tools, otherwise false.
	 */
	@Override
    public boolean hasTableToolsSupport() {
		return true;
	}

	/**
	 * This method is called on printing data in table.
	 */
	@Override
    public void print() {
	}

	/**
	 * This method is called on setting up last state of record in table.
	 */
	@Override
    public void undoRecord() {
		// Reverses the record's last state change. A new record is removed from the log, a deleted
		// one returns to current state, and any other is restored by undoObj. Like delete, it
		// needs a selected record.
		if (_record._dbStatus.hasNewState()) {
			MainFrame.getGoalLog().deleteRecord(_record);
		} else if (_record._dbStatus.hasDeletedState()) {
			_record.markCurrentState();
		} else {
			_record.undoObj();
		}
		_mdlMain.fireTableDataChanged();
		MainFrame.getInstance().markChanged();
		setControls();
	}

	/**
	 * On user saved this method ensures saving additional data.
	 */
	@Override
    public void userSaved() {
		// After a save, only the goal table is refreshed so it shows the records' current states.
		// Nothing is written here.
		_mdlMain.fireTableDataChanged();
	}

	/**
	 * Initializes component.
	 */
	private void init() {
		initTables();
	}

	/**
	 * Initialization of tables.
	 */
	private void initTables() {

		// init table for goals
		{
			_mdlMain = new GoalLoggerTM();

			// The sorter wraps the model and sorts on header clicks. View rows therefore differ
			// from model rows, and lookups go through getRowInModel or getRowInTable.
			_srtMain = new TableSorter(_mdlMain);
			_srtMain.addMouseListenerToHeaderInTable(_tblGoal);

			// With auto-created columns off, columns are built from GoalLoggerTM's static
			// descriptors. Each is bound to model index i with its own width, renderer and editor.
			_tblGoal.setAutoCreateColumnsFromModel(false);
			_tblGoal.setModel(_srtMain);

			
			_tblGoal.getTableHeader().setUpdateTableInRealTime(true);
			for (int i = 0; i < GoalLoggerTM.columns.length; i++) {
			    final TableColumn col = new TableColumn(i, GoalLoggerTM.columns[i].width, 
			    		GoalLoggerTM.columns[i].renderer, GoalLoggerTM.columns[i].editor);
			    _tblGoal.addColumn(col);
			}
			
			_selMain = new DefaultListSelectionModel();
			// Selection changes in the goal table drive the result table and the graph.
			_selMain.addListSelectionListener(new ListSelectionListener() {
				@Override
                public void valueChanged(final ListSelectionEvent evt) {
					tblGoalSelChange(evt);
				}
			});
			// Single selection keeps _record down to one goal.
			_selMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			_tblGoal.setSelectionModel(_selMain);
			// Auto-resize off keeps the descriptor widths. The always-visible horizontal scrollbar
			// handles any overflow.
			_tblGoal.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}

		// init table for results
		{
			_mdlResult = new GoalResultTM();

			// The result table has no sorter, so its view rows equal its model rows. This lets
			// tblResultSelChange pass the selected row on unchanged.
			_tblResult.setAutoCreateColumnsFromModel(false);
			_tblResult.setModel(_mdlResult);

			_tblResult.getTableHeader().setUpdateTableInRealTime(true);
			for (int i = 0; i < GoalResultTM.columns.length; i++) {
			    final TableColumn col = new TableColumn(i, GoalResultTM.columns[i].width, 
			    		GoalResultTM.columns[i].renderer, GoalResultTM.columns[i].editor);
				_tblResult.addColumn(col);
			}
			
			_selResult = new DefaultListSelectionModel();
			_selResult.addListSelectionListener(new ListSelectionListener() {
				@Override
                public void valueChanged(final ListSelectionEvent evt) {
					tblResultSelChange(evt);
				}
			});
			_selResult.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			_tblResult.setSelectionModel(_selResult);
			_tblResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	/**
	 * Sets controls according to actual data.
	 */
	private void setControls() {
		// MainFrame refreshes its own table controls before the popup items are updated.
		final DBObject status = getStatus();

		MainFrame.getInstance().setTableControls();

		// Add is always available. Delete needs a current or new record, Change only a current
		// one, and Undo a deleted, new or modified one. Example: a freshly added, selected row
		// enables Delete and Undo but not Change.
		_mnuAdd.setEnabled(true);
		_mnuDelete.setEnabled((status != null)
				&& (status.hasCurrentState() || status.hasNewState()));
		_mnuChange.setEnabled((status != null) && status.hasCurrentState());
		_mnuUndo.setEnabled((status != null)
				&& (status.hasDeletedState() || status.hasNewState() || status
						.hasModifiedState()));
	}

	/**
	 * Invokes on selection change in goal table.
	 * 
	 * @param evt evt.
	 */
	private void tblGoalSelChange(final ListSelectionEvent evt) {
		// The selected view row is translated to a model row through the sorter. The else branch
		// covers -1, when nothing is selected.
		final int rowIndex = _srtMain.getRowInModel(
				_tblGoal.getSelectedRow());
		if (rowIndex != -1) {
			_record = _mdlMain.getObject(rowIndex);
			// The result table and the graph are filled from the same record and body log, so both
			// describe the same goal.
			_mdlResult.fillTable(_record, MainFrame.getBodyLog());
			((GoalGraphPanel) _pnlGraphResult).fillData(_record, MainFrame.getBodyLog());
		} else {
			// Clearing _record makes getStatus return null, which disables Delete, Change and Undo
			// in setControls.
			_record = null;
			_mdlResult.clearTable();
			((GoalGraphPanel) _pnlGraphResult).clearData();
		}
		setControls();
	}

	/**
	 * Invokes on selection change in result table.
	 * 
	 * @param evt evt.
	 */
	private void tblResultSelChange(final ListSelectionEvent evt) {
		((GoalGraphPanel) _pnlGraphResult).setSelectedRow(_tblResult.getSelectedRow());
		// The graph highlights the chosen result row. The goal record selection is left unchanged.
		setControls();
	}

	/**
	 * Popup with add, change, delete and undo for the goal table.
	 */
	private javax.swing.JPopupMenu _mnuAction;
	private javax.swing.JMenuItem _mnuAdd;
	private javax.swing.JMenuItem _mnuChange;
	private javax.swing.JMenuItem _mnuDelete;
	private javax.swing.JMenuItem _mnuUndo;
	/**
	 * Declared as JPanel but created as GoalGraphPanel in initComponents. The selection handlers
	 * cast it back.
	 */
	private javax.swing.JPanel _pnlGraphResult;
	/**
	 * Vertical split with the goal table on top and results below.
	 */
	private javax.swing.JSplitPane _pnlMain;
	private javax.swing.JPanel _pnlResults;
	private javax.swing.JPanel _pnlTableGoals;
	private javax.swing.JScrollPane _pnlTableGoalsScroll;
	private javax.swing.JPanel _pnlTableResult;
	private javax.swing.JScrollPane _pnlTableResultScroll;
	private javax.swing.JTable _tblGoal;
	private javax.swing.JTable _tblResult;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		_mnuAction = new javax.swing.JPopupMenu();
		_mnuAdd = new javax.swing.JMenuItem();
		_mnuChange = new javax.swing.JMenuItem();
		_mnuDelete = new javax.swing.JMenuItem();
		_mnuUndo = new javax.swing.JMenuItem();
		_pnlMain = new javax.swing.JSplitPane();
		_pnlTableGoals = new javax.swing.JPanel();
		_pnlTableGoalsScroll = new javax.swing.JScrollPane();
		_tblGoal = new javax.swing.JTable();
		_pnlResults = new javax.swing.JPanel();
		_pnlTableResult = new javax.swing.JPanel();
		_pnlTableResultScroll = new javax.swing.JScrollPane();
		_tblResult = new javax.swing.JTable();
		_pnlGraphResult = new GoalGraphPanel();

		// Icons load from the classpath and labels from the GoalLogger resource bundle. A missing
		// key makes getString throw MissingResourceException.
		_mnuAdd
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/sk/quadedex/common/images/16/madd.gif"))); // NOI18N
		java.util.ResourceBundle bundle = java.util.ResourceBundle
				.getBundle("sk/quadedex/energydiary/loggers/GoalLogger"); // NOI18N
		_mnuAdd.setText(bundle.getString("_mnuAdd")); // NOI18N
		_mnuAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuAddActionPerformed(evt);
			}
		});
		_mnuAction.add(_mnuAdd);

		_mnuChange
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/sk/quadedex/common/images/16/mupdate.gif"))); // NOI18N
		_mnuChange.setText(bundle.getString("_mnuChange")); // NOI18N
		_mnuChange.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuChangeActionPerformed(evt);
			}
		});
		_mnuAction.add(_mnuChange);

		_mnuDelete
				.setIcon(new javax.swing.ImageIcon(
						getClass()
								.getResource(
										"/sk/quadedex/common/images/16/mdelete.gif"))); // NOI18N
		_mnuDelete.setText(bundle.getString("_mnuDelete")); // NOI18N
		_mnuDelete.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuDeleteActionPerformed(evt);
			}
		});
		_mnuAction.add(_mnuDelete);

		_mnuUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/sk/quadedex/common/images/16/mundo.gif"))); // NOI18N
		_mnuUndo.setText(bundle.getString("_mnuUndo")); // NOI18N
		_mnuUndo.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuUndoActionPerformed(evt);
			}
		});
		_mnuAction.add(_mnuUndo);

		setLayout(new java.awt.GridBagLayout());

		// A divider at 150 pixels gives the goal table its initial height.
		_pnlMain.setDividerLocation(150);
		_pnlMain.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

		_pnlTableGoals.setLayout(new java.awt.GridBagLayout());

		_pnlTableGoalsScroll
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		_pnlTableGoalsScroll
				.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Listeners on both the scroll pane and the table open the menu over the table and around
		// it. Press and release are both checked because platforms raise the popup trigger on
		// different events.
		_pnlTableGoalsScroll
				.addMouseListener(new java.awt.event.MouseAdapter() {
					@Override
					public void mousePressed(java.awt.event.MouseEvent evt) {
						showPopup(evt);
					}

					@Override
					public void mouseReleased(java.awt.event.MouseEvent evt) {
						showPopup(evt);
					}
				});
		_tblGoal.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				showPopup(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				showPopup(evt);
			}
		});
		_pnlTableGoalsScroll.setViewportView(_tblGoal);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableGoals.add(_pnlTableGoalsScroll, gridBagConstraints);

		_pnlMain.setLeftComponent(_pnlTableGoals);

		_pnlResults.setLayout(new java.awt.GridBagLayout());

		_pnlTableResult.setLayout(new java.awt.GridBagLayout());

		// The result table panel keeps a preferred size of 350 by 200. With no horizontal weight
		// it stays at that width while the graph takes the remaining space.
		_pnlTableResult
				.setPreferredSize(new java.awt.Dimension(350, 200));
		_pnlTableResultScroll.setViewportView(_tblResult);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableResult.add(_pnlTableResultScroll, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlResults.add(_pnlTableResult, gridBagConstraints);

		_pnlGraphResult.setBorder(new javax.swing.border.EtchedBorder());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlResults.add(_pnlGraphResult, gridBagConstraints);

		_pnlMain.setRightComponent(_pnlResults);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		add(_pnlMain, gridBagConstraints);
	}

	/**
	 * Display popup menu with logger.
	 * 
	 * @param evt
	 *            evt
	 */
	private void showPopup(final java.awt.event.MouseEvent evt) {
		// The menu opens only on the popup trigger and only while _enabled is set.
		if (evt.isPopupTrigger() && _enabled) {
			_mnuAction.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * The menu handlers delegate to the IDiaryLogger actions, so menu commands and frame commands
	 * run the same code.
	 */
	private void _mnuUndoActionPerformed(final java.awt.event.ActionEvent evt) {
		undoRecord();
	}

	private void _mnuDeleteActionPerformed(final java.awt.event.ActionEvent evt) {
		deleteRecord();
	}

	private void _mnuChangeActionPerformed(final java.awt.event.ActionEvent evt) {
		changeRecord();
	}

	private void _mnuAddActionPerformed(final java.awt.event.ActionEvent evt) {
		addRecord();
	}
}
