/*
 * Draws a bar chart of daily energy income and expense for every day of the month holding the date
 * chosen in MainFrame. changedDate and changedUnits rebuild the list of per-day Summary rows and
 * the vertical scale, then request a repaint. paint draws the axes, then the graph if a date is
 * set, then the legend and optimal-value line on top. Drawing scales every bar by _maxEnergy, so
 * the month must be prepared before the graph can be drawn.
 */
package sk.quadedex.energydiary.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.dataobject.Units;

/**
 * Panel to graph monthly energy in kJ (or kcal).
 */
public class EnergyGraphPanel extends JPanel implements IGraph {
    /** Creates new form EnergyGraph */
    public EnergyGraphPanel() {
        // The GridBagLayout holds no children; all content is painted by hand.
        initComponents();
    }
    
    /**
     * Set actual row coresponding to actual date.
     */
    private void setActualRow() {
        if (_date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(_date);
            // Turns the day of month into a zero-based index, the same index as that day's entry
            // in _rows: the 1st gives 0.
            _row = cal.get(Calendar.DAY_OF_MONTH)-1;
        }        
    }

    /**
     * {@inheritDoc}
     */
    public void changedDate() {
        // The row index and summaries must be refreshed before repaint, since drawing reads _row,
        // _rows and _maxEnergy.
        _date = MainFrame.getInstance().getSelectedDate();
        setActualRow();
        prepareMonthSummary();
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    public void changedUnits() {
        // _maxEnergy is stored in the user's display unit, so a unit change must recompute it even
        // though the date is unchanged.
        prepareMonthSummary();
        repaint();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        // super.paint runs first so the background is cleared before the chart is drawn over it.
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Frame.
        drawAxis(g2);
        // Without a date there are no rows, so only the axes and the legend are drawn.
        if (_date != null) {
            drawGraph(g2);
        }
        // Drawn last, the legend box is filled with the background colour and hides any bars in
        // the top-right corner.
        drawDescription(g2);
    }  

    /**
     * Draw axis.
     * @param g2 Graphics.
     */
    private void drawAxis(Graphics2D g2) {
        ResourceBundle  res = ResourceBundle.getBundle(getClass().getCanonicalName());
        g2.setColor(AXIS_COLOR);
        // The vertical axis runs from the plot origin 40 pixels in from the left and bottom up to
        // 6 pixels from the top; the horizontal axis runs right to 6 pixels from the edge.
        g2.drawLine(AXIS_MARGIN, getHeight()-AXIS_MARGIN, AXIS_MARGIN, MARGIN);
        g2.drawLine(AXIS_MARGIN, getHeight()-AXIS_MARGIN, getWidth()-MARGIN, getHeight()-AXIS_MARGIN);
        // Axis titles.
        g2.setFont(AXIS_FONT);
        // The %EU% placeholder in the bundle text is replaced by the selected user's energy unit.
        String  sEnergy     = res.getString("axisEnergy").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
        String  sDate       = res.getString("axisDate");
        g2.drawString(sEnergy, MARGIN, 5+MARGIN);
        g2.drawString(sDate, getWidth()-AXIS_MARGIN/2-MARGIN, getHeight()-AXIS_MARGIN/2);        
    }
    
    /**
     * Prepare summary for each day in actual month.
     */
    private void prepareMonthSummary() {
        try {
            // Statistics.
            double      maxEnergy   = 0;
            // Clearing first means a null date leaves no rows, and the scale then falls back to
            // OPTIMAL_VALUE.
            _rows.clear();
            if (_date != null) {
                Calendar    cal = Calendar.getInstance();
                cal.setTime(_date);
                int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int day = 1; day <= maxDays; day++) {
                    // Setting only the day keeps month, year and time from _date. Rows are
                    // appended for days 1 to maxDays in order, which keeps list index equal to day
                    // minus one.
                    cal.set(Calendar.DAY_OF_MONTH, day);
                    Summary summary = new Summary().calculateSummary(cal.getTime(),MainFrame.getFoodLog(), MainFrame.getActivityLog(),
                        MainFrame.getAllFoods(), MainFrame.getAllActivities());
                    _rows.add(summary);
                    // The scale is the larger of any day's expense and income, in the units the
                    // summaries use, before conversion.
                    if (summary.getEnergyExpense() > maxEnergy) {
                        maxEnergy = summary.getEnergyExpense();
                    }
                    if (summary.getEnergyIncome() > maxEnergy) {
                        maxEnergy = summary.getEnergyIncome();
                    }            
                }
            }
            // The scale never drops below the optimal value, so its line always fits in the plot;
            // 8000 becomes 12000, then 12100 with headroom.
            if (maxEnergy < OPTIMAL_VALUE) {
                maxEnergy = OPTIMAL_VALUE;
            }
            // Add 100 units of headroom above maxEnergy.
            _maxEnergy  = Units.getEnergyValue(MainFrame.getSelectedUser(), (maxEnergy / 100.0 + 1.0) * 100.0).intValue();
        } catch (IOException exc) {
            // If a summary cannot be computed, the scale falls back to 100000 converted to the
            // display unit. _rows keeps whatever days were added before the failure.
            _maxEnergy  = Units.getEnergyValue(MainFrame.getSelectedUser(), 100000.0).intValue();
        }        
    }
    
