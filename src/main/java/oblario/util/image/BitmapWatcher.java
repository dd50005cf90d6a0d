package oblario.util.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
* The BitmapWatcher object allows for the conversion of image formats not
* accepted in the Web Driver specification to WDB's WTBitmaps.
*/
public class BitmapWatcher implements ImageConsumer, WTOnLoadEvent {
    private WTFile m_oFile;
    private WTBitmap m_oBitmap;
    private WT m_oWT;
    private Image m_oJavaImage;
    private Dimension m_oSize;
    private WTBitmap m_oCreateCallback;
    private WTBitmap m_oLoadCallback;
    private String m_oFilePath;
    private int[] m_oPixels;
    private BitmapLoadListener m_oListener;
    private long startTime = System.currentTimeMillis();

    /**
      * ignored.
      */
    public void setHints( int hints ){}
    /**
      * ignored.
      */
    public void setColorModel( ColorModel model ){}
    /**
      * ignored.
      */
    public void setProperties( Hashtable props ){}
    /**
      * The constructor.
      */
    public BitmapWatcher( WT driver, String filepath ) {
        // Loading runs as a chain of onLoadComplete calls: the file read, then the create callback
        // once dimensions are known, then the load callback after all pixels arrive.
        m_oWT = driver;
        m_oFilePath = filepath;
        // 1: read the file into memory
        m_oFile = m_oWT.readFile( m_oFilePath, 1 );
        m_oFile.setOnLoad( this );
        // These zero-size bitmaps hold no image; they exist only so that setting this as their
        // onLoad listener fires another onLoadComplete step.
        m_oCreateCallback = m_oWT.createBlankBitmap( 0, 0 );
        m_oLoadCallback = m_oWT.createBlankBitmap( 0, 0 );
    }
    public void finalize(){ destroy(); }
    /**
      * explicitly called clean up allows your peak memory usage to go down.
      */
    public void destroy(){
        // Detach from the Java image producer first, so no setPixels call can reach the pixel
        // array after it is cleared below.
        if( m_oJavaImage != null )
            m_oJavaImage.getSource().removeConsumer( this );
        // Unhooking the file listener keeps a pending read from calling back into an object whose
        // fields are now null.
        if( m_oFile.isLoaded() == false )
            m_oFile.setOnLoad( null );
        if( m_oLoadCallback != null )
            m_oLoadCallback.destroy();
        if( m_oCreateCallback != null )
            m_oCreateCallback.destroy();
        m_oPixels = null;
        m_oFile = null;
        m_oBitmap = null;
        m_oCreateCallback = null;
        m_oLoadCallback = null;
        m_oWT = null;
        System.gc();
    }
    /*
      * The execution framework calls this method to notify the 
	  * WTBitmap which recieves data from the handling of image formats.
      */
	public void imageComplete( int status ) {
		// On error or abort the bitmap keeps its white fill, but the load callback still fires, so
		// the listener is told either way.
		if (status != ImageConsumer.IMAGEERROR && status != ImageConsumer.IMAGEABORTED)
			m_oBitmap.copyRectFromIntArray( m_oPixels );
		// So long as the load callback still exists fire a call to onLoadComplete.
		if( m_oLoadCallback != null )
			m_oLoadCallback.setOnLoad( this );
	}
	/**
	  * The WebDriver framework calls this method to notify 
	  * the listener that an object has completed loading from an 
	  * asynchronous callback in the framework.
      */
	public void onLoadComplete( WTObject obj ) {		
			// error 5: the file could not be loaded; no size once the image is made: its data
			// could not be decoded
			if( obj.getErrorNumber() == 5 || ( m_oJavaImage != null && m_oSize == null ) ) {
				// A 1x1 blank bitmap stands in for the image so the listener always gets a
				// non-null bitmap.
				m_oBitmap = m_oWT.createBlankBitmap( 1, 1 );
				if( m_oListener != null )
				m_oListener.onLoadBitmap( m_oBitmap );				
			}
			else if( m_oJavaImage == null ) {
			// The first onLoadComplete comes from the WTFile. Its data is
			// handed to a Java image producer which delivers the pixel data.
			System.out.println("WTFile Loaded. Creating Java Image: " + ( System.currentTimeMillis() - startTime ) );
				// The file's raw bytes are decoded by the AWT toolkit, which then drives
				// setDimensions and setPixels on this object.
				m_oJavaImage = Toolkit.getDefaultToolkit().createImage( m_oFile.readAll() );
				m_oJavaImage.getSource().startProduction(this);
			}
			else if( m_oBitmap == null ) {
				// The second onLoadComplete comes from the create callback once
				// the dimensions are known, so the WTBitmap can be created.
			System.out.println("Dimensions Established: " + ( System.currentTimeMillis() - startTime ) );
				// White fill shows through wherever pixels never arrive.
				m_oBitmap = m_oWT.createBlankBitmap( m_oSize.width, m_oSize.height );
				m_oBitmap.setColor( 255, 255, 255 );
				m_oBitmap.setName( m_oFilePath);
			}
			else {
			System.out.println("IMAGE LOADED: " + ( System.currentTimeMillis() - startTime  ) );		
				if( m_oListener != null )
					m_oListener.onLoadBitmap( m_oBitmap );
					
				// Dropping the load callback ends the chain; a later imageComplete finds it null
				// and fires no further onLoadComplete.
				m_oLoadCallback.destroy();
				m_oLoadCallback = null;
			}		
	}
	/**
	  * The framework calls this to notify the WTBitmap to 
	  * which will receive data from the handling of image formats.
      */
	public void setPixels( int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize ) {
		// nx walks columns up to w and ny walks rows up to h, so each source pixel lands at (x+nx,
		// y+ny) in the row-major array of width m_oSize.width; source rows lie scansize apart.
		for( int nx = 0; nx < w; nx++ ) {
			for( int ny = 0; ny < h; ny++ ) {
				m_oPixels[ x+nx + (y+ny)*m_oSize.width ] = model.getRGB( pixels[ nx + ny*scansize + off ] );
			}
		}
	}
		/**
		 * Byte-indexed variant of the method above, used by palette images.
		 */
		public void setPixels( int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize ) {
		byte b;
		for( int nx = 0; nx < w; nx++ ) {
			for( int ny = 0; ny < h; ny++ ) {
				b = pixels[ nx + ny*scansize + off ];
				// Java bytes are signed, so a byte of -1 is mapped to index 255 before the colour
				// model lookup.
				m_oPixels[ x+nx + (y+ny)*m_oSize.width ] = model.getRGB( (b<0)?(b+256):b );
			}
		}
	}

