/*
 * Checks how the shared Configuration instance handles languages: mapping list indexes to server
 * language codes, storing a code or a name through setLanguage, and turning the stored code into a
 * locale on an Android configuration.
 */
package com.peldavia.core;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void languageIndexesMapToServerCodes() {
        Configuration conf = Configuration.getInstance();
        // Index i must map to expected[i]; for example, index 0 gives 1 and index 4 gives 2.
        int[] expected = {1, 0, 3, 4, 2, 6, 5, 9, 7, 8};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("index " + i, expected[i], conf.getLanguageFromIndex("" + i));
        }
    }

    @Test
    public void setLanguageTakesCodesNamesAndNull() {
        Configuration conf = Configuration.getInstance();
        conf.setLanguage("7");
        assertEquals("7", conf.getLanguage());
        // A known name becomes its code, and an unknown name or null is stored as -1.
        conf.setLanguage("Italiano");
        assertEquals("2", conf.getLanguage());
        conf.setLanguage("Klingon");
        assertEquals("-1", conf.getLanguage());
        conf.setLanguage(null);
        assertEquals("-1", conf.getLanguage());
    }

    @Test
    public void changeLanguageSetsTheLocaleOfTheCode() {
        Configuration conf = Configuration.getInstance();
        android.content.res.Configuration android = new android.content.res.Configuration();
        // Index 0 maps to code 1, which must give German.
        conf.setLanguage("" + conf.getLanguageFromIndex("0"));
        conf.changeLanguage(android);
        assertEquals(new Locale("de"), android.locale);
        conf.setLanguage("9");
        conf.changeLanguage(android);
        assertEquals(new Locale("pt"), android.locale);
        conf.setLanguage(null);
        conf.changeLanguage(android);
        // The stored -1 falls back to the JVM's default locale.
        assertEquals(Locale.getDefault(), android.locale);
    }
}
