package com.velmerel.football.ads;

/**
 * Identifiers passed to the ad networks. The MadBrand banner and interstitial share one site id
 * and differ only in page and format ids. Page ids are Strings, while site and format ids are
 * boxed Integers.
 */
public class AnnonceurUtils {

	/** Token pour les banniere Admob */
	public static final String ADMOB_BANNER_TOKEN = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	
	/** Token pour l'interstitiel Admob */
	public static final String ADMOB_INTERSTIIAL_TOKEN = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

	/** SiteId pour les banniere AdMarvel */
	public static final String ADMARVEL_DEMO_BAN_SITE_ID = "35961";
	
	/** SiteId pour les interstitiel AdMarvel */
	public static final String ADMARVEL_DEMO_INT_SITE_ID = "1194";
	
	/** Token pour les banniere/interstitiel AdMarvel */
	public static final String ADMARVEL_DEMO_PARTNER_ID = "YOUR_ADMARVEL_PARTNER_ID";
	
	/** SiteId pour les banniere MadBrand */
	public static final Integer MBRAND_SITEID = 38816;
	
	/** PageId pour les banniere MadBrand */
	public static final String MBRAND_PAGEID = "263529";
	
	/** FormatId pour les banniere MadBrand */
	public static final Integer MBRAND_FORMATID = 12290;
	
	/** SiteId pour les interstitiel MadBrand */
	public static final Integer MBRAND_INTERSTITIEL_SITEID = 38816;
	
	/** PageId pour les interstitiel MadBrand */
	public static final String MBRAND_INTERSTITIEL_PAGEID = "263531";
	
	/** FormatId pour les interstitiel MadBrand */
	public static final Integer MBRAND_INTERSTITIEL_FORMATID = 12145;
	
	/** Token pour les banniere Madvertise */
	public static final String MADVERTISE_TOKEN = "TestTokn";
}
