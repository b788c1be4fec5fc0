/*
 * Shows a modal dialog where the user picks an activity from an embedded ActivityPanel, enters an
 * amount and a note, and sees a computed energy figure before confirming. The constructor builds
 * the widgets, then prefills them when an existing log record is passed in. A SELECTED_ACTIVITY
 * property change from the panel, focus leaving the amount field, and pressing OK all run
 * calculateAmount, which scales the activity's energy by the user's weight on the selected date
 * and by the amount. On OK, processRequest either fills the passed-in record and closes, or
 * creates a new record, adds it to the activity log, notifies the logger and stays open for
 * another entry.
 */
package sk.quadedex.energydiary;

import java.awt.GridBagConstraints;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.BodyDefinition;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.loggers.ActivityLogger;
import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.tools.ActivityPanel;

/**
 * Callers construct it with an optional existing record, make it visible (which blocks because the
 * dialog is modal), and then read getActivityLogRecord for the outcome.
 */
public class ActivityLookup extends JDialog
{

    /**
     * Creates new form ActivityLookup
     */
    public ActivityLookup(ActivityLogger logger, ActivityLogRecordTO logRecord)
    {
        // The main frame owns the dialog, and the true flag makes it modal, so showing it blocks
        // the caller until dispose is called.
        super(MainFrame.getInstance(), true);
        _logger = logger;
        _logRecord = logRecord;
        
        // initComponents must run first because init writes into the widgets it creates.
        initComponents();
        init();
    }

    /**
     * Returns null after Cancel, after a new record was added successfully, or when OK is
     * confirmed with no activity selected. Otherwise it returns the record passed to the
     * constructor, updated from the form.
     */
    public ActivityLogRecordTO getActivityLogRecord()
    {
        return _logRecord;
    }
    
    /**
     * Mirrors the panel's selection into the read-only activity field and enables OK only while an
     * activity is selected.
     */
    private void activityChanged(Activity activity)
    {
        _edtActivity.setText(activity == null ? "" : activity.getDescription());
        if (activity != null)
        {
            _btnOK.setEnabled(true);
            // Moves focus to the amount and makes OK the default button, so the user can type a
            // value and press Enter.
            _edtAmount.requestFocusInWindow();
            this.getRootPane().setDefaultButton(_btnOK);
        }
        else
        {
            _btnOK.setEnabled(false);
        }
        
        // Runs in both branches, so clearing the selection also resets the energy display to
        // UNKNOWN_VALUE.
        calculateAmount(activity);
    }
    
    /**
     * Does nothing when the amount field holds null, so the energy display keeps its previous
     * value in that case.
     */
    private void calculateAmount(Activity activity)
    {
        if (activity != null)
        {
            if (_edtAmount.getValue() != null)
            {
                // If the field holds something other than a Number, the factor 1 is kept, which
                // gives amount / 60 = 1/60.
                Double amount = new Double(1);
                if (_edtAmount.getValue() instanceof Number)
                    amount = ((Number)_edtAmount.getValue()).doubleValue();
                // Uses the body weight recorded for the date currently selected in the main frame,
                // not today's weight.
                Double weight = MainFrame.getSelectedUser().getBodyLog().getBodyRecord(MainFrame.getInstance().getSelectedDate(), BodyDefinition.WEIGHT_CODE);
                // For example, energy 4.0, weight 80 and amount 30 give 4.0 * (80 / 100) * (30 /
                // 60) = 1.6, which Units.getEnergyValue then converts to the user's energy unit.
                if (activity.getEnergy() != null)
                    _edtEnergy.setValue(Units.getEnergyValue(MainFrame.getSelectedUser(), (activity.getEnergy() * (weight / 100) * (amount / 60))));
                else
                    _edtEnergy.setValue(UNKNOWN_VALUE);
            }
        }
        else
        {
            _edtEnergy.setValue(UNKNOWN_VALUE);
        }
    }

    
    /////////////////////////////////////////////
    /*
    *  Internal methods
    */
    private void init()
    {
        // Sizes the dialog 100 pixels smaller than the main frame in each direction and centres
        // it.
        this.setSize(MainFrame.getInstance().getSize().width - 100, MainFrame.getInstance().getSize().height - 100);
        this.setLocation(sk.quadedex.common.utils.Utils.centerWindow(this.getSize()));

        // With the default of 60, the amount / 60 factor in calculateAmount is 1, so the energy
        // shown equals the activity energy scaled by weight.
        _edtAmount.setValue(new Double(60));
        _txtEnergyUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        // Edit mode. The record's amount must be set after activityChanged, because
        // activityChanged computes the energy from the default 60. The second calculateAmount then
        // recomputes it with the stored amount.
        if (_logRecord != null)
        {
            // Builds a key Activity from the stored id and group id so the panel can locate and
            // select the matching entry.
            Activity selectActivity = new Activity(_logRecord.getActivityId());
            selectActivity.setGroupId(_logRecord.getGroupId());
            ((ActivityPanel)_pnlMain).selectActivity(selectActivity);
            activityChanged(((ActivityPanel)_pnlMain).getSelectedActivity());
            
            _edtAmount.setValue(_logRecord.getAmount());
            _edtDescription.setText(_logRecord.getDescription());
            calculateAmount(((ActivityPanel)_pnlMain).getSelectedActivity());
        }
    }
    
