/*
 * Draws a bar chart of daily sugar intake for the month of the date selected in MainFrame, one bar
 * per Summary row. changedDate and changedUnits recompute the shared _rows and _maxValue through
 * prepareMonthSummary and then repaint. paint draws the axis, the bars and the legend from those
 * fields with the Graphs helpers. Clicking the panel stores a selected row index in _row, which
 * the next paint highlights.
 */
package sk.quadedex.energydiary.tools.graphs;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.loggers.Graphs;
import sk.quadedex.energydiary.tools.IGraph;

/**
 * Panel pre vykreslenie sachridov vo vybranom mesiaci.
 */
public class SugarGraphPanel extends JPanel implements IGraph {

    public SugarGraphPanel() {
        super();
        // Only the click listener is set up here; _date stays null until changedDate, so paint
        // shows just the axis and the legend.
        initComponents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedDate() {
        _date = MainFrame.getInstance().getSelectedDate();
        // _date has to be set first, because prepareMonthSummary loads rows only for a non-null
        // date.
        _row = Graphs.initActualRow(_date);
        prepareMonthSummary();
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUnits() {
        prepareMonthSummary();
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Graphs.drawAxis(g2d, RES.getString("axisSugar"), getWidth(), getHeight());

        if (_date != null) {
            drawGraph(g2d);
        }
        // The legend is always drawn, even with no date chosen; _maxValue is -1 until the first
        // changedDate or changedUnits.
        Graphs.drawDescription(g2d, RES.getString("sugarIncome"), null, OPTIMAL_VALUE, _maxValue, getWidth(), getHeight());
    }

    /**
     * <p>
     * Vytiahne riadky pre vybrany mesiac a vypocita maximum na ose y.</p>
     */
    private void prepareMonthSummary() {
        try {
            double max = 0;

            if (_date != null) {
                // When this throws IOException, the catch block empties _rows and sets _maxValue to
                // MAX_VALUE.
                _rows = Graphs.prepareMonthSummary(_date);

                for (Summary summary : _rows) {
                    if (summary.getSugar() > max) {
                        max = summary.getSugar();
                    }
                }
            }

            if (max < OPTIMAL_VALUE) {
                max = OPTIMAL_VALUE;
            }
            // Rounds the peak, floored at OPTIMAL_VALUE, up to the next multiple of 100 strictly
            // above it: the floor of 170 gives 2.7, truncated to 2, so 200; a peak of 300 gives
            // 400.
            _maxValue = ((int) (max / 100 + 1)) * 100;

        } catch (IOException ioe) {
            _maxValue = MAX_VALUE;
            _rows = new LinkedList<Summary>();
        }
    }

    /**
     * <p>
     * Vykresli graf so sachridmi.</p>
     * <p>
     * @param g2d Kreslici nastroj</p>
     */
    private void drawGraph(Graphics2D g2d) {
        if (_rows.size() > 0) {
            // This is the integer column width left after an 86-pixel margin: a width of 706 with
            // 31 rows gives 620 / 31 = 20 pixels.
            int step = (getWidth() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _rows.size();
            // Pixels per unit of sugar: a height of 486 with _maxValue 200 gives 400 / 200 = 2.0,
            // so a value of 150 becomes a 300-pixel bar.
            double unit = (double) (getHeight() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _maxValue;

            Graphs.drawSelectedRow(g2d, step, _maxValue, _row, getHeight());
            Graphs.drawValueUnits(g2d, _maxValue, getWidth(), getHeight());

            for (int i = 0; i < _rows.size(); i++) {
                Summary row = _rows.get(i);
                g2d.setColor(Graphs.AXIS_COLOR);
                g2d.setFont(Graphs.AXIS_FONT);
                String date = row.getDateAsString();
                // Removes the last five characters of the date text to give a shorter label under
                // each column.
                date = date.substring(0, date.length() - 5);
                g2d.drawString(date, Graphs.AXIS_MARGIN + (i * step), getHeight() - Graphs.AXIS_MARGIN / 2);

                double num = row.getSugar();

                g2d.setColor(Graphs.INCOME_COLOR);
                // Each bar starts 2 pixels into its column at x = 40 + i * step and is step - 5
                // wide. Its top is the baseline at height - 40 minus the scaled value.
                g2d.fillRect(Graphs.AXIS_MARGIN + (i * step) + 2, getHeight() - Graphs.AXIS_MARGIN - (int) (num * unit), step - 2 - 3,
                        (int) (num * unit));
                g2d.setColor(Graphs.AXIS_COLOR);
                g2d.drawRect(Graphs.AXIS_MARGIN + (i * step) + 2, getHeight() - Graphs.AXIS_MARGIN - (int) (num * unit), step - 2 - 3,
                        (int) (num * unit));
            }
        }
    }
    /**
     * Vybrany datum.
     */
    private Date _date = null;
    /**
     * Riadok vybrany mysou.
     */
    private int _row = -1;
    /**
     * Hranice osy y.
     */
    private int _maxValue = -1;
    /**
     * Zoznam zaznamov pre vybrany mesiac.
     */
    private List<Summary> _rows = new LinkedList<Summary>();
    /**
     * Optimalna hodnota sachridov.
     */
    private static final int OPTIMAL_VALUE = 170;
    /**
     * Maximalna hodnota sachridov.
     */
    private static final int MAX_VALUE = 1000;
    /**
     * Resource bundle.
     */
    private final static ResourceBundle RES = java.util.ResourceBundle.getBundle(SugarGraphPanel.class.getCanonicalName());

    private void initComponents() {

        setLayout(new java.awt.GridBagLayout());

        addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
    }

    /**
     * Listener pre click.
     */
    private void formMouseClicked(MouseEvent evt) {
        // Graphs.processMouseClick turns the click's x coordinate into a row index using the panel
        // size, the axis maximum and the row count. repaint then lets drawSelectedRow mark that
        // row.
        _row = Graphs.processMouseClick((int) evt.getPoint().getX(), _maxValue, _rows.size(), getWidth(), getHeight());
        repaint();
    }
}
