/*
 * Lets the user draw with a finger and passes the drawing on for saving. The activity shows a
 * MyView full-screen in portrait and adds a two-item menu: one item wipes the drawing, the other
 * gives the view's bitmap and the field id from the launching intent to ActionActivityDrawSave.
 * MyView keeps an off-screen bitmap that touch events draw into through its own canvas, and onDraw
 * only copies that bitmap to the screen. The bitmap is created in the first onSizeChanged, so
 * clear and drawPoint do nothing before then.
 */
package com.cyvavik.umovandroid.view.draw;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityDrawSave;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;

public class ActivityDraw extends GraphicsActivity 
{

	public static final String INTENT_FIELD_ID = "FIELD_ID";
	
	private static final int CLEAR_ID = Menu.FIRST;
	private static final int SAVE_ID = Menu.FIRST + 1;

	/*Drawing area*/
	private MyView mView;
	
	/*Attributes*/
	private int fieldId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//Call super
		super.onCreate(savedInstanceState);
		
		//Set to portrait
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//Get extras
		fieldId = this.getIntent().getIntExtra(INTENT_FIELD_ID, 0);
		
		//Create view
		mView = new MyView(this);
		
		//Display view
		setContentView(mView);
		
		//Request focus
		mView.requestFocus();
		
		//Set title
		if(fieldId != 0)
		{
			// A missing FIELD_ID extra reads as 0 and gives the long title, built from the photo
			// counter, the task's minimum and maximum photo counts and the photo number, with text
			// from LanguageService.
			this.setTitle("");
		}
		else
		{
			this.setTitle(PhotoManager.getInstance(this).getPhotoCounter()+ " " +
							LanguageService.getValue(this, "picture.title.min")+ TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() + 
							LanguageService.getValue(this, "picture.title.max")+ TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() +") " +
							LanguageService.getValue(this, "picture.title.draw") + " " + PhotoManager.getInstance(this).getPhotoNumber());
		}
		
	}
	
	/************************************************************
	 * MENU METHODS
	 ************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(Menu.NONE, CLEAR_ID, Menu.NONE, LanguageService.getValue(this, "general.clear"));
		menu.add(Menu.NONE, SAVE_ID, Menu.NONE, LanguageService.getValue(this, "general.ok"));
		
		return super.onCreateOptionsMenu(menu);
	}
	
    /**
     * Runs each time the menu is about to show, so the titles follow the current LanguageService
     * values rather than those at creation; returning true lets the menu appear.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	menu.findItem(CLEAR_ID).setTitle(LanguageService.getValue(this, "general.clear"));
    	menu.findItem(CLEAR_ID).setIcon(R.drawable.menu_cancel);
		menu.findItem(SAVE_ID).setTitle(LanguageService.getValue(this, "general.ok"));
		menu.findItem(SAVE_ID).setIcon(R.drawable.menu_finish);
		
    	return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case CLEAR_ID:
				mView.clear();
				return true;
				
			case SAVE_ID:
				new ActionActivityDrawSave(this, mView.getBitmap(), fieldId, true).executeSafety();
				return true;
				
		    default:
		        return super.onOptionsItemSelected(item);
		}
	}
	
	
	/************************************************************
	 * DRAWING VIEW
	 ************************************************************/
	public class MyView extends View 
	{
	    /**
	     * Off-screen surface: mCanvas draws into mBitmap, and onSizeChanged replaces both
	     * together.
	     */
	    private Bitmap  mBitmap;
	    private Canvas  mCanvas;
	    
	    private final Rect mRect = new Rect();
	    
	    private int[] foregroundARGB = {255, 0, 0, 0};
	    private int[] backgroundARGB = {255, 255, 255, 255};
	    
	    /**
	     * -1 in both means there is no previous point, so the next point is drawn as a dot instead
	     * of a line.
	     */
	    private float lastX = -1;
	    private float lastY = -1;
	    
	    private int strokeWidth = 3;
	    private int strokeWidthSpace = 1;
	    
	    /**
	     * Shared by clear, onDraw and drawPoint, so each one sets its color before drawing.
	     */
	    private final Paint mPaint = new Paint();
	    
	    public MyView(Context c) 
	    {
	        super(c);
	    }
	    
	    public Bitmap getBitmap()
	    {
	    	return mBitmap;
	    }
	    
	    /**
	     * Fills the whole bitmap with the opaque white background and asks for a full redraw.
	     */
	    public void clear()
		{
	    	if(mCanvas != null)
	    	{
	    		mPaint.setARGB(backgroundARGB[0], backgroundARGB[1], backgroundARGB[2], backgroundARGB[3]);
	    		mCanvas.drawPaint(mPaint);
	    		invalidate();
	    	}
		}
	    
	    @Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	    {
			// The bitmap only grows, taking the larger of the old and new size in each dimension:
			// a 480x800 bitmap resized to 800x480 becomes 800x800 and keeps the drawing at its
			// origin.
			int currentW = (mBitmap != null)?mBitmap.getWidth():0;
			int currentH = (mBitmap != null)?mBitmap.getHeight():0;
			
	    	if(currentW < w || currentH < h)
	    	{
	    		currentW = (currentW < w)?w:currentW;
	    		currentH = (currentH < h)?h:currentH;
	    		
	    		Bitmap newBitmap = Bitmap.createBitmap(currentW, currentH, Bitmap.Config.RGB_565);
	            Canvas newCanvas = new Canvas();
	            newCanvas.setBitmap(newBitmap);
	            
	            Bitmap oldBitmap = mBitmap;
	            mBitmap = newBitmap;
	            // mCanvas must already be the new canvas when clear fills it white, and the old
	            // drawing is copied in afterwards, or the fill would cover it.
	            mCanvas = newCanvas;
	            
	            //Clear bitmap, then copy the old drawing onto it
	            this.clear();
	            
	            if (oldBitmap != null) 
	            {
	                newCanvas.drawBitmap(oldBitmap, 0, 0, mPaint);
	            }
	    	}
	    	
	        
	    }
	    
	    @Override 
	    protected void onDraw(Canvas canvas) 
	    {
	    	if(mBitmap != null)
	    	{
	    		// drawPoint leaves the ink color in mPaint, and this resets the alpha to 255 so
	    		// the bitmap is blitted at full opacity.
	    		mPaint.setARGB(backgroundARGB[0], backgroundARGB[1], backgroundARGB[2], backgroundARGB[3]);
	    		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	    	}
	    }
	    
	    @Override 
	    public boolean onTouchEvent(MotionEvent event) 
	    {
	    	int action = event.getAction();
	    	
	    	// DOWN and UP forget the previous point so a new stroke never joins the end of the
	    	// last one.
	    	if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
	    	{
	    		lastX = -1;
	    		lastY = -1;
	    	}
	    	
	    	if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
	    	{
	    		// MOVE events carry batched samples, and drawing them in order before the current
	    		// point keeps fast strokes connected.
	    		int hSize = event.getHistorySize();
	    		for(int i = 0; i < hSize; ++i)
	    		{
	    			this.drawPoint(event.getHistoricalX(i), event.getHistoricalY(i));
	    		}
	    		this.drawPoint(event.getX(), event.getY());
	    	}
	    	
	        // Consuming DOWN is what makes the view receive the MOVE and UP events that follow.
	        return true;
	    }
	    
	    private void drawPoint(float x, float y)
	    {
	    	if(mBitmap != null)
	    	{
	    		mPaint.setStrokeWidth(strokeWidth);
	            mPaint.setARGB(foregroundARGB[0], foregroundARGB[1], foregroundARGB[2], foregroundARGB[3]);
	            
	            if(lastX != -1 && lastY != -1)
	            {
	            	mCanvas.drawLine(lastX, lastY, x, y, mPaint);
	            	// The dirty area is the segment's bounding box, with coordinates truncated and
	            	// widened by strokeWidthSpace: from (10.7, 20) to (30, 5.2) it gives left 9,
	            	// top 4, right 31, bottom 21.
	            	int right = (int)(lastX>x?lastX:x)+strokeWidthSpace;
	                int left = (int)(lastX>x?x:lastX)-strokeWidthSpace;
	                int top = (int)(lastY>y?y:lastY)-strokeWidthSpace;
	                int bottom = (int)(lastY>y?lastY:y)+strokeWidthSpace;
	                mRect.set(left, top, right, bottom);
	            }
	            else
	            {
	            	mCanvas.drawPoint(x, y, mPaint);
	            	int left = (int)(x-strokeWidthSpace);
	                int top = (int)(y-strokeWidthSpace);
	                int right = (int)(x+strokeWidthSpace);
	                int bottom = (int)(y+strokeWidthSpace);
	                mRect.set(left, top, right, bottom);
	            }
	            
	            lastX = x;
	            lastY = y;
	            invalidate(mRect);
	    	}
	    }
	}
	
}
