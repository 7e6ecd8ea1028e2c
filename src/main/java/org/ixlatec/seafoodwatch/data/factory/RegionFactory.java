package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.data.model.Region;
import org.ixlatec.seafoodwatch.data.model.RegionState;

public class RegionFactory extends BaseDatabaseObjectFactory {

	static Context rCtx = null;

	/**
	 * Full columns
	 */
	private static String[] QUERY_FULL_COLUMNS = { 
		"_id", 
		"title", };

	/**
	 * Order by numerical key relevantly informative
	 */
	private static String ORDER_ID_ASC = "_id asc";

	private static String ORDER_STATE_NAME_ASC = "stateName asc";

	private static String TABLE_NAME = "region";

	public RegionFactory(Context ctx) {
		rCtx = ctx;
	}

	/**
	 * This method is used to obtain an object of {@link Region} from a {@link Cursor}.
	 *
	 * @param cursor
	 * @return
	 */
	public static Region regionWithCursor(Cursor cursor) {

		Region object = new Region();
		object.setObjectId(cursor.getInt(0));
		object.setTitle(cursor.getString(1));

		return object;

	}

	public static RegionState regionStateWithCursor(Cursor cursor) {
		RegionState object = new RegionState();
		object.setObjectId(cursor.getInt(0));
		object.setTitle(cursor.getString(1));
		object.setStateAbbreviation(cursor.getString(2));
		object.setStateName(cursor.getString(3));
		return object;
	}

	/**
	 * This method is used to obtain all location {@link Region} from database.
	 */
	public static Region[] retrieveAllRegions() {

		ArrayList<Region> list = null;
		Region[] objects = null;

		SQLiteDatabaseAccessLayer<Region> sqliteDAL = 
				new SQLiteDatabaseAccessLayer<Region>(rCtx, true);

		try {

			list = sqliteDAL.retrieve(
					TABLE_NAME,
					QUERY_FULL_COLUMNS, 
					"_id<8",
					null, 
					ORDER_ID_ASC, 
					RegionFactory.class.getDeclaredMethod("regionWithCursor", 
							Cursor.class), 
							RegionFactory.class);

			objects = list.toArray(new Region[list.size()]);
		}
		catch (NoSuchMethodException nsme) {
			Log.d(RegionFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return objects;
	}

	public static ArrayList<RegionState> retrieveAllRegionStates() {

		String table = "region r inner join regionstatemap rsm on r._id=rsm.regionId";
		String[] columns = {
				"r._id", "r.title", 
				"rsm.stateAbbreviation", 
				"rsm.stateName" };

		ArrayList<RegionState> list = null;

		SQLiteDatabaseAccessLayer<RegionState> sqliteDAL = 
				new SQLiteDatabaseAccessLayer<RegionState>(rCtx, true);

		try {

			list = sqliteDAL.retrieve(
					table,
					columns, 
					null,
					null, 
					ORDER_STATE_NAME_ASC, 
					RegionFactory.class.getDeclaredMethod("regionStateWithCursor", 
							Cursor.class), 
							RegionFactory.class);

		}
		catch (NoSuchMethodException nsme) {
			Log.d(RegionFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return list;
	}

	/**
	 * This method is used to obtain a {@link RegionState} from a filter criteria of a state abbreviation.
	 *
	 * @param stateToQuery abbreviation of a state.
	 * @return
	 */
	public static RegionState retrieveByRegionState(String stateToQuery) {

		// Select r._id, r.title, rsm.stateAbbreviation, rsm.stateName 
		// from region r inner join regionstatemap rsm on r._id=rsm.regionId 
		// where rsm.stateAbbreviation = 'state';

		String table = "region r inner join regionstatemap rsm on r._id=rsm.regionId";
		String[] columns = {
				"r._id", "r.title", 
				"rsm.stateAbbreviation", 
				"rsm.stateName" };

		// single quotes are doubled so the value stays inside the SQL literal
		String where = String.format("rsm.stateAbbreviation='%s'",
				stateToQuery == null ? null : stateToQuery.replace("'", "''"));

		ArrayList<RegionState> list = null;
		RegionState regionState = null;

		SQLiteDatabaseAccessLayer<RegionState> sqliteDAL = 
				new SQLiteDatabaseAccessLayer<RegionState>(rCtx, true);

		try 
		{
			list = sqliteDAL.retrieve(
					table,
					columns, 
					where,
					null, 
					null, 
					RegionFactory.class.getDeclaredMethod("regionStateWithCursor", 
							Cursor.class), 
							RegionFactory.class);
			if (list.size() > 0) {
				regionState = list.get(0);
			}
		}
		catch (NoSuchMethodException nsme) {
			Log.d(RegionFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return regionState;

	}

	/**
	 * This method is used to obtain a {@link RegionState} from a filter criteria  of a state name.
	 *
	 * @param stateName name of a state.
	 * @return State
	 */
	public static RegionState retrieveByRegionStateByStateName(String stateName) {

		// select r._id, r.title, rsm.stateAbbreviation, rsm.stateName 
		// from region r inner join regionstatemap rsm on r._id=rsm.regionId 
		// where rsm.stateName like '%Chesap%';

		String table = "region r inner join regionstatemap rsm on r._id=rsm.regionId";
		String[] columns = {
				"r._id", "r.title", 
				"rsm.stateAbbreviation", 
				"rsm.stateName" };
		// single quotes are doubled so the value stays inside the SQL literal
		String where = String.format("rsm.stateName like '%%%s%%'",
				stateName == null ? null : stateName.replace("'", "''"));

		ArrayList<RegionState> list = null;
		RegionState region = null;

		SQLiteDatabaseAccessLayer<RegionState> sqliteDAL = 
				new SQLiteDatabaseAccessLayer<RegionState>(rCtx, true);

		try {
			list = sqliteDAL.retrieve(
					table,
					columns,
					where,
					null, 
					null, 
					RegionFactory.class.getDeclaredMethod("regionStateWithCursor", Cursor.class), 
					RegionFactory.class);
			if (list.size() > 0) {
				region = list.get(0);
			}
		}
		catch (NoSuchMethodException nsme) {
			Log.d(RegionFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return region;
	}

	/**
	 * This method is used to obtain a {@link Region} from a filter criteria of a region ID.
	 *
	 * @param regionId
	 * @return
	 */
	public static Region retrieveRegionById(int regionId) {
		ArrayList<Region> list = null;
		Region region = null;

		SQLiteDatabaseAccessLayer<Region> sqliteDAL = 
				new SQLiteDatabaseAccessLayer<Region>(rCtx, true);

		try {
			list = sqliteDAL.retrieve(
					TABLE_NAME,
					QUERY_FULL_COLUMNS,
					String.format("_id=%d", regionId),
					null, 
					ORDER_ID_ASC, 
					RegionFactory.class.getDeclaredMethod("regionWithCursor", Cursor.class), 
					RegionFactory.class);
			if (list.size() > 0) {
				region = list.get(0);
			}
		}
		catch (NoSuchMethodException nsme) {
			Log.d(RegionFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return region;
	}

}
