/*
 * Drives the question screens under Robolectric as a logged-in user: opening the list through
 * QuestionListActivity.start, reading its rows, following a row into the detail or interaction
 * screen, and adding a question with picked and camera photos. Each screen is built from the
 * intent the previous one started, through the next, nextStarted and opened helpers, so screens
 * are chained by their real intents. waitFor polls until the asynchronous loads have filled the
 * views before anything is read or clicked.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlemex.rentalhouse.view.activity.AddQuestionActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionDetailActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionInteractActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Questions of the four types: list, detail or interaction, add with photos. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Before
    public void setUp() {
        // login runs before every test, so each screen loads its data for this account.
        login("13800000002");
    }

    /** The list screen as its callers open it, with the type they pass. */
    private static ActivityController<QuestionListActivity> openList(int type) {
        // A plain, set-up Activity acts as the caller, so start runs just as it does in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionListActivity.start(caller, type);
        // The list is built from the intent start recorded, so it receives exactly the extras
        // start put in.
        ActivityController<QuestionListActivity> controller = Robolectric.buildActivity(QuestionListActivity.class,
                nextStarted(caller)).setup();
        // Rows arrive from an asynchronous load. Returning earlier would leave getChildAt(0) null
        // for the callers.
        waitFor(() -> controller.get().recyclerView.getChildCount() > 0);
        return controller;
    }

    @Test
    public void listDetailAndAddWithPhotos() throws Exception {
        // Type 1 is the list whose title is checked next. Its first row is expected to be a
        // handled entry.
        ActivityController<QuestionListActivity> controller = openList(1);
        QuestionListActivity list = controller.get();
        assertEquals("治安线索", list.titleText.getText().toString());
        // texts gives the row's text views in order. Only the first two, the status and then the
        // content, are compared.
        assertEquals("[已处理, 小区东门路灯损坏]", texts(list.recyclerView.getChildAt(0)).subList(0, 2).toString());
        click(list.recyclerView.getChildAt(0));
        QuestionDetailActivity detail = next(list, QuestionDetailActivity.class);
        // The detail fills picsLayout asynchronously. Clicking child 0 before that would hit a
        // null view.
        waitFor(() -> detail.picsLayout.getChildCount() > 0);
        assertTrue(screenText(detail).contains("处理内容：小区东门路灯损坏 | 处理结果：已通知物业维修"));
        click(detail.picsLayout.getChildAt(0));
        opened(detail, ImagesPreviewActivity.class);

        // The add button passes the list's type on, so the intent must carry 1, the type the list
        // was opened with.
        click(list.addButton);
        Intent toAdd = nextStarted(list);
        assertEquals(1, toAdd.getIntExtra("type", 0));
        AddQuestionActivity add = Robolectric.buildActivity(AddQuestionActivity.class, toAdd).setup().get();
        // Two picked images plus one camera shot give three entries, in both photoPaths and the
        // photo grid.
        add.onImagesSelected(jpegs("q", 2));
        add.onPhotoTaken(jpeg("c.jpg", 80, 60));
        waitFor(() -> add.photoList.getChildCount() == 3);
        AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder first =
                (AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder) add.photoList.findViewHolderForAdapterPosition(0);
        // The second path is saved because after the first entry is deleted it must sit at index
        // 0. This shows that deletion removes by position and shifts the rest.
        String kept = add.photoPaths.get(1);
        click(first.deleteButton);
        assertEquals(2, add.photoPaths.size());
        assertEquals(kept, add.photoPaths.get(0));
        waitFor(() -> add.photoList.getChildCount() == 2);
        // After the delete, tapping a remaining photo still opens the preview, so click handling
        // survives the removal.
        click(add.photoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo));
        opened(add, ImagesPreviewActivity.class);
        // The row is later matched by exact element equality (List.contains), so the padding must
        // be dropped somewhere on submit.
        add.contentEdit.setText("  楼道堆放杂物  ");
        click(add.submitButton);
        // Submission is asynchronous. The screen finishes only after the server answers, and the
        // toast is checked after that.
        waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        // back on the list, the new question comes first, with its two photos
        controller.pause().resume();
        // The reload is asynchronous, so the wait targets the new content rather than a row count.
        waitFor(() -> texts(list.recyclerView.getChildAt(0)).contains("楼道堆放杂物"));
        // A newly filed question starts unhandled, so its first text is the unhandled status.
        assertEquals("未处理", texts(list.recyclerView.getChildAt(0)).get(0));
        click(list.recyclerView.getChildAt(0));
        QuestionDetailActivity added = next(list, QuestionDetailActivity.class);
        // picsLayout is filled from the loaded detail, so it is counted only once detail is set.
        // Two is what remained after the deletion.
        waitFor(() -> added.detail != null);
        assertEquals(2, added.picsLayout.getChildCount());
    }

    @Test
    public void policeInteractionShowsTheAnswers() {
        // Type 4 opens the police-interaction list. Its rows carry a question marker and a reply
        // state.
        QuestionListActivity list = openList(4).get();
        assertEquals("警民互动", list.titleText.getText().toString());
        // Row 1 is the answered entry. Its first three texts are the marker, the status and the
        // question.
        View answered = list.recyclerView.getChildAt(1);
        assertEquals("[问, 已回复, 访客可以用二维码开门吗？]", texts(answered).subList(0, 3).toString());
        click(answered);
        // An answered row opens the interaction screen, not the detail screen that type 1 uses.
        Intent toInteract = opened(list, QuestionInteractActivity.class);
        QuestionInteractActivity interact = Robolectric.buildActivity(QuestionInteractActivity.class, toInteract).setup().get();
        waitFor(() -> interact.recyclerView.getChildCount() > 0);
        // screenText separates texts with " | ", so the answer marker and its text appear as
        // neighbours.
        assertTrue(screenText(interact).contains("答 | 可以，业主在楼宇页生成访客码"));
        click(interact.picContainer.getChildAt(0));
        opened(interact, ImagesPreviewActivity.class);
    }

    @Test
    public void addNeedsTextAndTakesAtMostNinePhotos() throws Exception {
        // With no type extra the add screen finishes at once, so no untyped question can be filed.
        assertTrue(Robolectric.buildActivity(AddQuestionActivity.class).setup().get().isFinishing());

        AddQuestionActivity add = Robolectric.buildActivity(AddQuestionActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        // Text made only of spaces counts as empty. Submit shows the description toast and the
        // screen stays open.
        add.contentEdit.setText("   ");
        click(add.submitButton);
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        // settle runs any queued work, so a late finish would still be caught by the next assert.
        settle();
        assertFalse(add.isFinishing());

        // Ten images are offered, one over the limit. Each starts an upload subscription that is
        // kept in eventSubscriptions.
        add.onImagesSelected(jpegs("p", 10));
        // all ten uploads answered
        waitFor(() -> add.eventSubscriptions.stream().allMatch(upload -> upload.isUnsubscribed()));
        // Ten uploads were answered, yet only nine paths are kept.
        assertEquals(9, add.photoPaths.size());
        // With nine photos the add button shows the at-most-nine toast instead of offering more.
        click(add.addButton);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());
    }
}
