/*
 * Holds one sport's id, icon, title and changeable enabled flag.
 */
package com.velmerel.football.navigation.menu.settings.sports

import android.graphics.drawable.Drawable

class SportData (var sportId : Int, val drawableId : Drawable?, var title : String, var isEnabled : Boolean) {
}
