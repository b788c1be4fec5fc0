/*
 * Builds and runs the application's single main window: a toolbar with user info, a daily summary,
 * record buttons and a date calendar above a tabbed pane of logger panels, plus File, Tools and
 * Help menus. Loading the class creates the one instance, whose constructor checks installation,
 * reads the food and activity catalogues into static maps, builds the components and then opens
 * the login dialog. The logged-in user, the catalogues, the open logger and the previous date are
 * static state that the rest of the program reads through the static accessors. Menu items, tab
 * changes, calendar date changes and toolbar buttons go through small private handlers to
 * showFrame, the open logger, save, login or logout. setControls then re-derives the title and the
 * enablement of menus, tabs and buttons from the current user and logger state.
 */
package sk.quadedex.energydiary;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import sk.quadedex.common.objects.DBObject;
import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.ActivityLog;
import sk.quadedex.energydiary.dataobject.BodyLog;
import sk.quadedex.energydiary.dataobject.DiaryLog;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.FoodLog;
import sk.quadedex.energydiary.dataobject.GoalLog;
import sk.quadedex.energydiary.dataobject.User;
import sk.quadedex.energydiary.dataobject.UserFoodLog;
import sk.quadedex.energydiary.loggers.ActivityLogger;
import sk.quadedex.energydiary.loggers.BodyLogger;
import sk.quadedex.energydiary.loggers.Calendar;
import sk.quadedex.energydiary.loggers.Diary;
import sk.quadedex.energydiary.loggers.FoodCreator;
import sk.quadedex.energydiary.loggers.FoodLogger;
import sk.quadedex.energydiary.loggers.GoalLogger;
import sk.quadedex.energydiary.loggers.Graphs;
import sk.quadedex.energydiary.loggers.HomeLogger;
import sk.quadedex.energydiary.loggers.IDiaryLogger;
import sk.quadedex.energydiary.tools.CalendarPanel;
import sk.quadedex.energydiary.tools.Installator;
import sk.quadedex.energydiary.tools.SummaryPanel;
import sk.quadedex.energydiary.tools.UserPanel;

/**
 * This is main frame of program. It contains all functionality, except of
 * presenting of data.
 * 
 */
public class MainFrame extends javax.swing.JFrame {

	/**
	 * Each constant stands for one tab of the main tabbed pane; showFrame maps it to the panel to
	 * select.
	 */
	private enum ACTION {
		HOME, FOOD_LOGGER, FOOD_CREATOR, ACTIVITY_LOGGER, BODY_LOGGER, GOALS, CALENDAR, DIARY, GRAPHS
	}

	private JToggleButton _selectedButton = null;
	/**
	 * Food catalogue filled by Food.readFromFile in the constructor. login adds the logged-in
	 * user's own foods under the FoodGroup.USER_FOODS id and logout removes that entry again, so
	 * the map's contents depend on who is logged in.
	 */
	private static TreeMap<String, List<Food>> _allFoods = null;// variable that holds the all foods
	// variable that holds the all activities
	private static TreeMap<String, TreeMap<String, Activity>> _allActivities = null;
	// variable that holds the selected user
	private static User _user = null;

	/**
	 * Static fields are initialised in textual order when the class loads, and this line runs the
	 * whole constructor, including the installation and login dialogs. Fields declared above it
	 * are set to null first and keep what the constructor stores in them. Fields declared below it
	 * receive their null initialiser only after the constructor returns, replacing anything stored
	 * in them during construction. Keep any new static field that the constructor fills above this
	 * line.
	 */
	private static MainFrame SINGLETON = new MainFrame();
	// variable that holds the selected tool/logger; it has no initialiser, so the Home panel that
	// the constructor's first addTab stores here is kept
	private static IDiaryLogger _openLogger;
	/**
	 * Date that was selected before the latest calendar change; it is taken from the event's old
	 * value in _pnlCalendarPropertyChange and first set by the deferred task in init.
	 */
	private static java.util.Date _previousDate = null;

	/**
	 * Returns the logged-in user's activity log
	 * 
	 * @category ACCESSOR
	 * @return ActivityLog Logged-in user's activity log
	 */
	public static ActivityLog getActivityLog() {
		// Like every log accessor in this class, returns null while no user is logged in, so
		// callers must handle null; otherwise the log comes straight from the User object.
		if (_user == null)
			return null;
		return _user.getActivityLog();
	}

	/**
	 * Returns available activities
	 * 
	 * @category ACCESSOR
	 * @return TreeMap
	 */
	public static TreeMap<String, TreeMap<String, Activity>> getAllActivities() {
		// Returns the map itself, not a copy; it is still null if the constructor's catalogue
		// reading threw before assigning it.
		return _allActivities;
	}

