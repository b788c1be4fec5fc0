/*
 * A modal dialog for choosing a food and an amount, which previews the resulting weight and
 * nutrients and writes the choice to a food-log record. The embedded FoodPanel reports a new
 * choice through a "SELECTED_FOOD" property change, which makes foodChanged refill the unit list.
 * calculateAmount then turns amount times unit weight into nutrient values. Changing the unit or
 * leaving the amount field recalculates those values, and OK recalculates once more before
 * processRequest runs. With no record passed in, each OK appends a new record to the main food
 * log, notifies the logger and keeps the dialog open for the next entry. With a record passed in,
 * OK updates that record in place and closes the dialog, while Cancel clears the record and
 * closes.
 */
package sk.quadedex.energydiary;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodLogRecord;
import sk.quadedex.energydiary.dataobject.FoodWeight;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.loggers.FoodLogger;
import sk.quadedex.energydiary.table.FoodLogRecordTO;
import sk.quadedex.energydiary.tools.FoodPanel;

public class FoodLookup extends javax.swing.JDialog
{

    public FoodLookup(FoodLogger logger, FoodLogRecordTO logRecord)
    {
        // The dialog is modal and owned by the main frame, so a caller's setVisible(true) does not
        // return until dispose runs in processRequest or the Cancel handler.
        super(MainFrame.getInstance(),true);
        // A null record puts the dialog in add mode and a non-null one in edit mode;
        // processRequest and formWindowOpened branch on this field.
        _logRecord = logRecord;
        _logger = logger;
        // initComponents must run first because init fills the components it creates; init also
        // overwrites the energy-unit label text that initComponents set from the resource bundle.
        initComponents();
        init();
    }

    /**
     * After the dialog closes, this holds the updated record in edit mode. It is null after
     * Cancel, after OK with no food selected, and in add mode after a successful add.
     */
    public FoodLogRecordTO getFoodLogRecord()
    {
        return _logRecord;
    }

    /**
     * Derives the weight and nutrient fields from the amount, the selected unit and the food's
     * values. Those values are scaled by weight / 100, so they are treated as amounts per 100
     * weight units.
     */
    private void calculateAmount(Food food)
    {
        // With no food every result field is reset to UNKNOWN_VALUE. With a food but no usable
        // amount or unit, the fields keep whatever they showed before.
        if (food!=null) {
            // All three checks are needed before the cast and getWeight call below: an amount
            // value, at least one unit, and a selected unit.
            if ((_edtAmount.getValue()!=null) && (_cmbUnit.getItemCount()>0) && (_cmbUnit.getSelectedIndex()!=-1)) {
                // An amount value that is not a Number falls back to a factor of 1, so the weight
                // of one unit is shown.
                Double amount = new Double(1);
                if (_edtAmount.getValue() instanceof Number)
                    amount = ((Number)(_edtAmount.getValue())).doubleValue();
                // Weight is unit weight times amount. For example, a 150 unit with an amount of 2
                // gives 300, and a fat value of 10 then shows 10 * 300 / 100 = 30.
                Double weight = (((FoodWeight)(_cmbUnit.getSelectedItem())).getWeight())*amount;
                _edtWeight.setValue(weight);
                // Energy alone is passed through Units.getEnergyValue for the selected user, so it
                // appears in that user's energy unit, matching the label set in init.
                if (food.getEnergy()!=null)
                    _edtEnergy.setValue(Units.getEnergyValue(MainFrame.getSelectedUser(),(food.getEnergy())*weight/100));
                else
                    _edtEnergy.setValue(UNKNOWN_VALUE);
                // A null nutrient shows UNKNOWN_VALUE, which is 0, so an unknown value and a true
                // zero look the same.
                if (food.getFat()!=null)
                    _edtFat.setValue((food.getFat())*weight/100);
                else
                    _edtFat.setValue(UNKNOWN_VALUE);
                if (food.getSugar()!=null)
                    _edtSugar.setValue((food.getSugar())*weight/100);
                else
                    _edtSugar.setValue(UNKNOWN_VALUE);
                if (food.getProtein()!=null)
                    _edtProtein.setValue((food.getProtein())*weight/100);
                else
                    _edtProtein.setValue(UNKNOWN_VALUE);
                if (food.getCholesterol()!=null)
                    _edtCholesterol.setValue((food.getCholesterol())*weight/100);
                else
                    _edtCholesterol.setValue(UNKNOWN_VALUE);
            }
        } else {
            // This branch runs when the food panel has no selection, for example after
            // foodChanged(null).
            _edtWeight.setValue(UNKNOWN_VALUE);
            _edtEnergy.setValue(UNKNOWN_VALUE);
            _edtFat.setValue(UNKNOWN_VALUE);
            _edtSugar.setValue(UNKNOWN_VALUE);
            _edtProtein.setValue(UNKNOWN_VALUE);
            _edtCholesterol.setValue(UNKNOWN_VALUE);
        }
    }