    /**
     * Draw energy units.
     * @param g2 Graphics.
     */
    private void drawEnergyUnits(Graphics2D g2) {
        // Draw horizontal lines with energy units.
        // Draw 11 lines.
        double  delta           = (getHeight()-AXIS_MARGIN*2-MARGIN) / (double) _maxEnergy;
        // Integer division: 12100 gives steps of 1210, and 10 steps reach the full scale. A scale
        // not divisible by 10 leaves the top line slightly below the maximum.
        int     horizontalStep  = _maxEnergy / 10;        
        g2.setColor(AXIS_COLOR);
        g2.setFont(AXIS_FONT);        
        for (int step = 0; step <= 10; step++) {
            // delta is pixels per energy unit over the plot height (height minus 86), so each line
            // sits step*1210*delta pixels above the horizontal axis.
            int y = getHeight()-AXIS_MARGIN-(int) (step*horizontalStep*delta);
            g2.drawString("" + horizontalStep * step, MARGIN, y+2);
            g2.drawLine(AXIS_MARGIN-2, y, getWidth()-MARGIN, y);
        }    
    }
    
    /**
     * Draw graph description.
     * @param g2 Graphics.
     */
    private void drawDescription(Graphics2D g2) {
        ResourceBundle  res = ResourceBundle.getBundle(getClass().getCanonicalName());
        final int   sizeX   = 120;
        final int   sizeY   = 40;
        
        g2.setColor(getBackground());
        g2.fillRect(getWidth()-MARGIN-sizeX, MARGIN, sizeX, sizeY);
        g2.setColor(AXIS_COLOR);
        g2.drawRect(getWidth()-MARGIN-sizeX, MARGIN, sizeX, sizeY);
        
        g2.setColor(INCOME_COLOR);
        g2.fillRect(getWidth()-MARGIN-sizeX+2, MARGIN+9, 4, 4);
        g2.setColor(AXIS_COLOR);
        g2.drawString(res.getString("energyIncome"), getWidth()-MARGIN-sizeX+8, MARGIN+15);
        g2.drawRect(getWidth()-MARGIN-sizeX+2, MARGIN+9, 4, 4);
        
        g2.setColor(EXPENSE_COLOR);
        g2.fillRect(getWidth()-MARGIN-sizeX+2, MARGIN+19, 4, 4);
        g2.setColor(AXIS_COLOR);
        g2.drawString(res.getString("energyExpense"), getWidth()-MARGIN-sizeX+8, MARGIN+25);
        g2.drawRect(getWidth()-MARGIN-sizeX+2, MARGIN+19, 4, 4);

        // OPTIMAL_VALUE is converted so the line lies on the same display-unit scale as
        // _maxEnergy.
        double  energy      = Units.getEnergyValue(MainFrame.getSelectedUser(), (double) OPTIMAL_VALUE);
        double  delta       = (getHeight()-AXIS_MARGIN*2-MARGIN) / (double) _maxEnergy;
        g2.setColor(OPTIMAL_COLOR);
        // The optimal line spans the plot width; its y uses the same origin and delta as the bars.
        g2.drawLine(AXIS_MARGIN, getHeight()-AXIS_MARGIN-(int)(energy*delta), getWidth()-MARGIN, getHeight()-AXIS_MARGIN-(int)(energy*delta));
        g2.fillRect(getWidth()-MARGIN-sizeX+2, MARGIN+29, 4, 2);        
        g2.drawString(res.getString("optimalValue"), getWidth()-MARGIN-sizeX+8, MARGIN+35);
    }
    
