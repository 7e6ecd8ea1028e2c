/*
 * Fetches the app's static copy (ocean issue, About Us, What's New, feedback questions and
 * sustainable seafood screens) from URLs and turns the JSON into model objects. Each retrieve
 * method gets the raw text through the inherited getJSONResponse helper, stores any non-null text
 * in PreferencesManager, then passes it to the matching public parse method, so cached text can
 * later be parsed again without a network call. Errors are caught and printed, so callers get
 * null, or a list or object filled only up to the failing point. getWhatsNewCount compares the
 * current What's New GUIDs against a Gson-serialized list saved earlier.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.AboutUs;
import org.ixlatec.seafoodwatch.data.model.FeedbackItem;
import org.ixlatec.seafoodwatch.data.model.OceanIssue;
import org.ixlatec.seafoodwatch.data.model.SustainableItem;
import org.ixlatec.seafoodwatch.data.model.TwoString;
import org.ixlatec.seafoodwatch.data.model.WhatsNewItem;
import org.ixlatec.seafoodwatch.util.Log;
import org.ixlatec.seafoodwatch.util.PreferencesManager;

public class MBAStaticCopyFactory extends BaseWebServiceFactory{

    /**
     * Relative image path looked for in the About Us content; each occurrence is swapped for
     * IMG_PREFIX_URL so images load from an absolute address.
     */
    public static final String IMG_CHECK_URL = "/-/m/sfw/images/recommendations/ratings/";
    public static final String IMG_PREFIX_URL = "http://www.seafoodwatch.org/-/m/sfw/images/recommendations/ratings/";
    //-----------------------------------------------//
    // API Methods
    //-----------------------------------------------//
    
    public static OceanIssue retrieveOceanIssue()
    {
        
        OceanIssue issue = null;
        String url = "http://www.ixlatec.org/seafoodwatchapi/json/oceanissuesjson.aspx";
        // Only the first element of the returned array is used; a null or empty array leaves the
        // result null.
        OceanIssue[] oceanIssues = arrayOfJSONResponseFromURLString(url, null, null, OceanIssue[].class, true);
        if (oceanIssues != null && oceanIssues.length > 0) {
            issue = oceanIssues[0];
        }
        return issue;
    }

    public static AboutUs retrieveAboutUs(String albutUsUrl, Context mCtx)
    {
        String anbUsResult;
        AboutUs aboutUs = null;
        try {
            anbUsResult = getJSONResponse(albutUsUrl,null, true);
            // Only a non-null response is cached, but parsing runs either way; if building the
            // JSONObject fails, the parser returns null because AboutUs is not yet created.
            if(anbUsResult!=null)
            {
                PreferencesManager pMngr = PreferencesManager.instance(mCtx);
                pMngr.setAboutUsJsonResponse(anbUsResult);
                
            }
            aboutUs=parseAboutSeafoodResponse(anbUsResult,mCtx);

        } catch (Exception e)
        {
            e.printStackTrace();
            
        }
        return aboutUs;
        
    }
    
	public static AboutUs parseAboutSeafoodResponse(
			String anbUsResult,Context mCtx) {
		AboutUs aboutUs = null;
		try {
			JSONObject aboutSeafoodJson;
			aboutSeafoodJson = new JSONObject(anbUsResult);
			aboutUs = new AboutUs();
			 // getJSONObject and getString throw JSONException for a missing key rather than
			 // returning null, so a missing "data", "content" or "links" ends parsing in the catch
			 // below and returns the AboutUs with whatever was set before.
			 if(aboutSeafoodJson.getJSONObject("data")!=null)
             {
            	 if(aboutSeafoodJson.getJSONObject("data").getString("content")!=null)
            	 {

            		 String about=aboutSeafoodJson.getJSONObject("data").getString("content");

            		 // The regex matches the first literal backslash-n pair in the text, and the
            		 // replacement writes two such pairs, e.g. "Intro\nMore" becomes
            		 // "Intro\n\nMore" as plain characters.
            		 aboutUs.setIntro(about.replaceFirst("\\\\n","\\\\n\\\\n"));
            		 
            		 aboutUs.setIntro(aboutUs.getIntro().replace(IMG_CHECK_URL, IMG_PREFIX_URL));
            	 }
            	if(aboutSeafoodJson.getJSONObject("data").getString("links")!=null)
                		{
            		
             
            		// The links value is read as text and parsed again as a JSONArray; each entry
            		// must have "displayText" and "url" or the loop stops in the catch.
            		String linkArray = aboutSeafoodJson.getJSONObject("data").getString("links");
             
            		JSONArray linkJsonArray = new JSONArray(linkArray);
            		ArrayList<TwoString> ctaList = new ArrayList<TwoString>(linkJsonArray.length());
            		for (int i = 0; i < linkJsonArray.length(); i++) {
            			String linkString = linkJsonArray.get(i).toString();
            			JSONObject linkDisplyText;
            			linkDisplyText = new JSONObject(linkString);
            			ctaList.add(new TwoString(linkDisplyText.getString("displayText").toString(), R.drawable.slide_menubar_rightarrow_icon, -1, linkDisplyText.getString("url").toString() ));
            			// The same list is set on every pass, so it ends up with all links; an
            			// empty array means setAppLinks is never called.
            			aboutUs.setAppLinks(ctaList);
            		}
            		
	     
            }
			 
     }       

		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aboutUs;
	}

    public static ArrayList<WhatsNewItem> retrieveWhatsNew(String watsNewUrl, Context mCtx)
        {
        ArrayList<WhatsNewItem> watsnewjsonResult = null;
        String watsNewResult;
        try
        {
            watsNewResult = getJSONResponse(watsNewUrl, null, true);
            // Parsing happens only for a non-null response; otherwise null is returned, and any
            // exception is logged as a warning and also yields null.
            if (watsNewResult != null)
            {
                PreferencesManager pMngr = PreferencesManager.instance(mCtx);
                pMngr.setWhatsNewJsonCallResponse(watsNewResult);
                watsnewjsonResult = parseWatsNewResponse(watsNewResult);
            }
        }
        catch (Exception e)
        {
            Log.w("MBAStaticCopyFactory", e);
        }
        
        return watsnewjsonResult;
    }
    
	public static ArrayList<WhatsNewItem> parseWatsNewResponse(
			String watsNewResult) {
		JSONObject watsnewJson;
		ArrayList<WhatsNewItem> watsnewjsonResult = null;
		try {
			watsnewJson = new JSONObject(watsNewResult);
			// "data" is read as text and re-parsed as an array; the list is created before the
			// loop, so a failure on a later entry still returns the items added so far.
			if (watsnewJson.getString("data") != null) {
				String dataStringArray = watsnewJson.getString("data");
				JSONArray dataArray = new JSONArray(dataStringArray.toString());
				watsnewjsonResult = new ArrayList<WhatsNewItem>(
						dataArray.length());

				int listSize = 12;
                Log.d("MBAStaticCopyFactory", "wats new total listSize======" + dataArray.length());
				// At most 12 entries are kept: 20 entries give 12, 5 entries give 5.
				if (dataArray.length() > 11) {
					listSize = 12;
				} else {
					listSize = dataArray.length();
				}
				for (int i = 0; i < listSize; i++) {
					String promotionString = dataArray.get(i).toString();
					JSONObject watsNewObject;

					watsNewObject = new JSONObject(promotionString);
					WhatsNewItem watsNewItem = new WhatsNewItem();
					// isNull is true for both a missing key and a JSON null, so such fields stay
					// unset on the item instead of throwing.
					if (!watsNewObject.isNull("guid")) {
						watsNewItem.setGuid(watsNewObject.getString("guid"));
					}
					if (!watsNewObject.isNull("imageUrl")) {
						watsNewItem.setImageLink(watsNewObject
								.getString("imageUrl"));
					}
					if (!watsNewObject.isNull("linkAbsoluteUrl")) {
						watsNewItem.setLink(watsNewObject
								.getString("linkAbsoluteUrl"));
					}
					if (!watsNewObject.isNull("title")) {
						watsNewItem.setTitle(watsNewObject.getString("title"));
					}
					if (!watsNewObject.isNull("content")) {
						watsNewItem.setSummary(watsNewObject
								.getString("content"));
					}
					if (!watsNewObject.isNull("imagePadding")) {
						// getInt throws if imagePadding is not numeric, ending the loop through
						// the catch with a partial list.
						watsNewItem.setImagePadding(watsNewObject
								.getInt("imagePadding"));
					}
					watsnewjsonResult.add(watsNewItem);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return watsnewjsonResult;
	}
    
	public static ArrayList<WhatsNewItem> deserializeWhatsNew(String savedWhatsNewArrayList)
		{
		List<WhatsNewItem> whatsNewDeserialized = null;
		// Parse the saved What's New JSON back into a list
		if (savedWhatsNewArrayList != null  && savedWhatsNewArrayList.length() > 0) {
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<WhatsNewItem>>() {
				}.getType();
				whatsNewDeserialized  = gson.fromJson(savedWhatsNewArrayList, listType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (whatsNewDeserialized == null) {
			return null;
		}
		// Copy into a separate ArrayList
		ArrayList<WhatsNewItem> wnDeserializedArrayList = new ArrayList<WhatsNewItem>(whatsNewDeserialized);
	
		return wnDeserializedArrayList;
		}
	
// Get count of new record
	public static int getWhatsNewCount(String savedWhatsNewJson, ArrayList<WhatsNewItem> wnArrayList) {

		
		// Counts current items whose GUID was not in the saved list; a null current list gives 0.
		int whatsNewUnviewedCount = 0;
		try {
			// Gather all the "Last Saved" WhatsNew
			// and put it into a hashmap
			// so we can see which ones were added to this refresh
			// 	of the WhatsNew array list
			if (wnArrayList != null) {
				if (savedWhatsNewJson == null) {
					// With nothing saved yet, every current item counts as new.
					whatsNewUnviewedCount = wnArrayList.size();
				} else {
					ArrayList<WhatsNewItem> wnDeserializedArrayList = deserializeWhatsNew(savedWhatsNewJson);
					HashMap<String, String> whatsNewSavedHashMap = new HashMap<String, String>();

					// If the saved JSON cannot be deserialized, this block is skipped and the
					// count stays 0.
					if (wnDeserializedArrayList != null) {
						int wnDeserializedArraySize = wnDeserializedArrayList.size();
						for (int wnInc = 0; wnInc < wnDeserializedArraySize; wnInc++) {
							WhatsNewItem wn = wnDeserializedArrayList.get(wnInc);
							// The map is used only as a set of saved GUIDs; values are null. A
							// null GUID is allowed as a key too.
							whatsNewSavedHashMap.put(wn.getGuid(), null);
						}
						String tempGuid;
						int wnArraySize = wnArrayList.size();
						for (int wnInc = 0; wnInc < wnArraySize; wnInc++) {
							WhatsNewItem wn = wnArrayList.get(wnInc);
							tempGuid = wn.getGuid();
							// E.g. saved GUIDs {a, b} and current {a, c, d} give a count of 2.
							if (!whatsNewSavedHashMap.containsKey(tempGuid)) {
								whatsNewUnviewedCount++;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return whatsNewUnviewedCount;
		
	}
	
	 public static ArrayList<FeedbackItem> retrieveAppFeedbackContent(String appFeedbackUrl, Context mCtx)
	    {
	        ArrayList<FeedbackItem> appFeedbacjsonResult = null;
	        String appFeedbackResult;
	        try
	        {
	            appFeedbackResult = getJSONResponse(appFeedbackUrl, null, true);
	            // As with the other retrieve methods, the raw feedback text is cached before
	            // parsing, and null is returned when no text comes back.
	            if (appFeedbackResult != null)
	            {
	                PreferencesManager pMngr = PreferencesManager.instance(mCtx);
	                pMngr.setAppFeedbackResponse(appFeedbackResult);
	                appFeedbacjsonResult=parseAppFeedbackResponse(appFeedbackResult);
	            }
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        
	        return appFeedbacjsonResult;
	    }
	 
	public static ArrayList<FeedbackItem> parseAppFeedbackResponse(
			String appFeedbackResponse) {
		ArrayList<FeedbackItem> appFeedbacjsonResult = null;
		JSONObject feedbackJson;
		try {
			feedbackJson = new JSONObject(appFeedbackResponse);
			if (feedbackJson.getString("data") != null) {
				String dataStringArray = feedbackJson.getString("data");
				JSONArray dataArray = new JSONArray(dataStringArray.toString());				
				appFeedbacjsonResult = new ArrayList<FeedbackItem>(
						dataArray.length());
				for (int i = 0; i < dataArray.length(); i++) {
					String questionString = dataArray.get(i).toString();
					JSONObject feedbackObkect;
					feedbackObkect = new JSONObject(questionString);
					FeedbackItem feedbackItem = new FeedbackItem();
					// Both "question" and "id" are required; a missing key throws and returns the
					// questions parsed so far.
					feedbackItem.setQuestion(feedbackObkect
							.getString("question"));
					feedbackItem.setQuestionId(feedbackObkect.getString("id"));
					appFeedbacjsonResult.add(feedbackItem);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return appFeedbacjsonResult;
	}

    public static ArrayList<SustainableItem> retrieveSustainableSeafood(String sustainableUrl, Context mCtx)
        {
        ArrayList<SustainableItem> sustainableSeaFoodContent = null;
        String sustainableSeafoodResponse;
        try
        {
            sustainableSeafoodResponse = getJSONResponse(sustainableUrl, null, true);
            // The response is cached and parsed only when non-null; exceptions leave the result
            // null.
            if (sustainableSeafoodResponse != null)
            {
                PreferencesManager pmn = PreferencesManager.instance(mCtx);
                pmn.setSustainableSeafoodResponse(sustainableSeafoodResponse);
                sustainableSeaFoodContent = parseSustainableSeafood(sustainableSeafoodResponse, mCtx);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sustainableSeaFoodContent;
    }
    
	public static ArrayList<SustainableItem> parseSustainableSeafood(
    		String sustainableSeafoodResponse,Context mCtx) {
		JSONObject sustainableSeafoodJson = null;
		ArrayList<SustainableItem> sustainableSeaFoodContent = null;
    	SustainableItem result = new SustainableItem();
		try {
			sustainableSeafoodJson = new JSONObject(sustainableSeafoodResponse);
			// The list exists before any key is read, so a missing "data" object returns an empty
			// list rather than null.
			sustainableSeaFoodContent = new ArrayList<SustainableItem>();
			if (sustainableSeafoodJson.getJSONObject("data") != null) {
				String sectionTitle = sustainableSeafoodJson.getJSONObject(
						"data").getString("header");
				if (sectionTitle != null) {
					// The section header is saved to preferences as a side effect of parsing, not
					// returned with the list.
					PreferencesManager pMngr = new PreferencesManager(mCtx);
					pMngr.setSustainableSeafoodTitle(sectionTitle);

				}
			}
			// "data" is looked up again here; if it is missing, getJSONObject throws and the empty
			// list is returned.
			if (sustainableSeafoodJson.getJSONObject("data").getString(
					"screens") != null) {
				String dataArray = sustainableSeafoodJson
						.getJSONObject("data").getString("screens");
				JSONArray dataJsonArray = new JSONArray(dataArray);
				for (int i = 0; i < dataJsonArray.length(); i++) {
					// A fresh item per screen keeps fields from a previous screen from carrying
					// over.
					result = new SustainableItem();
					String linkString = dataJsonArray.get(i).toString();
					JSONObject linkDisplyText;
					linkDisplyText = new JSONObject(linkString);
					if (!linkDisplyText.isNull("content")) {
						result.setSummary(linkDisplyText.getString("content")
								.toString());

					}
					if (!linkDisplyText.isNull("header")) {
						result.setHeader(linkDisplyText.getString("header")
								.toString());

					}
					if (!linkDisplyText.isNull("imageUrl")) {
						result.setImgUrl(linkDisplyText.getString("imageUrl")
								.toString());

					}
                    if(!linkDisplyText.isNull("links"))
                        {
                        // "links" must be an array of objects with a "url" key; a malformed entry
                        // ends parsing in the catch.
                        JSONArray linkJSONArry = linkDisplyText.getJSONArray("links");
                        for(int j = 0; j< linkJSONArry.length(); j++)
                            {
                            JSONObject linkJSON = linkJSONArry.getJSONObject(j);
                            String linkURL = linkJSON.getString("url");
                            // Each link overwrites the last, so only the final URL is kept, e.g.
                            // two links leave the second one's URL.
                            result.setLearnMoreUrl(linkURL); 
                            }
                        }
					// The item is added only after all its fields are read, so a screen that
					// throws midway is left out of the returned list.
					sustainableSeaFoodContent.add(result);
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sustainableSeaFoodContent;
	}
    
}
