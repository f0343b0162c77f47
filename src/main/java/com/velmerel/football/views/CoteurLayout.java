package com.velmerel.football.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.coteur.Bookmaker;
import com.velmerel.football.coteur.CategorieCote;
import com.velmerel.football.coteur.Coteur;
import com.velmerel.football.coteur.DonneesBookmaker;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Layout pour gérer l'affichage du coteur
 * 
 * @see Coteur
 * 
 */
public class CoteurLayout extends LinearLayout {
	/** Chargeur des logos des bookmakers */
	private ImageDownloader imageLoader;
	/**Le coteur qui est géré par le layout */
	private Coteur coteur;
	/** La liste des catégories de cote */
	private RadioGroup listeCategoriesCote;
	/** La liste des sous catégories de la cote */
	private RadioGroup listeSousCategoriesCote;
	/** Le tableau qui contient la cote avec les différentes entreprises */
	private TableLayout tableauLayout;
	/** Rappelle l'id de la catégorie principale de la cote choisis */
	private int categorieSelectionne;
	/** Rappelle l'id de la sous-catégorie de la cote choisis */
	private int sousCategorieSelectionne;
	/** Le context du layout */
	private Context context;
	
	private OngletDimension dimension;

	/**
	 * Constructeur
	 * @param context Le content dans lequel on instancie le coteur
	 */
	public CoteurLayout(Context context) {
		super(context);
		this.context = context;

		android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(0, 2, 0, 0);

		listeCategoriesCote = new RadioGroup(context);
		listeCategoriesCote.setBackgroundResource(R.drawable.segment_button);
		listeCategoriesCote.setOrientation(LinearLayout.HORIZONTAL);
		listeCategoriesCote.setLayoutParams(linearParams);

		listeSousCategoriesCote = new RadioGroup(context);
		listeSousCategoriesCote.setBackgroundResource(R.drawable.segment_button);
		listeSousCategoriesCote.setOrientation(LinearLayout.HORIZONTAL);
		listeSousCategoriesCote.setLayoutParams(linearParams);

		View tableauView = LayoutInflater.from(context).inflate(R.layout.tableau_cote, null);
		tableauLayout = (TableLayout) tableauView.findViewById(R.id.coteLayout);
		
		imageLoader = new ImageDownloader(context.getApplicationContext());

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		addView(listeCategoriesCote);
		addView(listeSousCategoriesCote);
		addView(tableauView);
	}

	/**
	 * Le coteur notifie l'objet que la cote est disponible.
	 * Ceci fonctionne uniquement lors de l'obtention de la cote. Comme les données de la cote sont toujours les mêmes, ceci ne sera pas redessiné
	 * 
	 * @param coteur
	 *            L'objet Coteur en entier
	 */
	public void notify(Coteur coteur) {
		// Only the first non-null Coteur is taken. Later calls are ignored, so the view never
		// redraws for new data.
		if (this.coteur == null && coteur != null) {
			this.coteur = coteur;
			// Must be created before any createRadioButton call, which reads its width and height.
			dimension = new OngletDimension(context, this.coteur.getListeDesCategoriesCote().size(), 3);
			listeCategoriesCote.removeAllViews();
			categorieSelectionne = 0;

			int radioPosition = 0;
			// Si plus d'une catégorie, on les utilise pour créer la liste segmenté
			if (this.coteur.getListeDesCategoriesCote().size() > 1) {
				for (CategorieCote categorie : this.coteur.getListeDesCategoriesCote()) {
					listeCategoriesCote.addView(createRadioButton(context, categorie, radioPosition++, CategorieCote.TypeCategorieCote.PRINCIPAL));
				}

				// Checking the first button fires its CategorieCoteListener, which loads that
				// category, so the first category shows by default.
				listeCategoriesCote.check(listeCategoriesCote.getChildAt(categorieSelectionne).getId());
			} else {// Sinon on charge directement la premier catégorie
				if (this.coteur.getListeDesCategoriesCote() != null && this.coteur.getListeDesCategoriesCote().size() > 0) {
					chargerCategorieCote(this.coteur.getListeDesCategoriesCote().get(0));
				}
			}
		}
	}

