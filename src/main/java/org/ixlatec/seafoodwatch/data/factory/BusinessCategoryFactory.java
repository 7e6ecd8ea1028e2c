package org.ixlatec.seafoodwatch.data.factory;

import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.List;

import org.ixlatec.seafoodwatch.data.model.BusinessCategory;

public class BusinessCategoryFactory extends BaseDatabaseObjectFactory {

	static final String TABLE_NAME = "BusinessCategory";
	static final String ORDER_DESCRIPTION_ASC = "Description asc";

	static final String[] QUERY_FULL_COLUMNS = { "_id", "Description", };

	/**
	 * Creates a business category for the information at the current cursor position.
	 *
	 * @param cursor Cursor for which we create the business category.
	 * @return A business category for the information at the current cursor position.
	 */
	public static BusinessCategory businessCategoryWithCursor(Cursor cursor) {

		BusinessCategory object = new BusinessCategory();
		object.setObjectId(cursor.getInt(0));
		object.setTitle(cursor.getString(1));

		return object;
	}

	/**
	 * Retrieves an array of all the business categories.
	 *
	 * @return Array of all the business categories.
	 */
	public static BusinessCategory[] retrieveAllBusinessCategories() {

		BusinessCategory[] result = null;
		List<BusinessCategory> resultList;

		SQLiteDatabaseAccessLayer<BusinessCategory> accessLayer = new SQLiteDatabaseAccessLayer<BusinessCategory>(null, true);

		try {

			resultList = accessLayer.retrieve(TABLE_NAME, QUERY_FULL_COLUMNS, null, null,
					ORDER_DESCRIPTION_ASC, BusinessCategoryFactory.class.getDeclaredMethod(
							"businessCategoryWithCursor", Cursor.class), BusinessCategoryFactory.class);

			result = resultList.toArray(new BusinessCategory[resultList.size()]);

		} catch (NoSuchMethodException nsme) {
			Log.d(BusinessCategoryFactory.class.toString(), nsme.getLocalizedMessage());
		}

		return result;

	}
}
