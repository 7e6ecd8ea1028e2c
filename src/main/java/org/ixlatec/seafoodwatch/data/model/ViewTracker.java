package org.ixlatec.seafoodwatch.data.model;

import android.content.Context;

/**
 * @description ViewTracker is responsible for allowing interaction with the 
 * 				Tracker class.
 *
 */
public class ViewTracker extends Tracker 
{
	private final static String VIEW_NAME = "view";
	
	public ViewTracker(String viewName, Context context)
	{
		super(viewName, ViewTracker.VIEW_NAME, context);
	}

}
