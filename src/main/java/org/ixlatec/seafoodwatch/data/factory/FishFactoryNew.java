/*
 * Turns rows from the app's SQLite database into Version, FishInformation and
 * FishInformationDetail objects, and builds the queries that fetch them. Each retrieve method
 * composes a table expression with String.format, holding joins, WHERE, GROUP BY and ORDER BY
 * clauses in one string, and picks a column list. It hands both to SQLiteDatabaseAccessLayer along
 * with a row builder from this class, looked up by name through reflection. Builders read the
 * cursor by column index, so each column list must stay in step with the builder it names. Several
 * builders turn a comma list of concatenated color ids into a sorted underscore-joined key.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;
import android.database.Cursor;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixlatec.seafoodwatch.data.model.ConservationNote;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.FishInformationDetail;
import org.ixlatec.seafoodwatch.data.model.Version;
import org.ixlatec.seafoodwatch.data.singleton.ColorSingleton;
import org.ixlatec.seafoodwatch.util.Constants;
import org.ixlatec.seafoodwatch.util.Log;

/**
 * Responsible for constructing object for database.
 * <p/>
 */

public class FishFactoryNew extends BaseDatabaseObjectFactory {


    /**
     * Builds a Version object from the current cursor row
     *
     * @return Version of the database
     */
    public static Version VersionResultWithCursor(Cursor cursor) {
        // Reads the four columns by position, so the cursor must list them as retrieveDBVersion
        // requests them: lastupdated, hash, major, minor. The lastupdated text is what ends up as
        // the version string.
        Version object = new Version();
        object.setVersion(cursor.getString(0));
        object.setHash(cursor.getString(1));
        object.setMajor(cursor.getInt(2));
        object.setMinor(cursor.getInt(3));
        return object;

    }

    /**
     * Builds a fish filter option from the current cursor row
     */

    public static FishInformation fishFilterOptionsArrayWithCursor(Cursor cursor) {
        // Only column 0 is read, stored as the filter option text, so any single-column query
        // fits. The option queries pass distinct filteroption_value, while the rec-id queries pass
        // distinct rec_id, which then arrives here as text.
        FishInformation object = new FishInformation();
        object.setFilterOption(cursor.getString(0));
        return object;
    }

