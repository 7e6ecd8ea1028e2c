/*
 * Loads glossary terms from a web service and turns the JSON into GlossaryItem objects.
 * retrieveAll fetches the raw text with the inherited glossaryJSONResponseFromURLString, stores it
 * in preferences through PreferencesManager, then parses it with parseGloassaryResponse. That
 * parser can also be called on its own with previously stored text. Errors are printed and produce
 * a null or partly filled list rather than an exception.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ixlatec.seafoodwatch.data.model.GlossaryItem;
import org.ixlatec.seafoodwatch.util.PreferencesManager;

public class GlossaryFactory extends BaseWebServiceFactory {
    public GlossaryFactory() {

    }

    /**
     * Fields stay unset for an empty map, and a missing key yields null from Map.get.
     */
    public static GlossaryItem createGlossaryItem(Map<String,String> jsonObject) {
        GlossaryItem glossaryObject = new GlossaryItem();

        if(!jsonObject.isEmpty()) {
            glossaryObject.setTerm(jsonObject.get("term"));
            glossaryObject.setDefinition(jsonObject.get("definition"));
        }

        return glossaryObject;
    }

    public static List<GlossaryItem> retrieveAll(String GlossaryItemURL, Context mCtx) {
        List<GlossaryItem> glossaryItems = null;

        try {
            String jsonResponse = glossaryJSONResponseFromURLString(GlossaryItemURL, null, true);

            // The raw response is saved before parsing, so the stored text remains even when
            // parsing fails.
            if (jsonResponse != null) {
                PreferencesManager pfMngr = PreferencesManager.instance(mCtx);
                pfMngr.setGlossaryResponse(jsonResponse);
                // Parsing json object response
                glossaryItems = parseGloassaryResponse(jsonResponse);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return glossaryItems;
    }

    public static List<GlossaryItem> parseGloassaryResponse(String jsonResponse) {
        List<GlossaryItem> glossaryItems = null;

        try {
            // Expects an object whose data field holds the term array. getString throws when data
            // is missing, and the catch turns that into a null result.
            JSONObject jsonObj = new JSONObject(jsonResponse);
            if(jsonObj.getString("data") == null )
                return glossaryItems;
            String data_str = jsonObj.getString("data");
            // data is read as text and then parsed again as an array.
            JSONArray jsonArr = new JSONArray(data_str.toString());
            // The list is created before the loop, so an element missing term or definition stops
            // parsing and returns the items read so far.
            glossaryItems =  new ArrayList<GlossaryItem>(jsonArr.length());
            for (int i = 0; i < jsonArr.length(); i++) {
                String object = jsonArr.get(i).toString();
                JSONObject jsonObject = new JSONObject(object);
                GlossaryItem obj = new GlossaryItem();
                obj.setTerm(jsonObject.getString("term"));
                obj.setDefinition(jsonObject.getString("definition"));
                glossaryItems.add(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return glossaryItems;
    }
}
