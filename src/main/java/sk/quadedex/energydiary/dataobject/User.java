/*
 * Represents one diary user and, through static members, the shared users file. An instance holds
 * the id, password hash, full name and preferred units, plus six per-user logs. For a new user the
 * logs exist from construction; for a user read from file they exist only after login. logout
 * saves and then drops the logs. The changed flag reaches PropertyChangeListeners only when it
 * actually flips. The user list, registration e-mail and license key are loaded lazily by getUsers
 * and written back together by saveToFile. The registration check run on load sets
 * Installator.FULL.
 */
package sk.quadedex.energydiary.dataobject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.Objects;
import java.util.List;

import sk.quadedex.energydiary.TrialVersionException;
import sk.quadedex.energydiary.Utils;
import sk.quadedex.energydiary.tools.Installator;

/**
 * This class represents one user.
 * @blocks dataobjects
 */
public class User
{
    /**
     * For a new user: the logs are created at once, so they can be filled and saved before any
     * login.
     */
    public User(String userId)
    {
        _userId = userId;
        initLogs();
    }

    /**
     * For a row of the users file: the logs stay null until login creates and reads them. The
     * units keep their kJ, kg and cm defaults unless set afterwards.
     */
    public User(String userId, String hash, String fullName)
    {
        // data from file
        _userId = userId;
        _hash = hash;
        _fullName = fullName;
    }

    /**
     * File.mkdir creates only the last directory and its false result is ignored, so the parent
     * directories must already exist.
     */
    public void createDir()
    {
        File dir = new File("data" + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR + _userId);
        dir.mkdir();
    }

    /**
     * Returns the digest as upper-case hex, two digits per byte, so an MD5 digest gives 32
     * characters.
     */
    public static synchronized String computeHash(byte[] data)
    throws NoSuchAlgorithmException
    {
        byte[] digest = null;
        MessageDigest hash = MessageDigest.getInstance(HASH_ALGORITHM);
        hash.update(data);
        digest = hash.digest();
        return byteArrayToHexString(digest);
    }

    /**
     * Prints an e-mail, the license key derived from it by createRegistration, and whether that
     * pair passes checkRegistration.
     */
    public static void main(String[] args)
    {
        String email = "someone@mail.example";
        String licenseKey = createRegistration(email);
        System.out.println(email);
        System.out.println(licenseKey);
        System.out.println(checkRegistration(email, licenseKey));
    }

    /**
     * Replaces the user list with the contents of the users file. The file holds the e-mail line,
     * the key line, a record count, then that many rows of six columns: id, hash, full name, and
     * the energy, weight and height unit codes. A missing or non-numeric count line makes
     * Long.parseLong throw NumberFormatException. The registration is checked last, so
     * Installator.FULL reflects the pair just read.
     */
    public static void readFromFile()
    throws IOException, ParseException
    {
        USERS = new LinkedList<>();
        DataReader file = new DataReader(DataReader.USER_DATA_DIR + USERS_LOG + ".log");
        // readLine gives null for the empty line that an empty e-mail or key was written as
        EMAIL = Objects.toString(file.readLine(), "");
        LICENSE_KEY = Objects.toString(file.readLine(), "");
        long recordCount = Long.parseLong(file.readLine());
        String line = null;

        for (long index = 0; index < recordCount; index++)
        {
            line = file.readLine();
            User user =
                new User(DataReader.readColumn(line, 0), DataReader.readColumn(line, 1),
                         DataReader.readColumn(line, 2));
            // Unit codes are matched without regard to case by Units.getUnit.
            user.setEnergyUnit(Units.getUnit(DataReader.readColumn(line, 3)));
            user.setWeightUnit(Units.getUnit(DataReader.readColumn(line, 4)));
            user.setHeightUnit(Units.getUnit(DataReader.readColumn(line, 5)));
            USERS.add(user);
        }

        file.close();
        Installator.FULL = checkRegistration(EMAIL, LICENSE_KEY);
    }

