/*
 * Shows an in-house interstitial that is either a downloaded image or a web page, chosen by
 * whether the image name contains php. loadAd() fetches or prepares the content on a worker
 * thread. Then, on the UI thread, it shows the view and reports onReceiveAd, or it reports
 * onFailedToReceiveAd; the view's dismiss callback becomes onAdClosed. The Publicite object
 * carries state between the steps: the loader writes its bitmap or web address, and the display
 * checks read them back.
 */
package com.velmerel.football.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.velmerel.football.entities.Publicite;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VelmeRelInterstitielController extends InterstitielController {

	/** objet entities d'une publicite interne */
	private Publicite publicite;
	
	/** the view of the interstitial */
	private STInterstitielView interstitialView;
	
	/** entry point (rectangle location area) for interstitial animation */
	private View entryPoint;
	
	public VelmeRelInterstitielController(Activity mContext, Publicite pub, View entryPoint, CustomAdListener listener) {
		super(mContext, listener);
		publicite = pub;
		typeAnnonceur = TypeAnnonceur.INTERNE;
		this.entryPoint = entryPoint;
	}

	/**
	 * Called from the base constructor before publicite and entryPoint are set, so the listeners
	 * read publicite only when they fire.
	 */
	@Override
	protected void init() {	
		// creation de la vue de l'interstitiel
		interstitialView = new STInterstitielView(mActivity);
		interstitialView.setActivity(mActivity);
        
        // set click on interstitial listener
        interstitialView.setOnClickInterstitiel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(publicite.getUrlWeb() != null && !publicite.getUrlWeb().equals("")){
					// Dismisses the interstitial before leaving for the browser.
					onDestroy();
    				Intent i = new Intent(Intent.ACTION_VIEW);
    				i.setData(Uri.parse(publicite.getUrlWeb()));
    				mActivity.startActivity(i);
    			}
			}
		});
	    
        // set listener for view state
        interstitialView.setAdSTListener(new STInterstitielView.InterstitielSTListener() {          
        	// Left empty because loadAd() reports success itself after show().
        	@Override
        	public void onReceiveAd() {
        		
        	}
        	
        	@Override
        	public void onFailedToReceiveAd(Exception exception) {
				listener.onFailedToReceiveAd();
        	}
        	
			@Override
			public void onDismissAd() {
				listener.onAdClosed();
			}
		});
	}
					
	public void loadAd() {	
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// If any of these is null, the thread ends without calling the listener.
				if(publicite != null && publicite.getUrlImage() != null && mActivity != null){
					loadImageInterstitiel();
					
					// display interstial on ui thread
					mActivity.runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							// Once the activity is finishing, display and every listener call are
							// skipped.
							if(mActivity != null && !mActivity.isFinishing()){
								if(isInterstitielImage()){
									interstitialView.setImage(publicite.getBitmap());
									interstitialView.show(entryPoint);
									listener.onReceiveAd(typeAnnonceur, null);
								}
								else if(isInterstitielWeb()){
									interstitialView.setWebView(publicite.getUrlWeb());
									interstitialView.show(entryPoint);
									listener.onReceiveAd(typeAnnonceur, null);
								}
								else{
									// Reached for an empty image name or a failed download,
									// because the loader then leaves no bitmap and sets no php
									// page.
									listener.onFailedToReceiveAd();
								}
							}
						}
					});
				}
			}
		}).start();
	}
	
	private boolean isInterstitielImage(){
		return publicite != null && publicite.getBitmap() != null && publicite.getUrlImage() != null && !publicite.getUrlImage().contains("php");
	}
	
	private boolean isInterstitielWeb(){
		return publicite != null && publicite.getUrlWeb() != null && publicite.getUrlImage() != null && publicite.getUrlImage().contains("php");
	}

	private void loadImageInterstitiel(){
		// destroy old image
		if(publicite != null && publicite.getBitmap() != null){
			// The previous bitmap is recycled and cleared first, so a later failure cannot show
			// stale content.
			publicite.getBitmap().recycle();
			publicite.setBitmap(null);
		}
		
		// telechargement de l'image distante
		if(publicite != null && publicite.getUrlImage() != null && !publicite.getUrlImage().equals("") && !publicite.getUrlImage().contains("php")){
			String url = "http://www.ads-server.example/meas/pubs/" +  publicite.getUrlImage() + "@2x.png";
			try {
				URL urlObject = new URL(url);
				
				HttpURLConnection connection = (HttpURLConnection)urlObject.openConnection();
				try {
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					try {
						publicite.setBitmap(BitmapFactory.decodeStream(input));
					} finally {
						input.close();
					}
				} finally {
					connection.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// requete une page web
		else if(publicite != null && publicite.getUrlImage() != null && !publicite.getUrlImage().equals("") && publicite.getUrlImage().contains("php")){
			// For example, promo.php becomes the pub_html/promo.php address, which setWebView
			// later loads.
			String url = "http://www.ads-server.example/meas/pub_html/" + publicite.getUrlImage();
			publicite.setUrlWeb(url);
			publicite.setBitmap(null);
		}		
	}	

	public void onDestroy() {	
		if(interstitialView != null){
			interstitialView.dismiss();
		}
	}	
}
