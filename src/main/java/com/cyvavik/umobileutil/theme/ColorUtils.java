package com.cyvavik.umobileutil.theme;

/**
 * Class that implements some utilitary functions to manipulate colors.
 * 
 */
public class ColorUtils {
	
    /**
     * Return the new color after add a brightness value to the color passed
     * as parameter.  
     * The rgba components can change 
     * in the range between 0 and 255, this are the values, that, when added to
     * the originalColor component, need to be an integer value, even if it is
     * negative (in this case the valu must be in the range -255 and -1).   
     * @param brightness value that can be added into the red, green and blue component of the color ARGB 
     * @param originalColor the original color, with the alpha component, before the function execution   
     * @return the new color with the brightness component added.
     */
	public static int addBrightnessToColor(int brightness, int originalColor) {
		// The arithmetic shift sign-extends alpha values of 0x80 and above into a negative int.
		// This is harmless because shifting left by 24 again drops the extended bits and restores
		// the original alpha byte.
		int aComponent = (originalColor & 0xff000000) >> 24;
		int rComponent = (originalColor & 0xff0000) >> 16;
		int gComponent = (originalColor & 0xff00) >> 8;
		int bComponent = (originalColor & 0xff);
		// Each channel is clamped to 0..255, so brightness may be any int. For example 200 plus
		// 100 gives 255, and 30 minus 50 gives 0.
		rComponent = addBrightnessToColorComponent(brightness, rComponent); 
		gComponent = addBrightnessToColorComponent(brightness, gComponent);  
		bComponent = addBrightnessToColorComponent(brightness, bComponent);
		return ((aComponent << 24) | (rComponent << 16) | (gComponent << 8) | bComponent);
	}

	/**
     * Return the new color after change the value of the alpha channel to the one passed as
     * parameter.
     * The alpha channel value can change in the range between 0 and 255.  
     * @param alphaChannelValue value used to replace the current value of the alpha channel
     * @param originalColor the original color, with the alpha component, before the function execution   
     * @return the new color with the alpha channel replaced.
	 */
	public static int setAlphaChannelToColor(int alphaChannelValue, int originalColor) {
		int newColor = originalColor & 0x00ffffff;
		// Only the low 8 bits of alphaChannelValue survive the shift, so 0x1FF gives the same
		// alpha as 0xFF.
		return (newColor | (alphaChannelValue << 24));
	}

	/**
	 * Change the RGB color component by adding the brightness parameters, also
	 * it is guarentee that the color is really an RGB color.
	 * 
	 * @param brightness
	 *            the brightness to be add to the RGB color
	 * @param originalColorComponent
	 *            the red, green or blue component of some ARGB color
	 * @return the new RGB color with the brightness added
	 */
	private static int addBrightnessToColorComponent(int brightness, int originalColorComponent) {
		int newColorComponent = originalColorComponent + brightness;
		// The clamp keeps the result within one byte, so it cannot spill into the neighbouring
		// channel when shifted and ORed back.
		if(newColorComponent > 255) {
			newColorComponent = 255;
		}
		if (newColorComponent < 0) {
			newColorComponent = 0;
		}
		return newColorComponent;
	}
}
