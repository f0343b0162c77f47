/*
 * A LinearLayout (horizontal by default) wrapping a single ImageView that shows an ad bitmap;
 * click listeners are forwarded to the image rather than the layout, so only taps on the picture
 * register.
 */
package com.velmerel.football.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class STAdView extends LinearLayout
{  
  
  private Context context;
  private ImageView image;
  
  public STAdView(Context context)
  {
    super(context);
    
    this.context = context;
    image = new ImageView(context);
    this.addView(image);
  }
  
  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    image.setOnClickListener(listener);
  }
  
  public void setImage(Bitmap bitmap) {
    image.setImageBitmap(bitmap);
  }
  
}
