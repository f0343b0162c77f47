/*
 * Draws a full-size dimming layer with transparent circular holes at given screen points. The
 * layer is rendered once into a cached bitmap, and onDraw only copies that bitmap. The bitmap is
 * rebuilt on every size change and every point change. Points are kept in screen coordinates and
 * shifted by the view's own on-screen position when drawn.
 */
package com.velmerel.football.Navigation.Card.Tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.ArrayList;
import java.util.List;

public class TutorialOverlay
      extends View
{

   /**
    * Circle centres in screen coordinates, not view coordinates.
    */
   private List<Point> mPoints;
   private final Paint mPaint;
   /**
    * Cached rendering; stays null until generate() runs while the view has a non-zero size.
    */
   private Bitmap mBitmap;


   public TutorialOverlay ( Context context )
   {
      super( context );
      Tracker.log( "TutorialOverlay" );
      mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
      init();
   }


   public TutorialOverlay ( Context context, AttributeSet attrs )
   {
      super( context, attrs );
      Tracker.log( "TutorialOverlay" );
      mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
      init();
   }


   public TutorialOverlay ( Context context, AttributeSet attrs, int defStyleAttr )
   {
      super( context, attrs, defStyleAttr );
      Tracker.log( "TutorialOverlay" );
      mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
      init();
   }


   public TutorialOverlay ( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
   {
      super( context, attrs, defStyleAttr, defStyleRes );
      Tracker.log( "TutorialOverlay" );
      mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
      init();

   }


   private void init ()
   {
      mPoints = new ArrayList<>();
      // With CLEAR, each drawCircle sets its pixels fully transparent instead of painting, cutting
      // holes through the background colour.
      mPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
   }


   @Override
   protected void onSizeChanged ( int w, int h, int oldw, int oldh )
   {
      super.onSizeChanged( w, h, oldw, oldh );
      generate();
   }


   private void generate ()
   {

      // A zero-size view builds nothing and leaves any earlier bitmap in place.
      if ( getWidth() > 0 && getHeight() > 0 )
      {
         mBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888 );
         Canvas canvas = new Canvas( mBitmap );
         mBitmap.eraseColor( 0x00000000 );
         canvas.drawColor( ContextCompat.getColor( getContext(), R.color.OVERLAY_BACKGROUND_COLOR ) );
         int[] location = new int[ 2 ];
         // Example: a point at screen (300, 500) on a view placed at (0, 200) gives a hole centred
         // at (300, 300) in the bitmap.
         getLocationOnScreen( location );
         for ( Point point : mPoints )
         {
            canvas.drawCircle( point.x - location[ 0 ], point.y - location[ 1 ],
                               getResources().getDimension( R.dimen.tutorial_circle_radius ), mPaint );
         }
      }
   }


   @Override
   protected void onDraw ( Canvas canvas )
   {
      super.onDraw( canvas );

      // Covers a draw that comes before any size change has produced a bitmap.
      if ( mBitmap == null )
      {
         generate();
      }

      canvas.drawBitmap( mBitmap, 0, 0, null );
   }


   public void addPoint ( Point point )
   {
      // Each point change rebuilds the whole bitmap, then invalidate() schedules onDraw to show
      // it.
      mPoints.add( point );
      generate();
      invalidate();
   }


   public void removePoint ( Point point )
   {
      // Point.equals compares x and y, so this removes the first point with the same coordinates,
      // not only the same instance.
      mPoints.remove( point );
      generate();
      invalidate();
   }


   public void removeAllPoints ()
   {
      mPoints.clear();
      generate();
      invalidate();
   }


   public void setPoints ( List<Point> points )
   {
      // Keeps the caller's list itself, so later addPoint and removePoint calls change that list.
      this.mPoints = points;
      generate();
      invalidate();
   }
}