	/**
	 * Charge les données de la catégorie sélectioné, incluant si ou non des sous catégorie sont disponible
	 * @param categorie La catégorie de cote dont on veut les données
	 */
	private void chargerCategorieCote(CategorieCote categorie) {
		sousCategorieSelectionne = 0;

		int radioPosition = 0;
		listeSousCategoriesCote.removeAllViews();
		// With no subcategory the category's own table is drawn. With exactly one, that
		// subcategory's table is drawn without buttons. With more, a button row is built and the
		// first one is checked, which draws its table.
		if (categorie.getSousCategorie().size() > 0) {
			// S'il y a plus d'une sous-catégorie, on peut créer la deuxieme liste de cotes segmenter
			if (categorie.getSousCategorie().size() > 1) {
				for (CategorieCote sousCategorie : categorie.getSousCategorie()) {
					listeSousCategoriesCote.addView(createRadioButton(context, sousCategorie, radioPosition++, CategorieCote.TypeCategorieCote.SECONDAIRE));
				}
				listeSousCategoriesCote.check(listeSousCategoriesCote.getChildAt(sousCategorieSelectionne).getId());
			} else {// Sinon on peut directement chargé les données de la seule sous-catégorie
				dessinerTableau(categorie.getSousCategorie().get(0));
			}
		} else {// Il n'y a pas de sous-catégories,on peut charger directement la catégorie
			dessinerTableau(categorie);
		}
	}

	/**
	 * Dessine le tableau de cotes
	 * @param categorie La catégorie à afficher avec ses données
	 */
	private void dessinerTableau(CategorieCote categorie) {
		tableauLayout.removeAllViews();
		// This colour shows through the 4 px cell margins and forms the grid lines.
		tableauLayout.setBackgroundColor(Color.parseColor("#3288b4"));

		// Header row: a blank cell with weight 0.3 above the bookmaker column, one cell per
		// column, then a narrow 0.05 cell above the arrow column.
		TableRow tableRow = new TableRow(context);
		tableauLayout.addView(tableRow, new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tableRow.setLayoutParams(new TableRow.LayoutParams(categorie.getColonnes().size() + 1));

		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, (float) 0.3);
		params.setMargins(0, 0, 0, 0);

		TableRow.LayoutParams paramsHeader = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, (float) 0.05);
		paramsHeader.setMargins(0, 0, 0, 0);

		int positionColonne = 0;
		TextView viewTest = new TextView(context);
		viewTest.setLayoutParams(params);
		viewTest.setBackgroundColor(Color.parseColor("#FFFFFF"));

		tableRow.addView(viewTest, positionColonne++);

		TextView colonneView;
		for (String colonne : categorie.getColonnes()) {
			// Positions start at 1 after the blank cell, so only the last header cell gets the
			// right margin.
			colonneView = createTextView(false, positionColonne == categorie.getColonnes().size(), true);
			colonneView.setText(colonne);
			colonneView.setGravity(Gravity.CENTER);
			colonneView.setTextAppearance(context, R.style.headerText);

			tableRow.addView(colonneView, positionColonne++);
		}

		colonneView = new TextView(context);
		colonneView.setLayoutParams(paramsHeader);
		colonneView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		tableRow.addView(colonneView, positionColonne++);

