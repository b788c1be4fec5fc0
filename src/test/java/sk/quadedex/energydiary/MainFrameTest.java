package sk.quadedex.energydiary;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.loggers.CalendarDayPanel;
import sk.quadedex.energydiary.tools.EnergyGraphPanel;

/** The calendar and energy graph of the main window, after a new user logs in through its login dialog. */
class MainFrameTest {

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static void logInNewUser() throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows())
                if (w instanceof DlgLogin && w.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> {
                        try {
                            ((JCheckBox) field(w, "_chkNewUser")).setSelected(true);
                            ((JComboBox) field(w, "_cmbUserId")).getEditor().setItem("cal");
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

    @Test
    void calendarMarksTheLoggedDaysAndTheGraphHoldsTheMonth() throws Exception {
        InstallatorTest.install();
        Thread login = new Thread(() -> {
            try {
                logInNewUser();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        });
        login.start();
        MainFrame frame = MainFrame.getInstance();
        login.join();
        assertEquals("cal", MainFrame.getSelectedUser().getUserId());

        MainFrame.getFoodLog().addRecord(DiaryJobsTest.food(10, "0100", "01001", 2, 2));
        MainFrame.getActivityLog().addRecord(DiaryJobsTest.activity(11, "1", "1", 30, 72.5));
        MainFrame.getDiaryLog().writeRecord(DiaryJobsTest.day(12), "rest");
        sk.quadedex.energydiary.loggers.Calendar calendar = field(frame, "_pnlCalendarReport");
        SwingUtilities.invokeAndWait(() -> {
            frame.setSelectedDate(DiaryJobsTest.day(10));
            calendar.changedDate();
        });
        JPanel days = field(calendar, "_pnlDays");
        int marked = 0;
        for (java.awt.Component c : days.getComponents()) {
            CalendarDayPanel day = (CalendarDayPanel) c;
            int marks = ((JPanel) field(day, "_pnlLoggers")).getComponentCount();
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
        assertEquals(31, rows.size());
        assertEquals(852.0, rows.get(9).getEnergyIncome(), 1e-9);
        assertEquals(531.0625, rows.get(10).getEnergyExpense(), 1e-9);
    }
}
