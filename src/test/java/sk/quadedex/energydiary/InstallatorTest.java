/*
 * Builds the install data the installer expects and runs it, then checks the files it leaves
 * behind and what a registration with a non-matching key yields. install() copies the install data
 * files from the test resources into entries of a diary.jar archive in the working folder, then
 * calls the installer. MainFrameTest also calls install(), and it does nothing once Installator
 * reports its data as created, so every test may call it first in any order.
 */
package sk.quadedex.energydiary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import sk.quadedex.energydiary.dataobject.Food;
import sk.quadedex.energydiary.dataobject.FoodWeight;
import sk.quadedex.energydiary.tools.Installator;

/** Runs the install steps in the tests' working folder (target/test-work), as the headless start does. */
class InstallatorTest {

    static void install() throws Exception {
        if (Installator.wasCreatedData())
            return;
        // Each resource goes into an entry named installData/ plus its file name, the same path it
        // has among the test resources.
        try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream("diary.jar"))) {
            for (String name : new String[] {"ACTIVITIES.txt", "ACT_GROUP.txt", "BODY_DEF.txt", "FD_GROUP.txt",
                    "FOOD_DES.txt", "NUT_DATA.txt", "NUTR_DEF.txt", "WEIGHT.txt"}) {
                jar.putNextEntry(new ZipEntry("installData/" + name));
                try (InputStream in = InstallatorTest.class.getResourceAsStream("/installData/" + name)) {
                    // A resource missing from the classpath leaves in null, so this line throws
                    // before the installer is ever run.
                    jar.write(in.readAllBytes());
                }
            }
        }
        // After this call with false and two empty strings, the first test expects FULL to still
        // be false.
        Installator.installData(false, "", "");
    }

    @Test
    void installBuildsFoodFileFromNutrientRows() throws Exception {
        install();
        TreeMap<String, List<Food>> foods = Food.readFromFile();
        Food butter = Food.findFood(foods, "0100", "01001");
        assertEquals(3000.0, butter.getEnergy());
        assertEquals(81.11, butter.getFat());
        assertEquals(0.06, butter.getSugar());
        assertEquals(0.85, butter.getProtein());
        assertEquals(215.0, butter.getCholesterol());
        assertEquals("Dairy Farm Ltd.", Food.findFood(foods, "0100", "01256").getManufacturer());
        assertEquals(4, foods.size());

        Food egg = new Food("01123");
        FoodWeight.readFromFile(egg);
        assertEquals(3, egg.getWeights().size());
        assertTrue(new File("data/nutrientData/01123").exists());
        assertTrue(new File("data/userData/Users.log").exists());
        // Installation has to delete these source files from the data folder once it has built the
        // food and weight files from them.
        for (String removed : new String[] {"FOOD_DES.txt", "NUT_DATA.txt", "WEIGHT.txt"})
            assertFalse(new File("data", removed).exists(), removed);
        assertFalse(Installator.FULL);
    }

    @Test
    void wrongKeyGivesTrialVersion() {
        // A key that does not match the address falls back to the trial version instead of
        // throwing.
        Installator.processRegistration(true, "someone@mail.example", "0123456789AB", null);
        assertFalse(Installator.FULL);
        assertTrue(Installator.getVersion().startsWith("Trial"));
    }
}
