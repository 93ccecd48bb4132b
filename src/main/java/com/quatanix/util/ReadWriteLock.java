package com.quatanix.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Many readers may hold the lock at once; a writer holds it alone.
 * Each unlock must be called by the thread that took the lock.
 */
public class ReadWriteLock
{
	private ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	
	public void readLock()
	{
		_lock.readLock().lock();
	}
	
	public void readUnlock()
	{
		_lock.readLock().unlock();
	}
	
	public void writeLock()
	{
		_lock.writeLock().lock();
	}
	
	public void writeUnlock()
	{
		_lock.writeLock().unlock();
	}
}
