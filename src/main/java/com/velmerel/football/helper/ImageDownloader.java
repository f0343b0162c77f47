/*
 * Loads remote images into ImageViews by building density-specific URLs, serving bitmaps from a
 * shared memory cache or a file cache, and downloading the rest on one background thread.
 * DisplayImage records the latest URL for each view. It then either shows a cached bitmap at once,
 * or shows a placeholder and pushes a request onto a stack that the loader thread pops
 * newest-first. The loader fetches through getBitmap (file cache, then HTTP into that file, then a
 * downsampled decode) and posts the result to the view's Activity UI thread if the view still maps
 * to that URL. Static helpers also build Universal Image Loader display options and per-sport
 * fallback drawables.
 */
package com.velmerel.football.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Sport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/*
 * Class pour charger les images (mode asynchrone)
 */

public class ImageDownloader {
	
	public final static String FOLDER_LOGOS = "logos/";
	public final static String FOLDER_PUBS = "pubs/";

	/**
	 * Holds the latest URL requested for each view. Weak keys let discarded views be collected,
	 * and the loader checks this entry so that a reused view is not given an older request's
	 * bitmap.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	PhotosQueue photosQueue=new PhotosQueue();
	/**
	 * Started by queuePhoto on the first request, since only a thread in state NEW is started
	 * there. After stopThread ends it, requests from this instance are still queued but no longer
	 * loaded.
	 */
	PhotosLoader photoLoaderThread=new PhotosLoader();
	private Context context;

	private static DisplayImageOptions displayOptions;

