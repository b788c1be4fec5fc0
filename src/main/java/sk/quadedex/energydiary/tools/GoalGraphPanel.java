/*
 * Draws a bar chart comparing recorded body weight with goal weight for each date, in the selected
 * user's weight unit. fillData stores the goal record and the rows from GoalLog.generateResultRows
 * and then repaints. clearData drops both, and setSelectedRow marks one column. Each paint draws
 * the axes first. Only when both the goal record and some rows are set does it draw the highlight
 * band, the scale lines and the paired bars, and it finishes with the legend box. Every position
 * is derived from the current panel size and the MARGIN and AXIS_MARGIN constants, so the chart
 * rescales on each repaint.
 */
package sk.quadedex.energydiary.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.BodyLog;
import sk.quadedex.energydiary.dataobject.GoalLog;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.table.BodyLogRecordTO;
import sk.quadedex.energydiary.table.GoalLogRecordTO;

public class GoalGraphPanel extends JPanel {
    
    /** Creates new form GoalGraphPanel */
    public GoalGraphPanel() {
        initComponents();
    }
    
    /**
     * The rows are computed once here, so each repaint reuses them instead of regenerating them;
     * the selected row index is left unchanged.
     */
    public void fillData(GoalLogRecordTO goalRecord, BodyLog bodyLog) {
        _goalRecord = goalRecord;
        _rows = GoalLog.generateResultRows(_goalRecord, bodyLog);
        
        repaint();
    }
    
    /**
     * With both fields null, paint skips drawGraph and shows only the axes, the axis titles and
     * the legend.
     */
    public void clearData() {
        _goalRecord = null;
        _rows = null;
        repaint();
    }
    
    /**
     * A value of -1 hides the highlight band; any other value is a column index counted from the
     * left, using the same spacing as the bars.
     */
    public void setSelectedRow(int row) {
        _row = row;

        repaint();
    }
        
    @Override
    public void paint(Graphics graphics) {
        // The background is painted first, so the chart is drawn on a fresh surface.
        super.paint(graphics);
        
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        drawAxis(g2);
        
        // Both values are needed: the bars come from the rows, and the goal weights come from the
        // goal record for each row's date. Without rows there are no columns to divide the width
        // into.
        if (_goalRecord != null && _rows != null && !_rows.isEmpty())
            drawGraph(g2);

        // The legend is drawn last so that its filled box covers any bars or scale lines beneath
        // it.
        drawDescription(g2);
    }
    
    /**
     * Returns the largest real or goal weight over all rows, in the user's unit, rounded up to the
     * next multiple of 100 strictly above it: 87.3 gives 100, and exactly 100 gives 200. When no
     * value is above zero the result is still 100, so the scale never divides by zero.
     */
    private int getMaxWeight() {
        double maxWeight = 0.0;
        
        for (BodyLogRecordTO record : _rows) {
            if (Units.getWeightValue(MainFrame.getSelectedUser(), _goalRecord.getGoalWeight(record.getDate())) > maxWeight)
                maxWeight = Units.getWeightValue(MainFrame.getSelectedUser(), _goalRecord.getGoalWeight(record.getDate()));
            if (Units.getWeightValue(MainFrame.getSelectedUser(), record.getAmount()) > maxWeight)
                maxWeight = Units.getWeightValue(MainFrame.getSelectedUser(), record.getAmount());
        }
        
        return ((int)(maxWeight / 100.0) + 1) * 100;
    }
    
