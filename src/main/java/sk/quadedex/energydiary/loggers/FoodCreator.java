/*
 * Lists user-defined foods in a sortable table, with a popup menu to add, change, delete and undo
 * them. The rows come from the USER_FOODS list in MainFrame.getAllFoods(), wrapped by a UserFoodTM
 * model and shown through a TableSorter view. Table row indices are mapped to model indices
 * through the sorter before any lookup. The selected row's object is kept in _record, and its
 * status decides which menu items setControls enables and what getStatus reports. Each edit
 * changes the shared list or the record's state, refreshes the model and calls markChanged.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.common.table.TableSorter;
import sk.quadedex.energydiary.DlgUserFood;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.TrialVersionException;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.UserFood;
import sk.quadedex.energydiary.table.UserFoodTM;
import sk.quadedex.energydiary.table.UserFoodTO;
import sk.quadedex.energydiary.tools.Installator;

public class FoodCreator extends JPanel implements IDiaryLogger
  {
  public FoodCreator()
    {
    initComponents();
    init();
    }

// note: particular poled object actions

  public void addRecord()
    {
    // The condition reduces to "not the full version and the list already holds 10 or more foods".
    // A trial version with 10 foods gets the message, while a full version with 50 foods goes on
    // to add.
    if (!Installator.FULL && (Installator.FULL || ((List) MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId())).size() >= 10))
      Utils.message(new TrialVersionException().getMessage(), null);
    else
      {
      // we will try to add a new user food
      UserFoodTO food = new UserFoodTO(new UserFood(MainFrame.getUserFoodLog().getNewFoodId()));
      // create food and show dialog
      food.markNewState();
      DlgUserFood dlg = new DlgUserFood(food);
      dlg.setVisible(true);
      // Only on OK is the food inserted at model index 0. It is then selected wherever the sorter
      // shows that row.
      if (dlg.getResponse().equals(DlgUserFood.Response.OK))
        {
        MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId()).add(0, dlg.getFood());
        selectRowForObject(0);
        MainFrame.getInstance().markChanged();
        }
      }
    // Runs after both branches, so the menu state is refreshed even when adding was refused.
    setControls();
    }

  /**
   * Refreshes the model, maps the model index to its view row through the sorter, and selects that
   * single row.
   */
  public void selectRowForObject(int model_id)
    {
    _mdlMain.fireTableDataChanged();
    int view_id = _srtMain.getRowInTable(model_id);
    _tblFood.setRowSelectionInterval(view_id, view_id);
    setControls();
    }

  public void changedDate()
    {
    // The food table is filled on the first call and after another user logged in. Later date
    // changes only refresh the controls.
    if (!_initialized || _mdlMain.getRows() != MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId()))
      {
      changedUnits();
      fillTable();
      _initialized = true;
      }
    setControls();
    }

  public void changedUnits()
    {
    _mdlMain.changedUnits();
    // The energy column's header depends on the units. Columns were added by hand with
    // auto-creation off, so the header value has to be copied from the model explicitly.
    _tblFood.getColumnModel().getColumn(UserFoodTM.COL_ENERGY).setHeaderValue(_mdlMain.getColumnName(UserFoodTM.COL_ENERGY));
    _tblFood.getTableHeader().resizeAndRepaint();
    }

  public void changeRecord()
    {
    // we will try to change the selected user food
    int model_id = _srtMain.getRowInModel(_tblFood.getSelectedRow());
    UserFoodTO food = _mdlMain.getObject(model_id);
    // show dialog
    DlgUserFood dlg = new DlgUserFood(food);
    dlg.setVisible(true);
    if (dlg.getResponse().equals(DlgUserFood.Response.OK))
      {
      // The dialog edits the food object in place. After OK the rows are re-sorted, because the
      // edit may move the row, and the same model index is selected again.
      food.markModifiedState();
      _srtMain.sortByColumn();
      selectRowForObject(model_id);
      MainFrame.getInstance().markChanged();
      }
    }

  public void deleteRecord()
    {
    // we will try to delete user food 
    if (_record._dbStatus.hasNewState()) // new object is simply deleted from list
      MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId()).remove(_srtMain.getRowInModel(_tblFood.getSelectedRow()));
    else
      _record.markDeletedState();
    _mdlMain.fireTableDataChanged();
    MainFrame.getInstance().markChanged();
    setControls();
    }

  public DBObject getStatus()
    {
    DBObject ret = null;
    if (_record != null)
      ret = _record._dbStatus;
    return ret;
    }

  public boolean hasTableToolsSupport()
    {
    return true;
    }

  public void print()
    {

    }

  public void undoRecord()
    {
    // There are three cases. A new food is removed from the list, a deleted food returns to
    // current state, and any other food has its edits reverted by undoObj.
    if (_record._dbStatus.hasNewState())
      MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId()).remove(_srtMain.getRowInModel(_tblFood.getSelectedRow()));
    else
    if (_record._dbStatus.hasDeletedState())
      _record.markCurrentState();
    else
      _record.undoObj();
    _mdlMain.fireTableDataChanged();
    MainFrame.getInstance().markChanged();
    setControls();
    }

  public void userSaved()
    {
    _mdlMain.fireTableDataChanged();
    }

// note: initialization, setting controls 
  private void init()
    {
    initTables();
    }

  private void fillTable()
    {
    _mdlMain.fillTable(MainFrame.getAllFoods().get(FoodGroup.USER_FOODS.getId()));
    }

