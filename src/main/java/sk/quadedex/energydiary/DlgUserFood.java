/*
 * Modal dialog that wraps a UserFoodPanel around one Food and reports how it was closed. The
 * caller shows it, and once it returns reads getResponse and getFood. OK first calls the panel's
 * fillFood; Cancel does not.
 */
package sk.quadedex.energydiary;

import javax.swing.JDialog;

import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.tools.UserFoodPanel;

public class DlgUserFood extends JDialog {

	/**
	 * Result of the dialog, as set by the two buttons.
	 */
	public enum Response {
		OK, CANCEL
	};

	/** Creates new form DlgUserFood */
	public DlgUserFood(Food food) {
		super(MainFrame.getInstance(), true);
		// Assigned before initComponents, which hands this food to the panel.
		_food = food;
		initComponents();
		init();
	}

	private void init() {
		setSize(500, 300);
		setLocation(sk.quadedex.common.utils.Utils.centerWindow(getSize()));
		// Enter triggers OK.
		getRootPane().setDefaultButton(_btnOK);
	}

	public Response getResponse() {
		return _response;
	}

	public Food getFood() {
		// The same object that was passed to the constructor.
		return _food;
	}
	private Food _food = null;
	/**
	 * CANCEL by default, so closing with the window button reports CANCEL.
	 */
	private Response _response = Response.CANCEL;
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton _btnCancel;
	private javax.swing.JButton _btnOK;
	private javax.swing.JPanel _pnlButtons;
	private javax.swing.JPanel _pnlUserFood;

	// End of variables declaration//GEN-END:variables

	private void initComponents() {//GEN-BEGIN:initComponents
		// The panel is built around the food passed in, so _food must already be set.
		_pnlUserFood = new UserFoodPanel(_food);
		_pnlButtons = new javax.swing.JPanel();
		_btnOK = new javax.swing.JButton();
		_btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgUserFood").getString("TITLE"));
		_pnlUserFood.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		getContentPane().add(_pnlUserFood, java.awt.BorderLayout.CENTER);

		_btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif")));
		_btnOK.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgUserFood").getString("_btnOK"));
		_btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnOKActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnOK);
		_btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif")));
		_btnCancel.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgUserFood").getString("_btnCancel"));
		_btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnCancelActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnCancel);
		getContentPane().add(_pnlButtons, java.awt.BorderLayout.SOUTH);
		pack();
	}

	private void _btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		_response = Response.CANCEL;
		dispose();
	}

	private void _btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		// Records OK, then has the panel fill the food before dispose lets the caller continue.
		_response = Response.OK;
		((UserFoodPanel)_pnlUserFood).fillFood();
		dispose();
	}
}
