/*
 * Sends user feedback to a remote recommendations service: seafood suggestions, app-experience
 * ratings, location reports and raw JSON feedback. Three methods share one pattern: read the
 * stored SFW user id from UserPreferencesSingleton, pass it through CryptoService.encryptString
 * (or use an empty string when it is absent), percent-encode each text value with
 * encodeQueryValue, fill a URL format string and issue a GET through RestClientService. The JSON
 * method instead posts a body with an HttpClient. None of them throws; failures are logged or
 * turned into a null result.
 */
package org.ixlatec.seafoodwatch.data.factory;

import com.dalvitec.crypto.aes.CryptoService;
import com.dalvitec.data.service.RestClientService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;
import org.ixlatec.seafoodwatch.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserFeedbackFactory extends BaseWebServiceFactory {

    /**
     * URLEncoder emits "+" for spaces and has already turned a literal plus into "%2B", so the
     * replace changes only spaces: "a b+c" becomes "a%20b%2Bc". A null value goes through
     * String.valueOf and is sent as the text "null".
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
    }

    /**
	 * Creates a new Seafood Suggestion
	 * @param seafoodName name of the suggested seafood
	 */
    public static void addSeafoodSuggestion (String seafoodName) {

        // The two %s placeholders are filled in order: encrypted user id, then encoded seafood
        // name.
        String url = "http://www.recs-service.example/Services/SFWRec/SeafoodSuggestion?encId=%s&seafood=%s";

        // -- get sfw user id, if it exists
        String sfwUserId = null;
        UserPreferences userPreferences =
                UserPreferencesSingleton.getSharedInstance().getUserPreferences();
        // If either the preferences or the id are missing, sfwUserId stays null, which later
        // selects an empty encId.
        if (userPreferences != null) {
            if (userPreferences.getSfwUserId() != null) {
                sfwUserId = userPreferences.getSfwUserId();
            }
        }

        // Any exception from encryption, encoding or the request is caught and only logged, and
        // the response is discarded, so the caller cannot tell whether the suggestion was sent.
        try {
            url = String.format(url,
                    sfwUserId != null ? CryptoService.encryptString(sfwUserId) : "",
                    encodeQueryValue(seafoodName));

            // -- fix url: replace spaces with %20
            url = url.replaceAll(" ", "%20");

            // ---------- send web service request to create new seafood suggestion
            RestClientService restClientService = new RestClientService(url);
            restClientService.execute(RestClientService.RequestMethod.GET);

        } catch (Exception e) {
            if (e != null) {
                Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
            }
        }
    }

    /**
	 * Creates new app experience feedback
	 */
    public static void addAppFeedback(int topic1, int topic2, int topic3,
                                      int topic4, int topic5, int topic6, int rating1, int rating2, int rating3,
                                      int rating4, int rating5, int rating6, String comment1, String comment2, String comment3,
                                      String comment4, String comment5, String comment6) {

        // After encId the placeholders repeat typeId, rating, comment for each of six slots, so
        // the arguments below must keep the topicN, ratingN, commentN order; topics and ratings
        // fill %d and need no encoding.
        String url = "http://www.recs-service.example/Services/SFWRec/AppFeedback?encId=%s&typeId1=%d&rating1=%d&comment1=%s&typeId2=%d&rating2=%d&comment2=%s&typeId3=%d&rating3=%d&comment3=%s&typeId4=%d&rating4=%d&comment4=%s&typeId5=%d&rating5=%d&comment5=%s&typeId6=%d&rating6=%d&comment6=%s";

        // -- get sfw user id, if it exists
        String sfwUserId = null;
        UserPreferences userPreferences =
                UserPreferencesSingleton.getSharedInstance().getUserPreferences();
        if (userPreferences != null) {
            if (userPreferences.getSfwUserId() != null) {
                sfwUserId = userPreferences.getSfwUserId();
            }
        }

        try {
            url = String.format(url, sfwUserId != null ? CryptoService
                            .encryptString(sfwUserId) : "", topic1, rating1, encodeQueryValue(comment1), topic2,
                    rating2, encodeQueryValue(comment2), topic3, rating3, encodeQueryValue(comment3),
                    topic4, rating4, encodeQueryValue(comment4),
                    topic5, rating5, encodeQueryValue(comment5), topic6, rating6, encodeQueryValue(comment6));

            // -- fix url: replace spaces with %20
            url = url.replaceAll(" ", "%20");

            // ---------- send web service request to create new app feedback
            RestClientService restClientService = new RestClientService(url);
            restClientService.execute(RestClientService.RequestMethod.GET);

        } catch (Exception e) {
            if (e != null) {
                Log.d(BusinessFactory.class.toString(), e.getLocalizedMessage());
            }
        }
    }

    /**
     * The caller's format string must hold thirteen %s placeholders: the encrypted user id, then
     * businessId through notes in parameter order. Returns whatever RestClientService.execute
     * returns, or null when formatting, encryption or the request throws.
     */
    public static String addLocationFeedback(String url, String businessId, String businessName, String address1,
                                             String address2, String address3, String zip, String phoneNumber,
                                             String issue1, String note1, String issue2, String note2, String notes) {

        String result = null;

        // -- get sfw user id, if it exists
        String sfwUserId = null;
        UserPreferences userPreferences =
                UserPreferencesSingleton.getSharedInstance().getUserPreferences();
        if (userPreferences != null) {
            if (userPreferences.getSfwUserId() != null) {
                sfwUserId = userPreferences.getSfwUserId();
            }
        }

        try {
            // Trimming runs before the space replacement, so leading or trailing spaces in the
            // formatted URL are dropped rather than sent as %20.
            url = String.format(url,
                    sfwUserId != null ? CryptoService.encryptString(sfwUserId) : "",
                    encodeQueryValue(businessId),
                    encodeQueryValue(businessName),
                    encodeQueryValue(address1),
                    encodeQueryValue(address2),
                    encodeQueryValue(address3),
                    encodeQueryValue(zip),
                    encodeQueryValue(phoneNumber),
                    encodeQueryValue(issue1),
                    encodeQueryValue(note1),
                    encodeQueryValue(issue2),
                    encodeQueryValue(note2),
                    encodeQueryValue(notes)).trim().replaceAll(" ", "%20");

            // ---------- send web service request
            RestClientService restClientService = new RestClientService(url);
            result = restClientService.execute(RestClientService.RequestMethod.GET);

        } catch(Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Posts jsonFeedback to url as a UTF-8 application/json body and returns the HTTP status code
     * as a string, for example "200". The response body is not read; only its length is logged.
     * Any exception is printed and leaves the result null.
     */
    public static String postAppFeedbackJSON(String url, String jsonFeedback) {
        String result = null;
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            StringEntity stringEntity = new StringEntity(jsonFeedback, "UTF-8");
            stringEntity.setContentType("application/json");
            httppost.setEntity(stringEntity);

            HttpResponse httpResponse = httpclient.execute(httppost);
            HttpEntity httpEntity = httpResponse.getEntity();

            result = String.valueOf(httpResponse.getStatusLine().getStatusCode());

            if (httpEntity != null) {
                Log.d(UserFeedbackFactory.class.getSimpleName(), "Response content length: " + httpEntity.getContentLength());
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
