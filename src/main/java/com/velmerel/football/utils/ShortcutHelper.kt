/*
 * Manages the launcher's sport shortcuts, each of which opens MainActivity with a sport-specific
 * intent action. createShortcutsForTheFirstTime seeds four dynamic shortcuts. checkSports later
 * disables all twelve known sport ids, then enables, reports and re-adds only the first four
 * sports returned by Sports.activeSportsWithOrder. Every shortcut is built through createShortcut,
 * so the label, icon, disabled message and intent flags are set in one place. All calls go through
 * one ShortcutManager fetched when the helper is constructed.
 */
package com.velmerel.football.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.RequiresApi

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Sports

/**
 * ShortcutManager only exists from API 25, so this class may only be constructed on devices at
 * that level or higher.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
class ShortcutHelper(private val ctx: Context) {
    /**
     * Fetched once at construction. The !! makes the constructor throw if the system returns no
     * manager.
     */
    private var shortcutManager: ShortcutManager =
        ctx.getSystemService(ShortcutManager::class.java)!!

    /**
     * Tells the launcher that the shortcut was just used, which the launcher may take into account
     * when ranking shortcuts.
     */
    private fun reportShortcutUsed(shortcutId: String) {
        shortcutManager.reportShortcutUsed(shortcutId)
    }

    /**
     * Dynamic shortcuts come first, then pinned ones whose id has not already been added.
     * Immutable ones, which are those declared in the manifest, are skipped in both passes. For
     * example, dynamic [football] with pinned [football, tennis] yields [football, tennis].
     */
    val shortcuts: List<ShortcutInfo>
        @RequiresApi(Build.VERSION_CODES.N_MR1) get() {
        val dynamicAndPinned = mutableListOf<ShortcutInfo>()
        val ids = mutableSetOf<String>()
        shortcutManager.dynamicShortcuts.forEach {
            if (!it.isImmutable) {
                dynamicAndPinned.add(it)
                ids.add(it.id)
            }
        }

        shortcutManager.pinnedShortcuts.forEach {
            if (!it.isImmutable && !ids.contains(it.id)) {
                dynamicAndPinned.add(it)
                ids.add(it.id)
            }
        }
        return dynamicAndPinned
    }

    private fun enableShortcut(shortcutId: String) {
        shortcutManager.enableShortcuts(listOf(shortcutId))
    }

    /**
     * The same text serves as both the short and the long label. The intent flags start
     * MainActivity in a new task and clear any existing one. intentAction is the only per-sport
     * value the intent carries. Users see the disabled message when they tap a pinned shortcut
     * that disableAllSports has turned off.
     */
    private fun createShortcut(
        id: String,
        label: String,
        icon: Int,
        intentAction: String
    ): ShortcutInfo {
        return ShortcutInfo.Builder(ctx, id)
            .setShortLabel(label)
            .setLongLabel(label)
            .setIcon(Icon.createWithResource(ctx, icon))
            .setDisabledMessage(ctx.getString(R.string.ANDROID_SHORTCUT_DISABLE))
            .setIntent(Intent(ctx, MainActivity::class.java).apply {
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                action = intentAction
            })
            .build()
    }

    /**
     * Publishes football, handball, tennis and basket as dynamic shortcuts. These use the same ids
     * as checkSports, so a later checkSports call disables any of them that are not among the
     * first four active sports.
     */
    fun createShortcutsForTheFirstTime() {
        val shortcuts = listOf(
            footballShortcut(),
            handballShortcut(),
            tennisShortcut(),
            basketShortcut(),
        )

        shortcutManager.addDynamicShortcuts(shortcuts)
    }

    /**
     * Each builder below pairs a shortcut id with its label, icon and action. The id must match
     * the strings in disableAllSports and createShortcutBasedOnSportId, or that shortcut is never
     * disabled or re-enabled. The id and the action name can differ, as "basket" with
     * BASKETBALL_SHORTCUT shows.
     */
    private fun rugbyShortcut(): ShortcutInfo {
        return createShortcut(
            "rugby",
            ctx.getString(R.string.SPORT_RUGBY),
            R.drawable.ic_rugby_shortcut,
            "com.velmerel.football.RUGBY_SHORTCUT"
        )
    }

    private fun footballShortcut(): ShortcutInfo {
        return createShortcut(
            "football",
            ctx.getString(R.string.SPORT_SOCCER),
            R.drawable.ic_football_shortcut,
            "com.velmerel.football.FOOTBALL_SHORTCUT"
        )
    }

    private fun tennisShortcut(): ShortcutInfo {
        return createShortcut(
            "tennis",
            ctx.getString(R.string.SPORT_TENNIS),
            R.drawable.ic_tennis_shortcut,
            "com.velmerel.football.TENNIS_SHORTCUT"
        )
    }

    private fun basketShortcut(): ShortcutInfo {
        return createShortcut(
            "basket",
            ctx.getString(R.string.SPORT_BASKETBALL),
            R.drawable.ic_basket_shortcut,
            "com.velmerel.football.BASKETBALL_SHORTCUT"
        )
    }

    private fun footUSShortcut(): ShortcutInfo {
        return createShortcut(
            "football_us",
            ctx.getString(R.string.SPORT_FOOTBALL),
            R.drawable.ic_foot_us_shortcut,
            "com.velmerel.football.FOOT_US_SHORTCUT"
        )
    }

    private fun volleyShortcut(): ShortcutInfo {
        return createShortcut(
            "volley",
            ctx.getString(R.string.SPORT_VOLLEY),
            R.drawable.ic_volley_shortcut,
            "com.velmerel.football.VOLLEY_SHORTCUT"
        )
    }

    private fun handballShortcut(): ShortcutInfo {
        return createShortcut(
            "handball",
            ctx.getString(R.string.SPORT_HANDBALL),
            R.drawable.ic_hand_shortcut,
            "com.velmerel.football.HANDBALL_SHORTCUT"
        )
    }

    private fun futsalShortcut(): ShortcutInfo {
        return createShortcut(
            "futsal",
            ctx.getString(R.string.SPORT_FUTSAL),
            R.drawable.ic_futsal_shortcut,
            "com.velmerel.football.FUTSAL_SHORTCUT"
        )
    }

    private fun badmintonShortcut(): ShortcutInfo {
        return createShortcut(
            "badminton",
            ctx.getString(R.string.SPORT_BADMINTON),
            R.drawable.ic_bad_shortcut,
            "com.velmerel.football.BADMINTON_SHORTCUT"
        )
    }

    private fun baseballShortcut(): ShortcutInfo {
        return createShortcut(
            "baseball",
            ctx.getString(R.string.SPORT_BASEBALL),
            R.drawable.ic_baseball_shortcut,
            "com.velmerel.football.BASEBALL_SHORTCUT"
        )
    }

    private fun hockeyShortcut(): ShortcutInfo {
        return createShortcut(
            "hockey",
            ctx.getString(R.string.SPORT_HOCKEY),
            R.drawable.ic_hockey_shortcut,
            "com.velmerel.football.HOCKEY_SHORTCUT"
        )
    }

    private fun pingPongShortcut(): ShortcutInfo {
        return createShortcut(
            "ping_pong",
            ctx.getString(R.string.SPORT_PINGPONG),
            R.drawable.ic_ping_pong_shortcut,
            "com.velmerel.football.PING_PONG_SHORTCUT"
        )
    }

    /**
     * filterIndexed keeps indices 0 to 3, so with six active sports only the first four get
     * shortcuts and with fewer than four all of them do. An empty list leaves every sport shortcut
     * disabled.
     */
    fun checkSports() {
        enableFirst4Sports(Sports.activeSportsWithOrder(ctx).filterIndexed { index, _ ->
            index < 4
        }.toList())
    }

    /**
     * This list must name every id used by the builders, because any id left out would stay
     * enabled after a reshuffle. It currently names all twelve.
     */
    private fun disableAllSports() {
        shortcutManager.disableShortcuts(
            listOf(
                "rugby",
                "football_us",
                "football",
                "baseball",
                "basket",
                "futsal",
                "handball",
                "volley",
                "tennis",
                "hockey",
                "badminton",
                "ping_pong"
            )
        )
    }

    /**
     * Disabling everything first means a sport that has dropped out of the first four stays
     * disabled, while the loop turns each id in clickOrder back on. The shortcuts are processed in
     * list order, so reportShortcutUsed is called in that order too.
     */
    private fun enableFirst4Sports(clickOrder: List<String>) {
        disableAllSports()
        clickOrder.forEach {
            createShortcutBasedOnSportId(it)
        }
    }

    /**
     * A string that matches none of the twelve ids falls through the when and is ignored. For each
     * known id the shortcut is enabled, recorded as used, then published again as a dynamic
     * shortcut with a freshly built label, icon and intent.
     */
    private fun createShortcutBasedOnSportId(id: String) {
        when (id) {
            "rugby" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(rugbyShortcut()))
            }
            "football" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(footballShortcut()))
            }
            "football_us" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(footUSShortcut()))
            }
            "baseball" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(baseballShortcut()))
            }
            "basket" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(basketShortcut()))
            }
            "futsal" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(futsalShortcut()))
            }
            "handball" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(handballShortcut()))
            }
            "volley" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(volleyShortcut()))
            }
            "tennis" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(tennisShortcut()))
            }
            "hockey" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(hockeyShortcut()))
            }
            "ping_pong" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(pingPongShortcut()))
            }
            "badminton" -> {
                enableShortcut(id)
                reportShortcutUsed(id)
                shortcutManager.addDynamicShortcuts(listOf(badmintonShortcut()))
            }
        }
    }
}
