/*
 * Wraps a printer driver object in an API where every call returns an int code. open creates the
 * driver and sets the shared use flag. While use is false, every print or setting method returns
 * -1 without touching the driver, and invalid arguments return -3 before the driver is called.
 * Otherwise each method returns the driver's own result. Text is sent with a language code and
 * charset chosen from the default locale, and barcode data is checked per symbology before it is
 * sent. Pictures are converted to grey, scaled, turned into 1-bit dots and sent in bands of 24
 * rows. Callers open first, then set options or print, then close.
 */
package android.pt.printer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.pt.Cprinter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class Printer {
	/**
	 * The driver handle is null until open and again after close, so each method checks use before
	 * it dereferences this.
	 */
	public Cprinter cprinter = null;
	/**
	 * This flag is true only between a successful open and close. While it is false, the print and
	 * setting methods return -1 and close returns 0.
	 */
	public boolean use = false;
	
	/**
	 * Converts each pixel to grey using weights 0.3, 0.59 and 0.11 on red, green and blue, with
	 * full opacity. ThumbnailUtils then scales and center-crops the result to width by height.
	 * Example: 0xFF8040C0 gives 128*0.3 + 64*0.59 + 192*0.11 = 97.28, which truncates to 97 and is
	 * stored as 0xFF616161. The source alpha is discarded.
	 */
	private Bitmap convertToBlackWhite(Bitmap bm, int width, int height) {    
        int w = bm.getWidth();    
        int h = bm.getHeight();    
        int[] pixels = new int[w * h];   
        bm.getPixels(pixels, 0, w, 0, 0, w, h);  
 
        int alpha = 0xFF << 24;   
        for(int i = 0; i < h; i++) {   
            for(int j = 0; j < w; j++) {    
                int grey = pixels[w * i + j];    

                int red = ((grey  & 0x00FF0000 ) >> 16);    
                int green = ((grey & 0x0000FF00) >> 8);   
                int blue = (grey & 0x000000FF);    

                // The weights sum to 1.0, so the truncated value stays within 0 to 255 and fits
                // one channel.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);  
                grey = alpha | (grey << 16) | (grey << 8) | grey;    
                pixels[w * i + j] = grey;  
            }  
        }    
 
        Bitmap newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);    
        newBmp.setPixels(pixels, 0, w, 0, 0, w, h);  
         
        // The print methods threshold this scaled bitmap, so its width becomes the dot count of
        // each printed row.
        return ThumbnailUtils.extractThumbnail(newBmp, width, height);  
	}
	
	public Printer()
	{
	}
	
    /**
     * Returns a constant string and does not query the driver.
     */
    public static String getVersion()
    {
        return "V1.4";
    }
    
	/**
	 * Prints a demo page that alternates label text with a sample UPC-A, QR, DataMatrix and
	 * picture. Most steps return early with their code when it is non-zero. The picture is a
	 * classpath resource scaled to 100 by 100.
	 */
	private int printSelfInfo()
	{
		int ret = printString("hello world");
		if (ret!=0)
		{
			return ret;
		}
		ret = printString("printUPCA");
		if (ret!=0)
		{
			return ret;
		}
		ret = printUPCA("01234567891");
		ret = printString("printQR");
		if (ret!=0)
		{
			return ret;
		}
		ret = printQR("hello world",4);
		if (ret!=0)
		{
			return ret;
		}
		ret = printString("printDataMatrix");
		if (ret!=0)
		{
			return ret;
		}
		ret = printDataMatrix("hello world",4);
		if (ret!=0)
		{
			return ret;
		}
		ret = printString("printpicture");
		if (ret!=0)
		{
			return ret;
		}
		ret = printPictureByRelativePath("/res/drawable-hdpi/ic_launcher.png",100,100);
		if (ret!=0)
		{
			return ret;
		}
		return ret;
	}
	
	/**
	 * Creates a new driver object on every call. A negative driver result becomes -1 and leaves
	 * use false. Zero or a positive result marks the printer usable and is returned unchanged.
	 */
	public int open()
	{
		cprinter = new Cprinter();
		int ret = cprinter.open();
		if (ret<0)
		{
			return -1;
		}
		use = true;
		return ret;
	}
	
	public int init()
	{
		if (!use)
		{
			return -1;
		}
		// This forwards only after open has succeeded, and the driver's code is returned as is.
		return cprinter.init();
	}
	
	/**
	 * When the printer is not open, this returns 0 and does nothing. Otherwise it closes the
	 * driver, ignores that result, and clears use and the handle, so any later call needs open
	 * again.
	 */
	public int close()
	{
		if (!use)
		{
			return 0;
		}
		cprinter.close();
		use = false;
		cprinter = null;
		return 0;
	}
	
	/**
	 * Sends text in three driver steps: the language code, the encoded bytes, then print. Returns
	 * the first negative result, or else the result of print.
	 */
	public int printString(String str)
	{
		if (!use)
		{
			return -1;
		}
		Locale locale = Locale.getDefault();
		// Locales not listed below also end with this value, the same one used for US English.
		int langType = 13;
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		// Both the country and the language must match a pair. A listed language with another
		// country falls through to 13; for example, German in Switzerland matches neither DE nor
		// AT.
		if ( country.equals("PK") && lang.equals("ur") )
		{
			langType = 1;
		} else if ( country.equals("EG") && lang.equals("ar") ){
			langType = 2;
		} else if ( country.equals("IR") && lang.equals("fa") ){
			langType = 3;
		} else if ( country.equals("ID") && lang.equals("in") ){
			langType = 4;
		} else if ( country.equals("MY") && lang.equals("ms") ){
			langType = 5;
		} else if ( country.equals("ES") && lang.equals("ca") ){
			langType = 6;
		} else if ( country.equals("CZ") && lang.equals("cs") ){
			langType = 7;
		} else if ( country.equals("DK") && lang.equals("da") ){
			langType = 8;
		} else if ( country.equals("DE") && lang.equals("de") ){
			langType = 9;
		} else if ( country.equals("AT") && lang.equals("de") ){
			langType = 10;
		} else if ( country.equals("EE") && lang.equals("et") ){
			langType = 11;
		} else if ( country.equals("GB") && lang.equals("en") ){
			langType = 12;
		} else if ( country.equals("US") && lang.equals("en") ){
			langType = 13;
		} else if ( country.equals("ES") && lang.equals("es") ){
			langType = 14;
		} else if ( country.equals("US") && lang.equals("es") ){
			langType = 15;
		} else if ( country.equals("PH") && lang.equals("fil") ){
			langType = 16;
		} else if ( country.equals("FR") && lang.equals("fr") ){
			langType = 17;
		} else if ( country.equals("HR") && lang.equals("hr") ){
			langType = 18;
		} else if ( country.equals("IT") && lang.equals("it") ){
			langType = 19;
		} else if ( country.equals("LV") && lang.equals("lv") ){
			langType = 20;
		} else if ( country.equals("LT") && lang.equals("lt") ){
			langType = 21;
		} else if ( country.equals("HU") && lang.equals("hu") ){
			langType = 22;
		} else if ( country.equals("NL") && lang.equals("nl") ){
			langType = 23;
		} else if ( country.equals("NO") && lang.equals("nb") ){
			langType = 24;
		} else if ( country.equals("PL") && lang.equals("pl") ){
			langType = 25;
		} else if ( country.equals("BR") && lang.equals("pt") ){
			langType = 26;
		} else if ( country.equals("PT") && lang.equals("pt") ){
			langType = 27;
		} else if ( country.equals("RO") && lang.equals("ro") ){
			langType = 28;
		} else if ( country.equals("SK") && lang.equals("sk") ){
			langType = 29;
		} else if ( country.equals("SI") && lang.equals("sl") ){
			langType = 30;
		} else if ( country.equals("FI") && lang.equals("fi") ){
			langType = 31;
		} else if ( country.equals("SE") && lang.equals("sv") ){
			langType = 32;
		} else if ( country.equals("VN") && lang.equals("vi") ){
			langType = 33;
		} else if ( country.equals("TR") && lang.equals("tr") ){
			langType = 34;
		} else if ( country.equals("GR") && lang.equals("el") ){
			langType = 35;
		} else if ( country.equals("BG") && lang.equals("bg") ){
			langType = 36;
		} else if ( country.equals("KZ") && lang.equals("kk") ){
			langType = 37;
		} else if ( country.equals("RU") && lang.equals("ru") ){
			langType = 38;
		} else if ( country.equals("RS") && lang.equals("sr") ){
			langType = 39;
		} else if ( country.equals("UA") && lang.equals("uk") ){
			langType = 40;
		} else if ( country.equals("AM") && lang.equals("hy") ){
			langType = 41;
		} else if ( country.equals("IL") && lang.equals("iw") ){
			langType = 42;
		} else if ( country.equals("IN") && lang.equals("hi") ){
			langType = 43;
		} else if ( country.equals("IN") && lang.equals("bn") ){
			langType = 44;
		} else if ( country.equals("TH") && lang.equals("th") ){
			langType = 45;
		} else if ( country.equals("MM") && lang.equals("my") ){
			langType = 46;
		} else if ( country.equals("KH") && lang.equals("km") ){
			langType = 47;
		} else if ( country.equals("KR") && lang.equals("ko") ){
			langType = 48;
		} else if ( country.equals("CN") && lang.equals("zh") ){
			langType = 49;
		} else if ( country.equals("TW") && lang.equals("zh") ){
			langType = 50;
		} else if ( country.equals("HK") && lang.equals("zh") ){
			langType = 51;
		} else if ( country.equals("JP") && lang.equals("ja") ){
			langType = 52;
		} else {
			langType = 13;
		}
		
		// The language code is set before every string, so a locale change takes effect on the
		// next print.
		int ret = cprinter.setLangage(langType);
		if (ret<0)
		{
			return ret;
		}
		byte[] strbuf = null;
		try {
			// The charset follows the chosen code. Code 48 (Korean, Korea) uses KSC5601. Codes 49
			// to 51 (Chinese in CN, TW, HK) use GBK. All others use big-endian UTF-16 without a
			// byte order mark, so "hi" becomes 00 68 00 69.
			if (langType == 48) {
				strbuf = str.getBytes("KSC5601");
			} else if ( (langType == 49) || (langType == 50) || (langType == 51) ) {
				strbuf = str.getBytes("GBK");
			} else {
				strbuf = str.getBytes("UnicodeBigUnmarked");
			}
		} catch (UnsupportedEncodingException e) {
			// A charset the platform lacks is reported as -1, the same code as a printer that is
			// not open.
			e.printStackTrace();
			return -1;
		}
		// The byte length is passed explicitly because it can differ from the character count, for
		// example two bytes per character in UTF-16.
		ret = cprinter.sentWord(strbuf, strbuf.length);
		if (ret<0)
		{
			return ret;
		}
		ret = cprinter.print();
		return ret;
	}
	
	public int setFontType(String font)
	{
		if (!use)
		{
			return -1;
		}
		int ret=-3;
		// Only the exact, case-sensitive names Songti (style 0) and Arial (style 1) reach the
		// driver. Any other name returns the initial -3.
		if (font.equals("Songti"))
		{
			ret = cprinter.setFontStyle(0);
		} else if (font.equals("Arial")) {
			ret = cprinter.setFontStyle(1);
		}
		return ret;
	}
	
	public int setFontSize(int size)
	{
		if (!use)
		{
			return -1;
		}
		// Sizes outside 0 to 2 are rejected here. The margin, alignment and spacing setters below
		// have no such check and pass values straight through.
		if ( (size<0) || (size>2))
		{
			return -3;
		}
		return cprinter.setFontSize(size);
	}
	
	public int setLeftMargin(int leftmarg)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setLeftMargin(leftmarg);
	}
	
	public int setRightMargin(int rightmarg)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setRightMargin(rightmarg);
	}
	
	public int setAlignment(int align)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setAlignType(align);
	}
	
	public int setUnderline(boolean underline)
	{
		if (!use)
		{
			return -1;
		}
		// The boolean becomes 1 or 0 for the driver. setBold and setInverse follow the same
		// pattern.
		if (underline)
		{
			return cprinter.setWordLine(1);
		} else {
			return cprinter.setWordLine(0);
		}
	}
	
	public int setBold(boolean bold)
	{
		if (!use)
		{
			return -1;
		}
		if (bold)
		{
			return cprinter.setBold(1);
		} else {
			return cprinter.setBold(0);
		}
	}
	
	public int setInverse(boolean inverse)
	{
		if (!use)
		{
			return -1;
		}
		if (inverse)
		{
			return cprinter.setInverse(1);
		} else {
			return cprinter.setInverse(0);
		}
	}
	
	public int setLineSpacing(int numL)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setLineSpace(numL);
	}
	
	public int setCharacterSpacing(int numC)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setCharSpace(numC);
	}
	
	public int setPrintOrientation(int orientation)
	{
		if (!use)
		{
			return -1;
		}
		// Only orientations 0 to 3 are accepted.
		if ( (orientation>3) || (orientation<0) )
		{
			return -3;
		}
		return cprinter.setPrintOrientation(orientation);
	}
	
	/**
	 * Prints a bitmap as 1-bit dots. It rejects a null bitmap, or a width of 384 or more, with -3,
	 * since a row buffer holds 384/8 = 48 bytes. Rows are collected in picbuf and sent through
	 * printPic each time 24 are ready. It returns the first negative printPic result or the last
	 * one.
	 */
	@SuppressLint("NewApi")
	public int printPicture(Bitmap bitmap, int width, int high)
	{
		if (!use)
		{
			return -1;
		}
		if (bitmap==null)
		{
			return -3;
		}
		if (width>=384)
		{
			return -3;
		}
		// One band holds 24 rows of at most 48 bytes, 1152 bytes in total.
		byte[] picbuf =new byte[(384/8)*24];
		int ret=-1;
		int py=0;
		int minlinnum=0;
    	int blinlen=0;
    	// calcnum is the number of rows per band, and picbuf is sized for exactly this many rows.
    	int calcnum=24;
    	byte[] tmpbuf =new byte[384/8];
    	Bitmap bmp = convertToBlackWhite(bitmap, width, high);
    	int datasize = bmp.getByteCount();
        int[] pix = new int[datasize];
        int bmpHeight = bmp.getHeight();  
        int bmpWidth = bmp.getWidth();
    	bmp.getPixels(pix, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        for (int i=0;i<bmpHeight;i++)
        {
        	// The row buffer is cleared for each row because dots are only ever OR'd in.
        	for (int ii=0;ii<tmpbuf.length;ii++)
        	{
        		tmpbuf[ii]=0;
        	}
        	int lineofpoint=0;
        	for (int j=0;j<bmpWidth;j++)
        	{
        		int lp = pix[ (i*bmpWidth)+j ];
        		// a dot is printed only where all three channels are dark
        		if ( (((lp & 0x00ff0000) >> 16) < 100) && (((lp & 0x0000ff00) >> 8) < 100) && ((lp & 0x000000ff) < 100) )
        		{
        			// Dots are packed most significant bit first: dot x goes to byte x/8, bit 7 -
        			// x%8. Example: x = 10 sets 0x20 in byte 1.
        			tmpbuf[lineofpoint/8] |= (0x01<<(7-(lineofpoint%8)));
        		}
        		lineofpoint++;
        	}

        	// Bytes per row round up. A width of 100 gives 13 bytes, and the last 4 bits of the
        	// final byte stay zero.
        	blinlen=(lineofpoint+7)/8; 
        	// minlinnum is the row's slot within the current band, while py counts all rows sent
        	// so far, padding included.
        	System.arraycopy(tmpbuf, 0, picbuf, minlinnum*blinlen, blinlen);
        	minlinnum++;
        	py++;
        	// Example with height 100: bands go out at py 24, 48, 72 and 96. At py 100, 100 % 24 =
        	// 4, so 20 blank rows are added, py reaches 120 and a fifth band is sent.
        	if (bmpHeight-py==0)
        	{
        		if (py%calcnum!=0)
        		{
        			// pad the last band with blank lines up to a full band
        			int padlines = calcnum - (py%calcnum);
        			for (int ii=0;ii<tmpbuf.length;ii++)
                	{
                		tmpbuf[ii]=0;
                	}
        			for (int ii=0;ii<padlines;ii++)
        			{
        				System.arraycopy(tmpbuf, 0, picbuf, (minlinnum+ii)*blinlen, blinlen);
        				py++;
        			}
        		}
        	}
        	if (py%calcnum==0)
        	{
        		// The length is always blinlen*24 because a partial final band is padded first.
        		// The first argument is the dot width of each row.
        		ret = cprinter.printPic(bmpWidth, picbuf, blinlen*calcnum);
        		if (ret<0)
        		{
        			return ret;
        		}
        		// picbuf is not cleared between bands; the next band's rows simply overwrite it
        		// from slot 0.
        		minlinnum=0;
        	}
        	
        }
		// If the scaled bitmap has no rows, no band is sent and the initial -1 is returned.
		return ret;
	}
	
	/**
	 * Uses the same conversion, packing and banding as printPicture. Here the bitmap is decoded
	 * from a file path, and a file BitmapFactory cannot decode gives -3.
	 */
	@SuppressLint("NewApi")
	public int printPictureByAbsolutePath(String pictureName, int width, int high)
	{
		if (!use)
		{
			return -1;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(pictureName);
		if (bitmap==null)
		{
			return -3;
		}
		if (width>=384)
		{
			return -3;
		}
		byte[] picbuf =new byte[(384/8)*24];
		int ret=-1;
		int py=0;
		int minlinnum=0;
    	int blinlen=0;
    	int calcnum=24;
    	byte[] tmpbuf =new byte[384/8];
    	Bitmap bmp = convertToBlackWhite(bitmap, width, high);
    	int datasize = bmp.getByteCount();
        int[] pix = new int[datasize];
        int bmpHeight = bmp.getHeight();  
        int bmpWidth = bmp.getWidth();
    	bmp.getPixels(pix, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        for (int i=0;i<bmpHeight;i++)
        {
        	for (int ii=0;ii<tmpbuf.length;ii++)
        	{
        		tmpbuf[ii]=0;
        	}
        	int lineofpoint=0;
        	for (int j=0;j<bmpWidth;j++)
        	{
        		int lp = pix[ (i*bmpWidth)+j ];
        		// a dot is printed only where all three channels are dark
        		if ( (((lp & 0x00ff0000) >> 16) < 100) && (((lp & 0x0000ff00) >> 8) < 100) && ((lp & 0x000000ff) < 100) )
        		{
        			tmpbuf[lineofpoint/8] |= (0x01<<(7-(lineofpoint%8)));
        		}
        		lineofpoint++;
        	}

        	blinlen=(lineofpoint+7)/8; 
        	System.arraycopy(tmpbuf, 0, picbuf, minlinnum*blinlen, blinlen);
        	minlinnum++;
        	py++;
        	if (bmpHeight-py==0)
        	{
        		if (py%calcnum!=0)
        		{
        			// pad the last band with blank lines up to a full band
        			int padlines = calcnum - (py%calcnum);
        			for (int ii=0;ii<tmpbuf.length;ii++)
                	{
                		tmpbuf[ii]=0;
                	}
        			for (int ii=0;ii<padlines;ii++)
        			{
        				System.arraycopy(tmpbuf, 0, picbuf, (minlinnum+ii)*blinlen, blinlen);
        				py++;
        			}
        		}
        	}
        	if (py%calcnum==0)
        	{
        		// Bands are sent as soon as they are full, so a failure stops the method after the
        		// earlier bands have already gone to the driver.
        		ret = cprinter.printPic(bmpWidth, picbuf, blinlen*calcnum);
        		if (ret<0)
        		{
        			return ret;
        		}
        		minlinnum=0;
        	}
        	
        }
		return ret;
	}

	/**
	 * Same as printPictureByAbsolutePath, except the name is resolved as a classpath resource
	 * relative to this class. A leading slash makes it start from the classpath root, as the demo
	 * path does.
	 */
	@SuppressLint("NewApi")
	public int printPictureByRelativePath(String pictureName, int width, int high)
	{
		if (!use)
		{
			return -1;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream(pictureName));
		if (bitmap==null)
		{
			return -3;
		}
		if (width>=384)
		{
			return -3;
		}
		byte[] picbuf =new byte[(384/8)*24];
		int ret=-1;
		int py=0;
		int minlinnum=0;
    	int blinlen=0;
    	int calcnum=24;
    	byte[] tmpbuf =new byte[384/8];
    	Bitmap bmp = convertToBlackWhite(bitmap, width, high);
    	int datasize = bmp.getByteCount();
        int[] pix = new int[datasize];
        int bmpHeight = bmp.getHeight();  
        int bmpWidth = bmp.getWidth();
    	bmp.getPixels(pix, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        for (int i=0;i<bmpHeight;i++)
        {
        	for (int ii=0;ii<tmpbuf.length;ii++)
        	{
        		tmpbuf[ii]=0;
        	}
        	int lineofpoint=0;
        	for (int j=0;j<bmpWidth;j++)
        	{
        		int lp = pix[ (i*bmpWidth)+j ];
        		// a dot is printed only where all three channels are dark
        		if ( (((lp & 0x00ff0000) >> 16) < 100) && (((lp & 0x0000ff00) >> 8) < 100) && ((lp & 0x000000ff) < 100) )
        		{
        			tmpbuf[lineofpoint/8] |= (0x01<<(7-(lineofpoint%8)));
        		}
        		lineofpoint++;
        	}

        	blinlen=(lineofpoint+7)/8; 
        	System.arraycopy(tmpbuf, 0, picbuf, minlinnum*blinlen, blinlen);
        	minlinnum++;
        	py++;
        	if (bmpHeight-py==0)
        	{
        		if (py%calcnum!=0)
        		{
        			// pad the last band with blank lines up to a full band
        			int padlines = calcnum - (py%calcnum);
        			for (int ii=0;ii<tmpbuf.length;ii++)
                	{
                		tmpbuf[ii]=0;
                	}
        			for (int ii=0;ii<padlines;ii++)
        			{
        				System.arraycopy(tmpbuf, 0, picbuf, (minlinnum+ii)*blinlen, blinlen);
        				py++;
        			}
        		}
        	}
        	if (py%calcnum==0)
        	{
        		ret = cprinter.printPic(bmpWidth, picbuf, blinlen*calcnum);
        		if (ret<0)
        		{
        			return ret;
        		}
        		minlinnum=0;
        	}
        	
        }
		return ret;
	}
	
	/**
	 * The data is GBK-encoded and must not be empty. The column count must be 3 to 7; the other
	 * two driver arguments are fixed at 5 and 7.
	 */
	public int printPDF417(String dataBuf,int colnum)
	{
		if (!use)
		{
			return -1;
		}

		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		if ( (colnum<3) || (colnum>7) )
		{
			return -3;
		}
		return cprinter.printPDF417(5,colnum,7, strbuf, strbuf.length);
	}
	
	/**
	 * Takes GBK-encoded, non-empty data and a size from 1 to 7, the same checks printQR makes
	 * before its own driver call.
	 */
	public int printDataMatrix(String dataBuf,int MSize)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		if ( (MSize<1) || (MSize>7) )
		{
			return -3;
		}
		return cprinter.printDataMatrix(MSize, strbuf, strbuf.length);
	}
	
	public int printQR(String dataBuf,int MSize)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		if ( (MSize<1) || (MSize>7) )
		{
			return -3;
		}
		return cprinter.printQR(MSize, strbuf, strbuf.length);
	}
	
	/**
	 * Allowed bytes are '$', '+', '-' through ':' (which covers - . / digits and :) and 'A' to
	 * 'Z'. The first and last bytes must be letters. "A123B" passes, "123" fails the end check,
	 * and "A1,2B" fails on the comma.
	 */
	public int printCODABAR(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		if ( (strbuf[0]<'A') || (strbuf[0]>'Z') || (strbuf[strbuf.length-1]<'A') || (strbuf[strbuf.length-1]>'Z') )
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'$') || 
					(strbuf[i]>'$' && strbuf[i]<'+') ||
					(strbuf[i]>'+' && strbuf[i]<'-') ||
					(strbuf[i]>':' && strbuf[i]<'A') ||
					(strbuf[i]>'Z') ) 
			{
				return -3;
			}
		}
		// Each 1D barcode method calls printOnebar with its own fixed first argument and the
		// validated bytes.
		return cprinter.printOnebar(71, strbuf, strbuf.length);
	}
	
	public int printCODE128(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			// Any non-empty data passes unless a byte value exceeds 0x7E.
			if ( strbuf[i]>0x7E)
			{
				return -3;
			}
		}
		return cprinter.printOnebar(73, strbuf, strbuf.length);
	}
	
	public int printCODE39(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			// Only digits and uppercase letters pass. "ABC123" is accepted, while lowercase
			// letters or '-' give -3.
			if ( (strbuf[i]<'0') || 
					(strbuf[i]>'9' && strbuf[i]<'A') ||
					(strbuf[i]>'Z') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(69, strbuf, strbuf.length);
	}
	
	public int printCODE93(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		if (strbuf.length<1)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			// Allowed bytes are space, '$', '%', '+', '-', '.', '/', digits and 'A' to 'Z'.
			if ( (strbuf[i]<' ') || 
					(strbuf[i]>' ' && strbuf[i]<'$') ||
					(strbuf[i]>'%' && strbuf[i]<'+') ||
					(strbuf[i]>'+' && strbuf[i]<'-') ||
					(strbuf[i]>'9' && strbuf[i]<'A') ||
					(strbuf[i]>'Z') ) 
			{
				return -3;
			}
		}
		return cprinter.printOnebar(72, strbuf, strbuf.length);
	}
	
	public int printUPCE(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		// UPC-E data must be exactly 8 digits.
		if (strbuf.length!=8)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'0') || (strbuf[i]>'9') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(66, strbuf, strbuf.length);
	}
	
	public int printUPCA(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		// UPC-A data must be exactly 11 digits, as in the demo's "01234567891".
		if (strbuf.length!=11)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'0') || (strbuf[i]>'9') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(65, strbuf, strbuf.length);
	}
	
	public int printEAN13(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		// EAN-13 data must be exactly 12 digits.
		if (strbuf.length!=12)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'0') || (strbuf[i]>'9') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(67, strbuf, strbuf.length);
	}
	
	public int printEAN8(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		// EAN-8 data must be exactly 7 digits.
		if (strbuf.length!=7)
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'0') || (strbuf[i]>'9') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(68, strbuf, strbuf.length);
	}
	
	public int printITF(String dataBuf)
	{
		if (!use)
		{
			return -1;
		}
		byte[] strbuf = null;
		try {
			strbuf = dataBuf.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		// ITF data needs a non-zero, even number of digits: "1234" passes, while "123" and an
		// empty string give -3.
		if ( ( strbuf.length<1) || (strbuf.length%2!=0) )
		{
			return -3;
		}
		for (int i=0;i<strbuf.length;i++)
		{
			if ( (strbuf[i]<'0') || (strbuf[i]>'9') )
			{
				return -3;
			}
		}
		return cprinter.printOnebar(70, strbuf, strbuf.length);
	}
	
	public int setOnebarHeight(int MSize)
	{
		if (!use)
		{
			return -1;
		}
		// Bar height and the width and height zoom setters forward their values without range
		// checks.
		return cprinter.setOnebarHigh(MSize);
	}
	
	public int setOnebarWidthZoomIn(int MSize)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setOnebarWide(MSize);
	}
	
	public int setFontwidthZoomIn(int MSize)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setWordWide(MSize);
	}
	
	public int setFontHeightZoomIn(int MSize)
	{
		if (!use)
		{
			return -1;
		}
		return cprinter.setWordHigh(MSize);
	}
	
	public int printBlankLines(int lines)
	{
		if (!use)
		{
			return -1;
		}
		// Forwards the line count with a fixed first argument of 1.
		return cprinter.printBlankSpOrLine(1, lines);
	}
	
	/**
	 * Reads one status byte from the driver. A negative driver result is returned as is. Bytes 1,
	 * 2 and 3 are returned as 3, 1 and 2; any other byte returns the driver's own non-negative
	 * result.
	 */
	public int queState()
	{
		if (!use)
		{
			return -1;
		}
		byte[] bs = new byte[1];
		int ret = cprinter.queState(bs);
		if (ret<0)
		{
			return ret;
		}
		if (bs[0]==1)
		{
			return 3;
		} else if (bs[0]==2) {
			return 1;
		} else if (bs[0]==3) {
			return 2;
		}
		return ret;
	}
	
	public int setPrintConcentration(int lightlevel) 
	{
		if (!use)
		{
			return -1;
		}
		// Levels outside 0 to 4 are rejected with -3 before the driver is called.
		if ( (lightlevel<0) || (lightlevel>4) )
		{
			return -3;
		}
		return cprinter.setPrintConcentration(lightlevel);
	}
}
