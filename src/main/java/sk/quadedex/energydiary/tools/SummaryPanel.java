/*
 * Shows in the main toolbar the selected user's summary for the frame's selected date: the energy
 * eaten (food log) and burned (activity log) in the user's energy unit, their balance, and the
 * weight that the user's active goal sets for that date. calculateSummary clears the form when no
 * user or date is available.
 */
package sk.quadedex.energydiary.tools;

import java.util.Date;

import javax.swing.JPanel;

import sk.quadedex.common.utils.Convertor;
import sk.quadedex.energydiary.MainFrame;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.dataobject.User;
import sk.quadedex.energydiary.table.GoalLogRecordTO;

public class SummaryPanel extends JPanel {

	/** Creates new form SummaryPanel */
	public SummaryPanel() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new java.awt.GridBagLayout());
		_edtIncome = addRow("_txtIncome", 0);
		_edtExpense = addRow("_txtExpense", 1);
		_edtBalance = addRow("_txtBalance", 2);
		_edtGoal = addRow("_txtGoal", 3);
		_txtEnergyUnits = new javax.swing.JLabel[] {(javax.swing.JLabel) getComponent(2),
				(javax.swing.JLabel) getComponent(5), (javax.swing.JLabel) getComponent(8)};
		_txtGoalUnit = (javax.swing.JLabel) getComponent(11);
	}

	/**
	 * Adds one row of label, value field and unit label and returns the value field.
	 */
	private javax.swing.JTextField addRow(String key, int row) {
		javax.swing.JTextField field = new javax.swing.JTextField();
		field.setEditable(false);
		field.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		field.setFont(new java.awt.Font("Tahoma", 1, 11));
		field.setPreferredSize(new java.awt.Dimension(100, 20));
		field.setMinimumSize(new java.awt.Dimension(100, 20));
		javax.swing.JComponent[] rowComponents = {
				new javax.swing.JLabel(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/tools/SummaryPanel").getString(key)),
				field, new javax.swing.JLabel()};
		for (int column = 0; column < rowComponents.length; column++) {
			java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = column;
			gridBagConstraints.gridy = row;
			gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
			add(rowComponents[column], gridBagConstraints);
		}
		return field;
	}

	/**
	 * Recomputes the summary of the selected date, or clears the form without a user.
	 */
	public void calculateSummary() {
		User user = MainFrame.getSelectedUser();
		if ((user == null) || (MainFrame.getInstance() == null) || (MainFrame.getInstance().getSelectedDate() == null)) {
			for (javax.swing.JTextField field : new javax.swing.JTextField[] {_edtIncome, _edtExpense, _edtBalance, _edtGoal}) {
				field.setText("");
			}
			return;
		}
		for (javax.swing.JLabel unit : _txtEnergyUnits) {
			unit.setText(user.getEnergyUnit().getValue());
		}
		_txtGoalUnit.setText(user.getWeightUnit().getValue());
		Date date = MainFrame.getInstance().getSelectedDate();
		try {
			Summary summary = new Summary().calculateSummary(date, MainFrame.getFoodLog(), MainFrame.getActivityLog(),
					MainFrame.getAllFoods(), MainFrame.getAllActivities());
			_edtIncome.setText(Convertor.formatDoubleToString(Units.getEnergyValue(user, summary.getEnergyIncome())));
			_edtExpense.setText(Convertor.formatDoubleToString(Units.getEnergyValue(user, summary.getEnergyExpense())));
			_edtBalance.setText(Convertor.formatDoubleToString(Units.getEnergyValue(user,
					summary.getEnergyIncome() - summary.getEnergyExpense())));
		} catch (Exception exc) {
			Utils.error(exc, MainFrame.getInstance());
		}
		_edtGoal.setText("");
		for (GoalLogRecordTO goal : MainFrame.getGoalLog().getRecords()) {
			// the first active goal whose dates hold the selected date
			if (!goal._dbStatus.hasDeletedState() && Boolean.TRUE.equals(goal.isActive()) && (goal.getDateFrom() != null)
					&& (goal.getDateTo() != null) && !date.before(goal.getDateFrom()) && !date.after(goal.getDateTo())) {
				_edtGoal.setText(Convertor.formatDoubleToString(Units.getWeightValue(user, goal.getGoalWeight(date))));
				break;
			}
		}
	}

	/**
	 * Shows the summary again in the user's new units.
	 */
	public void changeUnits() {
		calculateSummary();
	}

	private javax.swing.JTextField _edtBalance;
	private javax.swing.JTextField _edtExpense;
	private javax.swing.JTextField _edtGoal;
	private javax.swing.JTextField _edtIncome;
	private javax.swing.JLabel[] _txtEnergyUnits;
	private javax.swing.JLabel _txtGoalUnit;
}