    /**
     * Draw graph.
     * @param g2 Graphics.
     */
    private void drawGraph(Graphics2D g2) {
        if (_rows.size() > 0) {
            // Plot width is split evenly among the month's days with integer division; any
            // leftover pixels stay blank at the right.
            int     horizontalStep  = (getWidth()-AXIS_MARGIN*2-MARGIN) / _rows.size();
            double  delta           = (getHeight()-AXIS_MARGIN*2-MARGIN) / (double) _maxEnergy;
            // Draw rectangle for selected date.
            drawSelectedRow(g2, horizontalStep);
            // Draw energy units.
            drawEnergyUnits(g2);
            // Draw energy for this month.
            for (int index = 0; index < _rows.size(); index++) {
                Summary     row = _rows.get(index);
                g2.setColor(AXIS_COLOR);
                g2.setFont(AXIS_FONT); 
                // Draw day label.
                String date = row.getDateAsString();
                // Only the row's date text without its last five characters is printed under each
                // column.
                date = date.substring(0, date.length()-5);
                g2.drawString(date, AXIS_MARGIN+index*horizontalStep, getHeight()-AXIS_MARGIN/2);
                // Draw energy expense.
                double energy   = Units.getEnergyValue(MainFrame.getSelectedUser(), row.getEnergyExpense());
                g2.setColor(EXPENSE_COLOR);
                // Expense is the left bar of a day's column. It is (horizontalStep-2)/2-3 wide and
                // grows up from the axis by energy*delta pixels.
                g2.fillRect(AXIS_MARGIN+index*horizontalStep+2, getHeight()-AXIS_MARGIN-(int) (energy*delta), (horizontalStep-2)/2-3, (int) (energy*delta));
                g2.setColor(AXIS_COLOR);
                g2.drawRect(AXIS_MARGIN+index*horizontalStep+2, getHeight()-AXIS_MARGIN-(int) (energy*delta), (horizontalStep-2)/2-3, (int) (energy*delta));
                // Draw energy income.
                energy  = Units.getEnergyValue(MainFrame.getSelectedUser(), row.getEnergyIncome());
                g2.setColor(INCOME_COLOR);
                // Income is the right bar, starting at the middle of the column plus one pixel,
                // with the same width as the expense bar.
                g2.fillRect(AXIS_MARGIN+index*horizontalStep+horizontalStep/2+1, getHeight()-AXIS_MARGIN-(int) (energy*delta), (horizontalStep-2)/2-3, (int) (energy*delta));
                g2.setColor(AXIS_COLOR);
                g2.drawRect(AXIS_MARGIN+index*horizontalStep+horizontalStep/2+1, getHeight()-AXIS_MARGIN-(int) (energy*delta), (horizontalStep-2)/2-3, (int) (energy*delta));
            }
        }
    }

    /**
     * Draw selected row with actual selected date.
     * @param g2 Graphics.
     * @param horizontalStep Step for one day.
     */
    private void drawSelectedRow(Graphics2D g2, int horizontalStep) {
        // -1 means no date has been set yet, so no column is highlighted.
        if (_row != -1) {
            double  delta           = (getHeight()-AXIS_MARGIN*2-MARGIN) / (double) _maxEnergy;
            g2.setColor(SELECTED_COLOR);
            // Painted before the grid lines and bars so they draw over it. It starts 40 pixels
            // from the top, and _maxEnergy*delta+40 extends it about to 6 pixels above the bottom,
            // covering the day labels too.
            g2.fillRect(AXIS_MARGIN+_row*horizontalStep, AXIS_MARGIN, horizontalStep, (int) (_maxEnergy*delta)+AXIS_MARGIN);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The layout only fills a designer-style init step; painting ignores it.
        setLayout(new GridBagLayout());
    }
    
    
    // Selected date.
    private Date    _date       = null;
    // Actual row representing selected date.
    private int     _row        = -1;
    // Maximal energy in one day.
    private int     _maxEnergy  = -1;
    // Summary rows for the graph.
    private List<Summary>  _rows    = new LinkedList<Summary>();
    
    // GUI variables.    
    // Optimal energy for one day in kJ units.
    private static final int    OPTIMAL_VALUE   = 12000;
    // Color of axis.
    private static final Color  AXIS_COLOR      = Color.BLACK;
    // Whole panel margin.
    private static final int    MARGIN          = 6;
    // Axis margin from orizontal and vertical axis of panel.
    private static final int    AXIS_MARGIN     = 40;
    // Font for axis labels.
    private static final Font   AXIS_FONT       = new Font("SansSerif", Font.PLAIN, 9);
    // Colors for rectangle representing selected date in vertical axis.
    private static final Color  SELECTED_COLOR  = Color.YELLOW;
    // Colors for rectangle representing energy income in vertical axis.
    private static final Color  INCOME_COLOR    = Color.RED;
    // Colors for rectangle representing energy expense in vertical axis.
    private static final Color  EXPENSE_COLOR   = Color.GREEN;
    // Color for line representing optimal energy.
    private static final Color  OPTIMAL_COLOR   = Color.BLUE;

}