	/**
	 * Returns available foods
	 * 
	 * @category ACCESSOR
	 * @return TreeMap
	 */
	public static TreeMap<String, List<Food>> getAllFoods() {
		// This is the same map that login and logout edit, so the user-foods entry is present only
		// while a user is logged in.
		return _allFoods;
	}

	/**
	 * Returns the logged-in user's body log
	 * 
	 * @category ACCESSOR
	 * @return BodyLog object
	 */
	public static BodyLog getBodyLog() {
		if (_user == null)
			return null;
		return _user.getBodyLog();
	}

	/**
	 * Returns the logged-in user's food log
	 * 
	 * @category ACCESSOR
	 * @return FoodLog object
	 */
	public static FoodLog getFoodLog() {
		if (_user == null)
			return null;
		return _user.getFoodLog();
	}

	/**
	 * Returns the logged-in user's own food log
	 * 
	 * @category ACCESSOR
	 * @return FoodLog object
	 */
	public static UserFoodLog getUserFoodLog() {
		// The records of this log are also what login places in the food catalogue under the
		// user-foods id.
		if (_user == null)
			return null;
		return _user.getUserFoodLog();
	}

	/**
	 * Returns the logged-in user's goal log
	 * 
	 * @category ACCESSOR
	 * @return GoalLog object
	 */
	public static GoalLog getGoalLog() {
		if (_user == null)
			return null;
		return _user.getGoalLog();
	}

	/**
	 * Returns the DiaryLog of logged-in user
	 * 
	 * @category ACCESSOR
	 * @return DiaryLog object
	 */
	public static DiaryLog getDiaryLog() {
		if (_user == null)
			return null;
		return _user.getDiaryLog();
	}

	/**
	 * Returns the MainFrame instance singleton
	 * 
	 * @category ACCESSOR
	 * @return MainFrame instance singleton
	 */
	public static MainFrame getInstance() {
		// SINGLETON is created during class initialisation, so this call never triggers
		// construction itself and returns the same frame on every call.
		return SINGLETON;
	}

	/**
	 * Returns previous selected date
	 * 
	 * @category ACCESSOR
	 * @return Date
	 */
	public static java.util.Date getPreviousDate() {
		// Null until the task posted by init has run.
		return _previousDate;
	}

