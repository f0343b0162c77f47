package com.velmerel.football.Navigation.Menu.Settings;

/**
 * a listener that could be called to change some text
 * when we change the language of the application
 */
public interface ChangeLanguageListener {
    /**
     * Implementers re-read their displayed strings. SettingsFragment forwards this call to its
     * menu.
     */
    void updateText();
}
