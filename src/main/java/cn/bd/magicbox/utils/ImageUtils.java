package cn.bd.magicbox.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageUtils {

	/**
	 * One row of size indicator dots, half a dot apart; the dot at position is drawn with selected,
	 * the others with normal.
	 */
	public static Bitmap createPageBitmap(int position, int size, Bitmap normal, Bitmap selected) {
		int w = Math.max(normal.getWidth(), selected.getWidth());
		int h = Math.max(normal.getHeight(), selected.getHeight());
		// Each dot takes its width plus a half-width gap. For example, w 10 gives step 15, and 3
		// dots need 15*3-5 = 40 px.
		int step = w + w / 2;
		// size must be at least 1; otherwise the width is not positive and createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(step * size - w / 2, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < size; i++) {
			Bitmap dot = i == position ? selected : normal;
			// A smaller dot is centred in its slot.
			canvas.drawBitmap(dot, i * step + (w - dot.getWidth()) / 2, (h - dot.getHeight()) / 2, null);
		}
		return bitmap;
	}
}
