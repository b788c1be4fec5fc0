/*
 * Lets the user pick an activity from a sortable table. The table is filled from ActivityTM,
 * either by a group-and-text search or with a fixed number of recent entries, and is viewed
 * through a TableSorter, so view rows must be mapped to model rows. Two toggle buttons pick the
 * mode, and the handlers keep them mutually exclusive. A single-selection model routes every
 * selection change to tblActivitySelChange, which stores the chosen activity, fills a read-only
 * detail panel and fires the SELECTED_ACTIVITY property change to outside listeners. The
 * constructor builds the widgets first, then init fills the group list and wires the table.
 */
package sk.quadedex.energydiary.tools;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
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
import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.ActivityGroup;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.table.ActivityTM;

//****************************************************************************
//*** ActivityPanel
//****************************************************************************

public class ActivityPanel extends JPanel
{

  /**
   * Creates new form ActivityPanel
   */
  public ActivityPanel ()
  {
    // initComponents must come first, because init and initTables configure the widgets it
    // creates.
    initComponents ();
    init ();
  }

  /**
   * Returns the activity stored by the last selection change, or null when no row is selected.
   */
  public Activity getSelectedActivity ()
  {
    return _activity;
  }

  /**
   * Shows a given activity. It selects the activity's group, switches to search mode, refills the
   * table from that group and the text already in the search field, then selects the activity's
   * row. If the row is not found (-1), for example because the current search text filters the
   * activity out, nothing is selected and no change is fired.
   */
  public void selectActivity (Activity activity)
  {
    int row;

    // The group is looked up by the activity's group id in the map from ActivityGroup.getGroups,
    // the same map whose values fill the combo in init.
    _cmbGroup.setSelectedItem (ActivityGroup.getGroups ().get (activity.getGroupId ()));

    _btnRecent.setSelected (false);
    _btnSearch.setSelected (true);

    _mdlMain.fillTable ((ActivityGroup)_cmbGroup.getSelectedItem (), _edtSearchDescription.getText ());

    // indexOf gives the activity's model row, and getRowInTable turns it into the view row under
    // the current sort order.
    row = _srtMain.getRowInTable (_mdlMain.indexOf (activity.getId ()));

    if (row != -1)
    {
      _tblActivity.setRowSelectionInterval (row, row);
      _pnlTableActivity.getViewport ().setViewPosition (new Point (0, row * _tblActivity.getRowHeight ()));

      // The handler is called directly to refresh _activity and the detail panel. It does not read
      // its argument, so null is passed.
      tblActivitySelChange (null);
    }
  }

  /**
   * Fills the read-only detail fields. Energy is converted into the selected user's unit through
   * Units.getEnergyValue, and a null energy is shown as 0.00 without conversion.
   */
  private void fillActivity (Activity activity)
  {
    _edtId.setText (activity.getId ());
    _edtDescription.setText (activity.getDescription ());
    _edtGroupDescription.setText (ActivityGroup.getGroups ().get (activity.getGroupId ()).getDescription ());
    _edtEnergy.setValue (activity.getEnergy () == null ? 0.00 : Units.getEnergyValue (MainFrame.getSelectedUser (), activity.getEnergy ()).doubleValue ());
  }

