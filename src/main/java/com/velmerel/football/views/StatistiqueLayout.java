/*
 * Builds a scrolling statistics tab for one match: a list of match statistics, the recent form of
 * both sides, the head-to-head record with win percentages, a standings table with category
 * buttons, and advertising images. The constructor inflates the layout and wires adapters and
 * click listeners once. dessinerOnglet then takes a Match and a Sport, stores them in fields,
 * fills each section and shows or hides it according to which data is present. The click handlers
 * for the standings buttons, list rows and ads read those stored fields, so dessinerOnglet must
 * run before any of them fire. After each fill, the next draw scrolls the view back to the top.
 */
package com.velmerel.football.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmerel.football.ClassementTabActivity;
import com.velmerel.football.FicheMatchActivity;
import com.velmerel.football.R;
import com.velmerel.football.adapter.ListeClassementAdversaireAdapter;
import com.velmerel.football.adapter.ListeDerniersMatchsAdapter;
import com.velmerel.football.adapter.ListeHistoriqueFootAdapter;
import com.velmerel.football.adapter.ListeStatsDuMatchAdapter;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.velmerel.football.helper.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click listener for the four standings category buttons and the
 * full-standings row, with onClick dispatching on the view id.
 */
public class StatistiqueLayout extends ScrollView  implements View.OnClickListener {
	
	
	private Context mContext;

	/**
	 * textView1, textView2, pubForme and avertissementForme are set only by initFormeView, so they
	 * stay null until the first dessinerOnglet call that has form data.
	 */
	public TextView textView1;
	public TextView textView2;
	public ImageView pubForme;
	public TextView avertissementForme;
	public TextView suiteClassement;
	public TextView boutonGeneral;

	public TextView boutonTempsReel;
	public TextView boutonDomicile;
	public TextView boutonExterieur;
	
	private ListView statsDuMatchs;
	private ListView dernieresConfrontations;
	
	/**
	 * The adapters are created once in init and refilled on every dessinerOnglet call.
	 */
	private ListeStatsDuMatchAdapter statsAdapter;
	private ListeHistoriqueFootAdapter dernieresConfrontationsAdapter;
	private ListeClassementAdversaireAdapter classementAdversairesAdapter;
	
	private Sport sport;


	/**
	 * These flags are recomputed on every dessinerOnglet call. Besides hiding their own sections,
	 * they decide where the advertising image may appear: for example, the form ad shows only when
	 * both stats and history are empty.
	 */
	private boolean isStatVide;
	private boolean isHistoVide;
	private boolean isFormeVide;
	private boolean isClassement;

