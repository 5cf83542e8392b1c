/*
 * Hands out one process-wide cached thread pool through a lazily created singleton; the pool is
 * built on the first getExecutor call and that same pool is returned afterwards.
 */
package com.admarvel.android.ads.internal.connectivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorProvider 
{

	private ExecutorService executor = null;
	private ScheduledExecutorService scheduledExecutor = null;
	
	private static ExecutorProvider instance = null;
	
	private ExecutorProvider()
	{
		
	}
	
	public static ExecutorProvider getInstance()
	{
		if (instance == null)
		{
			instance = new ExecutorProvider();
		}
		
		return instance;
	}
	
	public ExecutorService getExecutor()
	{
		if (executor == null)
		{
			// A cached pool starts threads on demand and reuses idle ones.
			executor = Executors.newCachedThreadPool();
		}
				
		return executor;
	}
}
