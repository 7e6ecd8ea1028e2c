package org.ixlatec.seafoodwatch.data.service;

import android.content.Context;

import com.dalvitec.database.SQLiteDatabaseAccessLayer;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.factory.UpgradableDatabaseFactory;
import org.ixlatec.seafoodwatch.data.factory.VersionFactory;
import org.ixlatec.seafoodwatch.data.model.Version;

/**
 * @description UpgradableDatabaseService
 * 
 *
 */
public class UpgradableDatabaseService 
{
	public enum UpgradeDatabaseState
	{
		SUCCESS, FAIL, NO_UPGRADE
	}
	
	/**
	 * Upgrades the SQLite database if there is a new version available.
	 * 
	 * @param delimiter
	 * @param ctx
	 * @return
	 */
	public static UpgradeDatabaseState upgradeDatabase(String delimiter, Context ctx)
	{
		// A null password always takes the total DB script path below.
		return upgradeDatabase(delimiter, null, ctx);
	}
	
	public static UpgradeDatabaseState upgradeDatabase(String delimiter, String qaPassword, Context ctx)
	{
		// NO_UPGRADE is kept when there is no local version, the versions match, or the server is
		// not newer.
		UpgradeDatabaseState upgradeState = UpgradeDatabaseState.NO_UPGRADE;
		final String serverVersion = UpgradableDatabaseFactory.retrieveRemoteVersion();
		final Version currentVersion = VersionFactory.retrieve();
		
		// Should upgrade if there is an existing version and it differs from the server version
		if(currentVersion != null && !currentVersion.equals(serverVersion))
		{
			try
			{
				// A version string that is not numeric throws NumberFormatException, which ends in
				// FAIL. Example: current 1.2 and server 1.3 upgrades, while server 1.2 against
				// current 1.3 never downgrades.
				float serverVersionToCompare = Float.parseFloat(serverVersion);
				float currentVersionToCompare = Float.parseFloat(currentVersion.toString());
					
				// Make sure the server version is greater than the current version
				if(currentVersionToCompare < serverVersionToCompare)
				{
					String upgradeScript;
					// An empty password counts as absent and fetches the total script; otherwise
					// the password-protected upgrade script is fetched.
					if(qaPassword == null || qaPassword.length() == 0)
						upgradeScript = UpgradableDatabaseFactory.retrieveTotalDBScript(currentVersion.toString(), ctx.getResources().getString(R.string.total_db_api_url));
					else
						upgradeScript = UpgradableDatabaseFactory.retrieveUpgradeScript(currentVersion.toString(), qaPassword, ctx.getResources().getString(R.string.upgrade_script_password_api));
					
					// Create the access layer
					SQLiteDatabaseAccessLayer<Object> accessLayer = new SQLiteDatabaseAccessLayer<Object>(null, true);
					
					// Update was successful
					if(accessLayer.upgradeDatabase(upgradeScript, delimiter))
					{
						upgradeState = UpgradeDatabaseState.SUCCESS;
					}
					// Update failed
					else
					{
						upgradeState = UpgradeDatabaseState.FAIL;
					}
				}
			}
			// The upgrade failed
			catch(Exception ex)
			{
				upgradeState = UpgradeDatabaseState.FAIL;
			}
		}
		
		return upgradeState;
	}
}
