/*
 * Abstract base for interstitial providers, passing the activity and callback listener to
 * AnnonceurController.
 */
package com.velmerel.football.ads;

import android.app.Activity;

public abstract class InterstitielController extends AnnonceurController
{
  
  public InterstitielController(Activity context, CustomAdListener listener)
  {
    super(context, listener);
  }

}
