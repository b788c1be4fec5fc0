/*
 * Hosts five nutrient graph tabs and forwards date and unit changes to each through IGraph. As a
 * logger it holds no records, so its record actions do nothing and getStatus returns null. The
 * static methods are a drawing kit for month graphs. The plot sits AXIS_MARGIN pixels from the
 * left and bottom edges and MARGIN from the top and right. Values map to pixels via (height -
 * 2*AXIS_MARGIN - MARGIN) / heightInPoints. Each day of the month is a column whose zero-based
 * index is the day of month minus one.
 */
package sk.quadedex.energydiary.loggers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.tools.IGraph;
import sk.quadedex.energydiary.tools.graphs.CholesterolGraphPanel;
import sk.quadedex.energydiary.tools.graphs.EnergyGraphPanel;
import sk.quadedex.energydiary.tools.graphs.FatGraphPanel;
import sk.quadedex.energydiary.tools.graphs.ProteinGraphPanel;
import sk.quadedex.energydiary.tools.graphs.SugarGraphPanel;

/**
 * Implements IDiaryLogger to receive date and unit notifications and reports table tools as
 * unsupported.
 */
public class Graphs extends JPanel implements IDiaryLogger {
    // general
    public static final Color AXIS_COLOR = Color.BLACK;
    /**
     * Pixel gaps: MARGIN at the top and right edges and before labels, and AXIS_MARGIN left of and
     * below the plot where the axis labels go.
     */
    public static final int MARGIN = 6;
    public static final int AXIS_MARGIN = 40;
    public static final Font AXIS_FONT = new java.awt.Font("SansSerif", Font.PLAIN, 9);
    /**
     * Legend and plot colours: yellow for the selected day, red for income, green for expense,
     * blue for the optimal line and light grey behind the legend.
     */
    public static final Color SELECTED_COLOR = Color.YELLOW;
    public static final Color INCOME_COLOR = Color.RED;
    public static final Color EXPENSE_COLOR = Color.GREEN;
    public static final Color OPTIMAL_COLOR = Color.BLUE;
    public static final Color BACKGROUND_COLOR = Color.LIGHT_GRAY;
    /** Resource bundle of this class. */
    private static final ResourceBundle RES = ResourceBundle.getBundle(Graphs.class.getCanonicalName());

    /** Creates new form Graphs */
    public Graphs() {
        initComponents();

        init();
    }

    /**
     * Initializes component.
     */
    private void init() {
        // Loads the same bundle as RES and takes the tab titles from its _pnl keys. The tab order
        // set here is the order in which changedDate and changedUnits notify the tabs.
        final ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
        _pnlGraphs.addTab(res.getString("_pnlEnergy"), new EnergyGraphPanel());
        _pnlGraphs.addTab(res.getString("_pnlSugar"), new SugarGraphPanel());
        _pnlGraphs.addTab(res.getString("_pnlFat"), new FatGraphPanel());
        _pnlGraphs.addTab(res.getString("_pnlProtein"), new ProteinGraphPanel());
        _pnlGraphs.addTab(res.getString("_pnlCholesterol"), new CholesterolGraphPanel());
    }

    private void setControls() {
    }

    private void saveData() {
    }

    /**
     * Informs this component about changed date.
     */
    @Override
    public void changedDate() {
        // Every tab component must implement IGraph, or the cast throws ClassCastException.
        for (Component panel : _pnlGraphs.getComponents()) {
            ((IGraph) panel).changedDate();
        }
    }

    /**
     * Informs this component about changed units.
     */
    @Override
    public void changedUnits() {
        for (Component panel : _pnlGraphs.getComponents()) {
            ((IGraph) panel).changedUnits();
        }
    }

    @Override
    public void userSaved() {
    }

    /**
     * This method is called on adding record to table of records.
     */
    @Override
    public void addRecord() {
    }

    /**
     * This method is called on changing record in table.
     */
    @Override
    public void changeRecord() {
    }

    /**
     * This method is called on deleting record from table.
     */
    @Override
    public void deleteRecord() {
    }

    /**
     * This method is called on setting up last state of record in table.
     */
    @Override
    public void undoRecord() {
    }

    /**
     * This method is called on printing data in table.
     */
    @Override
    public void print() {
    }

    /**
     * Returns data object with actual status of data for this component.
     *
     * @return data object with actual status of data.
     */
    @Override
    public DBObject getStatus() {
        // No record is ever selected here, so the status is always null.
        DBObject status = null;

        return status;
    }

    /**
     * Returns true if this logger supports table tools, otherwise false.
     *
     * @return true if this logger supports table tools, otherwise false.
     */
    @Override
    public boolean hasTableToolsSupport() {
        return false;
    }

