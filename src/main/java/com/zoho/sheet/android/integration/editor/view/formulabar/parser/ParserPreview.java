/*
 * Loads the formula catalogue off the main thread. doInBackground reads the formulas.txt asset as
 * a JSON object whose keys are category names. It builds a FormulaPreview from each entry array
 * and fills a category map with lower-case keys and a flat list of every formula. onPostExecute
 * then gives both to the listener, or calls onerror. The loaded flag carries the result from the
 * background thread to that callback.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.parser;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserPreview extends AsyncTask<String, String, String>{

	public static final String TAG = "ParserPreview";
	Context context;
	/**
	 * Holds each category's sorted list under the lower-cased category name, which is the key form
	 * FormulaManagerImplPreview looks up.
	 */
	HashMap<String,List<FormulaPreview>> formulamap;
	List<FormulaPreview> allformulas;
	FormulaLoadListener loadListener;
	boolean loaded = false;

	public ParserPreview(Context context, FormulaLoadListener listener){
		this.context = context;
		this.formulamap = new HashMap<String,List<FormulaPreview>>();
		this.allformulas = new ArrayList<FormulaPreview>();
		this.loadListener = listener;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}
	@Override
	protected String doInBackground(String... params) {

		try{
			JSONObject jsonObj = readJsonFromAssets(context);
			createArrayListFromJson(jsonObj);
			// The flat list fills category by category, so it gets one more case-insensitive sort
			// by name after all categories are read.
			Collections.sort(allformulas, new Comparator<FormulaPreview>() {
				@Override
				public int compare(FormulaPreview formula1, FormulaPreview formula2) {
					return formula1.getFormula_name().compareToIgnoreCase(formula2.getFormula_name());
				}
			});
			// Set only after every step succeeds. Any exception, including a null root from a
			// failed asset read (root.keys() then throws), sends control to onerror.
			loaded = true;
		}catch(Exception e){
			e.printStackTrace();
			loaded = false;
		}
		// The result string goes unused; the outcome travels through loaded.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(loaded){
			loadListener.onLoaded(formulamap,allformulas);
		}else{
			loadListener.onerror();
		}
	}

	private JSONObject readJsonFromAssets(Context context){
		InputStream is= null;
		// Stays null if opening, reading or parsing fails; the exception is only printed.
		JSONObject root = null;
		try {
			is = context.getAssets().open("formulas.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			String json = new String(buffer, "UTF-8");
			root = new JSONObject(json);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally{
			if(is!=null){
				try{
					is.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}
		return root;
	}

	private void createArrayListFromJson(JSONObject root) throws Exception {
		Iterator<String> keys = root.keys();
		while( keys.hasNext() ){
			String key = keys.next();
			// The "Stock" key, in any case, is skipped, so its formulas appear in neither the map
			// nor the flat list.
			if("Stock".equalsIgnoreCase(key)){
				continue;
			}
			JSONArray categoryarray = root.getJSONArray(key);
			readStrings(key,categoryarray);
		}
	}

	private void readStrings(String category, JSONArray array) throws Exception {

		List<FormulaPreview> formulalist = new ArrayList<FormulaPreview>();

		for(int i=0; i<array.length(); i++){

			JSONArray formulaarray = array.getJSONArray(i);
			// Each entry is taken by position: name, function name, parameter text, description,
			// max parameter count. An entry with fewer than five items throws and fails the whole
			// load.
			FormulaPreview formula = new FormulaPreview(formulaarray.get(0).toString(), formulaarray.get(1).toString(), 
					formulaarray.get(2).toString(), formulaarray.get(3).toString(),formulaarray.get(4).toString());
			formulalist.add(formula);
			allformulas.add(formula);
		}

		Collections.sort(formulalist, new Comparator<FormulaPreview>() {
			@Override
			public int compare(FormulaPreview formula1, FormulaPreview formula2) {
				return formula1.getFormula_name().compareToIgnoreCase(formula2.getFormula_name());
			}
		});

		// If two keys differ only in case, the one read later replaces the earlier list.
		formulamap.put(category.toLowerCase(), formulalist);
	}

	public interface FormulaLoadListener{
		abstract void onLoaded(HashMap<String,List<FormulaPreview>> formulamap, List<FormulaPreview> allFormulas);
		abstract void onerror();
	}

}
