/*
 * Runs users' jobs end to end on the installed data: creating a user and logging in, saving and
 * reloading every log, reading a data file's last line, computing a day's summary, the trial
 * limits, body values and BMI, goal dates and weekly result rows, and undo. Each test first runs
 * InstallatorTest.install and then uses only the data classes that the dialogs use.
 */
package sk.quadedex.energydiary;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

import sk.quadedex.energydiary.dataobject.Activity;
import sk.quadedex.energydiary.dataobject.BodyDefinition;
import sk.quadedex.energydiary.dataobject.BodyLog;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodGroup;
import sk.quadedex.energydiary.dataobject.FoodLog;
import sk.quadedex.energydiary.dataobject.GoalLog;
import sk.quadedex.energydiary.dataobject.GoalLogRecord;
import sk.quadedex.energydiary.dataobject.Summary;
import sk.quadedex.energydiary.dataobject.Units;
import sk.quadedex.energydiary.dataobject.User;
import sk.quadedex.energydiary.dataobject.UserFood;
import sk.quadedex.energydiary.table.ActivityLogRecordTO;
import sk.quadedex.energydiary.table.BodyLogRecordTO;
import sk.quadedex.energydiary.table.FoodLogRecordTO;
import sk.quadedex.energydiary.table.GoalLogRecordTO;
import sk.quadedex.energydiary.table.UserFoodTO;

/** The users' jobs through the data classes that the loggers and dialogs use, on installed data. */
class DiaryJobsTest {

    /**
     * Calendar months count from zero, so 11 is the twelfth month. The calendar is lenient, so a
     * day past the month's end, such as 43, rolls into the next month.
     */
    static Date day(int d) {
        return new GregorianCalendar(2026, 11, d).getTime();
    }

    /**
     * Builds a food-log record for day d. It is marked new last, so it enters a log as an unsaved
     * addition.
     */
    static FoodLogRecordTO food(int d, String group, String id, double amount, int unit) {
        FoodLogRecordTO r = new FoodLogRecordTO();
        r.setDate(day(d));
        r.setGroupId(group);
        r.setFoodId(id);
        r.setAmount(amount);
        r.setUnit(unit);
        r.setMeal("MEAL_UNKNOWN");
        r.setDescription("");
        r.markNewState();
        return r;
    }

    /**
     * Builds an activity-log record for day d with minutes as its amount and the body weight used
     * for it.
     */
    static ActivityLogRecordTO activity(int d, String group, String id, double minutes, double weight) {
        ActivityLogRecordTO r = new ActivityLogRecordTO();
        r.setDate(day(d));
        r.setGroupId(group);
        r.setActivityId(id);
        r.setAmount(minutes);
        r.setWeight(weight);
        r.setDescription("walk");
        r.markNewState();
        return r;
    }

    /**
     * Builds a body-log record holding one measurement, given by its definition code, for day d.
     */
    static BodyLogRecordTO body(int d, Integer code, double amount) {
        BodyLogRecordTO r = new BodyLogRecordTO();
        r.setDate(day(d));
        r.setBodyId(code);
        r.setAmount(amount);
        r.setDescription("");
        r.markNewState();
        return r;
    }

    /**
     * Searches the users last read from file by id and returns null when none matches.
     */
    static User user(String id) {
        for (User u : User.getUsers())
            if (u.getUserId().equals(id))
                return u;
        return null;
    }

    @Test
    void newUserWithSettingsIsSavedAndLogsInAgain() throws Exception {
        // The user is given a password hash and a directory and is saved before its settings
        // change. The later User.saveToFile must therefore carry the settings as well.
        InstallatorTest.install();
        User.readFromFile();
        User created = new User("eva");
        created.setHashFromPassword("secret".getBytes());
        created.createDir();
        User.getUsers().add(created);
        created.save();
        created.setFullName("Eva Example");
        created.setEnergyUnit(Units.ENERGY_KCAL);
        created.setWeightUnit(Units.WEIGHT_POUND);
        User.saveToFile();

        User.readFromFile();
        User eva = user("eva");
        assertTrue(eva.verifyPassword("secret".getBytes()));
        assertFalse(eva.verifyPassword("wrong".getBytes()));
        assertEquals("Eva Example", eva.getFullName());
        assertEquals(Units.ENERGY_KCAL, eva.getEnergyUnit());
        assertEquals(Units.WEIGHT_POUND, eva.getWeightUnit());
        // The height unit was never set, so centimetres is what a new user gets.
        assertEquals(Units.HEIGHT_CM, eva.getHeightUnit());
        // 1000 kJ shown in kcal is 1000 / 4.1868, about 238.85.
        assertEquals(1000.0 / 4.1868, Units.getEnergyValue(eva, 1000.0), 0.01);
    }

