/*
 * Builds and refreshes the header of a match page: one of several sport-specific layouts is
 * inflated into this RelativeLayout and filled from a Match. Callers set the sport, match and
 * activity through the setters. They then call loadView, which inflates the layout and stores its
 * child views in fields, and initializeDataView, which loads logos or photos and wires the
 * favourite stars and team-page clicks. After that they call redrawViewEntete each time the state
 * or scores should be shown again; each step reads fields left by the one before. The header also
 * registers itself on teams as a favourite-state listener and updates their star views on the UI
 * thread. The public scoreFinalJ1 and scoreFinalJ2 fields carry the last shown totals from one
 * redraw to the next, so a changed score can get a different style.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.football.FicheEquipeActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddEquipeAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveEquipeAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements Equipe.OnEquipeFavorisStateChanged so that defineActionFavoris can register this
 * header on each team that has a non-zero idCotes, and receive that team's later favourite changes
 * through OnFavorisStateChanged.
 */
public class HeaderFicheMatch extends RelativeLayout implements Equipe.OnEquipeFavorisStateChanged {

	/**
	 * Context passed to the constructor; it is used for resources, text styles, the image URI
	 * helper, the cache locale and the views built in code.
	 */
	private Context context;
	private Match match;
	private Sport sport;
	private String nomMatch;
	/**
	 * Used to run favourite actions, to post favourite-state updates to the UI thread and to start
	 * the team page; it must be set before any of those clicks or callbacks can occur, since each
	 * of them dereferences it.
	 */
	private Activity activity;
	/**
	 * Formats only the 24-hour hour and minute appended to the start date; SimpleDateFormat
	 * instances are not thread-safe, and this one is shared by every redraw of this view.
	 */
	private SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");
	
	private TextView temps,scoreFinal,scoreMiTemps,equipe1Text,equipe2Text,equipe1TextTab,equipe2TextTab,phaseCompetition;
	/**
	 * Per-period score cells for the two sides; loadView assigns only the ones that exist in the
	 * chosen sport's layout, so fields from another sport's branch stay null and only the matching
	 * branch of redrawViewEntete may write to them.
	 */
	private TextView champs, scoreJ1P1,scoreJ1P2,scoreJ1P3,scoreJ1P4,scoreJ1P5;
	private TextView scoreJ2P1,scoreJ2P2,scoreJ2P3,scoreJ2P4,scoreJ2P5;
	private TextView scoreJ1MT,scoreJ2MT,scoreJ2FM,scoreJ1FM;
	/**
	 * The P6 to P10 cells are looked up only in the BASE_BALL branch; putScore writes to them for
	 * period indexes 5 to 9, so those indexes depend on the baseball layout.
	 */
	private TextView scoreJ1P6,scoreJ2P6,scoreJ1P7,scoreJ2P7,scoreJ1P8,scoreJ2P8;
	private TextView scoreJ1P9,scoreJ2P9,scoreJ1P10,scoreJ2P10;
	/**
	 * Hits and errors cells, assigned only for BASE_BALL and filled in redrawViewEntete when both
	 * teams have a value other than -1.
	 */
	private TextView scoreJ1H,scoreJ1E,scoreJ2H,scoreJ2E;
	/**
	 * surface is assigned only for TENNIS and receives the court background; layoutLogoEq1 and
	 * layoutLogoEq2 are assigned only for FOOTBALL and receive the team-page click listeners.
	 */
	private RelativeLayout surface,layoutLogoEq1,layoutLogoEq2;
	/**
	 * In the tennis layout logoEquipe1/2 point to the IconePays views and the photo fields to the
	 * LogoEquipe ids; every other layout gets logoEquipe1/2 from the LogoEquipe ids after the
	 * switch in loadView.
	 */
	private ImageView logoEquipe1,logoEquipe2,serviceJ1,serviceJ2,photoJoueur1View,photoJoueur2View,favorisJ1,favorisJ2,favorisTabJ1,favorisTabJ2;
	/**
	 * Match favourite star; it is created in code and placed inside navigationLayout rather than
	 * inflated from a layout.
	 */
	private ImageView favoris;
	private NavigationView navigationLayout;
	private FrameLayout navigation;
	/**
	 * When true, openFicheEquipe starts no activity.
	 */
	private boolean isFromFicheEquipe;
	
