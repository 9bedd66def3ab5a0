/*
 * Stores string values in one private SharedPreferences file named by
 * Config.SharedPreferences_NAME; writes and clearing use commit, so they are saved before the call
 * returns.
 */
package tw.com.beltetia.paymentsdk.baseLib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesManager {
	
	private SharedPreferences pref = null;
	
	public SharedPreferencesManager(Activity activity)
	{
		this.pref = activity.getSharedPreferences(Config.SharedPreferences_NAME, Context.MODE_PRIVATE );
	}
	
	public void putData(String key, String value){
		pref.edit().putString(key, value).commit();
	}
	
	public String getData(String key){
		// A missing key yields the literal text "null", not a Java null.
		String v = pref.getString(key, "null");
		Log.e("SharedPreferencesManager", "getData["+key+"]= " + v);
		return pref.getString(key, "null");
	}
	
	public void RemoveAll(){
		pref.edit().clear().commit();
	}
}
