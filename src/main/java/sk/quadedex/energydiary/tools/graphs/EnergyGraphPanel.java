/*
 * Draws a monthly chart of daily energy expense and income for the date selected in MainFrame,
 * with two half-width bars per Summary row, labelled in the selected user's energy unit.
 * changedDate stores the date, resets the highlighted row and loads the month. changedUnits
 * reloads and rescales without touching the row, and a click maps the x position to a row through
 * Graphs. Summary values are converted with Units both when the scale is computed and when each
 * bar is drawn, so bar heights and _maxValue share one unit. paint and the scale calculation both
 * read MainFrame's selected user, so a user must be selected.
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
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.loggers.Graphs;
import sk.quadedex.energydiary.tools.IGraph;

public class EnergyGraphPanel extends javax.swing.JPanel implements IGraph {

	/**
	 * Creates new form EnergyGraphPanel
	 */
	public EnergyGraphPanel() {
		initComponents();
	}

	public void changedDate() {
		_date = MainFrame.getInstance().getSelectedDate();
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
		String axisValue = RES.getString("axisEnergy").replaceAll("%EU%", MainFrame.getSelectedUser().getEnergyUnit().getValue());
		Graphs.drawAxis(g2, axisValue, getWidth(), getHeight());
        if (_date != null) {
        	drawGraph(g2);
        }
        Graphs.drawDescription(g2, RES.getString("energyIncome"), RES.getString("energyExpense"), OPTIMAL_VALUE, _maxValue, getWidth(), getHeight());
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
					// The peak is taken over both expense and income, so neither bar rises above
					// the scale.
					if (summary.getEnergyExpense() > maxValue) {
						maxValue = summary.getEnergyExpense();
					}
					if (summary.getEnergyIncome() > maxValue) {
						maxValue = summary.getEnergyIncome();
					}
				}
	        }
            if (maxValue < OPTIMAL_VALUE) {
            	maxValue = OPTIMAL_VALUE;
            }
            // There is no int cast before the multiply here, so this only adds 100 of headroom:
            // 12345 becomes 12445. Units then converts that to the user's unit and intValue
            // truncates it.
            _maxValue = Units.getEnergyValue(MainFrame.getSelectedUser(), (maxValue / 100 + 1) * 100).intValue();
    	} catch (IOException exc) {
    		// On a read failure the 100000 fallback is also converted to the user's unit, which
    		// keeps the scale in the same unit as the converted bar values.
    		_maxValue = Units.getEnergyValue(MainFrame.getSelectedUser(), (double) MAX_VALUE).intValue();
    		_rows = new LinkedList<Summary>();
    	}
    }
	
    private void drawGraph(Graphics2D g2) {
        if (_rows.size() > 0) {
            // Width of each day's slot in pixels after the 86-pixel margins, integer-divided by
            // the row count.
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
                // Trims the last five characters of the date text, so each date string needs at
                // least five characters.
                date = date.substring(0, date.length() - 5); 
				g2.drawString(date, Graphs.AXIS_MARGIN + index * stepX, getHeight() - Graphs.AXIS_MARGIN / 2);

                // draw data
                double value = Units.getEnergyValue(MainFrame.getSelectedUser(), record.getEnergyExpense());
                g2.setColor(Graphs.EXPENSE_COLOR);
                // The expense bar fills the left half of the slot; with stepX 20 it starts 2
                // pixels in and is (20 - 2) / 2 - 3 = 6 pixels wide.
                g2.fillRect(Graphs.AXIS_MARGIN + (index * stepX) + 2, (getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), ((stepX - 2) / 2) - 3, (int) (value * pointsPerUnit));
                g2.setColor(Graphs.AXIS_COLOR);
                g2.drawRect(Graphs.AXIS_MARGIN + (index * stepX) + 2,	(getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), ((stepX - 2) / 2) - 3, (int) (value * pointsPerUnit));

                value = Units.getEnergyValue(MainFrame.getSelectedUser(), record.getEnergyIncome());
                g2.setColor(Graphs.INCOME_COLOR);
                // The income bar starts one pixel past the slot's midpoint, for example 11 pixels
                // in when stepX is 20, and is as wide as the expense bar.
                g2.fillRect(Graphs.AXIS_MARGIN + (index * stepX) + (stepX / 2) + 1, (getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), ((stepX - 2) / 2) - 3, (int) (value * pointsPerUnit));
                g2.setColor(Graphs.AXIS_COLOR);
                g2.drawRect(Graphs.AXIS_MARGIN + (index * stepX) + (stepX / 2) + 1,	(getHeight() - Graphs.AXIS_MARGIN - (int) (value * pointsPerUnit)), ((stepX - 2) / 2) - 3, (int) (value * pointsPerUnit));
            }
        }
    }
    
	//GEN-BEGIN:variables
	// Variables declaration - do not modify//GEN-END:variables
	private Date _date = null;
    private int _row = -1;
	private int _maxValue = -1;
    private List<Summary> _rows = new LinkedList<Summary>();

    private static final int OPTIMAL_VALUE = 12000;
    private static final int MAX_VALUE = 100000;
    
    private static final ResourceBundle RES = ResourceBundle.getBundle(EnergyGraphPanel.class.getCanonicalName());
    
	//End of variables declaration

}
