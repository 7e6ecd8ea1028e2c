/*
 * Runs the app's web-service factories against FakeSeafoodServer, which is started once before the
 * class's tests and stopped after them, so all tests share one running server. Each test reads an
 * API URL from the string resources through the Robolectric application context, passes it to a
 * static factory method and checks the models that come back. The partner tests go through the
 * partners helper, which picks the URL resource by whether a place was typed, and they compare
 * titles in list order. The feedback test reads the questions first, then posts one answer per
 * question to the same URL.
 */
package org.ixlatec.seafoodwatch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.factory.BusinessFactory;
import org.ixlatec.seafoodwatch.data.factory.GlossaryFactory;
import org.ixlatec.seafoodwatch.data.factory.MBAStaticCopyFactory;
import org.ixlatec.seafoodwatch.data.factory.UserFeedbackFactory;
import org.ixlatec.seafoodwatch.data.model.AboutUs;
import org.ixlatec.seafoodwatch.data.model.Address;
import org.ixlatec.seafoodwatch.data.model.Business;
import org.ixlatec.seafoodwatch.data.model.FeedbackItem;
import org.ixlatec.seafoodwatch.data.model.GlossaryItem;
import org.ixlatec.seafoodwatch.data.model.SustainableItem;
import org.ixlatec.seafoodwatch.data.model.WhatsNewItem;
import org.ixlatec.seafoodwatch.stubs.FakeSeafoodServer;
import org.ixlatec.seafoodwatch.util.Partners;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's web-service factories against the replacement server (stubs/server), reached through
 * the string resources' URLs and stubs/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	/**
	 * Runs once before any test in the class, because every factory call below goes to this
	 * server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		FakeSeafoodServer.start();
	}

	@AfterClass
	public static void stopServer() {
		// Runs once after the last test, so one server instance serves the whole class.
		FakeSeafoodServer.stop();
	}

	private static Context context() {
		// The Robolectric application supplies the string resources that hold the API URLs.
		return RuntimeEnvironment.getApplication();
	}

	private static Location location(double latitude, double longitude) {
		// The provider name is left empty; only the latitude and longitude are set and read here.
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/* As the Find screens call it: the resource matches the search (the method picks it itself). */
	private static ArrayList<Partners> partners(String typedPlace, Location location, float miles) {
		// For example, partners("", monterey, 10) uses get_partners_with_lat_and_long_api, while
		// partners("98107", ...) uses get_partners_api.
		int url = typedPlace.length() == 0 ? R.string.get_partners_with_lat_and_long_api : R.string.get_partners_api;
		return BusinessFactory.retrievePartners(context().getString(url), typedPlace, location, miles, context());
	}

	private static List<String> titles(List<Partners> partners) {
		// The list keeps the partners' order, so assertEquals on it checks the order too.
		List<String> titles = new ArrayList<String>();
		for (Partners p : partners) {
			titles.add(p.getTitle());
		}
		return titles;
	}

	// Partners

	@Test
	public void partnersNearACoordinateAreThoseWithinTheMilesNearestFirst() {
		Location monterey = location(36.6002, -121.8947);

		ArrayList<Partners> near = partners("", monterey, 10);
		// The expected list follows the server's result order, which the loop below checks is
		// nearest first.
		assertEquals(Arrays.asList("Old Wharf Seafood Market", "Cannery Row Fish House", "Lighthouse Oyster Bar", "Carmel Catch"), titles(near));
		// Each partner must be within 10 miles, and each distance must be at least the one before
		// it; the comparison is skipped at i == 0, which has no predecessor.
		for (int i = 0; i < near.size(); i++) {
			assertTrue(near.get(i).getDistanceInMiles() <= 10);
			assertTrue(i == 0 || near.get(i - 1).getDistanceInMiles() <= near.get(i).getDistanceInMiles());
		}

		// Widening the radius from 10 to 50 miles must add Municipal Wharf Fish Co. but still
		// leave out Mission Fish Market, which appears in the San Francisco results.
		List<String> wider = titles(partners("", monterey, 50));
		assertTrue(wider.contains("Municipal Wharf Fish Co."));
		assertFalse(wider.contains("Mission Fish Market"));
	}

	@Test
	public void partnersAtATypedPlaceMatchItsCityStateOrZip() {
		Location sanFrancisco = location(37.7749, -122.4194);

		List<String> byCity = titles(partners("San Francisco", sanFrancisco, 50));
		// A city match must give exactly these two partners, in any order.
		assertEquals(2, byCity.size());
		assertTrue(byCity.containsAll(Arrays.asList("Embarcadero Crab Shack", "Mission Fish Market")));

		// A zip code match must give this single partner.
		List<String> byZip = titles(partners("98107", location(47.6687, -122.3843), 50));
		assertEquals(Arrays.asList("Ballard Fish Bar"), byZip);

		// The state abbreviation must match two partners; only the count is checked.
		assertEquals(2, partners("WA", location(47.6, -122.3), 50).size());
	}

	@Test
	public void aCreatedBusinessIsFoundByLaterSearches() {
		Address address = new Address();
		address.setStreetAddress1("12 Main St");
		address.setCity("Salinas");
		address.setState("CA");
		address.setZipCode("93901");
		Location salinas = location(36.6777, -121.6555);

		// The last argument, -1, is passed as it stands, and the phone number is a plain string.
		Business created = BusinessFactory.createBusinessWithTitle(context().getString(R.string.create_business_api_url),
				"Valley Fish & Chips", address, "831-555-0199", salinas, -1);
		assertNotNull(created);
		// A positive object id shows that the server assigned one to the new business.
		assertTrue(created.getObjectId() > 0);

		// A typed-place search for the new business's city must return only that business.
		assertEquals(Arrays.asList("Valley Fish & Chips"), titles(partners("Salinas", salinas, 50)));
		// A coordinate search about 0.01 degrees from Salinas with a 5-mile radius must list the
		// new business first, since the results are sorted nearest first.
		assertEquals("Valley Fish & Chips", partners("", location(36.67, -121.66), 5).get(0).getTitle());
	}

	// Feedback

	@Test
	public void appFeedbackAnswersArePosted() throws Exception {
		String url = context().getString(R.string.app_feedback_api_url);
		ArrayList<FeedbackItem> questions = MBAStaticCopyFactory.retrieveAppFeedbackContent(url, context());
		// The check accepts any question count from 4 to 6.
		assertTrue(questions.size() >= 4 && questions.size() <= 6);

		JSONArray answers = new JSONArray();
		// Builds one answer per question, keyed by the question's id, each with response 4 and the
		// comment "fine".
		for (FeedbackItem question : questions) {
			JSONObject answer = new JSONObject();
			answer.put("id", question.getQuestionId());
			answer.put("response", 4);
			answer.put("comment", "fine");
			answers.put(answer);
		}
		// The post returns the HTTP status as a string, so success is the text "200".
		assertEquals("200", UserFeedbackFactory.postAppFeedbackJSON(url, answers.toString()));
	}

	// Content

	@Test
	public void whatsNewSustainabilityAndAboutAreRead() {
		ArrayList<WhatsNewItem> whatsNew = MBAStaticCopyFactory.retrieveWhatsNew(context().getString(R.string.watsnew_api_url), context());
		// These counts and titles are fixed by the fake server's content.
		assertEquals(4, whatsNew.size());
		assertEquals("New ratings for Pacific salmon", whatsNew.get(0).getTitle());
		for (WhatsNewItem item : whatsNew) {
			assertNotNull(item.getGuid());
			assertNotNull(item.getSummary());
			assertNotNull(item.getImageLink());
		}

		ArrayList<SustainableItem> sustainable = MBAStaticCopyFactory.retrieveSustainableSeafood(
				context().getString(R.string.sustainable_seafood_api_url), context());
		assertEquals(4, sustainable.size());
		assertEquals("Why it matters", sustainable.get(0).getHeader());
		assertEquals("http://www.seafoodwatch.org/ocean-issues", sustainable.get(0).getLearnMoreUrl());

		AboutUs about = MBAStaticCopyFactory.retrieveAboutUs(context().getString(R.string.about_seafood_watch_api_url), context());
		// The intro is expected to contain the factory's IMG_PREFIX_URL constant.
		assertTrue(about.getIntro().contains(MBAStaticCopyFactory.IMG_PREFIX_URL));
		assertEquals(3, about.getAppLinks().size());
	}

	@Test
	public void glossaryIsRead() {
		List<GlossaryItem> glossary = GlossaryFactory.retrieveAll(context().getString(R.string.glossary_api_url), context());
		assertEquals(10, glossary.size());
		assertEquals("Aquaculture", glossary.get(0).getTerm());
		// Index 2 is the third term, so this also checks the order of the glossary.
		assertEquals("Bycatch", glossary.get(2).getTerm());
		assertNotNull(glossary.get(0).getDefinition());
	}
}