	/**
	 * Totals last written by redrawViewEntete. Each sport branch copies them as the old score
	 * before overwriting them, so they must survive between redraws. Tennis and volleyball store
	 * counts of sets won, football, rugby and handball take index 0 of the score list, and the
	 * other sports store point sums.
	 */
	public int scoreFinalJ1, scoreFinalJ2;
	
	
	/**
	 * Both constructors store the context field, which loadView and the redraw
	 * methods read.
	 */
	public HeaderFicheMatch(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Constructor used when the view is inflated from XML; like the other one it builds no
	 * children, which only appear once loadView runs.
	 */
	public HeaderFicheMatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Must be called before any click listener from initializeDataView fires and before a
	 * favourite callback arrives, since both use this activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Match getMatch() {
		return match;
	}

	/**
	 * Replacing the match does not redraw anything; initializeDataView and redrawViewEntete read
	 * it on their next call.
	 */
	public void setMatch(Match match) {
		this.match = match;
	}

	/**
	 * Inflates the layout for sport.id and stores its child views in fields, so setSport must have
	 * been called first. Each sport branch looks up the cells its layout has and hides its score
	 * table; views common to all layouts are looked up after the switch. It then builds the
	 * favourite star and NavigationView in code, puts them in the Navigation frame and adds the
	 * inflated tree to this layout. A second call adds a second tree and points the fields at the
	 * new one.
	 */
	public void loadView() {
		
		View view = null;
		switch (sport.id) {
			case Constants.SportID.FOOTBALL :
				// Inflated with a null parent, so the XML root's layout params are not resolved
				// against this view; the tree is attached at the end of the method with addView.
				view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_foot, null);
				// Only the football layout's logo containers are kept, because initializeDataView
				// wires their clicks to open the team pages.
				layoutLogoEq1 = (RelativeLayout) view.findViewById(R.id.layoutLogoEq1);
				layoutLogoEq2 = (RelativeLayout)view.findViewById(R.id.layoutLogoEq2);
			break;
			
			case Constants.SportID.TENNIS :
		        view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_tennis, null);
		        scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1S1);
		        scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1S2); 
		        scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1S3);        
		        scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1S4);
		        scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1S5); 
		        
		        scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2S1);
		        scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2S2);
		        scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2S3);
		        scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2S4);
		        scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2S5);  
		        // The sets table starts hidden; redrawViewEntete shows it, and hides the names
		        // block, once the match state is 2 or more.
		        RelativeLayout layoutSets = (RelativeLayout)view.findViewById(R.id.sets);
		        layoutSets.setVisibility(View.GONE);
		       
		        equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
		        equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab);
		        
		        serviceJ1 = (ImageView)view.findViewById(R.id.serviceJ1);
		        serviceJ2 = (ImageView)view.findViewById(R.id.serviceJ2);
		        
		        surface = (RelativeLayout)view.findViewById(R.id.fond);
		        
		        // In this layout the LogoEquipe ids hold player photos and the team icons come
		        // from the IconePays views; since logoEquipe1 is set here, the fallback lookup
		        // after the switch is skipped for tennis.
		        photoJoueur1View = (ImageView)view.findViewById(R.id.LogoEquipe1);
		        photoJoueur2View = (ImageView)view.findViewById(R.id.LogoEquipe2);
		        logoEquipe1 = (ImageView)view.findViewById(R.id.IconePaysJ1);
		        logoEquipe2 = (ImageView)view.findViewById(R.id.IconePaysJ2);
		        
		        favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
		        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
		        
		        
	        break;
	        
			case Constants.SportID.BASKET_BALL : 
		        view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_basket, null);
		        scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1Q1);
		        scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1Q2);
		        // The MT and FM cells get the sums computed in redrawViewEntete; the PR cell is
		        // stored in the P5 field, so putScore index 4 writes into it.
		        scoreJ1MT =  (TextView)view.findViewById(R.id.ScoreJ1MT);
		        scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1Q3);
		        scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1Q4);
		        scoreJ1FM =  (TextView)view.findViewById(R.id.ScoreJ1FM);
		        scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1PR);
		        
		        scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2Q1);
		        scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2Q2);
		        scoreJ2MT =  (TextView)view.findViewById(R.id.ScoreJ2MT);
		        scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2Q3);
		        scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2Q4);
		        scoreJ2FM =  (TextView)view.findViewById(R.id.ScoreJ2FM);
		        scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2PR);
		        
		        equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
		        equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab); 
		        
		        // The quarters table and the playoffs block both start hidden; redrawViewEntete
		        // decides later whether to show each one.
		        RelativeLayout layoutQuarters = (RelativeLayout)view.findViewById(R.id.Quarters);
		        layoutQuarters.setVisibility(View.GONE);
		        
		        RelativeLayout layoutPlayoffs = (RelativeLayout)view.findViewById(R.id.Playoffs);
		        layoutPlayoffs.setVisibility(View.GONE);
		        favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
		        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
		        break;
		    	
			// Rugby, like handball, uses only the common views looked up after the switch, which
			// is all the shared football-style branch of redrawViewEntete writes to.
			case Constants.SportID.RUGBY :
		        view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_rugby, null);
				break;
			
			case Constants.SportID.FOOTBALL_US : 
				// Uses the same cell ids as basketball, so the shared BASKET_BALL/FOOTBALL_US
				// cases of redrawViewEntete and setQuarterHeader can drive either layout.
				view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_footus, null);
				 scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1Q1);
			    scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1Q2);
			    scoreJ1MT =  (TextView)view.findViewById(R.id.ScoreJ1MT);
			    scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1Q3);
			    scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1Q4);
			    scoreJ1FM =  (TextView)view.findViewById(R.id.ScoreJ1FM);
			    scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1PR);
			    
			    scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2Q1);
			    scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2Q2);
			    scoreJ2MT =  (TextView)view.findViewById(R.id.ScoreJ2MT);
			    scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2Q3);
			    scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2Q4);
			    scoreJ2FM =  (TextView)view.findViewById(R.id.ScoreJ2FM);
			    scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2PR);
			    
			    equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
			    equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab);
			    
			    RelativeLayout layoutQuartersUS = (RelativeLayout)view.findViewById(R.id.Quarters);
			    layoutQuartersUS.setVisibility(View.GONE);
		        
		        RelativeLayout layoutPlayoffsUS = (RelativeLayout)view.findViewById(R.id.Playoffs);
		        layoutPlayoffsUS.setVisibility(View.GONE);
		        favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
		        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
				break;
			
			case Constants.SportID.BASE_BALL : 
				view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_baseball, null);
				    // Ten inning cells per side plus hits and errors; putScore covers indexes 0 to
				    // 9, so a Score entry past the tenth has no cell.
				    scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1P1);
				    scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1P2);
				    scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1P3);
				    scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1P4);
				    scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1P5);
				    scoreJ1P6 =  (TextView)view.findViewById(R.id.ScoreJ1P6);
				    scoreJ1P7 =  (TextView)view.findViewById(R.id.ScoreJ1P7);
				    scoreJ1P8 =  (TextView)view.findViewById(R.id.ScoreJ1P8);
				    scoreJ1P9 =  (TextView)view.findViewById(R.id.ScoreJ1P9);
				    scoreJ1P10 =  (TextView)view.findViewById(R.id.ScoreJ1P10);
				    scoreJ1H =  (TextView)view.findViewById(R.id.ScoreJ1H);
				    scoreJ1E =  (TextView)view.findViewById(R.id.ScoreJ1E);
				    
				    scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2P1);
				    scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2P2);
				    scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2P3);
				    scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2P4);
				    scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2P5);
				    scoreJ2P6 =  (TextView)view.findViewById(R.id.ScoreJ2P6);
				    scoreJ2P7 =  (TextView)view.findViewById(R.id.ScoreJ2P7);
				    scoreJ2P8 =  (TextView)view.findViewById(R.id.ScoreJ2P8);
				    scoreJ2P9 =  (TextView)view.findViewById(R.id.ScoreJ2P9);
				    scoreJ2P10 =  (TextView)view.findViewById(R.id.ScoreJ2P10);
				    scoreJ2H =  (TextView)view.findViewById(R.id.ScoreJ2H);
				    scoreJ2E =  (TextView)view.findViewById(R.id.ScoreJ2E);
				    
				    equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
				    equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab);
				    
				    // The innings table starts hidden; redrawViewEntete shows it when the state is
				    // 2 or more and not 4.
				    RelativeLayout layoutPeriods = (RelativeLayout)view.findViewById(R.id.Periods);
				    layoutPeriods.setVisibility(View.GONE);
				    
				    favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
			        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
				break;
				
			case Constants.SportID.VOLLEYBALL :
		        view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_volleyball, null);
		        // Five set cells per side; setVainqueurPeriode can highlight only these first
		        // five.
		        scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1P1);
		        scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1P2);
		        scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1P3);
		        scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1P4);
		        scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1P5);
		        
		        scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2P1);
		        scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2P2);
		        scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2P3);
		        scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2P4);
		        scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2P5);
		        
		        equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
		        equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab);
		        
		        RelativeLayout layoutQuartersVolley = (RelativeLayout)view.findViewById(R.id.Quarters);
		        layoutQuartersVolley.setVisibility(View.GONE);
		        favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
		        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
		        break;
		        
			case Constants.SportID.HANDBALL :
				view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_handball, null);
				break;
				
			case Constants.SportID.HOCKEY :
				view = LayoutInflater.from(getContext()).inflate(R.layout.fiche_match_hockey, null);
				// Five period cells per side plus an FM pair; setQuarterHeader labels indexes 0 to
				// 4 for hockey.
				scoreJ1P1 =  (TextView)view.findViewById(R.id.ScoreJ1P1);
		        scoreJ1P2 =  (TextView)view.findViewById(R.id.ScoreJ1P2);
		        scoreJ1P3 =  (TextView)view.findViewById(R.id.ScoreJ1P3);
		        scoreJ1P4 =  (TextView)view.findViewById(R.id.ScoreJ1P4);
		        scoreJ1P5 =  (TextView)view.findViewById(R.id.ScoreJ1P5);
		        scoreJ1FM =  (TextView)view.findViewById(R.id.ScoreJ1FM);
		        
		        scoreJ2P1 =  (TextView)view.findViewById(R.id.ScoreJ2P1);
		        scoreJ2P2 =  (TextView)view.findViewById(R.id.ScoreJ2P2);
		        scoreJ2P3 =  (TextView)view.findViewById(R.id.ScoreJ2P3);
		        scoreJ2P4 =  (TextView)view.findViewById(R.id.ScoreJ2P4);
		        scoreJ2P5 =  (TextView)view.findViewById(R.id.ScoreJ2P5);
		        scoreJ2FM =  (TextView)view.findViewById(R.id.ScoreJ2FM);
		        
		        equipe1TextTab =  (TextView)view.findViewById(R.id.NomEquipe1Tab);  
		        equipe2TextTab =  (TextView)view.findViewById(R.id.NomEquipe2Tab);
		        RelativeLayout layoutQuartersHockey = (RelativeLayout)view.findViewById(R.id.Quarters);
		        layoutQuartersHockey.setVisibility(View.GONE);
		        favorisTabJ1 = (ImageView)view.findViewById(R.id.FavorisTabJ1);
		        favorisTabJ2 = (ImageView)view.findViewById(R.id.FavorisTabJ2);
				break;
				
			default :
			break;
		}
		
		// Ids looked up in every inflated tree, whichever sport was chosen above.
		temps = (TextView)view.findViewById(R.id.Temps);
	    scoreFinal = (TextView)view.findViewById(R.id.ScoreFinal);
		scoreMiTemps = (TextView)view.findViewById(R.id.ScoreM1);
		phaseCompetition = (TextView)view.findViewById(R.id.Phase);
		equipe1Text = (TextView)view.findViewById(R.id.NomEquipe1);
		equipe2Text = (TextView)view.findViewById(R.id.NomEquipe2);
		favorisJ1 = (ImageView)view.findViewById(R.id.FavorisJ1);
		favorisJ2 = (ImageView)view.findViewById(R.id.FavorisJ2);
		equipe2Text = (TextView)view.findViewById(R.id.NomEquipe2);
		champs = (TextView)view.findViewById(R.id.Championnat);
		
		// Only the tennis branch fills logoEquipe1 before this point, so for every other sport the
		// logo fields come from the LogoEquipe ids.
		if(logoEquipe1 == null) {
			logoEquipe1 = (ImageView)view.findViewById(R.id.LogoEquipe1);
			logoEquipe2 = (ImageView)view.findViewById(R.id.LogoEquipe2);
		}

		// The match favourite star is built in code with the Constants.Bouton.Favoris id and
		// fit-center scaling, and is not part of any layout file.
		navigation = (FrameLayout)view.findViewById(R.id.Navigation);
		favoris = new ImageView(context);
		favoris.setBackgroundResource(R.drawable.etoile_favoris);
		favoris.setId(Constants.Bouton.Favoris);
		favoris.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The 30 dp cap is converted to pixels with the screen density; at a density of 2.0 the
		// maximum height becomes 60 px.
		favoris.setMaxHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30, context.getResources().getDisplayMetrics()));
		// The NavigationView is built with true as its second argument and holds the star; it is
		// then placed in the Navigation frame from the inflated layout.
		navigationLayout = new NavigationView(context, true);
		navigationLayout.addView(favoris);
		navigation.addView(navigationLayout);
		// The inflated tree is attached only now; from here on, the findViewById calls made on
		// this view in redrawViewEntete resolve into it.
		this.addView(view);
	}

	/**
	 * Fills the parts that do not change with the score: the title, logos or photos, the favourite
	 * stars and the team-page clicks. It needs loadView to have run and match, sport and activity
	 * to be set.
	 */
	public void initializeDataView() {
		// nomMatch is shown as the navigation title and kept for openFicheEquipe, which passes it
		// as an extra.
		nomMatch = match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom();
		this.navigationLayout.setText(nomMatch);
		
		String uriEquipe1, uriEquipe2;
		
		//Logos des équipes
		if(sport.id != Constants.SportID.TENNIS) {			
			uriEquipe1 = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe1().getImg(), sport);
			uriEquipe2 = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe2().getImg(), sport);
			// An empty URI skips the load and leaves the layout's own image; Picasso fits the
			// image to the view's bounds and centers it inside.
			if(!uriEquipe1.isEmpty()) 	Picasso.get().load(uriEquipe1).fit().centerInside().into(logoEquipe1);
			if(!uriEquipe2.isEmpty())  Picasso.get().load(uriEquipe2).fit().centerInside().into(logoEquipe2);
		}
		else {
			serviceJ1.setVisibility(View.INVISIBLE);
			serviceJ2.setVisibility(View.INVISIBLE);
			uriEquipe1 = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", match.getEquipe1().getImg(), sport);
			uriEquipe2 = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", match.getEquipe2().getImg(), sport);
			if(!uriEquipe1.isEmpty()) Picasso.get().load(uriEquipe1).fit().centerInside().into(logoEquipe1);
			if(!uriEquipe2.isEmpty()) 	Picasso.get().load(uriEquipe2).fit().centerInside().into(logoEquipe2);
			
			
			//Photos (ou avatar) des joueurs
			if(Equipe.isImgJoueurDefaut(match.getEquipe1().getImgJoueur())) photoJoueur1View.setImageResource(Equipe.getImgJoueurDefaut(match.getEquipe1().getImgJoueur()));
			else {
				String photoJoueur1 = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe1().getImgJoueur(), sport);
				ImageLoader.getInstance().displayImage(photoJoueur1, photoJoueur1View, ImageDownloader.getDisplayEquipeOptions(sport, R.drawable.tennis_defaut));
			}
			
			if(Equipe.isImgJoueurDefaut(match.getEquipe2().getImgJoueur())) photoJoueur2View.setImageResource(Equipe.getImgJoueurDefaut(match.getEquipe2().getImgJoueur()));
			else {
				String photoJoueur2 = ImageDownloader.getImageUri(context.getApplicationContext(), "fiches/", match.getEquipe2().getImgJoueur(), sport);
				ImageLoader.getInstance().displayImage(photoJoueur2, photoJoueur2View, ImageDownloader.getDisplayEquipeOptions(sport, R.drawable.tennis_defaut));
			}
			
		}
		
		//Favoris pour les équipes
		defineActionFavoris(favorisJ1, match.getEquipe1(), 1);
		defineActionFavoris(favorisJ2, match.getEquipe2(), 2);
		
		if(sport.getType() == Sport.TypeScore.MANCHE || sport.getType() == Sport.TypeScore.PERIODE) {
			defineActionFavoris(favorisTabJ1, match.getEquipe1(), 1);
			defineActionFavoris(favorisTabJ2, match.getEquipe2(), 2);
		}
			
		
		if(match.isFavorites()) favoris.setSelected(true);

		
		//Clic sur le bouton Favoris : ne gère que les matchs
		favoris.setVisibility(View.VISIBLE);
		favoris.setSelected(match.isFavorites());
		favoris.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				// The star is disabled as soon as it is tapped; nothing in this class enables it
				// again, so that depends on the view passed to notifAction.
				v.setEnabled(false);
								
				// The current selected state picks the action: unselected sends AddMatchAction,
				// selected sends RemoveMatchAction, each with the sport id and the match id as a
				// string.
				if(!v.isSelected()) {
					GCMIntentService.notifAction(activity, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}
				else {
					GCMIntentService.notifAction(activity, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}					
			}
		});
		
		// Only football binds logo clicks to the team page, because only its loadView branch
		// stored layoutLogoEq1 and layoutLogoEq2.
		switch (sport.id) {
		case Constants.SportID.FOOTBALL :
			
			layoutLogoEq1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openFicheEquipe(match.getEquipe1());					
				}
			});
			layoutLogoEq2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openFicheEquipe(match.getEquipe2());					
				}
			});
		break;
		
		default :
		break;
		}
		favoris.invalidate();
	}
	
	/**
	 * Définit le comportement du favori d'une équipe:
	 * -Visibility/Invisibility suivant disponibilité ou pas
	 * -Favoris ou non
	 * -Actions de l'évènement click
	 * @param favorisView Vue du favoris
	 * @param equipe
	 * @param indice 1 ou 2 suivant si c'est l'équipe 1 ou 2 d'un match
	 */
	private void defineActionFavoris(ImageView favorisView, final Equipe equipe, final int indice) {
		// A zero idCotes hides the star with INVISIBLE, which keeps its space in the layout;
		// otherwise the star shows, reflects isFavorites and sends idCotes rather than the team id
		// to notifAction.
		if(equipe.getIdCotes() != 0) {
			favorisView.setVisibility(View.VISIBLE);
			
			favorisView.setSelected(equipe.isFavorites());
			favorisView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unselected adds and selected removes; the side index 1 or 2 is passed into
					// the action object, along with idCotes as a string.
					if(!v.isSelected()) {
						GCMIntentService.notifAction(activity, new AddEquipeAction(indice), sport.id, match, Long.toString(equipe.getIdCotes()), v);																		
					}
					else {
						GCMIntentService.notifAction(activity, new RemoveEquipeAction(indice),sport.id, match, Long.toString(equipe.getIdCotes()), v);
					}					
				}
			});
			
			// Registers this header on the team, so OnFavorisStateChanged receives that team's
			// later favourite changes.
			equipe.setOnFavorisStatesListener(this);
			favorisView.invalidate();
		}
		else favorisView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Refreshes the phase, time label, scores and team names for the current match, branching on
	 * sport.id. Each branch keeps the previous totals from scoreFinalJ1/J2 to decide whether to
	 * use a live or highlight style. It writes to views set up by loadView and relies on
	 * initializeDataView having built the title and stars, so both must run first.
	 */
	public void redrawViewEntete()  {
		// A null or empty phase leaves the Phase view as it was and clears textView1 instead.
		if (match.getPhaseCompetition() != null && !match.getPhaseCompetition().equals("")) phaseCompetition.setText(match.getPhaseCompetition());
		else ((TextView)this.findViewById(R.id.textView1)).setText("");
		
		// The match star is hidden for states above 2 except 7; nothing in this method shows it
		// again.
		if(match.getEtat() > 2 && match.getEtat() != 7) favoris.setVisibility(View.GONE); 
			
		// The start text stays empty when the match has no start date, so pre-start states then
		// show a blank time label. Otherwise it is the day of month, the lower-cased month name,
		// the year and the HH:mm time, separated by spaces.
		String dateDebutMatch = "";
		if(match.getDebut() != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(match.getDebut());
			int day = c.get(Calendar.DAY_OF_WEEK);
			// Calendar.MONTH is zero-based, which matches the indexing of
			// DateFormatSymbols.getMonths().
			int month = c.get(Calendar.MONTH);
			// Month names follow the locale held by the cached helper, not the device default.
			DateFormatSymbols symbols = new DateFormatSymbols(Cache.getInstance(context).helper.getLocale());
			char[] char_table = symbols.getWeekdays()[day].toCharArray();
			char_table[0] = Character.toUpperCase(char_table[0]);

			dateDebutMatch = c.get(Calendar.DAY_OF_MONTH) + " " + symbols.getMonths()[month].toLowerCase() + " " + c.get(Calendar.YEAR) + " " + dfHeure.format(match.getDebut());
		}
		
	switch (sport.id) {
		// Football, rugby and handball share this branch. Index 0 of the score list feeds the big
		// score, and index 1 feeds the bracketed line. With four or more entries, the bracketed
		// line moves to index 2 with the tempsFinMatch label, and index 1 goes to ScoreAP with the
		// tempsMiTemps label. With exactly five entries, index 4 goes into the time view after the
		// tab string.
		case Constants.SportID.FOOTBALL :
		case Constants.SportID.RUGBY :
		case Constants.SportID.HANDBALL : 
			// State 2 or more shows the elapsed-time text, in the tempsLive style only for state
			// 2; lower states show the start text in the normal style.
			if(match.getEtat() >= 2)  {
				temps.setText(match.getTempsEcoule());
				if(match.getEtat() == 2) temps.setTextAppearance(context, R.style.tempsLive);
				else temps.setTextAppearance(context, R.style.tempsNormal);
			}
			else {
				temps.setText(dateDebutMatch);
				temps.setTextAppearance(context, R.style.tempsNormal);
			}
			// States 5 and 6 override the time text by replacing every '1' and '2' in it with the
			// team names; with teams A and B, the text '1' becomes 'A'.
			if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			if(match.getScore() != null) {
				String tempsFinMatch = "", tempsMiTemps = "";
				// Only these three sports reach this inner switch, so both labels are always set
				// here: 90'/45' for football, 80'/40' for rugby, 60'/30' for handball.
				switch (sport.id) {
					case Constants.SportID.RUGBY 		:	tempsFinMatch = "80'"; 		tempsMiTemps = "40'"; 	break;
					case Constants.SportID.FOOTBALL : tempsFinMatch = "90'"; 		tempsMiTemps = "45'"; 	break;
					case Constants.SportID.HANDBALL : tempsFinMatch = "60'"; 		tempsMiTemps = "30'"; 	break;
					default :
						break;
				}
				
				// The totals are taken straight from index 0, not summed, and kept for later
				// redraws; isNouveauScore on that entry selects the live score style.
				if(match.getScore().size() > 0) { //FinMatch
					scoreFinalJ1 = match.getScore().get(0).getScoreJ1();
					scoreFinalJ2 = match.getScore().get(0).getScoreJ2();
					scoreFinal.setText(scoreFinalJ1 +"  -  "+ scoreFinalJ2);
					if(match.getScore().get(0).isNouveauScore()) scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive);
					else scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
				}
				if(match.getScore().size() > 1) {
					scoreMiTemps.setText("("+match.getScore().get(1).getScoreJ1()+" - "+match.getScore().get(1).getScoreJ2()+")");
					scoreMiTemps.setVisibility(View.VISIBLE);
				}

				// Example in football with four entries: the bracketed line reads (90' : x - y)
				// from index 2, and ScoreAP reads (45' : x - y) from index 1.
				if(match.getScore().size() > 3) {
					scoreMiTemps.setText("("+ tempsFinMatch + " : "+match.getScore().get(2).getScoreJ1()+" - "+match.getScore().get(2).getScoreJ2()+")");
					scoreMiTemps.setVisibility(View.VISIBLE);
					((TextView)this.findViewById(R.id.ScoreAP)).setText("("+ tempsMiTemps + " : " +match.getScore().get(1).getScoreJ1()+" - "+match.getScore().get(1).getScoreJ2()+")");
					((TextView)this.findViewById(R.id.ScoreAP)).setVisibility(View.VISIBLE);
				}
				// With five entries the time view is rewritten as the tab string plus the last
				// entry's score, overriding the state text set above.
				if(match.getScore().size() == 5) {
					temps.setText(context.getString(R.string.tab)+" ("+match.getScore().get(match.getScore().size()-1).getScoreJ1()+" - "+match.getScore().get(match.getScore().size()-1).getScoreJ2()+")");
				}				
			}
			// The large labels get the name passed through
			// DimensionHelper.getFicheMatchEquipeLabel; the championship label is written as it
			// comes.
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe2().getNom()));
			champs.setText(match.getLibelleChampionnat());
							
		break;
	
		case Constants.SportID.TENNIS :
			
			// Surfaces 1 and 2 get their own root colour and court drawable; any other value,
			// including 0, falls back to the third pair.
			switch (match.getSurface()) {
				case 1:
					((RelativeLayout)this.findViewById(R.id.root)).setBackgroundColor(Color.parseColor("#7eca23"));
					surface.setBackgroundResource(R.drawable.tennis_bg_1);
				break;
				case 2:
					((RelativeLayout)this.findViewById(R.id.root)).setBackgroundColor(Color.parseColor("#c74000"));
					surface.setBackgroundResource(R.drawable.tennis_bg_2);
				break;
					
				default:
					((RelativeLayout)this.findViewById(R.id.root)).setBackgroundColor(Color.parseColor("#57a4d3"));
					surface.setBackgroundResource(R.drawable.tennis_bg_0);
				break;
			}
			
			// Doubles matches hide both team stars and both country icons.
			if(match.isDoubleMatch()) {
				favorisJ1.setVisibility(View.GONE);
				favorisJ2.setVisibility(View.GONE);
				logoEquipe1.setVisibility(View.GONE);
				logoEquipe2.setVisibility(View.GONE);
			}
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe2().getNom()));
			equipe2TextTab.setText(match.getEquipe2().getNom());
			equipe1TextTab.setText(match.getEquipe1().getNom());
			champs.setText(match.getLibelleChampionnat());
		
			//Récup des scores A ANCIEN ÉTAT
			int ancienScoreJ1 = scoreFinalJ1;
			int ancienScoreJ2 = scoreFinalJ2;
			
			scoreFinalJ1 = 0;
			scoreFinalJ2 = 0;
			if(match.getScore() != null && match.getScore().size() > 0) {
				if(match.getScore().size() >= 1){
					scoreJ1P1.setText(""+match.getScore().get(0).getScoreJ1());
					scoreJ2P1.setText(""+match.getScore().get(0).getScoreJ2());
					// A set counts only when a later set exists or the state is neither 7 nor 2;
					// otherwise the last set is taken as still in play and is neither counted nor
					// highlighted. Ties go to side 2, since side 1 needs a strictly greater score.
					// Example: 6-4, 3-6, 2-1 in state 2 gives 1 - 1, and the third set is shown
					// uncounted.
					if(match.getScore().size() > 1 || match.getEtat() != 7 && match.getEtat() != 2) {
						if(match.getScore().get(0).getScoreJ1() > match.getScore().get(0).getScoreJ2()) {
							scoreFinalJ1++;
							scoreJ1P1.setTextAppearance(context, R.style.textVainqueurSet);
						}
						else {
							scoreFinalJ2++;
							scoreJ2P1.setTextAppearance(context, R.style.textVainqueurSet);
						}
					}
				}
				if(match.getScore().size() >= 2){
					scoreJ1P2.setText(""+match.getScore().get(1).getScoreJ1());
					scoreJ2P2.setText(""+match.getScore().get(1).getScoreJ2());
					if(match.getScore().size() > 2 || match.getEtat() != 7 && match.getEtat() != 2) {
						if(match.getScore().get(1).getScoreJ1() > match.getScore().get(1).getScoreJ2()) {
							scoreFinalJ1++;
							scoreJ1P2.setTextAppearance(context, R.style.textVainqueurSet);
						}
						else {
							scoreFinalJ2++;
							scoreJ2P2.setTextAppearance(context, R.style.textVainqueurSet);
						}
					}
				}
				if(match.getScore().size() >= 3){
					scoreJ1P3.setText(""+match.getScore().get(2).getScoreJ1());
					scoreJ2P3.setText(""+match.getScore().get(2).getScoreJ2());
					if(match.getScore().size() > 3 || match.getEtat() != 7 && match.getEtat() != 2) {
						if(match.getScore().get(2).getScoreJ1() > match.getScore().get(2).getScoreJ2()) {
							scoreFinalJ1++;
							scoreJ1P3.setTextAppearance(context, R.style.textVainqueurSet);
						}
						else {
							scoreFinalJ2++;
							scoreJ2P3.setTextAppearance(context, R.style.textVainqueurSet);
						}
					}
				}
				if(match.getScore().size() >= 4){
					scoreJ1P4.setText(""+match.getScore().get(3).getScoreJ1());
					scoreJ2P4.setText(""+match.getScore().get(3).getScoreJ2());
					if(match.getScore().size() > 4 || match.getEtat() != 7 && match.getEtat() != 2) {
						if(match.getScore().get(3).getScoreJ1() > match.getScore().get(3).getScoreJ2()) {
							scoreFinalJ1++;
							scoreJ1P4.setTextAppearance(context, R.style.textVainqueurSet);
						}
						else {
							scoreFinalJ2++;
							scoreJ2P4.setTextAppearance(context, R.style.textVainqueurSet);
						}
					}
				}
				// Only five set rows exist, so Score entries past index 4 are not shown or
				// counted.
				if(match.getScore().size() >= 5){
					scoreJ1P5.setText(""+match.getScore().get(4).getScoreJ1());
					scoreJ2P5.setText(""+match.getScore().get(4).getScoreJ2());
					if(match.getScore().size() > 5 || match.getEtat() != 7 && match.getEtat() != 2) {
						if(match.getScore().get(4).getScoreJ1() > match.getScore().get(4).getScoreJ2()) {
							scoreFinalJ1++;
							scoreJ1P5.setTextAppearance(context, R.style.textVainqueurSet);
						}
						else {
							scoreFinalJ2++;
							scoreJ2P5.setTextAppearance(context, R.style.textVainqueurSet);
						}
					}
				}
				
				
				scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);	
				
				// The green style is used only in state 2 when the tally changed since the last
				// redraw; 1 - 1 after 1 - 0 turns green, and a later redraw with no change reverts
				// it.
				if(match.getEtat() == 2 && (ancienScoreJ1 != scoreFinalJ1 || scoreFinalJ2 != ancienScoreJ2)) scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchTennisVert); 
				else scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
			}
			
			
			// From state 2 on, the sets table replaces the names block; before that the names
			// block is shown.
			if(match.getEtat() >= 2)  {
				 RelativeLayout layoutSets = (RelativeLayout)this.findViewById(R.id.sets);
				 layoutSets.setVisibility(View.VISIBLE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.GONE);
			}
			else { 
				 RelativeLayout layoutSets = (RelativeLayout)this.findViewById(R.id.sets);
				 layoutSets.setVisibility(View.GONE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.VISIBLE);
			}
			
			if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			else {
				if(match.getEtat() >= 2)  {
					temps.setText(match.getTempsEcoule());
					if(match.getEtat() == 2) temps.setTextAppearance(context, R.style.tempsLive);
					else temps.setTextAppearance(context, R.style.tempsNormal);				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
					temps.setText(dateDebutMatch);
				}
			}
			// The service markers are updated only in state 2: service 0 hides both, 1 or 2 shows
			// that side's marker, and any other value leaves them as they were.
			if(match.getEtat() == 2) {
				switch (match.getService()) {
					case 0 : serviceJ1.setVisibility(View.INVISIBLE);serviceJ2.setVisibility(View.INVISIBLE); break;
					case 1 : serviceJ2.setVisibility(View.INVISIBLE); serviceJ1.setVisibility(View.VISIBLE); break;
					case 2 : serviceJ1.setVisibility(View.INVISIBLE); serviceJ2.setVisibility(View.VISIBLE); break;

					default:
					break;
				}
			}
			
			
		break;   
		
		// The headers are cleared first and setQuarterHeader then labels only the periods present,
		// so labels from an earlier redraw with more periods disappear.
		case Constants.SportID.BASKET_BALL :  
		case Constants.SportID.FOOTBALL_US :  
			((TextView)this.findViewById(R.id.Quarter1Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter2Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter3Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter4Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter5Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter6Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter7Header)).setText("");
			
			if(match.getScore() != null && match.getScore().size() > 0) {
				int scoreMitemps = 0;
				int scoreMitempsAdv = 0;
				int ParcialJ1 = 0;
				int ParcialJ2 = 0; 
				
				//Récup des scores A ANCIEN ÉTAT
				ancienScoreJ1 = Integer.valueOf(scoreFinalJ1);
				ancienScoreJ2 = Integer.valueOf(scoreFinalJ2);
				
				// Each entry goes to cell index i and gets its header; with basketball's field
				// mapping, index 4 lands in the PR cells.
				for(int i=0; i < match.getScore().size(); i++) {
					putScore(i,match.getScore().get(i));
					
					setQuarterHeader(i);
				}
				
				// The totals are sums over every entry, extra periods included; for example
				// quarters 20-18, 25-22, 18-20, 22-19 plus an extra period of 10-8 give 95 - 87.
				scoreFinalJ1 = getScoreFinal(1, match.getScore());
				scoreFinalJ2 = getScoreFinal(2, match.getScore());
				
				scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
				// With at least three entries the MT cells show the sum of the first two periods:
				// 20-18 and 25-22 give 45 and 40.
				if(match.getScore().size() >= 3) {
					scoreMitemps = match.getScore().get(0).getScoreJ1() + match.getScore().get(1).getScoreJ1();
					scoreMitempsAdv = match.getScore().get(0).getScoreJ2() + match.getScore().get(1).getScoreJ2();
					
					scoreJ1MT.setText(""+scoreMitemps);
					scoreJ2MT.setText(""+scoreMitempsAdv);
					((TextView)this.findViewById(R.id.Quarter3Header)).setText(context.getString(R.string.mt));
				}
				else {
					((TextView)this.findViewById(R.id.Quarter3Header)).setText("");
				}
				// && binds tighter than ||, so this is (state 3 with four or more entries) or
				// (state 2 with more than four). The FM cells then show the first four periods
				// summed: 20+25+18+22 gives 85 for side 1.
				if(match.getEtat() == 3 && match.getScore().size() >= 4 || match.getEtat() == 2  && match.getScore().size() > 4) {
					((TextView)this.findViewById(R.id.Quarter6Header)).setText(context.getString(R.string.fm));
					
					//Score en fin de match (hors prolongation)
					ParcialJ1 = scoreMitemps + match.getScore().get(2).getScoreJ1();
					ParcialJ2 = scoreMitempsAdv + match.getScore().get(2).getScoreJ2() ;
					scoreJ1FM.setText(""+(ParcialJ1 + match.getScore().get(3).getScoreJ1()));
					scoreJ2FM.setText(""+(ParcialJ2 + match.getScore().get(3).getScoreJ2() ));
				}
				else {
					((TextView)this.findViewById(R.id.Quarter6Header)).setText("");
				}
				if(match.getScore().size() >= 5) {
					((TextView)this.findViewById(R.id.Quarter7Header)).setText(context.getString(R.string.pr));
				}
				else {
					((TextView)this.findViewById(R.id.Quarter7Header)).setText("");
				}
				
				// The live style needs state 2, both totals non-zero and a change since the last
				// redraw, so a side still at 0 keeps the normal style.
				if(match.getEtat() == 2 && scoreFinalJ1 != 0 && scoreFinalJ2 != 0 && (ancienScoreJ1 != scoreFinalJ1 || ancienScoreJ2 != scoreFinalJ2)) scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive); 
				else scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
				
			}
			
			// The playoffs line needs both a playoffs score and isPlayoffs; otherwise the block is
			// hidden and the team-2 cells get the cellule_full background.
			if(match.getScorePlayoffs() != null && match.isPlayoffs) {
				 RelativeLayout layoutPlayoffs= (RelativeLayout)this.findViewById(R.id.Playoffs);
				 layoutPlayoffs.setVisibility(View.VISIBLE);
				
				 TextView playoffsText = ((TextView)this.findViewById(R.id.PlayoffsText));
				 String text = context.getString(R.string.score_actuel_playoffs) + " : " 
				 + match.getScorePlayoffs().getScoreJ1()+ " - " +match.getScorePlayoffs().getScoreJ2();
				 playoffsText.setText(text);
			}
			else {
				((RelativeLayout)this.findViewById(R.id.Playoffs)).setVisibility(View.GONE);
				((RelativeLayout)this.findViewById(R.id.QuartersEquipe2)).setBackgroundResource(R.drawable.cellule_full);
		        ((LinearLayout)this.findViewById(R.id.scoreEquipe2)).setBackgroundResource(R.drawable.cellule_full);
			}
			
			if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			else {
				if(match.getEtat() >= 2)  {
					temps.setText(match.getTempsEcoule());
					if(match.getEtat() == 2) temps.setTextAppearance(context, R.style.tempsLive);
					else temps.setTextAppearance(context, R.style.tempsNormal);				}
				else {
					temps.setText(dateDebutMatch);
					temps.setTextAppearance(context, R.style.tempsNormal);
				}
			}
			// The quarters table is shown from state 2 on except in state 4, which shows the names
			// block like the pre-match states.
			if(match.getEtat() >= 2 && match.getEtat() != 4) {
				 RelativeLayout layoutQuarter = (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarter.setVisibility(View.VISIBLE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.GONE);
			}
			else { 
				 RelativeLayout layoutQuarter= (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarter.setVisibility(View.GONE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.VISIBLE);
			}
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context,match.getEquipe2().getNom()));
			equipe1TextTab.setText(match.getEquipe1().getNom());
			equipe2TextTab.setText(match.getEquipe2().getNom());
			champs.setText(match.getLibelleChampionnat());

			
	        
	    break;
	    
		case Constants.SportID.VOLLEYBALL : 
			((TextView)this.findViewById(R.id.Quarter1Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter2Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter3Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter4Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter5Header)).setText("");
			
			if(match.getScore() != null && match.getScore().size() > 0) {
				for(int i=0; i < match.getScore().size(); i++) {
					putScore(i,match.getScore().get(i));
					// A set is highlighted only once it counts as finished: every set in state 3,
					// otherwise every set except the last.
					if (match.getEtat() == 3 || i != (match.getScore().size()-1)) setVainqueurPeriode(i,match.getScore().get(i));
					setQuarterHeader(i);
				}
				
				// The set count follows the same rule as the highlighting; for example 25-20,
				// 22-25, 10-8 in state 2 gives 1 - 1.
				scoreFinalJ1 = getNbPeriodeRemporte(1, match.getScore(), match.getEtat() == 3);
				scoreFinalJ2 = getNbPeriodeRemporte(2, match.getScore(), match.getEtat() == 3);
				
				scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
			}
			if(match.getEtat() >= 2 && match.getEtat() != 4)  {
				 RelativeLayout layoutQuarters = (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarters.setVisibility(View.VISIBLE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.GONE);
			}
			else { 
				 RelativeLayout layoutQuarters = (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarters.setVisibility(View.GONE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.VISIBLE);
			}
			
			if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			else {
				if(match.getEtat() >= 2)  {
					temps.setText(match.getTempsEcoule());
					if(match.getEtat() == 2) temps.setTextAppearance(context, R.style.tempsLive);
					else temps.setTextAppearance(context, R.style.tempsNormal);				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
					temps.setText(dateDebutMatch);
				}
			}
			
			
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe2().getNom()));
			equipe1TextTab.setText(match.getEquipe1().getNom());
			equipe2TextTab.setText(match.getEquipe2().getNom());
			champs.setText(match.getLibelleChampionnat());
			
			break;
	    
		case Constants.SportID.HOCKEY :

			((TextView)this.findViewById(R.id.Quarter1Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter2Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter3Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter4Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter5Header)).setText("");
			((TextView)this.findViewById(R.id.Quarter6Header)).setText("");
			
			if(match.getScore() != null && match.getScore().size() > 0) {
				//Récup des scores A ANCIEN ÉTAT
				ancienScoreJ1 = Integer.valueOf(scoreFinalJ1);
				ancienScoreJ2 = Integer.valueOf(scoreFinalJ2);
				
				for(int i=0; i < match.getScore().size(); i++) {
					putScore(i,match.getScore().get(i));
					
					setQuarterHeader(i);
				}
				
				scoreFinalJ1 = getScoreFinal(1, match.getScore());
				scoreFinalJ2 = getScoreFinal(2, match.getScore());
				
				scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
				// The live style needs state 2, both totals non-zero and a change since the last
				// redraw.
				if(match.getEtat() == 2 && scoreFinalJ1 != 0 && scoreFinalJ2 != 0 && (ancienScoreJ1 != scoreFinalJ1 || ancienScoreJ2 != scoreFinalJ2)) scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive); 
				else scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);
			}
			
			if(match.getEtat() >= 2 && match.getEtat() != 4)  {
				 RelativeLayout layoutQuarters = (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarters.setVisibility(View.VISIBLE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.GONE);
			}
			else { 
				 RelativeLayout layoutQuarters = (RelativeLayout)this.findViewById(R.id.Quarters);
				 layoutQuarters.setVisibility(View.GONE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.VISIBLE);
			}
			
			if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			else {
				if(match.getEtat() >= 2)  {
					temps.setText(match.getTempsEcoule());
				}
				else {
					temps.setText(dateDebutMatch);
				}
			}
			// Hockey sets no time style, only the black text colour, whatever the state.
			temps.setTextColor(context.getResources().getColor(R.color.Black));
		
			equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe2().getNom()));
			equipe1TextTab.setText(match.getEquipe1().getNom());
			equipe2TextTab.setText(match.getEquipe2().getNom());		
		    champs.setText(match.getLibelleChampionnat());
		    break;
		case Constants.SportID.BASE_BALL :
			
			((TextView)this.findViewById(R.id.Period1Header)).setText("");
			((TextView)this.findViewById(R.id.Period2Header)).setText("");
			((TextView)this.findViewById(R.id.Period3Header)).setText("");
			((TextView)this.findViewById(R.id.Period4Header)).setText("");
			((TextView)this.findViewById(R.id.Period5Header)).setText("");
			((TextView)this.findViewById(R.id.Period6Header)).setText("");
			((TextView)this.findViewById(R.id.Period7Header)).setText("");
			((TextView)this.findViewById(R.id.Period8Header)).setText("");
			((TextView)this.findViewById(R.id.Period9Header)).setText("");
			((TextView)this.findViewById(R.id.Period10Header)).setText("");
			
            // The innings table is shown from state 2 on except in state 4; otherwise the names
            // block is shown.
            if(match.getEtat() >= 2 && match.getEtat() != 4)  {
				 RelativeLayout layoutPeriod = (RelativeLayout)this.findViewById(R.id.Periods);
				 layoutPeriod.setVisibility(View.VISIBLE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.GONE);
			}
			else { 
				 RelativeLayout layoutPeriod = (RelativeLayout)this.findViewById(R.id.Periods);
				 layoutPeriod.setVisibility(View.GONE);
				 RelativeLayout layoutNoms = (RelativeLayout)this.findViewById(R.id.NomJoueurs);
				 layoutNoms.setVisibility(View.VISIBLE);
			}
            
            if(match.getScore() != null && match.getScore().size() > 0) {
            	ancienScoreJ1 = Integer.valueOf(scoreFinalJ1);
 				ancienScoreJ2 = Integer.valueOf(scoreFinalJ2);
 				
 				for(int i=0; i < match.getScore().size(); i++) {
 					putScore(i,match.getScore().get(i));
 					
 					setQuarterHeader(i);
 				}	
 													
				scoreFinalJ1 = getScoreFinal(1, match.getScore());
				scoreFinalJ2 = getScoreFinal(2, match.getScore());
				
				scoreFinal.setText(scoreFinalJ1+" - "+scoreFinalJ2);
				if(match.getEtat() == 2 && scoreFinalJ1 != 0 && scoreFinalJ2 != 0 && (ancienScoreJ1 != scoreFinalJ1 || ancienScoreJ2 != scoreFinalJ2)) scoreFinal.setTextAppearance(context, R.style.scoreFicheMatchLive); 
				else scoreFinal.setTextAppearance(context, R.style.scoreFicheMatch);

				// ManchesInfo is shown for states above 2 when the match reports more than nine
				// periods; the singular string is used for zero or one entry and the plural
				// otherwise, each formatted with the number of Score entries.
				if(match.getEtat() > 2 && match.getNbPeriodes() > 9){
					((TextView)this.findViewById(R.id.ManchesInfo)).setVisibility(View.VISIBLE);
					((TextView)this.findViewById(R.id.ManchesInfo)).setText(match.getScore().size() <= 1 ? String.format(context.getString(R.string.manche_jouee), match.getScore().size()) : String.format(context.getString(R.string.manches_jouees), match.getScore().size()));
				}
				else ((TextView)this.findViewById(R.id.ManchesInfo)).setVisibility(View.GONE);
			}
            
            // -1 marks a missing hits value; both teams need one for the column and its header to
            // show, and INVISIBLE keeps the column's width.
            if(match.getEquipe1().getHits() != -1 && match.getEquipe2().getHits() != -1) {
       		   scoreJ1H.setText(""+match.getEquipe1().getHits());
       		   scoreJ2H.setText(""+match.getEquipe2().getHits());
       		   ((TextView)this.findViewById(R.id.Period11Header)).setVisibility(View.VISIBLE);
            }
            else ((TextView)this.findViewById(R.id.Period11Header)).setVisibility(View.INVISIBLE);
            
            // Errors follow the same -1 rule as hits, with their own header.
            if(match.getEquipe1().getErreurs() != -1 && match.getEquipe2().getErreurs() != -1) {
            	scoreJ1E.setText(""+match.getEquipe1().getErreurs());
           		scoreJ2E.setText(""+match.getEquipe2().getErreurs());
           		((TextView)this.findViewById(R.id.Period12Header)).setVisibility(View.VISIBLE);
            }
            else ((TextView)this.findViewById(R.id.Period12Header)).setVisibility(View.INVISIBLE);
           
            
            if(match.getEtat() == 5 || match.getEtat() == 6) temps.setText(match.getTempsEcoule().replace("1", match.getEquipe1().getNom()).replace("2", match.getEquipe2().getNom()));
			else {
				if(match.getEtat() >= 2)  {
					temps.setText(match.getTempsEcoule());
					if(match.getEtat() == 2) temps.setTextAppearance(context, R.style.tempsLive);				
					else temps.setTextAppearance(context, R.style.tempsNormal);
				}
				else {
					temps.setTextAppearance(context, R.style.tempsNormal);
					temps.setText(dateDebutMatch);
				}
			}
           
            equipe1Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe1().getNom()));			
			equipe2Text.setText(DimensionHelper.getFicheMatchEquipeLabel(context, match.getEquipe2().getNom()));
			equipe1TextTab.setText(match.getEquipe1().getNom());
			equipe2TextTab.setText(match.getEquipe2().getNom());	
            champs.setText(match.getLibelleChampionnat());

		break;
		}
	}
	
	/**
	 * Sums one side's points over every period: numEquipe 1 reads getScoreJ1 and 2 reads
	 * getScoreJ2, while any other value, or an empty list, returns 0. Periods 2-1 and 0-3 give 2
	 * for side 1 and 4 for side 2.
	 */
	private int getScoreFinal(int numEquipe, ArrayList<Score> liste) {
		int resultat = 0;
		switch (numEquipe) {
			case 1 : for(Score s : liste) resultat +=s.getScoreJ1(); break;
			case 2 : for(Score s : liste) resultat +=s.getScoreJ2(); break;
			
		default:
				break;
		}
		
		return resultat;
	}
	
	/**
	 * Counts the periods one side won outright, reading them from match.getScore(); draws count
	 * for nobody. Unless finMatch is true the last period is skipped: 25-20, 22-25, 10-8 gives 1
	 * for each side, and 2 for side 1 with finMatch.
	 */
	private int getNbPeriodeRemporte(int numEquipe, ArrayList<Score> liste, boolean finMatch) {
		int resultat = 0;
		switch (numEquipe) {
			case 1 : for(int i=0; i < match.getScore().size(); i++) {
				if (finMatch || i != (match.getScore().size()-1)) {
					if(match.getScore().get(i).getScoreJ1() > match.getScore().get(i).getScoreJ2()) resultat += 1;
				}
			} break;
			
			case 2 : for(int i=0; i < match.getScore().size(); i++) {
				if (finMatch || i != (match.getScore().size()-1)) {
					if(match.getScore().get(i).getScoreJ2() > match.getScore().get(i).getScoreJ1()) resultat += 1; 
				}
			} break;
			
		default:
				break;
		}
		
		return resultat;
	}
	
	/**
	 * Writes one period's two scores into the cells for that index; indexes above 9 are ignored,
	 * and the cells used must exist in the layout loadView chose.
	 */
	private void putScore(int periode, Score score) {
		
		switch (periode) {
		case 0:
			scoreJ1P1.setText(""+score.getScoreJ1());
			scoreJ2P1.setText(""+score.getScoreJ2());
		break;
		
		case 1:
			scoreJ1P2.setText(""+score.getScoreJ1());
			scoreJ2P2.setText(""+score.getScoreJ2());
		break;
			
		case 2:
			scoreJ1P3.setText(""+score.getScoreJ1());
			scoreJ2P3.setText(""+score.getScoreJ2());
		break;
			
		case 3:
			scoreJ1P4.setText(""+score.getScoreJ1());
			scoreJ2P4.setText(""+score.getScoreJ2());
		break;
			
		case 4:
			scoreJ1P5.setText(""+score.getScoreJ1());
			scoreJ2P5.setText(""+score.getScoreJ2());
		break;
			
		case 5 :
			scoreJ1P6.setText(""+score.getScoreJ1());
			scoreJ2P6.setText(""+score.getScoreJ2());
		break;
			
		case 6 :
			scoreJ1P7.setText(""+score.getScoreJ1());
			scoreJ2P7.setText(""+score.getScoreJ2());
		break;
				
		case 7 :
			scoreJ1P8.setText(""+score.getScoreJ1());
			scoreJ2P8.setText(""+score.getScoreJ2());
		break;
			
		case 8 :
			scoreJ1P9.setText(""+score.getScoreJ1());
			scoreJ2P9.setText(""+score.getScoreJ2());
		break;
			
		case 9 :
			scoreJ1P10.setText(""+score.getScoreJ1());
			scoreJ2P10.setText(""+score.getScoreJ2());
		break;
			
		default:
		break;
		}
	}
	
	/**
	 * Applies the winner style to the higher score of periods 0 to 4; equal scores highlight
	 * neither side, other indexes are ignored, and no style is reset here.
	 */
	private void setVainqueurPeriode(int periode, Score score) {
		
		switch (periode) {
		case 0:
			if(score.getScoreJ1() > score.getScoreJ2()) scoreJ1P1.setTextAppearance(context, R.style.textVainqueurSet);
			if(score.getScoreJ1() < score.getScoreJ2()) scoreJ2P1.setTextAppearance(context, R.style.textVainqueurSet);
		break;
		
		case 1:
			if(score.getScoreJ1() > score.getScoreJ2()) scoreJ1P2.setTextAppearance(context, R.style.textVainqueurSet);
			if(score.getScoreJ1() < score.getScoreJ2()) scoreJ2P2.setTextAppearance(context, R.style.textVainqueurSet);
	
		break;
			
		case 2:
			if(score.getScoreJ1() > score.getScoreJ2()) scoreJ1P3.setTextAppearance(context, R.style.textVainqueurSet);
			if(score.getScoreJ1() < score.getScoreJ2()) scoreJ2P3.setTextAppearance(context, R.style.textVainqueurSet);
			
		break;
			
		case 3:
			if(score.getScoreJ1() > score.getScoreJ2()) scoreJ1P4.setTextAppearance(context, R.style.textVainqueurSet);
			if(score.getScoreJ1() < score.getScoreJ2()) scoreJ2P4.setTextAppearance(context, R.style.textVainqueurSet);
			
		break;
			
		case 4:
			if(score.getScoreJ1() > score.getScoreJ2()) scoreJ1P5.setTextAppearance(context, R.style.textVainqueurSet);
			if(score.getScoreJ1() < score.getScoreJ2()) scoreJ2P5.setTextAppearance(context, R.style.textVainqueurSet);
		break;
			
				
		default:
		break;
		}
	}

	
	/**
	 * Writes the column header for one period index; the prefix is the upper-cased first letter of
	 * a localized string. For basketball and US football, indexes 2 and 3 go to Quarter4Header and
	 * Quarter5Header, because redrawViewEntete uses Quarter3Header for the mt label. Sports not
	 * listed get no headers.
	 */
	private void setQuarterHeader(int periode) {
		String lettrePeriode;
		
		switch (sport.id) {
	
			case Constants.SportID.HOCKEY :
				// If tiers_temps began with 't', the hockey headers would read T1, T2, T3, then
				// the pr and pen strings for indexes 3 and 4.
				lettrePeriode = context.getString(R.string.tiers_temps).substring(0, 1).toUpperCase();
					
				switch (periode) {
					case 0: ((TextView)this.findViewById(R.id.Quarter1Header)).setText(lettrePeriode + "1"); break;
					case 1: ((TextView)this.findViewById(R.id.Quarter2Header)).setText(lettrePeriode + "2"); break;
					case 2: ((TextView)this.findViewById(R.id.Quarter3Header)).setText(lettrePeriode + "3"); break;
					case 3: ((TextView)this.findViewById(R.id.Quarter4Header)).setText(context.getString(R.string.pr)); break;
					case 4: ((TextView)this.findViewById(R.id.Quarter5Header)).setText(context.getString(R.string.pen)); break;
				}	
					
			break;
				
			case Constants.SportID.BASKET_BALL:
			case Constants.SportID.FOOTBALL_US:
				lettrePeriode = context.getString(R.string.quart_temps).substring(0, 1).toUpperCase();
				
					switch (periode) {
					case 0: ((TextView)this.findViewById(R.id.Quarter1Header)).setText(lettrePeriode + ""+ 1); break;
					case 1: ((TextView)this.findViewById(R.id.Quarter2Header)).setText(lettrePeriode + ""+ 2); break;
					case 2: ((TextView)this.findViewById(R.id.Quarter4Header)).setText(lettrePeriode + ""+ 3); break;
					case 3: ((TextView)this.findViewById(R.id.Quarter5Header)).setText(lettrePeriode + ""+ 4); break;
					}
			break;
					
			
			case Constants.SportID.BASE_BALL:
				switch (periode) {
				// Baseball headers are the inning number, index plus one, without a prefix.
				case 0: ((TextView)this.findViewById(R.id.Period1Header)).setText(""+(periode+1)); break;
				case 1: ((TextView)this.findViewById(R.id.Period2Header)).setText(""+(periode+1)); break;
				case 2: ((TextView)this.findViewById(R.id.Period3Header)).setText(""+(periode+1)); break;
				case 3: ((TextView)this.findViewById(R.id.Period4Header)).setText(""+(periode+1)); break;
				case 4: ((TextView)this.findViewById(R.id.Period5Header)).setText(""+(periode+1)); break;
				case 5: ((TextView)this.findViewById(R.id.Period6Header)).setText(""+(periode+1)); break;
				case 6: ((TextView)this.findViewById(R.id.Period7Header)).setText(""+(periode+1)); break;
				case 7: ((TextView)this.findViewById(R.id.Period8Header)).setText(""+(periode+1)); break;
				case 8: ((TextView)this.findViewById(R.id.Period9Header)).setText(""+(periode+1)); break;
				// The tenth inning column is labelled with the pr string instead of 10.
				case 9: ((TextView)this.findViewById(R.id.Period10Header)).setText(context.getString(R.string.pr)); break;
			}
				break;
			
			case Constants.SportID.VOLLEYBALL :
				// Volleyball headers use the first letter of the sets string followed by the set
				// number, for indexes 0 to 4.
				lettrePeriode = context.getString(R.string.sets).substring(0, 1).toUpperCase();
				
				switch (periode) {
					case 0: ((TextView)this.findViewById(R.id.Quarter1Header)).setText(lettrePeriode + ""+ 1); break;
					case 1: ((TextView)this.findViewById(R.id.Quarter2Header)).setText(lettrePeriode + ""+ 2); break;
					case 2: ((TextView)this.findViewById(R.id.Quarter3Header)).setText(lettrePeriode + ""+ 3); break;
					case 3: ((TextView)this.findViewById(R.id.Quarter4Header)).setText(lettrePeriode + ""+ 4); break;
					case 4: ((TextView)this.findViewById(R.id.Quarter5Header)).setText(lettrePeriode + ""+ 5); break;
				}
				break;
		
			
		}
	}
	
	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	@Override
	public void OnFavorisStateChanged(final long id, final boolean value) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(id == match.getEquipe1().getId()) {
					favorisJ1.setSelected(value);
					favorisJ1.invalidate();
					if(favorisTabJ1 != null) {
						favorisTabJ1.setSelected(value);
						favorisTabJ1.invalidate();	
					}					
				}
				else if(id == match.getEquipe2().getId()) {
					favorisJ2.setSelected(value);
					favorisJ2.invalidate();
					if(favorisTabJ2 != null) {
						favorisTabJ2.setSelected(value);
						favorisTabJ2.invalidate();	
					}					
				}
			}
		});
	}
	

	/**
	 * Sets the flag that openFicheEquipe checks; getIsFromFicheEquipe returns it.
	 */
	public void isFromFicheEquipe(boolean b) {
		isFromFicheEquipe = b;
	}
	
	public boolean getIsFromFicheEquipe() {
		return isFromFicheEquipe;
	}
	
	/**
	 * Opens the team page only when this header was not flagged as coming from one, the team's
	 * idCotes is positive and the team has a page. The extras carry that idCotes as idEquipe, the
	 * championship id, from set to 0 and nomMatch from initializeDataView.
	 */
	private void openFicheEquipe(Equipe equipe) {
		if(!isFromFicheEquipe && equipe.getIdCotes() > 0 && equipe.isFicheEquipe()) {
			Intent  intent  = new  Intent(activity , FicheEquipeActivity.class); 
			intent.putExtra("idEquipe", equipe.getIdCotes());
			intent.putExtra("idChamp", match.getIdCoteChampionnat());
			intent.putExtra("from", 0);
			intent.putExtra("nomMatch", nomMatch);
			activity.startActivity(intent);
		}
	}
	
}
