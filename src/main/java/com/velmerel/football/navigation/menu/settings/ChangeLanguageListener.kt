/*
 * Callback that the language page uses so its host refreshes displayed text.
 */
package com.velmerel.football.navigation.menu.settings

interface ChangeLanguageListener
{
    fun updateText()
}