    /**
     * Draws selected row on graph.
     *
     * @param g2 draw context
     * @param rowHeight width of one row in pixels
     * @param pointsInRow number of points in row
     * @param selectedRowValue index of selected row
     * @param height draw context's height in pixels
     */
    public static void drawSelectedRow(final Graphics2D g2, final int rowHeight, final int pointsInRow, final int selectedRowValue, final int height) {
        // -1 means no selection, which is the value initActualRow returns for a null date.
        if (selectedRowValue != -1) {
            // pointsInRow serves as the vertical unit count, so pointsInRow * pointsPerUnit is about
            // the full plot height. For a height of 300 that is 214 pixels, and the yellow bar runs
            // from y 40 downward for about 254 pixels.
            final double pointsPerUnit = (double) (height - 2 * AXIS_MARGIN - MARGIN) / pointsInRow;

            g2.setColor(SELECTED_COLOR);
            g2.fillRect(AXIS_MARGIN + selectedRowValue * rowHeight, AXIS_MARGIN, rowHeight, (int) (pointsInRow * pointsPerUnit) + AXIS_MARGIN);
        }
    }

    /**
     * Draws axis in draw context.
     *
     * @param g2 draw context
     * @param xUnit label of the value axis
     * @param width draw context's width in pixels
     * @param height draw context's height in pixels
     */
    public static void drawAxis(final Graphics2D g2, final String xUnit, final int width, final int height) {
        // Both axes start at (AXIS_MARGIN, height - AXIS_MARGIN). For a 400 by 300 context, the
        // vertical axis runs from (40, 260) up to (40, 6) and the horizontal one to (394, 260).
        g2.setColor(AXIS_COLOR);
        // y
        g2.drawLine(AXIS_MARGIN, height - AXIS_MARGIN, AXIS_MARGIN, MARGIN);
        // x
        g2.drawLine(AXIS_MARGIN, height - AXIS_MARGIN, width - MARGIN, height - AXIS_MARGIN);
        g2.setFont(AXIS_FONT);
        // xUnit labels the vertical value axis in the top-left corner. The bundle's axisDate text
        // goes near the bottom right, 26 pixels in from the right edge.
        final String sDate = RES.getString("axisDate");
        g2.drawString(xUnit, MARGIN, MARGIN + 5);
        g2.drawString(sDate, width - AXIS_MARGIN / 2 - MARGIN, height - AXIS_MARGIN / 2);
    }

    /**
     * Draws value to axis.
     *
     * @param g2 draw context
     * @param heightInPoints number of points which defines height.
     * @param width draw context's width in pixels
     * @param height draw context's height in pixels
     */
    public static void drawValueUnits(final Graphics2D g2, final int heightInPoints, final int width, final int height) {
        // Draws eleven gridlines at steps of heightInPoints / 10, using integer division. With
        // heightInPoints 2500 and height 300, pointsPerUnit is 0.0856 and the step is 250, so the
        // line labelled 2500 sits at about y 46. Below 10 points the step is 0 and every label
        // reads 0 on the axis line.
        final double pointsPerUnit = (double) (height - 2 * AXIS_MARGIN - MARGIN) / heightInPoints;
        final int inc = heightInPoints / 10;
        g2.setColor(AXIS_COLOR);
        g2.setFont(AXIS_FONT);
        int ypx;
        for (int i = 0; i <= 10; i++) {
            ypx = height - AXIS_MARGIN - (int) (i * inc * pointsPerUnit);

            g2.drawString("" + (inc * i), MARGIN, ypx + 2);
            g2.drawLine(AXIS_MARGIN - 2, ypx, width - MARGIN, ypx);
        }
    }

