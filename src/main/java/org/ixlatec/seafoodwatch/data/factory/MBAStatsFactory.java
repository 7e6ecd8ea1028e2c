/*
 * Fetches recommendation statistics from a web service and copies the reply's city and total
 * counts into a Stats, which is returned even if the request fails.
 */
package org.ixlatec.seafoodwatch.data.factory;

import com.dalvitec.data.service.RestClientService;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ixlatec.seafoodwatch.data.model.Stats;

public class MBAStatsFactory
    {
    
    public static Stats getStats()
        {

        // Built first so that any exception below still leaves a Stats to return.
        Stats stats = new Stats();

        String url = "http://www.seafoodwatch.org/iphoneapi/services/sfwrec/getstatistics";        

        RestClientService client = new RestClientService(url);
        try
            {
            client.execute(RestClientService.RequestMethod.GET);

            String response = client.getResponse();

            Object json = new JSONTokener(response).nextValue();
            // Rejects a reply that parses to an array or a bare value.
            if (!(json instanceof JSONObject) ) {
                throw new JSONException("Error from Web Service");
              }
            
            JSONObject nextObject = (JSONObject)json;
            stats.setCityCount(nextObject.getInt("recCityCount"));
            // A missing recCount throws after the city count is already set, leaving a partly
            // filled result.
            stats.setTotalCount(nextObject.getInt("recCount"));
            
            }
        catch (Exception e)
        {
        }

        return stats;
        }
    
    }
