/*
 * Calls the data-layer factories directly against the shipped fish_ro.db under Robolectric, with
 * no screen involved. Keyword and sushi-name lookups, filter options and results, region lookup
 * and a one-statement update script are each checked against fixed rows and counts. setUp gives
 * SQLiteDatabaseAccessLayer the application context before every test.
 */
package org.ixlatec.seafoodwatch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.ixlatec.seafoodwatch.data.factory.FishFactory;
import org.ixlatec.seafoodwatch.data.factory.FishFactoryNew;
import org.ixlatec.seafoodwatch.data.factory.RegionFactory;
import org.ixlatec.seafoodwatch.data.model.FishInformation;
import org.ixlatec.seafoodwatch.data.model.RegionState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer on the host: the factories the screens call, against the shipped fish_ro.db
 * (built from src/main/sql/fish_ro.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // as AbstractMenuActivity does at start-up; factories that pass no context rely on it
        SQLiteDatabaseAccessLayer.setContext(ctx);
    }

    @Test
    public void keywordFindsSeafoodByPartOfItsNameWithItsRecommendationColours() {
        // A partial name is enough: "yellowf" finds one item, with its group title and combined
        // colour group.
        ArrayList<FishInformation> yellowfin = FishFactoryNew.retrieveFishInformationArrayByKeyword("yellowf", -1, false, ctx);
        assertEquals(1, yellowfin.size());
        assertEquals("Tuna, Yellowfin", yellowfin.get(0).getTitle());
        assertEquals("Tuna", yellowfin.get(0).getGroupTitle());
        assertEquals("1_2", yellowfin.get(0).getColor_group()); // best choice and good alternative

        // "hon maguro" matches no title; it finds Tuna, Bluefin through the sushi alias "Hon
        // Maguro, Toro".
        ArrayList<FishInformation> bluefin = FishFactoryNew.retrieveFishInformationArrayByKeyword("hon maguro", -1, false, ctx);
        assertEquals(1, bluefin.size());
        assertEquals("Tuna, Bluefin", bluefin.get(0).getTitle());
        assertEquals("3", bluefin.get(0).getColorId()); // avoid
    }

    @Test
    public void unknownKeywordFindsNothing() {
        // An empty keyword returns all 13 items, while an unknown word returns none.
        assertEquals(13, FishFactoryNew.retrieveFishInformationArrayByKeyword("", -1, false, ctx).size());
        assertTrue(FishFactoryNew.retrieveFishInformationArrayByKeyword("kraken", -1, false, ctx).isEmpty());
    }

    @Test
    public void sushiListHasEachSushiNameOnceWithItsColours() {
        List<FishInformation> sushi = FishFactoryNew.retrieveSushiNames(ctx);
        List<String> aliases = new ArrayList<String>();
        for (FishInformation fish : sushi) {
            aliases.add(fish.getSushiAlias());
        }
        assertEquals(Arrays.asList("Ahi, Maguro", "Ebi", "Hon Maguro, Toro", "Hotate", "Katsuo", "Sake",
                "Shiro Maguro", "Unagi"), aliases);
        // Index 1 is "Ebi", which belongs to the Shrimp group and carries all three colours.
        assertEquals("Shrimp", sushi.get(1).getGroupTitle());
        assertEquals("1_2_3", sushi.get(1).getColor_group());
        assertEquals("1755720830", sushi.get(4).getColor_group()); // eco-certified skipjack
    }

    @Test
    public void sushiGuideListsItsRecommendationsBySushiName() {
        // Region 8 yields 13 recommendations, and the first is listed under the sushi alias "Ahi,
        // Maguro" with its seafood title.
        ArrayList<FishInformation> sushi = FishFactory.retrieveFishInformationArrayByRegionId(8, null, -1);
        assertEquals(13, sushi.size());
        assertEquals("Ahi, Maguro", sushi.get(0).getSushiAlias());
        assertEquals("Tuna, Yellowfin", sushi.get(0).getTitle());
    }

    @Test
    public void filterResultOfAGroupWithoutSubtypes() {
        // Group 3 filtered to "wild" leaves one row, Shrimp, Brown, with colour "2", its method
        // and its share link.
        List<FishInformation> wildShrimp = FishFactoryNew.retrieveFilterResultWithoutSubtypes(ctx, 3, "wild", null, null);
        assertEquals(1, wildShrimp.size());
        assertEquals("2", wildShrimp.get(0).getColorId());
        assertEquals("Shrimp, Brown", wildShrimp.get(0).getTitle());
        assertEquals("Wild, bottom trawl", wildShrimp.get(0).getMethod());
        assertEquals("http://www.seafoodwatch.org/recommendation/shrimp/brown-shrimp-14", wildShrimp.get(0).getShareUrl());
    }

    @Test
    public void anUpdateScriptOfOneStatementIsRun() {
        // The separator "~~" does not occur in the script, so the whole string runs as a single
        // statement; upgradeDatabase returns true.
        assertTrue(new SQLiteDatabaseAccessLayer<Object>(ctx, false).upgradeDatabase(
                "UPDATE version SET lastupdated = '20250301T120000'", "~~"));
        assertEquals("20250301T120000", FishFactoryNew.retrieveDBVersion(ctx).getVersion());
    }

    @Test
    public void filterOptionsOfAnItem() {
        int salmon = 1;
        assertEquals(set("Atlantic", "Chinook", "Coho", "Sockeye"),
                options(FishFactoryNew.retrieveFilterOptions(ctx, salmon, 1, null, null, null)));
        assertEquals(set("6"), options(FishFactoryNew.retrieveOtherSubtypeOptions(ctx, salmon))); // Salmon, Pink
        assertEquals(set("wild", "farmed"),
                options(FishFactoryNew.retrieveLocationAndMethodFilterOptions(ctx, salmon, 2, null, null, null, null)));
        assertEquals(set("domestic", "imported"),
                options(FishFactoryNew.retrieveLocationAndMethodFilterOptions(ctx, salmon, 3, null, null, null, null)));
        // Narrowing to Atlantic leaves only "farmed", and narrowing to "ALL OTHERS" leaves only
        // "imported".
        assertEquals(set("farmed"),
                options(FishFactoryNew.retrieveLocationAndMethodFilterOptions(ctx, salmon, 2, "Atlantic", null, null, null)));
        assertEquals(set("imported"),
                options(FishFactoryNew.retrieveLocationAndMethodFilterOptions(ctx, salmon, 3, null, null, "ALL OTHERS", null)));

        // Atlantic farmed domestically gives one result, with colour "1".
        List<FishInformation> atlantic = FishFactoryNew.retrieveFilterResult(ctx, "Atlantic", null, "domestic", null, salmon);
        assertEquals(1, atlantic.size());
        assertEquals("1", atlantic.get(0).getColorId());
    }

    @Test
    public void stateNameGivesItsRegion() {
        // Oregon resolves to region 1, "West Coast", with its abbreviation; Maine resolves to
        // "Northeast".
        RegionState oregon = RegionFactory.retrieveByRegionStateByStateName("Oregon");
        assertEquals(1, oregon.getObjectId());
        assertEquals("West Coast", oregon.getTitle());
        assertEquals("OR", oregon.getStateAbbreviation());
        assertEquals("Northeast", RegionFactory.retrieveByRegionStateByStateName("Maine").getTitle());
    }

    private static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    private static Set<String> options(List<FishInformation> list) {
        Set<String> result = new HashSet<String>();
        for (FishInformation fish : list) {
            result.add(fish.getFilterOption());
        }
        // The list must not repeat an option: two rows both "farmed" would give a list size of 2
        // against a set size of 1 and fail here.
        assertEquals("distinct options", list.size(), result.size());
        return result;
    }
}
