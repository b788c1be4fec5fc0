/*
 * Modal About dialog, owned by the main frame, that shows a logo, the program version, credit
 * lines and a registration panel. The constructor builds every widget in initComponents, then init
 * sizes and centers the window, prefills the registration fields from User and hides that panel
 * when Installator.FULL is already set. The Register button passes the typed email and key to
 * User.registerProgram. On success it sets FULL, refreshes the version label, hides the panel and
 * retitles the main frame. A TrialVersionException is reported instead, and the dialog stays open.
 */
package sk.quadedex.energydiary;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sk.quadedex.energydiary.dataobject.User;
import sk.quadedex.energydiary.tools.Installator;

/**
 * About dialog with program registration.
 * 
 * 
 */
public class AboutDialog extends javax.swing.JDialog {
	/** Creates new form AboutDialog */
	public AboutDialog() {
		// Passing true makes the dialog modal, so setVisible(true) blocks its caller until the
		// dialog is disposed.
		super(MainFrame.getInstance(), true);
		// initComponents must run first, because init dereferences the fields it creates;
		// reversing the two calls would throw a NullPointerException.
		initComponents();
		init();
	}

	/**
	 * Init dialog - center window, fill user data(email and license number)
	 */
	private void init() {
		// This fixed 560x400 size replaces the size that pack() computed at the end of
		// initComponents.
		this.setSize(560, 400);
		// Centering is computed from the current size, so it must come after setSize.
		this.setLocation(sk.quadedex.common.utils.Utils.centerWindow(this.getSize()));
		this._edtREmail.setText(User.EMAIL);
		this._edtRKey.setText(User.LICENSE_KEY);
		// An installation that is already full has nothing to register, so the panel is shown only
		// while FULL is false.
		this._pnlRegistration.setVisible(!Installator.FULL);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread, where Swing components are
		// meant to be created.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new AboutDialog().setVisible(true);
			}
		});
	}

	/**
	 * Lays out the main panel as a grid: the logo in column 0 spans rows 0 to 5, the title takes
	 * row 0 of column 1 by relative placement, and the version and text labels fill rows 1 to 5 of
	 * column 1. The registration panel spans both columns in row 6, and the OK button sits in a
	 * separate south panel. Text comes from the AboutDialog resource bundle by key.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		GridBagConstraints gridBagConstraints;

		_pnlMain = new JPanel();
		_txtImage = new JLabel();
		_txtTitle = new JLabel();
		_txtVersion = new JLabel();
		_txtCopyright = new JLabel();
		_txtWeb = new JLabel();
		_txtEmail = new JLabel();
		_txtDataSource = new JLabel();
		_pnlRegistration = new JPanel();
		_txtREmail = new JLabel();
		_edtREmail = new JTextField();
		_txtRKey = new JLabel();
		_edtRKey = new JTextField();
		_btnRegister = new JButton();
		_pnlButtons = new JPanel();
		_btnOK = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("TITLE"));
		_pnlMain.setLayout(new GridBagLayout());

		_txtImage.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/companylogo.gif")));

		gridBagConstraints = new GridBagConstraints();
		// Six rows tall, so the logo sits beside the title and all five labels under it.
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		_pnlMain.add(_txtImage, gridBagConstraints);

		// Style 1 is Font.BOLD, so this is bold 18-point text.
		_txtTitle.setFont(new java.awt.Font("Dialog", 1, 18));
		_txtTitle.setHorizontalAlignment(SwingConstants.CENTER);
		_txtTitle.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtTitle"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(4, 4, 2, 4);
		_pnlMain.add(_txtTitle, gridBagConstraints);

		_txtVersion.setFont(new java.awt.Font("Tahoma", 1, 12));
		_txtVersion.setHorizontalAlignment(SwingConstants.CENTER);
		// The version is taken from Installator rather than the bundle, so the Register handler
		// can set it again later.
		_txtVersion.setText(Installator.getVersion());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 4, 4, 4);
		_pnlMain.add(_txtVersion, gridBagConstraints);

		_txtCopyright.setFont(new java.awt.Font("Tahoma", 1, 12));
		_txtCopyright.setHorizontalAlignment(SwingConstants.CENTER);
		_txtCopyright
				.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtCopyright"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 4, 1, 4);
		_pnlMain.add(_txtCopyright, gridBagConstraints);

		_txtWeb.setFont(new java.awt.Font("Tahoma", 1, 11));
		_txtWeb.setHorizontalAlignment(SwingConstants.CENTER);
		_txtWeb.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtWeb"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 4, 1, 4);
		_pnlMain.add(_txtWeb, gridBagConstraints);

		_txtEmail.setFont(new java.awt.Font("Tahoma", 1, 11));
		_txtEmail.setHorizontalAlignment(SwingConstants.CENTER);
		_txtEmail.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtEmail"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 4, 1, 4);
		_pnlMain.add(_txtEmail, gridBagConstraints);

		_txtDataSource.setHorizontalAlignment(SwingConstants.CENTER);
		_txtDataSource.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString(
				"_txtDataSource"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		_pnlMain.add(_txtDataSource, gridBagConstraints);

		_pnlRegistration.setLayout(new GridBagLayout());

		_pnlRegistration.setBorder(new TitledBorder(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog")
				.getString("_pnlRegistration")));
		_txtREmail.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtREmail"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		_pnlRegistration.add(_txtREmail, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The email field is the only registration column with horizontal weight, so it absorbs
		// any extra width while the label keeps its preferred size.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		_pnlRegistration.add(_edtREmail, gridBagConstraints);

		_txtRKey.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_txtRKey"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		_pnlRegistration.add(_txtRKey, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		_pnlRegistration.add(_edtRKey, gridBagConstraints);

		_btnRegister.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bnext.gif")));
		_btnRegister
				.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_btnRegister"));
		_btnRegister.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_btnRegisterActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Spans both columns of row 2; VERTICAL fill keeps the button at its natural width,
		// centered under the fields.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		_pnlRegistration.add(_btnRegister, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The only weighted cell in the main grid, so extra horizontal space goes to the
		// registration panel.
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		_pnlMain.add(_pnlRegistration, gridBagConstraints);

		getContentPane().add(_pnlMain, BorderLayout.CENTER);

		_btnOK.setIcon(new ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/ok.gif")));
		_btnOK.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/AboutDialog").getString("_btnOK"));
		_btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				_btnOKActionPerformed(evt);
			}
		});

		_pnlButtons.add(_btnOK);

		getContentPane().add(_pnlButtons, BorderLayout.SOUTH);

		// Computes a preferred size, which init then overrides with setSize.
		pack();
	}// GEN-END:initComponents

	/**
	 * Button OK action procedure.
	 * 
	 * @param evt
	 *            action event
	 */
	private void _btnOKActionPerformed(ActionEvent evt) {// GEN-FIRST:event__btnOKActionPerformed
		// Disposing ends the modal loop and frees the window, the same effect as closing it under
		// DISPOSE_ON_CLOSE.
		dispose();
	}// GEN-LAST:event__btnOKActionPerformed

	/**
	 * Registers the program with the entered email and license key and
	 * switches to the full version.
	 * 
	 * @param evt
	 *            action event
	 */
	private void _btnRegisterActionPerformed(ActionEvent evt) {// GEN-FIRST:event__btnRegisterActionPerformed
		try {
			// If this throws, control jumps to the catch block and none of the following steps
			// run. FULL keeps its old value and the panel stays visible for another attempt.
			User.registerProgram(this._edtREmail.getText(), this._edtRKey.getText());
			Installator.FULL = true;
			// Asks Installator for the version again after FULL changes, rather than keeping the
			// text set at construction.
			this._txtVersion.setText(Installator.getVersion());
			// FULL was just set to true, so this hides the panel, matching the rule applied in
			// init.
			this._pnlRegistration.setVisible(!Installator.FULL);
			// Lets the main frame recompute its own title after registration.
			MainFrame.getInstance().setTitle();
		} catch (TrialVersionException exc) {
			// Reports the failure with this dialog as parent and leaves the typed values in place.
			Utils.error(exc, this);
		}
	}// GEN-LAST:event__btnRegisterActionPerformed

	private JPanel _pnlMain;

	private JLabel _txtImage;

	private JLabel _txtTitle;

	private JPanel _pnlRegistration;

	/**
	 * The only label changed after construction, by the Register handler.
	 */
	private JLabel _txtVersion;
	private JLabel _txtCopyright;
	private JLabel _txtWeb;
	private JLabel _txtEmail;
	private JLabel _txtDataSource;

	private JLabel _txtREmail;

	/**
	 * Prefilled from User.EMAIL in init and read when Register is pressed.
	 */
	private JTextField _edtREmail;

	private JLabel _txtRKey;

	/**
	 * Prefilled from User.LICENSE_KEY in init and passed to registerProgram together with the
	 * email.
	 */
	private JTextField _edtRKey;

	private JButton _btnRegister;

	private JPanel _pnlButtons;

	private JButton _btnOK;

}
