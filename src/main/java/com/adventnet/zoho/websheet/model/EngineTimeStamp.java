package com.adventnet.zoho.websheet.model;

public abstract class  EngineTimeStamp{


	/** the time when the object is created */
	private long createdTime;

	{
		
		// The initializer runs for every subclass constructor.
		this.createdTime = System.currentTimeMillis();
	}
	
	/**
	 * Methods to get the created time of the EngineTimeStamp object
	 * @return the creation time in milliseconds
	 */
	public long getCreatedTime() {
		
		return this.createdTime;
	}

	@Override
	public Object clone () throws CloneNotSupportedException {
		
		EngineTimeStamp newObj   =  (EngineTimeStamp) super.clone();
		// A clone gets its own creation time instead of copying the original's.
		newObj.createdTime =  System.currentTimeMillis();
		return newObj;
	}
}