	/**
	 * Returns the selected user
	 * 
	 * @category ACCESSOR
	 * @return User object
	 */
	public static User getSelectedUser() {
		// Null before login, after logout and after a failed login.
		return _user;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// main belongs to this class, so the class and therefore SINGLETON are initialised before
		// this line runs, and the look and feel set here comes after the frame's components
		// already exist; the constructor sets the same look and feel before it builds them. A
		// failure is ignored and the default look and feel stays.
		try {
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception evt) {
		} // ignore

		// Showing the frame is posted to the event dispatch thread, as Swing requires for work on
		// visible components.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				MainFrame.getInstance().setVisible(true);
			}
		});
	}

	/**
	 * Returns the currently selected date
	 * 
	 * @category ACCESSOR
	 * @return java.util.Date object
	 */
	public java.util.Date getSelectedDate() {
		// The calendar panel owns the selected date; the frame keeps no copy of it.
		return ((CalendarPanel) _pnlCalendar).getSelectedDate();
	}

	/**
	 * Sets the currently selected date
	 * 
	 * @category MUTATOR
	 * @param d
	 *            java.util.Date object
	 */
	public void setSelectedDate(java.util.Date d) {
		((CalendarPanel) _pnlCalendar).setSelectedDate(d);
	}

	/**
	 * This method will mark that user was changed
	 */
	public void markChanged() {
		// Nothing happens without a user. Otherwise the user is flagged as changed and the summary
		// totals are recalculated so they reflect the edit at once.
		if (_user != null) {
			_user.markChanged();
			((SummaryPanel) _pnlSummary).calculateSummary();
		}
	}

	/**
	 * Set the tool buttons in the tool bar depending on the currently active
	 * window.
	 */
	public void setTableControls() {
		// The rules read the open logger's status record. Add needs only a logger with table tool
		// support. Delete also needs a status in current or new state, Change needs current state,
		// and Undo needs deleted, new or modified state. For example, a status with only new state
		// enables Add, Delete and Undo but leaves Change disabled. With a null status only Add can
		// be enabled, and with no open logger all four buttons are disabled.
		DBObject status = _openLogger == null ? null : _openLogger.getStatus();
		_btnAdd.setEnabled(_openLogger != null && _openLogger.hasTableToolsSupport());
		_btnDelete.setEnabled(_openLogger != null && _openLogger.hasTableToolsSupport() && status != null
				&& (status.hasCurrentState() || status.hasNewState()));
		_btnChange.setEnabled(_openLogger != null && _openLogger.hasTableToolsSupport() && status != null
				&& status.hasCurrentState());
		_btnUndo.setEnabled(_openLogger != null && _openLogger.hasTableToolsSupport() && status != null
				&& (status.hasDeletedState() || status.hasNewState() || status.hasModifiedState()));
	}

	/**
	 * Calls add record in the currently active window.
	 */
	private void addRecord() {
		// Each record command (add, change, delete, undo) is forwarded only to the logger of the
		// selected tab and is ignored when none is open.
		if (_openLogger != null) {
			_openLogger.addRecord();
		}
	}

	/**
	 * Calls changed date in the currently active window.
	 */
	private void changedDate() {
		((SummaryPanel) _pnlSummary).calculateSummary();
		// The summary is recalculated first, then the open logger reloads for the new date, and
		// setControls runs last so the buttons reflect the logger's status after the reload.
		if (_openLogger != null)
			_openLogger.changedDate();
		setControls();
	}

	/**
	 * Calls change record in the currently active window.
	 */
	private void changeRecord() {
		if (_openLogger != null) {
			_openLogger.changeRecord();
		}
	}

	/**
	 * Calls delete record in the currently active window.
	 */
	private void deleteRecord() {
		if (_openLogger != null) {
			_openLogger.deleteRecord();
		}
	}

	/**
	 * Initialize frame and display the login dialog. This method is called from
	 * the constructor.
	 */
	private void init() {
		// setControls runs before login, so menus, tabs and buttons start in the logged-out state;
		// login then selects Home and refreshes the controls again.
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		setControls();
		login();
		// The summary, the user panel and the previous date are filled by a task posted to the
		// event dispatch thread. Its write to _previousDate cannot complete before class
		// initialisation has finished, so the null initialiser at that field's declaration does
		// not overwrite it.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				((SummaryPanel) _pnlSummary).calculateSummary();
				((UserPanel) _pnlUserInfo).fillData();
				_previousDate = ((CalendarPanel) _pnlCalendar).getSelectedDate();
			}
		});
	}

	/**
	 * Calls login on the user and sets again the controls, if user was actually
	 * set to the main panel.
	 */
	private void login() {
		try {
			// Login does nothing while a user is already logged in. The dialog's result is read as
			// soon as setVisible returns; a null result means nobody logged in, yet Home is still
			// selected and the controls refreshed.
			if (_user == null) {
				DlgLogin login = new DlgLogin();
				login.setVisible(true);
				_user = login.getLoggedUser();
				if (_user != null) {
					// The user's own foods join the shared catalogue under the user-foods group
					// id, so code reading getAllFoods sees them; logout removes the same key.
					getAllFoods().put(FoodGroup.USER_FOODS.getId(), _user.getUserFoodLog().getRecords());
					// A new listener is added on each successful login. It reruns setControls
					// whenever the user fires a User.CHANGED property event, which keeps the title's
					// asterisk and the Save items in step with unsaved edits.
					_user.addPropertyChangeListener(new PropertyChangeListener() {
						public void propertyChange(PropertyChangeEvent evt) {
							if (User.CHANGED.equals(evt.getPropertyName())) {
								setControls();
							}
						}
					});
				}
				showFrame(ACTION.HOME);
				setControls();
				((SummaryPanel) _pnlSummary).calculateSummary();
			}
		} catch (Exception exc) {
			// Any exception, even one raised after the user was assigned, leaves nobody logged in;
			// the exception is passed to Utils.error together with this frame.
			_user = null;
			Utils.error(exc, this);
		}
	}

	/**
	 * Calls logout on the user and sets again the controls, if user was actually
	 * set.
	 */
	private void logout() {
		try {
			// The user is logged out before the reference is dropped, and the user-foods entry is
			// then removed from the catalogue so the next user does not see those foods. Home is
			// selected only when someone was logged in, while setControls runs in both cases.
			if (_user != null) {
				_user.logout();
				_user = null;
				getAllFoods().remove(FoodGroup.USER_FOODS.getId());
				showFrame(ACTION.HOME);
			}
			setControls();
			((SummaryPanel) _pnlSummary).calculateSummary();
		} catch (Exception exc) {
			Utils.error(exc, this);
		}
	}

	/**
	 * Print is not supported :-(
	 */
	private void print() {
		// Printing only writes a message to standard output; setControls keeps the print button
		// disabled.
		System.out.println("Not supported now");
	}

	/**
	 * Save user data and sets again the controls, if user was actually set.
	 */
	private void save() {
		try {
			// Saving does nothing without a user. After a successful save the open logger is told
			// through userSaved, and setControls then updates the Save items from the user's
			// changed flag. An exception from save skips both userSaved and setControls.
			if (_user != null) {
				_user.save();
				if (_openLogger != null)
					_openLogger.userSaved();
			}
			setControls();
		} catch (Exception exc) {
			Utils.error(exc, this);
		}
	}

	/**
	 * Selects the right frame in the main tabb pane.
	 * 
	 * @param action
	 *            The MainFrame_ACTION parameter
	 */
	private void showFrame(ACTION action) {

		// Selecting a panel other than the current one fires the tabbed pane's change listener,
		// which makes that panel the open logger and reloads it for the selected date.
		switch (action) {
		case HOME:
			_pnlMain.setSelectedComponent(_pnlHome);
			break;
		case FOOD_LOGGER:
			_pnlMain.setSelectedComponent(_pnlFood);
			break;
		case ACTIVITY_LOGGER:
			_pnlMain.setSelectedComponent(_pnlActivity);
			break;
		case BODY_LOGGER:
			_pnlMain.setSelectedComponent(_pnlBody);
			break;
		case GOALS:
			_pnlMain.setSelectedComponent(_pnlGoal);
			break;
		case FOOD_CREATOR:
			_pnlMain.setSelectedComponent(_pnlFoodCreator);
			break;
		case CALENDAR:
			_pnlMain.setSelectedComponent(_pnlCalendarReport);
			break;
		case DIARY:
			_pnlMain.setSelectedComponent(_pnlDiary);
			break;
		case GRAPHS:
			_pnlMain.setSelectedComponent(_pnlGraphs);
			break;
		}
	}

	/**
	 * Shows dialog with settings and afterwards refreshes the units in the
	 * panels.
	 */
	private void showSettings() {
		// The settings dialog's result is not checked; once setVisible returns, both toolbar
		// panels and the selected tab refresh their units. The cast assumes the selected tab
		// implements IDiaryLogger, as _pnlMainStateChanged also does.
		new DlgSettings().setVisible(true);
		((UserPanel) _pnlUserInfo).changeUnits();
		((SummaryPanel) _pnlSummary).changeUnits();
		((IDiaryLogger) _pnlMain.getSelectedComponent()).changedUnits();
	}

	/**
	 * Initialize and set the title of the program. If user is available the user
	 * name and information of change are included.
	 */
	public void setTitle() {
		// The title is the bundle's TITLE text, a space and the version from Installator, then " -
		// " and the user id while someone is logged in, and " *" while that user has unsaved
		// changes. For example, title T, version V and user u1 with changes give "T V - u1 *".
		StringBuffer title = new StringBuffer(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString(
				"TITLE"));
		title.append(" ");
		title.append(Installator.getVersion());
		if (_user != null) {
			title.append(" - ");
			title.append(_user.getUserId());
			if (_user.isChanged())
				title.append(" *");
		}
		super.setTitle(title.toString());
	}

	/**
	 * Sets the controls to the state that they should be in. This is activated by
	 * several method, that change the state of the program (logging, moving tabs,
	 * date changes etc.).
	 */
	private void setControls() {
		// Everything depends on whether a user is logged in. The logger menu items and tabs follow
		// that state, Login follows its opposite, and Save also needs unsaved changes. The Home
		// and Graphs tabs and the Graphs, Properties and About menu items are never touched, so
		// they stay enabled. The && short-circuit keeps isChanged from being called on a null
		// user.
		setTitle();
		((UserPanel) _pnlUserInfo).fillData();
		boolean enabled = _user != null;
		_mnuHome.setEnabled(enabled);
		_mnuFoodLogger.setEnabled(enabled);
		_mnuActivityLogger.setEnabled(enabled);
		_mnuBodyLogger.setEnabled(enabled);
		_mnuFoodCreator.setEnabled(enabled);
		_mnuGoals.setEnabled(enabled);
		_mnuCalendar.setEnabled(enabled);
		_mnuDiary.setEnabled(enabled);

		_mnuLogin.setEnabled(!enabled);
		_mnuSave.setEnabled(enabled && _user.isChanged());
		_mnuLogout.setEnabled(enabled);

		_btnSave.setEnabled(enabled && _user.isChanged());
		_btnPrint.setEnabled(false);

		// indexOfComponent finds each panel by identity, so these lines keep working if the tab
		// order in initComponents changes.
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlFood), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlActivity), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlBody), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlFoodCreator), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlGoal), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlCalendarReport), enabled);
		_pnlMain.setEnabledAt(_pnlMain.indexOfComponent(_pnlDiary), enabled);

		// Called last so the record buttons are recomputed together with everything else.
		setTableControls();
	}

	/**
	 * Calls undo on the currently active window
	 */
	private void undoRecord() {
		if (_openLogger != null) {
			_openLogger.undoRecord();
		}
	}

	/**
	 * Creates new instance of MainFrame.
	 */
	private MainFrame() {
		// The same look and feel as in main is set before any component is created, because this
		// constructor runs during class initialisation, ahead of main.
		try {
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception evt) {
		} // ignore

		try {
			// On first run the installation dialog is shown; if it does not report success, the
			// message goes to Utils.logError and the process exits with status 0, so no frame is
			// built. Otherwise the food catalogue is read, then the activity catalogue. An
			// exception in either goes to Utils.error, and construction continues with whatever
			// was assigned.
			if (!Installator.wasCreatedData()) {
				DlgInstallation install = new DlgInstallation();
				install.setVisible(true);
				if (!install.isInstalled()) {
					Utils.logError("Installation error, Contact program author. Without installation it is impossible to continue");
					System.exit(0);
				}
			}
			_allFoods = Food.readFromFile();// Read the all foods
			_allActivities = Activity.readFromFile();// Read the all activities
		} catch (Exception exc) {
			Utils.error(exc, this);
		}

		// The components must exist before init, because init's setControls and login touch menus,
		// buttons and panels.
		initComponents();
		init();
	}

	private JButton _btnAdd;

	private JButton _btnChange;

	private JButton _btnDelete;

	private JButton _btnPrint;

	private JButton _btnSave;

	private JButton _btnUndo;

	private JMenuItem _mnuAbout;

	private JMenuItem _mnuActivityLogger;

	private JMenuItem _mnuBodyLogger;

	private JMenuItem _mnuCalendar;

	private JMenuItem _mnuDiary;

	private JMenu _mnuFile;

	private JMenuItem _mnuFoodCreator;

	private JMenuItem _mnuFoodLogger;

	private JMenuItem _mnuGoals;

	private JMenuItem _mnuGraphs;

	private JMenu _mnuHelp;

	private JMenuItem _mnuHome;

	private JMenuItem _mnuLogin;

	private JMenuItem _mnuLogout;

	private JMenuBar _mnuMain;

	private JMenuItem _mnuProperties;

	private JMenuItem _mnuSave;

	private JMenu _mnuTools;

	private javax.swing.JPanel _pnlActivity;

	private javax.swing.JPanel _pnlBody;

	private javax.swing.JPanel _pnlCalendar;

	private javax.swing.JPanel _pnlCalendarReport;

	private javax.swing.JPanel _pnlDiary;

	private javax.swing.JPanel _pnlFood;

	private javax.swing.JPanel _pnlFoodCreator;

	private javax.swing.JPanel _pnlGoal;

	private javax.swing.JPanel _pnlGraphs;

	private javax.swing.JPanel _pnlHome;

	private javax.swing.JTabbedPane _pnlMain;

	private javax.swing.JPanel _pnlSeparator;

	private javax.swing.JPanel _pnlSummary;

	private javax.swing.JPanel _pnlTableTools;

	private javax.swing.JPanel _pnlTableToolsFiller;

	private javax.swing.JToolBar _pnlToolbar;

	private javax.swing.JPanel _pnlToolbarMain;

	private javax.swing.JPanel _pnlUserInfo;

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// One constraints variable is reused, but each block assigns a fresh GridBagConstraints
		// before adding, so settings from the previous component do not carry over.
		java.awt.GridBagConstraints gridBagConstraints;

		_pnlToolbar = new javax.swing.JToolBar();
		_pnlToolbarMain = new javax.swing.JPanel();
		// The panels are created as their concrete toolbar and logger classes, while the fields
		// are typed JPanel, which is why the rest of the class casts them back.
		_pnlUserInfo = new UserPanel();
		_pnlSummary = new SummaryPanel();
		_pnlTableTools = new javax.swing.JPanel();
		_btnSave = new javax.swing.JButton();
		_btnPrint = new javax.swing.JButton();
		_pnlSeparator = new javax.swing.JPanel();
		_btnAdd = new javax.swing.JButton();
		_btnChange = new javax.swing.JButton();
		_btnDelete = new javax.swing.JButton();
		_btnUndo = new javax.swing.JButton();
		_pnlTableToolsFiller = new javax.swing.JPanel();
		_pnlCalendar = new CalendarPanel();
		_pnlMain = new javax.swing.JTabbedPane();
		_pnlHome = new HomeLogger();
		_pnlFood = new FoodLogger();
		_pnlActivity = new ActivityLogger();
		_pnlBody = new BodyLogger();
		_pnlGoal = new GoalLogger();
		_pnlFoodCreator = new FoodCreator();
		_pnlCalendarReport = new Calendar();
		_pnlDiary = new Diary();
		_pnlGraphs = new Graphs();
		_mnuMain = new javax.swing.JMenuBar();
		_mnuFile = new javax.swing.JMenu();
		_mnuLogin = new javax.swing.JMenuItem();
		_mnuSave = new javax.swing.JMenuItem();
		_mnuProperties = new javax.swing.JMenuItem();
		_mnuLogout = new javax.swing.JMenuItem();
		_mnuTools = new javax.swing.JMenu();
		_mnuHome = new javax.swing.JMenuItem();
		_mnuFoodLogger = new javax.swing.JMenuItem();
		_mnuActivityLogger = new javax.swing.JMenuItem();
		_mnuBodyLogger = new javax.swing.JMenuItem();
		_mnuFoodCreator = new javax.swing.JMenuItem();
		_mnuGoals = new javax.swing.JMenuItem();
		_mnuCalendar = new javax.swing.JMenuItem();
		_mnuDiary = new javax.swing.JMenuItem();
		_mnuGraphs = new javax.swing.JMenuItem();
		_mnuHelp = new javax.swing.JMenu();
		_mnuAbout = new javax.swing.JMenuItem();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		// Closing the window ends the whole program.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		// This is the one-argument JFrame setTitle, not the no-argument method of this class; the
		// full title with version and user is set later by setControls.
		setTitle(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("TITLE"));
		_pnlToolbar.setFloatable(false);
		_pnlToolbarMain.setLayout(new java.awt.GridBagLayout());

		_pnlUserInfo.setBorder(new javax.swing.border.EtchedBorder());
		// The user info sits at column 0 of row 0 with both weights, so it takes the toolbar's
		// spare width and height.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlToolbarMain.add(_pnlUserInfo, gridBagConstraints);

		_pnlSummary.setBorder(new javax.swing.border.EtchedBorder());
		// Equal minimum, preferred and maximum sizes fix the summary at 450x160 in column 1, next
		// to the user info.
		_pnlSummary.setMaximumSize(new java.awt.Dimension(450, 160));
		_pnlSummary.setMinimumSize(new java.awt.Dimension(450, 160));
		_pnlSummary.setPreferredSize(new java.awt.Dimension(450, 160));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlToolbarMain.add(_pnlSummary, gridBagConstraints);

		// The table tools row holds save and print at columns 0 and 1, a blank separator at 2,
		// then add, change, delete and undo at 3 to 6, all 35x35 pixels.
		_pnlTableTools.setLayout(new java.awt.GridBagLayout());

		_pnlTableTools.setBorder(new javax.swing.border.EtchedBorder());
		_btnSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bsave.gif")));
		_btnSave.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnSave"));
		_btnSave.setPreferredSize(new java.awt.Dimension(35, 35));
		// Each button's listener only forwards to its ActionPerformed handler, which calls the
		// matching private method.
		_btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnSaveActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnSave, gridBagConstraints);

		_btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/bprint.gif")));
		_btnPrint.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnPrint"));
		_btnPrint.setPreferredSize(new java.awt.Dimension(35, 35));
		_btnPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnPrintActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnPrint, gridBagConstraints);

		_pnlSeparator.setPreferredSize(new java.awt.Dimension(35, 35));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_pnlSeparator, gridBagConstraints);

		_btnAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/madd.gif")));
		_btnAdd.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnAdd"));
		_btnAdd.setPreferredSize(new java.awt.Dimension(35, 35));
		_btnAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnAddActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnAdd, gridBagConstraints);

		_btnChange.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mupdate.gif")));
		_btnChange.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnChange"));
		_btnChange.setPreferredSize(new java.awt.Dimension(35, 35));
		_btnChange.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnChangeActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnChange, gridBagConstraints);

		_btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mdelete.gif")));
		_btnDelete.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnDelete"));
		_btnDelete.setPreferredSize(new java.awt.Dimension(35, 35));
		_btnDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnDeleteActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnDelete, gridBagConstraints);

		_btnUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/mundo.gif")));
		_btnUndo.setToolTipText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnUndo"));
		_btnUndo.setPreferredSize(new java.awt.Dimension(35, 35));
		_btnUndo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_btnUndoActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlTableTools.add(_btnUndo, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// The filler in column 7 has weightx 1 and takes all extra width, so the buttons stay
		// packed at the left.
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		_pnlTableTools.add(_pnlTableToolsFiller, gridBagConstraints);

		// The table tools span both columns of row 1, under the user info and the summary.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlToolbarMain.add(_pnlTableTools, gridBagConstraints);

		_pnlCalendar.setBorder(new javax.swing.border.EtchedBorder());
		// The calendar is fixed at 200x220, and gridheight 2 lets it cover both toolbar rows; its
		// gridx and gridy stay at their defaults.
		_pnlCalendar.setMaximumSize(new java.awt.Dimension(200, 220));
		_pnlCalendar.setMinimumSize(new java.awt.Dimension(200, 220));
		_pnlCalendar.setPreferredSize(new java.awt.Dimension(200, 220));
		// The calendar panel reports date changes as property changes; _pnlCalendarPropertyChange
		// acts only on SELECTED_DATE.
		_pnlCalendar.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				_pnlCalendarPropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		_pnlToolbarMain.add(_pnlCalendar, gridBagConstraints);

		_pnlToolbar.add(_pnlToolbarMain);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// The toolbar has no weights, so it keeps its preferred height, and the tabbed pane added
		// at row 1 with both weights 1 gets the rest of the window.
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(_pnlToolbar, gridBagConstraints);

		// The change listener is registered before any tab is added, so it is in place for every
		// selection change, including any made while tabs are being added; each tab must implement
		// IDiaryLogger for the cast in _pnlMainStateChanged.
		_pnlMain.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				_pnlMainStateChanged(evt);
			}
		});

		// The order of the addTab calls sets the tab order; setControls and showFrame both find
		// tabs by component, so reordering changes only what the user sees.
		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnHome"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Home.gif")), _pnlHome);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnFoodLogger"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodLogger.gif")),
				_pnlFood);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnActivityLogger"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/ActivityLogger.gif")),
				_pnlActivity);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnBodyLogger"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/BodyLogger.gif")), _pnlBody);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnGoals"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Goals.gif")), _pnlGoal);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnFoodCreator"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodCreator.gif")),
				_pnlFoodCreator);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnCalendar"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Calendar.gif")),
				_pnlCalendarReport);

		_pnlMain.addTab(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnDiary"),
				new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Diary.gif")), _pnlDiary);

		_pnlMain.addTab("Graphs", new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/Graph.gif")),
				_pnlGraphs);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(_pnlMain, gridBagConstraints);

		// The File menu holds Login, Save, Properties and Logout, in that order; setControls
		// toggles Login, Save and Logout with the login state.
		_mnuFile.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuFile"));
		_mnuLogin.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuLogin"));
		_mnuLogin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuLoginActionPerformed(evt);
			}
		});

		_mnuFile.add(_mnuLogin);

		_mnuSave.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuSave"));
		_mnuSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuSaveActionPerformed(evt);
			}
		});

		_mnuFile.add(_mnuSave);

		_mnuProperties.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/common/images/16/btypes.gif")));
		_mnuProperties.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuProperties"));
		_mnuProperties.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuPropertiesActionPerformed(evt);
			}
		});

		_mnuFile.add(_mnuProperties);

		_mnuLogout.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuLogout"));
		_mnuLogout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuLogoutActionPerformed(evt);
			}
		});

		_mnuFile.add(_mnuLogout);

		_mnuMain.add(_mnuFile);

		// The Tools menu has one item per tab, each with its own small icon, and each item's
		// handler only calls showFrame.
		_mnuTools.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuTools"));
		_mnuHome.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/HomeS.gif")));
		_mnuHome.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnHome"));
		_mnuHome.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuHomeActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuHome);

		_mnuFoodLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodLoggerS.gif")));
		_mnuFoodLogger.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnFoodLogger"));
		_mnuFoodLogger.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuFoodLoggerActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuFoodLogger);

		_mnuActivityLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/ActivityLoggerS.gif")));
		_mnuActivityLogger.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnActivityLogger"));
		_mnuActivityLogger.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuActivityLoggerActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuActivityLogger);

		_mnuBodyLogger.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/BodyLoggerS.gif")));
		_mnuBodyLogger.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnBodyLogger"));
		_mnuBodyLogger.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuBodyLoggerActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuBodyLogger);

		_mnuFoodCreator.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/FoodCreatorS.gif")));
		_mnuFoodCreator.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnFoodCreator"));
		_mnuFoodCreator.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuFoodCreatorActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuFoodCreator);

		_mnuGoals.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/GoalsS.gif")));
		_mnuGoals.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnGoals"));
		_mnuGoals.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuGoalsActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuGoals);

		_mnuCalendar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/CalendarS.gif")));
		_mnuCalendar.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnCalendar"));
		_mnuCalendar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuCalendarActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuCalendar);

		_mnuDiary.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/DiaryS.gif")));
		_mnuDiary.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnDiary"));
		_mnuDiary.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuDiaryActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuDiary);

		_mnuGraphs.setIcon(new javax.swing.ImageIcon(getClass().getResource("/sk/quadedex/energydiary/images/GraphS.gif")));
		_mnuGraphs.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_btnGraphs"));
		_mnuGraphs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuGraphsActionPerformed(evt);
			}
		});

		_mnuTools.add(_mnuGraphs);

		_mnuMain.add(_mnuTools);

		_mnuHelp.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuHelp"));
		_mnuAbout.setText(ResourceBundle.getBundle("sk/quadedex/energydiary/MainFrame").getString("_mnuAbout"));
		_mnuAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_mnuAboutActionPerformed(evt);
			}
		});

		_mnuHelp.add(_mnuAbout);

		_mnuMain.add(_mnuHelp);

		setJMenuBar(_mnuMain);

		// pack sizes the frame to its preferred layout; init then maximises it.
		pack();
	}

	private void _mnuGraphsActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.GRAPHS);
	}

	/**
	 * setControls never disables Properties, so showSettings can also run while nobody is logged
	 * in.
	 */
	private void _mnuPropertiesActionPerformed(java.awt.event.ActionEvent evt) {
		showSettings();
	}

	private void _mnuAboutActionPerformed(java.awt.event.ActionEvent evt) {
		new AboutDialog().setVisible(true);
	}

	/**
	 * Runs whenever the selected tab changes: the newly selected panel becomes the open logger and
	 * is told to reload for the selected date, in the logged-in user's units. The record buttons
	 * are then brought up to date for the newly open logger.
	 */
	private void _pnlMainStateChanged(javax.swing.event.ChangeEvent evt) {
		_openLogger = (IDiaryLogger) _pnlMain.getSelectedComponent();
		if (_user != null)
			_openLogger.changedUnits();
		_openLogger.changedDate();
		setTableControls();
	}

	private void _pnlCalendarPropertyChange(java.beans.PropertyChangeEvent evt) {
		// The calendar panel may fire other property changes as well; only SELECTED_DATE is
		// handled.
		if (CalendarPanel.SELECTED_DATE.equals(evt.getPropertyName())) {
			// The old value is stored before changedDate runs, so loggers reloading inside
			// changedDate can already read it through getPreviousDate; the cast assumes the old
			// value is a Date.
			_previousDate = (java.util.Date) evt.getOldValue();
			changedDate();
		}
	}

	private void _btnUndoActionPerformed(java.awt.event.ActionEvent evt) {
		undoRecord();
	}

	private void _btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {
		deleteRecord();
	}

	private void _btnChangeActionPerformed(java.awt.event.ActionEvent evt) {
		changeRecord();
	}

	private void _btnPrintActionPerformed(java.awt.event.ActionEvent evt) {
		print();
	}

	/**
	 * The toolbar Save and the File menu Save both call save, so they share its error handling,
	 * and setControls enables both under the same condition.
	 */
	private void _btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		save();
	}

	private void _btnAddActionPerformed(java.awt.event.ActionEvent evt) {
		addRecord();
	}

	private void _mnuLogoutActionPerformed(java.awt.event.ActionEvent evt) {
		logout();
	}

	private void _mnuSaveActionPerformed(java.awt.event.ActionEvent evt) {
		save();
	}

	/**
	 * The Login item is enabled only while logged out, and login itself also ignores the call when
	 * a user is present.
	 */
	private void _mnuLoginActionPerformed(java.awt.event.ActionEvent evt) {
		login();
	}

	private void _mnuDiaryActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.DIARY);
	}

	private void _mnuCalendarActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.CALENDAR);
	}

	private void _mnuGoalsActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.GOALS);
	}

	private void _mnuFoodCreatorActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.FOOD_CREATOR);
	}

	private void _mnuBodyLoggerActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.BODY_LOGGER);
	}

	private void _mnuActivityLoggerActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.ACTIVITY_LOGGER);
	}

	private void _mnuHomeActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.HOME);
	}

	private void _mnuFoodLoggerActionPerformed(java.awt.event.ActionEvent evt) {
		showFrame(ACTION.FOOD_LOGGER);
	}

}