  private void init ()
  {
    _chkVisibleDescription.setSelected (false);
    _pnlActivityDescription.setVisible (false);
    // Any %EU% in the bundle text is replaced by the current user's energy unit. This overrides
    // the raw text set in initComponents, which runs earlier.
    _txtEnergyUnit.setText (ResourceBundle.getBundle ("sk/quadedex/energydiary/tools/ActivityPanel").getString ("_txtEnergyUnit").replaceAll (
            "%EU%", MainFrame.getSelectedUser ().getEnergyUnit ().getValue ()));

    initTables ();

    // Mapping Enter to "none" replaces the table's own Enter binding, so Enter does not move the
    // row selection and is left to the root pane's default button.
    _tblActivity.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), "none");

    // ALL_ACTIVITIES must stay at index 0, because searchActivities treats index 0 as the
    // all-groups search that needs at least 2 characters.
    _cmbGroup.addItem (ActivityGroup.ALL_ACTIVITIES);

    for (String groupId : ActivityGroup.getGroups ().keySet ())
      _cmbGroup.addItem (ActivityGroup.getGroups ().get (groupId));

    _cmbGroup.setSelectedIndex (0);
  }

  /**
   * Call this only once the panel is inside a window, because getRootPane must return a root pane
   * for the default-button call.
   */
  public void setRequest ()
  {
    _edtSearchDescription.requestFocusInWindow ();
    getRootPane ().setDefaultButton (_btnSearchActivity);
  }

  /**
   * Automatic column creation is switched off before setModel. Otherwise the sorter model would
   * generate its own columns; this way only the ones built from ActivityTM.columns, with their
   * widths, renderers and editors, appear.
   */
  private void initTables ()
  {
    TableColumn column;

    _mdlMain = new ActivityTM ();
    _srtMain = new TableSorter (_mdlMain);

    // Clicks on the table header are handed to the sorter to change the sort order.
    _srtMain.addMouseListenerToHeaderInTable (_tblActivity);

    _tblActivity.setAutoCreateColumnsFromModel (false);
    _tblActivity.setModel (_srtMain);
    _tblActivity.getTableHeader ().setUpdateTableInRealTime (true);

    for (int index = 0; index < ActivityTM.columns.length; index++)
    {
      // Column i is bound to model column i. Sorting reorders rows, so row indexes must be mapped
      // through _srtMain.
      column = new TableColumn (index, ActivityTM.columns[index].width, ActivityTM.columns[index].renderer, ActivityTM.columns[index].editor);

      _tblActivity.addColumn (column);
    }

    _selMain = new DefaultListSelectionModel ();

    // The listener runs for every selection event, including those sent while a selection is still
    // adjusting.
    _selMain.addListSelectionListener (new ListSelectionListener ()
    {
      @Override
      public void valueChanged (ListSelectionEvent evt)
      {
        tblActivitySelChange (evt);
      }
    });

    // Single selection keeps getSelectedRow meaningful as the one chosen activity.
    _selMain.setSelectionMode (DefaultListSelectionModel.SINGLE_SELECTION);

    _tblActivity.setSelectionModel (_selMain);

    // With auto-resize off, the widths from ActivityTM.columns are kept, and the scroll pane
    // scrolls horizontally when they exceed its width.
    _tblActivity.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
  }

  /**
   * An all-groups search needs a search text of at least 2 characters. With index 0 selected, "a"
   * only shows a message and leaves the table as it is, while "ap" fills it. With a specific
   * group, any text, even empty, is passed to fillTable.
   */
  private void searchActivities ()
  {
    if (_cmbGroup.getSelectedIndex () == 0
            && _edtSearchDescription.getText ().length () < 2)
      Utils.message ("Searching for activity from all groups need minimum 2 characters for searched activity", null);
    else
      _mdlMain.fillTable ((ActivityGroup)_cmbGroup.getSelectedItem (), _edtSearchDescription.getText ());
  }

  private void recentActivities ()
  {
    // Fills the table by count, passing RECENT_ACTIVITIES_COUNT (50) to ActivityTM.fillTable.
    _mdlMain.fillTable (RECENT_ACTIVITIES_COUNT);
  }

  /**
   * Maps the selected view row to its model row and stores that row's activity, or null when the
   * mapped row is -1. The previous value is kept so the property change carries both old and new
   * values. Component.firePropertyChange sends nothing when both are equal non-null objects.
   */
  private void tblActivitySelChange (ListSelectionEvent evt)
  {
    Activity value;
    int row;

    row = _srtMain.getRowInModel (_tblActivity.getSelectedRow ());

    value = _activity;

    if (row != -1)
    {
      _activity = _mdlMain.getObject (row);

      fillActivity (_mdlMain.getObject (row));
    }
    else
      _activity = null;

    firePropertyChange (SELECTED_ACTIVITY, value, _activity);
  }
  private Activity _activity = null;
  private ActivityTM _mdlMain = null;
  private DefaultListSelectionModel _selMain = null;
  private TableSorter _srtMain = null;
  /**
   * Property name of the change fired from tblActivitySelChange. Listeners register for it to
   * learn the selected activity.
   */
  public static final String SELECTED_ACTIVITY = "SELECTED_ACTIVITY";
  /**
   * Number of entries requested when the recent mode is chosen.
   */
  public static final int RECENT_ACTIVITIES_COUNT = 50;

  // Variables declaration - do not modify 
  private JToggleButton _btnRecent;
  private JToggleButton _btnSearch;
  private JButton _btnSearchActivity;
  private JCheckBox _chkVisibleDescription;
  private JComboBox _cmbGroup;
  private JTextField _edtDescription;
  private JFormattedTextField _edtEnergy;
  private JTextField _edtGroupDescription;
  private JTextField _edtId;
  private JTextField _edtSearchDescription;
  private JPanel _pnlActivityDescription;
  private JPanel _pnlActivitySearch;
  private JPanel _pnlButtons;
  private JScrollPane _pnlTableActivity;
  private JTable _tblActivity;
  private JLabel _txtDescription;
  private JLabel _txtEnergy;
  private JLabel _txtEnergyUnit;
  private JLabel _txtGroup;
  private JLabel _txtGroupDescription;
  private JLabel _txtId;
  private JLabel _txtSearchDescription;
  // End of variables declaration//GEN-END:variables

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    _pnlActivitySearch = new JPanel();
    _txtGroup = new JLabel();
    _cmbGroup = new JComboBox<Object>();
    _txtSearchDescription = new JLabel();
    _edtSearchDescription = new JTextField();
    _pnlButtons = new JPanel();
    _btnSearch = new JToggleButton();
    _btnRecent = new JToggleButton();
    _btnSearchActivity = new JButton();
    _pnlTableActivity = new JScrollPane();
    _tblActivity = new JTable();
    _chkVisibleDescription = new JCheckBox();
    _pnlActivityDescription = new JPanel();
    _txtId = new JLabel();
    _edtId = new JTextField();
    _txtDescription = new JLabel();
    _edtDescription = new JTextField();
    _txtGroupDescription = new JLabel();
    _edtGroupDescription = new JTextField();
    _txtEnergy = new JLabel();
    // The energy field formats with Convertor.decFormat, so fillActivity can set a double value
    // into it.
    _edtEnergy = new JFormattedTextField(Convertor.decFormat);
    _txtEnergyUnit = new JLabel();

    setLayout(new GridBagLayout());

    _pnlActivitySearch.setLayout(new GridBagLayout());

    _pnlActivitySearch.setBorder(new TitledBorder(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_pnlActivitySearch"))); // NOI18N

    _txtGroup.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtGroup")); // NOI18N
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivitySearch.add(_txtGroup, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivitySearch.add(_cmbGroup, gridBagConstraints);

    _txtSearchDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtSearchDescription")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivitySearch.add(_txtSearchDescription, gridBagConstraints);

    _edtSearchDescription.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent evt) {
        _edtSearchDescriptionFocusGained(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivitySearch.add(_edtSearchDescription, gridBagConstraints);

    _pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

    _btnSearch.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsearch.gif"))); // NOI18N
    // The search toggle starts selected and the recent toggle starts off. The handlers below, and
    // selectActivity, keep exactly one of them on.
    _btnSearch.setSelected(true);
    _btnSearch.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_btnSearch")); // NOI18N
    _btnSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        _btnSearchActionPerformed(evt);
      }
    });
    _pnlButtons.add(_btnSearch);

    _btnRecent.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsort.gif"))); // NOI18N
    _btnRecent.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_btnRecent")); // NOI18N
    _btnRecent.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        _btnRecentActionPerformed(evt);
      }
    });
    _pnlButtons.add(_btnRecent);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivitySearch.add(_pnlButtons, gridBagConstraints);

    _btnSearchActivity.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsearch.gif"))); // NOI18N
    _btnSearchActivity.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_btnSearchActivity")); // NOI18N
    _btnSearchActivity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        _btnSearchActivityActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    // The search button sits to the right of the search field in row 2. It has no fill, so it
    // keeps its preferred size.
    _pnlActivitySearch.add(_btnSearchActivity, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    // With no grid position set, the search panel goes into the first cell, above the table.
    add(_pnlActivitySearch, gridBagConstraints);

    // The preferred size gives the scroll pane its initial 600 by 400 pixels. The weightx and
    // weighty of 1.0 below let it take any extra space when the panel grows.
    _pnlTableActivity.setPreferredSize(new Dimension(600, 400));
    _pnlTableActivity.setViewportView(_tblActivity);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    add(_pnlTableActivity, gridBagConstraints);

    _chkVisibleDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_chkVisibleDescription")); // NOI18N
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

    _pnlActivityDescription.setLayout(new GridBagLayout());

    _pnlActivityDescription.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
    _txtId.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtId")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_txtId, gridBagConstraints);

    // The detail fields are display only: neither editable nor enabled.
    _edtId.setEditable(false);
    _edtId.setEnabled(false);
    _edtId.setPreferredSize(new Dimension(200, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_edtId, gridBagConstraints);

    _txtDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtDescription")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_txtDescription, gridBagConstraints);

    _edtDescription.setEditable(false);
    _edtDescription.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_edtDescription, gridBagConstraints);

    _txtGroupDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtGroupDescription")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_txtGroupDescription, gridBagConstraints);

    _edtGroupDescription.setEditable(false);
    _edtGroupDescription.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_edtGroupDescription, gridBagConstraints);

    _txtEnergy.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtEnergy")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_txtEnergy, gridBagConstraints);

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
    _pnlActivityDescription.add(_edtEnergy, gridBagConstraints);

    // This raw bundle text is later replaced in init by the same text with %EU% substituted.
    _txtEnergyUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/ActivityPanel").getString("_txtEnergyUnit")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    _pnlActivityDescription.add(_txtEnergyUnit, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    add(_pnlActivityDescription, gridBagConstraints);

  }// </editor-fold>//GEN-END:initComponents

  /**
   * Select-all is deferred with invokeLater so it runs after the focus change has been processed.
   * The search button is made the default button again each time the field gains focus, so Enter
   * there starts a search.
   */
  private void _edtSearchDescriptionFocusGained(FocusEvent evt)//GEN-FIRST:event__edtSearchDescriptionFocusGained
  {//GEN-HEADEREND:event__edtSearchDescriptionFocusGained
    SwingUtilities.invokeLater(new Runnable ()
    {
      @Override
      public void run ()
      {
        _edtSearchDescription.selectAll ();
      }
    });

    getRootPane ().setDefaultButton (_btnSearchActivity);
  }//GEN-LAST:event__edtSearchDescriptionFocusGained

  /**
   * The search button always forces search mode before searching, whichever toggle was on.
   */
  private void _btnSearchActivityActionPerformed(ActionEvent evt)//GEN-FIRST:event__btnSearchActivityActionPerformed
  {//GEN-HEADEREND:event__btnSearchActivityActionPerformed
    _btnSearch.setSelected (true);
    _btnRecent.setSelected (false);
    searchActivities ();
  }//GEN-LAST:event__btnSearchActivityActionPerformed

  /**
   * Recent mode fills the table at once, unlike the search toggle, which only clears it.
   */
  private void _btnRecentActionPerformed(ActionEvent evt)//GEN-FIRST:event__btnRecentActionPerformed
  {//GEN-HEADEREND:event__btnRecentActionPerformed
    _btnSearch.setSelected (false);
    _btnRecent.setSelected (true);
    recentActivities ();
  }//GEN-LAST:event__btnRecentActionPerformed

  private void _btnSearchActionPerformed(ActionEvent evt)//GEN-FIRST:event__btnSearchActionPerformed
  {//GEN-HEADEREND:event__btnSearchActionPerformed
    // Clicking a toggle that is already on turns it off before this handler runs, so setting it
    // selected again keeps one toggle on. Switching to search mode only empties the table and
    // waits for the search button.
    _btnSearch.setSelected (true);
    _btnRecent.setSelected (false);
    _mdlMain.clearTable ();
  }//GEN-LAST:event__btnSearchActionPerformed

  /**
   * The detail panel, hidden by init, is shown only while the checkbox is ticked.
   */
  private void _chkVisibleDescriptionActionPerformed(ActionEvent evt)//GEN-FIRST:event__chkVisibleDescriptionActionPerformed
  {//GEN-HEADEREND:event__chkVisibleDescriptionActionPerformed
    _pnlActivityDescription.setVisible (_chkVisibleDescription.isSelected ());
  }//GEN-LAST:event__chkVisibleDescriptionActionPerformed

}
