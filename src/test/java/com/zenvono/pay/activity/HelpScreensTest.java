/*
 * Runs the FAQ activities against a StubServer on a local port and walks their lists the way a
 * user would. The first level opens details or an answer, depending on the item. Details swap
 * deeper levels into the same list and step back through them. An answer sends solved feedback
 * when the user leaves it. Each test starts the server and points HttpUtil.BASE_URL and the SDK
 * context at it before any activity opens, because the screens load their rows over HTTP. The
 * helpers lay out a RecyclerView to read its rows, and they pump the main looper until an async
 * load shows up.
 */
package com.zenvono.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.R;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppRunner;
import stubserver.HelpApi;
import stubserver.StubServer;

/** The FAQ screens against the stand-in help API (stubs/data/problems.json). */
@RunWith(AppRunner.class)
public class HelpScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        int port = Integer.getInteger("stub.port", 18080);
        server = StubServer.start(port);
        HttpUtil.BASE_URL = "http://127.0.0.1:" + port;
        ZenvoNoPaySDK.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLevelListsAndOpensTheNextScreenOfAnItem() throws Exception {
        Activity first = open(ProblemFirstActivity.class, new Intent());
        RecyclerView list = first.findViewById(R.id.rv_human_services);
        // The test treats a non-null adapter as the sign that the first load has arrived.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Account and sign-in", "Payment", "How do I report a bug?"), rowTexts(list));

        // An item with children starts QuestionDetailsActivity with its id as the position extra.
        // A leaf starts QuestionAnswerActivity with both its id and its type.
        row(list, 0).performClick();
        Intent details = shadowOf(first).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("position"));

        row(list, 2).performClick();
        Intent answer = shadowOf(first).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("3", answer.getStringExtra("position"));
        assertEquals("3", answer.getStringExtra("type"));

        // The human-services row always leads to the chat screen, whatever the list shows.
        first.findViewById(R.id.ll_human_services).performClick();
        assertEquals(WebScoketIMActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsLoadDeeperLevelsInPlaceAndBackStepsThroughThem() throws Exception {
        Activity details = open(QuestionDetailsActivity.class, new Intent().putExtra("position", "1"));
        RecyclerView list = details.findViewById(R.id.rv_human_services);
        View back = details.findViewById(R.id.back_img);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("I cannot sign in", "Binding an account"), rowTexts(list));

        // Opening a child level reloads the same list in place rather than starting an activity,
        // so no started activity is expected.
        row(list, 1).performClick();
        waitFor(() -> rowTexts(list).contains("Can I unbind an account?"));
        assertEquals(List.of("How do I bind my Google account?", "Can I unbind an account?"), rowTexts(list));
        assertNull(shadowOf(details).getNextStartedActivity());

        // Back from a deeper level restores the previous rows and keeps the activity open. Only
        // back on the first level shown finishes it, as the end of this test checks.
        back.performClick();
        idle();
        assertEquals(List.of("I cannot sign in", "Binding an account"), rowTexts(list));
        assertFalse(details.isFinishing());

        // the level shown again works as before: down again, and a leaf opens its answer
        row(list, 1).performClick();
        waitFor(() -> rowTexts(list).contains("Can I unbind an account?"));
        row(list, 0).performClick();
        Intent answer = shadowOf(details).getNextStartedActivity();
        assertEquals(QuestionAnswerActivity.class.getName(), answer.getComponent().getClassName());
        // The leaf reached through item 1, then child 1, then row 0 carries id 121 and type 1.
        // This is the same pair answerIntent builds in the answer tests.
        assertEquals("121", answer.getStringExtra("position"));
        assertEquals("1", answer.getStringExtra("type"));

        back.performClick();
        idle();
        assertFalse(details.isFinishing());
        back.performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aLevelThatFailsToLoadLeavesTheShownLevelWorking() throws Exception {
        Activity details = open(QuestionDetailsActivity.class, new Intent().putExtra("position", "1"));
        RecyclerView list = details.findViewById(R.id.rv_human_services);
        waitFor(() -> list.getAdapter() != null);
        AtomicBoolean answered = new AtomicBoolean();
        // The details route is replaced by one that answers with status 0 and a string as data.
        // The old handler is removed first so that only the new one answers this path.
        server.getHttpServer().removeContext("/api/help/details");
        StubServer.route(server.getHttpServer(), "/api/help/details", ex -> {
            StubServer.replyText(ex, "{\"status\":0,\"data\":\"busy\"}");
            answered.set(true);
        });

        row(list, 1).performClick();
        // answered is set after the reply is written, so the app may still be handling the reply.
        // The sleep gives its callback time to reach the main looper before idle runs it.
        waitFor(answered::get);
        Thread.sleep(200);
        idle();
        // The rows from before the failed load still respond: row 0 of level 1 starts its screen
        // with id 11.
        row(list, 0).performClick();
        assertEquals("11", shadowOf(details).getNextStartedActivity().getStringExtra("position"));
    }

    @Test
    public void answerShowsItsTitleAndContentsAndAnImageOpensBig() throws Exception {
        Activity answer = open(QuestionAnswerActivity.class, answerIntent("121", "1"));
        RecyclerView list = answer.findViewById(R.id.rv_human_services);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Binding a Google account", ((TextView) answer.findViewById(R.id.tv_title)).getText().toString());
        // The list has three rows: text, image, text. The image row shows its picture only after
        // it loads asynchronously.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Open the user center and tap Bind account, then choose Google.", rowText(list, 0));
        assertEquals("A bound account keeps your progress on every device.", rowText(list, 2));
        ImageView inline = row(list, 1).findViewById(R.id.item_iv_content);
        assertEquals(View.VISIBLE, inline.getVisibility());
        waitFor(() -> inline.getDrawable() != null);

        // Tapping a text row opens nothing. Only the image row starts TaskBigImgActivity, passing
        // that image's path as a one-element list.
        row(list, 0).performClick();
        assertNull(shadowOf(answer).getNextStartedActivity());
        row(list, 1).performClick();
        Intent big = shadowOf(answer).getNextStartedActivity();
        assertEquals(TaskBigImgActivity.class.getName(), big.getComponent().getClassName());
        ArrayList<String> paths = big.getStringArrayListExtra("paths");
        assertEquals(1, paths.size());
        assertTrue(paths.get(0), paths.get(0).endsWith("bind_account.png"));

        // The big-image screen is opened with the very intent the answer built, and a tap on the
        // image closes it.
        Activity image = open(TaskBigImgActivity.class, big);
        ImageView view = image.findViewById(R.id.iv_big_img);
        waitFor(() -> view.getDrawable() != null);
        view.performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void backAsksWhetherItWasSolvedAndSendsTheFeedback() throws Exception {
        Activity notSolved = open(QuestionAnswerActivity.class, answerIntent("121", "1"));
        waitFor(() -> ((RecyclerView) notSolved.findViewById(R.id.rv_human_services)).getAdapter() != null);
        // Back does not leave at once. It shows a dialog, and the activity stays open until a
        // button is chosen.
        notSolved.findViewById(R.id.back_img).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(notSolved.isFinishing());
        assertEquals("Did this solve your problem?", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // No finishes the answer, opens the chat and posts feedback with solved 0. Yes, further
        // down, finishes without opening anything and posts solved 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(notSolved.isFinishing());
        assertEquals(WebScoketIMActivity.class.getName(), shadowOf(notSolved).getNextStartedActivity().getComponent().getClassName());
        // The server records each request's parameters in arrival order, so the first feedback is
        // at index 0 and the second at index 1.
        waitFor(() -> server.received(HelpApi.FEEDBACK_PATH).size() == 1);
        Map<String, String> feedback = server.received(HelpApi.FEEDBACK_PATH).get(0);
        assertEquals("121", feedback.get("id"));
        assertEquals("0", feedback.get("solved"));

        Activity solved = open(QuestionAnswerActivity.class, answerIntent("3", "3"));
        waitFor(() -> ((RecyclerView) solved.findViewById(R.id.rv_human_services)).getAdapter() != null);
        solved.findViewById(R.id.back_img).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(solved.isFinishing());
        assertNull(shadowOf(solved).getNextStartedActivity());
        waitFor(() -> server.received(HelpApi.FEEDBACK_PATH).size() == 2);
        feedback = server.received(HelpApi.FEEDBACK_PATH).get(1);
        assertEquals("3", feedback.get("id"));
        assertEquals("1", feedback.get("solved"));
    }

    /** What the list screens put in the intent of a leaf. */
    private static Intent answerIntent(String id, String type) {
        // Builds the extras a list screen puts on a leaf: the id as position and the item type as
        // type, both as strings.
        return new Intent().putExtra("position", id).putExtra("type", type);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The class is set on the given intent itself, so the same intent can serve as input
        // elsewhere, as with the big-image screen. setup runs the activity through create, start
        // and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView bind views for
        // the rows that fit. Without a layout pass findViewByPosition returns null, which the
        // assertion reports by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_tv_content)).getText().toString();
    }

    /**
     * Reads every adapter row through row, so a list too long to fit in 4000 pixels fails on the
     * first row that was not laid out.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i));
        }
        return texts;
    }

    private static void idle() {
        // Runs every task queued on the main looper, including callbacks posted from other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 5000 ms, running the main looper before each check and sleeping 10 ms
        // between checks. It fails the test with "timed out" if the condition never holds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
