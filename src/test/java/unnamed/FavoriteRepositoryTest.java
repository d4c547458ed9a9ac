/*
 * Checks FavoriteRepository against the Robolectric application: adding stations, finding one by
 * id, listing all and removing by id, with a repeated add of the same station kept as one row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normerio.radio.suomi.models.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRepositoryTest {
    @Test
    public void addFindListRemove() {
        FavoriteRepository repo = new FavoriteRepository(RuntimeEnvironment.getApplication());
        repo.addFavorite(new Radio("7", "Jazz FM", "", "img.png", "http://x/7.wav"));
        repo.addFavorite(new Radio("9", "News", "", "", "http://x/9.m3u8"));
        // A second add of the same station keeps one row.
        repo.addFavorite(new Radio("7", "Jazz FM", "", "img.png", "http://x/7.wav"));

        assertEquals("http://x/7.wav", repo.getFavoritesById("7").get(0).radio_url);
        // Two rows, not three, because the repeated station 7 was not stored again.
        assertEquals(2, repo.getAllFavorites().size());

        // Only the id is set on this Radio, so removal matches by id alone.
        repo.removeFavorite(new Radio("7"));
        assertTrue(repo.getFavoritesById("7").isEmpty());
        assertEquals("9", repo.getAllFavorites().get(0).radio_id);
    }
}
