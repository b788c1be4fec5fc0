/*
 * Describes one food with its basic nutrient values, and loads the whole food list from a column
 * file in the data directory, grouped by food group id. readFromFile fills only the basic values.
 * Nutrient data and weight lists are attached later through setData and setWeights, which also set
 * the flags that wereDataReaded and wereWeightsReaded report. clearData, clearWeights and
 * clearAdditionalData reset those lists and flags, and findFood looks a food up in the map that
 * readFromFile returns.
 */
package sk.quadedex.energydiary.dataobject;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class Food {
    public Food(String id) {
        _id = id;
    }

    public Food() {
    }

    /**
     * a test method only
     */
    public static void main(String[] args) {
        // Prints every group with its foods, then loads and prints nutrient data and weights for
        // the first food listed, which is the first food of the group whose id sorts lowest as a
        // string.
        try {
            TreeMap<String,FoodGroup> groups = FoodGroup.getGroups();
            TreeMap<String,List<Food>> foods = readFromFile();

            Food fullDataFood = null;
            for ( String groupId : foods.keySet() ) {
                // Descriptions come from FoodGroup.getGroups, so each group id in the food file
                // must also appear there, or get returns null and this line throws.
                System.out.println("*** Group "+groupId+" "+groups.get(groupId).getDescription()+" ***");
                for ( Food food : foods.get(groupId) ) {
                    if ( fullDataFood == null )
                        fullDataFood = food;
                    System.out.println(food.getGroup()+"   "+food.getId()+"   "+food.getDescription());
                }
                System.out.println("*** Foods in group size: "+foods.get(groupId).size()+" ***");
            }
            System.out.println("Groups size: "+foods.size());            
            System.out.println("******************************************************");

            // reads the detailed data of the first food
            NutrientData.readFromFile(fullDataFood);
            FoodWeight.readFromFile(fullDataFood);
            // Each nutrient code printed below is looked up in these definitions.
            TreeMap<String,NutrientDefinition> defs = NutrientDefinition.getDefs();
            System.out.println(fullDataFood.getGroup()+"   "+fullDataFood.getId()+"   "+fullDataFood.getDescription());
            System.out.println("   Energy       : "+fullDataFood.getEnergy()+" kj");
            System.out.println("   Protein      : "+fullDataFood.getProtein()+" g");
            System.out.println("   Sugar        : "+fullDataFood.getSugar()+" g");
            System.out.println("   Fat          : "+fullDataFood.getFat()+" g");
            System.out.println("   Cholesterol  : "+fullDataFood.getCholesterol()+" mg");
            System.out.println("-----------------------------------------------------");
            for ( NutrientData nutrient : fullDataFood.getData() ) {
                System.out.println("   "+nutrient.getNutrientCode()+"   "+defs.get(nutrient.getNutrientCode()).getNutrientDescription()+"   "+nutrient.getNutrientValue()+"   "+defs.get(nutrient.getNutrientCode()).getMeasure());
            }
            System.out.println("-----------------------------------------------------");
            for ( FoodWeight weight : fullDataFood.getWeights() ) {
                System.out.println("   "+weight.getSequence()+"   "+weight.getAmount()+"   "+weight.getUnit()+"   "+weight.getWeight()+" g");
            }
            System.out.println("******************************************************");
        }
        catch(IOException exc) {
            exc.printStackTrace();
        }
    }

    public static TreeMap<String,List<Food>> readFromFile() throws IOException {
        TreeMap<String,List<Food>> foods = new TreeMap<String,List<Food>>();
        String groupId;
        
        // Each line of FOODS.txt holds, as columns 0 to 8: id, group id, description,
        // manufacturer, energy, fat, sugar, protein and cholesterol.
        DataReader file = new DataReader(DATA_FILE);

        // Reading stops at end of file or at the first empty line, since readLine returns null for
        // both.
        for ( String line = file.readLine(); line != null; line = file.readLine() ) {          
            String foodId = DataReader.readColumn(line, 0);
            groupId = DataReader.readColumn(line, 1);
            
            Food food = new Food(foodId);
            food.setGroup(groupId);
            food.setDescription(DataReader.readColumn(line, 2));
            food.setManufacturer(DataReader.readColumn(line, 3));
            // The String setters keep the current value when the column is null or empty; text
            // that is not a number throws NumberFormatException and ends the whole read.
            food.setEnergy(DataReader.readColumn(line, 4));
            food.setFat(DataReader.readColumn(line, 5));
            food.setSugar(DataReader.readColumn(line, 6));
            food.setProtein(DataReader.readColumn(line, 7));
            food.setCholesterol(DataReader.readColumn(line, 8));

            // Foods keep file order within their group; the map itself is ordered by group id as a
            // string.
            List<Food> foodsInGroup = null;
            if ( foods.containsKey(groupId) )
                foodsInGroup = foods.get(groupId);
            else {
                foodsInGroup = new LinkedList<Food>();
                foods.put(groupId,foodsInGroup);
            }
            foodsInGroup.add(food);
        }
        file.close();
        return foods;
    }

    /**
     * Drops the nutrient data and weights of every food and resets both flags, so wereDataReaded
     * and wereWeightsReaded report false until they are set again.
     */
    public static void clearAdditionalData(TreeMap<String,List<Food>> foods) {
        for ( String groupId : foods.keySet() ) {
            for ( Food food : foods.get(groupId) ) {
                food.clearData();
                food.clearWeights();
            }
        }
    }
    
    public Double getCholesterol() {
        return _cholesterol;
    }

    public List<NutrientData> getData() {
        return _data;
    }

    public String getDescription() {
        return _description;
    }

    public Double getEnergy() {
        return _energy;
    }

    public Double getFat() {
        return _fat;
    }

    public String getGroup() {
        return _group;
    }

    public String getId() {
        return _id;
    }

    public String getManufacturer() {
        return _manufacturer;
    }

    public Double getProtein() {
        return _protein;
    }

    public Double getSugar() {
        return _sugar;
    }
    
    public List<FoodWeight> getWeights() {
        return _weights;
    }

    public void setCholesterol(String cholesterol) {
        if ( cholesterol != null && cholesterol.length() > 0 )
            _cholesterol = Double.parseDouble(cholesterol);
    }

    public void setCholesterol(Double cholesterol) {
        _cholesterol = cholesterol;
    }

    /**
     * Sets the loaded flag even when data is null; clearData resets both.
     */
    public void setData(List<NutrientData> data) {
        _dataReaded = true;
        _data = data;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public void setEnergy(String energy) {
        if ( energy != null && energy.length() > 0 )
            _energy = Double.parseDouble(energy);
    }

    /**
     * The Double overloads store the value as given, null included, unlike the String overloads,
     * which skip empty input.
     */
    public void setEnergy(Double energy) {
        _energy = energy;
    }

    public void setFat(String fat) {
        if ( fat != null && fat.length() > 0 )
            _fat = Double.parseDouble(fat);
    }

    public void setFat(Double fat) {
        _fat = fat;
    }

    public void setGroup(String group) {
        _group = group;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setManufacturer(String manufacturer) {
        _manufacturer = manufacturer;
    }

    public void setProtein(String protein) {
        if ( protein != null && protein.length() > 0 )
            _protein = Double.parseDouble(protein);
    }

    public void setProtein(Double protein) {
        _protein = protein;
    }

    public void setSugar(String sugar) {
        if ( sugar != null && sugar.length() > 0 )
            _sugar = Double.parseDouble(sugar);
    }

    public void setSugar(Double sugar) {
        _sugar = sugar;
    }
    
    /**
     * Sets the loaded flag even when weights is null; clearWeights resets both.
     */
    public void setWeights(List<FoodWeight> weights) {
        _weightsReaded = true;
        _weights = weights;
    }
    
    /**
     * True from setData until clearData is called.
     */
    public boolean wereDataReaded() {
        return _dataReaded;
    }
    
    public boolean wereWeightsReaded() {
        return _weightsReaded;
    }
    
    public void clearWeights() {
        _weightsReaded = false;
        _weights = null;
    }
    
    public void clearData() {
        _dataReaded = false;
        _data = null;
    }

    public static Food findFood(TreeMap<String,List<Food>> allFoods, String groupId, String foodId) {
        // groupId must be a key of allFoods, or iterating the null list throws
        // NullPointerException; the first food whose id matches is returned, or null if none does.
        List<Food> groupFoods = allFoods.get(groupId);
        Food food = null;
        for ( Food groupFood : groupFoods ) {
            if ( groupFood.getId().equals(foodId) ) {
                food = groupFood;
                break;
            }
        }
        return food;
    }
    
    /**
     * Numeric values start at zero, so a food whose column is empty reports 0 rather than null.
     */
    private Double _cholesterol = 0D;
    /**
     * Stays null until setData; _dataReaded tells an unloaded list apart from one that was set.
     */
    private List<NutrientData> _data = null;
    private boolean _dataReaded = false;
    private String _description = null;
    private Double _energy = 0D;
    private Double _fat = 0D;
    private String _group = null;
    private String _id = null;
    private String _manufacturer = null;
    private Double _protein = 0D;
    private Double _sugar = 0D;
    /**
     * Stays null until setWeights; _weightsReaded tells an unloaded list apart from one that was
     * set.
     */
    private List<FoodWeight> _weights = null;
    private boolean _weightsReaded = false;

    // all foods with only basic info
    private static final String DATA_FILE = "FOODS.txt";
    private static final String USDA_DATA_FILE = "FOOD_DES.txt";
}