    @Test
    void everyLogOfAUserIsSavedAndReadBack() throws Exception {
        InstallatorTest.install();
        User.readFromFile();
        User saved = new User("tom");
        saved.createDir();
        User.getUsers().add(saved);
        saved.save();
        // Logging in is needed before the user's logs are used, both here and after the reload.
        saved.login();
        saved.getFoodLog().addRecord(food(24, "0900", "09040", 2, 0));
        saved.getActivityLog().addRecord(activity(24, "1", "1", 30, 72.5));
        saved.getBodyLog().addRecord(body(24, BodyDefinition.WEIGHT_CODE, 72.5));
        GoalLogRecordTO goal = new GoalLogRecordTO(new GoalLogRecord(day(24), 72.5, 180.0));
        goal.setToWeight(68.0);
        saved.getGoalLog().addRecord(goal);
        saved.getDiaryLog().writeRecord(day(24), "First line\nsecond line");
        UserFood own = new UserFood(saved.getUserFoodLog().getNewFoodId());
        own.setDescription("Granola bar");
        own.setEnergy(1884.0);
        saved.getUserFoodLog().getRecords().add(new UserFoodTO(own));
        saved.getFoodLog().setDescription("meals");
        saved.getActivityLog().setDescription("sport");
        saved.getBodyLog().setDescription("scale");
        saved.save();

        User.readFromFile();
        User tom = user("tom");
        tom.login();
        FoodLogRecordTO f = tom.getFoodLog().getDateRecords(day(24)).get(0);
        assertEquals("09040", f.getFoodId());
        assertEquals(2.0, f.getAmount());
        ActivityLogRecordTO a = tom.getActivityLog().getDateRecords(day(24)).get(0);
        assertEquals(30.0, a.getAmount());
        assertEquals(72.5, a.getWeight());
        assertEquals(72.5, tom.getBodyLog().getBodyRecord(day(24), BodyDefinition.WEIGHT_CODE));
        assertEquals(68.0, tom.getGoalLog().getRecords().get(0).getToWeight());
        assertEquals(day(24), tom.getGoalLog().getRecords().get(0).getDateFrom());
        assertEquals("First line\nsecond line", tom.getDiaryLog().getDateRecord(day(24)));
        // A day with no diary entry reads as an empty string, not null.
        assertEquals("", tom.getDiaryLog().getDateRecord(day(25)));
        Food granola = tom.getUserFoodLog().getRecords().get(0);
        assertEquals("Granola bar", granola.getDescription());
        assertEquals(1884.0, granola.getEnergy());
        // The group was never set, yet the user food comes back in the user-foods group.
        assertEquals(FoodGroup.USER_FOODS.getId(), granola.getGroup());
        assertEquals("meals", tom.getFoodLog().getDescription());
        assertEquals("sport", tom.getActivityLog().getDescription());
        assertEquals("scale", tom.getBodyLog().getDescription());
    }

    @Test
    void theLastLineOfADataFileIsReadWithoutANewline() throws Exception {
        InstallatorTest.install();
        // The first line ends with CR LF and the last line has no line end at all.
        java.nio.file.Files.writeString(java.nio.file.Path.of("data", "lines.txt"), "~a~^1\r\n~b~^2");
        try (sk.quadedex.energydiary.dataobject.DataReader file = new sk.quadedex.energydiary.dataobject.DataReader("lines.txt")) {
            assertEquals("~a~^1", file.readLine());
            // Column 1 of the second line reads as "2".
            assertEquals("2", sk.quadedex.energydiary.dataobject.DataReader.readColumn(file.readLine(), 1));
            // After the unterminated last line, the next read signals the end with null.
            assertNull(file.readLine());
        }
    }

    @Test
    void summaryScalesFoodByUnitWeightAndActivityByBodyWeightAndTime() throws Exception {
        InstallatorTest.install();
        FoodLog foods = new FoodLog("sum");
        foods.addRecord(food(24, "0100", "01001", 2, 2));
        // This record is marked deleted after it is added. The expected totals hold only the first
        // record, so a deleted record adds nothing.
        FoodLogRecordTO deleted = food(24, "0100", "01001", 5, 1);
        foods.addRecord(deleted);
        deleted.markDeletedState();
        sk.quadedex.energydiary.dataobject.ActivityLog activities = new sk.quadedex.energydiary.dataobject.ActivityLog("sum");
        activities.addRecord(activity(24, "1", "1", 30, 72.5));

        Summary s = new Summary().calculateSummary(day(24), foods, activities, Food.readFromFile(),
                Activity.readFromFile());
        // two tablespoons of butter (14.2 g each, 3000 kJ and 81.11 g fat in 100 g)
        assertEquals(28.4, s.getWeight(), 1e-9);
        assertEquals(852.0, s.getEnergyIncome(), 1e-9);
        assertEquals(23.03524, s.getFat(), 1e-9);
        // 1465 kJ an hour for 100 kg, 72.5 kg for half an hour
        assertEquals(531.0625, s.getEnergyExpense(), 1e-9);
    }

