/*
 * Shows a month as a Sunday-first 6x7 grid of toggle buttons and keeps one selected date in a
 * month-stepping spinner. A read-only field below echoes that date. Every path funnels into
 * monthYearChanged: the spinner's change listener, setSelectedDate, the day buttons (through the
 * spinner) and the today button. It relabels the grid and, when the spinner and the field
 * disagree, fires the SELECTED_DATE property change before syncing the field. Each instance has
 * its own spinner model, so a date picked in one panel leaves the others as they are.
 */
package sk.quadedex.energydiary.tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import sk.quadedex.energydiary.Utils;

/**
 * Calendar panel for date selection.
 */
public class CalendarPanel extends JPanel {
    /**
     * When selected date was changed.
     */
    public static final String SELECTED_DATE = "SELECTED_DATE";
    
    /** Creates new form CalendarPanel */
    public CalendarPanel() {
        // initComponents must run first: init casts the formatter factories of the spinner and
        // field it creates and fills the _pnlDays panel it lays out.
        initComponents();
        init();
    }
    
    /**
     * Test.
     * @param args Parameters.
     */
    public static void main(String[] args) {  
        try {  
            // A failure to load the Windows look and feel is swallowed, so the test falls back to
            // the default look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");  
        } catch (Exception ex) {  
        }  
        EventQueue.invokeLater(new Runnable() {  
            public void run() {  
                // The dialog is modal, so setVisible blocks until it is closed; only then does
                // System.exit end the test.
                JDialog dialog = new JDialog(new JFrame(), true);
                CalendarPanel    _pnlMain = new CalendarPanel();
                dialog.getContentPane().add(_pnlMain, BorderLayout.CENTER);
                dialog.pack();
                dialog.setVisible(true);
                System.exit(0);
            }  
        });  
    } 
    
