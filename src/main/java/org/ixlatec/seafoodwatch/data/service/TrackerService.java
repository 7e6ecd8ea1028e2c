/*
 * Sends one Tracker off the caller's thread. run() queues a Handler that calls
 * TrackerFactory.track on a fixed pool of five threads.
 */
package org.ixlatec.seafoodwatch.data.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ixlatec.seafoodwatch.data.factory.TrackerFactory;
import org.ixlatec.seafoodwatch.data.model.Tracker;

public class TrackerService implements Runnable
{
	private final static short THREAD_POOL_SIZE = 5;
	private final Tracker tracker;
	private final ExecutorService pool;
	
	public TrackerService(Tracker tracker)
	{
		this.tracker = tracker;
		this.pool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}
	
	@Override
	public void run()
	{
		this.pool.execute(new Handler(this.tracker));
		// shutdown lets the queued task finish but rejects later tasks, so a second run() on this
		// instance throws RejectedExecutionException.
		this.pool.shutdown();
	}
	
	
	private class Handler implements Runnable
	{
		private final Tracker tracker;
		
		Handler(Tracker tracker)
		{
			this.tracker = tracker;
		}
		
		
		@Override
		public void run() 
		{
			TrackerFactory.track(tracker);
		}
	}

}
