package com.velmerel.football.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.ads.DonneesParametre;
import com.velmerel.football.ads.TypeAnnonceur;
import com.velmerel.football.entities.Alerte;
import com.velmerel.football.entities.MyFavoris;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.PubliciteDefilante;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.MemoryCache;
import com.velmerel.football.services.CacheServices;
import com.velmerel.football.services.ProxyServices;
import com.velmerel.football.views.Onglet;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Cache de l'application contenant des données partagées par toutes les activities.
 * Classe de type Singleton.
 */

public class Cache
{
    private Context context;

    public int                                          interval;
    /**
     * Starts on 2057, the value that getLanguesApp maps to "en".
     */
    public int                                          idLangue = 2057;
    public Locale                                       localeDevice;
    public String                                       registrationID, listeSportsJSON, textesDefilantsJSON;
    public boolean                                      parametresSTLoaded;
    public MemoryCache                                  memoryCache = new MemoryCache();
    public DataHelper                                   helper;
    public int                                          intervalMinimum = 15;
    public Queue<TypeAnnonceur>                         pileAnnonceurBandeau, pileAnnonceurInterstitiel;
    public DonneesParametre                             parametreApplication;
    public HashMap<Integer, Sport>                      sportMap;
    public Alerte                                       alerte;
    public Onglet                                       generalOnglet, tempsReelOnglet, domicileOnglet,
                                                        exterieurOnglet, formeOnglet, calendrierOnglet,
                                                        buteursOnglet, passeursOnglet;
    public PubliciteDefilante                           publiciteDefilante;
    public Publicite                                    publiciteBandeau, publiciteInterstitiel;
    public Sport                                        football;
    public String                                       date_selected_favoris;


    private Sport rugby, basketball, tennis, footUs, baseball, handball, volleyball, hockey;
    private boolean                                     allFavoritesLoaded, appDataLoaded;
    /**
     * Single shared instance. Every static method reads it directly, so it must be created first
     * through getInstance or newInstance.
     */
    private volatile static Cache                       cacheApplication;

    private Cache(Context context)
    {
        this.context = context;
        sportMap = new HashMap<Integer, Sport>();
        publiciteDefilante = new PubliciteDefilante();
    }

    /**
     * Instancie les 8 onglets de classement.
     */
    public void instanciateOngletsClassement()
    {
        // The third argument goes from 0 to 7 across the eight tabs. The calendar tab is created
        // last but takes position 5.
        generalOnglet = new Onglet(6, context.getString(R.string.general), 0);
        generalOnglet.setFlurryEvent(Constants.Flurry.BOUTON_GENERAL);

        tempsReelOnglet = new Onglet(12, context.getString(R.string.temps_reel), 1);
        tempsReelOnglet.setFlurryEvent(Constants.Flurry.BOUTON_TEMPS_REEL);

        domicileOnglet = new Onglet(7, context.getString(R.string.domicile), 2);
        domicileOnglet.setFlurryEvent(Constants.Flurry.BOUTON_DOMICILE);

        exterieurOnglet = new Onglet(8, context.getString(R.string.exterieur), 3);
        exterieurOnglet.setFlurryEvent(Constants.Flurry.BOUTON_EXTERIEUR);

        formeOnglet = new Onglet(9, context.getString(R.string.forme), 4);
        formeOnglet.setFlurryEvent(Constants.Flurry.BOUTON_FORME);

        buteursOnglet = new Onglet(11, context.getString(R.string.buteurs), 6);
        buteursOnglet.setFlurryEvent(null);

        passeursOnglet = new Onglet(13, context.getString(R.string.passeurs), 7);
        passeursOnglet.setFlurryEvent(null);

        calendrierOnglet = new Onglet(10, context.getString(R.string.calendrier), 5);
        calendrierOnglet.setFlurryEvent(null);
    }

    /**
     * Retourne les langues disponibles de l'application.
     *
     * @return HashMap<String, Integer> associant le code locale et l'id de la langue
     */
    private HashMap<String, Integer> getLanguesApp()
    {
        // Maps a two-letter code to the language id passed to DataHelper and compared in
        // checkLocalApp and loadConfiguration.
        HashMap<String, Integer> mapLangue = new HashMap<String, Integer>();
        mapLangue.put("fr", 1036);
        mapLangue.put("en", 2057);
        mapLangue.put("pt", 2070);
        mapLangue.put("nl", 1043);
        mapLangue.put("de", 1031);
        mapLangue.put("it", 1040);
        mapLangue.put("es", 1034);
        return mapLangue;
    }