	public ImageDownloader(Context context){
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY);   
		fileCache=new FileCache(context);
		this.context = context;
	}

	public void DisplayImage(String nomImage, Context activity, ImageView imageView, int temporaryDrawable, String type, Sport sport)
	{
		// The URL is built before the "pays/" prefix is added below, so that prefix changes only
		// the drawable resource lookup, not the download address.
		String url = getImageUri(activity,type,nomImage,sport);

		boolean chargementRessources = false;

		if(nomImage != null && !nomImage.equals("")){

			imageViews.put(imageView, url);

			if(type.equals("pays/")){
				nomImage = "p_" + nomImage;	
			}

			if (!chargementRessources || activity.getResources().getIdentifier(nomImage, "drawable", activity.getPackageName()) <= 0){

				Bitmap bitmap = null;
				Cache cacheInstance = Cache.getInstance(context);

				// The memory cache is the shared Cache singleton, keyed by the full URL including
				// the density suffix. A hit is shown synchronously without touching the queue.
				bitmap = cacheInstance.memoryCache.get(url);
				if(bitmap != null){
					imageView.setImageBitmap(bitmap);
				}
				else
				{
					queuePhoto(url, activity, imageView, temporaryDrawable, type);
					// The placeholder is shown now, and BitmapDisplayer replaces it on the UI
					// thread once the loader has a result.
					imageView.setImageResource(temporaryDrawable);
				}
			}
			else
			{
				Drawable d = activity.getResources().getDrawable(activity.getResources().getIdentifier(nomImage, "drawable", activity.getPackageName()));
				imageView.setImageDrawable(d);
			}
		}
	}

	private void queuePhoto(String url, Context activity, ImageView imageView, int temporaryDrawable, String typeImage)
	{
		PhotoToLoad p=new PhotoToLoad(url, imageView, temporaryDrawable, typeImage);

		// The push and notifyAll happen under the stack's own monitor, which is the one the loader
		// waits on, so a sleeping loader wakes for this request.
		synchronized(photosQueue.photosToLoad){
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		// Démarrer le thread si non démarré

		try{
			if(photoLoaderThread.getState() == Thread.State.NEW){
				photoLoaderThread.start();
			}
		}
		catch(ArrayIndexOutOfBoundsException ex){
			ex.printStackTrace();
		}
	}

	FileCache fileCache;

	/**
	 * One queued request. temporaryDrawable is kept so that the UI step can fall back to it when
	 * the download yields no bitmap.
	 */
	private class PhotoToLoad
	{
		public String url;
		public ImageView imageView;
		public int temporaryDrawable;
		public String type;

		public PhotoToLoad(String u, ImageView i, int t, String typeImage){
			url=u; 
			imageView=i;
			temporaryDrawable = t;
			type = typeImage;
		}
	}

	class PhotosQueue
	{
		/**
		 * A Stack makes loading last-in-first-out, so the most recently requested views are served
		 * before older ones.
		 */
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	}

	/**
	 * Sleeps while the queue is empty and loads one request per pass. An interrupt ends the loop;
	 * an exception while handling an item skips that item.
	 */
	class PhotosLoader extends Thread {
		public void run() {
			try
			{
				while(true){
					synchronized(photosQueue.photosToLoad){
						// This waits only once per pass; the size is tested again below before
						// popping, so a wake-up with an empty stack just loops.
						if(photosQueue.photosToLoad.size() == 0){
							photosQueue.photosToLoad.wait();
						}
					}

					try
					{
						if(photosQueue.photosToLoad.size() != 0){
							PhotoToLoad photoToLoad;
							synchronized(photosQueue.photosToLoad){
								photoToLoad = photosQueue.photosToLoad.pop();
							}

							Bitmap bmp = getBitmap(photoToLoad.url,photoToLoad.type);

							// "fiches/" bitmaps are kept out of the memory cache, and getBitmap
							// also deletes their file, so each display downloads them again.
							if (!photoToLoad.type.equals("fiches/")){
								Cache cacheInstance = Cache.getInstance(context);
								cacheInstance.memoryCache.put(photoToLoad.url, bmp);
							}

							String tag=imageViews.get(photoToLoad.imageView);

							// Skips display when the view has since been bound to another URL or
							// is no longer mapped, while the bitmap still stays in the memory
							// cache.
							if(tag != null && tag.equals(photoToLoad.url)){
								BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.temporaryDrawable);
								// The view must belong to an Activity, since the bitmap is handed
								// to its UI thread. Any other context makes this cast throw, and
								// that item is skipped.
								Activity a=(Activity)photoToLoad.imageView.getContext();
								a.runOnUiThread(bd);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

					// A stopThread interrupt ends the loop here when it arrives during work;
					// during wait() it instead raises InterruptedException, which the outer catch
					// turns into a normal exit.
					if(Thread.interrupted())
						break;
				}
			}catch(InterruptedException e){}
		}
	}

	/**
	 * Tries the file cache first, keyed by URL through FileCache. On a miss it streams the HTTP
	 * body into that same file and decodes it from disk, so both paths share decodeFile's
	 * downsampling. Failures are logged and rethrown, and the loader then skips the item.
	 */
	private Bitmap getBitmap(String url, String type) throws Exception 
	{
		File f = fileCache.getFile(url);

		Bitmap b = decodeFile(f);
		if(b!=null){
			return b;
		}

		try {
			URL imageUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = null;
			OutputStream os = null;
			// os is set to null only after a successful close. If anything fails earlier, finally
			// closes the stream and deletes the partial file so a truncated image is not served
			// from the cache later.
			try {
				is = conn.getInputStream();
				os = new FileOutputStream(f);
				Utils.CopyStream(is, os);
				os.close();
				os = null;
			} finally {
				if (os != null) {
					closeQuietly(os);
					f.delete();
				}
				closeQuietly(is);
				conn.disconnect();
			}

			b = decodeFile(f);
			if (type.equals("fiches/")){
				f.delete();
			}

		}catch (FileNotFoundException ex){
			ex.printStackTrace(); 
			throw ex;
		} 
		catch (Exception ex){
			ex.printStackTrace(); 
			throw ex;
		}
		return b;
	}

	/**
	 * First decodes only the bounds, then picks a power-of-two sample size that keeps both sides
	 * at least 70 pixels. A missing file returns null.
	 */
	private Bitmap decodeFile(File f){
		Bitmap bitmap=null;
		try { 
			// Réduction des images lors de l'affichage
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(fis,null,o);
			} finally {
				closeQuietly(fis);
			}

			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;

			while(true)
			{
				// For a 300x200 image: 150 and 100 are both at least 70, so the size becomes
				// 150x100 with scale 2. The next halves are 75 and 50, and 50 is below 70, so the
				// loop stops and the decode uses inSampleSize 2.
				if (width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE){
					break;
				}
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			} 

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			try {
				bitmap = BitmapFactory.decodeStream(fis2, null, o2);
			} finally {
				closeQuietly(fis2);
			}
		} 
		catch (FileNotFoundException e) {} 
		return bitmap;	
	}

	/**
	 * Close errors are ignored so that cleanup in finally blocks cannot replace the exception
	 * already in flight.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try { c.close(); } catch (IOException e) {}
		}
	}

	//Affiche le bitmap (ou l'image temporaire) sur le thread UI
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		int temporaryDrawable;
		public BitmapDisplayer(Bitmap b, ImageView i, int t){
			bitmap=b;
			imageView=i;
			temporaryDrawable = t;
		}
		public void run()
		{
			// A null bitmap, for example from a failed decode, shows the request's placeholder
			// instead.
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			}
			else{
				imageView.setImageResource(temporaryDrawable);
			}
		}
	}

	public void stopThread()
	{
		photoLoaderThread.interrupt();
	}

	/**
	 * Returns "" for a null or empty name. Otherwise it appends a density suffix and an extension
	 * to the folder path. sport is dereferenced only for "fiches/", thanks to the short-circuit
	 * tests.
	 */
	public static String getImageUri(Context context, String type, String nomImage, Sport sport){
		String uri = "";

		if(nomImage != null && !nomImage.equals("")){

			if(type.equals(FOLDER_PUBS))
			{
				uri = "http://www.images-host.example/meas/pubs/" + nomImage;
			}
			else if (type.equals("fiches/")){
				uri = "http://www.images-host.example/meas/logos/" + sport.getData().getRessourceFolder() + "/" + type + nomImage;
			}
			else{
				uri = "http://www.images-host.example/meas/logos/" + type + nomImage;
			}

			//Gestion de la taille des images par densité

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Configuration config = context.getResources().getConfiguration();
			// Example: type "logos/" and name "psg" at DENSITY_HIGH give ".../logos/psg_hdpi.png".
			// The same request on a medium-density large screen gets "_hdpi", while "maillots/"
			// there gets "@2x".
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: //120dpi
				uri += "_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM: //160dpi
				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					if (type.equals(FOLDER_PUBS) || type.equals("maillots/"))
						uri += "@2x";
					else
						uri += "_hdpi";	
				}
				else if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
					if (type.equals(FOLDER_PUBS) || type.equals("fiches/") || type.equals("maillots/"))
						uri += "@2x";
					else
						uri += "_hdpi";	
				}
				else{
					uri += "_mdpi";	
				}

				break;
			case DisplayMetrics.DENSITY_TV: //213dpi
				if (type.equals("pays/")){
					uri += "_hdpi";	
				}else{
					uri += "@2x";
				} 	
				break;
			case DisplayMetrics.DENSITY_HIGH: //240dpi
				uri += "_hdpi";	
				break;
			case DisplayMetrics.DENSITY_XHIGH: //320dpi
				if (type.equals(FOLDER_PUBS))
					uri += "_xhdpi";	
				else
					uri += "_hdpi";	
				break;	
			case DisplayMetrics.DENSITY_XXHIGH: //480dpi
				if (type.equals(FOLDER_PUBS))
					uri += "_xxhdpi";	
				else
					uri += "@2x";	
				break;	
			default:
				uri += "@2x";
				break;
			}

			//ajout extension
			if(type.equals("fiches/") && sport.id == Constants.SportID.TENNIS)//TODO rendre générique
				uri += Utils.EXTENSION_JPG;	
			else
				uri += Utils.EXTENSION_PNG;
		}
		return uri;
	}

	public static String getImageActionsUri(Context context, String type, String nomImage){
		String uri = "";

		if(nomImage != null && !nomImage.equals(""))
		{
			uri = "http://www.images-host.example/meas/logos/" + type + nomImage;

			//Gestion de la taille des images par densité

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_XHIGH: //320dpi
			case DisplayMetrics.DENSITY_XXHIGH: //480dpi
				uri += "@2x";
				break;	
			default:
				break;
			}

			//ajout extension
			uri += Utils.EXTENSION_PNG;
		}
		return uri;
	}

	public static DisplayImageOptions getDisplayOptions(Sport sport) {

		// Each call builds fresh options and overwrites the shared static field, so the returned
		// object, not the field, is what callers should keep.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(sport.getData().getIconListItem())
		.showStubImage(sport.getData().getIconListItem())
		.showImageOnFail(sport.getData().getIconListItem())
		.cacheInMemory()
		.cacheOnDisc()
		.resetViewBeforeLoading()
		.build();

		return displayOptions;
	}

	public static DisplayImageOptions getDisplayActionsOptions() {
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.vide)
		.cacheInMemory()
		.cacheOnDisc()
		.resetViewBeforeLoading()
		.build();

		return displayOptions;
	}
	
	public static DisplayImageOptions getDisplayFicheOptions(Sport sport) {
		// Unlike the two builders above, this one and getDisplayEquipeOptions do not reset the
		// view before loading.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(sport.getData().getIconTeam())
		.showStubImage(sport.getData().getIconTeam())
		.showImageOnFail(sport.getData().getIconTeam())
		.cacheInMemory()
		.cacheOnDisc()
		.build();

		return displayOptions;
	}
	
	public static DisplayImageOptions getDisplayEquipeOptions(Sport sport, int imgEquipeDefaut) {
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(imgEquipeDefaut)
		.showStubImage(imgEquipeDefaut)
		.showImageOnFail(imgEquipeDefaut)
		.cacheInMemory()
		.cacheOnDisc()
		.build();

		return displayOptions;
	}

	public static int getDefaultPaysDrawable(int sport) {
		// The result stays -1 for any sport id not listed, so callers must check it before using
		// it as a resource id.
		int defaultDrawable = -1;

		switch (sport) {
		case Constants.SportID.FOOTBALL:
			defaultDrawable = R.drawable.football_item;
			break;
		case Constants.SportID.TENNIS:
			defaultDrawable = R.drawable.tennis_item;
			break;
		case Constants.SportID.BASKET_BALL:
			defaultDrawable = R.drawable.basket_item;
			break;
		case Constants.SportID.RUGBY:
			defaultDrawable = R.drawable.rugby_item;
			break;
		case Constants.SportID.FOOTBALL_US:
			defaultDrawable = R.drawable.footus_item;
			break;
		case Constants.SportID.BASE_BALL:
			defaultDrawable = R.drawable.baseball_item;
			break;
		case Constants.SportID.HANDBALL:
			defaultDrawable = R.drawable.handball_item;
			break;
		case Constants.SportID.VOLLEYBALL:
			defaultDrawable = R.drawable.volley_item;
			break;
		case Constants.SportID.HOCKEY:
			defaultDrawable = R.drawable.hockey_item;
			break;

		default:
			break;
		}
		return defaultDrawable;
	}

}
