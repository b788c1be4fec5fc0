/*
 * Modal install dialog shown on the first start. It takes the registration e-mail and licence key
 * (both may stay empty for the trial version) and, on Install, runs the install steps of
 * Installator one after another on a worker thread, showing each step on the progress bar.
 * isInstalled is true only when every step succeeded; Cancel leaves it false.
 */
package sk.quadedex.energydiary;

import javax.swing.JDialog;

import sk.quadedex.energydiary.tools.Installator;

public class DlgInstallation extends JDialog {

	/** Creates new form DlgInstallation */
	public DlgInstallation() {
		// The main frame is still being built when this dialog shows, so it has no owner.
		super((java.awt.Frame) null, true);
		// The components must exist and pack must have run before getSize can give the size that
		// centring uses.
		initComponents();
		setLocation(sk.quadedex.common.utils.Utils.centerWindow(getSize()));
		// Enter in either text field then starts the install as Install does.
		getRootPane().setDefaultButton(_btnOK);
	}

	/**
	 * The worker thread writes the flag, so callers should read it after the modal dialog has
	 * closed.
	 */
	public boolean isInstalled() {
		return _installed;
	}

	private void install() {
		// Both buttons are disabled so a second click cannot start another worker and Cancel
		// cannot close the dialog mid-install.
		_btnOK.setEnabled(false);
		_btnCancel.setEnabled(false);
		// The texts are read on the event thread, before the worker starts, and the final copies
		// are what the worker uses.
		final String email = _edtEmail.getText().trim();
		final String licenseKey = _edtLicenseKey.getText().trim();
		new Thread() {
			public void run() {
				try {
					// A non-blank key picks the registered path, while a blank key passes false.
					// The steps run in this order, and the first one to throw skips every later
					// step.
					Installator.processRegistration(licenseKey.length() > 0, email, licenseKey, _prgInstall);
					Installator.copyFromJarFile(_prgInstall);
					Installator.installWeights(_prgInstall);
					Installator.installNutrients(_prgInstall);
					Installator.installFoods(_prgInstall);
					Installator.installUsers(email, licenseKey, _prgInstall);
					Installator.clearTemporaryFiles(_prgInstall);
					// Reached only when all seven steps returned normally, so any failure leaves
					// the flag false.
					_installed = true;
				} catch (Exception exc) {
					Utils.error(exc, DlgInstallation.this);
				}
				// Disposal is queued on the event thread on success and on failure alike, so the
				// dialog closes either way.
				java.awt.EventQueue.invokeLater(new Runnable() {
					public void run() {
						dispose();
					}
				});
			}
		}.start();
	}

	private void initComponents() {
		java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgInstallation");
		_pnlMain = new javax.swing.JPanel(new java.awt.GridBagLayout());
		_edtEmail = new javax.swing.JTextField(20);
		_edtLicenseKey = new javax.swing.JTextField(20);
		_prgInstall = new javax.swing.JProgressBar();
		_prgInstall.setStringPainted(true);
		// An empty string keeps the bar from painting a percentage before a step sets its own
		// text.
		_prgInstall.setString("");
		javax.swing.JComponent[][] rows = {
				{new javax.swing.JLabel(bundle.getString("_txtEmail")), _edtEmail},
				{new javax.swing.JLabel(bundle.getString("_txtLicenseKey")), _edtLicenseKey},
				{new javax.swing.JLabel(bundle.getString("_txtProgress")), _prgInstall}};
		// Each row of the array becomes a grid row, with the label in column 0 and its field in
		// column 1.
		for (int row = 0; row < rows.length; row++) {
			for (int column = 0; column < rows[row].length; column++) {
				java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = column;
				gridBagConstraints.gridy = row;
				gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
				_pnlMain.add(rows[row][column], gridBagConstraints);
			}
		}
		_pnlButtons = new javax.swing.JPanel();
		_btnOK = new javax.swing.JButton();
		_btnCancel = new javax.swing.JButton();

		// Closing the window disposes it like Cancel, leaving the install flag false.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(bundle.getString("TITLE"));
		getContentPane().add(_pnlMain, java.awt.BorderLayout.CENTER);

		_btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif")));
		_btnOK.setText(bundle.getString("_btnOK"));
		_btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				install();
			}
		});
		_pnlButtons.add(_btnOK);
		_btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif")));
		_btnCancel.setText(bundle.getString("_btnCancel"));
		_btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		_pnlButtons.add(_btnCancel);
		getContentPane().add(_pnlButtons, java.awt.BorderLayout.SOUTH);
		// pack fixes the size that the constructor uses to centre the dialog.
		pack();
	}

	/**
	 * volatile, because the worker thread sets it and another thread reads it.
	 */
	private volatile boolean _installed = false;
	private javax.swing.JButton _btnCancel;
	private javax.swing.JButton _btnOK;
	private javax.swing.JTextField _edtEmail;
	private javax.swing.JTextField _edtLicenseKey;
	private javax.swing.JPanel _pnlButtons;
	private javax.swing.JPanel _pnlMain;
	private javax.swing.JProgressBar _prgInstall;
}
