/*
 * Sets up the local data directory the program works from, taking bundled text tables out of the
 * jar and reshaping them. installData chains the steps: a registration check that sets FULL and
 * sends background HTTP pings, then copying the bundled files and splitting the weight and
 * nutrient tables into one file per food id. It then builds a combined foods file, writes the
 * users file and deletes the large source files. Each step accepts an optional progress bar and
 * creates an unseen one when given null, so the same code serves both a visible installer and the
 * headless main method. Paths are relative to the working directory, under DATA_DIR.
 */
package sk.quadedex.energydiary.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.swing.JProgressBar;

import sk.quadedex.common.utils.Resources;
import sk.quadedex.energydiary.dataobject.DataReader;
import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.NutrientData;
import sk.quadedex.energydiary.dataobject.User;

/**
 * This class installs application - copies data files from jar file etc.
 */
public class Installator {
    
    /**
     * This public mutable flag is set by processRegistration from the registration result, and
     * getVersion reads it to choose the version text.
     */
    public static boolean FULL = true;
    public static final String DATA_DIR = "data";
    /**
     * %VERSION% and %EMAIL% are placeholders that pingLink fills in before sending the request.
     */
    public static final String INSTALL_PING_LINK = "http://updates.example/energydiary/install.php?version=%VERSION%&email=%EMAIL%";
    public static final String REGISTER_PING_LINK = "http://updates.example/energydiary/register.php?version=%VERSION%&email=%EMAIL%";
    
    private static final String PACKAGE_SEPARATOR = "/";
    private static final String SOURCE_DIR = "installData";
    private static final String WEIGHT_DIR = "weightData";
    private static final String NUTRIENT_DIR = "nutrientData";
    private static final String USER_DIR = "userData";
    private static final String SOURCE_JAR = "diary.jar";
    
    private static final String ACTIVITY_FILE = "ACTIVITIES.txt";
    private static final String ACTIVITY_GROUP_FILE = "ACT_GROUP.txt";
    private static final String BODY_DEFINITION_FILE = "BODY_DEF.txt";
    private static final String FOOD_GROUP_FILE = "FD_GROUP.txt";
    /**
     * These line counts of the three large source files only pace the progress bars. The bar
     * advances by one every lines / 100 lines, so 7147 / 100 = 71 gives about 100 steps over the
     * file. That quotient is used as a modulo divisor, so each count must be at least 100.
     */
    private static final String FOOD_DESCRIPTION_FILE = "FOOD_DES.txt"; private static final int FOOD_DESCRIPTION_FILE_LINES = 7147;
    private static final String NUTRIENT_DATA_FILE = "NUT_DATA.txt";    private static final int NUTRIENT_DATA_FILE_LINES = 488241;
    private static final String NUTRIENT_DEFINITION_FILE = "NUTR_DEF.txt";
    private static final String FOOD_WEIGHT_FILE = "WEIGHT.txt";        private static final int FOOD_WEIGHT_FILE_LINES = 13009;
    private static final String FOOD_FILE = "FOODS.txt";
    
