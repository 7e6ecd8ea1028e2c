/*
 * Reads fish recommendation data from a local SQLite database through SQLiteDatabaseAccessLayer
 * and maps rows into FishInformation, FishInformationDetail and FishIndex objects. Each query
 * method builds a table join, a column list and a WHERE condition as text. It then passes the
 * access layer a reflected Method naming one of the cursor mappers, which converts each row. The
 * mappers read columns by position, so every column array must keep the order its mapper expects.
 * A NoSuchMethodException from the reflection lookup is logged, and the method returns its initial
 * value: null, or an empty list for the names query.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.database.Cursor;
import android.util.Log;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ixlatec.seafoodwatch.data.model.ConservationNote;
import org.ixlatec.seafoodwatch.data.model.FishIndex;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.FishInformationDetail;
import org.ixlatec.seafoodwatch.data.singleton.ColorSingleton;

public class FishFactory extends BaseDatabaseObjectFactory {
  public FishFactory() {
    super();
  }

  /**
   * Maps a row from the seven-column layout. Index 0 is the id and index 1 the title, stored as
   * groupTitle. Index 2 is the colorId, resolved to a color through the shared ColorSingleton
   * dictionary. Indexes 4 to 6 are location, method and market names. Index 3 is skipped.
   */
  public static FishInformation fishInformationArrayWithCursor(Cursor cursor) {
    FishInformation object = new FishInformation();

    object.setObjectId(cursor.getInt(0));
    object.setGroupTitle(cursor.getString(1));
    object.setColor(ColorSingleton.getSharedInstance().getColorDictionary().get(cursor.getInt(2)));
    object.setLocation(cursor.getString(4));
    object.setMethod(cursor.getString(5));
    object.setMarketNames(cursor.getString(6));

    return object;
  }

  /**
   * Used with the eight-column sushi layout, where index 1 holds the sushi alias. The base mapper
   * stores that column as groupTitle, this one stores it again as sushiAlias, and index 7 becomes
   * the title.
   */
  public static FishInformation fishInformationArraySushiStyleWithCursor(Cursor cursor) {
    FishInformation object = fishInformationArrayWithCursor(cursor);

    object.setSushiAlias(cursor.getString(1));
    object.setTitle(cursor.getString(7));

    return object;
  }

  /**
   * Maps the eight detail columns. Carriage returns are stripped from all four note texts. A
   * health note that is empty after stripping is stored as null, so callers can test for its
   * absence.
   */
  public static FishInformationDetail fishInformationDetailArrayWithCursor(Cursor cursor) {
    FishInformationDetail object = new FishInformationDetail();
    ConservationNote conservationNote = new ConservationNote();

    object.setObjectId(cursor.getInt(0));
    object.setImage(cursor.getString(1));
    object.setImageCopyright(cursor.getString(2));
    conservationNote.setObjectId(cursor.getInt(3));
    conservationNote.setDescription(cursor.getString(4).replaceAll("\\r", ""));
    conservationNote.setConsumerNote(cursor.getString(5).replaceAll("\\r", ""));
    conservationNote.setHealthNote(cursor.getString(6).replaceAll("\\r", ""));

    if(conservationNote.getHealthNote().length() < 1) {
      conservationNote.setHealthNote(null);
    }

    conservationNote.setSummary(cursor.getString(7).replaceAll("\\r", ""));
    object.setConservationNote(conservationNote);

    return object;
  }

  /**
   * Returns the first row whose rec id matches. Returns null when no row joins to a color or when
   * the mapper lookup fails.
   */
  public static FishInformation retrieveFishInformationId(int fishRecommendationId) {
    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };

    FishInformation object = null;
    String condition = String.format("rec._id=%d", fishRecommendationId);

    SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);
    try {
      // The mapper is named by a string, so renaming fishInformationArrayWithCursor breaks this
      // lookup at run time rather than at compile time.
      List<FishInformation> fishArray = dal.retrieve("rec inner join color on rec.colorId=color._id",
        columns, condition, null, null,
        FishFactory.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class),
        FishFactory.class);

      if(fishArray.size() > 0) {
        object = fishArray.get(0);
      }
    } catch (NoSuchMethodException nsme) {
      Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }
    return object;
  }

  /**
   * Collects distinct group titles in first-seen order. contains() keeps duplicates out at the
   * cost of a linear scan per row.
   */
  public static List<String> retrieveFishNames() {
    List<String> fishNames = new ArrayList<String>();

    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };
    // An empty condition string is passed rather than a filter.
    String condition = "";
    SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);
    try {
      List<FishInformation> fishArray =
        dal.retrieve("rec inner join color on rec.colorId=color._id",
          columns, condition, null, null,
          FishFactory.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class),
          FishInformation.class);

      for(FishInformation fishObj: fishArray) {
        if(!fishNames.contains(fishObj.getGroupTitle())) {
          fishNames.add(fishObj.getGroupTitle());
        }
      }
    } catch(NoSuchMethodException nsme) {
      Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }

    return fishNames;
  }

  public static FishInformationDetail retrieveFishInformationDetailById(int fishRecommendationId) {
    String[] columns =
    {
      "rec._id",
      "rec.image",
      "rec.imageCopyright",
      "cn._id",
      "cn.description",
      "cn.consumerNote",
      "cn.healthNote",
      "cn.summary"
    };

    FishInformationDetail object = null;
    String condition = String.format("rec._id=%d", fishRecommendationId);

    SQLiteDatabaseAccessLayer<FishInformationDetail> dal = new SQLiteDatabaseAccessLayer<FishInformationDetail>(null, true);

    try {
      List<FishInformationDetail> fishArray = dal.retrieve(
        "rec inner join conservationnote cn on rec.conservationNoteId = cn._id",
        columns, condition, null, null,
        FishFactory.class.getDeclaredMethod("fishInformationDetailArrayWithCursor", Cursor.class),
        FishFactory.class);

      if(fishArray.size() > 0) {
        object = fishArray.get(0);
      }
    } catch (NoSuchMethodException nsme) {
      Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }

    return object;
  }

  /**
   * Passes -9999 as ratingColorId, which below adds the filter colorId 1 or 2, and asks for no
   * sushi join.
   */
  public static ArrayList<FishInformation> retrieveSustainableFishOnlyFishInformationArrayByKeyword(String keyword) {
    return retrieveFishInformationArrayByKeyword(keyword, -9999, false);
  }

  /**
   * Builds the condition from up to three independent parts joined by " and ": a keyword match, a
   * color filter and the sushi region filter. With all three off, the condition is empty. A
   * ratingColorId above 0 filters on that exact id, -9999 filters on colorId 1 or 2, and any other
   * value adds no color filter.
   */
  public static ArrayList<FishInformation> retrieveFishInformationArrayByKeyword(String keyword, int ratingColorId, boolean hasSushiDetailJoin) {
    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };

    String[] sushiColumns =
    {
      "rec._id",
      "rec.SushiAlias",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames",
      "rec.title"
    };

    ArrayList<FishInformation> fishInformationArray = null;
    SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);
    StringBuilder condition = new StringBuilder();

    // Single quotes are doubled to keep the keyword inside the SQL string literal. Spaces then
    // become % wildcards, so the words may be separated by any text.
    if(keyword != null) {
      keyword = keyword.replaceAll("'", "''").trim();
      // The split happens before spaces are replaced, so testArray holds the original words. For
      // example, king salmon gives keyword king%salmon, and the two-word branch also tries
      // salmon%king, so either word order matches.
      String[] testArray = keyword.trim().split(" ");
      keyword = keyword.replaceAll(" ", "%");

      if(testArray != null && testArray.length == 2) {
        String otherArrangeString = testArray[1] + "%" + testArray[0];
        // In String.format, %%%s%% yields %value%, a contains-match on each of the four text
        // columns.
        condition.append(String.format("(rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%' or rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%')", keyword, keyword, keyword, keyword, otherArrangeString, otherArrangeString, otherArrangeString, otherArrangeString));
      } else {
        condition.append(String.format("(rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%')", keyword, keyword, keyword, keyword));
      }
    }

    if(ratingColorId > 0) {
      if(condition.length() > 0) {
        condition.append(" and ");
      }

      condition.append(String.format("rec.colorId=%d", ratingColorId));
    } else if(ratingColorId == -9999) {
      if(condition.length() > 0) {
        condition.append(" and ");
      }

      condition.append("(rec.colorId=1 or rec.colorId=2)");
    }

    String selectorName = "fishInformationArrayWithCursor";

    // The sushi path switches to the mapper that reads the alias column. It joins regionrecdetail,
    // restricts it to regionId 8, and sorts by alias instead of title.
    if(hasSushiDetailJoin) {
      selectorName = "fishInformationArraySushiStyleWithCursor";

      if(condition.length() > 0) {
        condition.append(" and ");
      }

      condition.append("rrd.regionId=8");
    }

    try {
      fishInformationArray = dal.retrieve(
        hasSushiDetailJoin ? "rec inner join regionrecdetail rrd on rec._id=rrd.recId inner join color color on rec.colorId=color._id" : "rec inner join color color on rec.colorId=color._id",
        hasSushiDetailJoin ? sushiColumns : columns,
        condition.toString(), null,
        hasSushiDetailJoin ? "rec.SushiAlias ASC, rec.colorId ASC" : "rec.title ASC,rec.colorId ASC",
        FishFactory.class.getDeclaredMethod(selectorName, Cursor.class),
        FishFactory.class);
    } catch (NoSuchMethodException nsme) {
      Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }

    return fishInformationArray;
  }

  public static ArrayList<FishInformation> retrieveFishInformationArrayByRegionId(int regionId, String keyword, int ratingColorId) {
    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };

    String[] sushiColumns =
    {
      "rec._id",
      "rec.SushiAlias",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames",
      "rec.groupTitle"
    };

    ArrayList<FishInformation> fishInformationArray = null;

    // Special case for sushi guide OR just region "-1" for all regions
    if(regionId == 8) {
      // Region 8 is handed entirely to the keyword query with the sushi join, so the keyword,
      // color and region handling below does not apply to it.
      fishInformationArray = retrieveFishInformationArrayByKeyword(keyword, ratingColorId, true);
    } else {
      SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);
      // The constructor argument is only an initial capacity; the builder starts empty.
      StringBuilder condition = new StringBuilder("rrd.regionId=%d".length());
      // Unlike in the keyword method, the region clause is always present, so later parts can
      // start with " and " unconditionally. A regionId of -1 matches every row that has a region.
      if (regionId != -1)
        condition.append(String.format("rrd.regionId=%d", regionId));
      else {
        condition.append("rrd.regionId<>-1"); // skip over items that do not have a region
      }

      if(keyword != null) {
        // Here the keyword is matched as one phrase: spaces are not turned into wildcards and no
        // reversed word order is tried.
        keyword = keyword.replaceAll("'", "''").trim();

        condition.append(String.format(" and (rec.groupTitle like '%%%s%%' or rec.Title like '%%%s%%' or rec.marketNames like '%%%s%%' or rec.sushiAlias like '%%%s%%')", keyword, keyword, keyword, keyword));
      }

      // Same color rule as the keyword query: a positive id filters exactly, -9999 filters on
      // colorId 1 or 2, and other values add nothing.
      if(ratingColorId > 0) {
        condition.append(String.format(" and rec.colorId=%d", ratingColorId));
      } else if(ratingColorId == -9999) {
        condition.append(" and (rec.colorId=1 or rec.colorId=2)");
      }

      try {
        fishInformationArray = dal.retrieve(
          "rec inner join regionrecdetail rrd on rec._id=rrd.recId inner join color on rec.colorId=color._id",
          regionId == 8 ? sushiColumns : columns,
          condition.toString(), null,
          regionId == 8 ? "rec.SushiAlias ASC, rec.colorId ASC" : "rec.title ASC,rec.colorId ASC",
          FishFactory.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class),
          FishFactory.class);
      } catch (NoSuchMethodException nsme) {
        Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
      }
    }

    return fishInformationArray;
  }

  /**
   * Lists the alternatives linked to a rec through recalternative, sorted by title then color id.
   * Returns null when the mapper lookup fails.
   */
  public static ArrayList<FishInformation> retrieveAlternativeFishInformationArrayByRecommendationId(int recommendationId) {
    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };

    ArrayList<FishInformation> fishInformationArray = null;
    String condition = String.format("alt.recId=%d", recommendationId);
    SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);

    try {
      fishInformationArray = dal.retrieve(
          "recalternative alt inner join rec on rec._id=alt.alternativeRecId inner join color on rec.colorId=color._id",
          columns, condition, null, "rec.title ASC, rec.colorId ASC",
          FishFactory.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class),
          FishFactory.class
      );
    } catch(NoSuchMethodException nsme) {
       Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }

    return fishInformationArray;
  }

  /**
   * Groups items by the first character of groupTitle and starts a new group only when that
   * character differs from the previous item's, so the input must be ordered by group title. For
   * example, titles Cod, Crab and Hake give index [C, H], with two items under C. A letter that
   * reappears later gets a fresh list, which replaces the earlier one in the dictionary and is
   * listed again in the index. Empty input returns null.
   */
  public static FishIndex generateFishIndexFromFishInformationArray(FishInformation[] fishInformationArray) {
    FishIndex fishIndexObject = null;

    if(fishInformationArray.length > 0) {
      HashMap<String, ArrayList<FishInformation>> mutableDictionary = new HashMap<String, ArrayList<FishInformation>>();
      String indexString = null;
      ArrayList<FishInformation> array = null;
      ArrayList<String> indexArray = null;

      for(FishInformation fishInformation:fishInformationArray) {
        String currentIndexString = fishInformation.getGroupTitle().substring(0, 1);

        if(!currentIndexString.equals(indexString)) {
          indexString = currentIndexString;
          array = new ArrayList<FishInformation>();

          mutableDictionary.put(indexString, array);

          if(indexArray == null) {
            indexArray = new ArrayList<String>();
          }

          indexArray.add(indexString);
        }

        array.add(fishInformation);
      }

      fishIndexObject = new FishIndex();

      fishIndexObject.setFishIndexDictionary(mutableDictionary);
      fishIndexObject.setFishIndexArray(indexArray.toArray(new String[0]));
    }

    return fishIndexObject;
  }

  /**
   * Returns the rows linked to tag 9 through tagrecdetail, ordered by title. Returns null when the
   * mapper lookup fails.
   */
  public static ArrayList<FishInformation> retrieveSuperGreenList() {
    String[] columns =
    {
      "rec._id",
      "rec.title",
      "rec.colorId",
      "color.title",
      "rec.location",
      "rec.method",
      "rec.marketNames"
    };

    ArrayList<FishInformation> fishInformationArray = null;
    SQLiteDatabaseAccessLayer<FishInformation> dal = new SQLiteDatabaseAccessLayer<FishInformation>(null, true);

    try {
      fishInformationArray = dal.retrieve(
        "tag t inner join tagrecdetail trd on t._id=trd.tagid inner join rec rec on trd.recid=rec._id inner join color on rec.colorId=color._id",
        columns, "trd.tagid=9", null, "rec.title asc",
        FishFactory.class.getDeclaredMethod("fishInformationArrayWithCursor", Cursor.class),
          FishFactory.class
      );
    } catch(NoSuchMethodException nsme) {
      Log.d(FishFactory.class.toString(), nsme.getLocalizedMessage());
    }

    return fishInformationArray;
  }
}
