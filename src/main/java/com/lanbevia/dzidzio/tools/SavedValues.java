/*
 * Keeps app-wide values in the default shared preferences behind static getters and setters.
 * setContext must run first, since every other method works on the static preferences field it
 * fills. Each setter writes one key and commits it at once. String getters return null, and the
 * first-start flag returns true, when the key was never written. Cached request results use keys
 * the caller supplies: the result is stored under the request body, and its time under a separate
 * key.
 */
package com.lanbevia.dzidzio.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SavedValues {
    private static final String IS_FIRST_START = "isFirstStart";
    private static final String TYPES = "types";
    private static final String SUBTYPES = "subtypes";
    private static final String CATEGORIES = "categories";
    private static final String MAIN_PRODUCTS = "main_products";
    private static final String CART = "cart";
    private static final String SETTINGS = "settings";
    
    /**
     * Null until setContext is called, so any getter or setter used before that throws
     * NullPointerException.
     */
    private static SharedPreferences mySharedPreferences;

    public static void setContext(Context context) {
	mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isFirstStart() {
	// Defaults to true, so a fresh install reports a first start until setFirstStart stores false.
	return mySharedPreferences.getBoolean(IS_FIRST_START, true);
    }

    public static void setFirstStart() {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putBoolean(IS_FIRST_START, false);
	// commit writes synchronously and returns whether the write succeeded; that result is not
	// checked here or in the other setters.
	editor.commit();
    }

    public static String getTypes() {
	return mySharedPreferences.getString(TYPES, null);
    }

    public static void setTypes(String types) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(TYPES, types);
	editor.commit();
    }

    public static String getSubtypes() {
	return mySharedPreferences.getString(SUBTYPES, null);
    }

    public static void setSubtypes(String subtypes) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(SUBTYPES, subtypes);
	editor.commit();
    }

    public static String getCategories() {
	return mySharedPreferences.getString(CATEGORIES, null);
    }

    public static void setCategories(String categories) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(CATEGORIES, categories);
	editor.commit();
    }

    public static String getMainProducts() {
	return mySharedPreferences.getString(MAIN_PRODUCTS, null);
    }

    public static void setMainProducts(String products) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(MAIN_PRODUCTS, products);
	editor.commit();
    }

    /**
     * The request body itself is the key, in the same preferences as the fixed keys above.
     */
    public static String getCacheForRequest(String body) {
	return mySharedPreferences.getString(body, null);
    }

    public static void setCacheForRequest(String body, String cache) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(body, cache);
	editor.commit();
    }

    public static Long getCacheTimeForRequest(String requestTime) {
	// Gives 0 when no time was stored under that key; the primitive long is boxed into the Long
	// result.
	return mySharedPreferences.getLong(requestTime, 0);
    }

    public static void setCacheTimeForRequest(String requestTime, Long time) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	// putLong unboxes time, so a null argument throws NullPointerException.
	editor.putLong(requestTime, time);
	editor.commit();
    }

    public static String getCart() {
	return mySharedPreferences.getString(CART, null);
    }

    public static void setCart(String cart) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(CART, cart);
	editor.commit();
    }
    
    public static String getSettings() {
	return mySharedPreferences.getString(SETTINGS, null);
    }
    
    public static void setSettings(String settings) {
	SharedPreferences.Editor editor = mySharedPreferences.edit();
	editor.putString(SETTINGS, settings);
	editor.commit();
    }

}
