/*
 * Draws a monthly bar chart of daily fat for the date selected in MainFrame, one bar per Summary
 * row, against a vertical scale held in _maxValue. changedDate sets the date, resets the
 * highlighted row through Graphs and rebuilds the month's rows and the scale. changedUnits
 * rebuilds only the rows and the scale, and a click picks a row from its x position. Fat values
 * are drawn as stored, with no unit conversion.
 */
package sk.quadedex.energydiary.tools.graphs;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.loggers.Graphs;
import sk.quadedex.energydiary.tools.IGraph;

public class FatGraphPanel extends javax.swing.JPanel implements IGraph {

	/**
	 * Creates new form FatGraphPanel
	 */
	public FatGraphPanel() {
		initComponents();
	}
	
	public void changedDate() {
		_date = MainFrame.getInstance().getSelectedDate();
		// The row is chosen from the date before the month is reloaded, so the highlight and the
		// data match the new date.
		_row = Graphs.initActualRow(_date);
		prepareMonthSummary();
		repaint();
	}
	
	public void changedUnits() {
		prepareMonthSummary();
		repaint();
	}
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents() {
		
		setLayout(new java.awt.GridBagLayout());
		
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				formMouseClicked(evt);
			}
		});
		
	}// </editor-fold>//GEN-END:initComponents

	private void formMouseClicked(java.awt.event.MouseEvent evt) {	//GEN-FIRST:event_formMouseClicked
		_row = Graphs.processMouseClick( (int) evt.getPoint().getX(), _maxValue, _rows.size(), getWidth(), getHeight());
		repaint();
	}	//GEN-LAST:event_formMouseClicked

	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		// graphics
		Graphs.drawAxis(g2, RES.getString("axisFat"), getWidth(), getHeight());
        // Without a date only the axis and the legend are painted, and _maxValue stays -1 until
        // prepareMonthSummary first runs.
        if (_date != null) {
        	drawGraph(g2);
        }
        Graphs.drawDescription(g2, RES.getString("fatIncome"), null, OPTIMAL_VALUE, _maxValue, getWidth(), getHeight());
    }

    /**
     * Method prepare summary for current month.
     */
    private void prepareMonthSummary() {
    	try {
    		double maxValue = 0D;
	        if (_date != null) {
	        	_rows = Graphs.prepareMonthSummary(_date);
				for (Summary summary : _rows) {
					if (summary.getFat() > maxValue) {
						maxValue = summary.getFat();
					}
				}
	        }
            // Raising the peak to OPTIMAL_VALUE keeps the reference value of 45, which is also
            // passed to drawDescription, inside the scale.
            if (maxValue < OPTIMAL_VALUE) {
            	maxValue = OPTIMAL_VALUE;
            }
            // Rounds up to the next hundred strictly above the peak: 45 gives 100, 180 gives 200
            // and 200 gives 300.
            _maxValue = (int) (maxValue / 100 + 1) * 100;
    	} catch (IOException exc) {
    		// A read failure empties _rows and fixes the scale at 1000.
    		_maxValue = MAX_VALUE;
    		_rows = new LinkedList<Summary>();
    	}
    }
    
    private void drawGraph(Graphics2D g2) {
        if (_rows.size() > 0) {
            int stepX = (getWidth() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / (_rows.size());
            // Pixels per unit of fat: with height 486 and _maxValue 200, 400 / 200 gives 2 pixels
            // per unit.
            double pointsPerUnit = (double) (getHeight() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _maxValue;
        			
			Graphs.drawSelectedRow(g2, stepX, _maxValue, _row, getHeight());
			Graphs.drawValueUnits(g2, _maxValue, getWidth(), getHeight());
			
        	for (int index = 0; index < _rows.size(); index++) {
                Summary record = _rows.get(index);

                // draw date on axis x
                g2.setColor(Graphs.AXIS_COLOR);
                g2.setFont(Graphs.AXIS_FONT);
                String date = record.getDateAsString();
                date = date.substring(0, date.length() - 5); 
				g2.drawString(date, Graphs.AXIS_MARGIN + index * stepX, getHeight() - Graphs.AXIS_MARGIN / 2);
                
                // draw data
                double value = record.getFat();
                g2.setColor(Graphs.INCOME_COLOR);
                // Each bar's top is at height - 40 minus its scaled value, so all bars share a
                // baseline 40 pixels above the bottom edge, and each is stepX - 5 wide.
                g2.fillRect(Graphs.AXIS_MARGIN + (index * stepX) + 2, (getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), stepX - 2 - 3, (int) (value * pointsPerUnit));
                g2.setColor(Graphs.AXIS_COLOR);
                g2.drawRect(Graphs.AXIS_MARGIN + (index * stepX) + 2,	(getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), stepX - 2 - 3, (int) (value * pointsPerUnit));
        	}
        }
    }
	
	//GEN-BEGIN:variables
	// Variables declaration - do not modify//GEN-END:variables
	private Date _date = null;
    /**
     * Stays -1 until changedDate sets the row from the date or a click selects one.
     */
    private int _row = -1;
	private int _maxValue = -1;
    private List<Summary> _rows = new LinkedList<Summary>();

    private static final int OPTIMAL_VALUE = 45;
    private static final int MAX_VALUE = 1000;

    private static final ResourceBundle RES = ResourceBundle.getBundle(FatGraphPanel.class.getCanonicalName());
    
	//End of variables declaration
	
}
