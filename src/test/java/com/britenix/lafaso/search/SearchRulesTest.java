/*
 * Checks HistoryManager's keyword history, SearchManager's suggestion and brand requests, and
 * HotWidget's word list, under a plain BaseApplication. Every asynchronous call is handed an
 * Answer, which records a success, a failure or a persistence result and lets await pump the main
 * looper until one arrives. await fails when no answer comes or when a failure was reported. The
 * history tests create fresh HistoryManager instances after sleeps to read back what an earlier
 * instance wrote to its file, so the sleeps between writes and reads carry the ordering.
 */
package com.britenix.lafaso.search;

import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.britenix.lafaso.search.manager.HistoryManager;
import com.britenix.lafaso.search.manager.SearchManager;
import com.britenix.lafaso.search.model.entity.BrandResultModel;
import com.britenix.lafaso.search.model.entity.HistoryRecord;
import com.britenix.lafaso.search.model.request.SearchSuggestParam;
import com.britenix.lafaso.search.ui.widget.HotWidget;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.jsonpersistence.JsonPersistence;
import com.synerel.sdk.okhttp.OkHttpCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the search screen rests on: the keyword history (newest first, a repeated keyword
 * moves up instead of being added twice, kept on disk, cleared), and the suggestion and brand
 * requests of SearchManager against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SearchRulesTest {

    /**
     * Serves as both the network callback and the persistence callback, so one helper waits on
     * HistoryManager and SearchManager alike; whichever callback fires sets done, and data keeps
     * the payload it brought.
     */
    private static class Answer extends VipAPICallback implements JsonPersistence.JsonPersistenceCallback {
        boolean done;
        Object data;
        VipAPIStatus failure;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failure = status;
            done = true;
        }

        @Override
        public <T> void onResult(boolean success, T data) {
            // The success flag is not stored, so an unsuccessful persistence result still counts
            // as an answer carrying its data.
            this.data = data;
            done = true;
        }

        Object await() throws InterruptedException {
            // Up to 500 rounds of a 10 ms sleep plus 10 ms of looper time, about 5 s of wall time,
            // before it gives up.
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertTrue("no answer", done);
            // The message holds the failure's code and text and is only built when a failure is
            // set; with no failure, the assertion passes.
            assertNull(failure == null ? null : failure.getCode() + " " + failure.getMessage(), failure);
            return data;
        }
    }

    @Before
    public void pointAtServer() {
        // A phone with its storage mounted: the history file lives there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty(HttpsUtils.SERVER_PROPERTY, ShopServer.start());
        // A ManagerConfig with an OkHttpCallback net API is set on AQueryCallbackUtil before each
        // test, so the SearchManager requests go out over it.
        ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
        config.setNetApi(new OkHttpCallback());
        AQueryCallbackUtil.setConfig(config);
    }

    private static List<String> keywords(HistoryManager manager) throws InterruptedException {
        Answer answer = new Answer();
        manager.getHistoryRecord(answer);
        List<String> words = new ArrayList<String>();
        @SuppressWarnings("unchecked")
        List<HistoryRecord> records = (List<HistoryRecord>) answer.await();
        // A null record list counts as an empty history.
        if (records != null) {
            for (HistoryRecord record : records) {
                words.add(record.getKeyWord());
            }
        }
        return words;
    }

    @Test
    public void historyKeepsNewestFirstOnDiskUntilCleared() throws Exception {
        HistoryManager manager = new HistoryManager();
        manager.clear();
        manager.addRecord("面霜");
        // The adds are kept apart in time; the repeated 面霜 then moves to the front instead of
        // appearing twice, giving [面霜, 口红].
        Thread.sleep(5);
        manager.addRecord("口红");
        Thread.sleep(5);
        manager.addRecord("面霜");
        assertEquals("[面霜, 口红]", keywords(manager).toString());

        // A new manager (the next start of the app) reads the same list back from its file.
        Thread.sleep(200);
        // The 200 ms sleep before this read gives the earlier manager's write time to reach the
        // file before a fresh manager reads it.
        assertEquals("[面霜, 口红]", keywords(new HistoryManager()).toString());

        manager.clear();
        Thread.sleep(200);
        assertEquals("[]", keywords(new HistoryManager()).toString());
    }

    @Test
    public void aKeywordSearchedWhileTheHistoryLoadsIsKept() throws Exception {
        HistoryManager manager = new HistoryManager();
        manager.clear();
        manager.addRecord("面霜");
        Thread.sleep(200);

        // the next start searches at once, while its history is still being read from the file
        HistoryManager next = new HistoryManager();
        Answer loading = new Answer();
        next.getHistoryRecord(loading);
        Thread.sleep(5);
        // This add comes 5 ms after the read began, while the file is still loading; the expected
        // [口红, 面霜] shows the new keyword ends up ahead of the loaded one and is not lost when the
        // load completes.
        next.addRecord("口红");
        loading.await();
        assertEquals("[口红, 面霜]", keywords(next).toString());
        Thread.sleep(200);
        assertEquals("[口红, 面霜]", keywords(new HistoryManager()).toString());
        // Clearing at the end leaves the history file empty for a fresh HistoryManager in a later
        // test.
        next.clear();
    }

    @Test
    public void historyHoldsTwentyKeywords() throws Exception {
        HistoryManager manager = new HistoryManager();
        manager.clear();
        // Twenty-one adds into a history that holds twenty: the newest, 词21, comes first and the
        // oldest, 词1, is dropped.
        for (int i = 1; i <= 21; i++) {
            manager.addRecord("词" + i);
            Thread.sleep(2);
        }
        List<String> words = keywords(manager);
        assertEquals(20, words.size());
        assertEquals("词21", words.get(0));
        assertTrue(!words.contains("词1"));
        manager.clear();
    }

    @Test
    public void hotWordsSetAgainReplaceTheShownOnes() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        HotWidget hot = new HotWidget(RuntimeEnvironment.getApplication());
        parent.addView(hot);
        // A fixed layout of 900 by 200 gives the widget a size to place its words in before
        // setData is called.
        hot.layout(0, 0, 900, 200);
        hot.setData(Arrays.asList("口红", "面霜"));
        // The second setData replaces the shown words rather than appending to them: three
        // children, not five, and the first is the new list's first word.
        hot.setData(Arrays.asList("面膜", "香水", "眼霜"));
        assertEquals(3, hot.getChildCount());
        assertEquals("面膜", ((TextView) hot.getChildAt(0)).getText().toString());
    }

    @Test
    public void suggestionsAndBrandsFollowTheKeyword() throws Exception {
        SearchManager manager = new SearchManager();
        Answer suggest = new Answer();
        manager.requestSuggestList(new SearchSuggestParam("面霜", 10, 0), suggest);
        @SuppressWarnings("unchecked")
        List<String> words = (List<String>) suggest.await();
        assertTrue(String.valueOf(words), !words.isEmpty());
        for (String w : words) {
            assertTrue(w, w.length() > 0);
        }

        Answer brands = new Answer();
        manager.getBrandListByKey("面霜", brands);
        BrandResultModel model = (BrandResultModel) brands.await();
        assertTrue(!model.brandStores.isEmpty());

        Answer none = new Answer();
        // A keyword the server has no goods for still answers with success, since await rejects
        // failures, and it comes back with an empty brandStores list.
        manager.getBrandListByKey("没有这种商品", none);
        assertTrue(((BrandResultModel) none.await()).brandStores.isEmpty());
    }
}