    @Test
    void trialLogsRefuseTheRecordPastTheirLimit() throws Exception {
        InstallatorTest.install();
        User.readFromFile();
        FoodLog foods = new FoodLog("limit");
        sk.quadedex.energydiary.dataobject.ActivityLog activities = new sk.quadedex.energydiary.dataobject.ActivityLog("limit");
        // i % 28 spreads the 100 records over days 1 to 28. All 100 are accepted.
        for (int i = 0; i < 100; i++) {
            foods.addRecord(food(1 + i % 28, "0900", "09040", 1, 0));
            activities.addRecord(activity(1 + i % 28, "1", "1", 10, 70));
        }
        // The 101st record is refused, and the count below shows it was not kept.
        assertThrows(TrialVersionException.class, () -> foods.addRecord(food(1, "0900", "09040", 1, 0)));
        assertThrows(TrialVersionException.class, () -> activities.addRecord(activity(1, "1", "1", 10, 70)));
        assertEquals(100, foods.getRecordCount());
    }

    @Test
    void bodyValueIsTheLatestOnOrBeforeTheDateAndGivesTheBmi() throws Exception {
        InstallatorTest.install();
        BodyLog log = new BodyLog("bmi");
        // With no records, the definition's default value is returned.
        assertEquals(BodyDefinition.getDefs().get(BodyDefinition.WEIGHT_CODE).getDefaultValue(),
                log.getBodyRecord(day(5), BodyDefinition.WEIGHT_CODE));
        log.addRecord(body(10, BodyDefinition.WEIGHT_CODE, 72.0));
        log.addRecord(body(20, BodyDefinition.WEIGHT_CODE, 71.0));
        log.addRecord(body(10, BodyDefinition.HEIGHT_CODE, 180.0));
        // Nothing lies on or before day 5, so the earliest record, day 10's 72.0, is returned
        // rather than the default.
        assertEquals(72.0, log.getBodyRecord(day(5), BodyDefinition.WEIGHT_CODE));
        // Day 15 falls between the records of day 10 and day 20, so day 10's value is used.
        assertEquals(72.0, log.getBodyRecord(day(15), BodyDefinition.WEIGHT_CODE));
        assertEquals(71.0, log.getBodyRecord(day(20), BodyDefinition.WEIGHT_CODE));
        // BMI takes the height in metres: 72 / (1.8 × 1.8), about 22.22.
        assertEquals(72.0 / (1.8 * 1.8), log.getBMI(day(15)), 1e-9);
    }

    @Test
    void goalResultHasAWeeklyRowWithTheMeasuredWeightUntilTheTarget() throws Exception {
        InstallatorTest.install();
        BodyLog log = new BodyLog("goal");
        log.addRecord(body(1, BodyDefinition.WEIGHT_CODE, 80.0));
        log.addRecord(body(9, BodyDefinition.WEIGHT_CODE, 79.0));
        GoalLogRecordTO goal = new GoalLogRecordTO(new GoalLogRecord(day(1), 80.0, 180.0));
        goal.setToWeight(78.0);
        goal.setWeekChange(1.0);
        assertEquals(day(22), goal.getDateTo());
        // One week at 1.0 kg a week from 80 kg gives 79 kg on day 8.
        assertEquals(79.0, goal.getGoalWeight(day(8)), 1e-9);
        // 45 kg and 150 cm aim at 50.625 kg by the default 1.0 kg a week
        assertEquals(day(43), new GoalLogRecord(day(1), 45.0, 150.0).getDateTo());

        List<BodyLogRecordTO> rows = GoalLog.generateResultRows(goal, log);
        assertEquals(3, rows.size());
        assertEquals(day(8), rows.get(1).getDate());
        // The day 8 row shows 80.0 because the 79.0 measurement falls on day 9, after it. The next
        // row picks up 79.0.
        assertEquals(80.0, rows.get(1).getAmount());
        assertEquals(79.0, rows.get(2).getAmount());
    }

    @Test
    void undoAfterASaveGoesBackToTheSavedValues() throws Exception {
        InstallatorTest.install();
        new User("ben").createDir();
        FoodLog foods = new FoodLog("ben");
        FoodLogRecordTO egg = food(24, "0100", "01123", 2, 1);
        foods.addRecord(egg);
        // The first save comes before the change, so undo must return to the values as saved.
        foods.saveToFile();
        egg.setAmount(3.0);
        egg.markModifiedState();
        egg.undoObj();
        assertEquals(2.0, egg.getAmount());
        assertEquals("01123", egg.getFoodId());
        // The log is saved again after the undo, and this second save must not throw.
        foods.saveToFile();
    }

    @Test
    void undoOfAChangedUserFoodRestoresItsValuesAndKeepsItsUnits() {
        // The weights list is set first because the test expects undo to leave a non-null list in
        // place.
        UserFoodTO own = new UserFoodTO(new UserFood("ann000001"));
        own.setWeights(new java.util.LinkedList<>());
        own.setSugar(20.0);
        own.markModifiedState();
        own.undoObj();
        // Undo brings sugar back to its value before the change, 0.0.
        assertEquals(0.0, own.getSugar());
        assertNotNull(own.getWeights());
    }
}