    /**
     * Overwrites the users file in the layout readFromFile expects. Each column is wrapped in
     * tildes and columns are separated by carets, for example ~u1~^~HASH~^~~^~kJ~^~kg~^~cm~ for a
     * user with no full name. getUsers is used so that a list not yet loaded is read first.
     */
    public static void saveToFile()
    throws IOException
    {
        List<User> users = getUsers();
        FileOutputStream file =
            new FileOutputStream("data" + DataReader.DIR_SEPARATOR + DataReader.USER_DATA_DIR +
                                 USERS_LOG + ".log");
        // getBytes encodes every string with the platform default charset.
        file.write(EMAIL.getBytes());
        file.write('\n');
        file.write(LICENSE_KEY.getBytes());
        file.write('\n');
        file.write(new Long(users.size()).toString().getBytes());
        file.write('\n');
        StringBuffer lineBuffer = null;

        for (User user : users)
        {
            lineBuffer = new StringBuffer();
            lineBuffer.append("~");
            lineBuffer.append(user.getUserId());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(user.getHash());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            // A null full name is written as an empty column; otherwise StringBuffer.append would
            // write the text null.
            lineBuffer.append(user.getFullName() == null ? "" : user.getFullName());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(user.getEnergyUnit().getValue());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(user.getWeightUnit().getValue());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(user.getHeightUnit().getValue());
            lineBuffer.append("~");
            file.write(lineBuffer.toString().getBytes());
            file.write('\n');
        }

        file.close();
    }

    /**
     * Null listeners are ignored. The PropertyChangeSupport is created only when the first real
     * listener arrives.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (_changeSupport == null)
        {
            _changeSupport = new PropertyChangeSupport(this);
        }
        _changeSupport.addPropertyChangeListener(listener);
    }

    public FoodLog getFoodLog()
    {
        return _foodLog;
    }

    public ActivityLog getActivityLog()
    {
        return _activityLog;
    }

    public BodyLog getBodyLog()
    {
        return _bodyLog;
    }

    public GoalLog getGoalLog()
    {
        return _goalLog;
    }

    public UserFoodLog getUserFoodLog()
    {
        return _userFoodLog;
    }

    public DiaryLog getDiaryLog()
    {
        return _diaryLog;
    }

    public String getHash()
    {
        return _hash;
    }

    /**
     * Returns an empty array, not null, when no listener was ever added.
     */
    public synchronized PropertyChangeListener []getPropertyChangeListeners()
    {
        if (_changeSupport == null)
        {
            return new PropertyChangeListener[0];
        }
        return _changeSupport.getPropertyChangeListeners();
    }

    public String getUserId()
    {
        return _userId;
    }

    public String getFullName()
    {
        return _fullName;
    }

    public Units getEnergyUnit()
    {
        return _energyUnit;
    }

    public Units getWeightUnit()
    {
        return _weightUnit;
    }

    public Units getHeightUnit()
    {
        return _heightUnit;
    }

    public boolean isChanged()
    {
        return _changed;
    }

    /**
     * Creates fresh log objects before reading them, so each login discards any log contents held
     * before.
     */
    public void login()
    throws IOException, ParseException
    {
        initLogs();
        readLogs();
    }

    /**
     * Saves before clearing. If save throws, the logs are kept and the user stays loaded.
     */
    public void logout()
    throws IOException, ParseException
    {
        save();
        clearLogs();
    }

    /**
     * Fires CHANGED only on the false-to-true transition, so repeated edits notify listeners once
     * until markSaved.
     */
    public void markChanged()
    {
        if (!_changed)
        {
            _changed = true;
            firePropertyChange(CHANGED, Boolean.FALSE, Boolean.TRUE);
        }
    }