    /**
     * Called whenever the panel's selection changes. It resets the unit list, the food name, the
     * OK button and the calculated fields to match the new food, which may be null.
     */
    private void foodChanged(Food food)
    {
        // Removing the previous food's units first stops its FoodWeight entries from being used
        // with the new food.
        _cmbUnit.removeAllItems();
        _edtFood.setText(food==null?"":food.getDescription());
        if (food!=null) {
            if (food.getWeights()!=null) {
                for (FoodWeight weight : food.getWeights())
                    _cmbUnit.addItem(weight);
                // The first unit of the new food is preselected, so calculateAmount has a
                // selection to work with.
                _cmbUnit.setSelectedIndex(0);
            }
            // OK is enabled only while a food is selected. Focus moves to the amount field and OK
            // becomes the default button, so typing an amount and pressing Enter saves the entry.
            _btnOK.setEnabled(true);
            _edtAmount.requestFocusInWindow();
            getRootPane().setDefaultButton(_btnOK);
        } else
            _btnOK.setEnabled(false);
        // The recalculation runs in both branches, either filling the fields for the new food or
        // resetting them to UNKNOWN_VALUE.
        calculateAmount(food);
    }

    private void init()
    {
        // The dialog is 100 pixels narrower and 100 pixels shorter than the main frame, then
        // centred using its final size.
        setSize(MainFrame.getInstance().getSize().width-100,MainFrame.getInstance().getSize().height-100);
        setLocation(sk.quadedex.common.utils.Utils.centerWindow(getSize()));
        // This replaces the label text set from the resource bundle in initComponents with the
        // selected user's own energy unit.
        _txtEnergyUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        // Offers every MealTime constant in declaration order.
        FoodLogRecord.MealTime[] meals = FoodLogRecord.MealTime.values();
        for (int index=0;index<meals.length;index++) {
            _cmbMeal.addItem(meals[index]);
        }
        if (_logRecord!=null) {
            // Builds a Food holding only the stored id and group, which is enough for the panel to
            // find and select the matching food.
            Food selectFood = new Food(_logRecord.getFoodId());
            selectFood.setGroup(_logRecord.getGroupId());
            ((FoodPanel)_pnlMain).selectFood(selectFood);
            // foodChanged is called directly so the unit list is filled before the stored unit
            // index is applied below.
            foodChanged(((FoodPanel)_pnlMain).getSelectedFood());
            _edtAmount.setValue(_logRecord.getAmount());
            // The saved unit is used as a combo index, while processRequest saves the chosen
            // FoodWeight's sequence. Editing therefore reselects the right unit only where
            // sequence and list position match.
            _cmbUnit.setSelectedIndex(_logRecord.getUnit());
            _edtDescription.setText(_logRecord.getDescription());
            _cmbMeal.setSelectedItem(_logRecord.getMeal());
            // Recalculates because the amount and unit were set after foodChanged had already
            // computed values with the defaults.
            calculateAmount(((FoodPanel)_pnlMain).getSelectedFood());
        } else {
            // New entries start with an amount of 1.
            _edtAmount.setValue(new Double(1));
        }
    }