    /**
     * Charge les Favoris du sport en paramètre.
     *
     * @param sport avec lequel on veut charger ses Favoris
     */
    public void loadMyFavorites(VelmeRelApplication ctx, Sport sport)
    {
        // The block synchronizes on the sport itself, because the list reference is replaced
        // inside it and may be null on entry.
        synchronized (sport)
        {
            // The result holds the general favourites with the match favourites appended. If the
            // match query returns null, only the general favourites are kept.
            sport.listeFavoris = ctx.getDataFavoritesHelper().getListeFavoris(sport.id);
            List<MyFavoris> liste = ctx.getDataFavoritesHelper().getMatchFavoris(sport.id);

            if (liste != null)
            {
                for (MyFavoris favoris : liste)
                {
                    sport.listeFavoris.add(favoris);
                }
            }
            else
            {
                // Aucun favori de match : les favoris généraux sont conservés.
            }
        }
    }

    /**
     * Chercher s'il y a un favori de type {@link Match} avec l'id en paramètre dans la liste des favoris pour le {@link Sport} en paramètre.
     *
     * @param idMatch   l'id du match à chercher
     * @param itemSport le sport du match
     * @param date      la date du match à chercher
     * @return true si le match est dans les favoris, false sinon
     */
    public boolean containsMatchFavoris(long idMatch, Sport itemSport, Date date)
    {
        // The dates are compared as calendar days in the default time zone. Example: 08:00 and
        // 22:30 on the same day are equal under "yyyy.MM.dd".
        SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd");
        if (itemSport.listeFavoris != null)
        {
            // The loop works on a clone, so it iterates a snapshot of the list. The cast requires
            // listeFavoris to be an ArrayList.
            ArrayList<MyFavoris> favorisCpy = (ArrayList<MyFavoris>) itemSport.listeFavoris.clone();
            for (MyFavoris cat : favorisCpy)
            {
                Date dateMatch = new Date(cat.getDate());
                // A favourite counts only when the type, the id and the day all match. The same
                // match id saved on another day is not found.
                if (cat.getType() == Constants.TypeFavoris.match
                        && cat.getId() == idMatch
                        && ft.format(date).equals(ft.format(dateMatch)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chercher s'il y a un favori de type {@link Championnat} avec l'id en paramètre dans la liste des Favoris pour le sport passé en paramètre.
     *
     * @param itemSport le sport du championnat
     * @param idCompet  l'id du championnat à chercher
     * @return true si le championnat est dans les favoris, false sinon
     */
    public boolean containsChampionnatFavoris(long idCompet, Sport itemSport)
    {
        // This method, unlike the other two lookups, tolerates a null sport.
        if (itemSport != null && itemSport.listeFavoris != null)
        {
            ArrayList<MyFavoris> favorisCpy = (ArrayList<MyFavoris>) itemSport.listeFavoris.clone();
            for (MyFavoris cat : favorisCpy)
            {
                if (cat.getType() == Constants.TypeFavoris.championnat && cat.getId() == idCompet)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chercher s'il y a un favori de type {@link Equipe} avec l'id en paramètre dans la liste des Favoris pour le sport passé en paramètre.
     *
     * @param idEquipe  l'id de l'équipe à chercher
     * @param itemSport le sport de l'équipe
     * @return l'équipe si l'équipe est dans les favoris, null sinon
     */
    public MyFavoris containsEquipeFavoris(long idEquipe, Sport itemSport)
    {
        if (itemSport.listeFavoris != null)
        {
            // Iterates the live list without a copy and returns the first favourite found with
            // that type and id.
            for (MyFavoris cat : itemSport.listeFavoris)
            {
                if (cat.getType() == Constants.TypeFavoris.equipe && cat.getId() == idEquipe)
                {
                    return cat;
                }
            }
        }
        return null;
    }

    /**
     * Lance la récupération des paramètres serveurs de l'application.
     *
     * @param application
     * @param activity    l'activité actuelle
     */
    public static void loadSTParameters(VelmeRelApplication application, Activity activity)
    {
        // The loading flag is set in onPreExecute, so a second call made while a request is
        // running starts nothing. The cache must already exist here.
        if (!cacheApplication.parametreApplication.isLoadingParametres())
        {
            AsyncHttpTask task = new AsyncHttpTask();
            task.application = application;

            // From API 11 onward, execute() runs tasks one after another. The thread pool keeps
            // this request from waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11)
            {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity);
            }
            else
            {
                task.execute(activity);
            }
        }
    }

    /**
     * Charge les préférences de l'application
     */
    public static void  loadAppPreferences(Context context)
    {
        // Reads ANDROID_ID through the system settings resolver of the cached context.
        Constants.Notification.UDID = Settings.System.getString(cacheApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);

        /** Remplissage du menu **/
        //Football
        if (cacheApplication.football == null)
            cacheApplication.football = new Sport.Builder(cacheApplication.context)
                    .setSportID(1)
                    .setTypeScore(Sport.TypeScore.SIMPLE)
                    .setIconMenu(R.drawable.foot_menu)
                    .setIconSport(R.drawable.football)
                    .setRessourceFolder("foot").setIconTeam(R.drawable.foot_defaut)
                    .setIconListItem(R.drawable.football_item)
                    .setLibelleListItem("football_item")
                    .setName(R.string.football).build();

        //Tennis
        if (cacheApplication.tennis == null)
            cacheApplication.tennis = new Sport.Builder(cacheApplication.context)
                    .setSportID(2)
                    .setTypeScore(Sport.TypeScore.MANCHE)
                    .setIconMenu(R.drawable.tennis_menu)
                    .setIconSport(R.drawable.tennis)
                    .setRessourceFolder("tennis")
                    .setIconTeam(R.drawable.vide)
                    .setIconListItem(R.drawable.tennis_item)
                    .setLibelleListItem("tennis_item")
                    .setName(R.string.tennis).build();

        //Basketball
        if (cacheApplication.basketball == null)
            cacheApplication.basketball = new Sport.Builder(cacheApplication.context)
                    .setSportID(3)
                    .setTypeScore(Sport.TypeScore.PERIODE)
                    .setIconMenu(R.drawable.basket_menu)
                    .setIconSport(R.drawable.basket)
                    .setRessourceFolder("basket")
                    .setIconTeam(R.drawable.basket_defaut)
                    .setIconListItem(R.drawable.basket_item)
                    .setLibelleListItem("basket_item")
                    .setName(R.string.basket)
                    .setNbPeriode(4).build();

        //Rugby
        if (cacheApplication.rugby == null)
            cacheApplication.rugby = new Sport.Builder(cacheApplication.context)
                    .setSportID(4)
                    .setTypeScore(Sport.TypeScore.SIMPLE)
                    .setIconMenu(R.drawable.rugby_menu)
                    .setIconSport(R.drawable.rugby)
                    .setRessourceFolder("rugby")
                    .setIconTeam(R.drawable.rugby_defaut)
                    .setIconListItem(R.drawable.rugby_item)
                    .setLibelleListItem("rugby_item")
                    .setName(R.string.rugby).build();

        //Handball
        if (cacheApplication.handball == null)
            cacheApplication.handball = new Sport.Builder(cacheApplication.context)
                    .setSportID(8)
                    .setTypeScore(Sport.TypeScore.SIMPLE)
                    .setIconMenu(R.drawable.handball_menu)
                    .setIconSport(R.drawable.handball)
                    .setRessourceFolder("handball")
                    .setIconTeam(R.drawable.handball_defaut)
                    .setIconListItem(R.drawable.handball_item)
                    .setLibelleListItem("handball_item")
                    .setName(R.string.handball).build();

        //Volleyball
        if (cacheApplication.volleyball == null)
            cacheApplication.volleyball = new Sport.Builder(cacheApplication.context)
                    .setSportID(9)
                    .setTypeScore(Sport.TypeScore.MANCHE)
                    .setIconMenu(R.drawable.volley_menu)
                    .setIconSport(R.drawable.volley)
                    .setRessourceFolder("volley")
                    .setIconTeam(R.drawable.volley_defaut)
                    .setIconListItem(R.drawable.volley_item)
                    .setLibelleListItem("volley_item")
                    .setName(R.string.volley_ball).build();

        //Football us
        if (cacheApplication.footUs == null)
            cacheApplication.footUs = new Sport.Builder(cacheApplication.context)
                    .setSportID(5)
                    .setTypeScore(Sport.TypeScore.PERIODE)
                    .setIconMenu(R.drawable.footus_menu)
                    .setIconSport(R.drawable.footus)
                    .setRessourceFolder("foot_us")
                    .setIconTeam(R.drawable.footus_defaut)
                    .setIconListItem(R.drawable.footus_item)
                    .setLibelleListItem("footus_item")
                    .setName(R.string.foot_us)
                    .setNbPeriode(4).build();

        //Baseball
        if (cacheApplication.baseball == null)
            cacheApplication.baseball = new Sport.Builder(cacheApplication.context)
                    .setSportID(6)
                    .setTypeScore(Sport.TypeScore.PERIODE)
                    .setIconMenu(R.drawable.baseball_menu)
                    .setIconSport(R.drawable.baseball)
                    .setRessourceFolder("baseball")
                    .setIconTeam(R.drawable.baseball_defaut)
                    .setIconListItem(R.drawable.baseball_item)
                    .setLibelleListItem("baseball_item")
                    .setName(R.string.baseball)
                    .setNbPeriode(9).build();

        //Hockey
        if (cacheApplication.hockey == null)
            cacheApplication.hockey = new Sport.Builder(cacheApplication.context)
                    .setSportID(10)
                    .setTypeScore(Sport.TypeScore.PERIODE)
                    .setIconMenu(R.drawable.hockey_menu)
                    .setIconSport(R.drawable.hockey)
                    .setRessourceFolder("hockey")
                    .setIconTeam(R.drawable.hockey_defaut)
                    .setIconListItem(R.drawable.hockey_item)
                    .setLibelleListItem("hockey_item")
                    .setName(R.string.hockey)
                    .setNbPeriode(3).build();

        // Marks the sport data as built for isApplicationLoaded.
        cacheApplication.appDataLoaded = true;
    }

    /**
     * Ajoute à la liste des sports la totalité des sports possibles
     */
    public void addAllSports()
    {
        // Creates the map if needed, so this works even when sportMap was set to null.
        if (cacheApplication.sportMap == null)
            cacheApplication.sportMap = new HashMap<Integer, Sport>();

        // Clearing first leaves only these nine sports, with orders 0 to 8 in the sequence below.
        cacheApplication.sportMap.clear();

        cacheApplication.addSport(1, 0);
        cacheApplication.addSport(2, 1);
        cacheApplication.addSport(3, 2);
        cacheApplication.addSport(4, 3);
        cacheApplication.addSport(8, 4);
        cacheApplication.addSport(9, 5);
        cacheApplication.addSport(5, 6);
        cacheApplication.addSport(6, 7);
        cacheApplication.addSport(10, 8);
    }

    /**
     * Ajoute à la liste des sports le sport passé en paramètre
     *
     * @param idSport L'id du sport à ajouter
     * @param ordre
     */
    public void addSport(int idSport, int ordre)
    {

        switch (idSport)
        {
            case Constants.SportID.FOOTBALL:
                cacheApplication.sportMap.put(1, cacheApplication.football);
                break;

            case Constants.SportID.TENNIS:
                cacheApplication.sportMap.put(2, cacheApplication.tennis);
                break;

            case Constants.SportID.BASKET_BALL:
                cacheApplication.sportMap.put(3, cacheApplication.basketball);
                break;

            case Constants.SportID.RUGBY:
                cacheApplication.sportMap.put(4, cacheApplication.rugby);
                break;

            case Constants.SportID.FOOTBALL_US:
                cacheApplication.sportMap.put(5, cacheApplication.footUs);
                break;

            case Constants.SportID.BASE_BALL:
                cacheApplication.sportMap.put(6, cacheApplication.baseball);
                break;

            case Constants.SportID.HANDBALL:
                cacheApplication.sportMap.put(8, cacheApplication.handball);
                break;

            case Constants.SportID.VOLLEYBALL:
                cacheApplication.sportMap.put(9, cacheApplication.volleyball);
                break;

            case Constants.SportID.HOCKEY:
                cacheApplication.sportMap.put(10, cacheApplication.hockey);
                break;
        }

        // Unknown ids match no case and are skipped by this check. A sport whose instance has not
        // been built yet is stored as null, and setOrdre would then throw, so loadAppPreferences
        // must run first.
        if (cacheApplication.sportMap.containsKey(idSport))
            cacheApplication.sportMap.get(idSport).setOrdre(ordre);
    }


    /**
     * Charge la langue locale de l'appareil.
     * Si la langue n'existe pas sur l'application, alors on charge l'Anglais.
     *
     * @param context
     */
    public static void loadLocalFromDevice(Context context)
    {
        // English is set first, so a device language missing from getLanguesApp keeps the values
        // 2057 and "en".
        cacheApplication.idLangue = 2057;
        cacheApplication.helper = new DataHelper(context, 2057, "en");
        String userCodeLangue;

        // The first two characters of the locale text are used. Example: "pt_BR" gives "pt" and
        // "fr_FR" gives "fr".
        if (cacheApplication.localeDevice != null && cacheApplication.localeDevice.toString().length() >= 2)
            userCodeLangue = cacheApplication.localeDevice.toString().substring(0, 2).toLowerCase();
        else
            userCodeLangue = "en";

        for (Map.Entry<String, Integer> langue : cacheApplication.getLanguesApp().entrySet())
        {
            if (langue.getKey().equals(userCodeLangue))
            {
                cacheApplication.idLangue = langue.getValue();
                cacheApplication.helper = new DataHelper(context, langue.getValue(), userCodeLangue);
                break;
            }
        }
    }

    /**
     * Spécifie si l'application est prête à être utilisée.
     */
    public static boolean isApplicationLoaded()
    {
        // The three flags are set by different paths: loadAppPreferences, the parameter task and
        // loadAllFavorites. The application counts as ready only after all three.
        return (cacheApplication != null && cacheApplication.appDataLoaded && cacheApplication.parametresSTLoaded && cacheApplication.allFavoritesLoaded);
    }

    /**
     * Charge tous les Favoris.
     * @param context Le context
     * @param application L'application
     */
    public static void loadAllFavorites(Context context, VelmeRelApplication application)
    {
        cacheApplication.loadMyFavorites(application, cacheApplication.football);
        cacheApplication.loadMyFavorites(application, cacheApplication.rugby);
        cacheApplication.loadMyFavorites(application, cacheApplication.tennis);
        cacheApplication.loadMyFavorites(application, cacheApplication.basketball);
        cacheApplication.loadMyFavorites(application, cacheApplication.footUs);
        cacheApplication.loadMyFavorites(application, cacheApplication.handball);
        cacheApplication.loadMyFavorites(application, cacheApplication.volleyball);
        cacheApplication.loadMyFavorites(application, cacheApplication.hockey);
        cacheApplication.loadMyFavorites(application, cacheApplication.baseball);

        // Set once the loads above have finished, whatever each list ended up holding.
        cacheApplication.allFavoritesLoaded = true;
    }

    /**
     * Vérifie la langue de l'application. Si la langue a changé, renvoie à GCMIntentService.updateNotifProfil() et vide le cache.
     * @param application   L'application
     */
    public static void checkLocalApp(VelmeRelApplication application)
    {
        loadLocalFromDevice(application.getApplicationContext());

        // Vérifie si la langue a changé.
        SharedPreferences pref = cacheApplication.context.getSharedPreferences("com.velmerel.football_preferences", 32768);
        int languePreference = pref.getInt("idLangue", -1);

        // On first launch the language is only stored, so no profile update or cache clearing
        // takes place.
        if (languePreference == -1)
        {
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("idLangue", cacheApplication.idLangue);
            editor.commit(); // Sauvegarde la langue dans les préférences
        }
        else if (languePreference != cacheApplication.idLangue)
        {
            //Sauvegarde la langue dans les préférences
            SharedPreferences.Editor editor = pref.edit();
            // The new language is saved before the profile update and the cache clearing, so the
            // next launch sees no change.
            editor.putInt("idLangue", cacheApplication.idLangue);
            editor.commit();

            //Renvoie à GCMIntentService.updateNotifProfil() et vide le cache si la langue a changé.
            GCMIntentService.updateNotifProfil(cacheApplication.context);
            CacheServices.viderCache(application);
        }
    }

    /**
     * Récupère l'id d'enregistrement dans les préférences de l'application. Si null, le récupère via GCMRegistrar.
     * @return l'id d'enregistrement
     */
    public static String getRegistrationID(Context context)
    {
        if (cacheApplication == null)
            Cache.newInstance(context);

        SharedPreferences pref = context.getSharedPreferences("com.velmerel.football_preferences", 32768);
        // The stored value takes precedence. GCMRegistrar is asked only when none is stored.
        cacheApplication.registrationID = pref.getString("REGISTRATION", null);
        if (cacheApplication.registrationID == null)
            cacheApplication.registrationID = GCMRegistrar.getRegistrationId(context);

        return cacheApplication.registrationID;
    }

    /**
     * Renvoi une instance de {@link Cache}
     *
     * @return cacheApplication
     */
    public final static Cache getInstance(Context context)
    {
        // Creates the cache on first access, so every static helper that reads cacheApplication
        // depends on this or newInstance having run.
        if (cacheApplication == null)
            Cache.newInstance(context);
        return cacheApplication;
    }

    /**
     * Crée un nouveau cache.
     */
    public static void newInstance(Context context)
    {
        // Builds a new instance and replaces any existing one. The steps run in a fixed order: the
        // locale is read before loadLocalFromDevice, and the sports are built by
        // loadAppPreferences before setListeDesSports, whose addSport calls need those instances.
        cacheApplication = new Cache(context);
        cacheApplication.localeDevice = context.getResources().getConfiguration().locale;

        // Init de l'intervalle.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 30000 when no "intervalle" preference is stored.
        cacheApplication.interval = shared.getInt("intervalle", 30000);

        cacheApplication.parametreApplication = new DonneesParametre(context);

        loadLocalFromDevice(context);
        loadAppPreferences(context);
        setListeDesSports(context, null);
    }

    /**
     * Retourne une référence du Sport correspondant à l'id passé en paramètre
     *
     * @param idSport L'id du sport
     * @return L'instance de sport correspondant à l'id idSport
     */
    public Sport getSportInstance(Integer idSport)
    {
        // Returns null for an id that is not in the current sport list.
        return cacheApplication.sportMap.get(idSport);
    }

    /**
     * Vérifie en mémoire si l'image est déjà dans le cache de l'ImageLoader.
     *
     * @param uri le nom de l'image
     * @return vrai si l'image est dans le cache, faux sinon
     */
    public static boolean containsImageInMemory(String uri)
    {
        for (String key : ImageLoader.getInstance().getMemoryCache().keys())
        {
            // This is a substring match, not an equality test. Example: uri "logo_1" also matches
            // a cached key containing "logo_12".
            if (key.contains(uri))
                return true;
        }

        return false;
    }

    /**
     * Charge le XML de configuration de l'application
     * Va attribuer à chaque sport une priorité d'affichage d'en haut du menu à la première ligne
     *
     * @param xml le xml de Config
     */
    public static void loadConfiguration(XmlResourceParser xml)
    {
        try
        {
            boolean isLangueSelectionnee = false;

            // Moves past the start of the document so the loop begins on the first real event.
            xml.next();
            int eventType = xml.getEventType();

            // Only sport tags inside the langue element whose id equals idLangue change any order.
            // Sport tags under other languages are read but ignored.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String tag = xml.getName();

                if (tag != null)
                {
                    boolean isTagLangue = tag.equals("langue");
                    boolean isTagSport = tag.equals("sport");

                    if (isTagLangue && eventType == XmlPullParser.START_TAG)
                    {
                        int id = xml.getAttributeIntValue(null, "id", 0);

                        if (id == cacheApplication.idLangue)
                        {
                            isLangueSelectionnee = true;
                        } else
                        {
                            isLangueSelectionnee = false;
                        }
                    } else if (isTagLangue && eventType == XmlPullParser.END_TAG)
                    {
                        // Parsing stops at the end of the selected language's block, so later
                        // langue elements cannot override it.
                        if (isLangueSelectionnee)
                            break;
                    } else if (isTagSport && eventType == XmlPullParser.START_TAG)
                    {
                        if (isLangueSelectionnee)
                        {
                            // A missing id or order attribute reads as 0. Sports that are not in
                            // sportMap are ignored.
                            if (cacheApplication.sportMap.containsKey(xml.getAttributeIntValue(null, "id", 0)))
                            {
                                cacheApplication.sportMap.get(xml.getAttributeIntValue(null, "id", 0)).setOrdre((xml.getAttributeIntValue(null, "order", 0)));
                            }
                        }
                    }
                }

                eventType = xml.next();
            }
        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // Runs after either exception is caught, so the parser is closed on both the normal and
        // the failure path.
        xml.close();
    }

    /**
     * Enregistre dans le cache l'ordre d'affichage des sports
     *
     * @param context
     * @param listeXML la liste des sports en JSON ([1,3,4])
     */
    public static void setListeDesSports(Context context, String listeXML)
    {
        // Stays -1 when no current sport is stored, so nothing extra is appended below.
        int idSportCourant = -1;
        final SharedPreferences sharedPrefs = context.getSharedPreferences("com.velmerel.football_preferences", 32768);

        cacheApplication.listeSportsJSON = sharedPrefs.getString("listeDesSports", "[1,2,3,4,5,6,8,9,10]");

        // An empty list from the caller is replaced by all nine sports, so the menu is never left
        // empty.
        if (listeXML != null && listeXML.equals("[]"))
            listeXML = "[1,2,3,4,5,6,8,9,10]";

        // A null listeXML keeps the stored list. Preferences are written only when the new list
        // differs from the stored one.
        if (listeXML != null && !cacheApplication.listeSportsJSON.equals(listeXML))
        {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("listeDesSports", listeXML);
            editor.commit();
            cacheApplication.listeSportsJSON = new String(listeXML);
        }

        if (sharedPrefs.contains("sportCourant"))
            idSportCourant = sharedPrefs.getInt("sportCourant", -1);

        // Declared outside the loop so that, after it, i equals the list length. That value
        // becomes the order of the appended current sport. Example: list "[1,3]" and stored sport
        // 4 give orders 1→0, 3→1, 4→2.
        int i = 0;
        try
        {
            JSONArray sportsOrdonnes = new JSONArray(cacheApplication.listeSportsJSON);
            // An empty array leaves the existing map untouched instead of clearing it.
            if (sportsOrdonnes.length() > 0)
            {
                cacheApplication.sportMap.clear();
                for (i = 0; i < sportsOrdonnes.length(); i++)
                    cacheApplication.addSport(sportsOrdonnes.getInt(i), i);
            }

            // The last shown sport stays available even when the list no longer includes it.
            if (idSportCourant != -1 && !cacheApplication.sportMap.containsKey(idSportCourant))
                cacheApplication.addSport(idSportCourant, i);

        } catch (Exception e)
        {
        }
    }

    /**
     * Recherche le sport prioritaire à afficher dans l'activity menu, parmi les sports disponibles.
     *
     * @return L'id du sport à afficher, -1 si aucun sport
     */
    public static int getSportIDPrioritaire()
    {
        // Returns the lowest sport id, not the lowest display order. Example: keys {3, 1, 9} give
        // 1. An empty or null map gives -1.
        Integer min = -1;
        if (cacheApplication.sportMap != null && cacheApplication.sportMap.size() > 0)
        {
            Iterator<Integer> itr = cacheApplication.sportMap.keySet().iterator();
            min = itr.next();

            while (itr.hasNext())
            {
                Integer curr = itr.next();
                if (curr.compareTo(min) < 0)
                    min = curr;
            }
        }
        return min;
    }

    /**
     * Chargement asynchrone des paramètres serveurs de l'application.
     *
     */
    private static class AsyncHttpTask extends AsyncTask<Activity, Void, Void>
    {
        VelmeRelApplication application;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the flag is already set when
            // loadSTParameters returns.
            cacheApplication.parametreApplication.setLoadingParametres(true);
        }

        @Override
        protected Void doInBackground(Activity... params)
        {
            // Expects at least one Activity in params. The current language and the validity of
            // the stored data are read when the task runs.
            ProxyServices.getParametres(application, params[0], cacheApplication.idLangue, cacheApplication.parametreApplication.isDonneeValide());
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused)
        {
            super.onPostExecute(unused);
            // Both flags are updated only while a cache instance exists. parametresSTLoaded is set
            // even when the request produced no data.
            if (cacheApplication != null)
            {
                cacheApplication.parametreApplication.setLoadingParametres(false);
                cacheApplication.parametresSTLoaded = true;
            }
        }
    }
}
