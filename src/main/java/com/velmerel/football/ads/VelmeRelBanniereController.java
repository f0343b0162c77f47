/*
 * Shows an in-house banner image. loadAd() downloads the image for the current Publicite on a
 * worker thread and hands the result back through a Handler, and a click on the banner view opens
 * the advertiser's web address. Each handled path of a load ends in one listener call, either
 * onReceiveAd with the view or onFailedToReceiveAd, which lets the caller move on to the next ad
 * source. The lifecycle methods do nothing here.
 */
package com.velmerel.football.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.velmerel.football.entities.Publicite;
import com.velmerel.football.helper.DimensionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VelmeRelBanniereController extends BanniereController {

	/** dossier où sont chargés les bannieres internes */
	private static final String DOSSIERS_BANNIERE = "pubs_foot/";
	
	/** the view of the banner */
	private STAdView adView;
	
	/** handler qui sera utilise pour effectuer des operations sur le thread UI */
	private Handler  handler;
	
	/** infos sur l'annonceur interne */
	private Publicite publicite;
	
	/** bitmap de l'image de la publicite */
	private Bitmap bitmap;
	
	public VelmeRelBanniereController(Activity context, Publicite pub, final CustomAdListener listener) {
		super(context, listener);	
		// A Handler made this way is bound to the thread that builds this controller, so every
		// posted result below runs on that thread.
		handler = new Handler();
		publicite = pub;
		typeAnnonceur = TypeAnnonceur.INTERNE;
	}

	@Override
	protected void init() {
		// init() runs from the base constructor before handler and publicite are assigned, so it
		// only creates the view; the click listener reads publicite when a click happens.
		adView = new STAdView(mActivity.getApplicationContext());
		
        // instanciation des listeners
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicite.getUrlWeb() != null && !publicite.getUrlWeb().equals("")){
    				Intent i = new Intent(Intent.ACTION_VIEW);
    				i.setData(Uri.parse(publicite.getUrlWeb()));
    			    mActivity.startActivity(i);
    			}
			}
		});
	}
	
	public void loadAd() {		
		// thread to execute image download
		new Thread(){
			public void run(){			
				// telechargement de l'image distante
				if(publicite != null){
					try {
						if(publicite.getUrlImage() != null && !publicite.getUrlImage().equals("")){
							// For example, an image name of promo gives the pubs_foot/promo path,
							// then the density suffix from DimensionHelper, then .png.
							String url = "http://www.ads-server.example/meas/" + DOSSIERS_BANNIERE + publicite.getUrlImage() + DimensionHelper.getPictureDensity(mActivity) + ".png";
	        		    	URL urlObject = new URL(url);
	        				
	        				HttpURLConnection connection = (HttpURLConnection)urlObject.openConnection();
	        				try {
	        					connection.setDoInput(true);
	        					connection.connect();
	        					InputStream input = connection.getInputStream();
	        					try {
	        						// The bitmap is written to the field on the worker thread and
	        						// read by the posted runnable. The nested finally blocks close
	        						// the stream before the connection is released.
	        						bitmap = BitmapFactory.decodeStream(input);
	        					} finally {
	        						input.close();
	        					}
	        				} finally {
	        					connection.disconnect();
	        				}
	        				
	        				handler.post(new Runnable() {
	        		            public void run() {
	        		            	adView.setImage(bitmap);
	        		            	adView.invalidate();
	        		            	listener.onReceiveAd(typeAnnonceur, adView);
	        		            }
	        		        });
							
						}
						else{
							// A null or empty image name is reported as a failure and no URL is
							// requested.
							handler.post(new Runnable() {
	    		            	public void run() {
	    		            		listener.onFailedToReceiveAd();
	    		            	}
	    		            });
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
    		            	public void run() {
    		            		listener.onFailedToReceiveAd();
    		            	}
    		            });
					} catch (IOException e) {
						e.printStackTrace();
						handler.post(new Runnable() {
    		            	public void run() {
    		            		listener.onFailedToReceiveAd();
    		            	}
    		            });
					}
				}
				else{
					handler.post(new Runnable() {
		            	public void run() {
		            		listener.onFailedToReceiveAd();
		            	}
		            });
				}
			}
		}.start();
	}

	public void onDestroy() {	
	}

	@Override
	public void onStart() {	
	}
	@Override
	public void onResume() {	
	}
	@Override
	public void onPause() {
	}
	@Override
	public void onStop() {	
	}
}
