/*
 * Modal login dialog that lets a user pick an existing account from an editable combo box and
 * check a password, or type a new name and create an account when the new-user box is ticked. The
 * constructor builds the widgets, then init fixes the size and position and loads every known user
 * into the combo. OK runs login, which on success stores the chosen or created user and disposes
 * the dialog. Because the dialog is modal, the caller's setVisible call returns only then, and
 * getLoggedUser can be read.
 */
package sk.quadedex.energydiary;

import java.util.ResourceBundle;

import javax.swing.JDialog;

import sk.quadedex.energydiary.dataobject.User;

public class DlgLogin extends JDialog {

	/** Creates new form DlgLogin */
	public DlgLogin() {
		// Modal, with the main frame as owner, so showing it blocks the caller until dispose.
		super(MainFrame.getInstance(), true);
		initComponents();
		// init must follow initComponents: it fills the combo built there, and its setSize
		// replaces the size chosen by pack.
		init();
	}

	/**
	 * Stays null when the dialog is closed by Cancel or the window button, since only a successful
	 * login assigns it.
	 */
	public User getLoggedUser() {
		return _loggedUser;
	}

	/**
	 * Opens the dialog on its own, on the Swing event thread.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new DlgLogin().setVisible(true);
			}
		});
	}

	private void init() {
		setSize(200, 150);
		// The position is computed from the final 200 by 150 size, so it must come after setSize.
		setLocation(sk.quadedex.common.utils.Utils.centerWindow(getSize()));
		// Users are added as User objects, so a picked entry passes the instanceof check in login,
		// while typed text arrives as a String.
		for (User user : User.getUsers()) {
			_cmbUserId.addItem(user);
		}
	}

	private void login() {
		// New-user path: the combo text, typed or picked, becomes the user id; an id already
		// listed is refused, otherwise the user's directory is created, and the user joins the
		// shared list before being saved.
		if (_chkNewUser.isSelected()) {
			String userId = _cmbUserId.getEditor().getItem().toString();
			for (User user : User.getUsers()) {
				if (user.getUserId().equals(userId)) {
					Utils.message(ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("USER_EXISTS"), this);
					return;
				}
			}
			_loggedUser = new User(userId);
			// The password chars become a String and then bytes in the platform default charset;
			// verifyPassword below gets bytes made the same way.
			_loggedUser.setHashFromPassword(new String(_edtPassword.getPassword()).getBytes());
			_loggedUser.createDir();
			User.getUsers().add(_loggedUser);
			try {
				_loggedUser.save();
			} catch (Exception exc) {
				Utils.error(exc, this);
			}
			dispose();
		} else {
			// Typed text that matches no listed entry is a String, not a User, and leads to the
			// BAD_USER message.
			if (_cmbUserId.getSelectedItem() instanceof User) {
				if (((User) _cmbUserId.getSelectedItem()).verifyPassword(new String(_edtPassword.getPassword()).getBytes())) {
					_loggedUser = (User) _cmbUserId.getSelectedItem();
					try {
						_loggedUser.login();
					} catch (Exception exc) {
						Utils.error(exc, this);
					}
					// Reached even when login throws: the error is shown and the user is still
					// returned.
					dispose();
				} else {
					// A wrong password keeps the dialog open for another try.
					Utils.message(ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("BAD_PASSWORD"), this);
				}
			} else {
				Utils.message(ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("BAD_USER"), this);
			}
		}
	}

	private User _loggedUser = null;
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton _btnCancel;
	private javax.swing.JButton _btnOK;
	private javax.swing.JCheckBox _chkNewUser;
	private javax.swing.JComboBox _cmbUserId;
	private javax.swing.JPasswordField _edtPassword;
	private javax.swing.JPanel _pnlButtons;
	private javax.swing.JPanel _pnlMain;
	private javax.swing.JLabel _txtPassword;
	private javax.swing.JLabel _txtUserId;

	// End of variables declaration//GEN-END:variables

	private void initComponents() {//GEN-BEGIN:initComponents
		_pnlMain = new javax.swing.JPanel();
		_txtUserId = new javax.swing.JLabel();
		_cmbUserId = new javax.swing.JComboBox<User>();
		_txtPassword = new javax.swing.JLabel();
		_edtPassword = new javax.swing.JPasswordField();
		_chkNewUser = new javax.swing.JCheckBox();
		_pnlButtons = new javax.swing.JPanel();
		_btnOK = new javax.swing.JButton();
		_btnCancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("TITLE"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		_pnlMain.setLayout(new java.awt.GridBagLayout());

		_pnlMain.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
		_txtUserId.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("_txtUserId"));
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 2, 2);
		_pnlMain.add(_txtUserId, gridBagConstraints1);

		// Editable so that a new user id can be typed in.
		_cmbUserId.setEditable(true);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		// Takes all extra width, so the combo grows with the dialog.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 2, 2, 5);
		_pnlMain.add(_cmbUserId, gridBagConstraints1);

		_txtPassword.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("_txtPassword"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 2, 2);
		_pnlMain.add(_txtPassword, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 5);
		_pnlMain.add(_edtPassword, gridBagConstraints1);

		_chkNewUser.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("_chkNewUser"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
		// weighty together with the NORTH anchor puts leftover height below the checkbox, keeping
		// the rows at the top.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 5, 5, 5);
		_pnlMain.add(_chkNewUser, gridBagConstraints1);

		getContentPane().add(_pnlMain, java.awt.BorderLayout.CENTER);

		_btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bok.gif")));
		_btnOK.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("_btnOK"));
		_btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnOKActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnOK);
		_btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bcancel.gif")));
		_btnCancel.setText(java.util.ResourceBundle.getBundle("sk/quadedex/energydiary/DlgLogin").getString("_btnCancel"));
		_btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnCancelActionPerformed(evt);
			}
		});
		_pnlButtons.add(_btnCancel);
		getContentPane().add(_pnlButtons, java.awt.BorderLayout.SOUTH);
		pack();
	}

	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		// Makes Enter press OK; this is set once the window has opened.
		getRootPane().setDefaultButton(_btnOK);
	}

	private void _btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void _btnOKActionPerformed(java.awt.event.ActionEvent evt) {
		login();
	}
}
