// Stand-in for zbar's ImageScanner (native code): decoding is handed to zxing. The luminance plane
// of the frame is read as a gray picture and searched for one or more codes.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ImageScanner {

	/**
	 * Settings are only stored here; unlike zbar, no setting, including turning a symbology on or
	 * off, changes what scanImage finds.
	 */
	private final Map<Integer, Map<Integer, Integer>> configs = new HashMap<Integer, Map<Integer, Integer>>();
	private SymbolSet results = new SymbolSet();

	public ImageScanner() {
	}

	/** Keeps a setting (symbology 0 = all); the zxing decoder reads every row whatever the density. */
	public void setConfig(int symbology, int config, int value) {
		Map<Integer, Integer> forSymbology = configs.get(symbology);
		if (forSymbology == null) {
			forSymbology = new HashMap<Integer, Integer>();
			configs.put(symbology, forSymbology);
		}
		forSymbology.put(config, value);
	}

	public int scanImage(Image image) {
		results = new SymbolSet();
		byte[] data = image.getData();
		int width = image.getWidth();
		int height = image.getHeight();
		// The format is never checked, and missing or short data gives 0, whereas zbar scans only
		// Y800 or GREY images and returns a negative value on error.
		if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
			return 0;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		try {
			for (Result result : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)) {
				results.add(new Symbol(typeOf(result.getBarcodeFormat()), result.getText()));
			}
		} catch (NotFoundException e) {
			// nothing in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}

	private static int typeOf(BarcodeFormat format) {
		switch (format) {
		case EAN_8:
			return Symbol.EAN8;
		case UPC_E:
			return Symbol.UPCE;
		case UPC_A:
			return Symbol.UPCA;
		case EAN_13:
			return Symbol.EAN13;
		case ITF:
			return Symbol.I25;
		case RSS_14:
		case RSS_EXPANDED:
			return Symbol.DATABAR;
		case CODABAR:
			return Symbol.CODABAR;
		case CODE_39:
			return Symbol.CODE39;
		case PDF_417:
			return Symbol.PDF417;
		case QR_CODE:
			return Symbol.QRCODE;
		case CODE_93:
			return Symbol.CODE93;
		case CODE_128:
			return Symbol.CODE128;
		default:
			return Symbol.NONE;
		}
	}
}