	/**
	 * Holds the selected standings category, or -1 until the first match with standings. It is
	 * kept across dessinerOnglet calls, so the user's choice survives a refresh when the new match
	 * has that category.
	 */
	private int typeClassement;
	private LinearLayout selecteurClassement;
	private Match matchAffiche;
	private boolean isFromFicheEquipe;
	/**
	 * Inflated once by initFormeView and then reused. Its layout, tennis or regular, is fixed by
	 * the first match that had form data.
	 */
	private View formeView;
	private ExpandableListView derniersMatchsView;
	private ListView classementAdversaires;
	private ListeDerniersMatchsAdapter derniersMatchsAdapter;
	/**
	 * Set at the end of dessinerOnglet and cleared by onDraw, so each fill causes one scroll to
	 * the top on the next draw.
	 */
	private boolean fromDessinerOnglet;


	

	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast, which rounds to the
	 * nearest value for positive inputs. At density 1.5, 3 gives 4.5 + 0.5 = 5.0, so 5; at density
	 * 2.0, 10 gives 20.5, so 20.
	 */
	public int GetDipsFromPixel(float pixels)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}               

	
	/**
	 * isFromFicheEquipe is stored and passed to both history adapters. When it is true, it is also
	 * added as an extra on every match screen opened from this tab.
	 */
	public StatistiqueLayout(Context context, boolean isFromFicheEquipe) {
		super(context);
		this.mContext = context;
		this.isFromFicheEquipe = isFromFicheEquipe;
		fromDessinerOnglet = false;
		
		// Skips inflation and adapter setup in the layout editor preview, where isInEditMode is
		// true; every field set in init then stays null.
		if(!isInEditMode()){
			init(context);
		}
	}

	
	
	/**
	 * Runs once per instance: it inflates onglet_statistique into this ScrollView, looks up the
	 * fixed sections, attaches adapters and listeners, and marks no standings category as chosen.
	 * The form block is not built here; initFormeView adds it later, because its layout depends on
	 * the first match's data.
	 */
	private void init(Context context) {
		inflate(context, R.layout.onglet_statistique, this);
		
		//ajout stats du matchs
		statsDuMatchs = (ListView) findViewById(R.id.listeStatsDuMatch); 
		
		// The adapters start empty and are filled only by dessinerOnglet. Because they are
		// attached to their lists here, later refills only need notifyDataSetChanged.
		statsAdapter = new ListeStatsDuMatchAdapter(1, mContext);
		statsDuMatchs.setDividerHeight(0);

		statsDuMatchs.setAdapter(statsAdapter);	
		
		suiteClassement = (TextView) findViewById(R.id.suiteClassement);	
		// The whole row, not just its text, receives clicks; onClick routes its id to
		// openClassementTabActivity.
		RelativeLayout suiteClassementLayout = (RelativeLayout) findViewById(R.id.suiteClassementLayout);	
		suiteClassementLayout.setOnClickListener(this);
		
		boutonGeneral = (TextView) findViewById(R.id.boutonGeneral);
    	boutonGeneral.setOnClickListener(this);
    	
    	boutonDomicile = (TextView) findViewById(R.id.boutonDomicile);
    	boutonDomicile.setOnClickListener(this);
    	
    	boutonExterieur = (TextView) findViewById(R.id.boutonExterieur);
    	boutonExterieur.setOnClickListener(this);
		
    	boutonTempsReel = (TextView) findViewById(R.id.boutonTempsReel);
    	boutonTempsReel.setOnClickListener(this);
		
		selecteurClassement = (LinearLayout) findViewById(R.id.selecteurClassement);
    	
		dernieresConfrontations = (ListView) findViewById(R.id.listeDernieresConfrontations); 
		// A cache color hint of 0 makes the list's scrolling cache transparent, so the background
		// behind the rows stays visible while scrolling.
		dernieresConfrontations.setCacheColorHint(0);
		dernieresConfrontations.setDivider(getResources().getDrawable(R.drawable.divider));

		dernieresConfrontations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rows whose Match id is 0 are not opened. Any other row starts FicheMatchActivity
				// with the sport id, fromstats set to 1, the row's match, and a title built from
				// the displayed match's two team names, such as "Team A - Team B".
				if(((Match)dernieresConfrontationsAdapter.getItem(arg2)).getId() != 0){
					Intent intent = new Intent(mContext,
							FicheMatchActivity.class);
		
					intent.putExtra("sport", sport.getId());
					intent.putExtra("fromstats", 1);
					
					// The extra is added only when the flag is true; otherwise the opened screen
					// receives no such extra at all.
					if(isFromFicheEquipe){
						intent.putExtra("fromficheequipe", isFromFicheEquipe);
					}
		
					intent.putExtra("nomMatch", matchAffiche.getEquipe1().getNom() + " - "
											+ matchAffiche.getEquipe2().getNom());
		
					intent.putExtra("match", (Match) dernieresConfrontationsAdapter.getItem(arg2));
					getContext().startActivity(intent);
				}				
			}
		});

		dernieresConfrontationsAdapter = new ListeHistoriqueFootAdapter(mContext, isFromFicheEquipe);
		dernieresConfrontations.setAdapter(dernieresConfrontationsAdapter);	
		
		classementAdversaires = (ListView) findViewById(R.id.listeClassement); 
		classementAdversaires.setDividerHeight(2);

		classementAdversaires.setDivider(getResources().getDrawable(R.drawable.divider));
		classementAdversairesAdapter = new ListeClassementAdversaireAdapter(mContext);
		classementAdversaires.setAdapter(classementAdversairesAdapter);	
		
		// Created here but attached to its ExpandableListView only in initFormeView, because that
		// list lives in the lazily inflated form block.
		derniersMatchsAdapter = new ListeDerniersMatchsAdapter(mContext, isFromFicheEquipe);
		
		// -1 is the no-choice marker that dessinerOnglet's standings step tests for.
		typeClassement = -1;
	
	}
	

	/**
	 * Highlights one category button and loads that category's rows into the standings adapter.
	 * All four buttons are first reset to the plain style, so only the chosen one ends up
	 * highlighted. It needs sport and matchAffiche, which dessinerOnglet sets.
	 */
	private void selectionnerClassement(int categorie) {
		typeClassement = categorie;
		
		boutonGeneral.setTextAppearance(mContext, R.style.titreClassementStats);
		
		boutonTempsReel.setTextAppearance(mContext, R.style.titreClassementStats);

		boutonDomicile.setTextAppearance(mContext, R.style.titreClassementStats);

		boutonExterieur.setTextAppearance(mContext, R.style.titreClassementStats);
		
		switch (categorie) {
		case Constants.Classement.general:
			boutonGeneral.setTextAppearance(mContext, R.style.titreClassementStatsHighlighted);
			break;
		case Constants.Classement.domicile:
			boutonDomicile.setTextAppearance(mContext, R.style.titreClassementStatsHighlighted);
			break;
		case Constants.Classement.visiteur:
			boutonExterieur.setTextAppearance(mContext, R.style.titreClassementStatsHighlighted);
			break;
		case Constants.Classement.tempsReel:
			boutonTempsReel.setTextAppearance(mContext, R.style.titreClassementStatsHighlighted);
			break;
		}
		
		// For the five listed sports the adapter is switched to its NBA mode; every other sport
		// uses the default mode. dessinerOnglet applies the same sport split to the column
		// headers.
		switch (sport.getId()) {

		case Constants.SportID.BASKET_BALL:
		case Constants.SportID.FOOTBALL_US:
		case Constants.SportID.BASE_BALL:
		case Constants.SportID.VOLLEYBALL:
		case Constants.SportID.HOCKEY:
			classementAdversairesAdapter.setNBA(true);
			break;

		default:
			classementAdversairesAdapter.setNBA(false);
			break;
		}
		
		// Boxing the category as an Integer matches the map's key type, so get finds the entry;
		// the result is cast to a raw List for the adapter.
		classementAdversairesAdapter.setChildren(typeClassement, (List) matchAffiche.getClassementsParCategorie().get(new Integer(categorie)));

		classementAdversairesAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens the full standings screen for the displayed match's standings group, passing its id,
	 * label and image along with the sport id and fromstats set to 1. It is reachable only through
	 * the suiteClassementLayout row, which dessinerOnglet shows only when getIdPaysClassement is
	 * not -1.
	 */
	private void openClassementTabActivity()
	{
		Intent intent = new Intent(mContext,
				ClassementTabActivity.class);
		intent.putExtra("sport", sport.getId());
		intent.putExtra("fromstats", 1);
		intent.putExtra("categorieId", matchAffiche.getIdPaysClassement());
		intent.putExtra("libellePays", matchAffiche.getLabelPaysClassement());
		intent.putExtra("imgPays", matchAffiche.getImgPays());

		mContext.startActivity(intent);
	}
	

	
	/**
	 * Fills every section from matchFiche and toggles its visibility. It can be called again on
	 * the same instance for a new match, reusing the adapters and the form block. The sections run
	 * in a fixed order: stats, form, head-to-head, standings, and finally the whole-tab ad, which
	 * depends on all four flags computed at the start.
	 */
	@SuppressWarnings("deprecation")
	public void dessinerOnglet(final Match matchFiche, final Sport _sport) {
		
		this.matchAffiche = matchFiche;
		this.sport = _sport;
		
		// Each flag treats null and empty alike. Form counts as empty only when both teams'
		// strings are null, and standings need at least one category.
		isStatVide = matchAffiche.getListeStats() == null || matchAffiche.getListeStats().size() == 0;
		isHistoVide = matchAffiche.getHistorique() == null || matchAffiche.getHistorique().size() == 0;
		isFormeVide = matchAffiche.getForme() == null || (matchAffiche.getForme().getFormeEquipe1() == null && matchAffiche.getForme().getFormeEquipe2() == null);
		isClassement = matchAffiche.getClassementsParCategorie() != null && matchAffiche.getClassementsParCategorie().size() > 0;
    	
		if (!isStatVide){
			
			// The stats map's values are copied into a new list in the map's iteration order.
			statsAdapter.setChildren(new ArrayList<>(matchAffiche.getListeStats().values()));
			statsAdapter.notifyDataSetChanged();
			// Re-run after the data change so the helper works on the list's current rows; the
			// same call follows each refill below.
			DimensionHelper.getListViewSize(statsDuMatchs);
			
	        // The stats-section ad appears whenever the match has an ad with a non-empty image
	        // URL; otherwise the image and its warning text are both hidden.
	        if(matchAffiche.getPub() != null && matchAffiche.getPub().getUrlImage() != null && !matchAffiche.getPub().getUrlImage().equals(""))
	        {
				ImageView pub = (ImageView) this.findViewById(R.id.pub_stats);
				
	
				// The listener reads matchAffiche at click time, so after a later dessinerOnglet
				// call it opens the newer match's web URL.
				pub.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent i = new Intent(Intent.ACTION_VIEW);
		                i.setData(Uri.parse(matchAffiche.getPub().getUrlWeb()));
		                mContext.startActivity(i);
						
					}
				});
	
				// The image URI is built from the pubs/ folder, the image name and the sport, then
				// handed to the shared universal image loader for display.
				String imgUrl = ImageDownloader.getImageUri(mContext, "pubs/",
						matchAffiche.getPub().getUrlImage(), sport);
	
				ImageLoader.getInstance().displayImage(imgUrl, pub);
				
			} else {
	
	        	findViewById(R.id.pub_stats).setVisibility(View.GONE);
	        	findViewById(R.id.texte_avertissement_stats).setVisibility(View.GONE);
	        }
			findViewById(R.id.statsDuMatchLayout).setVisibility(View.VISIBLE);
			
		} else {
        	findViewById(R.id.statsDuMatchLayout).setVisibility(View.GONE);
        }		
			
		if(!isFormeVide){
			boolean isTennis;
			
			// Regular form strings hold six results, and any string longer than six marks tennis,
			// where slots 7 to 10 are also filled. With "WWLDWW" on both sides this is false; with
			// a ten-letter string on either side it is true.
			isTennis = (matchAffiche.getForme().getFormeEquipe1() != null && matchAffiche.getForme().getFormeEquipe1().length() > 6) || (matchAffiche.getForme().getFormeEquipe2() != null && matchAffiche.getForme().getFormeEquipe2().length() > 6);
			
			// The form block is built only on the first call with form data, so the layout chosen
			// then stays for later matches even if their form length differs.
			if(formeView == null){
				initFormeView(isTennis);
			}
			
			if(isTennis){
				
				// Each letter is read by position. A string shorter than ten throws
				// StringIndexOutOfBoundsException at the first missing position, and the exception
				// is swallowed. Earlier slots keep their new text, and later ones keep whatever
				// they showed before.
				try{
				if(matchAffiche.getForme().getFormeEquipe1() != null){
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme7Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(6,7).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme8Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(7,8).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme9Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(8,9).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme10Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(9,10).toUpperCase(), isTennis);
				}
				} catch(StringIndexOutOfBoundsException ex){}
				
				try{
				if(matchAffiche.getForme().getFormeEquipe2() != null){
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme7Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(6,7).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme8Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(7,8).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme9Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(8,9).toUpperCase(), isTennis);
					
					getLibelleStatus((TextView) formeView.findViewById(R.id.forme10Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(9,10).toUpperCase(), isTennis);
				}
				} catch(StringIndexOutOfBoundsException ex){}
				
			}
			
			textView1.setText(matchAffiche.getForme().getNomEquipe1());
			textView2.setText(matchAffiche.getForme().getNomEquipe2());
			// Slots 1 to 6 are filled by the same positional reads, and toUpperCase lets lowercase
			// codes match in isVictoire and isDefaite. A four-letter string such as "wwld" fills
			// four slots and stops.
			try{
			if(matchAffiche.getForme().getFormeEquipe1() != null){
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme1Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(0,1).toUpperCase(), isTennis);
					
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme2Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(1,2).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme3Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(2,3).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme4Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(3,4).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme5Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(4,5).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme6Equipe1), matchAffiche.getForme().getFormeEquipe1().substring(5,6).toUpperCase(), isTennis);
			}
			} catch(StringIndexOutOfBoundsException ex){}
			
			try{
			if(matchAffiche.getForme().getFormeEquipe2() != null){
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme1Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(0,1).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme2Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(1,2).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme3Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(2,3).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme4Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(3,4).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme5Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(4,5).toUpperCase(), isTennis);
				
				getLibelleStatus((TextView) formeView.findViewById(R.id.forme6Equipe2), matchAffiche.getForme().getFormeEquipe2().substring(5,6).toUpperCase(), isTennis);
			}
			} catch(StringIndexOutOfBoundsException ex){}
			
			// The form ad shows only when stats and history are both empty and an ad image exists;
			// in every other case the image and its warning are hidden.
			if(!isStatVide || !isHistoVide || matchAffiche.getPub() == null || matchAffiche.getPub().getUrlImage() == null || matchAffiche.getPub().getUrlImage().equals("")){

	        	pubForme.setVisibility(View.GONE);
	        	avertissementForme.setVisibility(View.GONE);
			} else {
				
				pubForme.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent i = new Intent(Intent.ACTION_VIEW);
		                i.setData(Uri.parse(matchAffiche.getPub().getUrlWeb()));
		                mContext.startActivity(i);
						
					}
				});
				
				String imgUrl = ImageDownloader.getImageUri(mContext, "pubs/",
						matchAffiche.getPub().getUrlImage(), sport);
	
				ImageLoader.getInstance().displayImage(imgUrl, pubForme);
			}
			
			// Both teams' recent matches go into one cleared adapter, team 1 first, then team 2; a
			// null list for one side simply adds nothing for that side.
			if(matchAffiche.getForme().getDerniersMatchEq1() != null || matchAffiche.getForme().getDerniersMatchEq2() != null){
	
				derniersMatchsAdapter.clear();
				// Sports whose score type is MANCHE switch the adapter's manche mode on; the
				// head-to-head adapter gets the same flag below.
				derniersMatchsAdapter.setManche(sport.getType() == Sport.TypeScore.MANCHE);
								
				if(matchAffiche.getForme().getDerniersMatchEq1() != null){
					for (Historique histo : matchAffiche.getForme().getDerniersMatchEq1()) {
						derniersMatchsAdapter.addItem(histo);
					}
				}
				
				if(matchAffiche.getForme().getDerniersMatchEq2() != null){
					for (Historique histo : matchAffiche.getForme().getDerniersMatchEq2()) {
						derniersMatchsAdapter.addItem(histo);
					}
				}
				
				derniersMatchsAdapter.notifyDataSetChanged();
				
				DimensionHelper.getListViewSize(derniersMatchsView);
						
			}
			
			
			
			findViewById(R.id.formeLayout).setVisibility(View.VISIBLE);
		} else {
        	findViewById(R.id.formeLayout).setVisibility(View.GONE);
        }
			
		if(!isHistoVide){
			// Counts wins for the displayed teams. A history row's equipe1 win credits team 1 when
			// getDomicile() is 1 and team 2 otherwise; an equipe2 win is mirrored, and a row with
			// no winner counts as a draw. For example, 10 meetings split 5, 3 and 2 give 50, 30
			// and 20 percent.
			int victoireEquipe1 = 0;
			int victoireEquipe2 = 0;
			int nul = 0;
			
			// total is a double so the percentage division is not integer division. It is at least
			// 1 here because the history is non-empty.
			double total =  matchAffiche.getHistorique().size();
			
			for (Historique historique : matchAffiche.getHistorique()) {
				if(historique.getEquipe1().isGagnant()){
					if(historique.getDomicile() == 1){
						victoireEquipe1++;
					} else {
						victoireEquipe2++;	
					}
					
				} else if(historique.getEquipe2().isGagnant()){
					if(historique.getDomicile() == 1){
						victoireEquipe2++;
					} else {
						victoireEquipe1++;
					}
				} else {
					nul++;
				}
			}
			
		    // Each share is rounded on its own, so the three may not sum to 100: three meetings
		    // with one of each give 33.33, rounded to 33 each, for a total of 99.
		    int barAvecEgalite = getValeurPourcentage(victoireEquipe1, total);
	        int barSansEgalite = getValeurPourcentage(victoireEquipe2, total);
	        int barEgalite = getValeurPourcentage(nul, total);
	        
	        ((ProgressBar) findViewById(R.id.statBarEq1)).setProgress(barAvecEgalite);
	        ((ProgressBar) findViewById(R.id.statBarEq2)).setProgress(barSansEgalite);
	        ((ProgressBar) findViewById(R.id.statBarNull)).setProgress(barEgalite);
	        
	        // Renders the name followed by the percentage in brackets, such as "Name (50%)"; %%
	        // produces the literal percent sign.
	        String libellePourcentage = "%1$s (%2$s%%)";
	        
	        ((TextView) findViewById(R.id.statsEq1)).setText(String.format(libellePourcentage, Utils.getLibelle(matchAffiche.getEquipe1().getNom(), 6,"."), barAvecEgalite));
	        
	        ((TextView) findViewById(R.id.statsEq2)).setText(String.format(libellePourcentage, Utils.getLibelle(matchAffiche.getEquipe2().getNom(), 6,"."), barSansEgalite));

	        ((TextView) findViewById(R.id.statsNull)).setText(String.format(libellePourcentage, mContext.getString(R.string.nul), barEgalite)); 
	        
	        // Shows raw counts against the total, such as "5/10"; total is cast back to int so it
	        // prints without decimals.
	        String libelleRatio = "%1$s/%2$s";
	        
	        ((TextView) findViewById(R.id.ratioEq1)).setText(String.format(libelleRatio, victoireEquipe1, (int)total));
	        
	        ((TextView) findViewById(R.id.ratioEq2)).setText(String.format(libelleRatio, victoireEquipe2, (int)total));
	        
	        ((TextView) findViewById(R.id.ratioNull)).setText(String.format(libelleRatio, nul, (int)total));
	        
	        ((ProgressBar) findViewById(R.id.statBarNull)).setVisibility(matchAffiche.isAfficherMatchsNuls() == 1 ? View.VISIBLE : View.GONE);
	        ((TextView) findViewById(R.id.statsNull)).setVisibility(matchAffiche.isAfficherMatchsNuls() == 1 ? View.VISIBLE : View.GONE);
	        ((TextView) findViewById(R.id.ratioNull)).setVisibility(matchAffiche.isAfficherMatchsNuls() == 1 ? View.VISIBLE : View.GONE);	
	
	        dernieresConfrontationsAdapter.setManche(sport.getType() == Sport.TypeScore.MANCHE);
	        dernieresConfrontationsAdapter.setChildren( matchAffiche.getHistorique());
	        
	        dernieresConfrontationsAdapter.notifyDataSetChanged();
	        DimensionHelper.getListViewSize(dernieresConfrontations);
	        
	        // The history ad is hidden when stats are present and there are five or fewer
	        // meetings, or when no ad image exists. So, when an image exists, it shows either when
	        // stats are empty or when more than five meetings are listed.
	        if((!isStatVide && matchAffiche.getHistorique().size() <= 5) || matchAffiche.getPub() == null || matchAffiche.getPub().getUrlImage() == null || matchAffiche.getPub().getUrlImage().equals("")){     	
	            findViewById(R.id.pub_histo).setVisibility(View.GONE);
	        	findViewById(R.id.texte_avertissement_histo).setVisibility(View.GONE);
	        } else {
	        	ImageView pub = (ImageView) this.findViewById(R.id.pub_histo);
	
				
				pub.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent i = new Intent(Intent.ACTION_VIEW);
		                i.setData(Uri.parse(matchAffiche.getPub().getUrlWeb()));
		                mContext.startActivity(i);
						
					}
				});
	
	
				String imgUrl = ImageDownloader.getImageUri(mContext, "pubs/",
						matchAffiche.getPub().getUrlImage(), sport);
	
				ImageLoader.getInstance().displayImage(imgUrl, (ImageView) findViewById(R.id.pub_histo));
	
			}
			findViewById(R.id.dernieresConfrontationsLayout).setVisibility(View.VISIBLE);
		} else {
        	findViewById(R.id.dernieresConfrontationsLayout).setVisibility(View.GONE);
        }
		
		if(isClassement){
			// The value -1, set in init, means no category has been chosen yet. The first match
			// with standings takes the lowest key (firstKey of the sorted map), and later calls
			// keep whichever category the user last picked when this match has it.
			if(typeClassement == -1 || !matchAffiche.getClassementsParCategorie().containsKey(typeClassement)){
				typeClassement = matchAffiche.getClassementsParCategorie().firstKey();
			}
			
			// Buttons must be made visible for the present keys before selectionnerClassement
			// styles the chosen one.
			refreshSelecteurClassement();
			
			selectionnerClassement(typeClassement);
			
			// Measured only after selectionnerClassement has loaded the rows.
			DimensionHelper.getListViewSize(classementAdversaires);
			((RelativeLayout) findViewById(R.id.suiteClassementLayout)).setVisibility(matchAffiche.getIdPaysClassement() != -1 ? View.VISIBLE : View.GONE);
			
			// The standings label is inserted into the classement_complet string resource.
			suiteClassement.setText(String.format(mContext.getString(R.string.classement_complet), matchAffiche.getLabelPaysClassement()));
				
			// The five listed sports get the colonnesClassementUS header row, and all others get
			// colonnesClassement. This matches the adapter mode set in selectionnerClassement.
			switch (sport.getId()) {

			case Constants.SportID.BASKET_BALL:
			case Constants.SportID.FOOTBALL_US:
			case Constants.SportID.BASE_BALL:
			case Constants.SportID.VOLLEYBALL:
			case Constants.SportID.HOCKEY:
				((LinearLayout) findViewById(R.id.colonnesClassement)).setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.colonnesClassementUS)).setVisibility(View.VISIBLE);
				break;

			default:
				((LinearLayout) findViewById(R.id.colonnesClassement)).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.colonnesClassementUS)).setVisibility(View.GONE);
				break;
			}		
			
			((TextView) findViewById(R.id.Points)).setText(matchAffiche.isNBA() ? R.string.classement_pourcentVictoire : R.string.classement_pts);
			((TextView) findViewById(R.id.PointsUS)).setText(matchAffiche.isNBA() ? R.string.classement_pourcentVictoire : R.string.classement_pts);
	
			findViewById(R.id.classementLayout).setVisibility(View.VISIBLE);
		} else {
        	findViewById(R.id.classementLayout).setVisibility(View.GONE);
        }
		
		// The tab-wide ad appears only when all four sections are empty and an image exists.
		// Unlike the section ads, its URI is built with a null sport.
		if(!isClassement && isStatVide && isFormeVide && isHistoVide
				&& matchAffiche.getPub() != null && matchAffiche.getPub().getUrlImage() != null && !matchAffiche.getPub().getUrlImage().equals("")){
			((ImageView) findViewById(R.id.pub_onglet)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					Intent i = new Intent(Intent.ACTION_VIEW);
	                i.setData(Uri.parse(matchAffiche.getPub().getUrlWeb()));
	                mContext.startActivity(i);
					
				}
			});
			
	        ImageView pub = (ImageView) this.findViewById(R.id.pub_onglet);
			String imgUrl = ImageDownloader.getImageUri(mContext, "pubs/",
					matchAffiche.getPub().getUrlImage(), null);

			ImageLoader.getInstance().displayImage(imgUrl, pub);
			
			findViewById(R.id.pubsLayout).setVisibility(View.VISIBLE);
		} else {
        	findViewById(R.id.pubsLayout).setVisibility(View.GONE);
        }
		
		// Requests a redraw so that onDraw runs and consumes the flag set next.
		invalidate();
		
		fromDessinerOnglet = true;

	}
	
	/**
	 * Scrolls to the top on the first draw after dessinerOnglet, then clears the flag so later
	 * draws leave the user's scroll position alone.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(fromDessinerOnglet){
			
			setScrollY(0);
			fromDessinerOnglet = false;
			
		}
	}
	
	/**
	 * Turns a count into a whole percentage of total. total must be non-zero, which the only
	 * caller guarantees because it runs only on a non-empty history.
	 */
	private int getValeurPourcentage(int valeur, double total){

		double resultat =  (((double)valeur / total) * 100);

		BigDecimal bigdecimal = new BigDecimal(resultat);
		
		// Exact halves are rounded to the even value
		if(resultat - Math.floor(resultat) == 0.5 && bigdecimal.intValue() % 2 == 0){
			
			// This branch is reached for 12.5 (1 of 8): intValue drops the fraction, and the even
			// whole part 12 is returned. For 37.5 (3 of 8) the whole part 37 is odd, so Math.round
			// below rounds the half up to 38.
			return bigdecimal.intValue();
		} else 
		{
			return (int)Math.round(resultat);
		}
	        	
	}
	
	/**
	 * Inflates the tennis or regular form layout, caches its text views, ad image and
	 * recent-matches list in fields, and appends it to the formeView container. Later calls do
	 * nothing because formeView is already set.
	 */
	private void initFormeView(boolean isTennis) {
		int id;
		
		if(formeView == null){
			
			id = isTennis ? R.layout.fiche_forme_tennis : R.layout.fiche_forme; 
			
			formeView = LayoutInflater.from(mContext).inflate(id, null);
			
			avertissementForme = (TextView) formeView.findViewById(R.id.texte_avertissement_forme);
			
			pubForme = (ImageView) formeView.findViewById(R.id.pub_forme);

			textView1 = (TextView) formeView.findViewById(R.id.textView1);
			textView2 = (TextView) formeView.findViewById(R.id.textView2);
			
			derniersMatchsView = (ExpandableListView) formeView.findViewById(R.id.derniersMatchsView);
			
			// Rows with Match id 0 are ignored; others open FicheMatchActivity as the head-to-head
			// rows do, but without the nomMatch title. Returning true marks every child click as
			// handled, whether or not a screen was opened.
			derniersMatchsView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					if(((Match) derniersMatchsAdapter.getChild(groupPosition,
							childPosition)).getId() != 0){
						Intent intent = new Intent(mContext,
								FicheMatchActivity.class);
						
							intent.putExtra("sport", sport.getId());
							intent.putExtra("fromstats", 1);
							
							if(isFromFicheEquipe){
								intent.putExtra("fromficheequipe", true);
							}
						
						intent.putExtra("match", (Match) derniersMatchsAdapter.getChild(groupPosition,
											childPosition));
					
						mContext.startActivity(intent);
					}
					return true;
				}
				
			});
			// The adapter created in init is attached here, before dessinerOnglet adds any rows to
			// it.
			derniersMatchsView.setAdapter(derniersMatchsAdapter);	
			
			derniersMatchsView.setChildDivider(getResources().getDrawable(R.drawable.divider));
			derniersMatchsView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));

			// Expanding or collapsing a group changes how many rows are shown, so the helper is
			// run again each time.
			derniersMatchsView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
					
					DimensionHelper.getListViewSize(derniersMatchsView);   
				}
			});
			
			derniersMatchsView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				
				@Override
				public void onGroupCollapse(int groupPosition) {
					DimensionHelper.getListViewSize(derniersMatchsView);   
				}
			});
			
			((LinearLayout)findViewById(R.id.formeView)).addView(formeView);
		}
	}

	/**
	 * Hides all four category buttons, then, only when there are two or more categories, shows the
	 * button for each key present and the selector row. With a single category the selector is
	 * hidden entirely and that table shows with no choice offered. Keys other than the four known
	 * categories show no button.
	 */
	private void refreshSelecteurClassement() {
		boutonGeneral.setVisibility(View.GONE);
		boutonDomicile.setVisibility(View.GONE);
		boutonExterieur.setVisibility(View.GONE);
		boutonTempsReel.setVisibility(View.GONE);


		if(matchAffiche.getClassementsParCategorie().size() > 1){

			for (Integer id : matchAffiche.getClassementsParCategorie().keySet()) {

				switch (id) {
				case Constants.Classement.general:
					boutonGeneral.setVisibility(View.VISIBLE);
					break;
				case Constants.Classement.domicile:
					boutonDomicile.setVisibility(View.VISIBLE);
					break;
				case Constants.Classement.visiteur:
					boutonExterieur.setVisibility(View.VISIBLE);
					break;
				case Constants.Classement.tempsReel:
					boutonTempsReel.setVisibility(View.VISIBLE);
					break;
				}
			}
				
				selecteurClassement.setVisibility(View.VISIBLE);

	
			
		}
		else{
			selecteurClassement.setVisibility(View.GONE);
		}
		
	}
	

	/**
	 * Styles and labels one form slot and returns nothing. V or W gives the victoire text in the
	 * textFormeVert style, D or L gives the defaite text in textFormeRouge, and any other letter
	 * gives the nul text in textFormeClassique.
	 */
	private void getLibelleStatus(TextView textview, String status, boolean isTennis) {
		
		if(isVictoire(status)){
			textview.setTextAppearance(mContext, R.style.textFormeVert);
			textview.setText(mContext.getString(R.string.victoire));
		}else if(isDefaite(status)){
			textview.setTextAppearance(mContext, R.style.textFormeRouge);
			textview.setText(mContext.getString(R.string.defaite));
		}else{
			textview.setTextAppearance(mContext, R.style.textFormeClassique);
			textview.setText(mContext.getString(R.string.nul));
		}
		
		// On screens at or below high density (240 dpi), the view's layout params are replaced by
		// wrap-content params with a left margin of 3 for tennis or 10 otherwise. These values are
		// raw pixels, not scaled by density. Denser screens keep the params from the inflated
		// layout.
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		
		if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(isTennis ?3 : 10, 0, 0, 0);
			   
			textview.setLayoutParams(params);
		}
	}
	
	/**
	 * Codes are compared exactly, so callers upper-case them first; an empty or multi-letter
	 * string matches neither this test nor isVictoire.
	 */
	private static boolean isDefaite(String substring) {
		return (substring.equals("D") || substring.equals("L") 
				);
	}

	private static boolean isVictoire(String substring) {
		return (substring.equals("V") || substring.equals("W")
				);
	}

	/**
	 * The four category buttons reselect the standings category and the full-standings row opens
	 * ClassementTabActivity; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.boutonGeneral:
			selectionnerClassement(Constants.Classement.general);
			break;
		case R.id.boutonTempsReel:
			selectionnerClassement(Constants.Classement.tempsReel);
			break;
		case R.id.boutonDomicile:
			selectionnerClassement(Constants.Classement.domicile);
			break;
		case R.id.boutonExterieur:
			selectionnerClassement(Constants.Classement.visiteur);
			break;
		case R.id.suiteClassementLayout:
			openClassementTabActivity();
			break;
		default:
			break;
		}
		
	}

}
