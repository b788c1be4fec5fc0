/*
 * Provides a Swing panel for finding a food and showing its details. The user picks a mode with
 * three toggle buttons: search by group and text, recent foods, or user foods. Each mode fills the
 * FoodTM model, which sits behind the main table through a TableSorter. Selecting a row maps the
 * view row to a model row, stores the food in _food, fills the read-only description fields and
 * the nutrient and weight tables, and fires a SELECTED_FOOD property change. The constructor must
 * run initComponents before init, because init configures the components and tables that
 * initComponents creates; callers then use getSelectedFood, selectFood and setRequest.
 */
package sk.quadedex.energydiary.tools;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import sk.quadedex.common.table.TableSorter;
import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.table.FoodTM;
import sk.quadedex.energydiary.table.FoodWeightTM;
import sk.quadedex.energydiary.table.NutrientDataTM;

/**
 * Holds the current selection in _food and announces each change as a SELECTED_FOOD property
 * change event, so a containing window can listen with addPropertyChangeListener instead of
 * polling getSelectedFood.
 */
public class FoodPanel extends JPanel {

    /** Creates new form FoodPanel */
    public FoodPanel() {
        // Builds and lays out every child component; init and initTables dereference these fields,
        // so this call has to come first.
        initComponents();

        // Dereferences MainFrame.getSelectedUser() for the energy unit label, so a user has to be
        // selected before the panel is constructed.
        init();
    }

    /**
     * Returns the food of the last handled row selection, or null when no row is selected or no
     * selection has been handled yet.
     */
    public Food getSelectedFood() {
        return _food;
    }