    /**
     * Draws the two axis lines and their titles; this runs even when there is no data.
     */
    private void drawAxis(Graphics2D g2) {
        ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
        
        g2.setColor(AXIS_COLOR);
        g2.drawLine(AXIS_MARGIN, getHeight() - AXIS_MARGIN, AXIS_MARGIN, MARGIN);
        g2.drawLine(AXIS_MARGIN, getHeight() - AXIS_MARGIN, getWidth() - MARGIN, getHeight() - AXIS_MARGIN);
        
        g2.setFont(AXIS_FONT);
        // The %WU% placeholder in the localized title is replaced with the selected user's weight
        // unit.
        String weight = res.getString("axisWeight").replaceAll("%WU%", MainFrame.getSelectedUser().getWeightUnit().getValue());
        String date = res.getString("axisDate");
        g2.drawString(weight, MARGIN, 11);
        g2.drawString(date, getWidth() - 20 - MARGIN, getHeight() - 12);
    }
    
    /**
     * Draws eleven labelled horizontal lines at multiples of maxWeight / 10; because maxWeight is
     * a multiple of 100, 200 gives labels 0, 20, up to 200. The usable height is the panel height
     * minus both axis margins and one margin: a 300 pixel panel with maxWeight 100 gives 244 / 100
     * = 2.44 pixels per unit.
     */
    private void drawWeightUnits(Graphics2D g2, int maxWeight) {
        double pointsPerUnit = ((double)(getHeight() - 2 * AXIS_MARGIN - MARGIN)) / ((double)maxWeight);
        int step = maxWeight / 10;
        
        g2.setColor(AXIS_COLOR);
        g2.setFont(AXIS_FONT);
        for (int index = 0; index <= 10; index++) {
            int y = getHeight() - AXIS_MARGIN - (int)(index * step * pointsPerUnit);
            // The label baseline sits 2 pixels below its line so the text is roughly centred on
            // it.
            g2.drawString("" + step * index, MARGIN, y + 2);
            g2.drawLine(AXIS_MARGIN - 2, y, getWidth() - MARGIN, y);
        }
    }

    /**
     * Draws a 70 by 30 pixel legend in the top right corner, filled with the background colour
     * first so it masks what lies beneath. Each label's baseline is 6 pixels below the top of its
     * 4 pixel colour swatch.
     */
    private void drawDescription(Graphics2D g2) {
        ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());

        int sizeX = 70;
        int sizeY = 30;
        
        g2.setColor(getBackground());
        g2.fillRect(getWidth() - MARGIN - sizeX, MARGIN, sizeX, sizeY);

        g2.setColor(AXIS_COLOR);
        g2.drawRect(getWidth() - MARGIN - sizeX, MARGIN, sizeX, sizeY);
        
        g2.setColor(REAL_COLOR);
        g2.fillRect(getWidth() - MARGIN - sizeX + 2, 15, 4, 4);
        g2.setColor(AXIS_COLOR);
        g2.drawString(res.getString("realWeight"), getWidth() - MARGIN - sizeX + 8, 21);
        g2.drawRect(getWidth() - MARGIN - sizeX + 2, 15, 4, 4);