    /**
     * Prepares list of <code>Summary</code> objects for given month.
     *
     * @param selectedDate date for which is month summary prepared
     * @return list of <code>Summary</code> objects for given month
     */
    public static List<Summary> prepareMonthSummary(final Date selectedDate) throws IOException {
        // set month for graph
        final List<Summary> rowSummary = new LinkedList<Summary>();
        Summary itemSummary;
        // A null date yields an empty list.
        if (selectedDate != null) {
            final Calendar rowDate = Calendar.getInstance();
            rowDate.setTime(selectedDate);
            // getActualMaximum gives the month's real length of 28 to 31 days, so days 1 to maxDay
            // never run into the next month. The time of day from selectedDate is kept.
            final int maxDay = rowDate.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int i = 1; i <= maxDay; i++) {
                rowDate.set(Calendar.DAY_OF_MONTH, i);
                // Each day's Summary comes from the frame's food and activity logs and catalogues.
                // List index i - 1 holds day i, which matches the graph's zero-based columns.
                itemSummary = new Summary().calculateSummary(rowDate.getTime(), MainFrame.getFoodLog(), MainFrame.getActivityLog(), MainFrame.getAllFoods(), MainFrame.getAllActivities());
                rowSummary.add(itemSummary);
            }
        }
        return rowSummary;
    }

    /**
     * Draws description to graph.
     *
     * @param g2 draw context
     * @param income string with income value
     * @param expense string with expense value, or null if not drawn
     * @param optimalValue optimal value, or -1 if not drawn
     * @param heightInPoints number of points which defines height.
     * @param width draw context's width in pixels
     * @param height draw context's height in pixels
     */
    public static void drawDescription(final Graphics2D g2, final String income, final String expense, final int optimalValue, final int heightInPoints, final int width, final int height) {
        // The legend box is 120 pixels wide in the top-right corner. It is 33 pixels tall for
        // income plus the optimal entry, or 44 when an expense entry is added. Each entry sits 10
        // pixels below the previous one.
        final int w = 120;
        final int h = (expense == null ? 33 : 44);
        int y = 0;
        // border
        g2.setColor(BACKGROUND_COLOR);
        g2.fillRect(width - MARGIN - w, MARGIN, w, h);
        g2.setColor(AXIS_COLOR);
        g2.drawRect(width - MARGIN - w, MARGIN, w, h);

        // income
        y += 10;
        g2.setColor(INCOME_COLOR);
        g2.fillRect(width - MARGIN - w + 2, MARGIN + y, 4, 4);
        g2.setColor(AXIS_COLOR);
        g2.drawString(income, width - MARGIN - w + 8, MARGIN + y + 6);
        g2.drawRect(width - MARGIN - w + 2, MARGIN + y, 4, 4);

        // expense
        if (expense != null) {
            y += 10;
            g2.setColor(EXPENSE_COLOR);
            g2.fillRect(width - MARGIN - w + 2, MARGIN + y, 4, 4);
            g2.setColor(AXIS_COLOR);
            g2.drawString(expense, width - MARGIN - w + 8, MARGIN + y + 6);
            g2.drawRect(width - MARGIN - w + 2, MARGIN + y, 4, 4);
        }

        // optimal
        if (optimalValue != -1) {
            y += 10;
            // The optimal value uses the same pointsPerUnit as drawValueUnits, so the blue line lines
            // up with the gridlines. With heightInPoints 2500 and height 300, an optimal value of
            // 2000 lands at y 260 - 171 = 89.
            final double v = optimalValue;
            final double pointsPerUnit = (double) (height - 2 * AXIS_MARGIN - MARGIN) / heightInPoints;
            g2.setColor(OPTIMAL_COLOR);
            g2.drawLine(AXIS_MARGIN, height - AXIS_MARGIN - (int) (v * pointsPerUnit), width - MARGIN, height - AXIS_MARGIN - (int) (v * pointsPerUnit));
            // Its legend marker is a 4 by 2 bar instead of a square.
            g2.fillRect(width - MARGIN - w + 2, MARGIN + y, 4, 2);
            g2.drawString(RES.getString("optimalValue"), width - MARGIN - w + 8, MARGIN + y + 6);
        }
    }

    /**
     * Processes mouse click on graph.
     *
     * @param x x coordinate of the click in pixels
     * @param heightInPoints number of points which defines height.
     * @param pointsInRow number of rows in graph
     * @param width draw context's width in pixels
     * @param height draw context's height in pixels
     * @return index which was clicked
     */
    public static int processMouseClick(final int x, final int heightInPoints, final int pointsInRow, final int width, final int height) {
        int row = 0;
        // Column width uses integer division. A width of 700 and 31 days give (700 - 86) / 31 = 19
        // pixels, and columns start at AXIS_MARGIN as they are drawn, so a click at x 200 maps to
        // (200 - 40) / 19 = 8, the ninth day.
        final int rowHeight = (width - 2 * AXIS_MARGIN - MARGIN) / pointsInRow;
        row = (x - AXIS_MARGIN) / rowHeight;
        // Clicks left of the plot or past its last column are clamped to the first or last row.
        if (row < 0) {
            row = 0;
        }
        if (row >= pointsInRow) {
            row = pointsInRow - 1;
        }
        final Calendar actualDate = Calendar.getInstance();
        actualDate.setTime(MainFrame.getInstance().getSelectedDate());
        // The row becomes a one-based day in the selected month and is sent to the frame.
        // pointsInRow must not exceed that month's length, because the lenient Calendar would
        // otherwise roll into the next month.
        actualDate.set(Calendar.DAY_OF_MONTH, row + 1);
        MainFrame.getInstance().setSelectedDate(actualDate.getTime());

        return row;
    }

    /**
     * Initiates actual row according to actual date setting.
     *
     * @param selectedDate actual date
     * @return actual row according to actual date setting
     */
    public static int initActualRow(final Date selectedDate) {
        // Returns the date's zero-based day column, for example 0 for the 1st and 14 for the 15th.
        // It returns -1 for null, the value drawSelectedRow skips.
        int row = -1;
        if (selectedDate != null) {
            final Calendar actualDate = Calendar.getInstance();
            actualDate.setTime(selectedDate);
            row = actualDate.get(Calendar.DAY_OF_MONTH) - 1;
        }
        return row;
    }

    private javax.swing.JTabbedPane _pnlGraphs;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // The tabbed pane fills the whole panel with 2-pixel insets. init adds the tabs
        // afterwards.
        _pnlGraphs = new javax.swing.JTabbedPane();

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(_pnlGraphs, gridBagConstraints);
    }
}
