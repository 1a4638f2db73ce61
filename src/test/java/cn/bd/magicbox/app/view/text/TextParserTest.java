package cn.bd.magicbox.app.view.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import cn.bd.magicbox.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TextParserTest extends AppTestCase {

	@Test
	public void theHotMarkerBecomesAnImageSpan() {
		SpannableStringBuilder text = TextParser.G().parseSpans("新#hot#活动", RuntimeEnvironment.getApplication());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(6, text.getSpanEnd(spans[0]));
		assertNotNull(spans[0].getDrawable());
	}
}