    /**
     * Only a record created here counts as an addition. A record passed to the constructor is
     * edited in place and handed back through getActivityLogRecord.
     */
    private void processRequest()
    {
        // True only when there was no record to edit, meaning this confirmation creates a new
        // entry.
        boolean addActivity = false;
        if (((ActivityPanel)_pnlMain).getSelectedActivity() != null)
        {
            if (_logRecord == null)
            {
                addActivity = true;
                _logRecord = new ActivityLogRecordTO();
            }
    
            _logRecord.setGroupId(((ActivityPanel)_pnlMain).getSelectedActivity().getGroupId());
            _logRecord.setActivityId(((ActivityPanel)_pnlMain).getSelectedActivity().getId());
            // The amount field's value is cast to Number here, so a non-numeric value fails at
            // this point.
            _logRecord.setAmount(Double.valueOf(((Number) _edtAmount.getValue()).doubleValue()));
            _logRecord.setDate(MainFrame.getInstance().getSelectedDate());
            // Stores the weight for the selected date with the record, alongside the date itself.
            _logRecord.setWeight(MainFrame.getSelectedUser().getBodyLog().getBodyRecord(MainFrame.getInstance().getSelectedDate(), BodyDefinition.WEIGHT_CODE));
            _logRecord.setDescription(_edtDescription.getText());
        }
        else
        {
            // Confirming without a selection (possible through Enter in the amount field even
            // while OK is disabled) discards the record and closes the dialog.
            _logRecord = null;
        }
        
        // In add mode the dialog stays open. Once the add succeeds, the record is cleared so the
        // next OK builds a fresh one instead of changing the entry just added.
        if (addActivity)
        {
            // Marks the transfer object as new before it goes into the activity log.
            _logRecord.markNewState();
            try
            {
                MainFrame.getActivityLog().addRecord(_logRecord);
                _logger.activityAdded();
                _logRecord = null;
            }
            catch (TrialVersionException exc)
            {
                // A TrialVersionException is reported to the user and the dialog stays open.
                // Neither the logger nor the record is touched.
                Utils.error(exc, null);
            }
        }
        else
        {
            // Edit mode and the no-selection case both end the dialog here, which unblocks the
            // caller.
            dispose();
        }
    }

    
    ////////////////////////////////////////////
    /*
     *  internal class attributes
     */
    private ActivityLogRecordTO _logRecord = null;
    /**
     * Notified through activityAdded after each successful addition, so the caller can refresh
     * while the dialog stays open.
     */
    private ActivityLogger      _logger    = null;
    /**
     * Energy shown when no activity is selected, or when the selected activity has no energy
     * value.
     */
    private final static Double UNKNOWN_VALUE = new Double(0);
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Created as an ActivityPanel but held in a JPanel field, so every other use casts it back
        // to ActivityPanel.
        _pnlMain = new ActivityPanel();
        _pnlAmount = new JPanel();
        _txtActivity = new JLabel();
        _edtActivity = new JTextField();
        _txtAmount = new JLabel();
        // Both numeric fields parse and display values through the shared decimal format from
        // Convertor.
        _edtAmount = new JFormattedTextField(Convertor.decFormat);
        _txtAmountUnit = new JLabel();
        _txtEnergy = new JLabel();
        _edtEnergy = new JFormattedTextField(Convertor.decFormat);
        _txtEnergyUnit = new JLabel();
        _txtDescription = new JLabel();
        _edtDescription = new JTextField();
        _pnlButtons = new JPanel();
        _btnOK = new JButton();
        _btnCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Every caption comes from the ActivityLookup resource bundle, so each key used here must
        // exist in it.
        setTitle(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("TITLE"));
        // When the window opens, setRequest is called on the activity panel.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowOpened(java.awt.event.WindowEvent evt)
            {
                formWindowOpened(evt);
            }
        });

        // The panel reports selection changes as property changes. Only the SELECTED_ACTIVITY name
        // is acted on.
        _pnlMain.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                _pnlMainPropertyChange(evt);
            }
        });

        getContentPane().add(_pnlMain, java.awt.BorderLayout.CENTER);

        _pnlAmount.setLayout(new java.awt.GridBagLayout());

        _pnlAmount.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        _txtActivity.setFont(new java.awt.Font("Tahoma", 1, 11));
        _txtActivity.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtActivity"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtActivity, gridBagConstraints);

        _edtActivity.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Disabled because it only displays the chosen activity. Selection happens in the panel
        // above.
        _edtActivity.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtActivity, gridBagConstraints);

        _txtAmount.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtAmount"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtAmount, gridBagConstraints);

        _edtAmount.setHorizontalAlignment(JTextField.RIGHT);
        _edtAmount.setPreferredSize(new java.awt.Dimension(100, 20));
        // Pressing Enter in the amount field takes the same path as clicking OK.
        _edtAmount.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _edtAmountActionPerformed(evt);
            }
        });

        // Focus gain selects the text for quick replacement, and focus loss recomputes the energy.
        _edtAmount.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                _edtAmountFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                _edtAmountFocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtAmount, gridBagConstraints);

        _txtAmountUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtAmountUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtAmountUnit, gridBagConstraints);

        _txtEnergy.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtEnergy"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtEnergy, gridBagConstraints);

        // Output only. calculateAmount writes it, and it is neither editable nor enabled.
        _edtEnergy.setEditable(false);
        _edtEnergy.setHorizontalAlignment(JTextField.RIGHT);
        _edtEnergy.setEnabled(false);
        _edtEnergy.setMinimumSize(new java.awt.Dimension(100, 20));
        _edtEnergy.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtEnergy, gridBagConstraints);

        _txtEnergyUnit.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtEnergyUnit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtEnergyUnit, gridBagConstraints);

        _txtDescription.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_txtDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_txtDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_edtDescription, gridBagConstraints);

        _btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif")));
        _btnOK.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_btnOK"));
        _btnOK.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _btnOKActionPerformed(evt);
            }
        });

        _pnlButtons.add(_btnOK);

        _btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif")));
        _btnCancel.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/ActivityLookup").getString("_btnCancel"));
        _btnCancel.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _btnCancelActionPerformed(evt);
            }
        });

        _pnlButtons.add(_btnCancel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        _pnlAmount.add(_pnlButtons, gridBagConstraints);

        // The selection panel fills the centre, and the amount, energy, description and buttons
        // sit in a strip along the bottom.
        getContentPane().add(_pnlAmount, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void _edtAmountFocusGained(FocusEvent evt)//GEN-FIRST:event__edtAmountFocusGained
    {//GEN-HEADEREND:event__edtAmountFocusGained
        // Deferred with invokeLater so the selection is applied after the field has finished
        // handling the focus event.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                _edtAmount.selectAll();
            }
        });
}//GEN-LAST:event__edtAmountFocusGained

    private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
    {//GEN-HEADEREND:event_formWindowOpened
        ((ActivityPanel)_pnlMain).setRequest();
    }//GEN-LAST:event_formWindowOpened

    private void _edtAmountActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__edtAmountActionPerformed
    {//GEN-HEADEREND:event__edtAmountActionPerformed
        // Delegates to the OK handler, which recomputes the energy and processes the request.
        _btnOKActionPerformed(evt);
    }//GEN-LAST:event__edtAmountActionPerformed

    private void _edtAmountFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event__edtAmountFocusLost
    {//GEN-HEADEREND:event__edtAmountFocusLost
        // Keeps the energy display in step with the amount once the user leaves the field.
        calculateAmount(((ActivityPanel)_pnlMain).getSelectedActivity());
    }//GEN-LAST:event__edtAmountFocusLost

    private void _pnlMainPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event__pnlMainPropertyChange
    {//GEN-HEADEREND:event__pnlMainPropertyChange
        // Other property changes fired by the panel are ignored.
        if (ActivityPanel.SELECTED_ACTIVITY.equals(evt.getPropertyName()))
        {
            activityChanged(((ActivityPanel)_pnlMain).getSelectedActivity());
        }
    }//GEN-LAST:event__pnlMainPropertyChange

    private void _btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__btnCancelActionPerformed
    {//GEN-HEADEREND:event__btnCancelActionPerformed
        // Clearing the record tells the caller, through getActivityLogRecord, that nothing was
        // confirmed.
        _logRecord = null;
        dispose();
}//GEN-LAST:event__btnCancelActionPerformed

    private void _btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event__btnOKActionPerformed
    {//GEN-HEADEREND:event__btnOKActionPerformed
        // Recomputes the energy from the current amount before the record is built or saved.
        calculateAmount(((ActivityPanel)_pnlMain).getSelectedActivity());
        processRequest();
}//GEN-LAST:event__btnOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton _btnCancel;
    private JButton _btnOK;
    private JTextField _edtActivity;
    private JFormattedTextField _edtAmount;
    private JTextField _edtDescription;
    private JFormattedTextField _edtEnergy;
    private JPanel _pnlAmount;
    private JPanel _pnlButtons;
    /**
     * Declared as JPanel, but it always holds the ActivityPanel created in initComponents.
     */
    private JPanel _pnlMain;
    private JLabel _txtActivity;
    private JLabel _txtAmount;
    private JLabel _txtAmountUnit;
    private JLabel _txtDescription;
    private JLabel _txtEnergy;
    private JLabel _txtEnergyUnit;
    // End of variables declaration//GEN-END:variables
}
