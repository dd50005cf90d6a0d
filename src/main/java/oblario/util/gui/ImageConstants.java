/*
 * Gives each built-in image of the GUI package a fixed int number, used as the image argument to
 * WTFrameImages.getBitmap.
 */
package oblario.util.gui;

//**************************************************************************
//**
//** ImageConstants
//**
//**************************************************************************


public interface ImageConstants
{

	//**********************************************************************
	//**
	//** Member variables
	//**
	//**********************************************************************

	public static final int ARROW_UP   						= 0;
	public static final int ARROW_DOWN						= 1;
	public static final int ARROW_LEFT						= 2;
	public static final int ARROW_RIGHT						= 3;
	public static final int MAXIMIZE							= 4;
	public static final int MINIMIZE							= 5;
	public static final int RESTORE							= 6;
	public static final int CLOSE								= 7;
	public static final int RESIZE_PULLER						= 8;
	/**
	 * No constant takes the value 9, so the cursor numbers start at 10 rather than right after
	 * RESIZE_PULLER.
	 */
	public static final int CURSOR_HAND    					= 10;
    	public static final int CURSOR_CROSSHAIR				= 11;
    	public static final int CURSOR_TEXT						= 12;
    	public static final int CURSOR_RESIZE_BL				= 13;
    	public static final int CURSOR_RESIZE_BR				= 14;
    	public static final int CURSOR_RESIZE_VERTICAL			= 15;
    	public static final int CURSOR_RESIZE_HORIZONTAL	= 16;
    	/**
    	 * CHECKMARK is the image CheckboxFrame shows in its down state and MenuListing shows
    	 * beside checked listings.
    	 */
    	public static final int CHECKMARK						= 17;

}
