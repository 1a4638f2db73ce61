package cn.bd.magicbox.db.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.bd.magicbox.ScreenTestCase;

import org.junit.Test;

public class CollectDBUtilsTest extends ScreenTestCase {

	@Test
	public void updateCollectsStatusTakesQuotedIdsAndSkipsEmptyOnes() {
		home();
		for (String arcid : new String[] {"175", "174", "173"}) {
			CollectDBUtils.updateCollectStatus(arcid, "1");
		}
		CollectDBUtils.updateCollectsStatus("'175', ,\"174\",", "0");
		assertFalse(CollectDBUtils.isCollect("175"));
		assertFalse(CollectDBUtils.isCollect("174"));
		assertTrue(CollectDBUtils.isCollect("173"));
		CollectDBUtils.updateCollectsStatus(" , ", "0");
		CollectDBUtils.updateCollectsStatus("", "0");
		assertTrue(CollectDBUtils.isCollect("173"));
	}
}