// note: initialize components and add columns to table
  private void initTables()
    {
    // nastav TableSorter
    _mdlMain = new UserFoodTM(this);
    _srtMain = new TableSorter(_mdlMain);
    _srtMain.addMouseListenerToHeaderInTable(_tblFood);
    // Auto-creation is off, so the columns are built below from UserFoodTM.columns. Column i takes
    // model index i with that entry's width, renderer and editor.
    _tblFood.setAutoCreateColumnsFromModel(false);
    _tblFood.setModel(_srtMain);
    _tblFood.getTableHeader().setUpdateTableInRealTime(true);
    // nastav stlpce tabulky
    for (int i = 0; i < UserFoodTM.columns.length; i++)
      {
      TableColumn column = new TableColumn(i,
              UserFoodTM.columns[i].width,
              UserFoodTM.columns[i].renderer,
              UserFoodTM.columns[i].editor);
      _tblFood.addColumn(column);
      }
    // selection model
    _selMain = new DefaultListSelectionModel();
    _selMain.addListSelectionListener(new ListSelectionListener()
    {
    public void valueChanged(ListSelectionEvent evt)
      {
      tblFoodSelChange(evt);
      }
    });
    // Single selection means _record always refers to at most one food.
    _selMain.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    _tblFood.setSelectionModel(_selMain);
    _tblFood.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

// note: setting controls
  private void setControls()
    {
    // general controls
    DBObject obj = getStatus();
    MainFrame.getInstance().setTableControls();
    // particular controls
    _mnuAdd.setEnabled(true);
    // For example, a modified record allows only undo, while a current record allows delete and
    // change but not undo.
    _mnuDelete.setEnabled(((obj != null) && (obj.hasCurrentState() || obj.hasNewState())));
    _mnuChange.setEnabled(((obj != null) && (obj.hasCurrentState())));
    _mnuUndo.setEnabled(((obj != null) && (obj.hasDeletedState() || obj.hasNewState() || obj.hasModifiedState())));
    }

// note: listeners
  private void tblFoodSelChange(ListSelectionEvent evt)
    {
    // The sorter maps the view row to a model row. A result of -1 means no row, and _record is
    // cleared.
    int id = _srtMain.getRowInModel(_tblFood.getSelectedRow());
    if (id != -1)
      _record = _mdlMain.getObject(id);
    else
      _record = null;
    setControls();
    }

  // region Attributes
  private boolean _initialized = false;
  /**
   * Never changed in this class, so showPopup's check always passes.
   */
  private boolean _enabled = true;
  private UserFoodTM _mdlMain = null;
  private UserFoodTO _record = null;
  private DefaultListSelectionModel _selMain = null;
  private TableSorter _srtMain = null;

// end region

   private JPopupMenu _mnuAction;
        private JMenuItem _mnuAdd;
        private JMenuItem _mnuChange;
        private JMenuItem _mnuDelete;
        private JMenuItem _mnuUndo;
private JScrollPane _pnlTableFoods;
private JTable _tblFood;
private void initComponents() {
        // create components
        _mnuAction = new JPopupMenu();
        _mnuAdd = new JMenuItem();
        _mnuChange = new JMenuItem();
        _mnuDelete = new JMenuItem();
        _mnuUndo = new JMenuItem();
        _pnlTableFoods = new JScrollPane();
        _tblFood = new JTable();

        // set properties for the components

        _mnuAdd.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/madd.gif")));
        // The menu texts come from the FoodCreator resource bundle by item name.
        _mnuAdd.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodCreator").getString("_mnuAdd"));
        _mnuAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuAddActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuAdd);

        _mnuChange.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mupdate.gif")));
        _mnuChange.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodCreator").getString("_mnuChange"));
        _mnuChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuChangeActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuChange);

        _mnuDelete.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mdelete.gif")));
        _mnuDelete.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodCreator").getString("_mnuDelete"));
        _mnuDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuDeleteActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuDelete);

        _mnuUndo.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mundo.gif")));
        _mnuUndo.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/FoodCreator").getString("_mnuUndo"));
        _mnuUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _mnuUndoActionPerformed(evt);
            }
        });

        _mnuAction.add(_mnuUndo);

        // set layout
        setLayout(new GridBagLayout());

        // Auto-resize is off, so fixed column widths may exceed the view. Both scroll bars are
        // always shown.
        _pnlTableFoods.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        _pnlTableFoods.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The popup listens on the scroll pane too, so it also opens on the empty area below the
        // rows.
        _pnlTableFoods.addMouseListener(new MouseAdapter() {
            // Both press and release are checked because platforms differ on which of them is the
            // popup trigger.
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

        GridBagConstraints constraints;

        // this panel constraints 
        constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(2, 2, 2, 2);
        this.add(_pnlTableFoods, constraints);

    }

  private void _mnuUndoActionPerformed(ActionEvent evt) {
        this.undoRecord();
    }

  private void _mnuDeleteActionPerformed(ActionEvent evt) {
        this.deleteRecord();
    }

  private void _mnuChangeActionPerformed(ActionEvent evt) {
        this.changeRecord();
    }

  private void _mnuAddActionPerformed(ActionEvent evt) {
        this.addRecord();
    }

  private void showPopup(MouseEvent evt)
    {
    // The menu opens at the mouse point of the component that got the event.
    if (evt.isPopupTrigger() && (_enabled))
      {
      _mnuAction.show(evt.getComponent(), evt.getX(), evt.getY());
      }
    }
}
