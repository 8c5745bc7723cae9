/*
 * Lets a user assign a room, a lease period, an access period and up to nine attachment photos to
 * an enrolling person, then submits them as step 3 of the enrolment edit. The person arrives as
 * the "info" extra through start; onCreate prefills the fields from it and requests the building's
 * room list. One debounced listener routes every button: date buttons go through pickDate, the
 * building button opens a picker over rooms, and the photo button opens the photo picker. Each
 * chosen photo goes through uploadImage, whose returned URL is appended to attachmentUrls and
 * mapped back to its local path in localPathMap. The screen closes on FinishEvent or
 * EnrollmentConfirmEvent.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.push.util.PushUtils;
import app.util.ViewUtils;

import app.event.CloseEvent;
import app.event.EnrollmentConfirmEvent;
import app.event.FinishEvent;
import image.load.ImageLoader;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import app.ui.callback.ContractDateSelectListener;
import app.ui.callback.EnrollmentContractImageClickListener;
import app.ui.callback.EnrollmentContractOptionListener;
import app.ui.callback.EnrollmentContractRemoveClickListener;
import app.ui.callback.EnrollmentContractSubmitCallback;
import app.ui.callback.ContractRoomListCallback;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.EnrollEditApplyReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EnrollmentContractActivity extends BaseActivity {

    /** 楼栋 */
    public View buildingButton;
    /** 房间 */
    public TextView roomText;
    /** 租赁期 */
    public View leaseStartButton, leaseEndButton;
    public TextView leaseStartText, leaseEndText;
    /** 门禁有效期 */
    public View accessStartButton, accessEndButton;
    public TextView accessStartText, accessEndText;
    /** 附件 */
    public View addPhotoButton;
    public RecyclerView recyclerView;

    /** 提交 */
    public View submitButton;
    /** 返回 */
    public View backButton;

    public LinearLayout leaseInfoLayout;

    /**
     * Enrolling person read from the "info" extra; submit, prefill and the room request all read
     * it, so onCreate stops early when it is null.
     */
    public PersonListItemResp person;

    public int leaseType;

    /**
     * Shared by all eight buttons and told apart by identity against the stored view fields, so a
     * view that matches none of them does nothing.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
          if (v == submitButton) {
          // Validation runs in order and stops at the first toast: a room must be chosen, its id
          // must have at least 14 characters, then the lease dates are checked unless the bind
          // type is 2.
          if (TextUtils.isEmpty(roomId)) {
            Toast.makeText(EnrollmentContractActivity.this, "请选择房间", Toast.LENGTH_SHORT).show();
            return;
          }
            if (roomId.length() < 14) {
            Toast.makeText(EnrollmentContractActivity.this, "房产Id有误", Toast.LENGTH_SHORT).show();
            return;
          }
          //绑定类型为2时不需要填租期
          if (person.getBindType() != 2 && (TextUtils.isEmpty(leaseStartDate) || TextUtils.isEmpty(leaseEndDate))) {
            Toast.makeText(EnrollmentContractActivity.this, "请选择租赁期", Toast.LENGTH_SHORT).show();
            return;
          }
          EnrollEditApplyReq req = new EnrollEditApplyReq();
          req.setStep(3);
          req.setRoomId(roomId);
          req.setRoomName(roomName);
          req.setLeaseStartDate(leaseStartDate);
          req.setLeaseEndDate(leaseEndDate);
          req.setAccessStartDate(accessStartDate);
          req.setAccessEndDate(accessEndDate);
          req.setAttachmentUrls(attachmentUrls);
          req.setId(person.getId());
          // Only the latest submit is kept in submitCallback, but every submit subscriber is also
          // added to subscriptions.
          Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).updateEnrollApply(req);
          EnrollmentContractSubmitCallback subscriber = new EnrollmentContractSubmitCallback(EnrollmentContractActivity.this, EnrollmentContractActivity.this, true);
          ServiceFactory.execute(call, subscriber);
          submitCallback = subscriber;
          subscriptions.add(submitCallback);
        } else if (v == backButton) {
          EnrollmentContractActivity.this.finish();
        } else if (v == leaseStartButton) {
          pickDate(EnrollmentContractActivity.this, 1);
        } else if (v == leaseEndButton) {
          pickDate(EnrollmentContractActivity.this, 2);
        } else if (v == accessStartButton) {
          pickDate(EnrollmentContractActivity.this, 3);
        } else if (v == accessEndButton) {
          pickDate(EnrollmentContractActivity.this, 4);
        } else if (v == buildingButton) {
          // rooms stays null until it is set elsewhere, so taps before then open nothing.
          if (rooms != null) {
            // Names are added in rooms order, so an index chosen in the picker lines up with the
            // same index in rooms.
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i = 0; i < rooms.size(); i++) {
              arrayList.add(rooms.get(i).getEstateName());
            }
            EnrollmentContractOptionListener callback = new EnrollmentContractOptionListener(EnrollmentContractActivity.this);
            PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
            options.context = EnrollmentContractActivity.this;
            options.optionsSelectListener = callback;
            OptionsPickerView<String> picker = new OptionsPickerView<>(options);
            picker.setPicker(arrayList, null, null);
            picker.show();
          }
        } else if (v == addPhotoButton) {
          // Example: with 5 attachments, 2 of them picked locally on this screen, the picker gets
          // 9 - (5 - 2) = 6 slots with those 2 paths passed in as already chosen, leaving 4 new
          // picks; prefilled URLs have no local path and always count against the limit.
          if (attachmentUrls.size() < 9) {
            showPhotoPicker(9 - (attachmentUrls.size() - getLocalPaths().size()), null, getLocalPaths(), false);
          } else {
            Toast.makeText(EnrollmentContractActivity.this, "最多9张", Toast.LENGTH_SHORT).show();
          }
        }
      }
    };

    /**
     * roomId is required at submit; both values are prefilled from the person when non-empty and
     * otherwise stay null.
     */
    public String roomId, roomName;
    /**
     * Attachment URLs in display order; the adapter reads this field directly, and onCreate
     * replaces it with the person's list.
     */
    public ArrayList<String> attachmentUrls = new ArrayList<>();
    /** 上传后的地址 -> 本地图片路径 */
    public HashMap<String, String> localPathMap = new HashMap<>();
    /**
     * Dates start as empty strings so the isEmpty checks in submit and pickDate treat them as
     * unset until a prefill or a pick fills them.
     */
    public String leaseStartDate = "";
    public String leaseEndDate = "";
    public String accessStartDate = "";
    public String accessEndDate = "";
    public ArrayList<RoomsItemResp> rooms;

    public ImageAdapter attachmentAdapter;

    /**
     * Each field keeps only the latest subscriber of its request kind; every one is also added to
     * subscriptions.
     */
    public LoadingSubscriber submitCallback;
    public LoadingSubscriber buildingCallback;
    public LoadingSubscriber uploadCallback;

    @Override public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        person = (PersonListItemResp) getIntent().getSerializableExtra("info");
        leaseType = getIntent().getIntExtra("leaseType", -1);
        // With no person, the layout is still shown but no views are bound and no listeners are
        // set, so none of the buttons respond.
        if (person == null) {
            return;
        }
        backButton = findViewById(R.id.back);
        submitButton = findViewById(R.id.submit);
        addPhotoButton = findViewById(R.id.add);
        buildingButton = findViewById(R.id.building_oper);
        roomText = findViewById(R.id.room);
        leaseStartButton = findViewById(R.id.start_date_oper);
        leaseEndButton = findViewById(R.id.end_date_oper);
        leaseStartText = findViewById(R.id.start_date);
        leaseEndText = findViewById(R.id.end_date);
        accessStartButton = findViewById(R.id.access_start_date_oper);
        accessEndButton = findViewById(R.id.access_end_date_oper);
        accessStartText = findViewById(R.id.access_start_date);
        accessEndText = findViewById(R.id.access_end_date);
        leaseInfoLayout =findViewById(R.id.layout_lease_info);
        recyclerView = findViewById(R.id.recycler);
        ViewUtils.setupLayoutManager(1, 1, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        attachmentAdapter = new ImageAdapter();
        recyclerView.setAdapter(attachmentAdapter);

        // Bind type 2 hides the whole lease section, matching the skipped lease check at submit.
        if(person.getBindType() == 2){
            leaseInfoLayout.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        addPhotoButton.setOnClickListener(clickListener);
        buildingButton.setOnClickListener(clickListener);
        leaseStartButton.setOnClickListener(clickListener);
        leaseEndButton.setOnClickListener(clickListener);
        accessStartButton.setOnClickListener(clickListener);
        accessEndButton.setOnClickListener(clickListener);

        // The room list is requested once at creation; its callback receives this activity, and
        // the building button stays inert while rooms is null.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getRoomsByBuilding(person.getBuildingId());
        ContractRoomListCallback subscriber = new ContractRoomListCallback(EnrollmentContractActivity.this, EnrollmentContractActivity.this, true);
        ServiceFactory.execute(call, subscriber);
        buildingCallback = subscriber;
        subscriptions.add(buildingCallback);

        // Prefill copies only non-empty values, so missing ones keep their empty-string or null
        // defaults; roomId is set here without touching any text, while the room text comes from
        // roomName.
        if(!TextUtils.isEmpty(person.getRoomId())) {
            roomId = person.getRoomId();
        }
        if(!TextUtils.isEmpty(person.getRoomName())) {
            roomText.setText(person.getRoomName());
            roomName = person.getRoomName();
        }
        if(!TextUtils.isEmpty(person.getLeaseStartDate())) {
            leaseStartText.setText(person.getLeaseStartDate());
            leaseStartDate = person.getLeaseStartDate();
        }
        if(!TextUtils.isEmpty(person.getLeaseEndDate())) {
            leaseEndText.setText(person.getLeaseEndDate());
            leaseEndDate = person.getLeaseEndDate();
        }
        if(!TextUtils.isEmpty(person.getAccessStartDate())) {
            accessStartText.setText(person.getAccessStartDate());
            accessStartDate = person.getAccessStartDate();
        }
        if(!TextUtils.isEmpty(person.getAccessEndDate())) {
            accessEndText.setText(person.getAccessEndDate());
            accessEndDate = person.getAccessEndDate();
        }
        // The adapter was attached before this assignment, but it always reads the field, so it
        // shows whichever list is stored here.
        attachmentUrls = person.getAttachmentUrls();
    }

    /**
     * Both events close this screen; EnrollmentConfirmEvent is the one EnrollmentDetailActivity
     * posts on confirm, so confirming there also closes an open contract screen.
     */
    @Override public void subscribeEvents() {
        super.subscribeEvents();
        subscribeEvent(CloseEvent.class, new rx.functions.Action1<CloseEvent>() {
            @Override
            public void call(CloseEvent event) {
                EnrollmentContractActivity.this.finish();
            }
        });
        subscribeEvent(FinishEvent.class, new rx.functions.Action1() {
            @Override public void call(Object finishEvent) {
                EnrollmentContractActivity.this.finish();
            }
        });
        subscribeEvent(EnrollmentConfirmEvent.class, new rx.functions.Action1() {
            @Override
            public void call(Object enrollmentResp) {
                EnrollmentContractActivity.this.finish();
            }
        });
    }

  /**
   * Paths that already map to an earlier upload are skipped, so reopening the picker with those
   * paths preselected does not upload them again; each new path starts its own request.
   */
  @Override public void onImagesSelected(ArrayList<String> photos) {
    for (int i = 0; i < photos.size(); i++) {
      if (!getLocalPaths().contains(photos.get(i))) {
        uploadImage(photos.get(i));
      }
    }
  }

  /**
   * A camera photo is uploaded at once, with no duplicate check.
   */
  @Override public void onPhotoTaken(String filePath) {
    uploadImage(filePath);
  }

  /** 已上传附件对应的本地图片路径 */
  public final ArrayList<String> getLocalPaths() {
    // Walks attachmentUrls in order and keeps only URLs with a non-empty local path, e.g.
    // [prefilled A, uploaded B from /x.jpg] gives [/x.jpg].
    ArrayList<String> arrayList = new ArrayList<>();
    for (int i = 0; i < attachmentUrls.size(); i++) {
      String url = localPathMap.get(attachmentUrls.get(i));
      if (!TextUtils.isEmpty(url)) {
        arrayList.add(url);
      }
    }
    return arrayList;
  }

  public final void uploadImage(String path) {
    final String filePath = path;
    // The last dot-separated piece is taken as the extension; a path with no dot gives one piece
    // and is dropped without any message.
    String[] temp = filePath.split("\\.");
    if (temp.length < 2) {
      return;
    }
    // The temp file goes in the external cache, named by the current milliseconds plus the source
    // extension, so a .png source gives a .png temp name.
    File tmpFile =
            new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + temp[temp.length - 1]);
    PushUtils.compressImageFile(filePath, tmpFile.getAbsolutePath(), 400);
    final String base64 = PushUtils.encodeFileBase64(tmpFile.getAbsolutePath());
    tmpFile.delete();

    // The value read back from the temp file is sent in the face field of the request.
    ImgUrlReq req = new ImgUrlReq();
    req.setFace(base64);
    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(req);
    LoadingSubscriber<String> subscriber = new LoadingSubscriber<String>(EnrollmentContractActivity.this, true) {
      @Override public void onSuccess(String t) {
        if (!TextUtils.isEmpty(t)) {
          // The nine-item cap is checked again on success because several uploads can be in flight
          // at once; a URL that arrives once the cap is reached is dropped without a message.
          if (attachmentUrls.size() < 9) {
            attachmentUrls.add(t);
            attachmentAdapter.notifyDataSetChanged();
            // The map stores the original picked path, not the temp copy, so getLocalPaths returns
            // the same paths the picker handed in.
            localPathMap.put(t, filePath);
          }
        } else {
          Toast.makeText(EnrollmentContractActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailure(int errorType, String errorMsg, boolean isNetError) {
        Toast.makeText(EnrollmentContractActivity.this, "上传失败：" + errorMsg, Toast.LENGTH_SHORT).show();
      }

      @Override public void onCancelled() {
      }
    };
    ServiceFactory.execute(call, subscriber);
    uploadCallback = subscriber;
    subscriptions.add(uploadCallback);
  }

  /**
   * The extra keys "info" and "leaseType" must match the ones onCreate reads.
   */
  public static void start(Activity activity, PersonListItemResp info, int leaseType) {
    Intent intent = new Intent(activity, EnrollmentContractActivity.class);
    intent.putExtra("info", info);
    intent.putExtra("leaseType", leaseType);
    activity.startActivity(intent);
  }

  /** type：1 租赁起始，2 租赁结束，3 门禁起始，4 门禁结束 */
  public static void pickDate(EnrollmentContractActivity activity, int type) {
    // End pickers require the matching start date first; the check reads the activity's fields, so
    // a prefilled start date is enough.
    if (type == 2 && TextUtils.isEmpty(activity.leaseStartDate)) {
      Toast.makeText(activity, "请先选择租赁起始时间", Toast.LENGTH_SHORT).show();
      return;
    }
    if (type == 4 && TextUtils.isEmpty(activity.accessStartDate)) {
      Toast.makeText(activity, "请先选择门禁有效期起始时间", Toast.LENGTH_SHORT).show();
      return;
    }
    // The listener receives the same type code, which decides which of the four dates its result
    // fills.
    ContractDateSelectListener callback = new ContractDateSelectListener(activity, type);
    PickerOptions action = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
    action.context = activity;
    action.timeSelectListener = callback;
    // Only the end pickers get the two Calendars: now, and now with the year raised by 29 (year Y
    // becomes Y+29); start pickers get neither.
    if(type == 2||type == 4) {
      Calendar c=Calendar.getInstance();
      Calendar d=Calendar.getInstance();
      d.set(Calendar.YEAR,c.get(Calendar.YEAR)+29);
      action.startDate = c;
      action.endDate = d;
    }
    new TimePickerView(action).show();
  }


  /**
   * Shows one item per entry of attachmentUrls and holds no list of its own, so any change to that
   * field reaches the screen only after a notify.
   */
  public class ImageAdapter extends RecyclerView.Adapter {

    public EnrollmentContractActivity activity = EnrollmentContractActivity.this;
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View inflate = View.inflate(parent.getContext(), R.layout.item_contract_image, null);
      ImageViewHolder imageViewHolder = new ImageViewHolder(inflate);
      return imageViewHolder;
    }

      @Override
      public int getItemViewType(int position) {
          return super.getItemViewType(position);
      }

      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ImageViewHolder imageHolder = (ImageViewHolder) holder;
      ImageLoader.fromView(imageHolder.image)
              .display(attachmentUrls.get(position), imageHolder.image, ImageLoader.defaultOptions, null);
      // Fresh listeners are built on every bind with the position at that moment; after a removal,
      // later items carry stale positions until they are rebound.
      imageHolder.deleteButton.setOnClickListener(new EnrollmentContractRemoveClickListener(imageHolder, position));
      imageHolder.image.setOnClickListener(new EnrollmentContractImageClickListener(imageHolder, position));
    }

    @Override public int getItemCount() {
      return attachmentUrls.size();
    }

    /**
     * Ids are just positions, so an item's id changes when an earlier item is removed.
     */
    @Override public long getItemId(int position) {
      return position;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

      public ImageAdapter adapter = ImageAdapter.this;
      public CustomRoundAngleImageView image;
      public View deleteButton;

      public ImageViewHolder(View itemView) {
        super(itemView);
        image =  itemView.findViewById(R.id.photo);
        deleteButton = itemView.findViewById(R.id.remove);
      }
    }
  }
}
