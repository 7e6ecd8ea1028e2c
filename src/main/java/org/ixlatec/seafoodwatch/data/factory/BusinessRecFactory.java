/*
 * Builds BusinessRec objects from web-service JSON by fetching recommendation records for a
 * business or for a user, then joining each record's rec id to fish data held on the device. Both
 * methods format a query URL and hand it to the inherited arrayOfJSONResponseFromURLString to get
 * a typed array. Each returns null when that array is null or empty. The business lookup resolves
 * fish through FishFactoryNew with a Context and keeps only the recs that resolve. The user lookup
 * uses FishFactory and keeps every entry, even one whose fish lookup returned null.
 */
package org.ixlatec.seafoodwatch.data.factory;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ixlatec.seafoodwatch.data.model.BusinessRec;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.json.BusinessRecArrayWithUserIdJSON;
import org.ixlatec.seafoodwatch.data.model.json.BusinessRecWithBusinessIdJSON;

public class BusinessRecFactory extends BaseWebServiceFactory {
	/**
	 * Requests the first page of recs for the business (start 1, up to 20 rows, cutoffDate 0). The
	 * result holds the resolved recs in server order, in recIdArray and in fishInformationDict,
	 * both keyed by the same ids.
	 */
	public static BusinessRec retrieveBusinessRecWithBusinessId(Context ctx, int businessId) {
		BusinessRec businessRec = null;
		
		int start = 1;
		int count = 20;
		int cutoffDate = 0;
		
		String URLString = "http://www.guide-service.example/iphoneapi/services/sfwrec/getrecsbybusiness?businessId=%d&start=%d&count=%d&cutoffDate=%d";
		
		BusinessRecWithBusinessIdJSON[] businessRecJSONArray = BusinessRecFactory.arrayOfJSONResponseFromURLString(String.format(URLString, businessId, start, count, cutoffDate), null, null, BusinessRecWithBusinessIdJSON[].class, true);

		if(businessRecJSONArray != null && businessRecJSONArray.length > 0) {
			int len = businessRecJSONArray.length;

			// LinkedHashMap keeps insertion order, so iterating the dict matches recIdArray. A
			// repeated recId replaces the earlier map entry but is appended to the array again.
			LinkedHashMap<Integer, FishInformation> fishInformationDict = new LinkedHashMap<Integer, FishInformation>();
			ArrayList<Integer> mutableArray = new ArrayList<Integer>(len);
			
			for (int i = 0; i < len; i++) { 
				BusinessRecWithBusinessIdJSON businessRecJSON = businessRecJSONArray[i];
				
				List<FishInformation> tmpRecArray = FishFactoryNew.retrieveFishInformationId(ctx, businessRecJSON.getRecId());

				// Recs with no local fish match are dropped, so the result can be a BusinessRec
				// with empty collections when none resolve.
				if(tmpRecArray.size() > 0) {
					FishInformation fishInformationObject = tmpRecArray.get(0);

					// The service date is in seconds. Multiplying by 1000L gives milliseconds in
					// long arithmetic, e.g. 1,500 s becomes 1,500,000 ms.
					fishInformationObject.setReportDate(new Date(businessRecJSON.getMostRecentDate() * 1000L));
					fishInformationObject.setReportCount(businessRecJSON.getRecCount());
					fishInformationObject.setGroupId(fishInformationObject.getGroupId());
					
					fishInformationDict.put(new Integer(businessRecJSON.getRecId()), fishInformationObject);
					mutableArray.add(new Integer(businessRecJSON.getRecId()));
				}
			} //end count for
			
			//now pass to the object.
			businessRec = new BusinessRec();
			businessRec.setRecIdArray(mutableArray.toArray(new Integer[0]));
			businessRec.setFishInformationDict(fishInformationDict);
		}
		
		return businessRec;
	}

	/**
	 * Instance method with package access. Each history entry becomes its own BusinessRec holding
	 * exactly one rec id.
	 */
	BusinessRec[] retrieveBusinessRecArrayWithUserId(String userId) {
		BusinessRec[] businessRecArray = null;
		int start = 1;
		int count = 20;
		
		String URLString = "http://www.guide-service.example/iphoneapi/services/sfwrec/gethistory?encId=%s&start=%d&count=%d";
		
		BusinessRecArrayWithUserIdJSON[] businessRecArrayWithUserIdResponseArray = 
			BusinessRecFactory.arrayOfJSONResponseFromURLString(
					String.format(URLString, userId, start, count), null, null, 
					BusinessRecArrayWithUserIdJSON[].class, true);

		if (businessRecArrayWithUserIdResponseArray != null && businessRecArrayWithUserIdResponseArray.length > 0) {
			BusinessRecArrayWithUserIdJSON responseJSON;
			int len = businessRecArrayWithUserIdResponseArray.length;

			businessRecArray = new BusinessRec[len];
			for(int i = 0; i< len; i++) {
				responseJSON = businessRecArrayWithUserIdResponseArray[i];
				BusinessRec currentBusinessRec = new BusinessRec();
				currentBusinessRec.setObjectId(responseJSON.getBusinessId());
				currentBusinessRec.setTitle(responseJSON.getBusinessTitle());
				currentBusinessRec.setPartner(responseJSON.isPartner());
				currentBusinessRec.setPending(responseJSON.isPending());

				FishInformation fishInformationObject = FishFactory.retrieveFishInformationId(responseJSON.getRecId());
				// A null fish lookup skips the date, but the null is still stored below as the
				// dict value for that rec id.
				if(fishInformationObject != null)
					fishInformationObject.setReportDate(new Date(responseJSON.getDate() * 1000L));

				Integer[] tmpArray = {new Integer(responseJSON.getRecId())};
				HashMap<Integer, FishInformation> dict = new HashMap<Integer, FishInformation>();

				currentBusinessRec.setRecIdArray(tmpArray);

				dict.put(new Integer(responseJSON.getRecId()), fishInformationObject);
				currentBusinessRec.setFishInformationDict(dict);

				businessRecArray[i] = currentBusinessRec;
			} //end count for
		} //end if		

		return businessRecArray;
	}

}
