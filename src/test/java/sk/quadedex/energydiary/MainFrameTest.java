/*
 * Drives the main window and its helpers through their private Swing fields after a user named
 * "cal" logs in. field() reads a private field by reflection. logInNewUser() polls for the login
 * dialog, fills it in on the event thread and clicks OK. loggedIn() runs the install, starts that
 * filling on a second thread while MainFrame.getInstance() opens the window, and waits for it to
 * finish. Every test except the calendar-panel test calls loggedIn() first, so the first one to
 * run performs the login, and later tests reuse the same frame, user and logs.
 */
package sk.quadedex.energydiary;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sk.quadedex.energydiary.dataobject.ActivityGroup;
import sk.quadedex.energydiary.dataobject.GoalLogRecord;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.dataobject.User;
import sk.quadedex.energydiary.loggers.CalendarDayPanel;
import sk.quadedex.energydiary.loggers.Graphs;
import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.table.ActivityTM;
import sk.quadedex.energydiary.table.FoodLogRecordTO;
import sk.quadedex.energydiary.table.FoodLoggerTM;
import sk.quadedex.energydiary.table.GoalLogRecordTO;
import sk.quadedex.energydiary.tools.CalendarPanel;
import sk.quadedex.energydiary.tools.EnergyGraphPanel;
import sk.quadedex.energydiary.tools.GoalGraphPanel;

/** The main window's jobs after a new user logs in through its login dialog. */
class MainFrameTest {

    /** A day out of the month that the calendar test counts. */
    static final java.util.Date NOVEMBER = new java.util.GregorianCalendar(2026, 10, 20).getTime();