		Bookmaker bookmaker;
		for (int i = 0; i < categorie.getDonneesCote().size(); i++) {
			// The bookmaker is looked up by the id stored in each odds row, and clicking the row
			// opens that bookmaker's site.
			bookmaker = coteur.getListeDesBookmakers().get(categorie.getDonneesCote().get(i).getIdBookmaker());
			tableRow = new TableRow(context);
			tableRow.setOnClickListener(new LigneCoteListener(bookmaker));
			tableauLayout.addView(tableRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			positionColonne = 0;
			RelativeLayout bookmakerLayout = createBookmakerView(bookmaker, i == categorie.getDonneesCote().size() - 1);
			tableRow.addView(bookmakerLayout, positionColonne++);

			colonneView.setGravity(Gravity.CENTER);

			double meilleurCote;
			for (Double valeurCote : categorie.getDonneesCote().get(i).getListeDesValeurs()) {
				// Position 0 holds the bookmaker cell, so the value column is positionColonne - 1.
				// For example, the first value sits at position 1 and is compared with the best
				// odds of column 0.
				meilleurCote = categorie.getMeilleurCote(positionColonne - 1);
				// Value positions run from 1 to n, so positionColonne == n is true only for the
				// last value, which gets the right margin.
				colonneView = createTextView(i == categorie.getDonneesCote().size() - 1, positionColonne == categorie.getDonneesCote().get(i).getListeDesValeurs().size(), false);
				colonneView.setText(Double.toString(valeurCote));
				tableRow.addView(colonneView, positionColonne++);
				colonneView.setGravity(Gravity.CENTER);
				// meilleurCote is a primitive, so the Double is unboxed and compared by value.
				// Every cell exactly equal to its column's best odds is highlighted, including
				// ties.
				if (valeurCote == meilleurCote) {
					colonneView.setBackgroundColor(Color.parseColor("#d2e7fb"));
					colonneView.setTextAppearance(context, R.style.meilleurCote);
				} else {
					colonneView.setTextAppearance(context, R.style.textCote);
				}
			}

			TableRow.LayoutParams paramsFleche = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, (float) 0.05);
			// The bottom margin is applied only on the last row, matching the value cells so the
			// border closes evenly.
			paramsFleche.setMargins(0, 4, 0, i == categorie.getDonneesCote().size() - 1 ? 4 : 0);

			RelativeLayout flecheLayout = new RelativeLayout(context);
			flecheLayout.setLayoutParams(paramsFleche);
			flecheLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			flecheLayout.setGravity(Gravity.CENTER);

			ImageView flecheImage = new ImageView(context);
			flecheImage.setBackgroundResource(R.drawable.fleche_rouge);

			flecheLayout.addView(flecheImage);

			tableRow.addView(flecheLayout, positionColonne++);
		}
	}

	/**
	 * Crée une vue simple avec du texte et avec des cosmétiques de facile dispositions
	 * @param endline Si le texte est la dernière ligne du tableau
	 * @param endcolumn Si le texte est la dernière colonne du tableau
	 * @param header Si le texte appartient au header
	 * @return Un TextView avec des cosmétiques
	 */
	private TextView createTextView(boolean endline, boolean endcolumn, boolean header) {
		TextView textView = new TextView(context);
		// Cells get 4 px margins on the left and top. Only the last column adds a right margin and
		// only the last row adds a bottom one, so each gap is one 4 px line.
		int bottom = endline ? 4 : 0;
		int right = endcolumn ? 4 : 0;

		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, (float) 0.3);
		params.setMargins(4, 4, right, bottom);

		textView.setLayoutParams(params);
		textView.setPadding(4, 4, 4, 4);
		textView.setBackgroundColor(Color.parseColor(header ? "#286e92" : "#FFFFFF"));
		textView.setTextColor(Color.parseColor(header ? "#FFFFFF" : "#000000"));
		textView.setTypeface(null, header ? Typeface.BOLD : 0);

		return textView;
	}

	/**
	 * Créer le layout du logo et du nom de l'entreprise
	 * 
	 * @param bookmaker
	 *            - l'entreprise à afficher
	 * @param endline
	 *            - si la bookmaker est sur la dernière ligne du tableau
	 * @return Un layout avec du texte et une image
	 */
	private RelativeLayout createBookmakerView(Bookmaker bookmaker, boolean endline) {
		RelativeLayout bookmakerLayout = new RelativeLayout(context);

		int bottomMargin = (endline ? 4 : 0);

		TableRow.LayoutParams bookmakerParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, (float) 0.3);
		bookmakerParams.setMargins(0, 4, 0, bottomMargin);

		bookmakerLayout.setLayoutParams(bookmakerParams);
		bookmakerLayout.setPadding(4, 4, 4, 4);
		bookmakerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		bookmakerLayout.setGravity(Gravity.CENTER);

		ImageView logoBookmaker = new ImageView(context);

		TextView nomBookmakerText = createTextView(false, false, false);
		TableRow.LayoutParams textParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		nomBookmakerText.setLayoutParams(textParam);
		nomBookmakerText.setText(bookmaker.getNom());
		nomBookmakerText.setTextColor(Color.parseColor("#000000"));
		nomBookmakerText.setPadding(4, 4, 4, 4);
		
		// The logo image goes to the loader; the bookmakers folder needs no sport. R.drawable.vide
		// is the placeholder image.
		imageLoader.DisplayImage(bookmaker.getNomImage(), context, logoBookmaker, R.drawable.vide, "bookmakers/", null);

		bookmakerLayout.addView(nomBookmakerText);
		bookmakerLayout.addView(logoBookmaker);

		return bookmakerLayout;
	}

	/**
	 * Créé un element de sélection segmenté à partir d'un layout squelette
	 * @param context Le context dans lequel l'élément sera créé
	 * @param categorie La catégorie qui contient les informations essentiel à l'affichage du titre de catégorie
	 * @param id La position du bouton, transmise au listener de sélection
	 * @param type Le type de catégorie à dessiner : principale ou secondaire
	 * @return RadioButton Un bouton radio personnalisé
	 */
	private RadioButton createRadioButton(Context context, CategorieCote categorie, int id, CategorieCote.TypeCategorieCote type) {
		RadioButton segment = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
		// A generated view id is what RadioGroup.check needs. The id parameter is only the
		// button's position, passed to the listener.
		segment.setId(DataHelper.generateViewId());
		segment.setMinimumWidth(dimension.width);
		segment.setMinimumHeight(dimension.height);
		segment.setText(categorie.toString());
		segment.setTag(categorie.toString());
		segment.setClickable(true);
		segment.setFocusable(true);
		switch (type) {
		case PRINCIPAL:
			segment.setOnCheckedChangeListener(new CategorieCoteListener(id, categorie));
			break;
		case SECONDAIRE:
			segment.setOnCheckedChangeListener(new SousCategorieCoteListener(id, categorie));
			break;
		default:
			break;
		}

		return segment;
	}

	/**
	 * Listener pour ouvrir le site d'une entreprise selon celui-ci s'il est cliqué
	 * 
	 * @see Bookmaker
	 */
	private class LigneCoteListener implements View.OnClickListener {
		private Bookmaker bookmaker;

		private LigneCoteListener(Bookmaker bookmaker) {
			this.bookmaker = bookmaker;
		}

		@Override
		public void onClick(View view) {
			openBookmaker(bookmaker);
		}
	}

	/**
	 * Listener pour charger lors du click une catégorie principale
	 * 
	 * @see CategorieCote
	 */
	private class CategorieCoteListener implements CompoundButton.OnCheckedChangeListener {
		private int id;
		private CategorieCote categorie;

		private CategorieCoteListener(int id, CategorieCote categorie) {
			this.id = id;
			this.categorie = categorie;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking the previous button also fires this listener, so only the checked event
			// loads data.
			if (isChecked) {
				categorieSelectionne = id;
				chargerCategorieCote(categorie);
			}
		}
	}

	/**
	 * Listener pour charger lors du click une sous catégorie
	 * 
	 * @see CategorieCote
	 */
	private class SousCategorieCoteListener implements CompoundButton.OnCheckedChangeListener {
		private int id;
		private CategorieCote categorie;

		private SousCategorieCoteListener(int id, CategorieCote categorie) {
			this.id = id;
			this.categorie = categorie;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Same as above: only the checked event redraws the table.
			if (isChecked) {
				sousCategorieSelectionne = id;
				dessinerTableau(categorie);
			}
		}
	}

	/**
	 * Ouvre le site web de l'entreprise choisi
	 * 
	 * @param bookmaker Le bookmaker intéressant
	 * @see Bookmaker
	 */
	private void openBookmaker(Bookmaker bookmaker) {
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Nom_de_Bookmaker, bookmaker.getNom());

		// The event name carries the football string in brackets, and the bookmaker name is sent
		// as a parameter.
		FlurryAgent.logEvent(Constants.Flurry.CLIC_BOOKMAKER + " (" + context.getString(R.string.football) + ")", parameterKey);

		// The site opens through ACTION_VIEW on the bookmaker's link.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(bookmaker.getLienWeb()));
		context.startActivity(i);
	}
}
