/*
 * Wraps Cminilcd with argument checks and color conversion for a 480x320 panel. open() creates the
 * native handle and sets use; until then most calls return -1, arguments out of range give -3, and
 * otherwise the native result comes back. Colors arrive as 0xRRGGBB and are packed to 16-bit
 * RGB565; only the palette fullScreen compares the full ARGB value. Flash picture slots are
 * shared: boot pictures use slots 1-10, and user pictures 1-38 map to slots 11-48. Pictures are
 * sent row by row for display, or in 256-byte packets for storage.
 */
package android.pt.minilcd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.pt.Cminilcd;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class MiniLcd {
	/**
	 * Created in open(), even when the native open fails, and set back to null by close().
	 */
	public Cminilcd cminilcd = null;
	/**
	 * True only after a successful open(); every other method that reaches cminilcd checks it
	 * first, directly or through a helper, so calls before open() return -1 instead of
	 * dereferencing null.
	 */
	public boolean use = false;
	
	/**
	 * Converts the whole bitmap to big-endian RGB565 bytes, then uploads it as a header, numbered
	 * 256-byte body packets and a tail; any negative native result stops the upload and is
	 * returned. The slot must be 1 to 48 (0x01-0x30), covering boot slots 1-10 and user slots
	 * 11-48.
	 */
	private int downloadPicture(Bitmap image, int index) {
		if (use == false) return -1;
		if (image == null || index < 0x01 || index > 0x30) return -3;
		
		int w = image.getWidth();
		int h = image.getHeight();
		// With these limits, body is at most 480*320*2 = 307200 bytes.
		if (w > 480 || h > 320) return -3;
		
		int[] pixels = new int[w * h];
		byte[] body = new byte[w * h * 2];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		
		int pos = 0;
		byte xor = 0;
		for (int y = 0; y < h; y ++) {
			for (int x = 0; x < w; x ++) {
				int rgb = pixels[y * w + x];
				// RGB565 keeps the top 5 bits of red, 6 of green and 5 of blue, and drops alpha;
				// e.g. 0xFF8040 gives 31<<11 | 32<<5 | 8 = 0xFC08, stored as 0xFC then 0x08.
				rgb = ((rgb & 0xFF0000) >> 16) / 8 << 11 | ((rgb & 0x00FF00) >> 8) / 4 << 5 | ((rgb & 0x0000FF) >> 0) / 8 << 0;
				byte rgb0 = (byte)((rgb >> 8) & 0xFF);
				byte rgb1 = (byte)((rgb >> 0) & 0xFF);
				// xor is a running 8-bit sum that wraps, not an XOR: bytes 0xFC and 0x08 add to
				// 0x104, leaving 0x04.
				xor += rgb0;
				xor += rgb1;
				body[pos++] = rgb0;
				body[pos++] = rgb1;
			}
		}
		int datalen = pos;
		
		// The packet count rounds up: a 100x3 image is 600 bytes, and (600+255)/256 = 3 packets of
		// 256, 256 and 88 bytes; a full 480x320 image is exactly 1200 packets.
		int packet = (datalen + 255) / 256;
		int ret = cminilcd.downloadPictureHeader(index, packet, datalen, w, h);
		if(ret < 0) return ret;
		
		pos = 0;
		// Body packets are numbered from 1, and the variable is reused as that sequence number.
		packet = 1;
		// The same buffer is reused; for the last short packet only the first copylen bytes are
		// refreshed, and copylen is passed with it.
		byte[] data = new byte[256];
		while(datalen > 0) {
			int copylen = datalen > 256 ? 256 : datalen;
			System.arraycopy(body, pos, data, 0, copylen);
			ret = cminilcd.downloadPictureBody(packet ++, data, copylen);
			if (ret < 0) return ret;
			
			pos += copylen;
			datalen -= copylen;
		}
		
		// The byte sum is widened to int with sign extension, so a sum of 0x90 is sent as -112.
		ret = cminilcd.downloadPictureTail(xor);
		return ret;
	}
	
	/**
	 * Sizes 1-8 are accepted; displayString calls this before each string.
	 */
	private int setFontSize(int size) {
		if (use == false) return -1;
		if (size < 1 || size > 8) return -3;
		int ret = cminilcd.setFontSize(size);
		return ret;
	}
	
	/**
	 * Accepts 4 to 254 and forwards the value to the native setTime.
	 */
	private int setTime(int time) {
		if (use == false) return -1;
		if (time < 4 || time > 254) return -3;
		int ret = cminilcd.setTime(time);
		return ret;
	}
	
	private int wipeAllPicture() {
		if (use == false) return -1;
		int ret = cminilcd.wipeAllPictureFromFlash();
		return ret;
	}
	
	// 关闭TFTLCD
	public int close() {
		// Calling this twice, or without open(), returns 0 and does nothing; the native close
		// result is not returned, and the handle is dropped so a later open() makes a new one.
		if (use == false) return 0;
		cminilcd.close();
		use = false;
		cminilcd = null;
		return 0;
	}
	
	// 显示开机图片，开机图片序号1-10
	public int displayBootPicture(int index, int x, int y) {
		if (use == false) return -1;
		if (index < 1 || index > 10) return -3;
		// Boot picture n is flash slot n.
		int ret = cminilcd.displayPictureFromFlash(index, x, y);
		return ret;
	}
	
	// 逐行显示图片，图片宽不超过480，高不超过320
	public int displayPicture(int x, int y, Bitmap image) {
		if (use == false) return -1;
		if (image == null) return -3;
		int w = image.getWidth();
		int h = image.getHeight();
		// Size and origin are each checked against 480x320, not their sum: x=400 with a 200-wide
		// image passes.
		if (w > 480 || h > 320 || x > 480 || y > 320) return -3;
		
		int[] pixels = new int[w * h];
		// One row buffer of w*2 bytes is refilled for each row.
		byte[] data = new byte[w * 2];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		
		int ret = 0;
		for (int i = 0; i < h; i ++) {
			int pos = 0;
			for (int j = 0; j < w; j ++) {
				int rgb = pixels[i * w + j];
				rgb = ((rgb & 0xFF0000) >> 16) / 8 << 11 | ((rgb & 0x00FF00) >> 8) / 4 << 5 | ((rgb & 0x0000FF) >> 0) / 8 << 0;
				data[pos ++] = (byte)((rgb >> 8) & 0xFF);
				data[pos ++] = (byte)((rgb >> 0) & 0xFF);
			}
			// Each row goes as its own call, 1 pixel high, at y+i; a negative result stops the
			// loop with earlier rows already sent.
			ret = cminilcd.displayPicture(x, y + i, w, 1, data, pos);
			if (ret < 0) return ret;
		}
		
		return 0;
	}
	
	// 以绝对路径显示图片，将图片路径(/sdcard/xxx…xxx.bmp)作为实参
	public int displayPictureByAbsolutePath(int x, int y, String path) {
		// A failed decode yields null, which displayPicture reports as -3.
		Bitmap image = BitmapFactory.decodeFile(path);
		return displayPicture(x, y, image);
	}
	
	// 以类路径资源显示图片，将资源地址（如：/drawable/xxx…xxx.bmp）作为实参
	public int displayPictureByRelativePath(int x, int y, String path) {
		// The path is resolved by Class.getResourceAsStream, so a leading slash means the
		// classpath root.
		InputStream is = this.getClass().getResourceAsStream(path);
		Bitmap image = BitmapFactory.decodeStream(is);
		return displayPicture(x, y, image);
	}
	
	// 显示字符，字体大小1-8，按系统语言选择字库和编码
	public int displayString(int x, int y, int fgcolor, int bgcolor, String string, int fontsize) {
		if (use == false) return -1;
		if (x > 480 || y > 320) return -3;
		
		setFontSize(fontsize);
		
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();
		int lang;
		// The default locale picks a language code only from an exact country and language pair;
		// any other pair, such as en_CA, falls back to 13, the same code as en_US.
		if (country.equals("PK") && language.equals("ur")) lang = 1;
		else if (country.equals("EG") && language.equals("ar")) lang = 2;
		else if (country.equals("IR") && language.equals("fa")) lang = 3;
		else if (country.equals("ID") && language.equals("in")) lang = 4;
		else if (country.equals("MY") && language.equals("ms")) lang = 5;
		else if (country.equals("ES") && language.equals("ca")) lang = 6;
		else if (country.equals("CZ") && language.equals("cs")) lang = 7;
		else if (country.equals("DK") && language.equals("da")) lang = 8;
		else if (country.equals("DE") && language.equals("de")) lang = 9;
		else if (country.equals("AT") && language.equals("de")) lang = 10;
		else if (country.equals("EE") && language.equals("et")) lang = 11;
		else if (country.equals("GB") && language.equals("en")) lang = 12;
		else if (country.equals("US") && language.equals("en")) lang = 13;
		else if (country.equals("ES") && language.equals("es")) lang = 14;
		else if (country.equals("US") && language.equals("es")) lang = 15;
		else if (country.equals("PH") && language.equals("fil")) lang = 16;
		else if (country.equals("FR") && language.equals("fr")) lang = 17;
		else if (country.equals("HR") && language.equals("hr")) lang = 18;
		else if (country.equals("IT") && language.equals("it")) lang = 19;
		else if (country.equals("LV") && language.equals("lv")) lang = 20;
		else if (country.equals("LT") && language.equals("lt")) lang = 21;
		else if (country.equals("HU") && language.equals("hu")) lang = 22;
		else if (country.equals("NL") && language.equals("nl")) lang = 23;
		else if (country.equals("NO") && language.equals("nb")) lang = 24;
		else if (country.equals("PL") && language.equals("pl")) lang = 25;
		else if (country.equals("BR") && language.equals("pt")) lang = 26;
		else if (country.equals("PT") && language.equals("pt")) lang = 27;
		else if (country.equals("RO") && language.equals("ro")) lang = 28;
		else if (country.equals("SK") && language.equals("sk")) lang = 29;
		else if (country.equals("SI") && language.equals("sl")) lang = 30;
		else if (country.equals("FI") && language.equals("fi")) lang = 31;
		else if (country.equals("SE") && language.equals("sv")) lang = 32;
		else if (country.equals("VN") && language.equals("vi")) lang = 33;
		else if (country.equals("TR") && language.equals("tr")) lang = 34;
		else if (country.equals("GR") && language.equals("el")) lang = 35;
		else if (country.equals("BG") && language.equals("bg")) lang = 36;
		else if (country.equals("KZ") && language.equals("kk")) lang = 37;
		else if (country.equals("RU") && language.equals("ru")) lang = 38;
		else if (country.equals("RS") && language.equals("sr")) lang = 39;
		else if (country.equals("UA") && language.equals("uk")) lang = 40;
		else if (country.equals("AM") && language.equals("hy")) lang = 41;
		else if (country.equals("IL") && language.equals("iw")) lang = 42;
		else if (country.equals("IN") && language.equals("hi")) lang = 43;
		else if (country.equals("IN") && language.equals("bn")) lang = 44;
		else if (country.equals("TH") && language.equals("th")) lang = 45;
		else if (country.equals("MM") && language.equals("my")) lang = 46;
		else if (country.equals("KH") && language.equals("km")) lang = 47;
		else if (country.equals("KR") && language.equals("ko")) lang = 48;
		else if (country.equals("CN") && language.equals("zh")) lang = 49;
		else if (country.equals("TW") && language.equals("zh")) lang = 50;
		else if (country.equals("HK") && language.equals("zh")) lang = 51;
		else if (country.equals("JP") && language.equals("ja")) lang = 52;
		else lang = 13;
		
		// The language is set before every string, and a failure stops the call before any text is
		// sent.
		int ret = cminilcd.setLangage(lang);
		if (ret < 0) return ret;
		
		// 韩文用KSC5601，中文用GBK，其余用UTF-16BE无BOM
		String charset;
		if (lang == 48) charset = "KSC5601";
		else if (lang == 49 || lang == 50 || lang == 51) charset = "GBK";
		else charset = "UnicodeBigUnmarked";
		
		byte[] strings = null;
		try {
			// getBytes throws only for an unknown charset name, reported as -1; strlen is the byte
			// count, not the character count, e.g. "AB" in UTF-16BE is 4 bytes.
			strings = string.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		int strlen = strings.length;
		
		int r = (fgcolor & 0xFF0000) >> 16;
		int g = (fgcolor & 0x00FF00) >> 8;
		int b = (fgcolor & 0x0000FF) >> 0;
		// Both colors are packed to RGB565 the same way as picture pixels: 0xFFFFFF becomes 0xFFFF
		// and 0x000000 stays 0.
		fgcolor = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		r = (bgcolor & 0xFF0000) >> 16;
		g = (bgcolor & 0x00FF00) >> 8;
		b = (bgcolor & 0x0000FF) >> 0;
		bgcolor = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		ret = cminilcd.displayString(x, y, fgcolor, bgcolor, strings, strlen);
		return ret;
	}

	// 显示用户图片，用户图片序号1-38
	public int displayUserPicture(int index, int x, int y) {
		if (use == false) return -1;
		if (index < 1 || index > 38) return -3;
		// User picture n lives in flash slot n+10, so user 1 is slot 11 and user 38 is slot 48,
		// right after the ten boot slots.
		int ret = cminilcd.displayPictureFromFlash(index + 10, x, y);
		return ret;
	}
	
	// 下载开机图片，开机图片序号1-10
	public int downloadBootPicture(Bitmap image, int index) {
		// The index is checked before downloadPicture, so a bad index returns -3 even when the LCD
		// is not open.
		if (index < 1 || index > 10) return -3;
		int ret = downloadPicture(image, index);
		return ret;
	}
	
	// 以绝对路径下载开机图片，将图片路径(/sdcard/xxx…xxx.bmp)作为实参
	public int downloadBootPictureByAbsolutePath(String path, int index) {
		// A null bitmap from a failed decode is rejected as -3 inside downloadPicture.
		Bitmap image = BitmapFactory.decodeFile(path);
		if (index < 1 || index > 10) return -3;
		int ret = downloadPicture(image, index);
		return ret;
	}
	
	// 以类路径资源下载开机图片，将资源地址（如：/drawable/xxx…xxx.bmp）作为实参
	public int downloadBootPictureByRelativePath(String path, int index) {
		InputStream is = this.getClass().getResourceAsStream(path);
		Bitmap image = BitmapFactory.decodeStream(is);
		if (index < 1 || index > 10) return -3;
		int ret = downloadPicture(image, index);
		return ret;
	}
	
	// 下载用户图片，用户图片序号1-38
	public int downloadUserPicture(Bitmap image, int index) {
		if (index < 1 || index > 38) return -3;
		// Shifting by 10 puts user pictures in slots 11-48, the part of downloadPicture's 1-48
		// range above the boot slots.
		int ret = downloadPicture(image, index + 10);
		return ret;
	}
	
	// 以绝对路径下载用户图片，将图片路径(/sdcard/xxx…xxx.bmp)作为实参
	public int downloadUserPictureByAbsolutePath(String path, int index) {
		Bitmap image = BitmapFactory.decodeFile(path);
		if (index < 1 || index > 38) return -3;
		int ret = downloadPicture(image, index + 10);
		return ret;
	}
	
	// 以类路径资源下载用户图片，将资源地址（如：/drawable/xxx…xxx.bmp）作为实参
	public int downloadUserPictureByRelativePath(String path, int index) {
		InputStream is = this.getClass().getResourceAsStream(path);
		Bitmap image = BitmapFactory.decodeStream(is);
		if (index < 1 || index > 38) return -3;
		int ret = downloadPicture(image, index + 10);
		return ret;
	}
	
	// 画线，x不超过480，y不超过320
	public int drawLine(int x1, int y1, int x2, int y2, int color) {
		if (use == false) return -1;
		if (x1 > 480 || y1 > 320 || x2 > 480 || y2 > 320) return -3;
		
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF) >> 0;
		// The color is packed the same way, e.g. pure green 0x00FF00 becomes 63<<5 = 0x07E0.
		color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		int ret = cminilcd.drawLine(x1, y1, x2, y2, color);
		return ret;
	}
	
	// 画矩形，x不超过480，y不超过320
	public int drawRectangle(int x1, int y1, int x2, int y2, int color) {
		if (use == false) return -1;
		if (x1 > 480 || y1 > 320 || x2 > 480 || y2 > 320) return -3;
		
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF) >> 0;
		color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		// The outline is drawn as four native lines (left, top, right, bottom); only the last
		// line's result is returned.
		cminilcd.drawLine(x1, y1, x1, y2, color);
		cminilcd.drawLine(x1, y1, x2, y1, color);
		cminilcd.drawLine(x2, y1, x2, y2, color);
		int ret = cminilcd.drawLine(x1, y2, x2, y2, color);
		return ret;
	}
	
	// 删除开机图片，开机图片序号1-10
	public int eraseBootPicture(int index) {
		if(use == false) return -1;
		if(index < 1 || index > 10) return -3;
		// Boot slot n is wiped directly; eraseUserPicture wipes slot n+10.
		int ret = cminilcd.wipePictureFromFlash(index);
		return ret;
	}

	// 删除用户图片，用户图片序号1-38
	public int eraseUserPicture(int index) {
		if(use == false) return -1;
		if(index < 1 || index > 38) return -3;
		int ret = cminilcd.wipePictureFromFlash(index + 10);
		return ret;
	}
	
	// 填充矩形，x不超过480，y不超过320
	public int fullRectangle(int x1, int y1, int x2, int y2, int color) {
		if(use == false) return -1;
		if(x1 > 480 || y1 > 320 || x2 > 480 || y2 > 320) return -3;
		
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF) >> 0;
		color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		int ret = cminilcd.fillRectangle(x1, y1, x2, y2, color);
		return ret;
	}
	
	// 背景色值为红、绿、蓝、白、黑、黄、灰、亮灰、暗灰
	public int fullScreen(int color) {
		if(use == false) return -1;
		
		int bgcolor;
		// Only these nine exact ARGB values map to native palette codes, and code 7 is never
		// produced; alpha must be 0xFF, so 0x00FF0000 or any other value returns -3.
		if(color == 0xFFFF0000) bgcolor = 1;
		else if(color == 0xFF00FF00) bgcolor = 2;
		else if(color == 0xFF0000FF) bgcolor = 3;
		else if(color == 0xFFFFFFFF) bgcolor = 4;
		else if(color == 0xFF000000) bgcolor = 5;
		else if(color == 0xFFFFFF00) bgcolor = 10;
		else if(color == 0xFF888888) bgcolor = 8;
		else if(color == 0xFFCCCCCC) bgcolor = 9;
		else if(color == 0xFF444444) bgcolor = 6;
		else return -3;
		
		int ret = cminilcd.fullScreen(bgcolor);
		return ret;
	}
	
	public int fullScreen(int r, int g, int b) {
		if(use == false) return -1;
		// Each channel is checked only against 0xFF; e.g. (255, 128, 64) packs to 0xFC08 and goes
		// to the native RGB fill.
		if(r > 0xFF || g > 0xFF || b > 0xFF) return -3;
		int color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		int ret = cminilcd.fullScreenByRGB(color);
		return ret;
	}
	
	// 关闭触摸屏轨迹显示
	public int offTouchTrace() {
		if (use == false) return -1;
		int ret = cminilcd.offTpTrace();
		return ret;
	}

	// 显示触摸屏轨迹
	public int onTouchTrace(int option) {
		if(use == false) return -1;
		// option is passed to the native trace call unchanged.
		int ret = cminilcd.onTpTrace(option);
		return ret;
	}

	// 打开TFTLCD
	public int open() {
		// Each call makes a new native handle and replaces any earlier one without closing it; on
		// a negative native result use stays false and -1 is returned, otherwise the native value
		// comes back.
		cminilcd = new Cminilcd();
		
		int ret = cminilcd.open();
		if(ret < 0) return -1;
		
		use = true;
		
		return ret;
	}
	
	/**
	 * The private Point overloads unpack x and y into the int versions, or repeat their checks.
	 */
	private int displayPictureByAbsolutePath(Point point, String path) {
		return displayPictureByAbsolutePath(point.x, point.y, path);
	}
	
	private int displayPictureByRelativePath(Point point, String path) {
		return displayPictureByRelativePath(point.x, point.y, path);
	}
	
	private int drawLine(Point point1, Point point2, int color) {
		if (use == false) return -1;
		if (point1.x > 480 || point1.y > 320 || point2.x > 480 || point2.y > 320) return -3;
		
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF) >> 0;
		color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		int ret = cminilcd.drawLine(point1.x, point1.y, point2.x, point2.y, color);
		return ret;
	}
	
	private int drawRectangle(Point point1, Point point2, int color) {
		if (use == false) return -1;
		if (point1.x > 480 || point1.y > 320 || point2.x > 480 || point2.y > 320) return -3;
		
		int r = (color & 0xFF0000) >> 16;
		int g = (color & 0x00FF00) >> 8;
		int b = (color & 0x0000FF) >> 0;
		color = r / 8 << 11 | g / 4 << 5 | b / 8 << 0;
		
		// Unlike the public drawRectangle, this passes the corners to fillRectangle, so the area
		// is filled.
		int ret = cminilcd.fillRectangle(point1.x, point1.y, point2.x, point2.y, color);
		return ret;
	}
	
	private int displayPicture(Point point, Bitmap image) {
		return displayPicture(point.x, point.y, image);
	}
	
	private int displayString(Point point, int fgcolor, int bgcolor, String string) {
		int x = point.x;
		return -1;
	}
	
	/**
	 * Returns a fixed version string for this wrapper.
	 */
	public static String getVersion() {
		return "V1.5";
	}
}