    /**
     * Only fields declared on the owner's own runtime class are found, not inherited ones. The
     * unchecked cast means a wrong T only fails where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * Polls 100 times at 100 ms, about ten seconds. If no login dialog shows up it returns
     * quietly, and the user-id assertion in loggedIn() reports the failure.
     */
    static void logInNewUser() throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows())
                if (w instanceof DlgLogin && w.isShowing()) {
                    // The dialog's components are changed on the event thread. An exception thrown
                    // here comes back wrapped from invokeAndWait, and the login thread prints it.
                    SwingUtilities.invokeAndWait(() -> {
                        try {
                            // a run in a used working folder finds "cal" listed and logs it in again
                            User listed = DiaryJobsTest.user("cal");
                            ((JCheckBox) field(w, "_chkNewUser")).setSelected(listed == null);
                            ((JComboBox) field(w, "_cmbUserId")).getEditor().setItem("cal");
                            // For a listed user the new-user box stays unticked and the existing
                            // entry is chosen, so a second run does not try to create "cal" twice.
                            if (listed != null)
                                ((JComboBox) field(w, "_cmbUserId")).setSelectedItem(listed);
                            ((JPasswordField) field(w, "_edtPassword")).setText("pw");
                            ((JButton) field(w, "_btnOK")).doClick();
                        } catch (Exception exc) {
                            throw new RuntimeException(exc);
                        }
                    });
                    return;
                }
            Thread.sleep(100);
        }
    }

    /**
     * Read and set only inside the synchronized loggedIn(), so the login thread is started at most
     * once per JVM.
     */
    static boolean loginStarted = false;

    static synchronized MainFrame loggedIn() throws Exception {
        InstallatorTest.install();
        if (!loginStarted) {
            loginStarted = true;
            // The dialog is answered from its own thread, started before getInstance(), so it can
            // reach the login dialog while this thread is still inside getInstance(). join() then
            // waits until the OK click has been made.
            Thread login = new Thread(() -> {
                try {
                    logInNewUser();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            });
            login.start();
            MainFrame.getInstance();
            login.join();
            // the Home tab shown from the start is the open logger that the buttons and dates reach
            assertSame(field(MainFrame.getInstance(), "_pnlHome"), field(MainFrame.getInstance(), "_openLogger"));
        }
        // This check runs on every call, not only the first, so each test confirms the shared
        // session still belongs to "cal".
        assertEquals("cal", MainFrame.getSelectedUser().getUserId());
        return MainFrame.getInstance();
    }

    @Test
    void calendarMarksTheLoggedDaysAndTheGraphHoldsTheMonth() throws Exception {
        MainFrame frame = loggedIn();

        // Three records go on three different days (10, 11 and 12), which is why exactly three
        // marks are expected across the month.
        MainFrame.getFoodLog().addRecord(DiaryJobsTest.food(10, "0100", "01001", 2, 2));
        MainFrame.getActivityLog().addRecord(DiaryJobsTest.activity(11, "1", "1", 30, 72.5));
        MainFrame.getDiaryLog().writeRecord(DiaryJobsTest.day(12), "rest");
        sk.quadedex.energydiary.loggers.Calendar calendar = field(frame, "_pnlCalendarReport");
        SwingUtilities.invokeAndWait(() -> {
            // The date is selected and changedDate() runs in the same event-thread task, so the
            // day panels are rebuilt for that month before they are read.
            frame.setSelectedDate(DiaryJobsTest.day(10));
            calendar.changedDate();
        });
        JPanel days = field(calendar, "_pnlDays");
        int marked = 0;
        for (java.awt.Component c : days.getComponents()) {
            CalendarDayPanel day = (CalendarDayPanel) c;
            int marks = ((JPanel) field(day, "_pnlLoggers")).getComponentCount();
            // Only enabled day panels are counted, so a disabled panel with the same label text is
            // ignored.
            if (c.isEnabled() && day.getText().equals("10")) {
                assertEquals(1, marks);
                assertEquals("852.00", ((javax.swing.JLabel) field(day, "_txtEnergyIncome")).getText().trim());
            }
            if (c.isEnabled() && day.getText().equals("12"))
                assertEquals(1, marks);
            marked += c.isEnabled() ? marks : 0;
        }
        assertEquals(3, marked);

        EnergyGraphPanel graph = new EnergyGraphPanel();
        graph.changedDate();
        List<Summary> rows = field(graph, "_rows");
        // Index 9 holds day 10 and index 10 holds day 11, so the rows run day by day from the
        // first of the month.
        assertEquals(31, rows.size());
        assertEquals(852.0, rows.get(9).getEnergyIncome(), 1e-9);
        assertEquals(531.0625, rows.get(10).getEnergyExpense(), 1e-9);
    }

    @Test
    void activityLookupFindsEveryMatchOverAllGroupsAndListsTheActivityLoggedRecently() throws Exception {
        loggedIn();
        ActivityTM lookup = new ActivityTM();
        // A search over every group with the text "ing" finds seven activities in the test data.
        lookup.fillTable(ActivityGroup.ALL_ACTIVITIES, "ing");
        assertEquals(7, lookup.getRowCount());
        ActivityLogRecordTO cycling = DiaryJobsTest.activity(1, "2", "5", 20, 72.5);
        cycling.setDate(NOVEMBER);
        MainFrame.getActivityLog().addRecord(cycling);
        // The int overload lists the activities logged recently, keyed by activity id, so the
        // cycling record added just before shows up under "5".
        lookup.fillTable(10);
        assertEquals("Cycling, 20 km/h", lookup.getRows().get("5").getDescription());
    }

    @Test
    void recordButtonsFollowTheTabShown() throws Exception {
        MainFrame frame = loggedIn();
        JTabbedPane tabs = field(frame, "_pnlMain");
        java.awt.Component foodLogger = field(frame, "_pnlFood");
        JTable foods = field(foodLogger, "_tblFood");
        JButton add = field(frame, "_btnAdd"), delete = field(frame, "_btnDelete");
        java.awt.Component diary = field(frame, "_pnlDiary"), goals = field(frame, "_pnlGoal");
        FoodLogRecordTO butter = DiaryJobsTest.food(1, "0100", "01001", 1, 0);
        butter.setDate(NOVEMBER);
        // The butter record is put straight into the list for the selected date so the food table
        // has a row 0 to select.
        SwingUtilities.invokeAndWait(() -> {
            frame.setSelectedDate(NOVEMBER);
            MainFrame.getFoodLog().getDateRecords(NOVEMBER).add(butter);
            tabs.setSelectedComponent(foodLogger);
            foods.setRowSelectionInterval(0, 0);
        });
        // A selected food row enables Delete. The diary tab disables both buttons, and the goal
        // tab allows Add but not Delete.
        assertTrue(delete.isEnabled());
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(diary));
        assertFalse(add.isEnabled() || delete.isEnabled());
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedComponent(goals));
        assertTrue(add.isEnabled());
        assertFalse(delete.isEnabled());
    }

    @Test
    void newUserTickedOnAListedUserIsRefusedAndTheListStays() throws Exception {
        loggedIn();
        int users = User.getUsers().size();
        // A one-element array lets the lambda store the dialog, since a local variable captured by
        // a lambda cannot be reassigned.
        DlgLogin[] dialog = new DlgLogin[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new DlgLogin());
        // invokeLater lets the test thread keep polling while the click brings up the refusal
        // message. Waiting for the click would not return until that message was closed.
        SwingUtilities.invokeLater(() -> {
            try {
                ((JComboBox) field(dialog[0], "_cmbUserId")).setSelectedItem(DiaryJobsTest.user("cal"));
                ((JCheckBox) field(dialog[0], "_chkNewUser")).setSelected(true);
                ((JButton) field(dialog[0], "_btnOK")).doClick();
            } catch (Exception exc) {
                throw new RuntimeException(exc);
            }
        });
        boolean refused = false;
        for (int tries = 0; tries < 50 && !refused; tries++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    refused = true;
                    SwingUtilities.invokeAndWait(w::dispose);
                }
        }
        assertTrue(refused);
        // A refused login must add no user and leave the dialog with no logged user.
        assertEquals(users, User.getUsers().size());
        assertNull(dialog[0].getLoggedUser());
    }

    @Test
    void aClickNearADaysLeftEdgeSelectsThatDay() throws Exception {
        loggedIn();
        SwingUtilities.invokeAndWait(() -> MainFrame.getInstance().setSelectedDate(NOVEMBER));
        // 706 pixels over 30 days give 20 pixels a day, the second day drawn from x 60
        assertEquals(1, Graphs.processMouseClick(62, 1000, 30, 706, 300));
        // Day index 1 is the second day of the selected month, so the selected date moves from 20
        // November to 2 November.
        assertEquals(new java.util.GregorianCalendar(2026, 10, 2).getTime(), MainFrame.getInstance().getSelectedDate());
    }

    @Test
    void aLoggedFoodMissingFromTheCatalogueShowsAnEmptyRowAndAddsNothing() throws Exception {
        loggedIn();
        // an own food deleted in the food creator after it was logged
        FoodLogRecordTO gone = DiaryJobsTest.food(3, sk.quadedex.energydiary.dataobject.FoodGroup.USER_FOODS.getId(), "cal999999", 1, 0);
        FoodLoggerTM model = new FoodLoggerTM();
        model.fillTable(new java.util.LinkedList<>(List.of(gone)));
        assertNull(model.getValueAt(0, FoodLoggerTM.COL_FOOD));
        assertNull(model.getValueAt(0, FoodLoggerTM.COL_ENERGY));
        sk.quadedex.energydiary.dataobject.FoodLog log = new sk.quadedex.energydiary.dataobject.FoodLog("cal");
        log.addRecord(gone);
        assertEquals(0.0, new Summary().calculateSummary(DiaryJobsTest.day(3), log, null,
                MainFrame.getAllFoods(), MainFrame.getAllActivities()).getEnergyIncome());
    }

    @Test
    void aDatePickedInOneCalendarLeavesAnotherAsItWas() throws Exception {
        // No login is needed here. Two panels built on the event thread show that a selected date
        // belongs to each panel, not to the class.
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel first = new CalendarPanel(), second = new CalendarPanel();
            first.setSelectedDate(NOVEMBER);
            assertEquals(NOVEMBER, first.getSelectedDate());
            assertNotEquals(NOVEMBER, second.getSelectedDate());
        });
    }

    @Test
    void aSavedGoalWithNoWeeklyChangePaintsItsChart() throws Exception {
        loggedIn();
        GoalLogRecordTO goal = new GoalLogRecordTO(new GoalLogRecord(NOVEMBER, 80.0, 180.0));
        // The test has no assertion: it passes when fillData and paint finish without throwing for
        // a weekly change of zero.
        goal.setWeekChange(0.0);
        GoalGraphPanel chart = new GoalGraphPanel();
        chart.setSize(400, 300);
        chart.fillData(goal, MainFrame.getBodyLog());
        // Painting into an off-screen image of the same 400 by 300 size as the panel needs no
        // visible window.
        chart.paint(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics());
    }
}
