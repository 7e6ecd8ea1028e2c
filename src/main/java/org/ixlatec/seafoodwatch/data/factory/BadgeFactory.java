/*
 * Loads rows from the "badge" table through SQLiteDatabaseAccessLayer, handing each retrieve call
 * the reflected badgeWithCursor method, which builds a Badge from the cursor's current row by
 * column index. retrieveByIds and getAllSortedByOwned build their filters by formatting each id
 * into an _id condition, while getAllBadges passes none. getAllSortedByOwned runs an owned query
 * and an active-but-not-owned query, flags each badge and returns both lists, owned first, in a
 * UserBadgesContainer with the owned count.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.model.Badge;
import org.ixlatec.seafoodwatch.data.model.UserBadgesContainer;

public class BadgeFactory extends BaseDatabaseObjectFactory {

    static final String TABLE_NAME = "badge";
    static final String ORDER_ID_ASC = "_id asc";

    /**
     * Column order here fixes the indices badgeWithCursor reads: 0 _id, 1 title, 2 description, 3
     * image, 4 isactive; reordering or inserting a column shifts every field.
     */
    static final String[] QUERY_FULL_COLUMNS = {
            "_id",
            "title",
            "description",
            "image",
            "isactive",
    };

    /**
     * Creates a badge for the information at the current cursor position.
     *
     * @param cursor Cursor for which we create the badge.
     * @return Badge for the information at the current cursor position.
     */
    public static Badge badgeWithCursor(Cursor cursor) {
        Badge result = new Badge();
        result.setObjectId(cursor.getInt(0));
        result.setTitle(cursor.getString(1));
        result.setDescription(cursor.getString(2));
        result.setImage(cursor.getString(3));
        // Only the integer 1 counts as active; 0 or any other value gives false.
        result.setIsActive(cursor.getInt(4) == 1);
        return result;
    }

    /**
     * Retrieves a collection of all the badges with the given IDs.
     *
     * @return A collection of all the badges with the given IDs.
     */
    public static ArrayList<Badge> retrieveByIds(String[] ids) {

        // Stays null if the reflective lookup fails, so callers can receive null rather than an
        // empty list.
        ArrayList<Badge> result = null;

        StringBuilder where = new StringBuilder();
        // Each id is inserted as given, so {"3", "7"} becomes "_id=3 or _id=7".
        String baseConditionWithId = "_id=%s";

        // A null array leaves the filter empty, the same empty filter getAllBadges passes.
        if (ids != null) {

            for (int i = 0, length = ids.length; i < length; i++) {

                if (i != 0) {
                    where.append(" or ");
                }
                where.append(String.format(baseConditionWithId, ids[i]));

            }

        }

        SQLiteDatabaseAccessLayer<Badge> accessLayer = new SQLiteDatabaseAccessLayer<Badge>(null,
                true);

        try {

            // getDeclaredMethod must find badgeWithCursor taking exactly one Cursor; renaming it
            // or changing its parameter throws NoSuchMethodException, caught below.
            result = accessLayer.retrieve(TABLE_NAME, QUERY_FULL_COLUMNS,
                    where.toString(), null, ORDER_ID_ASC, BadgeFactory.class
                            .getDeclaredMethod("badgeWithCursor", Cursor.class), BadgeFactory.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(BadgeFactory.class.toString(), nsme.getLocalizedMessage());
        }

        return result;

    }

    /**
     * Combines two queries into one container: owned badges come first, then the active badges not
     * owned.
     */
    public static UserBadgesContainer getAllSortedByOwned(String[] ids) {
        UserBadgesContainer badges = new UserBadgesContainer();
        ArrayList<Badge> colOwnedBadges = new ArrayList<Badge>();
        ArrayList<Badge> colNotOwnedBadges = new ArrayList<Badge>();

        SQLiteDatabaseAccessLayer<Badge> accessLayer = new SQLiteDatabaseAccessLayer<Badge>(null,
                true);
        try {

            String baseConditionWithId = "_id=%s";
            StringBuilder where = new StringBuilder();
            // Null ids count as zero, so both id loops are skipped.
            int length = ids != null ? ids.length : 0;
            if (ids != null) {
                for (int i = 0; i < length; i++) {
                    if (i != 0) {
                        where.append(" or ");
                    }
                    where.append(String.format(baseConditionWithId, ids[i]));
                }
            }

            // With no ids the owned query is skipped and colOwnedBadges stays the empty list made
            // above, so the size and addAll calls below still work.
            if (where.length() > 0) {
                colOwnedBadges = accessLayer.retrieve(TABLE_NAME, QUERY_FULL_COLUMNS,
                        where.toString(), null, ORDER_ID_ASC, BadgeFactory.class
                                .getDeclaredMethod("badgeWithCursor", Cursor.class),
                        BadgeFactory.class);
            }

            // The second filter negates each id and joins with "and": {"3", "7"} gives "_id<>3 and
            // _id<>7 and IsActive=1". Owned badges are kept whatever their active flag, but
            // unowned ones only when active.
            baseConditionWithId = "_id<>%s";
            where = new StringBuilder();

            if (ids != null) {
                for (int i = 0; i < length; i++) {

                    if (i != 0) {
                        where.append(" and ");
                    }
                    where.append(String.format(baseConditionWithId, ids[i]));
                }
            }

            if (where.length() > 0) {
                where.append(" and IsActive=1");
            } else {
                where.append("IsActive=1");
            }

            colNotOwnedBadges = accessLayer.retrieve(TABLE_NAME, QUERY_FULL_COLUMNS,
                    where.toString(), null, ORDER_ID_ASC, BadgeFactory.class
                            .getDeclaredMethod("badgeWithCursor", Cursor.class), BadgeFactory.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(BadgeFactory.class.toString(), nsme.getLocalizedMessage());
        }

        for (int i = 0; i < colOwnedBadges.size(); i++) {
            colOwnedBadges.get(i).setUserOwns(true);
        }
        for (int i = 0; i < colNotOwnedBadges.size(); i++) {
            colNotOwnedBadges.get(i).setUserOwns(false);
        }

        // Counted before addAll, so it is the owned total only; 2 owned and 5 unowned give 2 over
        // a list of 7.
        badges.setNumberBadgesCollected(colOwnedBadges.size());
        // Owned badges precede unowned ones, each group in ascending _id order as queried.
        colOwnedBadges.addAll(colNotOwnedBadges);
        badges.setBadges(colOwnedBadges);
        return badges;
    }

    /**
     * Gets the all the badges.
     *
     * @return The all the badges.
     */
    public static ArrayList<Badge> getAllBadges() {

        ArrayList<Badge> badges = null;

        SQLiteDatabaseAccessLayer<Badge> accessLayer = new SQLiteDatabaseAccessLayer<Badge>(null,
                true);

        try {

            // Passes an empty filter, so unlike getAllSortedByOwned it adds no IsActive condition.
            badges = accessLayer.retrieve(TABLE_NAME, QUERY_FULL_COLUMNS, "", null,
                    ORDER_ID_ASC, BadgeFactory.class
                            .getDeclaredMethod("badgeWithCursor", Cursor.class), BadgeFactory.class);

        } catch (NoSuchMethodException nsme) {
            Log.d(BadgeFactory.class.toString(), nsme.getLocalizedMessage());
        }

        return badges;

    }


}
