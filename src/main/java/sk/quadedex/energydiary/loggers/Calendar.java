/*
 * Shows one month of the diary as a 6-by-7 grid of day cells under a row of weekday names that
 * starts with Sunday. The constructor builds the layout and then fills the grid with 42
 * CalendarDayPanel cells. changedDate later relabels every cell from the date selected in
 * MainFrame, marks in-month days that have food, activity, body or diary records, and asks each
 * such cell for its energy summary. Days of the neighbouring months pad the first and last rows as
 * disabled cells. Clicking an enabled cell writes its day number back into MainFrame's selected
 * date, and changedUnits refreshes only the in-month cells.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;

public class Calendar extends JPanel implements IDiaryLogger {
    
    /** Creates new form Calendar */
    public Calendar() {
        // initComponents has to run first, because init adds the day cells to _pnlDays, which
        // initComponents creates.
        initComponents();
        init();
    }

    public void addRecord() {
    }

    /**
     * Rebuilds all 42 cells for the month of MainFrame's selected date. Leading cells get the last
     * days of the previous month, the month's own days get enabled cells with logger marks and
     * summaries, and the remaining cells count on from 1. Any exception is passed to Utils.error
     * instead of propagating.
     */
    public void changedDate() {
        try {
            // With no cells yet in _pnlDays there is nothing to relabel, and getComponent would
            // fail on the first index.
            if (_pnlDays.getComponentCount() > 0) {
                //Pre aktualny mesiac a rok
                int actualMonthDay;
                int pos1;
                int maxDays;
                int prevMaxDays;
                
                java.util.Calendar selMonthYear = java.util.Calendar.getInstance();
                selMonthYear.setTime(MainFrame.getInstance().getSelectedDate());                        
                actualMonthDay = selMonthYear.get(java.util.Calendar.DAY_OF_MONTH);
                
                selMonthYear.set(java.util.Calendar.DAY_OF_MONTH, 1);
                // Column of day 1, with Sunday as column 0 to match the header. For a month
                // starting on Wednesday, DAY_OF_WEEK is 4, so pos1 is 3.
                pos1 = selMonthYear.get(java.util.Calendar.DAY_OF_WEEK) - 1;
                maxDays = selMonthYear.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                // roll moves back one month without touching the year, so January becomes December
                // of the same year. The day is already 1 and December always has 31 days, so
                // prevMaxDays is still the length of the month before.
                selMonthYear.roll(java.util.Calendar.MONTH, false);
                prevMaxDays = selMonthYear.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
                
                
                int actualDay = prevMaxDays;
                int index;
                if (pos1 > 0) {
                    // Fills cells pos1-1 down to 0 with descending day numbers. With pos1 3 and a
                    // 30-day previous month, cells 2, 1 and 0 show 30, 29 and 28.
                    for (int previousIndex = pos1 - 1; previousIndex >= 0; previousIndex--) {                    
                        setCalendarButton(previousIndex, actualDay, false, false);
                        actualDay--;
                    }
                }
                actualDay = 0;
                index=0;
                
                // A second instance keeps the selected date's time of day, so each record lookup
                // below uses a Date that differs from the selected one only in its day of month.
                java.util.Calendar monthCalendar = java.util.Calendar.getInstance();
                monthCalendar.setTime(MainFrame.getInstance().getSelectedDate());

                index = pos1;
                // Day d lands in cell pos1 + d - 1. For a 31-day month with pos1 3, days 1 to 31
                // fill cells 3 to 33, and only the cell matching the selected day is shown as
                // selected.
                while (actualDay < maxDays) {
                    actualDay++;

                    monthCalendar.set(java.util.Calendar.DAY_OF_MONTH, actualDay);
                    if (actualDay == actualMonthDay) {
                        setCalendarButton(index, actualDay, true, true);
                    }
                    else {
                        setCalendarButton(index, actualDay, true, false);
                    }

                    // Order matters here. setCalendarButton has just cleared the cell's marks,
                    // addLoggerMarks adds the current ones, and only then is the summary computed,
                    // since the food and activity marks are what let CalendarDayPanel compute it.
                    addLoggerMarks(index, monthCalendar);

                    ((CalendarDayPanel) _pnlDays.getComponent(index)).calculateSummary(monthCalendar.getTime());
                    
                    index++;
                }

                actualDay = 0;
                // The rest of the 42 cells show the next month from day 1. pos1 + maxDays is at
                // most 37, so at least 5 such cells remain; in the example above, cells 34 to 41
                // show 1 to 8.
                for (int nextIndex = index; nextIndex < 42; nextIndex++) {
                actualDay++;
                setCalendarButton(nextIndex, actualDay, false, false);
            }
            }

        } 
        catch (Exception exc) {
            Utils.error(exc, null);
        }
    }

    /**
     * Walks the same cell positions as changedDate, starting at pos1 for maxDays cells, and lets
     * each in-month cell reload its unit labels and summary. Padding cells are left as they are,
     * and exceptions go to Utils.error.
     */
    public void changedUnits() {
        try {
            java.util.Calendar monthCalendar = java.util.Calendar.getInstance();
            monthCalendar.setTime(MainFrame.getInstance().getSelectedDate());

            int maxDays = monthCalendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            // The first day of the month determines the panel of day 1
            monthCalendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
            int pos1 = monthCalendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            
            
            int actualDay = 0;
            int index = pos1;
            while (actualDay < maxDays) {
                actualDay++;

                monthCalendar.set(java.util.Calendar.DAY_OF_MONTH, actualDay);                
                
                ((CalendarDayPanel) _pnlDays.getComponent(index)).changedUnits(monthCalendar.getTime());
                
                index++;
            }
        }
        catch (Exception exc) {
            Utils.error(exc, null);
        }    
    }

    public void changeRecord() {
    }

    public void deleteRecord() {
    }

    public DBObject getStatus() {
        DBObject status = null;
        return status;
    }

    public boolean hasTableToolsSupport() {
        return false;
    }

    public void print() {
    }

    public void undoRecord() {
    }

    public void userSaved() {
    }

    /**
     * Adds one mark per logger whose record map holds a non-empty entry under this exact Date; a
     * missing entry or an empty list adds nothing. Food, activity and body entries are read as
     * lists, while the diary entry is a string that counts only when it has at least one
     * character.
     */
    private void addLoggerMarks(int index, java.util.Calendar monthCalendar) {
        if ((MainFrame.getFoodLog().getRecords().get(monthCalendar.getTime()) != null) && (MainFrame.getFoodLog().getRecords().get(monthCalendar.getTime()).size() > 0)) {
            ((CalendarDayPanel) _pnlDays.getComponent(index)).addFoodLoggerMark();
        }
        if ((MainFrame.getActivityLog().getRecords().get(monthCalendar.getTime()) != null) && (MainFrame.getActivityLog().getRecords().get(monthCalendar.getTime()).size() > 0)) {
            ((CalendarDayPanel) _pnlDays.getComponent(index)).addActivityLoggerMark();
        }
        if ((MainFrame.getBodyLog().getRecords().get(monthCalendar.getTime()) != null) && (MainFrame.getBodyLog().getRecords().get(monthCalendar.getTime()).size() > 0)) {
            ((CalendarDayPanel) _pnlDays.getComponent(index)).addBodyLoggerMark();
        }
        if ((MainFrame.getDiaryLog().getRecords().get(monthCalendar.getTime()) != null) && (MainFrame.getDiaryLog().getRecords().get(monthCalendar.getTime()).length() > 0)) {
            ((CalendarDayPanel) _pnlDays.getComponent(index)).addDiaryLoggerMark();
        }
    }

    /**
     * Only enabled cells react, and those are the days of the shown month; padding cells from
     * other months are ignored.
     */
    private void dayPanelMouseClicked(java.awt.event.MouseEvent evt) {
        if (((CalendarDayPanel) evt.getSource()).isEnabled()) {
            java.util.Calendar selMonthYear = java.util.Calendar.getInstance();
            selMonthYear.setTime(MainFrame.getInstance().getSelectedDate());
            // The cell's label text is the day number set by setCalendarButton, so parsing it
            // gives the day to put into the selected month.
            selMonthYear.set(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(((CalendarDayPanel) evt.getSource()).getText()));
            MainFrame.getInstance().setSelectedDate(selMonthYear.getTime());
        }
    }

    private void init() {
        // Creates the fixed pool of 42 cells that changedDate and changedUnits address by index.
        // Each cell uses dayPanelMouseClicked as its click handler.
        for (int index = 0; index < 42; index++) {
            CalendarDayPanel panel = new CalendarDayPanel();
            
            // Every seventh cell from 0 is in the Sunday column, so its day number is drawn in red
            // like the Sunday header.
            if ((index % 7) == 0) {
                panel.setForeground(Color.RED);
            }
            
            panel.addMouseListener(new MouseAdapter() {            
                public void mouseClicked(MouseEvent evt) {
                    dayPanelMouseClicked(evt);
                }
            });

            _pnlDays.add(panel);
        }
    }    

    /**
     * Resets one cell for a new month: its day number, enabled state, border, background and
     * logger marks. The background is yellow when the cell is selected and otherwise matches the
     * grid.
     */
    private void setCalendarButton(int index, int day, boolean enabled, boolean selected) {
        ((CalendarDayPanel) _pnlDays.getComponent(index)).setText("" + day);
        ((CalendarDayPanel) _pnlDays.getComponent(index)).setEnabled(enabled);
        ((CalendarDayPanel) _pnlDays.getComponent(index)).setSelected(selected);
        ((CalendarDayPanel) _pnlDays.getComponent(index)).setBackground(selected ? Color.YELLOW : _pnlDays.getBackground());
        ((CalendarDayPanel) _pnlDays.getComponent(index)).clearLoggerMarks();
    }

    private void setControls() {}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
    _pnlMain = new JPanel();
    _pnlDayNames = new JPanel();
    _txtSunday = new JLabel();
    _txtMonday = new JLabel();
    _txtTuesday = new JLabel();
    _txtWednesday = new JLabel();
    _txtThursday = new JLabel();
    _txtFriday = new JLabel();
    _txtSaturday = new JLabel();
    _pnlDays = new JPanel();

    // Row 0 of the GridBag panel holds the weekday header and row 1 the day grid. Only the day
    // grid has weights, so it takes all extra space.
    setLayout(new java.awt.BorderLayout());

    _pnlMain.setLayout(new java.awt.GridBagLayout());

    _pnlDayNames.setLayout(new java.awt.GridLayout(1, 7, 2, 2));

    // The header columns run from Sunday to Saturday, the same order that pos1 and the red column
    // in init assume.
    _txtSunday.setForeground(Color.red);
    _txtSunday.setHorizontalAlignment(JLabel.CENTER);
    _txtSunday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtSunday"));
    _txtSunday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtSunday);

    _txtMonday.setHorizontalAlignment(JLabel.CENTER);
    _txtMonday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtMonday"));
    _txtMonday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtMonday);

    _txtTuesday.setHorizontalAlignment(JLabel.CENTER);
    _txtTuesday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtTuesday"));
    _txtTuesday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtTuesday);

    _txtWednesday.setHorizontalAlignment(JLabel.CENTER);
    _txtWednesday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtWednesday"));
    _txtWednesday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtWednesday);

    _txtThursday.setHorizontalAlignment(JLabel.CENTER);
    _txtThursday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtThursday"));
    _txtThursday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtThursday);

    _txtFriday.setHorizontalAlignment(JLabel.CENTER);
    _txtFriday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtFriday"));
    _txtFriday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtFriday);

    _txtSaturday.setHorizontalAlignment(JLabel.CENTER);
    _txtSaturday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/loggers/Calendar").getString("_txtSaturday"));
    _txtSaturday.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
    _pnlDayNames.add(_txtSaturday);

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    _pnlMain.add(_pnlDayNames, gridBagConstraints1);

    _pnlDays.setLayout(new java.awt.GridLayout(6, 7, 2, 2));

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
    _pnlMain.add(_pnlDays, gridBagConstraints1);

    add(_pnlMain, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    
       
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel _pnlDayNames;
    /**
     * Holds exactly the 42 CalendarDayPanel cells added by init, in row-major order, and nothing
     * else, since every access casts getComponent(index) to CalendarDayPanel.
     */
    private JPanel _pnlDays;
    private JPanel _pnlMain;
    private JLabel _txtFriday;
    private JLabel _txtMonday;
    private JLabel _txtSaturday;
    private JLabel _txtSunday;
    private JLabel _txtThursday;
    private JLabel _txtTuesday;
    private JLabel _txtWednesday;
    // End of variables declaration//GEN-END:variables
    
}