    public void markSaved()
    {
        if (_changed)
        {
            _changed = false;
            firePropertyChange(CHANGED, Boolean.TRUE, Boolean.FALSE);
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if ((listener == null) ||
            (_changeSupport == null))
        {
            return;
        }
        _changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Writes the shared users file, then this user's logs, and clears the changed flag last, so an
     * exception in either write leaves the flag set. The logs must exist, so a login or the first
     * constructor has to come first.
     */
    public void save()
    throws IOException, ParseException
    {
        saveToFile();
        saveLogs();
        markSaved();
    }

    public void setHash(String hash)
    {
        _hash = hash;
    }

    public void setFullName(String fullName)
    {
        _fullName = fullName;
    }

    public void setEnergyUnit(Units energyUnit)
    {
        _energyUnit = energyUnit;
    }

    public void setWeightUnit(Units weightUnit)
    {
        _weightUnit = weightUnit;
    }

    public void setHeightUnit(Units heightUnit)
    {
        _heightUnit = heightUnit;
    }

    /**
     * Stores the upper-case hex digest of the password bytes, the form verifyPassword compares
     * against.
     */
    public void setHashFromPassword(byte[] password)
    {
        try
        {
            _hash = computeHash(password);
        }
        catch (NoSuchAlgorithmException exc)
        {
            _hash = byteArrayToHexString(password);
        }
    }

    /** {@inheritDoc} */
    public String toString()
    {
        return _userId;
    }

    /**
     * Hashes the given bytes as setHashFromPassword does and compares the hex text without regard
     * to case. A user with neither hash nor password passes at once.
     */
    public boolean verifyPassword(byte[] password)
    {
        if ((_hash == null) && (password == null))
        {
            return true;
        }

        try
        {
            return computeHash(password).equalsIgnoreCase(_hash);
        }
        catch (NoSuchAlgorithmException exc)
        {
            return byteArrayToHexString(password).equalsIgnoreCase(_hash);
        }
    }

    /**
     * Reads the six logs in a fixed order. The first failure stops the remaining reads and
     * propagates.
     */
    private void readLogs()
    throws IOException, ParseException
    {
        _foodLog.readFromFile();
        _activityLog.readFromFile();
        _bodyLog.readFromFile();
        _goalLog.readFromFile();
        _userFoodLog.readFromFile();
        _diaryLog.readFromFile();
    }

    /**
     * A failure partway through leaves the earlier logs written and the later ones not.
     */
    private void saveLogs()
    throws IOException, ParseException
    {
        _foodLog.saveToFile();
        _activityLog.saveToFile();
        _bodyLog.saveToFile();
        _goalLog.saveToFile();
        _userFoodLog.saveToFile();
        _diaryLog.saveToFile();
    }

    private void initLogs()
    {
        _foodLog = new FoodLog(_userId);
        _activityLog = new ActivityLog(_userId);
        _bodyLog = new BodyLog(_userId);
        _goalLog = new GoalLog(_userId);
        _userFoodLog = new UserFoodLog(_userId);
        _diaryLog = new DiaryLog(_userId);
    }

    /**
     * After this, the log getters return null until the next login recreates the logs.
     */
    private void clearLogs()
    {
        _foodLog = null;
        _activityLog = null;
        _bodyLog = null;
        _goalLog = null;
        _userFoodLog = null;
        _diaryLog = null;
    }

    /**
     * Does nothing before any listener has been added. It also skips the event when both values
     * are non-null and equal.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport changeSupport = this._changeSupport;
        if (changeSupport == null)
        {
            return;
        }
        if ((oldValue != null) &&
            (newValue != null) &&
            (oldValue.equals(newValue)))
        {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Null or empty input gives null. Each byte becomes two hex digits, high nibble first. Take
     * 0xA7: the masked byte 0xA0 is negative, the unsigned shift works on its sign-extended int
     * and narrows back to 0xFA, and the mask 0x0f leaves 0x0A. So the digits are A then 7.
     */
    private static String byteArrayToHexString(byte []input)
    {
        if ((input == null) ||
            (input.length <= 0))
        {
            return null;
        }

        StringBuffer output = new StringBuffer(input.length * 2);
        byte actualByte = 0;

        for (int index = 0; index < input.length; index++)
        {
            actualByte = (byte)(input[index] & 0xf0);
            actualByte >>>= 0x04;
            actualByte &= 0x0f;
            output.append(PSEUDO[actualByte]);
            actualByte = (byte)(input[index] & 0x0f);
            output.append(PSEUDO[actualByte]);
        }

        return new String(output);
    }

    /**
     * Any failure, including a missing or malformed users file, leaves USERS as an empty list and
     * is reported through Utils.error. Installator.FULL is then left unchanged.
     */
    private static void initUsers() {
        try
        {
            User.readFromFile();
        }
        catch (Exception exc)
        {
            USERS = new LinkedList<>();
            Utils.error(exc, null);
        }
    }

    /**
     * Loads the users file on the first call only. Later calls return the same list, so changes
     * made to it are what saveToFile writes.
     */
    public static List<User> getUsers()
    {
        if (USERS == null)
        {
            initUsers();
        }

        return USERS;
    }

    /**
     * The key is the first twelve characters of the hex digest of "ED " followed by the e-mail,
     * compared without regard to case. A mismatch is also printed to standard output.
     */
    public static boolean checkRegistration(String email, String licenseKey)
    {
        boolean rc = false;
        String hashSource = "ED " + email;

        try
        {
            rc = computeHash(hashSource.getBytes()).substring(0, LICENSE_KEY_SIZE)
                .equalsIgnoreCase(licenseKey);
        }
        catch (NoSuchAlgorithmException exc)
        {
            rc = byteArrayToHexString(hashSource.getBytes()).substring(0, LICENSE_KEY_SIZE)
                .equalsIgnoreCase(licenseKey);
        }

        if (!rc)
        {
            System.out.println("No or bad registration for email: " +
                               email + " and license key: " + licenseKey);
        }

        return rc;
    }

    /**
     * Derives the key in exactly the way checkRegistration compares it, so its result passes that
     * check for the same e-mail.
     */
    public static String createRegistration(String email)
    {
        String licenseKey = "";
        String hashSource = "ED " + email;

        try
        {
            licenseKey = computeHash(hashSource.getBytes()).substring(0, LICENSE_KEY_SIZE);
        }
        catch (NoSuchAlgorithmException exc)
        {
            licenseKey = byteArrayToHexString(hashSource.getBytes()).substring(0, LICENSE_KEY_SIZE);
        }

        return licenseKey;
    }

    /**
     * Only a pair that passes checkRegistration is stored in EMAIL and LICENSE_KEY and written out
     * with the users file. A write failure is rethrown as TrialVersionException with the same
     * message, before the registration ping. A bad pair throws without changing anything.
     */
    public static void registerProgram(String email, String licenseKey)
    throws TrialVersionException
    {
        if (checkRegistration(email, licenseKey))
        {
            EMAIL = email;
            LICENSE_KEY = licenseKey;
            try
            {
                User.saveToFile();
            }
            catch (IOException exc)
            {
                throw new TrialVersionException(exc.getMessage());
            }
            // ping registration link
            Installator.pingLink("http://registration.example/energydiary/register.php?" +
                                 "version=\"%VERSION%\"&email=\"%EMAIL%\"", email);
        }
        else
        {
            throw new TrialVersionException("Bad registration key for e-mail");
        }
    }

    /** Private changed flag */
    private boolean _changed = false;

    /** Private change support */
    private PropertyChangeSupport _changeSupport;

    /** Private food log */
    private FoodLog _foodLog = null;

    /** Private activity log */
    private ActivityLog _activityLog = null;

    /** Private body log */
    private BodyLog _bodyLog = null;

    /** Private goal log */
    private GoalLog _goalLog = null;

    /** Private user food log */
    private UserFoodLog _userFoodLog = null;

    /** Private diary log */
    private DiaryLog _diaryLog = null;

    /** Private user hash */
    private String _hash = null;

    /** Private userId */
    private String _userId = null;

    /** Private user full name */
    private String _fullName = null;

    /** Private energy unit */
    private Units _energyUnit = Units.ENERGY_KJ;

    /** Private weight unit */
    private Units _weightUnit = Units.WEIGHT_KG;

    /** Private height unit */
    private Units _heightUnit = Units.HEIGHT_CM;

    /** Public e-mail */
    public static String EMAIL = "";

    /** Public license key */
    public static String LICENSE_KEY = "";

    /** Private loaded users */
    private static List<User> USERS = null;

    /** License key length. */
    private final static int LICENSE_KEY_SIZE = 12;

    /** Changed property name. */
    public final static String CHANGED = "changed";

    /** Users log file name. */
    public final static String USERS_LOG = "Users";

    /** Hash algorithm */
    private static final String HASH_ALGORITHM = "MD5";

    /** Hex digits. */
    private static final String []PSEUDO =
    {
        "0",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F"
    };
}
