/*
 * Keeps per-thread request context (a DocIdentity, a Locale and a ResourceIdentity) so that code
 * on the same thread can read it without passing it around. Setters and resets go through the
 * lazily created singleton, and the getters are static; both reach one static
 * DocIdentityAssociator. That associator's ThreadLocal gives each thread its own HashMap keyed by
 * fixed string constants. A value stays in a thread's map until it is overwritten or reset.
 */
package com.zoho.sheet.authorization;

import java.util.HashMap;
import java.util.Locale;

public class DocIdentityBroadCaster {
	
	private static DocIdentityBroadCaster broadCaster;
	private DocIdentityBroadCaster(){}
	private static DocIdentityAssociator associator= new DocIdentityAssociator();
	/**
	 * Creates the instance on the first call and returns that same one afterwards. The instance
	 * holds no state of its own; all data lives in the static associator.
	 */
	public static DocIdentityBroadCaster getInstance(){
		if(broadCaster==null){
			broadCaster = new DocIdentityBroadCaster();
		}
		return broadCaster;
	}
	public void setIdentity(DocIdentity identity) {
		associator.set(identity);		
	}
	public static DocIdentity getIdentity() {
		return associator.get();		
	}
	
	/**
	 * Clears this thread's whole map, so the locale and resource identity set earlier are dropped
	 * as well, not only the DocIdentity.
	 */
	public void resetIdentity() {
		associator.reset();		
	}
	

	public void setLocale(Locale locale){
		associator.setLocale(locale);
	}

	public static Locale getLocale(){
		return associator.getLocale();
	}

	public void resetLocale() {
		associator.resetLocale();
	}


	public void setResourceIdentity(ResourceIdentity identity) {
		associator.setResourceIdentity(identity);      		
	}

	public static ResourceIdentity getResourceIdentity() {
		return associator.getResourceIdentity();     
	}

	public void resetResourceIdentity() {
		associator.resetResourceIdentity();
	}
	
	private static class DocIdentityAssociator extends ThreadLocal {
		private static final String I18N_HOLDER = "I18N_HOLDER";
		private static final String IDENTITY_HOLDER = "IDENTITY_HOLDER",  RESOURCE_IDENTIFIER="RESOURCE_IDENTIFIER";

		/**
		 * Runs once per thread on that thread's first access and gives it a fresh empty HashMap.
		 * The getters therefore return null rather than failing when nothing has been set yet.
		 */
		@Override
		protected synchronized Object initialValue() {
			return new HashMap();
		}
		
		public void set(DocIdentity identity) {
			HashMap map = (HashMap)super.get();
			map.put(IDENTITY_HOLDER, identity);			
		}
		
		@Override
		public DocIdentity get() {
			HashMap map = (HashMap)super.get();
			return (DocIdentity)map.get(IDENTITY_HOLDER);
		}
		
		public void reset() {
			HashMap map = (HashMap)super.get();
			map.clear();		
		}
		
		public void setLocale(Locale locale){
			HashMap map = (HashMap) super.get();
			map.put(I18N_HOLDER,locale);
		}
		
		public Locale getLocale(){
			HashMap map = (HashMap) super.get();
			return (Locale) map.get(I18N_HOLDER);
		}

		/**
		 * Removes only the locale entry. The DocIdentity and resource identity on this thread stay
		 * in place.
		 */
		public void resetLocale() {
			HashMap map = (HashMap) super.get();
			if(map.containsKey(I18N_HOLDER)){
				map.remove(I18N_HOLDER);
			} 
		}
		
		public void setResourceIdentity(ResourceIdentity identity) {
			HashMap map = (HashMap)super.get();
			map.put(RESOURCE_IDENTIFIER, identity);    			
		}

		public ResourceIdentity getResourceIdentity() {
			HashMap map = (HashMap)super.get();
			return (ResourceIdentity)map.get(RESOURCE_IDENTIFIER);
		}
		
		public void resetResourceIdentity(){
			HashMap map = (HashMap) super.get();
			if(map.containsKey(RESOURCE_IDENTIFIER)){
				map.remove(RESOURCE_IDENTIFIER);
			} 
		}
	}
}