    /**
     * Copies the form into _logRecord. In add mode the new record is saved and the dialog stays
     * open; in edit mode, or with no food selected, the dialog closes.
     */
    private void processRequest()
    {
        boolean addFood = false;
        // Without a selected food nothing is saved and _logRecord becomes null, so an edit opened
        // here closes with no result.
        if (((FoodPanel)_pnlMain).getSelectedFood()!=null) {
            if (_logRecord == null) {
                addFood = true;
                // Only a newly created record takes the add path below; a record passed to the
                // constructor is edited in place.
                _logRecord = new FoodLogRecordTO();
            }
            _logRecord.setGroupId(((FoodPanel)_pnlMain).getSelectedFood().getGroup());
            _logRecord.setFoodId(((FoodPanel)_pnlMain).getSelectedFood().getId());
            // The amount must already be a Number here. OK reaches this method through
            // _btnOKActionPerformed, and only when a food is selected.
            _logRecord.setAmount(Double.valueOf(((Number)(_edtAmount.getValue())).doubleValue()));
            // The date comes from the main frame's selected day, not from the record, so an edited
            // record takes on whatever day is selected now.
            _logRecord.setDate(MainFrame.getInstance().getSelectedDate());
            _logRecord.setMeal((FoodLogRecord.MealTime)_cmbMeal.getSelectedItem());
            // Stores the FoodWeight's sequence, not its combo index; see the note in init on how
            // this is read back.
            _logRecord.setUnit(((FoodWeight)_cmbUnit.getSelectedItem()).getSequence());
            _logRecord.setDescription(_edtDescription.getText());
        }  else
            _logRecord = null;
        if (addFood) {
            // The record is marked as new before it is handed to the food log.
            _logRecord.markNewState();
            try {
                MainFrame.getFoodLog().addRecord(_logRecord);
                // Clearing the field after a successful add lets the next OK build a fresh record
                // instead of changing the one just saved.
                _logger.foodAdded();
                _logRecord = null;
            } catch (TrialVersionException exc) {
                Utils.error(exc,null);
            }
        } else {
            // Both closing paths here and in Cancel clear the extra data kept on every food before
            // disposing.
            Food.clearAdditionalData(MainFrame.getAllFoods());
            dispose();
        }
    }

    /**
     * The record being edited, or the record being built during an add. It is also the result read
     * through getFoodLogRecord.
     */
    private FoodLogRecordTO _logRecord = null;
    /**
     * Notified through foodAdded after each record added in add mode; it is not called on edit.
     */
    private FoodLogger _logger = null;
    /**
     * Shown in every result field whose value cannot be computed.
     */
    private static final Double UNKNOWN_VALUE = new Double(0);
    
    private JButton _btnCancel;
    private JButton _btnOK;
    private JComboBox _cmbMeal;
    private JComboBox<FoodWeight> _cmbUnit;
    private JFormattedTextField _edtAmount;
    private JFormattedTextField _edtCholesterol;
    private JTextField _edtDescription;
    private JFormattedTextField _edtEnergy;
    private JFormattedTextField _edtFat;
    private JTextField _edtFood;
    private JFormattedTextField _edtProtein;
    private JFormattedTextField _edtSugar;
    private JFormattedTextField _edtWeight;
    private JPanel _pnlAmount;
    private JPanel _pnlButtons;
    private JPanel _pnlMain;
    private JLabel _txtAmount;
    private JLabel _txtCholesterol;
    private JLabel _txtCholesterolUnit;
    private JLabel _txtDescription;
    private JLabel _txtEnergy;
    private JLabel _txtEnergyUnit;
    private JLabel _txtFat;
    private JLabel _txtFatUnit;
    private JLabel _txtFood;
    private JLabel _txtMeal;
    private JLabel _txtProtein;
    private JLabel _txtProteinUnit;
    private JLabel _txtSugar;
    private JLabel _txtSugarUnit;
    private JLabel _txtUnit;
    private JLabel _txtWeight;
    private JLabel _txtWeightUnit;

