/*
 * Draws a bar chart of daily protein intake for the month of the date selected in MainFrame, one
 * bar per Summary row. changedDate and changedUnits refill the shared fields _rows and _maxValue
 * through prepareMonthSummary and then repaint. paint uses the Graphs helpers to draw the axis,
 * the bars and the legend from those fields. A mouse click sets _row, which the next paint
 * highlights.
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
 * Panel pre vykreslenie bielkov vo vybranom mesiaci.
 */
public class ProteinGraphPanel extends JPanel implements IGraph {

    public ProteinGraphPanel() {
        // No data is loaded here: _date stays null until changedDate, so paint draws only the axis
        // and the legend.
        initComponents();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedDate() {
        _date = MainFrame.getInstance().getSelectedDate();
        // _date must be assigned before prepareMonthSummary, because that method loads rows only
        // when _date is non-null.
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

        Graphs.drawAxis(g2d, RES.getString("axisProtein"), getWidth(), getHeight());

        if (_date != null) {
            drawGraph(g2d);
        }
        // The legend is drawn even without a date; until changedDate or changedUnits first runs,
        // _maxValue is still -1.
        Graphs.drawDescription(g2d, RES.getString("proteinIncome"), null, OPTIMAL_VALUE, _maxValue, getWidth(), getHeight());
    }

    /**
     * <p>
     * Vytiahne riadky pre vybrany mesiac a vypocita maximum na ose y.</p>
     */
    private void prepareMonthSummary() {
        try {
            double max = 0;
            if (_date != null) {
                // If this throws IOException, _rows is emptied while _maxValue falls back to
                // MAX_VALUE.
                _rows = Graphs.prepareMonthSummary(_date);

                for (Summary summary : _rows) {
                    if (summary.getProtein() > max) {
                        max = summary.getProtein();
                    }
                }
            }

            if (max < OPTIMAL_VALUE) {
                max = OPTIMAL_VALUE;
            }
            // Rounds the peak, floored at OPTIMAL_VALUE, up to the next multiple of 100 strictly
            // above it: a peak of 60 gives 1.6, truncated to 1, so 100; 230 gives 300; an exact
            // 200 also gives 300.
            _maxValue = ((int) (max / 100 + 1)) * 100;

        } catch (IOException ioe) {
            _maxValue = MAX_VALUE;
            _rows = new LinkedList<Summary>();
        }
    }

    /**
     * <p>
     * Vykresli graf s bielkami.</p>
     * <p>
     * @param g2d Kreslici nastroj</p>
     */
    private void drawGraph(Graphics2D g2d) {
        if (_rows.size() > 0) {
            // This is the integer column width after an 86-pixel margin: a width of 706 with 31
            // rows gives 620 / 31 = 20 pixels.
            int step = (getWidth() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _rows.size();
            // Pixels per unit of protein: a height of 486 with _maxValue 100 gives 400 / 100 =
            // 4.0, so a value of 25 draws a 100-pixel bar.
            double unit = (double) (getHeight() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _maxValue;

            Graphs.drawSelectedRow(g2d, step, _maxValue, _row, getHeight());
            Graphs.drawValueUnits(g2d, _maxValue, getWidth(), getHeight());

            for (int i = 0; i < _rows.size(); i++) {
                Summary row = _rows.get(i);
                g2d.setColor(Graphs.AXIS_COLOR);
                g2d.setFont(Graphs.AXIS_FONT);
                String date = row.getDateAsString();
                // Cuts the last five characters off the date text so the label under each column
                // is shorter.
                date = date.substring(0, date.length() - 5);
                g2d.drawString(date, Graphs.AXIS_MARGIN + (i * step), getHeight() - Graphs.AXIS_MARGIN / 2);
                double num = row.getProtein();

                g2d.setColor(Graphs.INCOME_COLOR);
                // Each bar sits 2 pixels into its column at x = 40 + i * step and is step - 5 wide
                // (15 for a step of 20). It rises from the baseline at height - 40 by the scaled
                // value.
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
     * Optimalna hodnota bielkov.
     */
    private static final int OPTIMAL_VALUE = 60;
    /**
     * Maximalna hodnota bielkov.
     */
    private static final int MAX_VALUE = 1000;
    /**
     * Resource bundle.
     */
    private final static ResourceBundle RES = java.util.ResourceBundle.getBundle(ProteinGraphPanel.class.getCanonicalName());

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
        // The click's x coordinate is passed to Graphs.processMouseClick along with the same sizes
        // the bars use, and the returned index becomes _row. repaint lets drawSelectedRow show it.
        _row = Graphs.processMouseClick((int) evt.getPoint().getX(), _maxValue, _rows.size(), getWidth(), getHeight());
        repaint();
    }
}
