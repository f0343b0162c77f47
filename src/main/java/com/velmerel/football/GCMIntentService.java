package com.velmerel.football;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import com.velmerel.football.cache.Cache;
import com.velmerel.football.favoris.ActionFavoris;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.Utils;
import com.velmerel.football.services.WebServices;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * A GCMBaseIntentService subclass, so the GCM library delivers registration results, errors and
 * messages to the callbacks below; the static methods can be called from any part of the app
 * without a service instance.
 */
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * 1000*60*60*24*20 = 1,728,000,000 ms, which is 20 days; it is computed in int arithmetic and
	 * fits below Integer.MAX_VALUE (2,147,483,647). AsyncRegisterTask passes it to
	 * GCMRegistrar.setRegisterOnServerLifespan, so after that time isRegisteredOnServer reports
	 * false again and souscrireGCM resends the token.
	 */
	private static final long DELAI_EXPIRATION = 1000 * 60 * 60 * 24 * 20;
	/**
	 * Base of every request; it ends with "?", so callers append "a=<method>" first and then
	 * "&"-prefixed parameters.
	 */
	public static final String URL = "http://www.scores-app.example/favoris/favoris.php?";

	/**
	 * Given to the base constructor and to every GCMRegistrar.register call.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Failure marker returned by enregistrerToken and stored by AsyncHttpTask when the GET throws.
	 * AsyncRegisterTask compares it with ==, which matches because enregistrerToken returns this
	 * same constant object on failure.
	 */
	private static final String ERROR_WEBSERVICE = "ERROR_WEBSERVICE";
	/**
	 * Error ids from the GCM library. The first three are saved under "GCMCallBack" by onError;
	 * SERVICE_NOT_AVAILABLE triggers a new subscription attempt instead.
	 */
	public static final String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
	public static final String ACCOUNT_MISSING = "ACCOUNT_MISSING";
	public static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
	public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	/**
	 * Assigned at the start of each handleMessage call and read again there for the vibration and
	 * sound switches.
	 */
	private SharedPreferences preferences;

	/**
	 * Values of the push's "type" extra. Types g and gf choose their tap target from the "action"
	 * extra; c, cf, g and gf show the server's own title and message; b and f are formatted inside
	 * handleMessage.
	 */
	private static final String TYPE_ACTION_GEN = "g";
	private static final String TYPE_ACTION_CONSEIL = "c";
	private static final String TYPE_ACTION_BUT_SET = "b";
	private static final String TYPE_ACTION_FIN_MATCH = "f";
	private static final String TYPE_ACTION_GEN_FAVORIS = "gf";
	private static final String TYPE_ACTION_CONSEIL_FAVORIS = "cf";

	/**
	 * Codes from here on get their title and message from getTitreFromType and getMessageFromType.
	 */
	private static final String TYPE_ACTION_BUT_ANNULE = "ba";
	private static final String TYPE_ACTION_BUT_CSC = "bc";
	private static final String TYPE_ACTION_BUT_PENALTY = "bp";
	private static final String TYPE_ACTION_FIN_MATCH_ABANDON = "fa";
	private static final String TYPE_ACTION_FIN_MATCH_FORFAIT = "ff";
	private static final String TYPE_ACTION_FIN_MATCH_PROLONGATION = "fp";
	private static final String TYPE_ACTION_FIN_MATCH_TIR_AU_BUT = "ft";
	private static final String TYPE_ACTION_CARTON_ROUGE = "cr";

	/**
	 * Further scoring and period codes, handled by the same two lookup methods.
	 */
	private static final String TYPE_ACTION_DEBUT_MATCH = "d";
	private static final String TYPE_ACTION_ESSAI = "e";
	private static final String TYPE_ACTION_TRANSFORMATION = "t";
	private static final String TYPE_ACTION_DROP = "dp";
	private static final String TYPE_ACTION_PENALITE = "p";
	private static final String TYPE_ACTION_ESSAI_PENALITE = "ep";
	private static final String TYPE_ACTION_SCORE = "sc";
	private static final String TYPE_ACTION_SCORE_ANNULE = "sca";
	private static final String TYPE_ACTION_MI_TEMPS = "m";
	private static final String TYPE_ACTION_FIN_PERIODE_PROLONG = "mp";
	private static final String TYPE_ACTION_VIDEO = "v";

	/**
	 * Period-end and scoring codes; several take the extra "numPeriode" as the period number.
	 */
	private static final String TYPE_ACTION_FIN_QUART_TEMPS = "mq";
	private static final String TYPE_ACTION_FIN_MANCHE = "mm";
	private static final String TYPE_ACTION_FIN_TIERS_TEMPS = "mt";
	private static final String TYPE_ACTION_TOUCHDOWN = "td";
	private static final String TYPE_ACTION_FIELD_GOAL = "fg";
	private static final String TYPE_ACTION_EXTRA_POINT = "epf";
	private static final String TYPE_ACTION_2_PTS_CONVERSION = "pc";
	private static final String TYPE_ACTION_4_PTS_FIELD_GOAL = "qfg";
	private static final String TYPE_ACTION_ROUGE = "r";
	private static final String TYPE_ACTION_SAFETY = "s";

	/**
	 * The base service receives SENDER_ID; the library builds the service through this no-argument
	 * constructor.
	 */
	public GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * The library calls this with a new registration id; all handling is in handleRegistration.
	 */
	@Override
	public void onRegistered(Context context, String registrationId) {
		handleRegistration(context, registrationId);
	}

	/**
	 * Each incoming push arrives here; handleMessage does all the work.
	 */
	@Override
	public void onMessage(Context context, Intent intent) {
		handleMessage(context, intent);
	}

	/**
	 * Expects an "error" extra, because equals is called on it directly; ids other than the four
	 * constants are ignored.
	 */
	public void onError(Context context, Intent intent) {
		// "GCMCallBack" in this file holds the last registration failure for other code to read;
		// MODE_APPEND is passed as the mode for every SharedPreferences file opened in this class.
		SharedPreferences.Editor preferences = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND).edit();
		

		if (intent.getStringExtra("error").equals(PHONE_REGISTRATION_ERROR)) {
			preferences.putString("GCMCallBack", PHONE_REGISTRATION_ERROR).commit();
		} else if (intent.getStringExtra("error").equals(ACCOUNT_MISSING)) {
			preferences.putString("GCMCallBack", ACCOUNT_MISSING).commit();
		} else if (intent.getStringExtra("error").equals(AUTHENTICATION_FAILED)) {
			preferences.putString("GCMCallBack", AUTHENTICATION_FAILED).commit();
		} else if (intent.getStringExtra("error").equals(SERVICE_NOT_AVAILABLE)) {
			// An unavailable service is not recorded; souscrireGCM starts a new registration
			// request instead.
			souscrireGCM(context);
		}
	}

	/**
	 * Same mapping as the Intent variant above, but the library hands over the error id directly.
	 */
	@Override
	protected void onError(Context context, String errorId) {
		SharedPreferences.Editor preferences = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND).edit();

		if (errorId.equals(PHONE_REGISTRATION_ERROR)) {
			preferences.putString("GCMCallBack", PHONE_REGISTRATION_ERROR).commit();
		} else if (errorId.equals(ACCOUNT_MISSING)) {
			preferences.putString("GCMCallBack", ACCOUNT_MISSING).commit();
		} else if (errorId.equals(AUTHENTICATION_FAILED)) {
			preferences.putString("GCMCallBack", AUTHENTICATION_FAILED).commit();
		} else if (errorId.equals(SERVICE_NOT_AVAILABLE)) {
			souscrireGCM(context);
		}
	}

	/**
	 * Immediately requests a new registration and resets the server flag, so the token is sent
	 * again once onRegistered fires.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		forceSouscrireGCM(context);
	}

	/**
	 * Runs on the library's callback. It saves a usable id and sends it to the server in the
	 * background, or records AUTHENTICATION_FAILED when the id is null or empty.
	 */
	private void handleRegistration(final Context context, String registrationId) {
		// Sets the shared device id from ANDROID_ID before any request is built; every later
		// request appends it as "u".
		Constants.Notification.UDID = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// The id and the current date are committed before the task starts, so
		// Cache.getRegistrationID can read the new token inside enregistrerToken.
		if (registrationId != null && !registrationId.equals("")) {
			SharedPreferences pref = context.getSharedPreferences("com.velmerel.football_preferences", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("REGISTRATION", registrationId);
			editor.putString("date", DataHelper.getDateFormat().format(new Date()));
			editor.commit();
			AsyncRegisterTask task = new AsyncRegisterTask();

			// From Honeycomb on, plain execute runs AsyncTasks one at a time on a serial executor,
			// so THREAD_POOL_EXECUTOR keeps this request from waiting behind other tasks; older
			// releases use execute.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
			} else {
				task.execute(context);
			}
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND).edit();
			editor.putString("GCMCallBack", AUTHENTICATION_FAILED).commit();
		}
	}

	/**
	 * Builds the "a=st" request from the stored token, UDID, language, a bitmask of notification
	 * switches, country code, time offset, preferred sport and app version, and sends it on the
	 * calling thread. It returns the server reply, or ERROR_WEBSERVICE if the GET throws.
	 */
	private static String enregistrerToken(final Context context) {
		String methode = "a=st";
		String parametres = "&d=a" + "&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID + "&cl=" + Cache.getInstance(context).idLangue;
		HashMap<Integer, Boolean> parametresNotifs = loadParametres(context);
		// Each enabled switch adds 2^key. For example, with only fin_de_match (key 0), score (1)
		// and videos (6) on, value = 1 + 2 + 64 = 67; with every switch on at its default, value =
		// 127.
		int value = 0;
		for (Map.Entry<Integer, Boolean> entry : parametresNotifs.entrySet()) {
			if (entry.getValue().booleanValue()) {
				value += Math.pow(2, entry.getKey());
			}
		}
		parametres += "&bt=" + value;
		parametres += "&codePays=" + DataHelper.getCodePays(context);
		parametres += "&decalHoraire=" + DataHelper.getOffset();
		parametres += "&idSport=" + DataHelper.getSportPrefere(context);
		// If the package info cannot be found, the version parameter is left out and the request
		// is still sent.
		PackageInfo pinfo;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			parametres += "&version=" + pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Stays ERROR_WEBSERVICE only when performGet throws; otherwise it holds whatever
		// performGet returns, which may be null.
		String callBack = ERROR_WEBSERVICE;
		try {
			callBack = WebServices.performGet(context, URL + methode + parametres);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return callBack;
	}

	/**
	 * Ensures a registration exists. With a valid id, it only resends the token when the library
	 * says the server doesn't have it yet; without an id, it asks the library to register, and the
	 * result arrives later through onRegistered or onError. An UnsupportedOperationException from
	 * the checks ends the method quietly.
	 */
	public static void souscrireGCM(Context context) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);

			final String regId = GCMRegistrar.getRegistrationId(context);

			// Needs a non-empty id as well as the registered flag; otherwise a new register
			// request is made.
			if (GCMRegistrar.isRegistered(context) && regId != null && !regId.equals("")) {
				if (!GCMRegistrar.isRegisteredOnServer(context)) {
					AsyncRegisterTask task = new AsyncRegisterTask();

					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
					} else {
						task.execute(context);
					}
				}

				// The id and date are written again on every call, even when nothing is sent to
				// the server.
				SharedPreferences.Editor editor = context.getSharedPreferences("com.velmerel.football_preferences", Context.MODE_APPEND).edit();
				editor.putString("REGISTRATION", regId);
				editor.putString("date", DataHelper.getDateFormat().format(new Date()));
				editor.commit();
			} else {
				GCMRegistrar.register(context, SENDER_ID);
			}
		} catch (UnsupportedOperationException e) {
		}

	}

	/**
	 * Requests a new registration even if one exists, and clears the server flag so the token is
	 * sent again. register only starts the request; the new id comes back later through
	 * onRegistered.
	 */
	public static void forceSouscrireGCM(Context context) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			GCMRegistrar.register(context, SENDER_ID);
			GCMRegistrar.setRegisteredOnServer(context, false);
		} catch (UnsupportedOperationException e) {
		}
	}

	/**
	 * Turns one push into a notification. It reads the extras, chooses a tap Intent from the type
	 * and action, builds the title and message, then applies the light, vibration and sound
	 * settings. If "notification" is off, the push is dropped.
	 */
	private void handleMessage(Context context, Intent intent) {
		preferences = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND);

		if (preferences.getBoolean("notification", true)) {

			// "type" and "sport" must be present for the later equals and Integer.parseInt calls;
			// the other extras may be null.
			String titre = intent.getExtras().getString("titre");
			String type = intent.getExtras().getString("type");
			String message = intent.getExtras().getString("message");
			String joueur = "";
			String equipe = "";
			String score = "";
			String sport = intent.getExtras().getString("sport");
			String match = intent.getExtras().getString("match");

			// Without a "matchid" extra, the id is the current time in milliseconds cut down to
			// its low 32 bits (it may be negative), so each such push gets its own notification.
			// Pushes sharing a matchid, for example "4521", share id 4521 and replace each other.
			Integer idMatch = (int) Calendar.getInstance().getTimeInMillis();
			if (intent.getExtras().containsKey("matchid")) {
				// matchid must be a decimal string, or parseInt throws NumberFormatException.
				idMatch = Integer.parseInt(intent.getExtras().getString("matchid"));
			}

			// Set when the target opens a URL outside the app; such targets are kept even while
			// the app is running.
			boolean isWebView = false;
			Intent resultIntent = new Intent();

			// Every type except g and gf opens SportManager on page 4 for the given sport with
			// clearNotifs; g and gf route on the numeric "action" extra.
			if (!type.equals(TYPE_ACTION_GEN) && !type.equals(TYPE_ACTION_GEN_FAVORIS)) {
				resultIntent = new Intent(context.getApplicationContext(), SportManager.class);
				resultIntent.putExtra("sport", Integer.parseInt(sport));
				resultIntent.putExtra("currentItem", 4);
				resultIntent.putExtra("clearNotifs", true);
			} else {
				String action = intent.getExtras().getString("action");
				// "action" must be numeric. 1 opens the app's store page, 5 a match, 3 a sport or
				// the home screen, 2 a link; any other value leaves the empty Intent.
				switch (Integer.parseInt(action)) {
					// application page on the store
					case 1:
						resultIntent = new Intent(Intent.ACTION_VIEW);
						resultIntent.setData(Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName()));
						isWebView = true;
						break;

					// match details
					case 5:
						// Without a matchid, the push falls back to page 0 of SportManager for the
						// sport.
						if (intent.getExtras().containsKey("matchid")) {
							resultIntent = new Intent(context.getApplicationContext(), FicheMatchActivity.class);
							resultIntent.putExtra("matchId", idMatch);
							resultIntent.putExtra("sport", Integer.parseInt(sport));
							resultIntent.putExtra("isNotif", true);
							resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						} else {
							resultIntent = new Intent(context.getApplicationContext(), SportManager.class);
							resultIntent.putExtra("sport", Integer.parseInt(sport));
							resultIntent.putExtra("currentItem", 0);
							resultIntent.putExtra("clearNotifs", true);
						}
						break;

					// sport screen, or home when no sport is given
					case 3:
						// An empty or missing sport opens Main instead of a sport screen.
						if (sport != null && !sport.equals("")) {
							resultIntent = new Intent(context.getApplicationContext(), SportManager.class);
							resultIntent.putExtra("sport", Integer.parseInt(sport));
							resultIntent.putExtra("currentItem", 4);
							resultIntent.putExtra("clearNotifs", true);
						} else {
							resultIntent = new Intent(context.getApplicationContext(), Main.class);
						}
						break;

					// web link
					case 2:
						// With no "lien" extra, the empty Intent from before the switch is kept.
						if (intent.getExtras().getString("lien") != null) {
							resultIntent = new Intent(Intent.ACTION_VIEW);
							resultIntent.setData(Uri.parse(intent.getExtras().getString("lien")));
							isWebView = true;
						}
						break;

					default:
						break;
				}
			}

			// For sport ids "2" and "9", a b push is shown as a set result; for every other sport
			// it is shown as a goal with the time of play.
			if (type != null && type.equals(TYPE_ACTION_BUT_SET)) {
				if (sport != null && (sport.equals("2") || sport.equals("9"))) {
					titre = String.format(context.getString(R.string.titre_set), intent.getExtras().getString("equipe"));
					if (intent.getExtras().containsKey("equipe")) {
						joueur = intent.getExtras().getString("equipe");
					}
					if (intent.getExtras().containsKey("score")) {
						score = intent.getExtras().getString("score");
					}
					// joueur holds the "equipe" extra here, so the set_de template gets match,
					// score, then team.
					message = String.format(context.getString(R.string.set_de), match, score, joueur);
				} else {
					titre = String.format(context.getString(R.string.titre_but), intent.getExtras().getString("equipe"));
					// For example, periodeBut "2" and tempsDeJeu "67" give "2 - 67", and the
					// message ends with " (2 - 67') ".
					String temps = getTempsDeJeu(intent.getExtras());
					// A blank score or team keeps the empty default rather than a whitespace
					// string.
					if (intent.getExtras().getString("score") != null && !intent.getExtras().getString("score").trim().equals("")) {
						score = intent.getExtras().getString("score");
					}
					if (intent.getExtras().getString("equipe") != null && !intent.getExtras().getString("equipe").trim().equals("")) {
						equipe = intent.getExtras().getString("equipe");
					}
					// The player-named template is used only when "nomJoueur" is non-blank.
					if (intent.getExtras().getString("nomJoueur") != null && !intent.getExtras().getString("nomJoueur").trim().equals("")) {
						String nomJoueur = intent.getExtras().getString("nomJoueur");
						message = String.format(context.getString(R.string.but_de_joueur), match, score, nomJoueur, equipe);
					} else {
						message = String.format(context.getString(R.string.but_de), match, score, equipe);
					}
					message += " (" + temps + "') ";
				}
			} else if (type != null && type.equals(TYPE_ACTION_FIN_MATCH)) {
				// "gagnant" that is missing, blank or the literal text "null" is treated as a
				// draw, for example "<match>:<match_nul text> <score>".
				titre = String.format(context.getString(R.string.titre_fin_match), match);
				if (intent.getExtras().getString("gagnant") != null && !intent.getExtras().getString("gagnant").trim().equals("")
						&& !intent.getExtras().getString("gagnant").trim().equals("null")) {
					message = String.format(context.getString(R.string.fin_match), match, intent.getExtras().getString("gagnant"), intent.getExtras()
							.getString("score"));
				} else {
					message = match + ":" + context.getString(R.string.match_nul) + " " + intent.getExtras().getString("score");
				}
			} else {
				// These four types show the server's text as sent; every other code goes through
				// the lookup methods, which return "" for codes they don't know.
				if (type.equals(TYPE_ACTION_CONSEIL) || type.equals(TYPE_ACTION_CONSEIL_FAVORIS) || type.equals(TYPE_ACTION_GEN)
						|| type.equals(TYPE_ACTION_GEN_FAVORIS)) {
					titre = intent.getExtras().getString("titre");
					message = intent.getExtras().getString("message");
				} else {
					titre = getTitreFromType(context, type, intent.getExtras());
					// sport must parse as an int here; it is passed on for the sca time suffix.
					message = getMessageFromType(context, type, intent.getExtras(), Integer.parseInt(sport));
				}
			}

			// While the app is running, an in-app target is replaced by an empty Intent, so the
			// notification still appears but carries no screen to open.
			if (DataHelper.isAppRunning(context) && !isWebView) {
				resultIntent = new Intent();
			}

			if (resultIntent != null) {
				// NEW_TASK is set together with CLEAR_TASK, so the target starts in a freshly
				// cleared task.
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			// Using idMatch as the request code with FLAG_UPDATE_CURRENT means a newer push for
			// the same match updates the extras of the existing PendingIntent rather than adding a
			// second one.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), idMatch, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The LED blinks orange, 100 ms on and 25 ms off, and the notification is removed when
			// tapped.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon).setContentTitle(titre).setContentText(message)
					.setLights(getResources().getColor(R.color.Orange), 100, 25).setAutoCancel(true).setContentIntent(resultPendingIntent);

			if (preferences.getBoolean("vibration", true)) {
				// Pattern in milliseconds: wait 0, vibrate 100, pause 25, vibrate 100.
				long mSegments[] = {
						0, 100, 25, 100 };
				mBuilder.setVibrate(mSegments);
			}

			if (preferences.getBoolean("alertesSons", true)) {
				// The sound is the app's raw resource, addressed by package name and resource id
				// in an android.resource URI.
				Uri uriSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
				mBuilder.setSound(uriSound);
			}

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// BigTextStyle shows the full message when expanded. Posting with the same idMatch
			// replaces an earlier notification for that match.
			mNotificationManager.notify(idMatch, new NotificationCompat.BigTextStyle(mBuilder).bigText(message).build());

		}
	}

	/**
	 * Maps a type code to a localized title template filled from the bundle, mostly with "equipe"
	 * or "match". String.format ignores arguments beyond the template's placeholders, so passing
	 * "gagnant" is harmless where the template doesn't use it. Unknown codes give "".
	 */
	private String getTitreFromType(Context context, String type, Bundle bundle) {
		String retour = "";

		if (type.equals(TYPE_ACTION_BUT_ANNULE)) {
			retour = String.format(context.getString(R.string.titre_but_annule), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_BUT_CSC)) {
			retour = String.format(context.getString(R.string.titre_but), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_BUT_PENALTY)) {
			retour = String.format(context.getString(R.string.titre_but), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_ABANDON)) {
			retour = String.format(context.getString(R.string.titre_fin_match), bundle.getString("match"), bundle.getString("gagnant"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_FORFAIT)) {
			retour = String.format(context.getString(R.string.titre_fin_match), bundle.getString("match"), bundle.getString("gagnant"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)) {
			retour = String.format(context.getString(R.string.titre_fin_match), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_TIR_AU_BUT)) {
			retour = String.format(context.getString(R.string.titre_fin_match), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_CARTON_ROUGE)) {
			retour = String.format(context.getString(R.string.titre_carton_rouge), bundle.getString("match"), bundle.getString("nomJoueur"));
		} else if (type.equals(TYPE_ACTION_DEBUT_MATCH)) {
			retour = String.format(context.getString(R.string.titre_debut_match), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_ESSAI)) {
			retour = String.format(context.getString(R.string.titre_essai), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_ESSAI_PENALITE)) {
			retour = String.format(context.getString(R.string.titre_essai_penalite), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_TRANSFORMATION)) {
			retour = String.format(context.getString(R.string.titre_transformation), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_DROP)) {
			retour = String.format(context.getString(R.string.titre_drop), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_PENALITE)) {
			retour = String.format(context.getString(R.string.titre_penalite), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_SCORE)) {
			retour = String.format(context.getString(R.string.titre_evo_score), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_SCORE_ANNULE)) {
			retour = String.format(context.getString(R.string.titre_evo_score_annule), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_MI_TEMPS)) {
			retour = String.format(context.getString(R.string.titre_fin_mt), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_FIN_PERIODE_PROLONG)) {
			retour = String.format(context.getString(R.string.titre_fin_periode_prolong), bundle.getString("match"), bundle.getString("numPeriode"));
		}else if (type.equals(TYPE_ACTION_FIN_QUART_TEMPS)) {
			retour = String.format(context.getString(R.string.titre_fin_qt), bundle.getString("match"), bundle.getString("numPeriode"));
		} else if (type.equals(TYPE_ACTION_FIN_MANCHE)) {
			retour = String.format(context.getString(R.string.titre_fin_manche), bundle.getString("match"), bundle.getString("numPeriode"));
		} else if (type.equals(TYPE_ACTION_FIN_TIERS_TEMPS)) {
			retour = String.format(context.getString(R.string.titre_fin_tt), bundle.getString("match"), bundle.getString("numPeriode"));
		} else if (type.equals(TYPE_ACTION_TOUCHDOWN)) {
			retour = String.format(context.getString(R.string.titre_touchdown), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_FIELD_GOAL)) {
			retour = String.format(context.getString(R.string.titre_field_goal), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_EXTRA_POINT)) {
			retour = String.format(context.getString(R.string.titre_extra_point), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_2_PTS_CONVERSION)) {
			retour = String.format(context.getString(R.string.titre_two_pts_conversion), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_4_PTS_FIELD_GOAL)) {
			retour = String.format(context.getString(R.string.titre_four_pts_field_goal), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_ROUGE)) {
			retour = String.format(context.getString(R.string.titre_rouge), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_SAFETY)) {
			retour = String.format(context.getString(R.string.titre_safety), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_VIDEO)) {
			retour = String.format(context.getString(R.string.titre_video_action), bundle.getString("match"));
		}

		return retour;
	}

	/**
	 * Builds the message body for the same codes. Where a "nomJoueur" variant exists, it is chosen
	 * only when that extra is non-blank. Some codes take the time from getTempsDeJeu (period
	 * prefix included) and others the raw "tempsDeJeu"; idSport matters only for sca. Unknown
	 * codes give "".
	 */
	private String getMessageFromType(Context context, String type, Bundle bundle, int idSport) {
		String retour = "";

		if (type.equals(TYPE_ACTION_BUT_ANNULE)) {
			retour = String.format(context.getString(R.string.but_annule), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"));
		} else if (type.equals(TYPE_ACTION_BUT_CSC)) {
			// The own-goal template always receives nomJoueur, even when it is blank.
			retour = String.format(context.getString(R.string.but_csc), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
					bundle.getString("equipe"), getTempsDeJeu(bundle));
		} else if (type.equals(TYPE_ACTION_BUT_PENALTY)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.but_penalty_joueur), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("nomJoueur"), bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String.format(context.getString(R.string.but_penalty), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_ABANDON)) {
			retour = String.format(context.getString(R.string.fin_match_abandon), bundle.getString("match"), bundle.getString("gagnant"), bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_FORFAIT)) {
			retour = String.format(context.getString(R.string.fin_match_forfait), bundle.getString("match"), bundle.getString("gagnant"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_PROLONGATION)) {
			retour = String.format(context.getString(R.string.fin_match_prolongation), bundle.getString("match"), bundle.getString("gagnant"),
					bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_MATCH_TIR_AU_BUT)) {
			// The shoot-out template takes match, score, winner, then the "tab" extra, in that
			// order.
			retour = String.format(context.getString(R.string.fin_match_tir_au_but), bundle.getString("match"), bundle.getString("score"),
					bundle.getString("gagnant"), bundle.getString("tab"));
		} else if (type.equals(TYPE_ACTION_CARTON_ROUGE)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.carton_rouge_joueur), bundle.getString("match"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.carton_rouge), bundle.getString("match"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_DEBUT_MATCH)) {
			retour = String.format(context.getString(R.string.debut_match), bundle.getString("match"));
		} else if (type.equals(TYPE_ACTION_ESSAI)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.essai_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.essai), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_TRANSFORMATION)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.transformation_joueur), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("nomJoueur"), bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.transformation), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_DROP)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.drop_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.drop), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_PENALITE)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.penalite_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.penalite), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_ESSAI_PENALITE)) {
			retour = String.format(context.getString(R.string.essai_penalite), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
					bundle.getString("tempsDeJeu"));
		} else if (type.equals(TYPE_ACTION_SCORE)) {
			retour = String.format(context.getString(R.string.evo_score), bundle.getString("match"), bundle.getString("score"), bundle.getString("tempsDeJeu"));
		} else if (type.equals(TYPE_ACTION_SCORE_ANNULE)) {
			retour = String.format(context.getString(R.string.evo_score_annule), bundle.getString("match"), bundle.getString("score"));
			// Only football appends the raw time, for example " (54)" when tempsDeJeu is "54".
			if (idSport == Constants.SportID.FOOTBALL) {
				retour += " (" + bundle.getString("tempsDeJeu") + ")";
			}
		} else if (type.equals(TYPE_ACTION_MI_TEMPS)) {
			retour = String.format(context.getString(R.string.fin_mt), bundle.getString("match"), bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_PERIODE_PROLONG)) {
			retour = String.format(context.getString(R.string.fin_periode_prolong), bundle.getString("match"), bundle.getString("numPeriode"),
					bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_QUART_TEMPS)) {
			retour = String.format(context.getString(R.string.fin_qt), bundle.getString("match"), bundle.getString("numPeriode"), bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_MANCHE)) {
			retour = String.format(context.getString(R.string.fin_manche), bundle.getString("match"), bundle.getString("numPeriode"), bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_FIN_TIERS_TEMPS)) {
			retour = String.format(context.getString(R.string.fin_tt), bundle.getString("match"), bundle.getString("numPeriode"), bundle.getString("score"));
		} else if (type.equals(TYPE_ACTION_TOUCHDOWN)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.touchdown_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String.format(context.getString(R.string.touchdown), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_FIELD_GOAL)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.field_goal_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String
						.format(context.getString(R.string.field_goal), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"), getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_EXTRA_POINT)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.extra_point_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String
						.format(context.getString(R.string.extra_point), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"), getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_2_PTS_CONVERSION)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.two_pts_conversion_joueur), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("nomJoueur"), bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String.format(context.getString(R.string.two_pts_conversion), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("equipe"), getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_4_PTS_FIELD_GOAL)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.four_pts_field_goal_joueur), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("nomJoueur"), bundle.getString("equipe"), getTempsDeJeu(bundle));
			} else {
				retour = String.format(context.getString(R.string.four_pts_field_goal), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("equipe"), getTempsDeJeu(bundle));
			}
		} else if (type.equals(TYPE_ACTION_ROUGE)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.rouge_joueur), bundle.getString("match"), bundle.getString("score"),
						bundle.getString("nomJoueur"), bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.rouge), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_SAFETY)) {
			if (bundle.getString("nomJoueur") != null && !bundle.getString("nomJoueur").trim().equals("")) {
				retour = String.format(context.getString(R.string.safety_joueur), bundle.getString("match"), bundle.getString("score"), bundle.getString("nomJoueur"),
						bundle.getString("equipe"), bundle.getString("tempsDeJeu"));
			} else {
				retour = String.format(context.getString(R.string.safety), bundle.getString("match"), bundle.getString("score"), bundle.getString("equipe"),
						bundle.getString("tempsDeJeu"));
			}
		} else if (type.equals(TYPE_ACTION_VIDEO)) {
			// A video push uses the title template for its message as well, so title and body
			// match.
			retour = String.format(context.getString(R.string.titre_video_action), bundle.getString("match"));
		}

		return retour;
	}

	/**
	 * Returns "period - time" when "periodeBut" is present and not empty and "tempsDeJeu" is
	 * present, for example "1 - 23". It returns just tempsDeJeu when there is no usable period,
	 * and "" when tempsDeJeu is absent.
	 */
	private String getTempsDeJeu(Bundle bundle) {
		String time = "";

		if (bundle.containsKey("periodeBut") && !bundle.getString("periodeBut").equals("") && bundle.containsKey("tempsDeJeu")) {
			time = bundle.getString("periodeBut") + " - " + bundle.getString("tempsDeJeu");
		} else if (bundle.containsKey("tempsDeJeu")) {
			time = bundle.getString("tempsDeJeu");
		}

		return time;
	}

	/**
	 * Lets the GCM library release its per-application state before the service itself is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		GCMRegistrar.onDestroy(getApplicationContext());
		super.onDestroy();
	}

	/**
	 * Sends the same "a=st" profile update as enregistrerToken but without the "bt" bitmask. It
	 * runs on the calling thread, discards the reply and swallows network exceptions.
	 */
	public static void updateNotifProfil(final Context c) {
		String methode = "a=st";
		String parametres = "&d=a" + "&tid=" + Cache.getRegistrationID(c) + "&u=" + Constants.Notification.UDID + "&cl=" + Cache.getInstance(c).idLangue;
		PackageInfo pinfo;
		try {
			pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			parametres += "&version=" + pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		parametres += "&codePays=" + DataHelper.getCodePays(c);
		parametres += "&decalHoraire=" + DataHelper.getOffset();
		parametres += "&idSport=" + DataHelper.getSportPrefere(c);

		try {
			WebServices.performGet(c, URL + methode + parametres);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Sends one favourite action for the given sport. The request is "a=<notif.action>" plus
	 * sport, token, UDID, language and, when id is given, "<notif.type>=<id>", run on
	 * AsyncHttpTask, which disables v while the request is pending. If no token is stored yet, it
	 * only starts a subscription and the action is not sent.
	 */
	public static <T> void notifAction(Activity context, ActionFavoris<T> notif, int idSport, T item, String id, View v) {
		if (Cache.getRegistrationID(context.getApplicationContext()) != null) {

			String methode = "a=" + notif.action;
			String parametres = "&i=" + idSport + "&d=a" + "&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
			parametres += "&cl=" + Cache.getInstance(context).idLangue;
			if (id != null) {
				// For example, a notif.type of "x" with id "17" appends "&x=17".
				parametres += "&" + notif.type + "=" + id;
			}

			AsyncHttpTask<T> task = new AsyncHttpTask<T>();
			// The task reads these fields in its callbacks, so they must be set before execute.
			task.v = v;
			task.notif = notif;
			task.sportID = idSport;
			task.context = context;
			task.item = item;

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL + methode + parametres);
			} else {
				task.execute(URL + methode + parametres);
			}

		} else {
			souscrireGCM(context);
		}
	}

	/**
	 * Sends "a=ua" with only the token and UDID, on the calling thread, ignoring the reply and
	 * network errors. AsyncRegisterTask calls it once, the first time a token is registered.
	 */
	public static void clearNotif(final Context context) {
		String methode = "a=ua";
		String parametres = "&d=a" + "&tid=" + Cache.getRegistrationID(context) + "&u=" + Constants.Notification.UDID;

		try {
			WebServices.performGet(context, URL + methode + parametres);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Reads the seven notification switches, each defaulting to true, and keys them by bit
	 * position 0 to 6. enregistrerToken and udpateParametres turn these into the "bt" value, so
	 * moving a switch to another position changes the number sent.
	 */
	private static HashMap<Integer, Boolean> loadParametres(final Context context) {
		HashMap<Integer, Boolean> parametresNotifs = new HashMap<Integer, Boolean>();
		SharedPreferences preferences = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND);

		parametresNotifs.put(0, preferences.getBoolean("fin_de_match", true));
		parametresNotifs.put(1, preferences.getBoolean("score", true));
		parametresNotifs.put(2, preferences.getBoolean("debut_match", true));
		parametresNotifs.put(3, preferences.getBoolean("carton_rouge", true));
		parametresNotifs.put(4, preferences.getBoolean("pronostics", true));
		parametresNotifs.put(5, preferences.getBoolean("score_periode", true));
		parametresNotifs.put(6, preferences.getBoolean("videos", true));

		return parametresNotifs;
	}

	/**
	 * Recomputes the bitmask and sends "a=lt" only when it differs from the "binValue" sent last
	 * time. The new value is stored after a request that didn't throw, including one whose reply
	 * was "-15", which also forces a re-registration.
	 */
	public static void udpateParametres(final Context context, final String tId, final int sportPrefere) {
		SharedPreferences preferences = context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND);
		HashMap<Integer, Boolean> parametresNotifs = loadParametres(context);

		int value = 0;
		for (Map.Entry<Integer, Boolean> entry : parametresNotifs.entrySet()) {
			if (entry.getValue().booleanValue()) {
				value += Math.pow(2, entry.getKey());
			}
		}

		// The stored default is 0, so the first call with any switch on always sends, for example
		// 127 against 0.
		if (value != preferences.getInt("binValue", 0)) {
			String methode = "a=lt";
			String parametres = "&tid=" + tId + "&bt=" + value + "&u=" + Constants.Notification.UDID + "&d=a";
			parametres += "&cl=" + Cache.getInstance(context).idLangue;
			parametres += "&codePays=" + DataHelper.getCodePays(context);
			parametres += "&decalHoraire=" + DataHelper.getOffset();
			parametres += "&idSport=" + sportPrefere;

			PackageInfo pinfo;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				parametres += "&version=" + pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				String retour = WebServices.performGet(context, URL + methode + parametres);
				if (retour != null && retour.equals("-15")) {
					forceSouscrireGCM(context);
				}
			} catch (Exception e) {
				return;
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("binValue", value);

			editor.commit();
		}
	}

	/**
	 * Removes favourites in one blocking request. For each type key, it joins the ids with
	 * Utils.PIPE under "eid", "mid" or "cid" and adds "ue", "um" or "uc" to the action list. For
	 * example, team ids 3 and 8 give "&eid=3" + PIPE + "8" and the action "ue". The order of keys
	 * follows HashMap iteration. It returns false when nothing is sent, no token exists, or the
	 * request fails.
	 */
	public static boolean notifAction(Context context, int idSport, HashMap<Integer, List<Long>> favorisASupprimer) {
		if (Cache.getRegistrationID(context.getApplicationContext()) != null) {

			String action = "";
			String valeurs = "";
			String parametres = "";
			String cle = null;

			for (Map.Entry<Integer, List<Long>> entry : favorisASupprimer.entrySet()) {
				for (Long id : entry.getValue()) {
					// Each id is followed by PIPE; the trailing one is cut off by the substring
					// below.
					valeurs += Long.toString(id) + Utils.PIPE;
				}

				switch (entry.getKey()) {
					// teams
					case Constants.TypeFavoris.equipe:
						action += "ue" + Utils.PIPE;
						cle = "eid";
						break;

					// matches
					case Constants.TypeFavoris.match:
						action += "um" + Utils.PIPE;
						cle = "mid";
						break;

					// competitions
					case Constants.TypeFavoris.championnat:
						action += "uc" + Utils.PIPE;
						cle = "cid";
						break;

					default:
						break;
				}

				// Each id list must be non-empty: with an empty list, lastIndexOf returns -1 and
				// substring(0, -1) throws.
				parametres += "&" + cle + "=" + valeurs.substring(0, valeurs.lastIndexOf(Utils.PIPE));
				cle = null;
				valeurs = "";
			}

			if (action.length() > 0) {
				// The trailing PIPE is removed, so "ue" + PIPE + "um" + PIPE becomes "a=ue" + PIPE
				// + "um".
				String methode = "a=" + action.substring(0, action.lastIndexOf(Utils.PIPE));
				parametres += "&i=" + idSport + "&d=a" + "&tid=" + Cache.getRegistrationID(context.getApplicationContext()) + "&u=" + Constants.Notification.UDID;
				parametres += "&cl=" + Cache.getInstance(context).idLangue;
				String retour = null;
				try {
					retour = WebServices.performGet(context, URL + methode + parametres);
					// Only the reply "-1" counts as failure; a null reply is reported as success.
					return (retour == null || !retour.equals("-1"));
				} catch (ClientProtocolException e) {
					return false;
				} catch (IOException e) {
					return false;
				}
			} else {
				return false;
			}

		} else {
			// Without a token, a subscription is started and the removal is reported as not done.
			souscrireGCM(context);
			return false;
		}
	}

	/**
	 * Runs one favourite request for notifAction. onPreExecute disables v so the user can't repeat
	 * the action, doInBackground stores the reply, and onPostExecute either reports an error or
	 * runs notif's callback.
	 */
	private static class AsyncHttpTask<T> extends AsyncTask<String, Void, Void> {
		public View v;
		public Activity context;
		public T item;
		public String retour;
		public ActionFavoris<T> notif;
		public int sportID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (v != null) {
				// v may be null when the caller has no view to lock.
				v.setEnabled(false);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Network exceptions become ERROR_WEBSERVICE, which is non-empty and so is
				// reported as an error.
				this.retour = WebServices.performGet(context, params[0]);
			} catch (ClientProtocolException e) {
				this.retour = ERROR_WEBSERVICE;
			} catch (IOException e) {
				this.retour = ERROR_WEBSERVICE;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// any non-empty answer from the server is an error code
			if (retour != null && retour.length() > 0) {
				// "-12" and "-13" also force a new registration and show an extra favourites toast
				// before the general one.
				if (retour.equals("-12") || retour.equals("-13")) {
					forceSouscrireGCM(context);
					Toast.makeText(context, context.getString(R.string.erreur_favoris), Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(context, context.getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
				if (v != null) {
					// The view is re-enabled only on error; on success it is handed to
					// callActionRunnable while still disabled.
					v.setEnabled(true);
				}
			} else {
				notif.callActionRunnable(context, item, sportID, v);
			}
		}
	}

	/**
	 * Sends the token off the main thread, clears old notifications on the first registration,
	 * then records the outcome in GCMRegistrar.
	 */
	private static class AsyncRegisterTask extends AsyncTask<Context, Context, Context> {
		String callback;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Context doInBackground(Context... params) {
			// enregistrerToken runs here because it performs the network request on the calling
			// thread.
			callback = enregistrerToken(params[0]);

			SharedPreferences pref = params[0].getSharedPreferences("com.velmerel.football_preferences", Context.MODE_APPEND);
			// The "isFirst" marker is written after clearNotif, so the clearing request runs only
			// on the first registration for this preferences file.
			if (!pref.contains("isFirst")) {
				clearNotif(params[0]);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("isFirst", true);
				editor.commit();
			}

			return params[0];
		}

		@Override
		protected void onPostExecute(Context result) {
			super.onPostExecute(result);

			// Only the ERROR_WEBSERVICE object from a network exception marks the token as unsent;
			// any other reply, including null or a server error code, marks it as registered.
			if (callback != null && callback == GCMIntentService.ERROR_WEBSERVICE) {
				GCMRegistrar.setRegisteredOnServer(result, false);
			} else {
				GCMRegistrar.setRegisteredOnServer(result, true);
			}
			// The 20-day lifespan is set after every attempt, so even a successful registration is
			// sent again once it expires.
			GCMRegistrar.setRegisterOnServerLifespan(result, DELAI_EXPIRATION);
		}
	}
}
