/*
 * Lazily created singleton holding session-wide state: raw and processed client ids, device
 * density, application context, formula manager, current server clip and copy details, user zuid,
 * unread comment count, a font table and a bitmap cache. Some members need setup before use:
 * loadFonts fills the font table that getFont reads, initGalleryCache creates the cache that
 * getGalleryCache returns (null until then), and getServerClipType needs a clip set through
 * setClipObject. reset clears only per-document state, so ids, fonts, clip and cache survive it.
 */
package com.zoho.sheet.android.integration.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.LruCache;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.share.ContactHolderPreview;
import com.zoho.sheet.android.integration.editor.model.serverclip.ServerClipPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.IconSetStyleHolderPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaManagerPreview;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpreadsheetHolderPreview {
	private static SpreadsheetHolderPreview holder;	
	FormulaManagerPreview formulaManager;
	Context applicationContext;
	String rawClientId = null;
	String clientId = null;
	/**
	 * Sentinel meaning no density has been set; deviceDensity holds it until setDeviceDensity is
	 * called.
	 */
	public static  float device_density_null = -1f;
	float deviceDensity = device_density_null;
	boolean viewMode;
	boolean isServerClipCopy;
	long lastCopiedTime;
	HashMap<String, Typeface> fonts = new HashMap<String,Typeface>();
	String zuid;
	ServerClipPreview serverClip = null;
	int unreadCommentsCount = 0 ;
	ContactHolderPreview contactHolder = new ContactHolderPreview();
	IconSetStyleHolderPreview iconSetStyleHolder = new IconSetStyleHolderPreview();
	LruCache<Integer, Bitmap> galleryCache;
	
	private SpreadsheetHolderPreview(){}
	public static SpreadsheetHolderPreview getInstance(){
		// Creates the holder on the first call; later calls return that same object.
		if(holder == null)
			holder = new SpreadsheetHolderPreview();
		return holder;		
	}
	public void setRawClientId(String rawClientId){
		this.rawClientId = rawClientId;
	}
	public String getRawClientId(){
		return rawClientId;
	}
	public float getDeviceDensity() {
		return deviceDensity;
	}
	public void setDeviceDensity(float deviceDensity) {
		this.deviceDensity = deviceDensity;
	}
	
	public String getClientId(){
		return clientId;
	}
	public void setClietId(String clientId){
		this.clientId = clientId;
	}
	
	/**
	 * Throws NullPointerException if no clip was set; any action code other than 759 is reported
	 * as "Range".
	 */
	public String getServerClipType(){
		// 759 is the action of a whole-sheet clip
		if(serverClip.getAction() == 759 ){
			return "Sheet";
		}
		return "Range";
	}
	
	/**
	 * Loads the Roboto fonts and the system fonts whose names match the font_style entries,
	 * keyed by lower-case font name.
	 */	
	public void loadFonts (Context context) {
		// Both Roboto entries are stored under lower-case keys first; Roboto-Regular is the
		// fallback in getFont, and the loop below overwrites either one when a font_style name
		// matches a system font.
		fonts.put ("Roboto-Medium".toLowerCase (), Typeface.create ("sans-serif-medium", Typeface.NORMAL));
		fonts.put ("Roboto-Regular".toLowerCase (), Typeface.create ("sans-serif", Typeface.NORMAL));
		final String[] item1 = context.getResources().getStringArray(R.array.font_style);
		
		try {
			Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			// Reads Typeface's private static font map by reflection; because the field is static,
			// the tf argument to get() is ignored. If the field is missing or access fails, the
			// exception is caught and only the two Roboto entries remain.
			Field field = Typeface.class.getDeclaredField("sSystemFontMap");
			field.setAccessible(true);
			Map<String,Typeface> ttSystemFontMap = (Map)field.get(tf);
			Iterator systemFonts = ttSystemFontMap.keySet().iterator();
			// For each font_style name, the first system font whose lower-case name contains it
			// wins, in the map's iteration order, and is stored under the lower-cased style name;
			// a style with no match adds nothing.
			for (String font : item1) {
				String fontForCheck = font.toLowerCase();
				while (systemFonts.hasNext()){
					String fontName = (String)systemFonts.next();
					ZSLoggerPreview.LOGD("FONTCHECK", "loadFonts "+fontName + " "+fontForCheck.toLowerCase());
					if (fontName.toLowerCase().contains(fontForCheck)){
						fonts.put(fontForCheck, (Typeface)ttSystemFontMap.get(fontName));
						ZSLoggerPreview.LOGD("FONTCHECK", "loadFonts inserted "+fontForCheck+" "+(Typeface)ttSystemFontMap.get(fontName));
						break;
					}
				}
				// A fresh iterator is needed because the inner scan consumed or partly consumed
				// the previous one.
				systemFonts = ttSystemFontMap.keySet().iterator();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * check fonts based on family name
	 * @return Typeface
	 */
	public Typeface getFont (String fontName) {
		// Keys are lower-case, so the lookup ignores case; a null fontName throws, and if
		// loadFonts never ran the fallback lookup returns null.
		if (fonts.containsKey (fontName.toLowerCase())) {
			ZSLoggerPreview.LOGD("FONTCHECK", "getFont "+fontName);
			return fonts.get(fontName.toLowerCase());
		} else {
			ZSLoggerPreview.LOGD("FONTCHECK", "getFont not found "+fontName);
			return fonts.get("Roboto-Regular".toLowerCase());
		}	
	}
	
	public ContactHolderPreview getContactHolder() {
		return contactHolder;
	}
	
	public void setUserZuid(String zuid){
		this.zuid = zuid;
	}
	
	public String getUserZuid(){
		return zuid;
	}
	
	public ServerClipPreview getClipObject(){
		return serverClip;
	}
	
	public void setClipObject(ServerClipPreview clipObject){
		this.serverClip = clipObject;
	}
	
	/**
	 * Clears per-document state only, the view mode and the unread comment count.
	 */
	public void reset(){
		viewMode = false;
		unreadCommentsCount = 0;
	}
	public FormulaManagerPreview getFormulaManager() {
		return formulaManager;
	}
	public void setFormulaManager(FormulaManagerPreview formulaManager) {
		this.formulaManager = formulaManager;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}
	public void initGalleryCache (ActivityManager activityManager) {
		int lruCacheSize;
		final int memClass = activityManager.getMemoryClass();
		// The memory class is in megabytes, so the limit is a quarter of the app heap in bytes:
		// for 256, 256 * 1024 * 1024 / 4 = 67108864 bytes.
		lruCacheSize = (memClass * 1024 * 1024) / 4;
		galleryCache = new LruCache<Integer, Bitmap>(lruCacheSize) {
			@Override
			protected int sizeOf (Integer key, Bitmap value) {
				// Measuring each bitmap in bytes keeps sizes in the same unit as the byte-based
				// limit above.
				return value.getByteCount();
			}
		};	
	}
	public LruCache<Integer, Bitmap> getGalleryCache() {
		return galleryCache;
	}
	
	public IconSetStyleHolderPreview getIconSetStyleHolder() 
	{
		return iconSetStyleHolder;
	}

	public long getLastCopiedTime() {
		return lastCopiedTime;
	}
	public void setLastCopiedTime(long lastCopiedTime) {
		this.lastCopiedTime = lastCopiedTime;
	}
	public boolean isServerClipCopy() {
		return isServerClipCopy;
	}
	public void setServerClipCopy(boolean isServerClipCopy) {
		this.isServerClipCopy = isServerClipCopy;
	}

	public int getUnreadCommentsCount() {
		return unreadCommentsCount;
	}

	public void setUnreadCommentsCount(int unreadCommentsCount) {
		this.unreadCommentsCount = unreadCommentsCount;
	}
}
