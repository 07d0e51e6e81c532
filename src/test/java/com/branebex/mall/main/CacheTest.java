package com.branebex.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.branebex.mall.MainActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.SearchHistory;
import com.branebex.mall.cache.DiscoverCache;
import com.branebex.mall.cache.SearchHistoryCache;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tabs' caches (cache/*, on utils/ACache): what a visit stores is read back, offline too. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /** The number of rows of the home tab's first category (its cards and the footer), or -1 before it is built. */
    private static int rows(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.discover_list);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Offline, the home tab shows the categories and cards that the last visit online stored. */
    @Test
    public void homeTabShowsTheCachedFeedOffline() {
        Harness.server();
        MainActivity online = MainScreens.open();
        assertTrue(Harness.waitFor(() -> rows(online) == 11, 8000));

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = MainScreens.open();
        assertTrue(Harness.waitFor(() -> Harness.shows(offline.findViewById(R.id.indicator), "美妆"), 3000));
        assertTrue(Harness.waitFor(() -> rows(offline) == 11, 3000));
    }

    /** Each store keeps its own entries (a home category's feed per category), as text or as objects, until cleared. */
    @Test
    public void storesKeepTheirEntriesApart() {
        Context app = RuntimeEnvironment.getApplication();
        new DiscoverCache(app, 1).saveDiscoverJson("{\"ret\":1}");
        new DiscoverCache(app, 2).saveDiscoverJson("{\"ret\":2}");
        assertEquals("{\"ret\":1}", new DiscoverCache(app, 1).getDiscoverJson());
        assertEquals("{\"ret\":2}", new DiscoverCache(app, 2).getDiscoverJson());
        assertNull(new DiscoverCache(app, 3).getDiscoverJson());
        new DiscoverCache(app, 1).clear();
        assertNull(new DiscoverCache(app, 1).getDiscoverJson());
        assertEquals("{\"ret\":2}", new DiscoverCache(app, 2).getDiscoverJson());

        SearchHistory history = new SearchHistory();
        history.searchItems.add(new SearchHistory.SearchItem("1700000000000", "苹果"));
        new SearchHistoryCache(app).saveHistory(history);
        assertEquals("苹果", new SearchHistoryCache(app).getHistory().searchItems.get(0).searchKey);
        new SearchHistoryCache(app).clearHistory();
        assertNull(new SearchHistoryCache(app).getHistory());
    }
}
