/*
 * Keeps a travel checklist in a local SQLite database and provides reads and writes over it. The
 * first open creates six tables. It then seeds destination, duration, item and type labels, plus
 * 259 list rows, all unselected. Each list row places one item in a duration, destination and
 * season, with a type. Readers fetch the rows of one combination joined with their item labels,
 * filtered either by type or by the selected flag. Writers add custom entries under type 4, remove
 * them, and toggle the selected flag. Each method that opens the database closes it again through
 * one shared field before returning.
 */
package fr.obtetix.android.points.app.data.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fr.obtetix.android.points.app.data.models.ChecklistModel;
import fr.obtetix.android.points.app.data.vo.ListItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the platform open helper, which calls onCreate the first time the database named DB_NAME
 * is opened and onUpgrade when the stored version is lower than DB_VERSION.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the helper run onUpgrade on existing installs. Here onUpgrade drops
     * and rebuilds every table, discarding custom entries and selections.
     */
    public static final Integer DB_VERSION = 1;
    public static final String DB_NAME = "points";

    /**
     * Holds the handle opened by the most recent call. Every method that opens the database
     * reassigns this field and closes it before returning, so the handle is not usable between
     * calls.
     */
    private SQLiteDatabase dataBase;

    /**
     * A null factory means the default cursor factory is used. The database file is not opened or
     * created until the first get…Database call.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Removes every custom entry across all duration, destination and season combinations. A
     * custom entry is each list row of type 4 together with the item row it points at.
     */
    public void cleanCustomItems() {
        dataBase = this.getWritableDatabase();
        // SELECT * on list returns columns in table order: id at 0, id_duration 1, id_destination
        // 2, id_season 3, id_item 4, id_type 5, selected 6. The deletes below rely on those
        // positions.
        String rawQuery = "SELECT * FROM list WHERE list.id_type=\'4\'";
        Cursor list = dataBase.rawQuery(rawQuery, null);

        // moveToFirst returns false on an empty result, so with no custom rows nothing is deleted
        // and the method goes straight to closing.
        if (list.moveToFirst()) {
            while (!list.isAfterLast()) {
                // Column 4 is id_item, so this removes the item row, and column 0 is the list
                // row's own id. In this class only addListItem writes type 4 rows, each pointing
                // at an item row it has just created, so these deletes reach only those items.
                dataBase.delete("item", "id=?", new String[]{list.getString(4)});
                dataBase.delete("list", "id=?", new String[]{list.getString(0)});
                list.moveToNext();
            }
        }
        list.close();
        dataBase.close();
    }

    /**
     * Returns the rows of one combination that have the given type, each with its item label
     * joined in, in whatever order SQLite yields them since there is no ORDER BY. For example,
     * (1,1,1,2) matches list rows 5 to 16, the short, sea, season 1 entries of type 2. No match
     * gives an empty list, not null.
     */
    public List<ListItemData> getChecklist(int duration, int destination, int season, int type) {
        dataBase = this.getReadableDatabase();
        List<ListItemData> listItemData = new ArrayList<ListItemData>();
        // The four values are bound as strings to the placeholders of SELECT_ITEMS_BY_TYPE in
        // duration, destination, season, type order. SQLite applies the INTEGER affinity of the
        // compared columns, so '1' matches 1.
        Cursor cursor = dataBase.rawQuery(SELECT_ITEMS_BY_TYPE, new String[]{String.valueOf(duration),
                String.valueOf(destination), String.valueOf(season), String.valueOf(type)});
        // On an empty cursor moveToFirst leaves the position after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The current row carries all seven list columns followed by the joined item's id and
            // label, so two columns are named id and the cursor is read at the row the loop has
            // moved to.
            listItemData.add(new ListItemData(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        dataBase.close();
        return listItemData;
    }

    /**
     * Takes the combination currently held by the ChecklistModel singleton, read through three
     * getInstance calls, and returns that combination's selected rows.
     */
    public List<ListItemData> getSelectedList() {
        return getSelectedList(ChecklistModel.getInstance().getDuration(),
                ChecklistModel.getInstance().getDestination(), ChecklistModel.getInstance().getSeason());
    }

    /**
     * Returns every selected row of one combination, whatever its type. This includes the type 4
     * rows that addListItem creates already selected, and seeded rows switched on through
     * updateList. All seeded rows start at 0, so on a fresh database with no custom entries the
     * result is empty.
     */
    public List<ListItemData> getSelectedList(int duration, int destination, int season) {
        dataBase = this.getReadableDatabase();
        List<ListItemData> listItemData = new ArrayList<ListItemData>();
        // Three values bind to the three placeholders of SELECT_ITEMS_SELECTED in duration,
        // destination, season order; the type condition is replaced by the fixed selected=1 test.
        Cursor cursor = dataBase.rawQuery(SELECT_ITEMS_SELECTED, new String[]{String.valueOf(duration),
                String.valueOf(destination), String.valueOf(season)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listItemData.add(new ListItemData(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        dataBase.close();
        return listItemData;
    }

    /**
     * Adds a user-defined entry to the current combination in two inserts: an item row holding the
     * label, then a list row pointing at it. Returns the new list row id, or -1 when either insert
     * fails. On a fresh database the seeded maxima are 86 items and 259 list rows, so
     * AUTOINCREMENT gives the first custom entry item id 87 and list id 260.
     */
    public long addListItem(String item) {
        long rowId = -1;
        dataBase = this.getWritableDatabase();
        ContentValues item_content = new ContentValues();
        item_content.put("label", item);
        // insert returns the new row id, or -1 on failure. Ids in this AUTOINCREMENT table start
        // at 1, so the test against 0 tells the two apart, and no list row is written when it
        // fails.
        long id_item = dataBase.insert("item", null, item_content);
        if (id_item > 0) {
            ContentValues listItem = new ContentValues();
            // The combination is read from the ChecklistModel singleton at call time, so the entry
            // lands in whatever duration, destination and season are current then.
            listItem.put("id_duration", ChecklistModel.getInstance().getDuration());
            listItem.put("id_destination", ChecklistModel.getInstance().getDestination());
            listItem.put("id_season", ChecklistModel.getInstance().getSeason());
            listItem.put("id_item", id_item);
            // Type 4 is the 'custom' type seeded in initDB, and cleanCustomItems finds rows by it.
            // Selected is set to 1 so the new entry appears at once in getSelectedList.
            listItem.put("id_type", 4);
            listItem.put("selected", 1);
            rowId = dataBase.insert("list", null, listItem);
        }
        dataBase.close();
        return rowId;
    }

    /**
     * Takes an item id, not a list row id. It deletes every list row pointing at that item in any
     * combination, then the item row itself. For example, passing 87 on a fresh database after one
     * addListItem removes list row 260 and item 87. A seeded item id would remove that item from
     * every combination.
     */
    public void removeCustomItem(int item_id) {
        dataBase = this.getWritableDatabase();
        dataBase.delete("list", "id_item = ?", new String[]{String.valueOf(item_id)});
        dataBase.delete("item", "id = ?", new String[]{String.valueOf(item_id)});
        dataBase.close();
    }

    /**
     * Writes only the selected flag, to the list row whose id equals item.getId(), so that id must
     * be the list row id, not the item id. An id with no matching row updates nothing and raises
     * no error.
     */
    public void updateList(ListItemData item) {
        dataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // SQLite has no boolean column type, so the flag is stored as the integers 1 and 0, which
        // SELECT_ITEMS_SELECTED tests against.
        values.put("selected", item.isSelected() ? 1 : 0);
        dataBase.update("list", values, "id = ?", new String[]{String.valueOf(item.getId())});
        dataBase.close();
    }

    /**
     * Runs once, when the database file is first created, inside the transaction the helper opens
     * around it. All tables are created before initDB because its inserts need them. No foreign
     * keys are declared, so the ids held in list link to the other tables only through the queries
     * in this class.
     */
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE destination ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " label TEXT"
                + ")");
        sqLiteDatabase.execSQL("CREATE TABLE duration ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " label TEXT"
                + ")");
        sqLiteDatabase.execSQL("CREATE TABLE item ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " label TEXT"
                + ")");
        // Each row is one checklist entry: an item placed in one duration, destination and season,
        // with a type, plus a selected flag that defaults to 0 when omitted.
        sqLiteDatabase.execSQL("CREATE TABLE list ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " id_duration INTEGER, "
                + " id_destination INTEGER, "
                + " id_season INTEGER, "
                + " id_item INTEGER, "
                + " id_type INTEGER, "
                + " selected INTEGER DEFAULT 0"
                + ")");
        // Season ids in list rows are 1 and 2. The queries compare them as numbers and never join
        // this table.
        sqLiteDatabase.execSQL("CREATE TABLE season ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " label TEXT"
                + ")");
        sqLiteDatabase.execSQL("CREATE TABLE type ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + " label TEXT"
                + ")");

        // Seeding uses the same handle and so the same creation transaction; if any statement
        // throws, creation is rolled back as a whole.
        initDB(sqLiteDatabase);
    }


    /**
     * Builds each statement by appending a literal values tuple to one of the INSERT_ prefixes.
     * Ids are given explicitly so the numbers inside the list tuples line up with the seeded
     * destination, duration, item and type ids.
     */
    private void initDB(SQLiteDatabase sqLiteDatabase) {

        // Destination ids 1 to 3 appear as the third value of each list tuple.
        sqLiteDatabase.execSQL(INSERT_DESTINATION + "(1,'sea')");
        sqLiteDatabase.execSQL(INSERT_DESTINATION + "(2,'moutain')");
        sqLiteDatabase.execSQL(INSERT_DESTINATION + "(3,'country')");

        // Duration ids 1 and 2 appear as the second value of each list tuple, and the section
        // headers below group the list rows by them.
        sqLiteDatabase.execSQL(INSERT_DURATION + "(1,'short')");
        sqLiteDatabase.execSQL(INSERT_DURATION + "(2,'long')");

        // Item ids 1 to 86 are referenced by id_item, the fifth value of each list tuple.
        sqLiteDatabase.execSQL(INSERT_ITEM + "(1,'Papiers du véhicule')");
        // A doubled apostrophe is SQL's escape for a quote inside a literal, so the stored label
        // holds a single apostrophe.
        sqLiteDatabase.execSQL(INSERT_ITEM + "(2,'Carte d''identité')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(3,'Permis de conduire')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(4,'GPS / Carte Routière')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(5,'Grattoire pare-brise')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(6,'Liquide pare-brise résistant au gel')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(7,'Pneus hiver et chaines')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(8,'Crème solaire')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(9,'Anti-moustique')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(10,'Parasol')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(11,'Lunettes de soleil')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(12,'Maillot de bain')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(13,'Paréo / serviette')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(14,'Chapeau / Casquette')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(15,'Sandales / Tongs / Chaussures en plastique')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(16,'Glacière')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(17,'Chargeur de téléphone portable')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(18,'Chargeur de l''appareil photo')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(19,'Trousse de toilette')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(20,'Ciré / Vestes / Blousons imperméables')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(21,'Pulls')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(22,'Pantalons')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(23,'Bottes')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(24,'Parapluie')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(25,'Vetement anti-pluie / Coupe-vent')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(26,'Chaussures de randonnée')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(27,'Chaussettes épaisses')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(28,'Gourde / Thermos')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(29,'Sac de randonnée')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(30,'Trousse de survie')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(31,'K-way / Polaire')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(32,'Stick a lèvres')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(33,'Lunettes de ski')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(34,'Combinaison de ski')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(35,'Gants / Moufles / Gants laine')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(36,'Bonnet / Bandeau')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(37,'Skis, surf')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(38,'Chaussures et chaussettes de ski')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(39,'Batons')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(40,'Raquettes')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(41,'Luge')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(42,'Casque')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(43,'Echarpe')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(44,'Appareil photo')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(45,'Jeux de société')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(46,'Livres')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(47,'Chaussures confortables')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(48,'Vélos')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(49,'Sac a dos léger')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(50,'Vetements chauds')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(51,'Coupe vent')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(52,'Lampe torche / Bougies')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(53,'Sac de plage')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(54,'Podomètre')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(55,'Guide touristique')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(56,'Body board')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(57,'Cendrier de poche')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(58,'Chaises pliantes')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(59,'Jeux : pelle, seau, cerf-volant, bouée, raquettes de plage...')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(60,'Palmes')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(61,'Combinaison de plongée')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(62,'Epuisette a crevettes')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(63,'Fer a lisser')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(64,'Cannes a peche')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(65,'Jumelles')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(66,'Serviettes de plage')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(67,'Boussole')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(68,'Couteau suisse')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(69,'Couverture de survie')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(70,'Ouvre-boite')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(71,'Décapsuleur')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(72,'Brumisateur')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(73,'Appareil a fondue / raclette')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(74,'Arva')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(75,'Bouillote')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(76,'Console de jeux')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(77,'Lampe torche')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(78,'Magazines')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(79,'Tente')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(80,'Jouets pour enfants')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(81,'Chapeau de paille')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(82,'Porte bouteille isotherme')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(83,'Paillasse / Latte')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(84,'Boule Quiès')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(85,'Carnet')");
        sqLiteDatabase.execSQL(INSERT_ITEM + "(86,'Stylo')");

        // SHORT / SEA
        sqLiteDatabase.execSQL(INSERT_LIST + "(1,1,1,1,1,1,0)"); // papier V
        // Each tuple follows INSERT_LIST: id, id_duration, id_destination, id_season, id_item,
        // id_type, selected. Here row 2 is short, sea, season 1, item 2, type 1 'car', unselected.
        sqLiteDatabase.execSQL(INSERT_LIST + "(2,1,1,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(3,1,1,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(4,1,1,1,4,1,0)"); // GPS
        // The type becomes 2 'must' for the packing items. Types 1 to 3 are used by seeded rows,
        // and type 4 is reserved for entries added at run time.
        sqLiteDatabase.execSQL(INSERT_LIST + "(5,1,1,1,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(6,1,1,1,9,2,0)"); // anti-moustique
        sqLiteDatabase.execSQL(INSERT_LIST + "(7,1,1,1,10,2,0)"); // parasol
        sqLiteDatabase.execSQL(INSERT_LIST + "(8,1,1,1,11,2,0)"); // lunettes soleil
        sqLiteDatabase.execSQL(INSERT_LIST + "(9,1,1,1,12,2,0)"); // maillot bain
        sqLiteDatabase.execSQL(INSERT_LIST + "(10,1,1,1,13,2,0)"); // pareo
        sqLiteDatabase.execSQL(INSERT_LIST + "(11,1,1,1,14,2,0)"); // casquette
        sqLiteDatabase.execSQL(INSERT_LIST + "(12,1,1,1,15,2,0)"); // sandales
        sqLiteDatabase.execSQL(INSERT_LIST + "(13,1,1,1,16,2,0)"); // glaciere
        sqLiteDatabase.execSQL(INSERT_LIST + "(14,1,1,1,17,2,0)"); // chargeur TP
        sqLiteDatabase.execSQL(INSERT_LIST + "(15,1,1,1,18,2,0)"); // chargeur AP
        sqLiteDatabase.execSQL(INSERT_LIST + "(16,1,1,1,19,2,0)"); // t. toilette
        // From here id_season is 2. Every section holds a season 1 block followed by a season 2
        // block for the same duration and destination.
        sqLiteDatabase.execSQL(INSERT_LIST + "(17,1,1,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(18,1,1,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(19,1,1,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(20,1,1,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(21,1,1,2,20,2,0)"); // cirés vestes
        sqLiteDatabase.execSQL(INSERT_LIST + "(22,1,1,2,21,2,0)"); // pulls
        sqLiteDatabase.execSQL(INSERT_LIST + "(23,1,1,2,22,2,0)"); // pantalons
        sqLiteDatabase.execSQL(INSERT_LIST + "(24,1,1,2,23,2,0)"); // bottes
        sqLiteDatabase.execSQL(INSERT_LIST + "(25,1,1,2,24,2,0)"); // parapluie
        sqLiteDatabase.execSQL(INSERT_LIST + "(26,1,1,2,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(27,1,1,2,14,2,0)"); // casquette

        // SHORT / MOUTAIN
        sqLiteDatabase.execSQL(INSERT_LIST + "(28,1,2,1,1,1,0)"); // papier V
        // In every one of the twelve blocks, type 1 rows hold items 1 to 4. Some blocks add items
        // 5 to 7 under the same type.
        sqLiteDatabase.execSQL(INSERT_LIST + "(29,1,2,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(30,1,2,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(31,1,2,1,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(32,1,2,1,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(33,1,2,1,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(34,1,2,1,25,2,0)"); // coupe vent
        sqLiteDatabase.execSQL(INSERT_LIST + "(35,1,2,1,11,2,0)"); // lunettes soleil
        sqLiteDatabase.execSQL(INSERT_LIST + "(36,1,2,1,21,2,0)"); // pulls
        sqLiteDatabase.execSQL(INSERT_LIST + "(37,1,2,1,26,2,0)"); // chaussures rando
        sqLiteDatabase.execSQL(INSERT_LIST + "(38,1,2,1,27,2,0)"); // chaussettes elep
        sqLiteDatabase.execSQL(INSERT_LIST + "(39,1,2,1,14,2,0)"); // casquette
        sqLiteDatabase.execSQL(INSERT_LIST + "(40,1,2,1,28,2,0)"); // gourde
        sqLiteDatabase.execSQL(INSERT_LIST + "(41,1,2,1,29,2,0)"); // sac rando
        sqLiteDatabase.execSQL(INSERT_LIST + "(42,1,2,1,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(43,1,2,1,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(44,1,2,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(45,1,2,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(46,1,2,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(47,1,2,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(48,1,2,2,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(49,1,2,2,6,1,0)"); // liquide PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(50,1,2,2,7,1,0)"); // chaines
        sqLiteDatabase.execSQL(INSERT_LIST + "(51,1,2,2,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(52,1,2,2,28,2,0)"); // gourde
        sqLiteDatabase.execSQL(INSERT_LIST + "(53,1,2,2,31,2,0)"); // k-way
        sqLiteDatabase.execSQL(INSERT_LIST + "(54,1,2,2,32,2,0)"); // stick a lèvres
        sqLiteDatabase.execSQL(INSERT_LIST + "(55,1,2,2,33,2,0)"); // lunettes ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(56,1,2,2,34,2,0)"); // combi ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(57,1,2,2,35,2,0)"); // gants
        sqLiteDatabase.execSQL(INSERT_LIST + "(58,1,2,2,36,2,0)"); // bonnet
        sqLiteDatabase.execSQL(INSERT_LIST + "(59,1,2,2,37,2,0)"); // skis surf
        sqLiteDatabase.execSQL(INSERT_LIST + "(60,1,2,2,38,2,0)"); // chaussures ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(61,1,2,2,39,2,0)"); // batons
        sqLiteDatabase.execSQL(INSERT_LIST + "(62,1,2,2,40,2,0)"); // raquettes
        sqLiteDatabase.execSQL(INSERT_LIST + "(63,1,2,2,41,2,0)"); // luge
        sqLiteDatabase.execSQL(INSERT_LIST + "(64,1,2,2,42,2,0)"); // casque
        sqLiteDatabase.execSQL(INSERT_LIST + "(65,1,2,2,43,2,0)"); // echarpe
        sqLiteDatabase.execSQL(INSERT_LIST + "(66,1,2,2,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(67,1,2,2,19,2,0)"); // t. toilette

        // SHORT / COUNTRY
        sqLiteDatabase.execSQL(INSERT_LIST + "(68,1,3,1,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(69,1,3,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(70,1,3,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(71,1,3,1,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(72,1,3,1,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(73,1,3,1,9,2,0)"); // anti-moustique
        sqLiteDatabase.execSQL(INSERT_LIST + "(74,1,3,1,44,2,0)"); // appareil PH
        sqLiteDatabase.execSQL(INSERT_LIST + "(75,1,3,1,45,2,0)"); // jeux societe
        sqLiteDatabase.execSQL(INSERT_LIST + "(76,1,3,1,46,2,0)"); // livres
        sqLiteDatabase.execSQL(INSERT_LIST + "(77,1,3,1,47,2,0)"); // chaussures conf
        sqLiteDatabase.execSQL(INSERT_LIST + "(78,1,3,1,48,2,0)"); // velo
        sqLiteDatabase.execSQL(INSERT_LIST + "(79,1,3,1,49,2,0)"); // sac a dos leger
        sqLiteDatabase.execSQL(INSERT_LIST + "(80,1,3,1,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(81,1,3,1,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(82,1,3,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(83,1,3,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(84,1,3,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(85,1,3,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(86,1,3,2,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(87,1,3,2,6,1,0)"); // liquide PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(88,1,3,2,7,1,0)"); // chaines
        sqLiteDatabase.execSQL(INSERT_LIST + "(89,1,3,2,51,2,0)"); // coupe vent
        sqLiteDatabase.execSQL(INSERT_LIST + "(90,1,3,2,50,2,0)"); // vetement chauds
        sqLiteDatabase.execSQL(INSERT_LIST + "(91,1,3,2,23,2,0)"); // bottes
        sqLiteDatabase.execSQL(INSERT_LIST + "(92,1,3,2,46,2,0)"); // livres
        sqLiteDatabase.execSQL(INSERT_LIST + "(93,1,3,2,24,2,0)"); // parapluie
        sqLiteDatabase.execSQL(INSERT_LIST + "(94,1,3,2,47,2,0)"); // chaussures conf
        sqLiteDatabase.execSQL(INSERT_LIST + "(95,1,3,2,48,2,0)"); // velo
        sqLiteDatabase.execSQL(INSERT_LIST + "(96,1,3,2,49,2,0)"); // sac a dos leger
        sqLiteDatabase.execSQL(INSERT_LIST + "(97,1,3,2,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(98,1,3,2,19,2,0)"); // t. toilette

        // LONG / SEA
        sqLiteDatabase.execSQL(INSERT_LIST + "(99,2,1,1,1,1,0)"); // papier V
        // Row ids continue from the previous section instead of restarting because id is the
        // table's primary key.
        sqLiteDatabase.execSQL(INSERT_LIST + "(100,2,1,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(101,2,1,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(102,2,1,1,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(103,2,1,1,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(104,2,1,1,9,2,0)"); // anti-moustique
        sqLiteDatabase.execSQL(INSERT_LIST + "(105,2,1,1,10,2,0)"); // parasol
        sqLiteDatabase.execSQL(INSERT_LIST + "(106,2,1,1,11,2,0)"); // lunettes soleil
        sqLiteDatabase.execSQL(INSERT_LIST + "(107,2,1,1,12,2,0)"); // maillot bain
        sqLiteDatabase.execSQL(INSERT_LIST + "(108,2,1,1,13,2,0)"); // pareo
        sqLiteDatabase.execSQL(INSERT_LIST + "(109,2,1,1,14,2,0)"); // casquette
        sqLiteDatabase.execSQL(INSERT_LIST + "(110,2,1,1,15,2,0)"); // sandales
        sqLiteDatabase.execSQL(INSERT_LIST + "(111,2,1,1,53,2,0)"); // sac de plage
        sqLiteDatabase.execSQL(INSERT_LIST + "(112,2,1,1,16,2,0)"); // glaciere
        sqLiteDatabase.execSQL(INSERT_LIST + "(113,2,1,1,17,2,0)"); // chargeur TP
        sqLiteDatabase.execSQL(INSERT_LIST + "(114,2,1,1,18,2,0)"); // chargeur AP
        sqLiteDatabase.execSQL(INSERT_LIST + "(115,2,1,1,19,2,0)"); // t. toilette
        // Long-trip blocks add type 3 'misc' rows; none of the short-trip blocks above has any.
        sqLiteDatabase.execSQL(INSERT_LIST + "(116,2,1,1,56,3,0)"); // bodyboard
        sqLiteDatabase.execSQL(INSERT_LIST + "(117,2,1,1,57,3,0)"); // cendrier
        sqLiteDatabase.execSQL(INSERT_LIST + "(118,2,1,1,58,3,0)"); // chaises pliantes
        sqLiteDatabase.execSQL(INSERT_LIST + "(119,2,1,1,59,3,0)"); // jeux de plage
        sqLiteDatabase.execSQL(INSERT_LIST + "(120,2,1,1,60,3,0)"); // palmes
        sqLiteDatabase.execSQL(INSERT_LIST + "(121,2,1,1,78,3,0)"); // magasines
        sqLiteDatabase.execSQL(INSERT_LIST + "(122,2,1,1,82,3,0)"); // porte bouteille
        sqLiteDatabase.execSQL(INSERT_LIST + "(123,2,1,1,83,3,0)"); // paillasse
        sqLiteDatabase.execSQL(INSERT_LIST + "(124,2,1,1,72,3,0)"); // brumisateur
        sqLiteDatabase.execSQL(INSERT_LIST + "(125,2,1,1,55,3,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(126,2,1,1,84,3,0)"); // boules quies
        sqLiteDatabase.execSQL(INSERT_LIST + "(127,2,1,1,85,3,0)"); // carnet
        sqLiteDatabase.execSQL(INSERT_LIST + "(128,2,1,1,86,3,0)"); // stylo
        sqLiteDatabase.execSQL(INSERT_LIST + "(129,2,1,1,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(130,2,1,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(131,2,1,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(132,2,1,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(133,2,1,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(134,2,1,2,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(135,2,1,2,20,2,0)"); // cirés vestes
        sqLiteDatabase.execSQL(INSERT_LIST + "(136,2,1,2,21,2,0)"); // pulls
        sqLiteDatabase.execSQL(INSERT_LIST + "(137,2,1,2,22,2,0)"); // pantalons
        sqLiteDatabase.execSQL(INSERT_LIST + "(138,2,1,2,24,2,0)"); // parapluies
        sqLiteDatabase.execSQL(INSERT_LIST + "(139,2,1,2,23,2,0)"); // bottes
        sqLiteDatabase.execSQL(INSERT_LIST + "(140,2,1,2,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(141,2,1,2,14,2,0)"); // casquette
        sqLiteDatabase.execSQL(INSERT_LIST + "(142,2,1,2,61,3,0)"); // combi plongée
        sqLiteDatabase.execSQL(INSERT_LIST + "(143,2,1,2,62,3,0)"); // epuisette
        sqLiteDatabase.execSQL(INSERT_LIST + "(144,2,1,2,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(145,2,1,2,55,3,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(146,2,1,2,64,3,0)"); // canne a peche
        sqLiteDatabase.execSQL(INSERT_LIST + "(147,2,1,2,65,3,0)"); // jumelles
        sqLiteDatabase.execSQL(INSERT_LIST + "(148,2,1,2,45,3,0)"); // jeux societe
        sqLiteDatabase.execSQL(INSERT_LIST + "(149,2,1,2,66,3,0)"); // serviette plage

        // LONG / MOUTAIN
        sqLiteDatabase.execSQL(INSERT_LIST + "(150,2,2,1,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(151,2,2,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(152,2,2,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(153,2,2,1,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(154,2,2,1,25,2,0)"); // coupe vent
        sqLiteDatabase.execSQL(INSERT_LIST + "(155,2,2,1,11,2,0)"); // lunettes soleil
        sqLiteDatabase.execSQL(INSERT_LIST + "(156,2,2,1,21,2,0)"); // pulls
        sqLiteDatabase.execSQL(INSERT_LIST + "(157,2,2,1,26,2,0)"); // chaussures rando
        sqLiteDatabase.execSQL(INSERT_LIST + "(158,2,2,1,27,2,0)"); // chaussettes elep
        sqLiteDatabase.execSQL(INSERT_LIST + "(159,2,2,1,14,2,0)"); // casquette
        sqLiteDatabase.execSQL(INSERT_LIST + "(160,2,2,1,28,2,0)"); // gourde
        sqLiteDatabase.execSQL(INSERT_LIST + "(161,2,2,1,29,2,0)"); // sac rando
        sqLiteDatabase.execSQL(INSERT_LIST + "(162,2,2,1,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(163,2,2,1,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(164,2,2,1,54,2,0)"); // podometre
        sqLiteDatabase.execSQL(INSERT_LIST + "(165,2,2,1,65,3,0)"); // jumelles
        sqLiteDatabase.execSQL(INSERT_LIST + "(166,2,2,1,67,3,0)"); // boussole
        sqLiteDatabase.execSQL(INSERT_LIST + "(167,2,2,1,68,3,0)"); // couteau suisse
        sqLiteDatabase.execSQL(INSERT_LIST + "(168,2,2,1,69,3,0)"); // couverture survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(169,2,2,1,70,3,0)"); // ouvre boite
        sqLiteDatabase.execSQL(INSERT_LIST + "(170,2,2,1,71,3,0)"); // decapsuleur
        sqLiteDatabase.execSQL(INSERT_LIST + "(171,2,2,1,57,3,0)"); // cendrier
        sqLiteDatabase.execSQL(INSERT_LIST + "(172,2,2,1,72,3,0)"); // brumisateur
        sqLiteDatabase.execSQL(INSERT_LIST + "(173,2,2,1,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(174,2,2,1,55,3,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(175,2,2,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(176,2,2,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(177,2,2,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(178,2,2,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(179,2,2,2,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(180,2,2,2,6,1,0)"); // liquide PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(181,2,2,2,7,1,0)"); // chaines
        sqLiteDatabase.execSQL(INSERT_LIST + "(182,2,2,2,28,2,0)"); // gourde
        sqLiteDatabase.execSQL(INSERT_LIST + "(183,2,2,2,31,2,0)"); // k-way
        sqLiteDatabase.execSQL(INSERT_LIST + "(184,2,2,2,32,2,0)"); // stick a lèvres
        sqLiteDatabase.execSQL(INSERT_LIST + "(185,2,2,2,33,2,0)"); // lunettes ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(186,2,2,2,34,2,0)"); // combi ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(187,2,2,2,35,2,0)"); // gants
        sqLiteDatabase.execSQL(INSERT_LIST + "(188,2,2,2,36,2,0)"); // bonnet
        sqLiteDatabase.execSQL(INSERT_LIST + "(189,2,2,2,37,2,0)"); // skis
        sqLiteDatabase.execSQL(INSERT_LIST + "(190,2,2,2,38,2,0)"); // chaussures ski
        sqLiteDatabase.execSQL(INSERT_LIST + "(191,2,2,2,39,2,0)"); // batons
        sqLiteDatabase.execSQL(INSERT_LIST + "(192,2,2,2,40,2,0)"); // raquettes
        sqLiteDatabase.execSQL(INSERT_LIST + "(193,2,2,2,41,2,0)"); // luge
        sqLiteDatabase.execSQL(INSERT_LIST + "(194,2,2,2,42,2,0)"); // casque
        sqLiteDatabase.execSQL(INSERT_LIST + "(195,2,2,2,43,2,0)"); // echarpe
        sqLiteDatabase.execSQL(INSERT_LIST + "(196,2,2,2,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(197,2,2,2,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(198,2,2,2,54,2,0)"); // podometre
        sqLiteDatabase.execSQL(INSERT_LIST + "(199,2,2,2,55,2,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(200,2,2,2,24,3,0)"); // parapluie
        sqLiteDatabase.execSQL(INSERT_LIST + "(201,2,2,2,73,3,0)"); // appareil fondue
        sqLiteDatabase.execSQL(INSERT_LIST + "(202,2,2,2,68,3,0)"); // couteau suisse
        sqLiteDatabase.execSQL(INSERT_LIST + "(203,2,2,2,74,3,0)"); // ARVA
        sqLiteDatabase.execSQL(INSERT_LIST + "(204,2,2,2,57,3,0)"); // cendrier
        sqLiteDatabase.execSQL(INSERT_LIST + "(205,2,2,2,75,3,0)"); // bouillote
        sqLiteDatabase.execSQL(INSERT_LIST + "(206,2,2,2,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(207,2,2,2,54,3,0)"); // podometre

        // LONG / COUNTRY
        sqLiteDatabase.execSQL(INSERT_LIST + "(208,2,3,1,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(209,2,3,1,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(210,2,3,1,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(211,2,3,1,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(212,2,3,1,8,2,0)"); // solaire
        sqLiteDatabase.execSQL(INSERT_LIST + "(213,2,3,1,9,2,0)"); // anti-moustique
        sqLiteDatabase.execSQL(INSERT_LIST + "(214,2,3,1,44,2,0)"); // appareil PH
        sqLiteDatabase.execSQL(INSERT_LIST + "(215,2,3,1,45,2,0)"); // jeux societe
        sqLiteDatabase.execSQL(INSERT_LIST + "(216,2,3,1,46,2,0)"); // livres
        sqLiteDatabase.execSQL(INSERT_LIST + "(217,2,3,1,24,2,0)"); // parapluie
        sqLiteDatabase.execSQL(INSERT_LIST + "(218,2,3,1,47,2,0)"); // chaussures confort
        sqLiteDatabase.execSQL(INSERT_LIST + "(219,2,3,1,48,2,0)"); // velo
        sqLiteDatabase.execSQL(INSERT_LIST + "(220,2,3,1,49,2,0)"); // sac a dos leger
        sqLiteDatabase.execSQL(INSERT_LIST + "(221,2,3,1,30,2,0)"); // trousse survie
        sqLiteDatabase.execSQL(INSERT_LIST + "(222,2,3,1,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(223,2,3,1,64,3,0)"); // canne a peche
        sqLiteDatabase.execSQL(INSERT_LIST + "(224,2,3,1,65,3,0)"); // jumelles
        sqLiteDatabase.execSQL(INSERT_LIST + "(225,2,3,1,76,3,0)"); // console
        sqLiteDatabase.execSQL(INSERT_LIST + "(226,2,3,1,77,3,0)"); // lampe torche
        sqLiteDatabase.execSQL(INSERT_LIST + "(227,2,3,1,16,3,0)"); // glacière
        sqLiteDatabase.execSQL(INSERT_LIST + "(228,2,3,1,78,3,0)"); // magasines
        sqLiteDatabase.execSQL(INSERT_LIST + "(229,2,3,1,72,3,0)"); // brumisateur
        sqLiteDatabase.execSQL(INSERT_LIST + "(230,2,3,1,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(231,2,3,1,54,3,0)"); // podometre
        sqLiteDatabase.execSQL(INSERT_LIST + "(232,2,3,1,55,3,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(233,2,3,1,79,3,0)"); // tente
        sqLiteDatabase.execSQL(INSERT_LIST + "(234,2,3,2,1,1,0)"); // papier V
        sqLiteDatabase.execSQL(INSERT_LIST + "(235,2,3,2,2,1,0)"); // id
        sqLiteDatabase.execSQL(INSERT_LIST + "(236,2,3,2,3,1,0)"); // permis conduire
        sqLiteDatabase.execSQL(INSERT_LIST + "(237,2,3,2,4,1,0)"); // GPS
        sqLiteDatabase.execSQL(INSERT_LIST + "(238,2,3,2,5,1,0)"); // grattoire PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(239,2,3,2,6,1,0)"); // liquide PB
        sqLiteDatabase.execSQL(INSERT_LIST + "(240,2,3,2,7,1,0)"); // chaines
        sqLiteDatabase.execSQL(INSERT_LIST + "(241,2,3,2,50,2,0)"); // vetements chauds
        sqLiteDatabase.execSQL(INSERT_LIST + "(242,2,3,2,51,2,0)"); // coupe vent
        sqLiteDatabase.execSQL(INSERT_LIST + "(243,2,3,2,23,2,0)"); // bottes
        sqLiteDatabase.execSQL(INSERT_LIST + "(244,2,3,2,46,2,0)"); // livres
        sqLiteDatabase.execSQL(INSERT_LIST + "(245,2,3,2,24,2,0)"); // parapluie
        sqLiteDatabase.execSQL(INSERT_LIST + "(246,2,3,2,45,2,0)"); // jeux de société
        sqLiteDatabase.execSQL(INSERT_LIST + "(247,2,3,2,26,2,0)"); // chaussures randonnée
        sqLiteDatabase.execSQL(INSERT_LIST + "(248,2,3,2,43,2,0)"); // echarpe
        sqLiteDatabase.execSQL(INSERT_LIST + "(249,2,3,2,52,2,0)"); // lampe torche bougie
        sqLiteDatabase.execSQL(INSERT_LIST + "(250,2,3,2,19,2,0)"); // t. toilette
        sqLiteDatabase.execSQL(INSERT_LIST + "(251,2,3,2,55,2,0)"); // guide touristique
        sqLiteDatabase.execSQL(INSERT_LIST + "(252,2,3,2,75,3,0)"); // bouillote
        sqLiteDatabase.execSQL(INSERT_LIST + "(253,2,3,2,78,3,0)"); // magasines
        sqLiteDatabase.execSQL(INSERT_LIST + "(254,2,3,2,63,3,0)"); // fer a lisser
        sqLiteDatabase.execSQL(INSERT_LIST + "(255,2,3,2,55,3,0)"); // guide tour
        sqLiteDatabase.execSQL(INSERT_LIST + "(256,2,3,2,48,3,0)"); // velo
        sqLiteDatabase.execSQL(INSERT_LIST + "(257,2,3,2,80,3,0)"); // jouets pour enfants
        sqLiteDatabase.execSQL(INSERT_LIST + "(258,2,3,2,64,3,0)"); // canne a peche
        // This last row makes 259 the highest seeded list id, so AUTOINCREMENT hands out 260 and
        // above to rows added later.
        sqLiteDatabase.execSQL(INSERT_LIST + "(259,2,3,2,81,3,0)"); // chapeau de paille

        // Types are seeded after the list rows. With no foreign keys, list rows may refer to type
        // ids before those rows exist. Id 4 'custom' is the type addListItem writes and
        // cleanCustomItems removes.
        sqLiteDatabase.execSQL("INSERT INTO type (id,label) VALUES (1,'car')");
        sqLiteDatabase.execSQL("INSERT INTO type (id,label) VALUES (2,'must')");
        sqLiteDatabase.execSQL("INSERT INTO type (id,label) VALUES (3,'misc')");
        sqLiteDatabase.execSQL("INSERT INTO type (id,label) VALUES (4,'custom')");
    }

    /**
     * Ignores both version numbers and rebuilds from scratch: every table is dropped, then
     * onCreate recreates and reseeds it, so custom entries and selected flags are lost on any
     * upgrade.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "destination");
        db.execSQL("DROP TABLE IF EXISTS " + "duration");
        db.execSQL("DROP TABLE IF EXISTS " + "item");
        db.execSQL("DROP TABLE IF EXISTS " + "list");
        db.execSQL("DROP TABLE IF EXISTS " + "season");
        db.execSQL("DROP TABLE IF EXISTS " + "type");
        onCreate(db);
    }

    /**
     * Each INSERT_ prefix is completed in initDB by a parenthesised values tuple, and its column
     * list fixes the order that tuple must follow.
     */
    private static final String INSERT_DESTINATION = "INSERT INTO destination (id,label) VALUES ";

    private static final String INSERT_DURATION = "INSERT INTO duration (id,label) VALUES ";

    private static final String INSERT_ITEM = "INSERT INTO item (id,label) VALUES ";

    /**
     * Seven columns are listed, so every list tuple in initDB carries seven values, with selected
     * written explicitly as 0 rather than left to its default.
     */
    private static final String INSERT_LIST = "INSERT INTO list (id,id_duration,id_destination,id_season,id_item,id_type,selected) VALUES ";

    /**
     * The LEFT JOIN keeps a list row even when its item row is gone, with the item columns null.
     * getChecklist binds the four placeholders in duration, destination, season, type order.
     */
    private static final String SELECT_ITEMS_BY_TYPE = "SELECT * FROM list LEFT JOIN item ON item.id = list.id_item "
            + "WHERE list.id_duration=? AND list.id_destination=? AND list.id_season=? AND list.id_type=?";

    /**
     * Uses the same join and combination filter as SELECT_ITEMS_BY_TYPE, but the fourth condition
     * is the fixed selected=1 instead of a type placeholder, so a row of any type qualifies.
     */
    private static final String SELECT_ITEMS_SELECTED = "SELECT * FROM list LEFT JOIN item ON item.id = list.id_item "
            + "WHERE list.id_duration=? AND list.id_destination=? AND list.id_season=? AND list.selected=1";

}
