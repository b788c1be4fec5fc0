/*
 * Draws one calendar cell: a day number, a row of logger icons that can be shown or hidden, and a
 * small energy panel with income and expense values and their units. The four icon labels are
 * built once and are only added to or removed from _pnlLoggers, so showing a mark never creates a
 * new component. Calendar drives each cell by resetting it, adding marks for the day's records and
 * then asking for a summary. A food or activity mark sets the flag that lets calculateSummary
 * compute real values instead of zeros. Colour and enabled changes are passed on to the child
 * components.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.dataobject.Units;

public class CalendarDayPanel extends JPanel {

    /** Creates new form CalendarDayPanel */
    public CalendarDayPanel() {
        initComponents();
    }
    
    public void setText(String text) {
        _txtDay.setText(text);
    }

    /**
     * Calendar reads this text back and parses it as the day number, so it must hold only digits
     * once a month is shown.
     */
    public String getText() {
        return _txtDay.getText();
    }

    /**
     * Swing can call this while the JPanel constructor installs default colours, before
     * initComponents has created _txtDay, hence the null check. Afterwards only the day number
     * takes the colour.
     */
    public void setForeground(Color color) {
        if(_txtDay != null) {
            _txtDay.setForeground(color);
        }
    }

    /**
     * Shows the selected user's energy unit and recomputes the day's figures. calculateSummary
     * sets the unit labels again, so the first two lines repeat its work.
     */
    public void changedUnits(Date date) throws IOException {
        _txtEnergyExpenseUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        _txtEnergyIncomeUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        calculateSummary(date);
    }      

    /**
     * Uses the same construction-time guard as setForeground. Once the children exist, the colour
     * is also set on the logger row, the energy panel and both unit labels, so a selected cell is
     * yellow across its inner panels.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if(_pnlLoggers != null) {
            _pnlLoggers.setBackground(color);
            _pnlEnergy.setBackground(color);
            _txtEnergyExpenseUnit.setBackground(color);            
            _txtEnergyIncomeUnit.setBackground(color);
        }
    }    

    /**
     * Disabled cells, the padding days from other months, hide their energy panel and grey out
     * their day number.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(_txtDay != null) {
            _txtDay.setEnabled(enabled);
            _pnlEnergy.setVisible(enabled);
        }
    }

    /**
     * True when the given label is currently a child of _pnlLoggers. The comparison is by
     * identity, and the result is false for an empty row.
     */
    private boolean isActivated(Component logger) {
        boolean activated = false;
        Component[] buttons = _pnlLoggers.getComponents();
        for (Component component : buttons) {
            if (logger == component) {
                activated = true;
                break;
            }
        }
        return activated;
    }
    
    /**
     * Removes whichever of the four icons are present and clears the flag that the food and
     * activity marks set, so a cell left without them shows zeros.
     */
    public void clearLoggerMarks() {
        if(isActivated(_txtFoodLogger)) {
            _pnlLoggers.remove(_txtFoodLogger);
        }
        if(isActivated(_txtActivityLogger)) {
            _pnlLoggers.remove(_txtActivityLogger);
        }
        if(isActivated(_txtBodyLogger)) {
            _pnlLoggers.remove(_txtBodyLogger);
        }
        if(isActivated(_txtDiary)) {
            _pnlLoggers.remove(_txtDiary);
        }
        _calculate = false;
    }

    /**
     * The unit labels are refreshed on every call. With _calculate set, a Summary is built for
     * forDate from the food and activity logs plus the full food and activity lists, and its
     * income and expense are converted to the user's unit by Units.getEnergyValue before
     * formatting. Without it, both values show a formatted 0.0 and nothing is computed.
     */
    public void calculateSummary(Date forDate) throws IOException {
        _txtEnergyExpenseUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        _txtEnergyIncomeUnit.setText(MainFrame.getSelectedUser().getEnergyUnit().getValue());
        if(_calculate) {
            Summary summary = new Summary().calculateSummary(forDate, MainFrame.getFoodLog(), MainFrame.getActivityLog(), MainFrame.getAllFoods(), MainFrame.getAllActivities());
            _txtEnergyIncome.setText(Convertor.formatDoubleToString(Units.getEnergyValue(MainFrame.getSelectedUser(), summary.getEnergyIncome())));        
            _txtEnergyExpense.setText(Convertor.formatDoubleToString(Units.getEnergyValue(MainFrame.getSelectedUser(), summary.getEnergyExpense())));        
        }
        else {
            _txtEnergyIncome.setText(Convertor.formatDoubleToString(0.0));        
            _txtEnergyExpense.setText(Convertor.formatDoubleToString(0.0));        
        }
    }

    /**
     * The presence check keeps the icon from being added twice when marks are added again. Food
     * and activity marks set _calculate because the summary is built from those two logs.
     */
    public void addFoodLoggerMark() {
        if(!isActivated(_txtFoodLogger)) {
            _pnlLoggers.add(_txtFoodLogger);
        }        
        _calculate = true;
    }

    public void addActivityLoggerMark() {
        if(!isActivated(_txtActivityLogger)) {
            _pnlLoggers.add(_txtActivityLogger);
        }        
        _calculate = true;
    }

    /**
     * Body and diary marks only show their icon and leave _calculate unchanged, so on their own
     * they do not enable a computed summary.
     */
    public void addBodyLoggerMark() {
        if(!isActivated(_txtBodyLogger)) {
            _pnlLoggers.add(_txtBodyLogger);
        }        
    }

    public void addDiaryLoggerMark() {
        if(!isActivated(_txtDiary)) {
            _pnlLoggers.add(_txtDiary);
        }        
    }

    /**
     * A lowered bevel marks the selected day; every other cell goes back to the raised bevel it is
     * given in initComponents.
     */
    public void setSelected(boolean selected) {
        if(selected) {
            setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        }
        else {
            setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The four icon labels get their images here but are not added to any container; the
        // add*LoggerMark methods place them in _pnlLoggers on demand.
        _txtFoodLogger = new javax.swing.JLabel();
        _txtActivityLogger = new javax.swing.JLabel();
        _txtBodyLogger = new javax.swing.JLabel();
        _txtDiary = new javax.swing.JLabel();
        _txtDay = new javax.swing.JLabel();
        _pnlLoggers = new javax.swing.JPanel();
        _pnlEnergy = new javax.swing.JPanel();
        _txtEnergyIncomeUnit = new javax.swing.JLabel();
        _txtEnergyExpenseUnit = new javax.swing.JLabel();
        _txtEnergyIncome = new javax.swing.JLabel();
        _txtEnergyExpense = new javax.swing.JLabel();

        _txtFoodLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodLoggerS.gif")));

        _txtActivityLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/ActivityLoggerS.gif")));

        _txtBodyLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/BodyLoggerS.gif")));

        _txtDiary.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/DiaryS.gif")));

        // Row 0 holds the day number at the top left and, in the next column, the energy panel.
        // Row 1 is the logger row, which spans both columns and takes the extra width.
        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
        _txtDay.setFont(new java.awt.Font("Tahoma", 0, 18));
        _txtDay.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/CalendarDayPanel").getString("_txtDay"));
        _txtDay.setMinimumSize(new java.awt.Dimension(20, 22));
        _txtDay.setPreferredSize(new java.awt.Dimension(20, 22));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
        add(_txtDay, gridBagConstraints1);

        _pnlLoggers.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 0, 2);
        add(_pnlLoggers, gridBagConstraints1);

        _pnlEnergy.setLayout(new java.awt.GridBagLayout());

        // The energy panel has a fixed 157 by 28 size, with right-aligned values in column 0 and
        // unit labels in column 1.
        _pnlEnergy.setBorder(new javax.swing.border.EtchedBorder());
        _pnlEnergy.setMinimumSize(new java.awt.Dimension(157, 28));
        _pnlEnergy.setPreferredSize(new java.awt.Dimension(157, 28));
        _txtEnergyIncomeUnit.setFont(new java.awt.Font("Tahoma", 0, 9));
        _txtEnergyIncomeUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/CalendarDayPanel").getString("_txtEnergyIncomeUnit"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
        _pnlEnergy.add(_txtEnergyIncomeUnit, gridBagConstraints1);

        _txtEnergyExpenseUnit.setFont(new java.awt.Font("Tahoma", 0, 9));
        _txtEnergyExpenseUnit.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/CalendarDayPanel").getString("_txtEnergyExpenseUnit"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Row 0 pairs the income value with the label named for expense units, and row 1 pairs the
        // expense value with the income unit label. calculateSummary and changedUnits give both
        // unit labels the same text, so each row shows the user's unit.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 0, 2);
        _pnlEnergy.add(_txtEnergyExpenseUnit, gridBagConstraints1);

        _txtEnergyIncome.setFont(new java.awt.Font("Tahoma", 0, 9));
        // Income is drawn in red and expense in green, each starting at 0.0 until calculateSummary
        // runs.
        _txtEnergyIncome.setForeground(Color.red);
        _txtEnergyIncome.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        _txtEnergyIncome.setText("0.0");
        _txtEnergyIncome.setMinimumSize(new java.awt.Dimension(70, 12));
        _txtEnergyIncome.setPreferredSize(new java.awt.Dimension(70, 12));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 0, 2);
        _pnlEnergy.add(_txtEnergyIncome, gridBagConstraints1);

        _txtEnergyExpense.setFont(new java.awt.Font("Tahoma", 0, 9));
        _txtEnergyExpense.setForeground(new java.awt.Color(0, 153, 0));
        _txtEnergyExpense.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        _txtEnergyExpense.setText("0.0");
        _txtEnergyExpense.setMinimumSize(new java.awt.Dimension(70, 12));
        _txtEnergyExpense.setPreferredSize(new java.awt.Dimension(70, 12));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
        _pnlEnergy.add(_txtEnergyExpense, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
        add(_pnlEnergy, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Set by the food and activity mark methods; while it is false, calculateSummary shows zeros
     * instead of building a Summary.
     */
    private boolean _calculate = false;
    private Date _date = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel _pnlEnergy;
    /**
     * Holds only the icon labels whose marks are currently shown; isActivated decides presence by
     * looking through its children.
     */
    private javax.swing.JPanel _pnlLoggers;
    private javax.swing.JLabel _txtActivityLogger;
    private javax.swing.JLabel _txtBodyLogger;
    private javax.swing.JLabel _txtDay;
    private javax.swing.JLabel _txtDiary;
    private javax.swing.JLabel _txtEnergyExpense;
    private javax.swing.JLabel _txtEnergyExpenseUnit;
    private javax.swing.JLabel _txtEnergyIncome;
    private javax.swing.JLabel _txtEnergyIncomeUnit;
    private javax.swing.JLabel _txtFoodLogger;
    // End of variables declaration//GEN-END:variables
}
