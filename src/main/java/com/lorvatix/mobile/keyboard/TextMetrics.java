/*
 * Measures text with an Android Paint through getTextBounds. It gives the height or width of one
 * glyph (capital M or digit 8) and the width of a whole string. Single-glyph results are cached in
 * synchronized SparseArrays, keyed by character, whole-number text size and built-in typeface. Any
 * other typeface is measured again on every call.
 */
package com.lorvatix.mobile.keyboard;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.SparseArray;

public final class TextMetrics {
	private static final char[] capitalMChars = {
		'M',
	};
	private static final char[] digitEightChars = {
		'8',
	};
	private static final SparseArray<Float> heightCache = new SparseArray<Float>();
	private static final Rect heightBounds = new Rect();

	private static final SparseArray<Float> widthCache = new SparseArray<Float>();
	private static final Rect widthBounds = new Rect();

	private static final Rect textBounds = new Rect();

	private TextMetrics() {
	}

	private static float glyphHeight(char[] glyph, Paint paint) {
		int key = cacheKey(glyph[0], paint);
		// heightBounds is one shared Rect, so the lookup, the measuring and the store all happen
		// under this one lock.
		synchronized (heightCache) {
			Float cached = key == -1 ? null : heightCache.get(key);
			if (cached != null) {
				return cached;
			}

			paint.getTextBounds(glyph, 0, 1, heightBounds);
			float d = (float) heightBounds.height();

			if (key != -1) {
				heightCache.put(key, d);
			}

			return d;
		}
	}

	private static float glyphWidth(char[] glyph, Paint paint) {
		int key = cacheKey(glyph[0], paint);
		synchronized (widthCache) {
			Float cached = key == -1 ? null : widthCache.get(key);
			if (cached != null) {
				return cached;
			}

			paint.getTextBounds(glyph, 0, 1, widthBounds);
			float d = (float) widthBounds.width();

			if (key != -1) {
				widthCache.put(key, d);
			}

			return d;
		}
	}

	// Packs the character, the text size and the typeface into one cache key
	private static int cacheKey(char ch, Paint paint) {
		// The cast drops the fraction, so sizes 14.3 and 14.9 share one key.
		int textSize = (int) paint.getTextSize();
		Typeface typeface = paint.getTypeface();

		// The character goes above bit 15 and the size plus a style offset goes in the low bits.
		// For example, bold 'M' (77) at size 40 gives 2523136 + 40 + 4096 = 2527272. Keys stay
		// distinct only while the size is below 4096.
		int key = ch << 15;
		if (typeface == Typeface.DEFAULT) {
			return key + textSize;
		} else if (typeface == Typeface.DEFAULT_BOLD) {
			return key + textSize + 0x1000;
		} else if (typeface == Typeface.MONOSPACE) {
			return key + textSize + 0x2000;
		} else { // custom typeface: -1 means the bounds are measured but not cached
			return -1;
		}
	}

	public static float capitalHeight(Paint paint) {
		return glyphHeight(capitalMChars, paint);
	}

	@SuppressWarnings("unused")
	private static float capitalWidth(Paint paint) {
		return glyphWidth(capitalMChars, paint);
	}

	@SuppressWarnings("unused")
	private static float digitHeight(Paint paint) {
		return glyphHeight(digitEightChars, paint);
	}

	/**
	 * The result is not cached; the lock keeps the shared textBounds from being overwritten
	 * between the measuring and the read.
	 */
	public static float textWidth(String text, Paint paint) {
		synchronized (textBounds) {
			paint.getTextBounds(text, 0, text.length(), textBounds);
			return (float) textBounds.width();
		}
	}

}
