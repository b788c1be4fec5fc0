/*
 * Draws a monthly bar chart of daily cholesterol for the date selected in MainFrame, one bar per
 * Summary row, with the selected row highlighted through Graphs. changedDate must run first: it
 * stores the date, picks the initial row, loads the month's rows and computes the vertical scale
 * _maxValue that both paint and mouse clicks use. changedUnits only reloads the rows and
 * recomputes the scale. A click asks Graphs which row lies under the pointer and then repaints.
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

public class CholesterolGraphPanel extends javax.swing.JPanel implements IGraph {
	
	/**
	* Creates new form CholesterolGraphPanel
	*/
	public CholesterolGraphPanel() {
		initComponents();
	}
	
	public void changedDate() {
		_date = MainFrame.getInstance().getSelectedDate();
		// The selected row is reset from the date before the summary is loaded, so the highlight
		// follows the new date.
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
		// The row comes from the x coordinate alone, using the row count and panel size so that it
		// matches the stepX used in drawGraph.
		_row = Graphs.processMouseClick( (int) evt.getPoint().getX(), _maxValue, _rows.size(), getWidth(), getHeight());
		repaint();
	}	//GEN-LAST:event_formMouseClicked
	
	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// graphics
		Graphs.drawAxis(g2, RES.getString("axisCholesterol"), getWidth(), getHeight());
		// Before the first changedDate there is no date, so only the axis and the legend are
		// drawn.
		if (_date != null) {
			drawGraph(g2);
		}
		Graphs.drawDescription(g2, RES.getString("cholesterolIncome"), null, OPTIMAL_VALUE, _maxValue, getWidth(), getHeight());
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
					if (summary.getCholesterol() > maxValue) {
						maxValue = summary.getCholesterol();
					}
				}
			}
			// The scale never drops below OPTIMAL_VALUE, which drawDescription also receives, so
			// that value stays within the chart's range.
			if (maxValue < OPTIMAL_VALUE) {
				maxValue = OPTIMAL_VALUE;
			}
			// The cast truncates maxValue / 100 + 1 before the multiply, giving the next hundred
			// strictly above the peak: 80 gives 100, 250 gives 300, and exactly 300 gives 400.
			_maxValue = (int) (maxValue / 100 + 1) * 100;
		} catch (IOException exc) {
			// If the month cannot be read, the scale falls back to 1000 and the previous month's
			// rows are dropped.
			_maxValue = MAX_VALUE;
			_rows = new LinkedList<Summary>();
		}
	}
	
	private void drawGraph(Graphics2D g2) {
		if (_rows.size() > 0) {
			// 80 + 6 pixels are kept for margins and the rest is split evenly by integer division;
			// for example, width 706 with 31 rows gives stepX 20.
			int stepX = (getWidth() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / (_rows.size());
			double pointsPerUnit = (double) (getHeight() - 2 * Graphs.AXIS_MARGIN - Graphs.MARGIN) / _maxValue;
	        			
			Graphs.drawSelectedRow(g2, stepX, _maxValue, _row, getHeight());
			Graphs.drawValueUnits(g2, _maxValue, getWidth(), getHeight());
			
			for (int index = 0; index < _rows.size(); index++) {
				Summary record = _rows.get(index);
	
				// draw date on axis x
				g2.setColor(Graphs.AXIS_COLOR);
				g2.setFont(Graphs.AXIS_FONT);
				String date = record.getDateAsString();
				// Drops the last five characters of the date text to shorten the label, so each
				// date string must have at least five characters.
				date = date.substring(0, date.length() - 5); 
				g2.drawString(date, Graphs.AXIS_MARGIN + index * stepX, getHeight() - Graphs.AXIS_MARGIN / 2);
	
				// draw data
				double value = record.getCholesterol();
				
				g2.setColor(Graphs.INCOME_COLOR);
				// Bars grow upward from a baseline at height - 40, start 2 pixels into their slot
				// and are stepX - 5 wide, which leaves a gap between days.
				g2.fillRect(Graphs.AXIS_MARGIN + (index * stepX) + 2, (getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), stepX - 2 - 3, (int) (value * pointsPerUnit));
				g2.setColor(Graphs.AXIS_COLOR);
				g2.drawRect(Graphs.AXIS_MARGIN + (index * stepX) + 2,	(getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), stepX - 2 - 3, (int) (value * pointsPerUnit));
			}
		}
	}
	
	//GEN-BEGIN:variables
	// Variables declaration - do not modify//GEN-END:variables
	private Date _date = null;
	private int _row = -1;
	private int _maxValue = -1;
	private List<Summary> _rows = new LinkedList<Summary>();
	
	private static final int OPTIMAL_VALUE = 80;
	private static final int MAX_VALUE = 1000;
	
	private static final ResourceBundle RES = ResourceBundle.getBundle(CholesterolGraphPanel.class.getCanonicalName());
	
	//End of variables declaration
	
}
