/*
 * Switches the app's language at run time by changing both the JVM default locale and the given
 * context's resources.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {

    /** Shows the context's screens in the given language from now on. */
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // The default locale is JVM-wide. updateConfiguration changes only these resources, so
        // views already drawn keep their old text until they are recreated.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
