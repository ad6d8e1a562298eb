/*
 * Parses fixed JSON bodies with Gson into the app's DTO classes and checks that each field lands
 * where it is read, with no Android runtime involved. The first body nests a timeline page, one
 * event row with its own paging, and one full wopp with its image, owner and event. The second
 * covers a wopp profile's comment and wow pages, plus a push payload whose keys contain dashes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import com.google.gson.Gson;

import org.junit.Test;

import me.soltarix.dao.dto.PagingTimeline;
import me.soltarix.dao.dto.PagingWopps;
import me.soltarix.dao.dto.Wopp;
import me.soltarix.dao.dto.WoppAction;
import me.soltarix.dao.dto.WoppNotification;
import me.soltarix.dao.dto.WoppProfile;

public class JsonMappingTest {

	@Test
	public void timelinePageParsesWithNestedWoppsAndPaging() {
		// The outer and inner paging values differ (size 3 against 1, hasMorePages true against
		// false), so fields read from the wrong level would fail the asserts.
		String body = "{\"size\":3,\"limit\":2,\"offset\":0,\"hasMorePages\":true,\"data\":["
				+ "{\"eventName\":\"Party\",\"slug\":\"party\",\"selected\":1,\"size\":1,\"limit\":10,\"offset\":0,"
				+ "\"hasMorePages\":false,\"data\":[{\"slug\":\"w1\",\"keyId\":5,\"description\":\"hi\","
				+ "\"views\":7,\"duration\":4.5,\"type\":\"public\",\"videoUrl\":\"http://h/v.mp4\","
				+ "\"image\":{\"big\":\"b\",\"medium\":\"m\",\"small\":\"s\"},"
				+ "\"owner\":{\"username\":\"ann\",\"name\":\"Ann\",\"isFollowed\":true,\"avatar\":{\"small\":\"a\"}},"
				+ "\"event\":{\"slug\":\"party\",\"eventName\":\"Party\",\"numberOfWopps\":1}}]}]}";
		PagingTimeline page = new Gson().fromJson(body, PagingTimeline.class);
		assertEquals(3, page.getSize());
		assertEquals(2, page.getLimit());
		assertTrue(page.isHasMorePages());
		PagingWopps row = page.getData().get(0);
		assertEquals("Party", row.getName());
		assertEquals("party", row.getSlug());
		assertEquals(1, row.getSelected());
		assertFalse(row.isHasMorePages());
		Wopp wopp = row.getData().get(0);
		assertEquals("w1", wopp.slug);
		assertEquals(5L, wopp.keyId);
		assertEquals(7, wopp.views);
		// The duration is a float parsed from 4.5 and compared with zero tolerance, since 4.5 is
		// exact in binary.
		assertEquals(4.5f, wopp.duration, 0f);
		assertEquals("m", wopp.image.medium);
		assertEquals("ann", wopp.owner.username);
		assertTrue(wopp.owner.isFollowed);
		assertEquals("a", wopp.owner.avatar.small);
		assertEquals(1, wopp.event.numberOfWopps);
	}

	@Test
	public void woppProfileCarriesItsActionPagesAndNotificationKeysWithDashes() {
		String body = "{\"slug\":\"w1\",\"hasWow\":true,\"comments\":{\"size\":1,\"data\":[{\"id\":\"c1\",\"text\":\"nice\","
				+ "\"owner\":{\"username\":\"bob\",\"avatar\":{\"small\":\"s\"}}}]},\"wows\":{\"size\":0,\"data\":[]}}";
		WoppProfile profile = new Gson().fromJson(body, WoppProfile.class);
		assertTrue(profile.hasWow);
		// A profile built directly, not through Gson, already has a non-null type.
		assertEquals("", new WoppProfile().type);
		List<WoppAction> comments = profile.comments.getData();
		assertEquals("nice", comments.get(0).text);
		assertEquals("bob", comments.get(0).owner.username);
		assertEquals("s", comments.get(0).owner.avatar.small);
		assertEquals(0, profile.wows.getData().size());

		// The dashed names loc-key and loc-args map onto the fields key and values.
		WoppNotification n = new Gson().fromJson(
				"{\"loc-key\":\"%1$@ is now following you\",\"loc-args\":[\"bob\"]}", WoppNotification.class);
		assertEquals("%1$@ is now following you", n.key);
		assertEquals("bob", n.values[0]);
	}
}
