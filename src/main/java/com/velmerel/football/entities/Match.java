/*
 * Carries everything shown for one match: the two teams, scores, bookmaker odds, championship and
 * country labels, lineups, statistics, comments, videos and a state code. It extends MyFavoris,
 * and the constructor marks the favourite type as a match. The constructor also creates empty
 * containers for most collections, while composition, forme, listeVideos, coteur and
 * classementsParCategorie stay null until set. The nested Order enum gives comparators over the
 * three ordering fields and can chain them, for example to sort by country, then championship,
 * then match.
 */
package com.velmerel.football.entities;

import com.velmerel.football.coteur.Coteur;
import com.velmerel.football.helper.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class Match extends MyFavoris {

	private static final long serialVersionUID = 1L;

	/**
	 * Values meant for etat; setEtat stores any int, and nothing in this class checks it against
	 * these codes.
	 */
	public static final int A_VENIR = 1;
	public static final int EN_COURS = 2;
	public static final int TERMINE = 3;
	public static final int REPORTE = 4;
	public static final int ABONDONNE_1 = 5;
	public static final int ABONDONNE_2 = 6;
	public static final int INTERROMPU = 7;
	public static final int ANNULE = 8;
	public static final int A_DEFINIR = 9;

	/**
	 * Values meant for service; setService stores any int unchecked, and 0 is also the default.
	 */
	public static final int SERVICE_AUCUN = 0;
	public static final int SERVICE_JOUEUR_1 = 1;
	public static final int SERVICE_JOUEUR_2 = 2;
	
	/**
	 * Values meant for surface; 0, the default, matches neither constant.
	 */
	public static final int SURFACE_GAZON = 1;
	public static final int SURFACE_TERRE_BATTU = 2;
	

	/**
	 * Odds entries for outcomes 1, N and 2; they stay null until their setters are called.
	 */
	private Pronostic cote1, coteN, cote2;

	// Own id, kept apart from the inherited one
	private long id;

	private long idPays;
	private int ordrePays;
	private String libellePays;
	private Publicite pub;

	private long idChampionnat;
	private String dateDebut;
	private String libelleChampionnat;
	private String dateJournee;
	private long idCoteChampionnat;
	private String logoChampionnat;
	private String imgPays;
	private String nomGroup;

	private int etat;
	private Date debut;
	private String tempsEcoule;
	private String phaseCompetition;


	/**
	 * The only list created at its declaration, so getScore returns a non-null list unless
	 * setScore replaces it.
	 */
	private ArrayList<Score> score = new ArrayList<Score>();
	private Equipe equipe1, equipe2;
	private ArrayList<Commentaire> commentaires;

	private boolean favoritesChampionnat;

	private boolean doubleMatch;
	private int ordreChampionnat;
	private int ordreMatch;
	private String imgChampionnat;
	

	private Forme forme;
	private ArrayList<Historique> historique;
	private int journee;
	private int journeeMax;

	private boolean favorites;
	
	/**
	 * Best odds kept as floats, separate from the String odds inside the Pronostic entries.
	 */
	private float meilleurCote1;
	private float meilleurCoteN;
	private float meilleurCote2;

	private String justification;
	private String conseil;
	
	private String pronostiqueSportrend;
	
	private boolean NBA;
	private String NBAParams;

	/**
	 * A TreeMap, so the integer keys are iterated in ascending order.
	 */
	private TreeMap<Integer, Integer> onglets;
	
	/**
	 * Fixed at Constants.TypeFiche.match with no setter; the getTypeData override returns it.
	 */
	private int typeData = Constants.TypeFiche.match;
	
	private int nbPeriodes;
	
	private int timeRefresh;
	
	private int service;
	
	private int surface;
	
	/**
	 * Public as well as exposed through accessors, so direct writes bypass the setters.
	 */
	public boolean isPlayoffs;
	public Score scorePlayoffs;
	
	private TreeMap<Integer, Statistique> listeStats;

	/**
	 * Public lists created empty in the constructor; the setters can replace them, including with
	 * null.
	 */
	public ArrayList<ItemEquipe> listeJoueurs;
	public ArrayList<Detail> listeDetails;
	private ArrayList<Cote> listeCotes;

	private Composition composition;
	private int typeCompo;
	private int afficherMatchsNuls;
	
	/**
	 * Not created in the constructor; getListeVideos returns null until setListeVideos is called.
	 */
	private ArrayList<ActionVideo> listeVideos;
	private boolean videosDisponibles;
	
	private Coteur coteur;

	/**
	 * Null until set; keys are kept sorted by TreeMap.
	 */
	private TreeMap<Integer, List<Equipe>> classementsParCategorie;

	private long idPaysClassement;
	private String labelPaysClassement;
	
	/**
	 * Creates empty lists and maps plus two blank Equipe objects, so getEquipe1 and getEquipe2
	 * return non-null before any data is loaded.
	 */
	public Match() {
		super();
		this.setType(Constants.TypeFavoris.match);
		listeJoueurs = new ArrayList<ItemEquipe>();
		listeDetails = new ArrayList<Detail>();
		commentaires = new ArrayList<Commentaire>();
		listeCotes = new ArrayList<Cote>();
		onglets = new TreeMap<Integer, Integer>();
		historique = new ArrayList<Historique>();
		equipe1 = new Equipe();
		equipe2 = new Equipe();
		listeStats = new TreeMap<Integer, Statistique>();
	}
	
	public String getJustification() {
		return justification;
	}

	public void setJustification(String justification) {
		this.justification = justification;
	}
	
	public String getConseil() {
		return conseil;
	}

	public void setConseil(String conseil) {
		this.conseil = conseil;
	}
	
	public boolean isFavoritesChampionnat() {
		return favoritesChampionnat;
	}

	public void setFavoritesChampionnat(boolean favoritesChampionnat) {
		this.favoritesChampionnat = favoritesChampionnat;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}
	
	public float getMeilleurCote1() {
		return meilleurCote1;
	}

	public void setMeilleurCote1(float meilleurCote1) {
		this.meilleurCote1 = meilleurCote1;
	}

	public float getMeilleurCoteN() {
		return meilleurCoteN;
	}

	public void setMeilleurCoteN(float meilleurCoteN) {
		this.meilleurCoteN = meilleurCoteN;
	}

	public float getMeilleurCote2() {
		return meilleurCote2;
	}

	public void setMeilleurCote2(float meilleurCote2) {
		this.meilleurCote2 = meilleurCote2;
	}
	
	public Publicite getPub() {
		return pub;
	}

	public boolean isPlayoffs() {
		return isPlayoffs;
	}

	public void setPlayoffs(boolean isPlayoffs) {
		this.isPlayoffs = isPlayoffs;
	}

	public Score getScorePlayoffs() {
		return scorePlayoffs;
	}

	public void setScorePlayoffs(Score scorePlayoffs) {
		this.scorePlayoffs = scorePlayoffs;
	}

	public String getNomGroup() {
		return nomGroup;
	}

	public void setNomGroup(String nomGroup) {
		this.nomGroup = nomGroup;
	}

	public String getDateJournee() {
		return dateJournee;
	}

	public void setDateJournee(String dateJournee) {
		this.dateJournee = dateJournee;
	}
	
	public ArrayList<Detail> getListeDetails() {
		return listeDetails;
	}

	public void setListeDetails(ArrayList<Detail> listeDetails) {
		this.listeDetails = listeDetails;
	}
	
	public ArrayList<ItemEquipe> getListeJoueurs() {
		return listeJoueurs;
	}

	public void setListeJoueurs(ArrayList<ItemEquipe> listeJoueurs) {
		this.listeJoueurs = listeJoueurs;
	}

	public ArrayList<Cote> getListeCotes() {
		return listeCotes;
	}
	public void setListeCotes(ArrayList<Cote> listeCotes) {
		this.listeCotes = listeCotes;
	}
	/**
	 * Reads and writes only this class's own id field, as the field comment notes.
	 */
	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getIdPays() {
		return idPays;
	}

	public void setIdPays(long gIdPays) {
		this.idPays = gIdPays;
	}
	


	public Pronostic getCote1() {
		return cote1;
	}

	public void setCote1(Pronostic cote1) {
		this.cote1 = cote1;
	}

	public Pronostic getCoteN() {
		return coteN;
	}

	public void setCoteN(Pronostic coteN) {
		this.coteN = coteN;
	}

	public Pronostic getCote2() {
		return cote2;
	}

	public void setCote2(Pronostic cote2) {
		this.cote2 = cote2;
	}

	public Date getDebut() {
		return debut;
	}

	public void setDebut(Date debut) {
		this.debut = debut;
	}
	
	public String getDateDebut() {
		return dateDebut;
	}

	public void setDateDebut(String date) {
		this.dateDebut = date;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public Equipe getEquipe1() {
		return equipe1;
	}

	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}

	public Equipe getEquipe2() {
		return equipe2;
	}

	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}

	public long getIdChampionnat() {
		return idChampionnat;
	}

	public void setIdChampionnat(long idChampionnat) {
		this.idChampionnat = idChampionnat;
	}
	
	public String getPronostiqueSportrend() {
		return pronostiqueSportrend;
	}

	public void setPronostiqueSportrend(String pronostiqueSportrend) {
		this.pronostiqueSportrend = pronostiqueSportrend;
	}
	
	public ArrayList<Commentaire> getCommentaire() {
		return commentaires;
	}

	public void setCommentaire(ArrayList<Commentaire> commentaire) {
		this.commentaires = commentaire;
	}

	public ArrayList<Score> getScore() {
		return score;
	}

	public void setScore(ArrayList<Score> score) {
		this.score = score;
	}

	public String getTempsEcoule() {
		return tempsEcoule;
	}

	public void setTempsEcoule(String tempsEcoule) {
		this.tempsEcoule = tempsEcoule;
	}
	
	
	public void setLibelleChampionnat(String libelleChampionnat) {
		this.libelleChampionnat = libelleChampionnat;
	}

	public String getLibelleChampionnat() {
		return libelleChampionnat;
	}

	public void setLogoChampionnat(String logoChampionnat) {
		this.logoChampionnat = logoChampionnat;
	}

	public String getLogoChampionnat() {
		return logoChampionnat;
	}

	public void setIdCoteChampionnat(long idCoteChampionnat) {
		this.idCoteChampionnat = idCoteChampionnat;
	}

	public long getIdCoteChampionnat() {
		return idCoteChampionnat;
	}

	public void setImgChampionnat(String imgChampionnat) {
		this.imgChampionnat = imgChampionnat;
	}

	public String getImgChampionnat() {
		return imgChampionnat;
	}

	@Override
	public int getTypeData() {
		return typeData;
	}

	public void setImgPays(String imgPays) {
		this.imgPays = imgPays;
	}

	public String getImgPays() {
		return imgPays;
	}

	public void setOrdreChampionnat(int ordreChampionnat) {
		this.ordreChampionnat = ordreChampionnat;
	}

	public int getOrdreChampionnat() {
		return ordreChampionnat;
	}

	/**
	 * Converts an int flag: 0 gives false and 1 gives true. Any other value leaves doubleMatch as
	 * it was, which is false by default.
	 */
	public void setDoubleMatch(int doubleMatch) {
		switch (doubleMatch){
		case 0 :
			this.doubleMatch = false;
			break;
		case 1: 
			this.doubleMatch = true;
			break;
		}
	}

	public boolean isDoubleMatch() {
		return doubleMatch;
	}

	public void setLibellePays(String libellePays) {
		this.libellePays = libellePays;
	}

	public String getLibellePays() {
		return libellePays;
	}

	public int getOrdrePays() {
		return ordrePays;
	}

	public void setOrdrePays(int ordrePays) {
		this.ordrePays = ordrePays;
	}

	public TreeMap<Integer, Integer> getOnglets() {
		return onglets;
	}

	public void setOnglets(TreeMap<Integer, Integer> onglets) {
		this.onglets = onglets;
	}
	
	public void setHistorique(ArrayList<Historique> historique) {
		this.historique = historique;
	}

	public ArrayList<Historique> getHistorique() {
		return historique;
	}

	public void setForme(Forme forme) {
		this.forme = forme;
	}

	public Forme getForme() {
		return forme;
	}
	
	public void setJournee(int journee) {
		this.journee = journee;
	}

	public int getJournee() {
		return journee;
	}
	
	public void setJourneeMax(int journeeMax) {
		this.journeeMax = journeeMax;
	}

	public int getJourneeMax() {
		return journeeMax;
	}

	public boolean isNBA() {
		return NBA;
	}

	public void setNBA(boolean nBA) {
		NBA = nBA;
	}

	public String getNBAParams() {
		return NBAParams;
	}

	public void setNBAParams(String nBAParams) {
		NBAParams = nBAParams;
	}
	
	public void setPub(Publicite publicite){
		this.pub = publicite;
	}

	public void setPhaseCompetition(String tourNumber) {
		this.phaseCompetition = tourNumber;
	}

	public String getPhaseCompetition() {
		return phaseCompetition;
	}


	public int getTimeRefresh() {
		return timeRefresh;
	}

	public void setTimeRefresh(int timeRefresh) {
		this.timeRefresh = timeRefresh;
	}

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getSurface() {
		return surface;
	}

	public void setSurface(int surface) {
		this.surface = surface;
	}

	/**
	 * Builds "name1 - name2" only when both teams and both names are non-null; otherwise it
	 * returns an empty string. Example: names "A" and "B" give "A - B".
	 */
	@Override
	public String toString() {
		String libelle = "";
		if(equipe1 != null && equipe1.getNom() != null && equipe2 != null && equipe2.getNom() != null) {
			libelle += equipe1.getNom();
			libelle += " - ";
			libelle += equipe2.getNom();
		}
		return libelle;
	}

	public int getOrdreMatch() {
		return ordreMatch;
	}

	public void setOrdreMatch(int ordreMatch) {
		this.ordreMatch = ordreMatch;
	}

	public int getNbPeriodes() {
		return nbPeriodes;
	}

	public void setNbPeriodes(int nbPeriodes) {
		this.nbPeriodes = nbPeriodes;
	}
	
	public TreeMap<Integer, Statistique> getListeStats() {
		return listeStats;
	}

	public void setListeStats(TreeMap<Integer, Statistique> listeStats) {
		this.listeStats = listeStats;
	}
	
	public Composition getComposition() {
		return composition;
	}

	public void setComposition(Composition composition) {
		this.composition = composition;
	}

	public int getTypeCompo() {
		return typeCompo;
	}

	public void setTypeCompo(int typeCompo) {
		this.typeCompo = typeCompo;
	}
	
	public ArrayList<ActionVideo> getListeVideos() {
		return listeVideos;
	}

	public void setListeVideos(ArrayList<ActionVideo> listeVideos) {
		this.listeVideos = listeVideos;
	}
	
	public boolean isVideosDisponibles() {
		return videosDisponibles;
	}

	public void setVideosDisponibles(boolean videosDisponibles) {
		this.videosDisponibles = videosDisponibles;
	}

	public Coteur getCoteur() {
		return coteur;
	}

	public void setCoteur(Coteur coteur) {
		this.coteur = coteur;
	}

	public TreeMap<Integer, List<Equipe>> getClassementsParCategorie() {
		return classementsParCategorie;
	}

	public void setClassementsParCategorie(TreeMap<Integer, List<Equipe>> classementsParCategorie) {
		this.classementsParCategorie = classementsParCategorie;
	}

	/**
	 * Despite the is prefix, it returns the raw int flag rather than a boolean.
	 */
	public int isAfficherMatchsNuls() { return afficherMatchsNuls; }
	public void setAfficherMatchsNuls(int afficherMatchsNuls) { this.afficherMatchsNuls = afficherMatchsNuls; }

	public long getIdPaysClassement() { return idPaysClassement; }
	public String getLabelPaysClassement() { return labelPaysClassement; }
	/**
	 * The only setter for the ranking country, so the id and the label are always set together.
	 */
	public void setDonneePaysClassement(long idPaysClassement, String labelPaysClassement){
		this.idPaysClassement = idPaysClassement;
		this.labelPaysClassement = labelPaysClassement;
	}

	/**
	 * Each constant compares one ordering field by subtraction, so smaller values sort first.
	 * Example: ordrePays 2 against 5 gives -3, which places lhs first.
	 */
	public enum Order implements Comparator<Match> {
		ByPays {
			@Override
			public int compare(Match lhs, Match rhs) {
				return lhs.ordrePays - rhs.ordrePays;
			}
		},
		ByChamp {
			@Override
			public int compare(Match lhs, Match rhs) {
				return lhs.ordreChampionnat - rhs.ordreChampionnat;
			}
		},
		ByMatch {
			@Override
			public int compare(Match lhs, Match rhs) {
				return lhs.ordreMatch - rhs.ordreMatch;
			}
		};

		/**
		 * Tries the options in the order given and returns the first non-zero result. Example:
		 * with ByPays then ByChamp, equal ordrePays 3 and ordreChampionnat 1 against 4 give -3.
		 * With no options, every pair compares equal.
		 */
		public static Comparator<Match> getComparator(final Order... multipleOptions) {
			return new Comparator<Match>() {
				@Override
				public int compare(Match lhs, Match rhs) {
					for (Order option : multipleOptions) {
						int result = option.compare(lhs, rhs);
						if (result != 0) {
							return result;
						}
					}
					return 0;
				}
			};
		}

		/**
		 * Returns the constant itself, since its compare is already ascending.
		 */
		public Comparator<Match> ascending() {
			return this;
		}

		/**
		 * Wraps this constant with Collections.reverseOrder, so larger order values come first.
		 */
		public Comparator<Match> descending() {
			return Collections.reverseOrder(this);
		}


		/**
		 * Redeclared abstract so that each constant must supply its own compare.
		 */
		@Override
		public abstract int compare(Match lhs, Match rhs);
	}

}
