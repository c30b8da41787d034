/*
 * Turns a three-field string array into a QR code bitmap. parseData must run first: it checks the
 * array, sets the format to QR code and stores the body as the text. getBitmap then encodes that
 * text through ZXing at size by size pixels, with no quiet zone when margin is false. Until a
 * parseData call stores a body, the text is null and getBitmap returns null.
 */
package app.core.ext;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {
	private final boolean margin;
	private String text;
	private String label;
	private String lastText;
	private BarcodeFormat format;
	private final int size;
	/**
	 * Returns "UTF-8" as soon as one char is above 255, otherwise null so that no charset hint is
	 * passed; "é" (233) gives null, while "€" (8364) gives UTF-8.
	 */
	private static String charsetFor(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 255) {
				return "UTF-8";
			}
		}
		return null;
	}

	Bitmap toBitmap() throws WriterException {
		String lastTextPrivate = text;
		if (lastTextPrivate == null) {
			return null;
		} else {
			String encoding = charsetFor(lastTextPrivate);
			Map hints = null;
			if (null != encoding) {
				hints = new EnumMap(EncodeHintType.class);
				hints.put(EncodeHintType.CHARACTER_SET, encoding);
			}
			// A MARGIN of 0 removes the white border that ZXing otherwise adds around the symbol.
			if (!margin) {
				if (hints == null) {
					hints = new EnumMap(EncodeHintType.class);
				}
				hints.put(EncodeHintType.MARGIN, 0);
			}
			BitMatrix result;
			try {
				result = (new MultiFormatWriter()).encode(lastTextPrivate, format, size, size, hints);
			} catch (IllegalArgumentException iae) {
				return null;
			}
			int width = result.getWidth();
			int height = result.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					// Each set module becomes an opaque black pixel and each clear one white,
					// filled row by row.
					pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		}
	}
	
	public QrCodeEncoder(int qrSize, boolean qrMargin){
		this.size = qrSize;
		this.margin = qrMargin;
	}

	public boolean parseData(String[] qrData){
		boolean ret = false; 
			
		// Needs at least three entries: label, type and body.
		if (qrData == null ||qrData.length == 0 || qrData.length < 3) return ret;
		format = null;
		if (null == format|| BarcodeFormat.QR_CODE.equals(format)) {		   
			String type = qrData[1];
			
			if (type == null || "".equals(type.trim())) return ret;
			format = BarcodeFormat.QR_CODE;
			String body = qrData[2];
			// An empty body leaves the text from an earlier call in place, so the return value
			// then reflects that older text.
			if (body != null && !body.isEmpty()) {
				text = body;
				lastText = body;
				label = qrData[0] != null ? qrData[0] :"";
			}
			
			ret = text != null && !"".equals(text.trim());			
		}
		return ret;
	}
	
	public Bitmap getBitmap() throws WriterException{
		return toBitmap();			
	}
}