	/**
	  * The framework calls this to notify the WTBitmap to 
	  * which will receive data from the handling of image formats.
      */
	public void setDimensions( int w, int h ) {
		// Called before any setPixels, so the pixel array exists in time; a 100x50 image gets 5000
		// entries.
		m_oSize = new Dimension( w, h );
		m_oPixels = new int[ w*h ];
		// Registering on the create callback fires another onLoadComplete,
		// in which the WTBitmap of this size is created.
		m_oCreateCallback.setOnLoad( this );
	}
	/**
	  * A handy set method to allow a bitmap to be ready for use and then 
	  * pass it off to the listener. This also prevents the user from having
	  * to implement the on loaded callback <i>unless</i> it is desired.
      */
	public void setLoadListener( BitmapLoadListener listen ) { m_oListener = listen; }
	/**
	  * A simple method to allow you to determine whther the bitmap is loaded. 
	  * I encourage you to use the onLoad and setLoadListener() paradigms but 
	  * this method is nice when loading an image dynamically in a tight loop.
      */
	public boolean isLoaded() {
		// Once the size is known the bitmap exists before its pixels arrive; the load callback is
		// dropped when they have.
		return m_oBitmap != null && ( m_oLoadCallback == null || m_oSize == null );
	}
	/**
	  * If the bitmap is not loaded this returns a null value.
      */
	public WTBitmap getBitmap() { return m_oBitmap; }
}