        g2.setColor(GOAL_COLOR);
        g2.fillRect(getWidth() - MARGIN - sizeX + 2, 25, 4, 4);
        g2.setColor(AXIS_COLOR);
        g2.drawString(res.getString("goalWeight"), getWidth() - MARGIN - sizeX + 8, 31);
        g2.drawRect(getWidth() - MARGIN - sizeX + 2, 25, 4, 4);
    }
    
    /**
     * Splits the width right of the vertical axis evenly into one column per row, truncating: a
     * 400 pixel wide panel with 12 rows gives (400 - 56) / 12 = 28 pixels per column. The real bar
     * starts 2 pixels into the column and the goal bar at half the column plus 1, each (28 - 2) /
     * 2 - 3 = 10 pixels wide.
     */
    private void drawGraph(Graphics2D g2) {
        int stepX = (getWidth() - 2 * AXIS_MARGIN - MARGIN) / _rows.size();
        int maxWeight = getMaxWeight();

        double pointsPerUnit = ((double)(getHeight() - 2 * AXIS_MARGIN - MARGIN)) / ((double)maxWeight);
        
        // The band is painted before the scale lines and bars so they stay visible on top of it.
        drawSelectedRow(g2, maxWeight, stepX);
        drawWeightUnits(g2, maxWeight);

        for (int index = 0; index < _rows.size(); index++) {
            BodyLogRecordTO record = _rows.get(index);

            g2.setColor(AXIS_COLOR);
            g2.setFont(AXIS_FONT);
            String date = record.getDateAsString();
            // Drops the last five characters of the date text to shorten the label, so the text
            // must be at least five characters long.
            date = date.substring(0, date.length() - 5);
            g2.drawString(date,  AXIS_MARGIN + index * stepX, getHeight() - 12);
            
            double weight = Units.getWeightValue(MainFrame.getSelectedUser(), record.getAmount());
            g2.setColor(REAL_COLOR);
            // Bar height is proportional to the weight and measured up from the horizontal axis at
            // height minus AXIS_MARGIN. The bar is filled first and then outlined, which gives it
            // a black border.
            g2.fillRect(AXIS_MARGIN + index * stepX + 2, getHeight() - AXIS_MARGIN - (int)(weight * pointsPerUnit), (stepX - 2) / 2 - 3, (int)(weight * pointsPerUnit));
            g2.setColor(AXIS_COLOR);
            g2.drawRect(AXIS_MARGIN + index * stepX + 2, getHeight() - AXIS_MARGIN - (int)(weight * pointsPerUnit), (stepX - 2) / 2 - 3, (int)(weight * pointsPerUnit));
            
            // The goal weight is looked up for the same row date, so the two bars in a column
            // always compare the same day.
            weight = Units.getWeightValue(MainFrame.getSelectedUser(), _goalRecord.getGoalWeight(record.getDate()));
            g2.setColor(GOAL_COLOR);
            g2.fillRect(AXIS_MARGIN + index * stepX + stepX / 2 + 1, getHeight() - AXIS_MARGIN - (int)(weight * pointsPerUnit), (stepX - 2) / 2 - 3, (int)(weight * pointsPerUnit));
            g2.setColor(AXIS_COLOR);
            g2.drawRect(AXIS_MARGIN + index * stepX + stepX / 2 + 1, getHeight() - AXIS_MARGIN - (int)(weight * pointsPerUnit), (stepX - 2) / 2 - 3, (int)(weight * pointsPerUnit));
        }
    }

    /**
     * The band runs from y = AXIS_MARGIN past the axis: its height is the plot height plus
     * AXIS_MARGIN, so its bottom reaches height minus MARGIN and also covers that column's date
     * label.
     */
    private void drawSelectedRow(Graphics2D g2, int maxWeight, int stepX) {
        if (_row == -1)
            return;
        double pointsPerUnit = ((double)(getHeight() - 2 * AXIS_MARGIN - MARGIN)) / ((double)maxWeight);
        
        g2.setColor(SELECTED_COLOR);
        g2.fillRect(AXIS_MARGIN + _row * stepX, AXIS_MARGIN, stepX, (int)(maxWeight * pointsPerUnit) + AXIS_MARGIN);
    }
    
    private GoalLogRecordTO _goalRecord = null;
    /**
     * The list starts empty rather than null, but the graph is drawn only after fillData has also
     * set the goal record.
     */
    private List<BodyLogRecordTO> _rows = new LinkedList<BodyLogRecordTO>();
    /**
     * A value of -1 means no column is highlighted.
     */
    private int _row = -1;
    
    private static final int MARGIN = 6;
    private static final int AXIS_MARGIN = 25;
    private static final Font AXIS_FONT = new Font("SansSerif", Font.PLAIN, 9);
    
    private static final Color SELECTED_COLOR = Color.YELLOW;
    private static final Color GOAL_COLOR = Color.RED;
    private static final Color REAL_COLOR = Color.BLUE;
    private static final Color AXIS_COLOR = Color.BLACK;

    /**
     * No child components are added to this layout; all content is painted.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
    }
    
}
