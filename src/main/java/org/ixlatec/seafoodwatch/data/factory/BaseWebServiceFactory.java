package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;

import com.dalvitec.data.service.RestClientService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ixlatec.seafoodwatch.util.Log;

/**
 * A parent class that for the factory classes that produce web objects.
 */

public class BaseWebServiceFactory {

	/**
	 * Converts the object to a string in Json format.
	 *
	 * @return A string with the information stored in the object in Json format.
	 */
	public static <T> String toJson(T c, Type type) {
		// Returns null if Gson throws during serialization.
		String returnObj = null;

		try {
            Gson gson = new Gson();

			returnObj = gson.toJson(c,type);

		} catch (Exception e) {

		}

		return returnObj;

	}

	/**
	 * Uses the given URL String to retrieve an object or a collection of objects associated with it.
	 *
	 * @param urlString
	 *            URL that will be used to retrieve the object or collection of objects.
	 *
	 * @param params
	 * @param clazz
	 *
	 * @return A single or collection of objects associated with the given urlString.
	 */
	public static <T> T arrayOfJSONResponseFromURLString(String urlString,
														 Map<String, String> params, Class<T> clazz, boolean isEncode) {

		// A network or parse failure gives null rather than an exception.
		String json = getJSONResponse(urlString, params,isEncode);

		T result = null;

		try {
			result = getDeserializedJson(json, clazz, null);
		} catch (Exception e) {
			Log.w(BaseWebServiceFactory.class.getSimpleName(), e);
		}

		return result;

	}

	/**
	 * Unlike the overload without a deserializer, parse exceptions reach the caller here.
	 */
	public static <T> T arrayOfJSONResponseFromURLString(String urlString,
			Map<String, String> params, JsonDeserializer<T> jd,
			Class<T> clazz, boolean isEncode) {

		String json = getJSONResponse(urlString, params,isEncode);

		return getDeserializedJson(json, clazz, jd);

	}

	public static JSONArray arrayOfJSONResponseFromPartnersURLString(String urlString,
			 Map<String, String> params,boolean isEncode) {

        String json = getJSONResponse(urlString, params,isEncode);

		return getPartnersJson(json);

	}

	
	/**
	 * mCtx is not read, so this behaves exactly like the overload above.
	 */
	public static <T> T arrayOfJSONResponseFromURLString(String urlString,
			Map<String, String> params, JsonDeserializer<T> jd,
			Class<T> clazz, boolean isEncode,Context mCtx) {

		String json = getJSONResponse(urlString, params,isEncode);

		return getDeserializedJson(json, clazz, jd);

	}
	
	public static <T> String glossaryJSONResponseFromURLString(String urlString,
			Map<String, String> params, boolean isEncode) {

		// Returns the raw response body, or null if the request failed.
		String json = getJSONResponse(urlString, params,isEncode);

		return json;

	}

	/**
	 * Removes the root JSON object and returns the array stored under "data".
	 *
	 * @param json
	 * @return the JSON array found under "data", or null
	 */
	public static JSONArray getPartnersJson(String json) {

		JSONArray dataJSON = null;
		if (json != null) {
			JSONObject unwantedWrapperObjAllRemoved;
			try {
				unwantedWrapperObjAllRemoved = new JSONObject(json);
				// A missing "data" key or a non-array value is caught, and null is returned.
				dataJSON = (JSONArray) unwantedWrapperObjAllRemoved.get("data");
			} catch (Exception e) {
                e.printStackTrace();
			}


		}
		return dataJSON;
	}


	/**
	 * Gets the deserialized json.
	 *
	 * @param json JSON string that represents the object to parse.
	 *
	 * @param clazz The Java Class that represents the object found in the JSON string.
	 * @param jd JsonDeserializer for the Java Class that represents the object found in the JSON string.
	 *
	 * @return Deserialized Java object.
	 */
	public static <T> T getDeserializedJson(String json, Class<T> clazz, JsonDeserializer<T> jd) {

		Object object = null;

		// A null body returns null without touching Gson.
		if (json != null) {

			Gson gson;
			if (jd != null) {
				Log.d(BaseWebServiceFactory.class.getSimpleName(), "getDeserializedJson======11111111");
				gson = new GsonBuilder().registerTypeAdapter(clazz, jd).create();
			} else {
				gson = new Gson();
			}

			// Only a body starting with "[" is parsed as is. Anything else, such as {"a":1},
			// becomes [{response:[{"a":1}]}]. clazz must therefore model that wrapper for
			// non-array responses.
			if (isJSONWellFormatted(json)) {
				object = gson.fromJson(json, clazz);
			} else {
				object = gson.fromJson(getFormattedJSON(json), clazz);
			}

		}       Log.d(BaseWebServiceFactory.class.getSimpleName(),"getDeserializedJson======result===="+object);

		// Unchecked cast; Gson already built an instance of clazz, or returned null.
		return (T) object;

	}

	private static String getFormattedJSON(String json) {
		// The key "response" is unquoted and depends on Gson parsing leniently.
		return "[{response:[".concat(json).concat("]}]");
	}

	private static boolean isJSONWellFormatted(String json) {
		boolean returnValue = false;
        if(json != null) {
            // There is no trimming, so leading whitespace before "[" sends the body down the
            // wrapping path.
            if (json.startsWith("[")) {
                returnValue = true;
            }
        }
		return returnValue;
	}

	/**
	 * Uses the given URL String to retrieve a String object or a collection of String objects associated with it.
	 *
	 * @param urlString URL that will be used to retrieve the object or collection of String objects.
	 *
	 * @return A single String or collection of String objects associated with the given urlString.
	 */
	public static String responseFromURLString(String urlString) {

		String results = null;

		try {

			RestClientService client = new RestClientService(urlString);
			
			
			client.execute(RestClientService.RequestMethod.GET);

			// A null response makes trim() throw; the general catch then leaves results null.
			results = client.getResponse().trim();

		} catch (UnsupportedEncodingException uee) {
			Log.d(BaseWebServiceFactory.class.toString(), uee.getLocalizedMessage());
		} catch (Exception e) {
			Log.w(BaseWebServiceFactory.class.getSimpleName(), e);
		}

		return results;

	}

    protected static String getJSONResponse(String urlString, Map<String, String> params, boolean isEncode){
        String json = null;
        RestClientService client = new RestClientService(urlString);

        Log.d(BaseWebServiceFactory.class.getSimpleName(), "urlString===============" + urlString);

        // Controls whether the client encodes the parameters added below.
        client.setEncodeParams(isEncode);

        if (params != null) {
            for (String key : params.keySet()) {
                client.addParam(key, params.get(key));
            }
        }

        // On failure the exception is printed and json stays null.
        try {
            client.execute(RestClientService.RequestMethod.GET);
            json = client.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            client.getErrorMessage();

        }
        return json;
    }

}
