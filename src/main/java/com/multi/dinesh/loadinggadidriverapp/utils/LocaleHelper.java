/*
 * Switches the app's locale. onAttach re-applies the stored code, setLocale stores a new code and
 * applies it, and both go through updateResources.
 */
package com.multi.dinesh.loadinggadidriverapp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the stored language (MyLanguageSession) to a context's resources.
 */
public class LocaleHelper
{
    public static Context onAttach(Context context)
    {
        return updateResources(context, new MyLanguageSession(context).getLanguage());
    }

    /**
     * Stores the language and applies it to the context.
     */
    public static Context setLocale(Context context, String language)
    {
        new MyLanguageSession(context).insertLanguage(language);
        return updateResources(context, language);
    }

    static Context updateResources(Context context, String language)
    {
        Locale locale = new Locale(language);
        // This also changes the JVM-wide default Locale, so formatting anywhere in the process
        // follows the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes; updateConfiguration
        // then writes it into the context's resources in place.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Returns the same context it was given, not a new one.
        return context;
    }
}
