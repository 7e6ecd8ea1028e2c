/*
 * Builds Color model objects from rows of the color table. retrieveAllColors asks the data layer
 * for every row ordered by _id and passes newObjectWithCursor by reflection, so each row is mapped
 * by column position. Each secondary color starts equal to the primary color.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.Color;
import org.ixlatec.seafoodwatch.ui.tools.ColorConverter;

public class ColorFactory {
	/**
	 * The index of each name here is the cursor index newObjectWithCursor reads, so reordering
	 * this array breaks the mapping.
	 */
	private static String[] QUERY_FULL_COLUMNS =
		{
			"_id", 
			"title", 
			"hexColor", 
			"description",
			"summary",
			"image"
		};


	private static String ORDER_ID_ASC = "_id asc";
	private static String TABLE_NAME = "color";
	
	public static Color newObjectWithCursor(Cursor cursor) {
		Color object = new Color();

		object.setObjectId(cursor.getInt(0));
		object.setTitle(cursor.getString(1));
		object.setHexColor(cursor.getString(2));
		object.setHexSecondaryColor(object.getHexColor()); // by default
		object.setDescription(ColorFactory.convertToTitleCase(cursor.getString(3)));
		object.setSummary(cursor.getString(4));
		object.setImage(cursor.getString(5));
		object.setUiColor(ColorConverter.convertRGBHexToInteger(object.getHexColor()));
		object.setUiColorSecondary(object.getUiColor());

		String iconName = object.getImage();

		// "best" is checked before "avoid", and any other image name falls back to the
		// good-alternative icon.
		if      (iconName.contains("best"))  { object.setResId(R.drawable.best_icon); }
		else if (iconName.contains("avoid")) { object.setResId(R.drawable.avoid_icon); }
		else                                 { object.setResId(R.drawable.good_alternative_icon); }

		return object;
	}	
	
	public static String convertToTitleCase(String str) {
		String returnStr = null;
		if (str != null) {
			// The whole string is lowercased first, so "BEST CHOICE" becomes "Best Choice"; null
			// input returns null.
			String[] strparts = str.toLowerCase().split(" ");
			int len = strparts.length;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++) {
				String cStr = strparts[i].substring(0, 1);
				cStr = cStr.toUpperCase();
				cStr += strparts[i].substring(1, strparts[i].length());
				sb.append(cStr);
				if (i != len - 1)
					sb.append(" ");
			}
			returnStr = sb.toString();
		}
		return returnStr;
	}

	public static ArrayList<Color> retrieveAllColors() {
		ArrayList<Color> colorArray = null;
		SQLiteDatabaseAccessLayer<Color> dal = new SQLiteDatabaseAccessLayer<Color>(null, true);
		try {
			// The method is looked up by name, so renaming newObjectWithCursor raises
			// NoSuchMethodException, which is only logged, leaving colorArray null for the caller.
			colorArray = dal.retrieve(
				TABLE_NAME,
				QUERY_FULL_COLUMNS,
				null,
				null,
				ORDER_ID_ASC,
                ColorFactory.class.getDeclaredMethod("newObjectWithCursor", Cursor.class),
                ColorFactory.class
			);
		} catch (NoSuchMethodException nsme) {
			Log.d(Color.class.toString(), nsme.getLocalizedMessage());
		}
		return colorArray;
	}
}
