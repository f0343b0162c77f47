/*
 * Full-width popup that shows an interstitial ad over a black background, either as a bitmap in an
 * ImageView or as a page loaded in a WebView. Construction inflates the interstitiel layout and
 * wires the close button and the web view so that a tap dismisses the popup and calls onDismissAd
 * on the listener. setImage and setWebView each make their own view visible and hide the other.
 * show displays the popup only when an activity has been set and is not finishing, sizing it to
 * the parent's height and anchoring it at the bottom.
 */
package com.velmerel.football.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velmerel.football.R;
import com.velmerel.football.entities.Publicite;

public class STInterstitielView extends PopupWindow
{

  public interface InterstitielSTListener {
    void onDismissAd();
    void onFailedToReceiveAd(Exception e);
    void onReceiveAd();
    }
  
  private Context context;
  private Activity activity;
  private Button closeButton;
  private ImageView imageView;
  private WebView webView;
  private InterstitielSTListener listener;
  private Publicite publicite;

  public STInterstitielView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }
  
  public STInterstitielView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }
  
  public void setContentView(int res)
  {
    // A null parent means the inflated layout gets no layout parameters from a container.
    setContentView(LayoutInflater.from(context).inflate(res, null));
  }
  
  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }
  
  /**
   * The click handlers call the listener directly, so setAdSTListener must be called before the
   * user can tap close or the web view.
   */
  private void initViews() {
    setContentView(R.layout.interstitiel);
    
    closeButton = (Button) getContentView().findViewById(R.id.closeButton);
    closeButton.setOnClickListener(new View.OnClickListener() { 
      public void onClick(View v) {
        dismiss();
        listener.onDismissAd();
      } 
    }); 
    
    imageView = (ImageView) getContentView().findViewById(R.id.fondInterstitiel);
    // Both content views start hidden until setImage or setWebView chooses one.
    imageView.setVisibility(View.GONE);
    
    webView = (WebView) getContentView().findViewById(R.id.fondWebInterstitiel);
    webView.setVisibility(View.GONE);   
    webView.setOnClickListener(new View.OnClickListener() {      
      @Override
      public void onClick(View v)
      {
        dismiss();
        listener.onDismissAd();              
      } 
    }); 
  }

  public void setImage(Bitmap bitmap) {
    imageView.setImageBitmap(bitmap);
    webView.setVisibility(View.GONE);
    imageView.setVisibility(View.VISIBLE);
  }
  
  public void setWebView(String html) {
    // The string passed is loaded as a URL, with JavaScript enabled for that page.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(html);
    imageView.setVisibility(View.GONE);
    webView.setVisibility(View.VISIBLE);
  }
  
  public void setAdSTListener(InterstitielSTListener listener) {
    this.listener = listener;
  }
  
  public void setPublicite(Publicite pub) {
    this.publicite = pub;
  }
  
  public ImageView getImageView() {
    return imageView;
  }
  
  public void setOnClickInterstitiel(View.OnClickListener listener)
  {
    // Unlike the close button and web view, taps on the image do not dismiss the popup; the
    // caller's listener decides what happens.
    imageView.setOnClickListener(listener);
  }
  
  public void show(View parentView)
  {
    // Without setActivity, show does nothing.
    if(activity != null && !activity.isFinishing())
    {
      setBackgroundDrawable(new ColorDrawable(Color.BLACK));
      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      // The height is read from the parent at show time, so a parent not yet laid out gives a
      // height of 0.
      setHeight(parentView.getHeight());
      showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
  }
  
}
