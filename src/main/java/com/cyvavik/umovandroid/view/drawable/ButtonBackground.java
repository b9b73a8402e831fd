/*
 * Paints one fixed state of a rounded, themed button: a solid border, a slightly smaller gradient
 * fill inside it, and an extra overlay for the focused and pressed states. The constructor works
 * out every color once from the status and the theme, so each state needs its own instance, as
 * ButtonBackgroundSelector creates. draw only places the pieces inside the current bounds.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umobileutil.theme.ColorUtils;

public class ButtonBackground extends Drawable 
{
  public static final int STATUS_ENABLED = 1;
  public static final int STATUS_DISABLED = 2;
  public static final int STATUS_FOCUSED = 3;
  public static final int STATUS_PRESSED = 4;
  
  private static final int MARGIN = 5;
  private static final int CORNER_RADIUS = 7;

  private GradientDrawable border;
  private GradientDrawable gradientBackground;
  
  private FocusedButtonRectangle focusedButtonRectangle;
  private PressedButtonIntrusion pressedButtonIntrusion;
  
  private int status;

  
  public ButtonBackground(int status, CustomTheme theme) 
  {		
    this.status = status;
	int borderColor;

	// Stays 0 for an unknown status, and the default branch and the later shades are all derived
	// from that 0.
	int gradientMainColor = 0;
	GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
	int gradientShadowColor;
	int gradientShineColor;
	
	switch(status)
	{
	  case STATUS_DISABLED:
	    gradientMainColor = 0xFF777777;
	    borderColor = ColorUtils.addBrightnessToColor(-40, gradientMainColor);
	    break;
	  case STATUS_ENABLED:
		gradientMainColor = theme.getComponentsPrimaryColor();
		borderColor = ColorUtils.addBrightnessToColor(-40, gradientMainColor);
		break;
	  case STATUS_FOCUSED: 
		gradientMainColor = theme.getComponentsTertiaryColor();
		borderColor = ColorUtils.addBrightnessToColor(100, gradientMainColor);
		break;
	  case STATUS_PRESSED:
		gradientMainColor = ColorUtils.addBrightnessToColor(-60, theme.getComponentsPrimaryColor());
		// The reversed orientation puts the shine color at the bottom and the shadow at the top.
		gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
		borderColor = ColorUtils.addBrightnessToColor(-40, gradientMainColor);
		break;
	  default:
		borderColor = ColorUtils.addBrightnessToColor(-40, gradientMainColor);
		break;
	}
	
	gradientShadowColor = ColorUtils.addBrightnessToColor(-40, gradientMainColor);
	gradientShineColor = ColorUtils.addBrightnessToColor(50, gradientMainColor);

	focusedButtonRectangle = new FocusedButtonRectangle(ColorUtils.addBrightnessToColor(150, gradientMainColor), CORNER_RADIUS-1);
	pressedButtonIntrusion = new PressedButtonIntrusion(CORNER_RADIUS);
	
    border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {borderColor,borderColor});
    border.setCornerRadius(CORNER_RADIUS);
    
    // The colors are spaced evenly along the orientation: shine first, two stops of the main
    // color, then shadow.
    gradientBackground = new GradientDrawable(gradientOrientation, new int[] {gradientShineColor, gradientMainColor, gradientMainColor, gradientShadowColor});
    gradientBackground.setCornerRadius(CORNER_RADIUS-1);
  }

  @Override
  public void draw(Canvas canvas) 
  {
    Rect bounds;
    
    bounds = copyBounds();
    // copyBounds returns a new Rect, so insetting it leaves this drawable's bounds as they are;
    // for bounds 0,0,100,40 the border covers 5,5 to 95,35.
    bounds.set(bounds.left+MARGIN, bounds.top+MARGIN, bounds.right-MARGIN, bounds.bottom-MARGIN);
    this.border.setBounds(bounds);
    this.border.draw(canvas);

	bounds = copyBounds();
	// Inset one pixel more, with a radius one smaller, so a one-pixel border ring shows around the
	// fill, here 6,6 to 94,34.
	bounds.set(bounds.left+MARGIN+1, bounds.top+MARGIN+1, bounds.right-MARGIN-1, bounds.bottom-MARGIN-1);
	this.gradientBackground.setBounds(bounds);
    this.gradientBackground.draw(canvas);
    
    if(status == STATUS_FOCUSED)
    {
    	this.focusedButtonRectangle.setBounds(bounds);
    	this.focusedButtonRectangle.draw(canvas);
    }
    else if(status == STATUS_PRESSED)
    {
    	// The pressed overlay gets the border's bounds, one pixel larger on each side than the
    	// fill bounds the focused overlay gets.
    	this.pressedButtonIntrusion.setBounds(border.getBounds());
    	this.pressedButtonIntrusion.draw(canvas);
    }
  }

  @Override
  public void setAlpha(int alpha) 
  {
  }

  @Override
  public void setColorFilter(ColorFilter cf) 
  {
  }

  /**
   * Reported as translucent because the MARGIN strip around the border is never painted.
   */
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
  
  
}