    /**
     * Gets the fish filter options results like fish information detail, category title
     */
    public static FishInformation fishFilterResultsArrayWithCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        // Indexes 0 to 10 follow the column list of retrieveFilterResult: _id, image,
        // imagePadding, colorid, marketnames, method, location, title, grouptitle, url,
        // filteroption_image. Image and padding go into a nested detail object, and
        // filteroption_image becomes the certified image, null when the left join found no
        // priority-4 row.
        object.setObjectId(cursor.getInt(0));
        FishInformationDetail fiDetailObject = new FishInformationDetail();
        fiDetailObject.setImage(cursor.getString(1));
        fiDetailObject.setImagePadding(cursor.getString(2));
        object.setFishInformationDetail(fiDetailObject);
        object.setColorId(cursor.getString(3));
        object.setMarketNames(cursor.getString(4));
        object.setMethod(cursor.getString(5));
        object.setLocation(cursor.getString(6));
        object.setTitle(cursor.getString(7));
        object.setGroupTitle(cursor.getString(8));
        object.setShareUrl(cursor.getString(9));
        object.setCertifiedImage(cursor.getString(10));
        return object;

    }

    /**
     * Reads description from column 0 and image from column 1, the order
     * retrieveFishGroupDescription requests. The description is wrapped in a ConservationNote
     * inside a new detail object; no id, title or color is set on the returned FishInformation
     * itself.
     */
    public static FishInformation fishGroupDetails(Cursor cursor) {
        FishInformation groupInfo = new FishInformation();
        FishInformationDetail fiDetailObject = new FishInformationDetail();
        ConservationNote conservationNote = new ConservationNote();
        fiDetailObject.setImage(cursor.getString(1));
        conservationNote.setDescription(cursor.getString(0));
        fiDetailObject.setConservationNote(conservationNote);
        groupInfo.setFishInformationDetail(fiDetailObject);
        return groupInfo;
    }


    /**
     * Twelve positions in the order retrieveFishNames requests them, with index 9 holding the
     * GROUP_CONCAT of color ids for all recs grouped under the same title.
     */
    public static FishInformation fishInformationArrayWithCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        object.setTitle(cursor.getString(1));
        object.setColorId(cursor.getString(2));
        object.setColorTitle(cursor.getString(3));
        object.setLocation(cursor.getString(4));
        object.setMethod(cursor.getString(5));
        object.setMarketNames(cursor.getString(6));
        object.setGroupTitle(cursor.getString(7));
        object.setImage(cursor.getString(8));
        // When column 9 is SQL NULL, color_group stays unset. Otherwise, for example, "3,1,2"
        // splits into [3,1,2] and sorts to [1,2,3]. Arrays.toString gives "[1, 2, 3]", the regex
        // strips brackets and spaces to "1,2,3", and the commas become underscores, giving
        // "1_2_3". Sorting first makes the key independent of the order GROUP_CONCAT produced.
        if (cursor.getString(9) != null) {
            String colorId = cursor.getString(9);
            String[] colorGroupArray = colorId.split(",");
            int[] results = convertStringArrayToIntArray(colorGroupArray);
            Arrays.sort(results);
            object.setColor_group((java.util.Arrays.toString(results)
                    .replaceAll("[\\[ \\]]", "")).replaceAll(",", "_"));
        }
        object.setSushiAlias(cursor.getString(10));
        object.setGroupId(cursor.getInt(11));

        return object;
    }

    /**
     * Same layout as fishInformationArrayWithCursor; the keyword search in
     * retrieveFishInformationArrayByKeyword requests its twelve columns in these same positions.
     */
    public static FishInformation fishInformationArrayWithKeywordCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        object.setTitle(cursor.getString(1));
        object.setColorId(cursor.getString(2));
        object.setColorTitle(cursor.getString(3));
        object.setLocation(cursor.getString(4));
        object.setMethod(cursor.getString(5));
        object.setMarketNames(cursor.getString(6));
        object.setGroupTitle(cursor.getString(7));
        object.setImage(cursor.getString(8));
        // Same color key derivation as above, e.g. "4,2" becomes "2_4".
        if (cursor.getString(9) != null) {
            String colorId = cursor.getString(9);
            String[] colorGroupArray = colorId.split(",");
            int[] results = convertStringArrayToIntArray(colorGroupArray);
            Arrays.sort(results);
            object.setColor_group((java.util.Arrays.toString(results)
                    .replaceAll("[\\[ \\]]", "")).replaceAll(",", "_"));
        }
        object.setSushiAlias(cursor.getString(10));
        object.setGroupId(cursor.getInt(11));

        return object;
    }

    /**
     * Indexes are shifted against the keyword builder because the auto-search column list has no
     * color title: location sits at 3 and the concatenated colors at 8. Market names and sushi
     * alias arrive as GROUP_CONCAT results, so each may hold several comma-separated values.
     */
    public static FishInformation fishInformationArrayWithKeywordAutoSearchCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        object.setTitle(cursor.getString(1));
        object.setColorId(cursor.getString(2));
        object.setLocation(cursor.getString(3));
        object.setMethod(cursor.getString(4));
        object.setMarketNames(cursor.getString(5));
        object.setGroupTitle(cursor.getString(6));
        object.setImage(cursor.getString(7));

        // The concatenated color column is turned into the same sorted underscore key, e.g. "5,1"
        // gives "1_5"; a NULL leaves color_group unset.
        if (cursor.getString(8) != null) {
            String colorId = cursor.getString(8);
            String[] colorGroupArray = colorId.split(",");
            int[] results = convertStringArrayToIntArray(colorGroupArray);
            Arrays.sort(results);
            object.setColor_group((java.util.Arrays.toString(results)
                    .replaceAll("[\\[ \\]]", "")).replaceAll(",", "_"));
        }

        object.setSushiAlias(cursor.getString(9));
        object.setGroupId(cursor.getInt(10));

        return object;
    }

    /**
     * Matches the nine columns of getFishConservationNoteDetails, reading indexes 0, 1 and 3 to 8.
     * The note id, description, consumer note, health note and summary go into a ConservationNote
     * under a new detail, and the share URL goes on the outer object. The note texts are stored
     * exactly as read.
     */
    public static FishInformation fishConservationNoteDetailsCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        FishInformationDetail fiDetailObject = new FishInformationDetail();
        fiDetailObject.setImage(cursor.getString(1));


        ConservationNote conservationNote = new ConservationNote();
        conservationNote.setObjectId(cursor.getInt(3));
        conservationNote.setDescription(cursor.getString(4));
        conservationNote.setConsumerNote(cursor.getString(5));
        conservationNote.setHealthNote(cursor.getString(6));
        conservationNote.setSummary(cursor.getString(7));
        object.setShareUrl(cursor.getString(8));
        fiDetailObject.setConservationNote(conservationNote);
        object.setFishInformationDetail(fiDetailObject);
        return object;
    }

    /**
     * Parses each element with Integer.parseInt and returns an array of the same length. A null or
     * zero-length input returns null rather than an empty array. An element that fails to parse,
     * such as "x" or " 4" with a leading space, keeps its default 0, so "x,5" yields [0, 5].
     */
    public static int[] convertStringArrayToIntArray(String[] stringsarray) {
        int intarray[] = null;

        if (stringsarray != null && stringsarray.length > 0) {
            // If input is invalid, the intarray remains null instead of
            // returning an empty array. It is
            // assumed this method will only be responsible to return a already
            // formed array and any
            // exception handling must be performed by calling function like if
            // it's expected to
            // return an empty array if input is empty, then calling function
            // must handle it or if
            // input is null and we do a null check like length>0 we can leave
            // alone that scenario
            // and make our intention clear not to throw exception by handling
            // null input like
            // non-parsable values

            intarray = new int[stringsarray.length];
            for (int i = 0; i < stringsarray.length; i++) {
                try {
                    intarray[i] = Integer.parseInt(stringsarray[i]);
                } catch (NumberFormatException ex) {
                    // non-numeric entries are left as 0
                }
            }

        }

        return intarray;
    }


    /**
     * Matches retrieveSeafoodAZ: group id, group title and the concatenated color list, and only
     * these three fields are set. Example: a color column "5,2" gives the key "2_5".
     */
    public static FishInformation seafoodAZArrayWithCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setGroupId(cursor.getInt(0));
        object.setGroupTitle(cursor.getString(1));

        if (cursor.getString(2) != null) {
            String colorId = cursor.getString(2);
            Log.d("colorGroup========" + colorId);
            String[] colorGroupArray = colorId.split(",");
            int[] results = convertStringArrayToIntArray(colorGroupArray);
            Arrays.sort(results);
            object.setColor_group((java.util.Arrays.toString(results)
                    .replaceAll("[\\[ \\]]", "")).replaceAll(",", "_"));
            Log.d("colorGroupArray========" + object.getColor_group());
        }

        return object;
    }

    /**
     * Reads the six columns of retrieveSushiNames in order: rec id, group id, concatenated colors,
     * sushi alias, title, group title. The color key is computed at this point because column 2
     * holds the concatenation.
     */
    public static FishInformation SushiNamesArrayWithCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        object.setGroupId(cursor.getInt(1));
        if (cursor.getString(2) != null) {
            String colorId = cursor.getString(2);
            String[] colorGroupArray = colorId.split(",");
            int[] results = convertStringArrayToIntArray(colorGroupArray);
            Arrays.sort(results);
            object.setColor_group((java.util.Arrays.toString(results)
                    .replaceAll("[\\[ \\]]", "")).replaceAll(",", "_"));
        }
        object.setSushiAlias(cursor.getString(3));
        object.setTitle(cursor.getString(4));
        object.setGroupTitle(cursor.getString(5));

        return object;
    }


    /**
     * Uses the same positions as fishInformationArrayWithCursor up to index 8, but with no color
     * concatenation column: sushi alias sits at 9 and group id at 10, and color_group is not set.
     * retrieveFishNamesforSelectSeafood and retrieveFishInformationId both request their eleven
     * columns in this order.
     */
    public static FishInformation fishInformationArrayforSelectSeafoodWithCursor(Cursor cursor) {
        FishInformation object = new FishInformation();
        object.setObjectId(cursor.getInt(0));
        object.setTitle(cursor.getString(1));
        object.setColorId(cursor.getString(2));
        object.setColorTitle(cursor.getString(3));
        object.setLocation(cursor.getString(4));
        object.setMethod(cursor.getString(5));
        object.setMarketNames(cursor.getString(6));
        object.setGroupTitle(cursor.getString(7));
        object.setImage(cursor.getString(8));
        object.setSushiAlias(cursor.getString(9));
        object.setGroupId(cursor.getInt(10));

        return object;
    }

    /**
     * Builds a detail with its conservation note from the first eight columns. Columns 4 to 7 are
     * read with replaceAll called directly on them, so they must not be SQL NULL.
     */
    public static FishInformationDetail fishInformationDetailArrayWithCursor(Cursor cursor) {
        FishInformationDetail object = new FishInformationDetail();
        ConservationNote conservationNote = new ConservationNote();
        FishInformation fishInformation = new FishInformation();

        object.setObjectId(cursor.getInt(0));
        object.setImage(cursor.getString(1));
        object.setImageCopyright(cursor.getString(2));

        conservationNote.setObjectId(cursor.getInt(3));
        // The regex \r matches the carriage-return character, so text with Windows line endings
        // such as "a\r\nb" is stored as "a\nb".
        conservationNote.setDescription(cursor.getString(4).replaceAll("\\r", ""));
        conservationNote.setConsumerNote(cursor.getString(5).replaceAll("\\r", ""));
        conservationNote.setHealthNote(cursor.getString(6).replaceAll("\\r", ""));

        // A health note that is empty after stripping, for instance one that held only "\r", is
        // stored as null, so readers can test for null rather than for empty text.
        if (conservationNote.getHealthNote().length() < 1)
            conservationNote.setHealthNote(null);

        conservationNote.setSummary(cursor.getString(7).replaceAll("\\r", ""));
        object.setConservationNote(conservationNote);
        // Title, location, method and a color are read from columns 8 to 11 only when the column
        // count is between 9 and 12. The color object is looked up in ColorSingleton's shared
        // dictionary by the integer in column 11. An eight-column cursor yields a detail with no
        // attached FishInformation.
        if ((cursor.getColumnCount()) >= 9 && (cursor.getColumnCount() <= 12)) {
            fishInformation.setTitle(cursor.getString(8));
            fishInformation.setLocation(cursor.getString(9));
            fishInformation.setMethod(cursor.getString(10));
            fishInformation.setColor(ColorSingleton.getSharedInstance().getColorDictionary()
                    .get(cursor.getInt(11)));
            object.setFishInformation(fishInformation);
        }

        return object;
    }

    public static List<FishInformation> retrieveFishNames(Context ctx) {


        List<FishInformation> results = null;
        // Grouping by title collapses recs that share a title into one row. GROUP_CONCAT(distinct
        // rec.colorid) collects every color of that title, so two recs with colors 2 and 4 give
        // "2,4", while the other bare columns come from a row of the group that SQLite picks. The
        // inner join leaves out recs whose colorId has no color row.
        String tableName = "rec inner join color on rec.colorId=color._id group by rec.title order by rec.title asc";
        // Twelve columns in the exact order fishInformationArrayWithCursor reads them by index;
        // adding or moving one shifts every later field.
        String[] fishNameColumns = new String[]{"rec._id", "rec.title", "rec.colorId", "color.title", "rec.location", "rec.method", "rec.marketNames", "rec.grouptitle", "rec.image", "GROUP_CONCAT(distinct rec.colorid)", "rec.sushiAlias", "rec.groupid"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
        try {

            // The builder is found by its name string through reflection. If it is renamed,
            // getDeclaredMethod throws NoSuchMethodException, which is only logged, and the method
            // returns null instead of a list.
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, fishNameColumns, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class), FishInformation.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }

    public static List<FishInformation> retrieveSeafoodAZ(Context ctx) {

        List<FishInformation> results = null;
        String tableName = "rec inner join color on rec.colorId=color._id group by grouptitle";

        // One row per group title. Each rec that has a non-empty filter option image in the given
        // filter category contributes the fixed literal '1755720830' to the concatenation instead
        // of its own color id. The adjacent Java literals "2", "" and "94577559" join to
        // 294577559, the same category id written whole in the keyword queries.
        String[] AZColumnNames = new String[]{"groupid", "grouptitle", "GROUP_CONCAT(distinct case when rec._id in (select distinct rec_id from recfilteroptionview vw where vw.filteroption_image != '' and vw.FilterCategory_id = 2" +
                "" + "94577559) then '1755720830' else rec.colorid end)"};

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;

        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
        try {

            // The three columns line up with seafoodAZArrayWithCursor's indexes 0 to 2; the
            // substituted literal is parsed and sorted together with the color ids when the key is
            // built.
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, AZColumnNames, "", null, null, FishFactoryNew.class.getDeclaredMethod("seafoodAZArrayWithCursor", Cursor.class), FishInformation.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }


    public static List<FishInformation> retrieveSushiNames(Context ctx) {

        List<FishInformation> results = null;

        // Only rows that have a sushi alias
        String tableName = "rec inner join color on rec.colorId=color._id where rec.sushialias != '' group by sushialias order by rec.sushialias asc";

        // Rows are grouped by alias, so recs sharing a sushi alias become one row whose color
        // column concatenates the distinct colors of all of them. It uses the same image-based
        // substitution as retrieveSeafoodAZ, with the split literal again joining to 294577559.
        // The six columns follow SushiNamesArrayWithCursor's indexes.
        String[] SushiColumnNames = new String[]{"rec._id", "rec.groupid", "GROUP_CONCAT(distinct case when rec._id in (select distinct rec_id from recfilteroptionview vw where vw" +
                ".filteroption_image != '' and vw.FilterCategory_id = 2" +
                "" + "94577559)then '1755720830' else rec.colorid end)", "rec.sushiAlias", "rec.title", "rec.grouptitle"};

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;

        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
        try {

            results = sqLiteDatabaseAccessLayer.retrieve(tableName, SushiColumnNames, "", null, null, FishFactoryNew.class.getDeclaredMethod("SushiNamesArrayWithCursor", Cursor.class), FishInformation.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }


    public static List<FishInformation> retrieveFishNamesforSelectSeafood(Context ctx) {


        List<FishInformation> results = null;
        // There is no GROUP BY, so every rec row is returned, sorted by title and then color id;
        // recs sharing a title appear as separate entries.
        String tableName = "rec inner join color on rec.colorId=color._id order by rec.title,rec.colorid asc";
        String[] fishNameColumns = new String[]{"rec._id", "rec.title", "rec.colorId", "color.title", "rec.location", "rec.method", "rec.marketNames", "rec.grouptitle", "rec.image", "rec.sushiAlias", "rec.groupid"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
        try {

            results = sqLiteDatabaseAccessLayer.retrieve(tableName, fishNameColumns, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishInformationArrayforSelectSeafoodWithCursor", Cursor.class), FishInformation.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }

    /**
     * Returns distinct filter option values, each wrapped in a FishInformation, for a fish group
     * at a given filter category priority. When otherSubTypeOptionValue equals
     * Constants.OTHER_TYPES, ignoring case, the search is limited to group recs that have no
     * priority-1 option; otherwise subTypeFilterOptionValue narrows it to recs carrying that
     * value. Priorities 2 and 3 pick which category is listed.
     */
    public static List<FishInformation> retrieveFilterOptions(Context ctx, int fishGroupId, int filterCategoryPriority, String subTypeFilterOptionValue, String methodOptionValue, String otherSubTypeOptionValue) {
        List<FishInformation> results = null;
        String tableName = "";
        // The null check comes first, so equalsIgnoreCase is never called on a null value.
        if (otherSubTypeOptionValue != null && otherSubTypeOptionValue.equalsIgnoreCase(Constants.OTHER_TYPES)) {
            if (filterCategoryPriority == 2) {

                // Lists priority-2 options of group recs that have no priority-1 row, with
                // fishGroupId filling both placeholders. For group 7, a rec with only priority-2
                // and priority-3 rows contributes its priority-2 values, while a rec with any
                // priority-1 row is excluded.
                tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 2";
                tableName = String.format(tableName, fishGroupId, fishGroupId);
            } else if (filterCategoryPriority == 3) {


                // Lists priority-3 options of group recs that also carry an option matching
                // methodOptionValue. LIKE with no added wildcards compares the whole value,
                // case-insensitively for ASCII letters in SQLite. This query does not exclude recs
                // that have a priority-1 row.
                tableName = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";
                tableName = String.format(tableName, fishGroupId, methodOptionValue);
            } else {
                // The outer rows have no priority restriction, so every option value of group recs
                // lacking a priority-1 row is listed.
                tableName = "recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s  AND filtercategory_priority = 1)";
                tableName = String.format(tableName, fishGroupId, fishGroupId, filterCategoryPriority);
            }
        } else {
            if (filterCategoryPriority == 2) {
                // Lists priority-2 options of group recs that carry the chosen subtype value; the
                // placeholders are filled subtype first, then group.
                tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
                tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId);
            } else if (filterCategoryPriority == 3) {
                // Two nested IN filters intersect the recs: first those of the group with the
                // subtype value, then, among them, those with the method value. Their priority-3
                // options are listed. Placeholders are filled in the order subtype, group, method.
                tableName = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')";
                tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, methodOptionValue);
            } else {
                // Default case: lists the group's priority-1 options, the values that
                // subTypeFilterOptionValue is matched against in the branches above.
                tableName = "recfilteroptionview where rec_groupid = %s and filtercategory_priority = 1";
                tableName = String.format(tableName, fishGroupId, filterCategoryPriority);
            }
        }

        // Putting distinct inside the column name yields one row per value, which
        // fishFilterOptionsArrayWithCursor reads from column 0.
        String[] filterOptionsColumn = new String[]{"distinct filteroption_value"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);

        try {
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, filterOptionsColumn, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishFilterOptionsArrayWithCursor", Cursor.class), FishInformation.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }


    /**
     * Lists the recs matching the chosen filters, each paired with its priority-4 option image.
     * One of twelve queries is picked by the other-types flag, whether a subtype is set, and which
     * of method and location are non-null. Every branch wraps the matching rec ids in the same
     * outer select and join, so they all share one column layout.
     */
    public static List<FishInformation> retrieveFilterResult(Context ctx, String subTypeFilterOptionValue, String methodOptionValue, String locationOptionValue, String otherSubTypeOptionValue, int fishGroupId) {

        List<FishInformation> results = null;
        String tableName = "";
        if (otherSubTypeOptionValue != null && otherSubTypeOptionValue.equalsIgnoreCase(Constants.OTHER_TYPES)) {
            if (locationOptionValue == null && methodOptionValue == null) {
                // t1 holds the rec columns for the matching ids. The LEFT OUTER JOIN with
                // priority-4 options keeps recs that have none, giving a null filteroption_image,
                // and a rec with two priority-4 rows appears twice. Rows come back ordered by
                // color id.
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)))) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, fishGroupId, fishGroupId);
            } else if (locationOptionValue == null && methodOptionValue != null) {
                // With only a method or only a location chosen, the same template is used and the
                // single chosen value fills the last placeholder; the next branch differs only in
                // which value that is.
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, fishGroupId, fishGroupId, methodOptionValue);
            } else if (locationOptionValue != null && methodOptionValue == null) {
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, fishGroupId, fishGroupId, locationOptionValue);
            } else {
                // With both values chosen, the inner IN keeps recs that have the method value and
                // the outer IN keeps those among them that have the location value, so a rec must
                // carry both.
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)) AND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, fishGroupId, fishGroupId, methodOptionValue, locationOptionValue);
            }
        } else {
            if (subTypeFilterOptionValue == null) {
                if (methodOptionValue == null && locationOptionValue == null) {
                    // No subtype, method or location: every rec whose groupid matches is read
                    // straight from rec, without going through the option view.
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct _id FROM rec WHERE groupid = %s) ) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, fishGroupId);
                } else if (methodOptionValue != null && locationOptionValue == null) {
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, fishGroupId, methodOptionValue);
                } else if (methodOptionValue == null && locationOptionValue != null) {
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, fishGroupId, locationOptionValue);
                } else {
                    // The \t inside the SQL is a tab character and only separates tokens.
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s)\tAND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, fishGroupId, methodOptionValue, locationOptionValue);
                }
            } else {
                if (methodOptionValue == null && locationOptionValue == null) {
                    // With a subtype set, the innermost set is the group's recs carrying the
                    // subtype value; a chosen method or location each adds one more nested IN
                    // around it.
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s))  as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId);
                } else if (locationOptionValue == null) {
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, methodOptionValue);
                } else if (methodOptionValue == null) {
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, locationOptionValue);
                } else {
                    tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url FROM rec WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s)\tAND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                    tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, methodOptionValue, locationOptionValue);
                }

            }
        }


        // The names match the columns exposed by t1 and t2 and follow
        // fishFilterResultsArrayWithCursor's indexes; filteroption_image at index 10 becomes the
        // certified image.
        String[] fishFilterOptionResultsColumn = new String[]{"_id", "image", "imagePadding", "colorid", "marketnames", "method", "location", "title", "grouptitle", "url", "filteroption_image"};

        Log.d(FishFactoryNew.class.getSimpleName(), "retrieveFilterResult========" + tableName);

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);

        try {
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, fishFilterOptionResultsColumn, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishFilterResultsArrayWithCursor", Cursor.class), FishInformation.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }

    /**
     * Returns the rec with the given id together with its conservation note, built by
     * fishConservationNoteDetailsCursor. The inner join yields no row for a rec whose
     * conservationNoteId matches no note. Any exception besides NoSuchMethodException is caught by
     * the outer block and ignored, so the method returns whatever was assigned so far, null if
     * retrieve did not finish.
     */
    public static ArrayList<FishInformation> getFishConservationNoteDetails(Context ctx, int fish_id) {
        ArrayList<FishInformation> fishConservationNoteDetails = null;
        try {
            String tableName = "rec inner join conservationnote cn on rec.conservationNoteId = cn._id WHERE rec._id=%s";
            String[] fishDetailsColumns = new String[]{"rec._id", "rec.image", "rec.imageCopyright", "cn._id", "cn.description", "cn.consumerNote", "cn.healthNote", "cn.summary", "rec.url"};

            tableName = String.format(tableName, fish_id);
            SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
            sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
            try {
                fishConservationNoteDetails = sqLiteDatabaseAccessLayer.retrieve(tableName, fishDetailsColumns, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishConservationNoteDetailsCursor", Cursor.class), FishInformation.class);
                Log.d(FishFactoryNew.class.getSimpleName(), "getFishConservationNoteDetails========" + tableName);
            } catch (NoSuchMethodException nsme) {
                Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
            }
        } catch (Exception e) {

        }
        return fishConservationNoteDetails;
    }

    /**
     * Reads the version table and returns its first row, or null when the builder lookup fails or
     * no row comes back. The four column names line up with VersionResultWithCursor, where
     * lastupdated becomes the version string.
     */
    public static Version retrieveDBVersion(Context ctx) {


        Version result = null;
        String tableName = "version";
        String[] versionDetailColumns = new String[]{"lastupdated", "hash", "major", "minor"};

        SQLiteDatabaseAccessLayer<Version> sqLiteDatabaseAccessLayer;

        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<Version>(ctx, true);
        try {
            List<Version> results = sqLiteDatabaseAccessLayer.retrieve(tableName, versionDetailColumns, "", null, null, FishFactoryNew.class.getDeclaredMethod("VersionResultWithCursor", Cursor.class), Version.class);

            // Only the first row is used; with several rows the rest are ignored, in whatever
            // order the query returns them.
            if (results.size() > 0)
                result = results.get(0);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Fetches one rec by id, joined with its color title, through the select-seafood builder. The
     * list holds one element for an existing id that has a matching color row.
     */
    public static List<FishInformation> retrieveFishInformationId(Context ctx, int fishId) {
        List<FishInformation> results = null;

        String tableName = "rec inner join color on rec.colorId=color._id where rec._id=%s order by rec.title asc";

        String[] fishNameColumns = new String[]{"rec._id", "rec.title", "rec.colorId", "color.title", "rec.location", "rec.method", "rec.marketNames", "rec.grouptitle", "rec.image", "rec.sushiAlias", "rec.groupid"};
        tableName = String.format(tableName, fishId);
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;

        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);
        try {
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, fishNameColumns, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishInformationArrayforSelectSeafoodWithCursor", Cursor.class), FishInformation.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }


    /**
     * Gets the fish group information detail
     */

    public static List<FishInformation> retrieveFishGroupDescription(Context ctx,
                                                                     int fishGroupId) {

        List<FishInformation> fishGroupDescription = null;

        // The table name is quoted because group is an SQL keyword; the id is formatted straight
        // into the WHERE clause.
        String tableName = "'group' where _id = %s";

        // The order description, image matches fishGroupDetails, which reads description at index
        // 0 and image at index 1.
        String[] groupDetailsColumns = new String[]{"description",
                "image"};
        tableName = String.format(tableName, fishGroupId);

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;

        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                ctx, true);
        try {

            fishGroupDescription = sqLiteDatabaseAccessLayer
                    .retrieve(tableName, groupDetailsColumns, "", null, null,
                            FishFactoryNew.class.getDeclaredMethod(
                                    "fishGroupDetails", Cursor.class),
                            FishInformation.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return fishGroupDescription;
    }


    /**
     * Returns the list of filter options for fish without subtypes
     *
     * @param mCtx
     * @param groupId
     * @param filterCategoryPriority
     * @param methodOptionValue
     * @return List of filteroptions
     */
    public static List<FishInformation> retrieveFilterWithoutSubtypesOptions(
            Context mCtx, int groupId, int filterCategoryPriority,
            String methodOptionValue) {
        List<FishInformation> filterWithoutSubTypeOptions = null;

        String tableName = "";
        // Without a method, this lists options of the requested priority for the whole group, with
        // no subtype exclusion. With a method, it lists priority-3 options of group recs carrying
        // that value, whatever filterCategoryPriority is.
        if (methodOptionValue == null) {
            tableName = "recfilteroptionview where rec_groupid = %s and filtercategory_priority = %s";
            tableName = String.format(tableName, groupId, filterCategoryPriority);
        } else {
            tableName = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";
            tableName = String.format(tableName, groupId, methodOptionValue);
        }

        String[] filterOptionsColumn = new String[]{"distinct filteroption_value"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                mCtx, true);

        try {
            filterWithoutSubTypeOptions = sqLiteDatabaseAccessLayer.retrieve(
                    tableName, filterOptionsColumn, "", null, null,
                    FishFactoryNew.class.getDeclaredMethod(
                            "fishFilterOptionsArrayWithCursor", Cursor.class),
                    FishInformation.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }

        return filterWithoutSubTypeOptions;
    }

    /**
     * Returns the list of rec ids of the group that have no subtype
     *
     * @param fishGroup
     * @return List of filteroptions
     */
    public static List<FishInformation> retreiveRecIdsWithoutSubtypes(
            Context mCtx, int fishGroup, int filterCategoryPriority) {
        List<FishInformation> recieIds = null;

        String tableName = "";

        // Selects recs of the group that have no priority-1 row, each id once through distinct
        // rec_id. fishFilterOptionsArrayWithCursor stores each id as text in the filter option
        // field.
        tableName = "recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s  AND filtercategory_priority = 1)";
        tableName = String.format(tableName, fishGroup, fishGroup);

        String[] filterIdColumn = new String[]{"distinct rec_id"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                mCtx, true);

        try {
            recieIds = sqLiteDatabaseAccessLayer.retrieve(tableName,
                    filterIdColumn, "", null, null, FishFactoryNew.class
                            .getDeclaredMethod("fishFilterOptionsArrayWithCursor",
                                    Cursor.class), FishInformation.class);

        } catch (Exception nsme) {
            // This method catches every Exception, not just the reflection failure, so a failing
            // query also ends in a printed stack trace and a null result.
            nsme.printStackTrace();
        }

        return recieIds;
    }

    /**
     * Gets the filter results when fish does not have sub categories.
     * <p>
     *
     * @param ctx
     * @return List of FishInfo reults
     */
    public static List<FishInformation> retrieveFilterResultWithoutSubtypes(Context ctx,
                                                                            int groupId, String methodOptionValue, String locationOptionValue, String otherSubTypeOptionValue) {
        List<FishInformation> results = null;
        try {
            String tableName = "";

            // Uses the same rec-id filtering as the other-types branch of retrieveFilterResult,
            // but t1 also joins each rec with its conservation note, which leaves out recs without
            // one.
            if (locationOptionValue == null && methodOptionValue == null) {
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url, cn.consumernote, cn.description, cn.healthnote, cn.summary FROM rec inner join conservationnote cn on rec.conservationNoteId = cn._id WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)))) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, groupId, groupId);
            } else if (locationOptionValue == null) {
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url, cn.consumernote, cn.description, cn.healthnote, cn.summary FROM rec inner join conservationnote cn on rec.conservationNoteId = cn._id WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)) AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, groupId, groupId, methodOptionValue);
            } else {
                tableName = "(SELECT rec._id,rec.image,rec.ImagePadding,rec.colorId,rec.marketNames,rec.method,rec.location,rec.title,rec.grouptitle,rec.url, cn.consumernote, cn.description, cn.healthnote, cn.summary FROM rec inner join conservationnote cn on rec.conservationNoteId = cn._id WHERE rec._id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (select distinct rec_id from recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)) AND filteroption_value like '%s') AND filteroption_value like '%s')) as t1 LEFT OUTER JOIN (SELECT rec_id, filteroption_image FROM recfilteroptionview WHERE filtercategory_priority = 4) as t2 ON t1._id = t2.rec_id ORDER BY colorid";
                tableName = String.format(tableName, groupId, groupId, methodOptionValue, locationOptionValue);
            }

            // The first eleven names follow fishFilterResultsArrayWithCursor's indexes 0 to 10.
            String[] fishFilterOptionResultsColumn = new String[]{"_id", "image", "imagePadding", "colorid", "marketnames", "method", "location", "title", "grouptitle", "url", "filteroption_image", "_id", "description", "consumerNote", "healthNote", "summary"};

            SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
            sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);

            try {
                results = sqLiteDatabaseAccessLayer.retrieve(tableName, fishFilterOptionResultsColumn, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishFilterResultsArrayWithCursor", Cursor.class), FishInformation.class);
            } catch (NoSuchMethodException nsme) {
                Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Runs the same query as retreiveRecIdsWithoutSubtypes: distinct ids of the group's recs that
     * have no priority-1 row, each wrapped as text by fishFilterOptionsArrayWithCursor. Any
     * exception prints a stack trace and leaves the result null.
     */
    public static List<FishInformation> retrieveOtherSubtypeOptions(
            Context mCtx, int groupId) {
        List<FishInformation> rec_ids = null;
        String tableName = "";

        tableName = "recfilteroptionview where rec_groupid = %s AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s AND filtercategory_priority = 1)";
        tableName = String.format(tableName, groupId, groupId);

        String[] filterIdColumn = new String[]{"distinct rec_id"};

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                mCtx, true);
        try {
            rec_ids = sqLiteDatabaseAccessLayer.retrieve(tableName,
                    filterIdColumn, "", null, null, FishFactoryNew.class
                            .getDeclaredMethod("fishFilterOptionsArrayWithCursor",
                                    Cursor.class), FishInformation.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rec_ids;
    }


    public static ArrayList<FishInformation> retrieveFishInformationArrayByKeyword(
            final String keyword, final int currentColorId,
            final boolean showOnlySuhsiCount, Context mCtx) {
        // Twelve columns in the order fishInformationArrayWithKeywordCursor reads them. The color
        // column substitutes the fixed literal for recs with a non-empty image in filter category
        // 294577559, as retrieveSeafoodAZ does.
        String[] columnNames = new String[]{"rec._id",
                "rec.title", "rec.colorId", "color.title",
                "rec.location", "rec.method",
                "rec.marketNames", "rec.grouptitle",
                "rec.image",
                "GROUP_CONCAT(distinct case when rec._id in (select distinct rec_id from recfilteroptionview vw where vw.filteroption_image != '' and vw.FilterCategory_id = 294577559) then '1755720830' else rec.colorid end)",
                "rec.sushiAlias", "rec.groupid"};

        ArrayList<FishInformation> result = null;

        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                mCtx, true);

        StringBuilder where = new StringBuilder();

        // String.format turns %% into a literal %, so each test takes the form like '%value%' and
        // matches the value anywhere in group title, title, market names or sushi alias. In
        // SQLite, LIKE ignores case for ASCII letters.
        if (keyword != null) {
            // Single quotes are doubled so the keyword stays inside the SQL literals, and the ends
            // are trimmed. Inner spaces become %, so "king salmon" searches for "%king%salmon%",
            // matching any text that has the words in that order with anything between them.
            String keywordSanitized = keyword.replaceAll("'", "''").trim();
            String[] testArray = keywordSanitized.trim().split(" ");
            String keywordSanitized1 = keywordSanitized.replaceAll(" ", "%");

            if (testArray != null && testArray.length == 2) {// two-word keywords are also matched in reversed order
                // For exactly two words, e.g. "king salmon", the reversed pattern "salmon%king" is
                // added to every column test. Three or more words are matched only in the given
                // order. Splitting on a single space means "a  b" gives three parts, so no
                // reversal happens for it.
                String wildCardString1 = testArray[1] + "%" + testArray[0];
                where.append(String
                        .format("(rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%'"
                                        + " or rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%'"
                                        + ")", keywordSanitized1,
                                keywordSanitized1, keywordSanitized1,
                                keywordSanitized1, wildCardString1,
                                wildCardString1, wildCardString1, wildCardString1));
            } else {
                where.append(String
                        .format("(rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%'"
                                        + ")", keywordSanitized1,
                                keywordSanitized1, keywordSanitized1,
                                keywordSanitized1));
            }
        }
        // Grouping by title gives one row per title, ordered by title and then color id; the WHERE
        // text starts with its opening parenthesis directly after where.
        String tablename = "rec inner join color on rec.colorId=color._id where"
                + where.toString() + " group by rec.title  ORDER BY rec.title ASC,rec.colorId ASC";
        String selector = "fishInformationArrayWithKeywordCursor";

        try {
            // The selector must name a builder declared in FishFactoryNew, since the lookup goes
            // through that class; a wrong name is only logged and the result stays null.
            result = sqLiteDatabaseAccessLayer.retrieve(tablename, columnNames,
                    null, null, null, FishFactoryNew.class
                            .getDeclaredMethod(selector, Cursor.class),
                    FishFactory.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
        }
        return result;
    }


    public static ArrayList<FishInformation> retrieveAutoSearchFishInformation(
            final String keyword, final int currentColorId,
            final boolean showOnlySuhsiCount, Context mCtx) {
        // The leading space lets the second set of tests find the keyword at the start of a later
        // word. " cod" matches "Pacific cod" through '% cod%', while the first set, 'cod%',
        // matches fields that begin with it.
        String tempKeyword = " " + keyword;

        // Market names and sushi alias are aggregated with GROUP_CONCAT(distinct ...) because rows
        // are grouped by title, so a title shared by recs with different names yields a
        // comma-joined list. With no color title in the list,
        // fishInformationArrayWithKeywordAutoSearchCursor reads shifted indexes.
        String[] columnNames = new String[]{"rec._id",
                "rec.title", "rec.colorId", "rec.location",
                "rec.method",
                "GROUP_CONCAT(distinct rec.marketNames) AS marketNames",
                "rec.grouptitle",
                "rec.image",
                "GROUP_CONCAT(distinct case when rec._id in (select distinct rec_id from recfilteroptionview vw where vw.filteroption_image != '' and vw.FilterCategory_id = 294577559) then '1755720830' else rec.colorid end)",
                "GROUP_CONCAT(distinct rec.sushiAlias) AS sushiAlias", "rec.groupid",
                "rec.Image"};

        ArrayList<FishInformation> arrayResult = null;
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(
                mCtx, true);

        StringBuilder where = new StringBuilder();

        // Unlike the keyword search, the keyword is neither trimmed nor split, so any spaces in it
        // must appear literally in the field.
        if (keyword != null) {
            // quotes are doubled so the keyword stays inside the SQL string literal
            String keywordSanitized = keyword.replaceAll("'", "''");
            String tempKeywordSanitized = tempKeyword.replaceAll("'", "''");
            where.append(String
                    .format("(rec.groupTitle like '%s%%' or rec.Title like '%s%%' or rec.marketNames like '%s%%' or rec.sushiAlias like '%s%%'"
                                    + " or rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%'"
                                    + ")", keywordSanitized, keywordSanitized, keywordSanitized,
                            keywordSanitized, tempKeywordSanitized, tempKeywordSanitized, tempKeywordSanitized,
                            tempKeywordSanitized));

        }
        // Only rec is queried, with no color join, so recs are found whether or not their colorId
        // has a color row.
        String tablename = "rec where" + where.toString() + " group by rec.title  ORDER BY rec.title ASC";
        String selector = "fishInformationArrayWithKeywordAutoSearchCursor";

        try {
            arrayResult = sqLiteDatabaseAccessLayer.retrieve(tablename,
                    columnNames, null, null, null,
                    FishFactoryNew.class.getDeclaredMethod(selector,
                            Cursor.class), FishFactory.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
        }

        return arrayResult;
    }


    /**
     * Lists distinct option values for the location and method pickers. The query depends on the
     * other-types flag, the subtype value, filterCategoryPriority, and which of method and
     * location are set. At priority 0 the list follows the current choice: a chosen method yields
     * priority-3 options and a chosen location priority-2 options of matching recs. Priorities 2
     * and 3 list that category, narrowed by the subtype or the other-types rule.
     */
    public static List<FishInformation> retrieveLocationAndMethodFilterOptions(Context ctx, int fishGroupId, int filterCategoryPriority, String subTypeFilterOptionValue, String methodOptionValue, String otherSubTypeOptionValue, String locationOptionValue) {
        List<FishInformation> results = null;

        Log.d("method======" + methodOptionValue + "==location==" + locationOptionValue + "===refineType==" + subTypeFilterOptionValue);

        String tableName = "";
        if (otherSubTypeOptionValue != null && otherSubTypeOptionValue.equalsIgnoreCase(Constants.OTHER_TYPES)) {
            if (filterCategoryPriority == 0) {
                if (methodOptionValue != null && locationOptionValue == null) {
                    Log.d("Constants.ALL_OTHERS_SELECTED_LOCATION_OR_METHOD====================");
                    tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s and filteroption_value like '%s'  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = %s";
                    // Placeholders are filled in the order group, value, group, priority. The
                    // literal 3 selects priority-3 options of subtype-less recs carrying the
                    // method value; the next branch passes 2 with the location value.
                    tableName = String.format(tableName, fishGroupId, methodOptionValue, fishGroupId, 3);
                } else if (locationOptionValue != null) {
                    Log.d("Constants.ALL_OTHERS_SELECTED_LOCATION_OR_METHOD====================");
                    tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s and filteroption_value like '%s'  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = %s";
                    tableName = String.format(tableName, fishGroupId, locationOptionValue, fishGroupId, 2);
                } else {
                    Log.d("Constants.LOAD_LOCATIONS_FOR_ALL_OTHERS1111====================");
                    // With neither value set, priority-3 options of the group's subtype-less recs
                    // are listed.
                    tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 3";
                    tableName = String.format(tableName, fishGroupId, fishGroupId);
                }
            } else if (filterCategoryPriority == 2) {

                // When only a location is set, the priority-2 options come from all group recs
                // with that location, not only the subtype-less ones.
                if (methodOptionValue == null && locationOptionValue == null) {
                    Log.d("Constants.LOAD_METHODS_FOR_ALL_OTHERS====================");
                    tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 2";
                    tableName = String.format(tableName, fishGroupId, fishGroupId);
                } else if (locationOptionValue != null && methodOptionValue == null) {
                    Log.d("Constants.LOAD_METHODS_FOR_ALL_OTHERS_WHEN_LOCATION_SELECTED====================");
                    tableName = "recfilteroptionview Where filtercategory_priority = 2 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";
                    tableName = String.format(tableName, fishGroupId, locationOptionValue);
                }


            } else if (filterCategoryPriority == 3) {
                if (methodOptionValue == null) {
                    Log.d("Constants.LOAD_LOCATIONS_FOR_ALL_OTHERS====================");
                    tableName = "recfilteroptionview where rec_id in (select distinct rec_id from recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid =  %s  AND filtercategory_priority = 1))and filtercategory_priority = 3";
                    tableName = String.format(tableName, fishGroupId, fishGroupId);
                } else {
                    Log.d("Constants.LOAD_LOCATIONS_FOR_ALL_OTHERS_WHEN_METHOD_SELECTED====================");
                    tableName = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s) AND filteroption_value like '%s')";
                    tableName = String.format(tableName, fishGroupId, methodOptionValue);
                }
            } else {
                Log.d("Constants.elseeeeeeeeeeeeeeeeeeeeeeeeeeeee====================");
                // For priorities other than 0, 2 and 3, every option value of the group's
                // subtype-less recs is listed.
                tableName = "recfilteroptionview where rec_groupid = %s  AND rec_id NOT IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_groupid = %s  AND filtercategory_priority = 1)";
                tableName = String.format(tableName, fishGroupId, fishGroupId, filterCategoryPriority);
            }
        } else {
            if (subTypeFilterOptionValue != null) {

                // With a subtype at priority 0: a chosen method gives priority-3 options of group
                // recs with both the subtype and the method. Otherwise a chosen location gives
                // priority-2 options of recs with the subtype and the location. Otherwise the
                // priority-2 options of recs with the subtype alone are listed.
                if (filterCategoryPriority == 0) {
                    if (methodOptionValue != null) {
                        Log.d("Constants.FISH_METHOD_SELECTED_LOAD_LOCATIONS====================");
                        tableName = "recfilteroptionview Where filtercategory_priority = 3 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')";
                        tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, methodOptionValue);
                    } else if (locationOptionValue != null) {
                        Log.d("Constants.FISH_LOCATION_SELECTED_LOAD_METHODS====================");
                        tableName = "recfilteroptionview Where filtercategory_priority = 2 AND rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filteroption_value like '%s')";
                        tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId, locationOptionValue);
                    } else {
                        Log.d("Constants.FISH_SELECTED_LOAD_METHODS11111====================");
                        tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
                        tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId);
                    }
                }

                // This if is not chained to the priority-0 block, but for priority 0 both it and
                // the nested priority-3 test fail, so the value set above is kept. Priority 2 is
                // filled only when no method is set, and priority 3 only when no location is set;
                // other combinations assign nothing here.
                if (filterCategoryPriority == 2) {
                    if (methodOptionValue == null) {
                        Log.d("Constants.FISH_SELECTED_LOAD_METHODS====================");
                        tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
                        tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId);
                    }
                } else {
                    if (filterCategoryPriority == 3) {
                        if (locationOptionValue == null) {
                            Log.d("Constants.FISH_SELECTED_LOAD_LOCATIONS====================");
                            tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 3";
                            tableName = String.format(tableName, subTypeFilterOptionValue, fishGroupId);
                        }
                    }
                }

            } else {
                // Without a subtype, priority 0 matches the chosen value against the group's
                // option rows directly. A method gives priority-3 options of recs carrying it;
                // otherwise a location gives priority-2 options.
                if (filterCategoryPriority == 0) {
                    if (methodOptionValue != null) {
                        Log.d("Constants.NO_FISH_SELECTED_METHOD====================");
                        tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 3";
                        tableName = String.format(tableName, methodOptionValue, fishGroupId);
                    } else if (locationOptionValue != null) {
                        Log.d("Constants.NO_FISH_SELECTED_LOCATION====================");
                        tableName = "recfilteroptionview WHERE rec_id IN (SELECT distinct rec_id FROM recfilteroptionview WHERE filteroption_value like '%s' and rec_groupid = %s) AND filtercategory_priority = 2";
                        tableName = String.format(tableName, locationOptionValue, fishGroupId);
                    } else {
                        Log.d("Constants.POPULATE_LOCAITONS1111====================");
                        tableName = "recfilteroptionview where rec_groupid =  %s and filtercategory_priority = 3";
                        tableName = String.format(tableName, fishGroupId, fishGroupId);
                    }

                } else {
                    // Priorities 2 and 3 list the group's options in that category; any other
                    // value lists the priority-1 options.
                    if (filterCategoryPriority == 2) {
                        Log.d("Constants.POPULATE_METHODS====================");
                        tableName = "recfilteroptionview where rec_groupid =  %s and filtercategory_priority = 2";
                        tableName = String.format(tableName, fishGroupId, fishGroupId);

                    } else if (filterCategoryPriority == 3) {
                        Log.d("Constants.POPULATE_LOCAITONS====================");
                        tableName = "recfilteroptionview where rec_groupid =  %s and filtercategory_priority = 3";
                        tableName = String.format(tableName, fishGroupId, fishGroupId);
                    } else {
                        Log.d("Constants.POPULATE_FISH_SUBSPECIES====================");
                        tableName = "recfilteroptionview where rec_groupid = %s and filtercategory_priority = 1";
                        tableName = String.format(tableName, fishGroupId, filterCategoryPriority);
                    }
                }
            }
        }
        String[] filterOptionsColumn = new String[]{"distinct filteroption_value"};
        SQLiteDatabaseAccessLayer<FishInformation> sqLiteDatabaseAccessLayer;
        sqLiteDatabaseAccessLayer = new SQLiteDatabaseAccessLayer<FishInformation>(ctx, true);

        try {
            // Each distinct value becomes one FishInformation holding only its filter option text;
            // a failed builder lookup is logged and the method returns null.
            results = sqLiteDatabaseAccessLayer.retrieve(tableName, filterOptionsColumn, "", null, null, FishFactoryNew.class.getDeclaredMethod("fishFilterOptionsArrayWithCursor", Cursor.class), FishInformation.class);
        } catch (NoSuchMethodException nsme) {
            Log.d(FishFactoryNew.class.toString(), nsme.getLocalizedMessage());
        }
        return results;
    }
}