    /**
     * Builds the layout: the FoodPanel fills the centre, and a bevelled GridBagLayout panel holds
     * the amount form, the result rows and the buttons along the south edge. Handlers are attached
     * here, and each one only forwards to a private method further down.
     */
    private void initComponents() {
        _pnlMain = new FoodPanel();
        _pnlAmount = new JPanel();
        _txtFood = new JLabel();
        _edtFood = new JTextField();
        _txtAmount = new JLabel();
        // The amount and every result field share Convertor.decFormat, so typed amounts are
        // parsed, and results shown, with that one number format.
        _edtAmount = new JFormattedTextField(Convertor.decFormat);
        _txtUnit = new JLabel();
        _cmbUnit = new JComboBox<>();
        _txtWeight = new JLabel();
        _edtWeight = new JFormattedTextField(Convertor.decFormat);
        _txtWeightUnit = new JLabel();
        _txtEnergy = new JLabel();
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
        _txtMeal = new JLabel();
        _cmbMeal = new JComboBox<>();
        _txtDescription = new JLabel();
        _edtDescription = new JTextField();
        _pnlButtons = new JPanel();
        _btnOK = new JButton();
        _btnCancel = new JButton();

        // Closing the window disposes it without going through the Cancel handler, so _logRecord
        // keeps whatever it held at that moment.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("TITLE")); 
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // The panel reports every change of selection through this listener; only the
        // "SELECTED_FOOD" property is handled.
        _pnlMain.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                _pnlMainPropertyChange(evt);
            }
        });
        getContentPane().add(_pnlMain, java.awt.BorderLayout.CENTER);

        _pnlAmount.setLayout(new java.awt.GridBagLayout());

        _pnlAmount.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Font style 1 is bold, used for the food label and the food name field in the first row.
        _txtFood.setFont(new java.awt.Font("Tahoma", 1, 11));
        _txtFood.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtFood")); 
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtFood, gridBagConstraints);

        _edtFood.setFont(new java.awt.Font("Tahoma", 1, 11));
        // The food name is display only, because a food can be chosen only through the panel.
        _edtFood.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtFood, gridBagConstraints);

        _txtAmount.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtAmount")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtAmount, gridBagConstraints);

        _edtAmount.setHorizontalAlignment(JTextField.RIGHT);
        _edtAmount.setPreferredSize(new java.awt.Dimension(100, 20));
        // Pressing Enter in the amount field runs the same path as clicking OK.
        _edtAmount.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _edtAmountActionPerformed(evt);
            }
        });

        // Focus gain selects the whole amount for overtyping, and focus loss recalculates the
        // results from the amount.
        _edtAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                _edtAmountFocusGained(evt);
            }
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                _edtAmountFocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtAmount, gridBagConstraints);

        _txtUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtUnit, gridBagConstraints);

        // The unit combo fires this listener both when the user picks a unit and when foodChanged
        // or init change the items or selection, so every such change recalculates.
        _cmbUnit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cmbUnitActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        // Columns 4 to 6 give the unit combo the same width as the energy, protein and cholesterol
        // value column plus its unit label.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_cmbUnit, gridBagConstraints);

        _txtWeight.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtWeight")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtWeight, gridBagConstraints);

        // Each result field is read-only and disabled, so only calculateAmount changes it.
        _edtWeight.setEditable(false);
        _edtWeight.setHorizontalAlignment(JTextField.RIGHT);
        _edtWeight.setEnabled(false);
        _edtWeight.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtWeight.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtWeight, gridBagConstraints);

        _txtWeightUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtWeightUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtWeightUnit, gridBagConstraints);

        _txtEnergy.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtEnergy")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtEnergy, gridBagConstraints);

        _edtEnergy.setEditable(false);
        _edtEnergy.setHorizontalAlignment(JTextField.RIGHT);
        _edtEnergy.setEnabled(false);
        _edtEnergy.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtEnergy.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtEnergy, gridBagConstraints);

        _txtEnergyUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtEnergyUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtEnergyUnit, gridBagConstraints);

        _txtFat.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtFat")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtFat, gridBagConstraints);

        _edtFat.setEditable(false);
        _edtFat.setHorizontalAlignment(JTextField.RIGHT);
        _edtFat.setEnabled(false);
        _edtFat.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtFat.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtFat, gridBagConstraints);

        _txtFatUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtFatUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtFatUnit, gridBagConstraints);

        _txtSugar.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtSugars")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtSugar, gridBagConstraints);

        _edtSugar.setEditable(false);
        _edtSugar.setHorizontalAlignment(JTextField.RIGHT);
        _edtSugar.setEnabled(false);
        _edtSugar.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtSugar.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtSugar, gridBagConstraints);

        _txtSugarUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtSugarUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtSugarUnit, gridBagConstraints);

        _txtProtein.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtProtein")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtProtein, gridBagConstraints);

        _edtProtein.setEditable(false);
        _edtProtein.setHorizontalAlignment(JTextField.RIGHT);
        _edtProtein.setEnabled(false);
        _edtProtein.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtProtein.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtProtein, gridBagConstraints);

        _txtProteinUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtProteinUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtProteinUnit, gridBagConstraints);

        _txtCholesterol.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtCholesterol")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtCholesterol, gridBagConstraints);

        _edtCholesterol.setEditable(false);
        _edtCholesterol.setHorizontalAlignment(JTextField.RIGHT);
        _edtCholesterol.setEnabled(false);
        _edtCholesterol.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtCholesterol.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtCholesterol, gridBagConstraints);

        _txtCholesterolUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtCholesterolUnit")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtCholesterolUnit, gridBagConstraints);

        _txtMeal.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtMeal")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtMeal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_cmbMeal, gridBagConstraints);

        _txtDescription.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_txtDescription")); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // This is the only non-zero weightx in the form panel, so extra width goes to the columns
        // spanned by the description field.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtDescription, gridBagConstraints);

        // Icons are loaded from the classpath at these resource paths when the dialog is built.
        _btnOK.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif"))); 
        _btnOK.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_btnOK")); 
        _btnOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _btnOKActionPerformed(evt);
            }
        });
        _pnlButtons.add(_btnOK);

        _btnCancel.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif"))); 
        _btnCancel.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/FoodLookup").getString("_btnCancel")); 
        _btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _btnCancelActionPerformed(evt);
            }
        });
        _pnlButtons.add(_btnCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The button row spans all seven grid columns below the form.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_pnlButtons, gridBagConstraints);

        getContentPane().add(_pnlAmount, java.awt.BorderLayout.SOUTH);

        // The pack here is overridden by the explicit size that init sets afterwards.
        pack();
    }

    /**
     * Enter in the amount field goes through the full OK path, including the recalculation before
     * saving.
     */
    private void _edtAmountActionPerformed(ActionEvent evt)
    {
        _btnOKActionPerformed(evt);
    }

    private void _edtAmountFocusGained(java.awt.event.FocusEvent evt)
    {
        // The selection is deferred so it runs after the formatted field's own focus handling has
        // finished, which could otherwise clear it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _edtAmount.selectAll();
            }
        });
    }

    /**
     * In add mode the food panel is prompted for a choice. In edit mode a food is already
     * selected, so focus goes straight to the amount and Enter saves.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt)
    {
        if (_logRecord==null) {
            ((FoodPanel)_pnlMain).setRequest();
        } else {
            _edtAmount.requestFocusInWindow();
            getRootPane().setDefaultButton(_btnOK);
        }
    }

    private void _edtAmountFocusLost(FocusEvent evt)
    {
        // Keeps the result fields in step with whatever amount the field holds when focus leaves
        // it.
        calculateAmount(((FoodPanel)_pnlMain).getSelectedFood());
    }

    private void _cmbUnitActionPerformed(ActionEvent evt)
    {
        calculateAmount(((FoodPanel)_pnlMain).getSelectedFood());
    }

    private void _pnlMainPropertyChange(PropertyChangeEvent evt)
    {
        // Other property changes from the panel are ignored.
        if (FoodPanel.SELECTED_FOOD.equals(evt.getPropertyName())) {
            foodChanged(((FoodPanel)_pnlMain).getSelectedFood());
        }
    }

    private void _btnCancelActionPerformed(ActionEvent evt)
    {
        // Clearing the record makes getFoodLogRecord return null, so the caller sees the edit as
        // cancelled. A record passed in for editing has already been changed only if OK was
        // pressed earlier.
        _logRecord = null;
        Food.clearAdditionalData(MainFrame.getAllFoods());
        dispose();
    }

    private void _btnOKActionPerformed(ActionEvent evt)
    {
        // Recalculates first, so the fields match the latest amount and unit even if the amount
        // field never lost focus.
        calculateAmount(((FoodPanel)_pnlMain).getSelectedFood());
        processRequest();
    }

}