    /**
     * Get selected date.
     * @return Date.
     */
    public Date getSelectedDate() {
        // The spinner value carries the time of day from when it was set, for example the current
        // time after init or the today button.
        Date dt = (Date) _spnMonthYear.getValue();
        if (dt != null) {
            try {
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK);
                // Formatting with a medium date-only UK format and parsing back drops the time of
                // day, so the result is midnight of the selected day in the default time zone.
                return df.parse(df.format(dt));
            } catch (ParseException exc) {
                // A parse failure is reported and falls through to the null return, which is also
                // the result when the spinner holds no value.
                Utils.error(exc, null);
            }
        }
        return null;
    }
    
    /**
     * Set selected date.
     * @param dt Date.
     */
    public void setSelectedDate(Date dt) {
        // dt must be a non-null Date, since SpinnerDateModel rejects anything else. A changed
        // value notifies the spinner's listener, which runs monthYearChanged while the field still
        // holds the old date, so SELECTED_DATE is fired there.
        _spnMonthYear.setValue(dt);
        _edtSelectedDate.setValue(dt);
        // Once the field is set to dt the values match and no event fires; this call still
        // relabels the grid when the spinner value was unchanged and its listener stayed silent.
        monthYearChanged();
    } 
    
    /**
     * Button for specified day clicked.
     * @param evt Event.
     */
    private void dayButtonPressed(ActionEvent evt) {
        // Deselect all buttons.
        for (int i = 0; i < 6*7; i++) {
            ((JToggleButton) _pnlDays.getComponent(i)).setSelected(false);
        }
        ((JToggleButton) evt.getSource()).setSelected(true);
        // Keeps month, year and time from the spinner and replaces only the day with the button's
        // label. Only enabled buttons, the current month's days, can fire, so the day is always
        // valid; from the 15th, clicking "3" gives the 3rd.
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) _spnMonthYear.getValue());
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JToggleButton) evt.getSource()).getText()));
        // Writing back through the spinner triggers monthYearChanged, which resets every button's
        // selection and yellow highlight, so the manual selection above is short-lived.
        _spnMonthYear.setValue(cal.getTime());
    }
    
    /** 
     * Initialize all components. */
    private void init() {
        // These casts rely on Swing choosing a DefaultFormatterFactory with a DateFormatter for a
        // date spinner and for a field built with a Date. The spinner text then shows month name
        // and year.
        DefaultFormatterFactory fmt = (DefaultFormatterFactory) ((JSpinner.DefaultEditor)
                                        _spnMonthYear.getEditor()).getTextField().getFormatterFactory();
        ((DateFormatter)fmt.getDefaultFormatter()).setFormat(new SimpleDateFormat("MMMM yyyy", Locale.UK));
        
        fmt = (DefaultFormatterFactory) _edtSelectedDate.getFormatterFactory();
        ((DateFormatter)fmt.getDefaultFormatter()).setFormat(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.UK));
        
        // This can notify the spinner listener before any day button exists, which is why
        // monthYearChanged first checks the component count.
        _spnMonthYear.setValue(new Date());
        _edtSelectedDate.setValue(new Date());
        
        // Create all buttons.
        for (int i = 0; i < 6*7; i++) {
            JToggleButton btn = new JToggleButton();
            btn.setMargin(new Insets(1, 1, 1, 1));
            // In the Sunday-first grid, indexes 0, 7, 14, 21, 28 and 35 form the first column, the
            // Sunday column.
            if (i % 7 == 0) {
                // Red text color for sundays.
                btn.setForeground(Color.RED);
            }
            btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dayButtonPressed(evt);
                }
            });
            // Buttons are added in row-major order, so component index i is row i/7, column i%7.
            // setCalendarButton and the deselect loop depend on this.
            _pnlDays.add(btn);
        }
        
        // Performs the first real layout now that all 42 buttons exist.
        monthYearChanged();
        
        setPreferredSize(new Dimension(200, 200));
        setMinimumSize(new Dimension(200, 200));        
    }
    
    /**
     * Month or year has changed.
     */
    private void monthYearChanged() {
        // Returns silently until init has created the buttons; an earlier call would index a
        // missing component.
        if (_pnlDays.getComponentCount() > 0) {
            // First day in the month as date.
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) _spnMonthYear.getValue());
            // The spinner's day is saved before moving to the 1st, so that day can be highlighted
            // later.
            int day = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Find week day of the first day in the month.
            int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // Number of days in the month.
            int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Number of days in the previous month.
            cal.roll(Calendar.MONTH, false);
            // Rolling the month back from the 1st changes only the month, so January looks at
            // December of the same year. That still gives 31, the same as the real previous
            // December.
            int prevDays    = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Shift buttons if the first day in the month is not sunday.
            int actDay      = prevDays;
            // weekDay counts cells before the 1st: Sunday gives 0, Wednesday gives 3. For a
            // Wednesday start after a 30-day month, buttons 2, 1 and 0 get 30, 29 and 28,
            // disabled.
            if (weekDay > 0) {
                for (int i = weekDay - 1; i >= 0; i--) {
                    setCalendarButton(i, actDay, false, false);
                    --actDay;
                }
            }
            // Set active buttons for days in actual month.
            actDay          = 0;
            int actButton   = 0;
            // The month's day 1 sits at button weekDay. Even at the largest case, weekDay 6 with
            // 31 days, the last day lands on button 36, inside the 42 cells.
            actButton = weekDay;
            while (actDay < maxDays) {
                ++actDay;
                if (actDay == day) {
                    // Only the spinner's own day is enabled, selected and painted yellow.
                    setCalendarButton(actButton, actDay, true, true);
                } else {
                    setCalendarButton(actButton, actDay, true, false);
                }
                ++actButton;
            }            
            // Set unactive buttons to next month.
            actDay = 0;
            // The remaining cells show the next month's days from 1, disabled. In the Wednesday
            // example with 31 days, buttons 34 to 41 show 1 to 8.
            for (int i = actButton; i < 6*7; i++) {
                ++actDay;
                setCalendarButton(i, actDay, false, false);
            }
            // Date.equals compares to the millisecond, so a change in the time of day alone also
            // fires SELECTED_DATE. The event carries the field's old value and the spinner's new
            // one, then the field is brought in line so the next call stays quiet.
            if (!_edtSelectedDate.getValue().equals(_spnMonthYear.getValue())) {
                firePropertyChange(SELECTED_DATE, _edtSelectedDate.getValue(), _spnMonthYear.getValue());
                _edtSelectedDate.setValue(_spnMonthYear.getValue());
            }
        }
    }
    
    /**
     * Set calendar button from index with proper text, enabled flag and selected flag.
     * @param index Index of the button.
     * @param text Button text.
     * @param enabled Enabled flag.
     * @param selected Selected flag.
     */
    private void setCalendarButton(int index, int text, boolean enabled, boolean selected) {
        ((JToggleButton) _pnlDays.getComponent(index)).setText("" + text);
        ((JToggleButton) _pnlDays.getComponent(index)).setEnabled(enabled);
        ((JToggleButton) _pnlDays.getComponent(index)).setSelected(selected);
        ((JToggleButton) _pnlDays.getComponent(index)).setBackground((selected) ? Color.YELLOW : _pnlDays.getBackground());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        _pnlYearMonth = new JPanel();
        _txtMonthYear = new JLabel();
        // The spinner wraps this panel's own _monthModel. The model has no bounds and a MONTH
        // step, so the arrows move one month at a time.
        _spnMonthYear = new JSpinner(_monthModel);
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
        _pnlInfo = new JPanel();
        _txtSelectedDate = new JLabel();
        // Giving the field a Date makes Swing install a date formatter, which init then swaps for
        // the UK medium format.
        _edtSelectedDate = new JFormattedTextField(new Date());
        _btnActualDate = new JButton();

        this.setLayout(new BorderLayout());

        _pnlYearMonth.setLayout(new GridBagLayout());

        // The bundle is looked up by this path for each label; a missing key throws
        // MissingResourceException and stops construction.
        _txtMonthYear.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtMonthYear"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlYearMonth.add(_txtMonthYear, gridBagConstraints1);

        _spnMonthYear.setPreferredSize(new Dimension(25, 22));
        _spnMonthYear.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                _spnMonthYearStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // Only the spinner gets horizontal weight, so extra width goes to it and the label keeps
        // its natural size.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlYearMonth.add(_spnMonthYear, gridBagConstraints1);

        this.add(_pnlYearMonth, BorderLayout.NORTH);

        _pnlMain.setLayout(new GridBagLayout());

        // The header is one row of seven equal cells with the same 2-pixel gaps as the day grid
        // below, so the names align over the button columns.
        _pnlDayNames.setLayout(new GridLayout(1, 7, 2, 2));

        _txtSunday.setHorizontalAlignment(SwingConstants.CENTER);
        // Header order Sunday to Saturday must match the indexing in monthYearChanged, where
        // column 0 is Sunday.
        _txtSunday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtSunday"));
        _txtSunday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtSunday);

        _txtMonday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtMonday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtMonday"));
        _txtMonday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtMonday);

        _txtTuesday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtTuesday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtTuesday"));
        _txtTuesday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtTuesday);

        _txtWednesday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtWednesday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtWednesday"));
        _txtWednesday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtWednesday);

        _txtThursday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtThursday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtThursday"));
        _txtThursday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtThursday);

        _txtFriday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtFriday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtFriday"));
        _txtFriday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtFriday);

        _txtSaturday.setHorizontalAlignment(SwingConstants.CENTER);
        _txtSaturday.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtSaturday"));
        _txtSaturday.setBorder(new LineBorder(new Color(0, 0, 0)));
        _pnlDayNames.add(_txtSaturday);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlMain.add(_pnlDayNames, gridBagConstraints1);

        // Six rows of seven cells, 42 buttons, hold any month whatever weekday it starts on.
        _pnlDays.setLayout(new GridLayout(6, 7, 2, 2));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Full weights make the day grid take all spare space in the centre panel, while the
        // header row keeps its natural height.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlMain.add(_pnlDays, gridBagConstraints1);

        this.add(_pnlMain, BorderLayout.CENTER);

        _pnlInfo.setLayout(new GridBagLayout());

        _txtSelectedDate.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_txtSelectedDate"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlInfo.add(_txtSelectedDate, gridBagConstraints1);

        // The field only displays the date; changes come solely from monthYearChanged.
        _edtSelectedDate.setEditable(false);
        _edtSelectedDate.setFont(new Font("SansSerif", Font.BOLD, 12));
        _edtSelectedDate.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlInfo.add(_edtSelectedDate, gridBagConstraints1);

        _btnActualDate.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/tools/CalendarPanel").getString("_btnActualDate"));
        _btnActualDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _btnActualDateActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // The today button spans both columns of the info row, under the label and the field.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        _pnlInfo.add(_btnActualDate, gridBagConstraints1);

        this.add(_pnlInfo, BorderLayout.SOUTH);

    }

    private void _btnActualDateActionPerformed(ActionEvent evt) {
        // Uses the current moment, including the time of day, so getSelectedDate's truncation
        // matters for callers.
        setSelectedDate(new Date());
    }

    private void _spnMonthYearStateChanged(ChangeEvent evt) {
        // Any spinner change, from the arrows, from typing or from code, relayouts the grid.
        monthYearChanged();
    }
    
    // GUI model.
    private SpinnerDateModel _monthModel                 = new SpinnerDateModel(new Date(), null, null, Calendar.MONTH);
    
    // GUI variables                              
    private JButton _btnActualDate;
    /**
     * Holds the last date announced through SELECTED_DATE; monthYearChanged uses it as the old
     * value.
     */
    private JFormattedTextField _edtSelectedDate;
    private JPanel _pnlDayNames;
    /**
     * Holds exactly the 42 day buttons after init, in row-major order; other components added here
     * would break the casts and indexes.
     */
    private JPanel _pnlDays;
    private JPanel _pnlInfo;
    private JPanel _pnlMain;
    private JPanel _pnlYearMonth;
    /**
     * The spinner's value is the single source of the selected date, read by getSelectedDate and
     * written by day clicks.
     */
    private JSpinner _spnMonthYear;
    private JLabel _txtFriday;
    private JLabel _txtMonday;
    private JLabel _txtMonthYear;
    private JLabel _txtSaturday;
    private JLabel _txtSelectedDate;
    private JLabel _txtSunday;
    private JLabel _txtThursday;
    private JLabel _txtTuesday;
    private JLabel _txtWednesday;
    // End of variables declaration                   
    
}
