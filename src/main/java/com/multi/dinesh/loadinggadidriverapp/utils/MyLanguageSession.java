package com.multi.dinesh.loadinggadidriverapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen language code, kept in SharedPreferences; "en" until one is chosen.
 */
public class MyLanguageSession
{
    private static final String PREF_NAME = "language_session";
    private static final String KEY_LANGUAGE = "language";

    private final Context context;
    private final SharedPreferences pref;

    public MyLanguageSession(Context context)
    {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the code and makes it the language DataManager hands to later screens and lookups.
     */
    public void insertLanguage(String language)
    {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
        DataManager.getInstance().setLanguage(language);
    }

    public String getLanguage()
    {
        return pref.getString(KEY_LANGUAGE, "en");
    }

    /**
     * Applies the language to this context's resources, before the screen inflates its layout.
     */
    public void setLangRecreate(String language)
    {
        LocaleHelper.updateResources(context, language);
    }
}