    /**
     * Installs data if the data directory does not exist yet.
     * @param args not used
     */
    public static void main(String[] args) {
        // Runs a full install without registration, with an empty e-mail and licence key, only
        // when the data directory is missing; the elapsed time is printed in whole seconds.
        try {
            if (!wasCreatedData()) {
                long start = System.currentTimeMillis();
                installData(false, "", "");
                System.out.println("Install time : " + (System.currentTimeMillis() - start) / 1000 + " s");
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Deletes the three source files whose content the earlier steps have already split or
     * converted, so it must run after them. A file that is missing is passed over, because the
     * result of delete is ignored.
     */
    public static void clearTemporaryFiles(JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Clearing temporary files...");
        
        String[] deleteFiles = {FOOD_DESCRIPTION_FILE, NUTRIENT_DATA_FILE, FOOD_WEIGHT_FILE};
        for (String filename : deleteFiles) {
            new File(DATA_DIR, filename).delete();
        }
        
        progress.setValue(100);
        progress.setString("Clearing temporary files OK");
    }
    
    /**
     * Copies data from jar file.
     * @param progress progress bar which shows progress.
     * @throws java.lang.Exception when error occured.
     */
    public static void copyFromJarFile(JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Copying files...");

        // Only the top directory is created here. Its existence is what wasCreatedData checks, so
        // from this point on a later start treats the data as installed.
        new File(DATA_DIR).mkdir();
        Resources dataJar = new Resources(SOURCE_JAR);
        // FOODS.txt is not copied, because createFoodFile generates it from the food description
        // file.
        String[] copyFiles = {ACTIVITY_FILE, ACTIVITY_GROUP_FILE, BODY_DEFINITION_FILE, FOOD_GROUP_FILE, FOOD_DESCRIPTION_FILE,
        NUTRIENT_DATA_FILE, NUTRIENT_DEFINITION_FILE, FOOD_WEIGHT_FILE};
        // With eight files the integer step is 100 / 8 = 12, so the bar reads 96 after the last
        // file and is then set to 100.
        int step = 100 / copyFiles.length;
        for (String filename : copyFiles) {
            progress.setValue(progress.getValue() + step);
            progress.setString("Copying " + filename + "...");
            // Each target file is overwritten, not appended to.
            FileOutputStream fos = new FileOutputStream(new File(DATA_DIR, filename));
            fos.write(dataJar.getFileBytes(SOURCE_DIR + PACKAGE_SEPARATOR + filename));
            fos.close();
        }

        progress.setValue(100);
        progress.setString("Copying files OK");
    }

    public static String getVersion() {
        return FULL ? "Version 1.00" : "Trial version 1.00";
    }
    
    /**
     * Runs every step without a visible progress bar. copyFromJarFile supplies the files that the
     * weight, nutrient and food steps read, and clearTemporaryFiles deletes them, so it must stay
     * last.
     */
    public static void installData(boolean registration, String email, String licenseKey) throws Exception {
        Installator.processRegistration(registration, email, licenseKey, null);
        copyFromJarFile(null);
        installWeights(null);
        installNutrients(null);
        installFoods(null);
        installUsers(email, licenseKey, null);
        clearTemporaryFiles(null);
    }

    public static void installFoods(JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Installing foods...");

        createFoodFile(progress);
        
        progress.setValue(100);
        progress.setString("Installing foods OK");
    }

    public static void installNutrients(JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Installing nutrient files...");
        
        // Creates the nutrientData directory that createNutrientFiles writes into; the weight and
        // user steps do the same with their own directories.
        new File(DATA_DIR, NUTRIENT_DIR).mkdir();
        
        createNutrientFiles(progress);
        
        progress.setValue(100);
        progress.setString("Installing nutrient files OK");
    }
    
    public static void installUsers(String email, String licenseKey, JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Installing users...");
        
        new File(DATA_DIR, USER_DIR).mkdir();
        
        createUsersFile(email, licenseKey);
        
        progress.setValue(100);
        progress.setString("Installing users OK");
    }
    
    public static void installWeights(JProgressBar progress) throws Exception {
        if (progress == null)
            progress = new JProgressBar();
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Installing weight files...");
        
        new File(DATA_DIR, WEIGHT_DIR).mkdir();
        
        createWeightFiles(progress);
        
        progress.setValue(100);
        progress.setString("Installing weight files OK");
    }
    
    /**
     * Processes registration
     * @param registration if true, then registration is done
     * @param email registration e-mail
     * @param licenseKey registration
     */
    public static void processRegistration(boolean registration, String email, String licenseKey, JProgressBar progress) {
        if (progress == null)
            progress = new JProgressBar();
        // The install ping is sent on every call, before the registration check and regardless of
        // its result. It runs on its own thread, so this method does not wait for it.
        pingLink(Installator.INSTALL_PING_LINK, email);
        
        progress.setStringPainted(true);
        progress.setValue(0);
        progress.setString("Registration...");
        
        // Only a successful check sets FULL to true and sends the second, register ping; a failed
        // check or no registration sets FULL to false.
        if (registration) {
            if (User.checkRegistration(email, licenseKey)) {
                FULL = true;
                progress.setString("Registration OK");
                pingLink(Installator.REGISTER_PING_LINK, email);
            }
            else {
                FULL = false;
                email = "";
                licenseKey = "";
                progress.setString("Registration error");
            }
        }
        else {
            FULL = false;
            progress.setString("No registration");
        }
        
        progress.setValue(100);
    }
    
    /**
     * Returns true, if user files were created.
     * @return true, if user files were created.
     */
    public static boolean wasCreatedData() {
        // Only the existence of the directory is tested, not its contents, so an install that
        // stopped after copyFromJarFile created it still counts as done.
        if (new File(DATA_DIR).exists())
            return true;
	return false;
    }
    
    /**
     * Writes one line per food to FOODS.txt. Id, group, description and manufacturer come from
     * columns 0, 1, 2 and 5 of the description file; energy, fat, sugar, protein and cholesterol
     * come from what NutrientData.readFromFile loads into the Food.
     */
    private static void createFoodFile(JProgressBar progress) throws IOException {
        DataReader file = new DataReader(Installator.DATA_DIR, FOOD_DESCRIPTION_FILE);
        FileOutputStream fileOut = new FileOutputStream(Installator.DATA_DIR + DataReader.DIR_SEPARATOR + FOOD_FILE);

        String line = file.readLine();
        int coef = FOOD_DESCRIPTION_FILE_LINES / 100, counter = 0;
        while (line != null) {
            counter++;
            if (counter % coef == 0)
                progress.setValue(progress.getValue() + 1);
            String foodId = DataReader.readColumn(line, 0);
            Food food = new Food(foodId);
            food.setGroup(DataReader.readColumn(line, 1));
            food.setDescription(DataReader.readColumn(line, 2));
            food.setManufacturer(DataReader.readColumn(line, 5));

            NutrientData.readFromFile(food);

            // The four text fields are wrapped in ~ and all fields are separated by ^, while the
            // five numeric fields are written bare. A missing manufacturer or value becomes empty,
            // so a food without a manufacturer has ~~ between its separators.
            StringBuffer lineBuffer = new StringBuffer();
            lineBuffer.append("~");
            lineBuffer.append(food.getId());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(food.getGroup());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(food.getDescription());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append("~");
            lineBuffer.append(food.getManufacturer() == null ? "" : food.getManufacturer());
            lineBuffer.append("~");
            lineBuffer.append("^");
            lineBuffer.append(food.getEnergy() == null ? "" : food.getEnergy());
            lineBuffer.append("^");
            lineBuffer.append(food.getFat() == null ? "" : food.getFat());
            lineBuffer.append("^");
            lineBuffer.append(food.getSugar() == null ? "" : food.getSugar());
            lineBuffer.append("^");
            lineBuffer.append(food.getProtein() == null ? "" : food.getProtein());
            lineBuffer.append("^");
            lineBuffer.append(food.getCholesterol() == null ? "" : food.getCholesterol());

            // getBytes uses the platform's default character set.
            fileOut.write(lineBuffer.toString().getBytes());
            fileOut.write((byte)'\n');

            line = file.readLine();
        }
        file.close();
        fileOut.close();
    }
    
    /**
     * Splits the nutrient table into one file per food id under nutrientData, each named by the id
     * in column 0.
     */
    private static void createNutrientFiles(JProgressBar progress) throws IOException {
        DataReader file = new DataReader(Installator.DATA_DIR, NUTRIENT_DATA_FILE);
        String previousFoodId = "";
        String foodId = "";
        String line = file.readLine();
        FileOutputStream foodFile = null;

        int coef = NUTRIENT_DATA_FILE_LINES / 100, counter = 0;
        while (line != null) {
            counter++;
            if (counter % coef == 0)
                progress.setValue(progress.getValue() + 1);
            foodId = DataReader.readColumn(line, 0);
            // A new stream is opened only when the id differs from the previous line's, ignoring
            // case, so consecutive lines with the same id share one stream. Append mode means that
            // a later group with an id already seen, or a rerun, adds to that file instead of
            // replacing it.
            if (!foodId.equalsIgnoreCase(previousFoodId)) {
                if (foodFile != null)
                    foodFile.close();
                foodFile = new FileOutputStream(Installator.DATA_DIR + DataReader.DIR_SEPARATOR + NUTRIENT_DIR + DataReader.DIR_SEPARATOR + foodId, true);
            }
            foodFile.write(line.getBytes());
            foodFile.write((byte)'\n');
            previousFoodId = foodId;
            
            line = file.readLine();
        }
        // This check covers an empty source file, for which no stream was ever opened.
        if (foodFile != null)
            foodFile.close();
        file.close();
    }
    
    /**
     * Writes Users.log as three lines: the e-mail, the licence key and the number 0.
     */
    private static void createUsersFile(String email, String licenseKey) throws IOException {
        FileOutputStream file = new FileOutputStream(Installator.DATA_DIR + DataReader.DIR_SEPARATOR + USER_DIR + DataReader.DIR_SEPARATOR + "Users" + ".log");
        file.write(email.getBytes());
        file.write((byte)'\n');
        
        file.write(licenseKey.getBytes());
        file.write((byte)'\n');
        
        file.write(new Long(0).toString().getBytes());
        file.write((byte)'\n');
        
        file.close();
    }

    /**
     * Uses the same grouping as createNutrientFiles, applied to the food weight table and the
     * weightData directory.
     */
    private static void createWeightFiles(JProgressBar progress) throws IOException {
        DataReader file = new DataReader(Installator.DATA_DIR, FOOD_WEIGHT_FILE);
        String previousFoodId = "";
        String foodId = "";
        String line = file.readLine();
        FileOutputStream foodFile = null;
        
        int coef = FOOD_WEIGHT_FILE_LINES / 100, counter = 0;
        while (line != null) {
            counter++;
            if (counter % coef == 0)
                progress.setValue(progress.getValue() + 1);
            foodId = DataReader.readColumn(line, 0);
            if (!foodId.equalsIgnoreCase(previousFoodId)) {
                if (foodFile != null)
                    foodFile.close();
                foodFile = new FileOutputStream(Installator.DATA_DIR + DataReader.DIR_SEPARATOR + WEIGHT_DIR + DataReader.DIR_SEPARATOR + foodId, true);
            }
            foodFile.write(line.getBytes());
            foodFile.write((byte)'\n');
            previousFoodId = foodId;
            
            line = file.readLine();
        }
        if (foodFile != null)
            foodFile.close();
        file.close();
    }

    /**
     * Sends a GET request to the link on a new thread so callers never wait on the network;
     * failures are only printed.
     */
    public static void pingLink(final String link, final String email) {
        new Thread() {
            @Override
            public void run() {
                Properties systemSettings = System.getProperties();
                // Setting proxySet to false affects the whole JVM, not just this request.
                systemSettings.put("proxySet", "false");
                System.setProperties(systemSettings);
                
                try {
                    // %VERSION% is replaced with the getVersion text, which contains spaces.
                    String pingLink = link.replaceAll("%VERSION%", getVersion());
                    // the e-mail is encoded so it cannot alter the query string
                    pingLink = pingLink.replace("%EMAIL%", URLEncoder.encode(email, "UTF-8"));
                    // By this point only the spaces from the version text remain, because
                    // URLEncoder has already turned any spaces in the e-mail into plus signs;
                    // Trial version 1.00 becomes Trial%20version%201.00.
                    pingLink = pingLink.replaceAll(" ", "%20");
                    
                    URL url = new java.net.URL(pingLink);
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    // Opening the input stream is what sends the request; the response itself is
                    // not read.
                    connection.getInputStream();
                }
                catch (MalformedURLException e) {e.printStackTrace();}
                catch (IOException e) {e.printStackTrace();}
            }
        }.start();
    }
    
}
