/*
 * Checks the preload helpers without an Android runtime: the sort key built from API, method and
 * parameters, and the hand-off between a preloaded request and the page waiting on it.
 * PreAjaxRespData is a shared singleton, so the test that registers a request uses its own key.
 */
package cn.zalrerio.vm.webview.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A call preloaded for a page answers the page's own call once, whether it ends before or after
 * the page asks; the key does not depend on the order of the parameters.
 */
public class PreAjaxTest {

    @Test
    public void keyIgnoresParameterOrder() {
        JsonObject a = new JsonObject();
        a.addProperty("b", 2);
        a.addProperty("a", "x");
        JsonObject b = new JsonObject();
        b.addProperty("a", "x");
        b.addProperty("b", 2);
        // The key joins api and method, then each parameter name and its JSON value in name order,
        // all with slashes, so strings keep their quotes: b=2 and a="x" give api/POST/a/"x"/b/2.
        assertEquals("api/POST/a/\"x\"/b/2", PreUtil.INSTANCE.createPreSortKey("api", "POST", a));
        assertEquals(PreUtil.INSTANCE.createPreSortKey("api", "POST", a), PreUtil.INSTANCE.createPreSortKey("api", "POST", b));
    }

    @Test
    public void preloadedCallAnswersOncePageAsksLater() {
        PreAjaxRequest request = new PreAjaxRequest();
        PreAjaxRespData.INSTANCE.preRequest("k1", request);
        request.complete(PreAjaxRequest.Status.SUCCESS, "{\"ok\":1}");
        List<String> answers = new ArrayList<>();
        // take hands the request over and removes it, so a second take of the same key gets null.
        PreAjaxRequest taken = PreAjaxRespData.INSTANCE.take("k1");
        assertSame(request, taken);
        // Awaiting a request that has already completed calls back at once with its status and
        // body.
        taken.await((status, response) -> answers.add(status + " " + response));
        assertEquals("SUCCESS {\"ok\":1}", answers.get(0));
        assertNull(PreAjaxRespData.INSTANCE.take("k1"));
    }

    @Test
    public void pageWaitsForAPreloadStillRunning() {
        PreAjaxRequest request = new PreAjaxRequest();
        List<String> answers = new ArrayList<>();
        // Awaiting first only stores the callback; it fires when complete runs, here with FAIL and
        // a null body.
        request.await((status, response) -> answers.add(status + " " + response));
        assertEquals(0, answers.size());
        request.complete(PreAjaxRequest.Status.FAIL, null);
        assertEquals("FAIL null", answers.get(0));
    }
}
