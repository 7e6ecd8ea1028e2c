package org.ixlatec.seafoodwatch.data.factory;

import com.dalvitec.database.IDatabaseAccessLayer;

/**
 * A parent class that for the factory classes that produce database objects.
 */
public abstract class BaseDatabaseObjectFactory {

	/**
	 * Private and empty, so neither subclasses nor other callers can invoke it.
	 */
	private void cleanupAccessLayer(
            @SuppressWarnings("rawtypes") IDatabaseAccessLayer accessLayer) {
	}

}
