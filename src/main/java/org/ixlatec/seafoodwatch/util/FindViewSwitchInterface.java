package org.ixlatec.seafoodwatch.util;

import java.util.ArrayList;

/**
 * Interface for refreshing fragments on find seafood screen based
 * on selection of the view(i.e. MAP, LIST)
 */
public interface FindViewSwitchInterface {
	void refreshFragments(ArrayList<Partners> recommendationsArrayList);
}