    /**
     * Shows the given food in the main table. It switches to search mode, picks the food's group
     * in the combo and refills the table from that group and the current search text, then selects
     * and scrolls to the food's row. When the sorter reports no table row (-1) for the food's id,
     * the selection and _food are left as they were.
     */
    public void selectFood(Food food) {
        _cmbGroup.setSelectedItem(FoodGroup.getGroups().get(food.getGroup()));

        // The three mode buttons are not grouped in a ButtonGroup here, so only one stays selected
        // because each one is set explicitly.
        _btnUser.setSelected(false);
        _btnRecent.setSelected(false);
        _btnSearch.setSelected(true);
        _btnSearchFood.setEnabled(true);
        // Refills directly instead of through searchFoods, so the two-character minimum for the
        // all-foods group does not apply here.
        _mdlMain.fillTable((FoodGroup) _cmbGroup.getSelectedItem(), _edtSearchDescription.getText());

        // indexOf gives a position in the unsorted FoodTM model; the sorter converts it to the row
        // as currently displayed, which is what JTable selection and geometry use.
        final int tableRow = _srtMain.getRowInTable(_mdlMain.indexOf(food.getId()));
        if (tableRow != -1) {
            // With SINGLE_SELECTION this replaces any previous selection with exactly this row.
            _tblFood.setRowSelectionInterval(tableRow, tableRow);
            // Scrolling is queued on the event thread so it runs after the table has processed the
            // refill and its row rectangles are current.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // setVisibleView expects the pixel position of the row
                    setVisibleView(_tblFood.getCellRect(tableRow, 0, true).y);
                }
            });
            // setRowSelectionInterval notifies listeners only when the selection actually changes,
            // so the handler is also called directly to refresh the details even if the same row
            // index was already selected.
            tblFoodSelChange(null);
        }
    }

    /**
     * Scrolls the food table vertically only when the row at pixel offset row_y lies within one
     * row of the top edge or two rows of the bottom edge of the visible area, and then places that
     * row one row below the top. Example with row height 16, view origin y 100 and visible height
     * 300: the band is 116 to 368, so row_y 200 causes no scroll, row_y 500 moves the view to y
     * 484, and row_y 10 moves it to y 0.
     */
    private void setVisibleView(int row_y) {
        Point origin = _pnlTableFood.getViewport().getViewPosition();
        Rectangle dim = _pnlTableFood.getVisibleRect();
        // Keeps the horizontal offset and clamps the new top to 0, so a row near the start never
        // produces a negative view position.
        Point newPosition = new Point(
                origin.x,
                (row_y - _tblFood.getRowHeight()) > 0 ? row_y - _tblFood.getRowHeight() : 0);

        // Inside the band the row is already comfortably visible, so the view is left alone to
        // avoid needless jumps.
        if ((row_y > ((origin.y + dim.height) - (2 * _tblFood.getRowHeight())))
                || (row_y < (origin.y + _tblFood.getRowHeight()))) {
            _pnlTableFood.getViewport().setViewPosition(newPosition);
        }
    }

    /**
     * Copies the food's attributes into the read-only description fields. Null nutrient values are
     * shown as 0. Energy is converted by Units.getEnergyValue into the selected user's energy
     * unit, which matches the unit label set in init.
     */
    private void fillFood(Food food) {
        _edtId.setText(food.getId());
        _edtDescription.setText(food.getDescription());
        // Looks up the group object by the food's group key so the group's description is shown
        // rather than the raw key.
        _edtGroupDescription.setText(FoodGroup.getGroups().get(food.getGroup()).getDescription());
        _edtManufacturer.setText(food.getManufacturer());
        _edtEnergy.setValue(food.getEnergy() == null ? 0
                : Units.getEnergyValue(MainFrame.getSelectedUser(), food.getEnergy()).doubleValue());
        _edtFat.setValue(food.getFat() == null ? 0 : food.getFat().doubleValue());
        _edtSugar.setValue(food.getSugar() == null ? 0 : food.getSugar().doubleValue());
        _edtProtein.setValue(food.getProtein() == null ? 0 : food.getProtein().doubleValue());
        _edtCholesterol.setValue(food.getCholesterol() == null ? 0 : food.getCholesterol().doubleValue());
    }

    /**
     * Finishes setup after initComponents: the description tabs start hidden and unchecked, the
     * tables receive their models and sorters, and the group combo is filled.
     */
    private void init() {
        // Keeps the checkbox in step with the hidden tab pane; tblFoodSelChange loads nutrient
        // data only while this box is checked.
        _chkVisibleDescription.setSelected(false);
        _pnlFood.setVisible(false);
        // Overwrites the label text set in initComponents, replacing the %EU% placeholder in the
        // bundle text with the selected user's energy unit, which is the unit fillFood converts
        // energy into.
        _txtEnergyUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtEnergyUnit").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue()));

        // Must come before any table fill, since _mdlMain and the sorters are created there.
        initTables();

        _tblFood.setPreferredScrollableViewportSize(new Dimension(600, 400));
        // disable any action by key ENTER
        _tblFood.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        // disable any action by key TAB
        _tblFood.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");

        // ALL_FOODS goes first so that index 0 means all groups; searchFoods relies on that index
        // to enforce its minimum text length.
        _cmbGroup.addItem(FoodGroup.ALL_FOODS);
        // The remaining groups follow in the iteration order of the map returned by getGroups.
        for (String groupId : FoodGroup.getGroups().keySet()) {
            _cmbGroup.addItem(FoodGroup.getGroups().get(groupId));
        }
        // No listener is attached to the combo, so this selection triggers no search; the table
        // stays empty until a mode button is used or selectFood is called.
        _cmbGroup.setSelectedIndex(0);

        // Backing-store mode keeps an offscreen copy of the view, so scrolling only needs to
        // repaint the newly exposed part.
        _pnlTableFood.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
    }

    /**
     * Prepares the panel for keyboard input once it is shown: focus goes to the search field, and
     * Enter in the window triggers the Search button. getRootPane must return a root pane, so call
     * this only after the panel has been added to a window.
     */
    public void setRequest() {
        _edtSearchDescription.requestFocusInWindow();
        getRootPane().setDefaultButton(_btnSearchFood);
    }

    /**
     * Wires each of the three tables to a model wrapped in a TableSorter in the same steps: header
     * clicks sort, columns come from the model's static column descriptors, single selection, and
     * no auto resize. Only the main table's selection model gets a listener; the nutrient and
     * weight tables are for display only.
     */
    private void initTables() {
        // init main table model and sorter
        _mdlMain = new FoodTM();
        _srtMain = new TableSorter(_mdlMain);
        // do sorting by clicking to table column controls
        _srtMain.addMouseListenerToHeaderInTable(_tblFood);
        // Must be set before setModel, otherwise installing the model would create default columns
        // in addition to the ones added below.
        _tblFood.setAutoCreateColumnsFromModel(false);

        // The table sees the sorter, not FoodTM, so every row number taken from the table is a
        // view row and has to be mapped through _srtMain before indexing _mdlMain.
        _tblFood.setModel(_srtMain);
        _tblFood.getTableHeader().setUpdateTableInRealTime(true);

        // update column model found in TableModel
        for (int i = 0; i < FoodTM.columns.length; i++) {
            // Model index i ties the column to column i of FoodTM, with width, renderer and editor
            // taken from the matching descriptor.
            TableColumn column = new TableColumn(i, FoodTM.columns[i].width, FoodTM.columns[i].renderer, FoodTM.columns[i].editor);
            _tblFood.addColumn(column);
        }

        // A separate selection model is created so the listener can be attached before the model
        // is installed in the table.
        _selMain = new DefaultListSelectionModel();
        _selMain.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                // The event itself is not inspected; the handler reads the table's selected row,
                // which is why it can also be called with null.
                tblFoodSelChange(evt);
            }
        });

        // Single selection means getSelectedRow identifies the only selected food.
        _selMain.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        _tblFood.setSelectionModel(_selMain);

        // With auto resize off, the descriptor widths are kept and the scroll pane scrolls
        // horizontally when the columns are wider than the view.
        _tblFood.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        // init data table model and sorter
        _mdlData = new NutrientDataTM();
        _srtData = new TableSorter(_mdlData);
        // do sorting by clicking to table column controls
        _srtData.addMouseListenerToHeaderInTable(_tblData);
        _tblData.setAutoCreateColumnsFromModel(false);

        _tblData.setModel(_srtData);
        _tblData.getTableHeader().setUpdateTableInRealTime(true);

        // update column model found in TableModel
        for (int i = 0; i < NutrientDataTM.columns.length; i++) {
            // Same column construction as for the main table, using the NutrientDataTM
            // descriptors.
            TableColumn column = new TableColumn(i, NutrientDataTM.columns[i].width,
                    NutrientDataTM.columns[i].renderer, NutrientDataTM.columns[i].editor);
            _tblData.addColumn(column);
        }
        // No listener is attached, so selecting a row in the nutrient table has no effect on the
        // rest of the panel.
        _selData = new DefaultListSelectionModel();
        _selData.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        _tblData.setSelectionModel(_selData);
        _tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


        // init weights table model and sorter
        _mdlWeights = new FoodWeightTM();
        _srtWeights = new TableSorter(_mdlWeights);
        // do sorting by clicking to table column controls
        _srtWeights.addMouseListenerToHeaderInTable(_tblWeights);
        _tblWeights.setAutoCreateColumnsFromModel(false);

        _tblWeights.setModel(_srtWeights);
        _tblWeights.getTableHeader().setUpdateTableInRealTime(true);

        // update column model found in TableModel
        for (int i = 0; i < FoodWeightTM.columns.length; i++) {
            // Same column construction again, using the FoodWeightTM descriptors.
            TableColumn column = new TableColumn(i, FoodWeightTM.columns[i].width,
                    FoodWeightTM.columns[i].renderer, FoodWeightTM.columns[i].editor);
            _tblWeights.addColumn(column);
        }
        // The weights table is display only, just like the nutrient table.
        _selWeights = new DefaultListSelectionModel();
        _selWeights.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        _tblWeights.setSelectionModel(_selWeights);
        _tblWeights.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    }

    /**
     * Runs a search in the chosen group with the typed text. For all groups (index 0), at least
     * two characters are required. For example, 'a' with all groups shows a message and leaves the
     * table unchanged, while 'ap', or any text (empty included) with a specific group, refills it.
     */
    private void searchFoods() {
        if (_cmbGroup.getSelectedIndex() == 0
                && _edtSearchDescription.getText().length() < 2) {
            // The message is the only feedback; the current table contents stay as they were.
            Utils.message("Searching for food from all groups need minimum 2 characters for searched food", null);
        } else {
            _mdlMain.fillTable((FoodGroup) _cmbGroup.getSelectedItem(), _edtSearchDescription.getText());
        }
    }

    /**
     * Fills the table with recent foods, passing RECENT_FOODS_COUNT (50) as the count.
     */
    private void recentFoods() {
        _mdlMain.fillTable(RECENT_FOODS_COUNT);
    }

    /**
     * Lists the user's own foods, the USER_FOODS group with an empty filter text; this bypasses
     * the length check in searchFoods.
     */
    private void userFoods() {
        _mdlMain.fillTable(FoodGroup.USER_FOODS, "");
    }

    /**
     * Central selection handler, called by the selection listener, by selectFood and when the
     * description checkbox is toggled. It maps the selected view row to a model row, updates
     * _food, refreshes the description fields and detail tables, and fires SELECTED_FOOD with the
     * previous and the new food.
     */
    private void tblFoodSelChange(ListSelectionEvent evt) {

        // getSelectedRow yields -1 when nothing is selected; the result is compared with -1 below
        // to tell that case apart.
        int rowIndex = _srtMain.getRowInModel(_tblFood.getSelectedRow());
        // Kept so the property change event at the end can report the previous food.
        Food oldFood = _food;

        if (rowIndex != -1) {
            _food = _mdlMain.getObject(rowIndex);

            // COMMON FOOD DESCRIPTION
            fillFood(_mdlMain.getObject(rowIndex));

            // Nutrient data is loaded only while the description tabs are visible; toggling the
            // checkbox calls this method again, so the data appears when the tabs are shown.
            if (_chkVisibleDescription.isSelected()) {
                if (_mdlData.getFood() == null
                        || !_mdlData.getFood().getId().equals(_food)) {
                    try {
                        // A failed load is reported through Utils.error and processing continues,
                        // so the weights are still loaded and the event still fires.
                        _mdlData.fillTable(_food);
                    } catch (IOException exc) {
                        Utils.error(exc, null);
                    }
                }
            }

            // WEIGHT DESCRIPTION
            if (_mdlWeights.getFood() == null
                    || !_mdlWeights.getFood().getId().equals(_food)) {
                try {
                    // The weights table is filled regardless of the checkbox, so it is already
                    // current when the tabs are shown.
                    _mdlWeights.fillTable(_food);
                } catch (IOException exc) {
                    Utils.error(exc, null);
                }
            }

        } else {
            // With no selection, both detail tables are emptied and _food becomes null; the
            // description fields keep their last text.
            _mdlData.clearTable();
            _mdlWeights.clearTable();
            _food = null;
        }
        // Component.firePropertyChange sends nothing when old and new are both non-null and equal,
        // so reselecting the same food sends no event; otherwise listeners receive the previous
        // and the new food.
        firePropertyChange(SELECTED_FOOD, oldFood, _food);
    }
    // FOOD DESCRIPTION
    private Food _food = null;
    // FOOD DATA MODELS
    private NutrientDataTM _mdlData = null;
    /**
     * Model behind the main table; its row order is the unsorted order, which differs from the
     * display once the user sorts by a column.
     */
    private FoodTM _mdlMain = null;
    /**
     * Model behind the weights tab, filled for every selected food.
     */
    private FoodWeightTM _mdlWeights = null;
    // FOOD DATA SELECTION MODELS
    private DefaultListSelectionModel _selData = null;
    /**
     * Selection model of the main table; it carries the listener that drives tblFoodSelChange.
     */
    private DefaultListSelectionModel _selMain = null;
    private DefaultListSelectionModel _selWeights = null;
    // FOOD DATA TABLE SORTERS
    private TableSorter _srtData = null;
    /**
     * Maps between view rows of _tblFood and rows of _mdlMain in both directions.
     */
    private TableSorter _srtMain = null;
    private TableSorter _srtWeights = null;
    /**
     * Property name of the event fired by tblFoodSelChange; listeners register with this name to
     * follow the selected food.
     */
    public static final String SELECTED_FOOD = "SELECTED_FOOD";
    /**
     * Count passed to FoodTM when listing recent foods.
     */
    public static final int RECENT_FOODS_COUNT = 50;
    /**
     * Mode buttons; the action handlers, not a ButtonGroup, keep exactly one of them selected.
     */
    private JToggleButton _btnRecent;
    private JToggleButton _btnSearch;
    private JButton _btnSearchFood;
    private JToggleButton _btnUser;
    /**
     * When unchecked, the tab pane is hidden and nutrient data is not loaded on selection.
     */
    private JCheckBox _chkVisibleDescription;
    /**
     * Holds FoodGroup.ALL_FOODS at index 0, followed by the groups from FoodGroup.getGroups.
     */
    private JComboBox _cmbGroup;
    private JFormattedTextField _edtCholesterol;
    private JTextField _edtDescription;
    /**
     * Shows energy converted into the selected user's unit, not the stored value.
     */
    private JFormattedTextField _edtEnergy;
    private JFormattedTextField _edtFat;
    private JTextField _edtGroupDescription;
    private JTextField _edtId;
    private JTextField _edtManufacturer;
    private JFormattedTextField _edtProtein;
    /**
     * Search text; searchFoods requires at least two characters when all groups are selected.
     */
    private JTextField _edtSearchDescription;
    private JFormattedTextField _edtSugar;
    private JPanel _pnlButtons;
    // FOOD DATA PANELS
    private JTabbedPane _pnlFood;
    private JPanel _pnlFoodData;
    private JPanel _pnlFoodDescription;
    private JPanel _pnlFoodSearch;
    private JPanel _pnlFoodWeights;
    private JScrollPane _pnlTableData;
    private JScrollPane _pnlTableFood;
    private JScrollPane _pnlTableWeights;
    private JTable _tblData;
    private JTable _tblFood;
    private JTable _tblWeights;
    private JLabel _txtCholesterol;
    private JLabel _txtCholesterolUnit;
    private JLabel _txtDescription;
    private JLabel _txtEnergy;
    /**
     * Its bundle text is replaced in init with the user-specific unit.
     */
    private JLabel _txtEnergyUnit;
    private JLabel _txtFat;
    private JLabel _txtFatUnit;
    private JLabel _txtGroup;
    private JLabel _txtGroupDescription;
    private JLabel _txtId;
    private JLabel _txtManufacturer;
    private JLabel _txtProtein;
    private JLabel _txtProteinUnit;
    private JLabel _txtSearchDescription;
    private JLabel _txtSugar;
    private JLabel _txtSugarUnit;


    /**
     * Creates every child component and lays them out with GridBagLayout: the search box on top,
     * the food table below it taking all extra space, then the checkbox and the tab pane. Texts
     * come from the FoodPanel resource bundle and icons from the classpath, so a missing key or
     * image makes construction fail here.
     */
    private void initComponents() {

        _pnlFoodSearch = new JPanel();
        _pnlButtons = new JPanel();
        _btnSearch = new JToggleButton();
        _btnRecent = new JToggleButton();
        _btnUser = new JToggleButton();
        _txtGroup = new JLabel();
        _cmbGroup = new JComboBox();
        _txtSearchDescription = new JLabel();
        _edtSearchDescription = new JTextField();
        _btnSearchFood = new JButton();
        _pnlTableFood = new JScrollPane();
        _tblFood = new JTable();
        _chkVisibleDescription = new JCheckBox();
        _pnlFood = new JTabbedPane();
        _pnlFoodDescription = new JPanel();
        _txtId = new JLabel();
        _edtId = new JTextField();
        _txtManufacturer = new JLabel();
        _edtManufacturer = new JTextField();
        _txtDescription = new JLabel();
        _edtDescription = new JTextField();
        _txtGroupDescription = new JLabel();
        _edtGroupDescription = new JTextField();
        _txtEnergy = new JLabel();
        // The nutrient fields format their numeric values with Convertor.decFormat.
        _edtEnergy = new JFormattedTextField(Convertor.decFormat);
        _txtEnergyUnit = new JLabel();
        _txtFat = new JLabel();
        _edtFat = new JFormattedTextField(Convertor.decFormat);
        _txtFatUnit = new JLabel();
        _txtSugar = new JLabel();
        _edtSugar = new JFormattedTextField(Convertor.decFormat);
        _txtSugarUnit = new JLabel();
        _txtProtein = new JLabel();
        _edtProtein = new JFormattedTextField(Convertor.decFormat);
        _txtProteinUnit = new JLabel();
        _txtCholesterol = new JLabel();
        _edtCholesterol = new JFormattedTextField(Convertor.decFormat);
        _txtCholesterolUnit = new JLabel();
        _pnlFoodData = new JPanel();
        _pnlTableData = new JScrollPane();
        _tblData = new JTable();
        _pnlFoodWeights = new JPanel();
        _pnlTableWeights = new JScrollPane();
        _tblWeights = new JTable();

        // The outer layout stacks four rows in column 0.
        setLayout(new GridBagLayout());

        _pnlFoodSearch.setLayout(new GridBagLayout());

        _pnlFoodSearch.setBorder(new TitledBorder(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_pnlFoodSearch")));
        _pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

        _btnSearch.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsearch.gif")));
        _btnSearch.setSelected(true);
        _btnSearch.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_btnSearch"));
        _btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnSearchActionPerformed(evt);
            }
        });

        _pnlButtons.add(_btnSearch);

        _btnRecent.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsort.gif")));
        _btnRecent.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_btnRecent"));
        _btnRecent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnRecentActionPerformed(evt);
            }
        });

        _pnlButtons.add(_btnRecent);

        _btnUser.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/btypes.gif")));
        _btnUser.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_btnUser"));
        _btnUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnUserActionPerformed(evt);
            }
        });

        _pnlButtons.add(_btnUser);

        // The buttons occupy the first row of the search panel across all three columns.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodSearch.add(_pnlButtons, gridBagConstraints);

        _txtGroup.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtGroup"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodSearch.add(_txtGroup, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The combo spans the field and button columns and takes all horizontal extra space in its
        // row.
        _pnlFoodSearch.add(_cmbGroup, gridBagConstraints);

        _txtSearchDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtSearchDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodSearch.add(_txtSearchDescription, gridBagConstraints);

        // On focus the search text is selected and the search button becomes the default again.
        _edtSearchDescription.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                _edtSearchDescriptionFocusGained(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodSearch.add(_edtSearchDescription, gridBagConstraints);

        _btnSearchFood.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsearch.gif")));
        _btnSearchFood.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_btnSearchFood"));
        _btnSearchFood.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnSearchFoodActionPerformed(evt);
            }
        });

        // The search button sits in column 2, beside the text field on the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodSearch.add(_btnSearchFood, gridBagConstraints);

        // No gridx or gridy is set, so RELATIVE placement puts the search panel in the first row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(_pnlFoodSearch, gridBagConstraints);

        // The preferred size matches the viewport size set in init.
        _pnlTableFood.setPreferredSize(new Dimension(600, 400));
        _pnlTableFood.setViewportView(_tblFood);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // Only the table area has weights of 1.0 in both directions, so it absorbs all resizing
        // while the other rows keep their preferred height.
        add(_pnlTableFood, gridBagConstraints);

        _chkVisibleDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_chkVisibleDescription"));
        _chkVisibleDescription.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _chkVisibleDescriptionActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(_chkVisibleDescription, gridBagConstraints);

        _pnlFoodDescription.setLayout(new GridBagLayout());

        _pnlFoodDescription.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        _txtId.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtId"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtId, gridBagConstraints);

        // The description fields are neither editable nor enabled; they only display the selected
        // food.
        _edtId.setEditable(false);
        _edtId.setEnabled(false);
        _edtId.setPreferredSize(new Dimension(200, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The ID field spans two columns at its preferred width, anchored to the left.
        _pnlFoodDescription.add(_edtId, gridBagConstraints);

        _txtManufacturer.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtManufacturer"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtManufacturer, gridBagConstraints);

        _edtManufacturer.setEditable(false);
        _edtManufacturer.setEnabled(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The manufacturer field takes columns 4 to 6 of row 0.
        _pnlFoodDescription.add(_edtManufacturer, gridBagConstraints);

        _txtDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtDescription, gridBagConstraints);

        _edtDescription.setEditable(false);
        _edtDescription.setEnabled(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The description field spans columns 1 to 6 and takes the horizontal extra space of the
        // tab.
        _pnlFoodDescription.add(_edtDescription, gridBagConstraints);

        _txtGroupDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtGroupDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtGroupDescription, gridBagConstraints);

        _edtGroupDescription.setEditable(false);
        _edtGroupDescription.setEnabled(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtGroupDescription, gridBagConstraints);

        // Energy, fat and sugar use columns 0 to 2 (label, value, unit) of rows 3 to 5.
        _txtEnergy.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtEnergy"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtEnergy, gridBagConstraints);

        _edtEnergy.setEditable(false);
        _edtEnergy.setHorizontalAlignment(SwingConstants.RIGHT);
        _edtEnergy.setEnabled(false);
        _edtEnergy.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtEnergy, gridBagConstraints);

        // Placeholder text only; init replaces it with the unit-specific text.
        _txtEnergyUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtEnergyUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtEnergyUnit, gridBagConstraints);

        _txtFat.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtFat"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtFat, gridBagConstraints);

        _edtFat.setEditable(false);
        _edtFat.setHorizontalAlignment(SwingConstants.RIGHT);
        _edtFat.setEnabled(false);
        _edtFat.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtFat, gridBagConstraints);

        _txtFatUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtFatUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtFatUnit, gridBagConstraints);

        _txtSugar.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtSugar"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtSugar, gridBagConstraints);

        _edtSugar.setEditable(false);
        _edtSugar.setHorizontalAlignment(SwingConstants.RIGHT);
        _edtSugar.setEnabled(false);
        _edtSugar.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtSugar, gridBagConstraints);

        _txtSugarUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtSugarUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtSugarUnit, gridBagConstraints);

        // Protein and cholesterol use columns 3 to 5 of rows 3 and 4, beside energy and fat.
        _txtProtein.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtProtein"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtProtein, gridBagConstraints);

        _edtProtein.setEditable(false);
        _edtProtein.setHorizontalAlignment(SwingConstants.RIGHT);
        _edtProtein.setEnabled(false);
        _edtProtein.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtProtein, gridBagConstraints);

        _txtProteinUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtProteinUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtProteinUnit, gridBagConstraints);

        _txtCholesterol.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtCholesterol"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtCholesterol, gridBagConstraints);

        _edtCholesterol.setEditable(false);
        _edtCholesterol.setHorizontalAlignment(SwingConstants.RIGHT);
        _edtCholesterol.setEnabled(false);
        _edtCholesterol.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_edtCholesterol, gridBagConstraints);

        _txtCholesterolUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/FoodPanel").getString("_txtCholesterolUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodDescription.add(_txtCholesterolUnit, gridBagConstraints);

        // Tab order is description, nutrient data, then weights.
        _pnlFood.addTab("Food description", _pnlFoodDescription);

        _pnlFoodData.setLayout(new GridBagLayout());

        _pnlFoodData.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        _pnlTableData.setViewportView(_tblData);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodData.add(_pnlTableData, gridBagConstraints);

        _pnlFood.addTab("Food data", _pnlFoodData);

        _pnlFoodWeights.setLayout(new GridBagLayout());

        _pnlFoodWeights.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        _pnlTableWeights.setViewportView(_tblWeights);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        _pnlFoodWeights.add(_pnlTableWeights, gridBagConstraints);

        _pnlFood.addTab("Weights", _pnlFoodWeights);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The tab pane is the fourth row and has no weight, so it keeps its preferred height while
        // visible.
        add(_pnlFood, gridBagConstraints);

    }

    /**
     * Selects all search text whenever the field gains focus. The selection is deferred with
     * invokeLater so it runs after the focus change has been fully processed. The search button is
     * also made the default button again, so Enter runs searchFoods.
     */
    private void _edtSearchDescriptionFocusGained(FocusEvent evt) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                _edtSearchDescription.selectAll();
            }
        });
        getRootPane().setDefaultButton(_btnSearchFood);
    }

    /**
     * Search button: forces search mode and runs the search with the current group and text.
     */
    private void _btnSearchFoodActionPerformed(ActionEvent evt) {
        _btnRecent.setSelected(false);
        _btnUser.setSelected(false);
        _btnSearch.setSelected(true);
        searchFoods();
    }

    /**
     * User foods mode lists those foods immediately; the group combo and search text play no part.
     */
    private void _btnUserActionPerformed(ActionEvent evt) {
        _btnRecent.setSelected(false);
        _btnUser.setSelected(true);
        _btnSearch.setSelected(false);
        userFoods();
    }

    /**
     * Recent foods mode; the group combo and search text are ignored.
     */
    private void _btnRecentActionPerformed(ActionEvent evt) {
        _btnRecent.setSelected(true);
        _btnUser.setSelected(false);
        _btnSearch.setSelected(false);
        recentFoods();
    }

    /**
     * Switching to search mode only empties the table; results appear after the Search button is
     * pressed.
     */
    private void _btnSearchActionPerformed(ActionEvent evt) {
        _btnRecent.setSelected(false);
        _btnUser.setSelected(false);
        _btnSearch.setSelected(true);
        _mdlMain.clearTable();
    }

    /**
     * Shows or hides the tab pane and reruns the selection handler, so nutrient data for the
     * current food is loaded when the tabs become visible.
     */
    private void _chkVisibleDescriptionActionPerformed(ActionEvent evt) {
        _pnlFood.setVisible(_chkVisibleDescription.isSelected());
        tblFoodSelChange(null);
    }
}
