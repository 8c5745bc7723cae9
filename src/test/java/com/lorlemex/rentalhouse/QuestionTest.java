package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.view.activity.AddQuestionActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionDetailActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionInteractActivity;
import com.lorlemex.rentalhouse.view.activity.QuestionListActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J36 questions of the four types: list, detail or interaction, add with photos. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000002");
    }

    private static void click(View view) {
        // as if the listener's debounce interval had passed since its last click
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        if (listener instanceof DebouncedClickListener) {
            ((DebouncedClickListener) listener).lastClickTime = 0;
        }
        view.performClick();
    }

    /** A small real JPEG file, as the camera or the album would hand over. */
    private static String jpeg(String name) throws Exception {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /** The list screen as its callers open it, with the type they pass. */
    private static ActivityController<QuestionListActivity> openList(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionListActivity.start(caller, type);
        ActivityController<QuestionListActivity> controller = Robolectric.buildActivity(QuestionListActivity.class,
                TestSupport.nextStarted(caller)).setup();
        TestSupport.waitFor(() -> controller.get().recyclerView.getChildCount() > 0);
        return controller;
    }

    @Test
    public void listDetailAndAddWithPhotos() throws Exception {
        ActivityController<QuestionListActivity> controller = openList(1);
        QuestionListActivity list = controller.get();
        assertEquals("治安线索", list.titleText.getText().toString());
        assertEquals("[已处理, 小区东门路灯损坏]", TestSupport.texts(list.recyclerView.getChildAt(0)).subList(0, 2).toString());
        click(list.recyclerView.getChildAt(0));
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                TestSupport.nextStarted(list)).setup().get();
        TestSupport.waitFor(() -> detail.picsLayout.getChildCount() > 0);
        assertTrue(TestSupport.screenText(detail).contains("处理内容：小区东门路灯损坏 | 处理结果：已通知物业维修"));
        click(detail.picsLayout.getChildAt(0));
        assertEquals(ImagesPreviewActivity.class.getName(), TestSupport.nextStarted(detail).getComponent().getClassName());

        click(list.addButton);
        Intent toAdd = TestSupport.nextStarted(list);
        assertEquals(1, toAdd.getIntExtra("type", 0));
        AddQuestionActivity add = Robolectric.buildActivity(AddQuestionActivity.class, toAdd).setup().get();
        add.onImagesSelected(new ArrayList<>(Arrays.asList(jpeg("a.jpg"), jpeg("b.jpg"))));
        add.onPhotoTaken(jpeg("c.jpg"));
        TestSupport.waitFor(() -> add.photoList.getChildCount() == 3);
        AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder first =
                (AddQuestionActivity.QuestionPhotoAdapter.QuestionPhotoViewHolder) add.photoList.findViewHolderForAdapterPosition(0);
        String kept = add.photoPaths.get(1);
        click(first.deleteButton);
        assertEquals(2, add.photoPaths.size());
        assertEquals(kept, add.photoPaths.get(0));
        TestSupport.waitFor(() -> add.photoList.getChildCount() == 2);
        click(add.photoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo));
        assertEquals(ImagesPreviewActivity.class.getName(), TestSupport.nextStarted(add).getComponent().getClassName());
        add.contentEdit.setText("  楼道堆放杂物  ");
        click(add.submitButton);
        TestSupport.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        // back on the list, the new question comes first, with its two photos
        controller.pause().resume();
        TestSupport.waitFor(() -> TestSupport.texts(list.recyclerView.getChildAt(0)).contains("楼道堆放杂物"));
        assertEquals("未处理", TestSupport.texts(list.recyclerView.getChildAt(0)).get(0));
        click(list.recyclerView.getChildAt(0));
        QuestionDetailActivity added = Robolectric.buildActivity(QuestionDetailActivity.class,
                TestSupport.nextStarted(list)).setup().get();
        TestSupport.waitFor(() -> added.detail != null);
        assertEquals(2, added.picsLayout.getChildCount());
    }

    @Test
    public void policeInteractionShowsTheAnswers() {
        QuestionListActivity list = openList(4).get();
        assertEquals("警民互动", list.titleText.getText().toString());
        View answered = list.recyclerView.getChildAt(1);
        assertEquals("[问, 已回复, 访客可以用二维码开门吗？]", TestSupport.texts(answered).subList(0, 3).toString());
        click(answered);
        Intent toInteract = TestSupport.nextStarted(list);
        assertEquals(QuestionInteractActivity.class.getName(), toInteract.getComponent().getClassName());
        QuestionInteractActivity interact = Robolectric.buildActivity(QuestionInteractActivity.class, toInteract).setup().get();
        TestSupport.waitFor(() -> interact.recyclerView.getChildCount() > 0);
        assertTrue(TestSupport.screenText(interact).contains("答 | 可以，业主在楼宇页生成访客码"));
        click(interact.picContainer.getChildAt(0));
        assertEquals(ImagesPreviewActivity.class.getName(), TestSupport.nextStarted(interact).getComponent().getClassName());
    }

    @Test
    public void addNeedsTextAndTakesAtMostNinePhotos() throws Exception {
        assertTrue(Robolectric.buildActivity(AddQuestionActivity.class).setup().get().isFinishing());

        AddQuestionActivity add = Robolectric.buildActivity(AddQuestionActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        add.contentEdit.setText("   ");
        click(add.submitButton);
        assertEquals("请添加描述", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertFalse(add.isFinishing());

        ArrayList<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(jpeg("p" + i + ".jpg"));
        }
        add.onImagesSelected(ten);
        // all ten uploads answered
        TestSupport.waitFor(() -> add.eventSubscriptions.stream().allMatch(upload -> upload.isUnsubscribed()));
        assertEquals(9, add.photoPaths.size());
        click(add.addButton);
        assertEquals("最多9张", ShadowToast.getTextOfLatestToast());
    }
}
