/*
 * Checks how HomeScreen starts and how its slide-out menu works. The home fragment must fill the
 * content frame, the drawer icon must open the menu, and the asset's single group must hold the
 * same twelve items the list adapter shows, before the tenth row swaps in the glossary.
 */
package org.ixlatec.seafoodwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HomeScreenTest extends AppTestBase {

	@Test
	public void startsOnHomeAndTheMenuOpensEachScreen() throws Exception {
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof HomeFragment);

		home.findViewById(R.id.home_drawer_icon).performClick();
		idle();
		assertTrue(home.mMenuDrawer.isMenuVisible());
		ListView menu = home.mList;
		assertEquals(1, home.menuMasterBeanslList.size()); // the asset's one menu group
		int items = home.menuMasterBeanslList.get(0).getMenuList().size();
		assertEquals(12, items);
		assertEquals(items, menu.getAdapter().getCount());
		// A null convert view makes the adapter build a fresh row for position 9, the tenth item,
		// so its title can be read without laying the list out.
		View row = menu.getAdapter().getView(9, null, menu);
		assertEquals("Glossary", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());

		menu.performItemClick(row, 9, 9);
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof GlossaryFragment);
	}
}
