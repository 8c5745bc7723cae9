/*
 * Collects a tenant enrollment for one building: room, tenant, phone with SMS code, lease period
 * and up to nine face photos. onCreate needs a non-empty "buildId" extra and then requests the
 * building's info; the room and user choosers do nothing until buildInfoResp holds it. Each photo
 * is compressed, sent as Base64, and kept as its returned URL in uploadedUrls, with the original
 * path in localPathMap. PhotoAdapter displays those URLs. Submit checks the form and then sends
 * the phone and code to registerLogin, and every request callback is also added to
 * eventSubscriptions.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.event.CloseEvent;
import app.event.FinishEvent;
import app.event.PersonSelectedEvent;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.callback.BuildInfoCallback;
import app.ui.callback.CodeCountDownTimer;
import app.ui.callback.ImageDeleteClickListener;
import app.ui.callback.TenantEnrollmentPreviewClickListener;
import app.ui.callback.RoomSelectListener;
import app.ui.callback.TenantDatePickerListener;
import app.ui.callback.TenantLoginCallback;
import app.ui.callback.TenantSelectListener;
import app.ui.callback.TenantSubmitCallback;
import app.ui.feedback.DebouncedClickListener;
import app.ui.feedback.DensityUtils;
import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.bean.req.RegisterReq;
import com.lorlemex.rentalhouse.bean.resp.BuildInfoResp;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;
import rx.functions.Action1;

import image.load.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.ellazo.ApiService;

public class TenantEnrollmentActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;

  /**
   * Created in onCreate as a CodeCountDownTimer running 60000 ms with a 1000 ms tick, which is 60
   * one-second steps; nothing here starts it.
   */
  public CountDownTimer countDownTimer;

  public PhotoAdapter imageAdapter;

  public RecyclerView recyclerView;
  public FrameLayout addImageButton;
  public TextView submitButton;
  public View backView;
  public TextView titleText;
  public TextView roomText;
  public EditText phoneInput;
  public EditText smsCodeInput;
  public TextView sendCodeButton;
  public TextView userText;
  public TextView leaseStartText;
  public TextView leaseEndText;
  public LoadingSubscriber buildInfoCallback;
  public LoadingSubscriber uploadCallback;

  /**
   * Replaced by the "buildId" extra in onCreate and sent with checkOwnerPhone and
   * getVisitorsByBuilding.
   */
  public String buildingId = "";

  /**
   * Submit requires roomId to be non-empty and at least 14 characters long.
   */
  public String roomId;
  public String roomName;

  public String leaseEndDate;
  public String leaseStartDate;

  public BuildInfoResp buildInfoResp;
  public PersonListItemResp selectedPerson;
  public PersonListItemResp personInfo;
  public String creatorId;
  /**
   * Server URLs of the uploaded photos in upload order; uploadImage caps the list at nine, and it
   * is PhotoAdapter's only data.
   */
  public ArrayList<String> uploadedUrls = new ArrayList<>();

  // uploaded url -> local file path
  public HashMap<String, String> localPathMap = new HashMap<>();

  public DebouncedClickListener clickListener = new DebouncedClickListener() {

    @Override
    public void onSingleClick(View view) {
      if (view == addImageButton) {
        if (uploadedUrls.size() < 9) {
          // Only URLs with no local path count against the nine, and the mapped local paths are
          // passed in as the current selection. For example, 4 URLs of which 3 have paths gives 9
          // - (4 - 3) = 8.
          showPhotoPicker(9 - (uploadedUrls.size() - getUploadedPaths().size()),
              null, getUploadedPaths(), false);
        } else {
          Toast.makeText(TenantEnrollmentActivity.this, "最多9张", Toast.LENGTH_SHORT).show();
        }
      } else if (view == submitButton) {

        // Checks run in a fixed order and stop at the first failure with a toast: phone present,
        // phone format, code present and not blank, room chosen, room id length, and both lease
        // dates.
        if (phoneInput.getText() == null || ViewUtils.isEmptyText(phoneInput)) {
          Toast.makeText(TenantEnrollmentActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
          return;
        }

        String phone = phoneInput.getText().toString();
        boolean has = DensityUtils.isPhoneNumber(phone);
        if (!has) {
          Toast.makeText(TenantEnrollmentActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
          return;
        }

        if (smsCodeInput.getText() == null || ViewUtils.isEmptyText(smsCodeInput) || ViewUtils.isBlankText(smsCodeInput)) {
          Toast.makeText(TenantEnrollmentActivity.this, "请输验证码", Toast.LENGTH_SHORT).show();
          return;
        }

        if (TextUtils.isEmpty(roomId)) {
          Toast.makeText(TenantEnrollmentActivity.this, "请选择房间", Toast.LENGTH_SHORT).show();
          return;
        }

        if (roomId.length() < 14) {
          Toast.makeText(TenantEnrollmentActivity.this, "房产Id有误", Toast.LENGTH_SHORT).show();
          return;
        }

        if (TextUtils.isEmpty(leaseStartDate) || TextUtils.isEmpty(leaseEndDate)) {
          Toast.makeText(TenantEnrollmentActivity.this, "请选择租赁期", Toast.LENGTH_SHORT).show();
          return;
        }

        // Only the phone and the trimmed code go into this request; room, lease dates, selected
        // person and photos are checked but not sent.
        RegisterReq registerReq = new RegisterReq();
        registerReq.setCellphone(phone);
        registerReq.setSmscode(smsCodeInput.getText().toString().trim());

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).registerLogin(registerReq);
        TenantLoginCallback callback = new TenantLoginCallback(TenantEnrollmentActivity.this,
            TenantEnrollmentActivity.this, true, phone);
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);

      } else if (view == backView) {
        finish();
      } else if (view == leaseStartText) {
        PushUtils.hideKeyboard(TenantEnrollmentActivity.this);
        showDatePicker(TenantEnrollmentActivity.this, 1);
      } else if (view == leaseEndText) {
        PushUtils.hideKeyboard(TenantEnrollmentActivity.this);
        showDatePicker(TenantEnrollmentActivity.this, 2);
      } else if (view == roomText) {
        PushUtils.hideKeyboard(TenantEnrollmentActivity.this);
        // Nothing happens while buildInfoResp is null, and an empty room list shows a toast
        // instead of a chooser.
        if (buildInfoResp != null) {
          List<BuildInfoResp.BuildRoomInfo> list = buildInfoResp.getRoomList();
          // nameList is built in the same order as list, which is handed to RoomSelectListener, so
          // a position in one matches the other.
          List<String> nameList = new ArrayList<>();
          for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getEstateName());
          }
          if (nameList.size() != 0) {
            RoomSelectListener listener = new RoomSelectListener(TenantEnrollmentActivity.this, list);
            PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
            options.context = TenantEnrollmentActivity.this;
            options.optionsSelectListener = listener;
            OptionsPickerView<String> picker = new OptionsPickerView<>(options);
            picker.setPicker(nameList, null, null);
            picker.show();
          } else {
            ToastUtil.showToast(TenantEnrollmentActivity.this, "数据为空", null, 0);
          }
        }
      } else if (view == userText) {
        PushUtils.hideKeyboard(TenantEnrollmentActivity.this);
        if (buildInfoResp != null) {
          // Follows the same pattern as the room chooser, using tenant names and
          // TenantSelectListener.
          List<BuildInfoResp.BuildUserInfo> list = buildInfoResp.getUserList();
          List<String> nameList = new ArrayList<>();
          for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getName());
          }
          if (nameList.size() != 0) {
            TenantSelectListener listener = new TenantSelectListener(TenantEnrollmentActivity.this, list);
            PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
            options.context = TenantEnrollmentActivity.this;
            options.optionsSelectListener = listener;
            OptionsPickerView<String> picker = new OptionsPickerView<>(options);
            picker.setPicker(nameList, null, null);
            picker.show();
          } else {
            ToastUtil.showToast(TenantEnrollmentActivity.this, "数据为空", null, 0);
          }
        }
      } else if (view == sendCodeButton) {
        // The phone checks match those of submit. After this block, focus moves to the code field
        // whatever the outcome.
        if (phoneInput.getText() == null || ViewUtils.isEmptyText(phoneInput)) {
          Toast.makeText(TenantEnrollmentActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
          String phone = phoneInput.getText().toString();
          boolean has = DensityUtils.isPhoneNumber(phone);
          if (!has) {
            Toast.makeText(TenantEnrollmentActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
          } else {
            // The phone is checked against this building; TenantSubmitCallback receives the phone
            // and "2".
            Observable<String> requestBodyCall = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).checkOwner(phone,buildingId);
            TenantSubmitCallback callback = new TenantSubmitCallback(TenantEnrollmentActivity.this,phone,"2");
            ServiceFactory.execute(requestBodyCall, callback);
            eventSubscriptions.add(callback);
          }
        }
        smsCodeInput.setFocusable(true);
        smsCodeInput.setFocusableInTouchMode(true);
        smsCodeInput.requestFocus();
        smsCodeInput.requestFocusFromTouch();
      }
    }

  };

  /**
   * Formats to day precision using the default locale.
   */
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Type 1 picks the lease start and type 2 the end. The end can't be picked until leaseStartText
   * shows some text.
   */
  public static void showDatePicker(TenantEnrollmentActivity activity, int type) {
    if ((type == 2) && TextUtils.isEmpty(activity.leaseStartText.getText().toString())) {
      Toast.makeText(activity, "请先选择租赁起始时间", Toast.LENGTH_SHORT).show();
    } else {
      TenantDatePickerListener listener = new TenantDatePickerListener(activity, type);
      PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
      options.context = activity;
      options.timeSelectListener = listener;
      // For the end date, two calendars go on the options: the current time, and a copy with the
      // year moved 29 ahead, so year Y becomes Y + 29.
      if (type == 2) {
        Calendar calendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR) + 29);
        options.startDate = currentCalendar;
        options.endDate = calendar;
      }
      TimePickerView diglog = new TimePickerView(options);
      diglog.show();
    }
  }

  /**
   * Paths already uploaded, found through localPathMap, are skipped, so confirming a selection
   * again uploads only the new ones.
   */
  @Override
  public void onImagesSelected(ArrayList<String> selectedPhotos) {
    for (int i = 0; i < selectedPhotos.size(); i++) {
      if (!getUploadedPaths().contains(selectedPhotos.get(i))) {
        uploadImage(selectedPhotos.get(i));
      }
    }
  }

  @Override
  public void onPhotoTaken(String path) {
    // Camera photos go straight to upload with no duplicate check.
    uploadImage(path);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tenant_enrollment);

    buildingId = getIntent().getStringExtra("buildId");

    // Only an empty id is rejected here; the activity finishes before any view is looked up.
    if (buildingId.equals("")){
      finish();
      Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
      return;
    }

    backView = findViewById(R.id.back_view);
    titleText = findViewById(R.id.tenant_title_text_view);
    roomText = findViewById(R.id.room_text_view);
    userText = findViewById(R.id.tenant_user_text_view);
    phoneInput = findViewById(R.id.phone_edit_text);
    smsCodeInput = findViewById(R.id.sms_code_edit_text);
    sendCodeButton = findViewById(R.id.send_code_text_view);
    leaseStartText = findViewById(R.id.start_date_text_view);
    leaseEndText = findViewById(R.id.end_date_text_view);
    recyclerView = findViewById(R.id.recycler_view);
    addImageButton = findViewById(R.id.add_image_view);
    submitButton = findViewById(R.id.submit_button);

    ViewUtils.setupLayoutManager(1, 1, recyclerView);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    imageAdapter = new PhotoAdapter();
    recyclerView.setAdapter(imageAdapter);

    // Counts down from 60000 ms in 1000 ms ticks.
    countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);

    backView.setOnClickListener(clickListener);
    roomText.setOnClickListener(clickListener);
    userText.setOnClickListener(clickListener);
    sendCodeButton.setOnClickListener(clickListener);
    leaseStartText.setOnClickListener(clickListener);
    leaseEndText.setOnClickListener(clickListener);
    addImageButton.setOnClickListener(clickListener);
    submitButton.setOnClickListener(clickListener);

    // The building's info is requested right away, and the room and user choosers stay inert until
    // buildInfoResp is set.
    Observable<String> requestBodyCall = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
        .getVisitorsByBuilding(buildingId);
    BuildInfoCallback callback = new BuildInfoCallback(TenantEnrollmentActivity.this, TenantEnrollmentActivity.this, true);
    ServiceFactory.execute(requestBodyCall, callback);
    buildInfoCallback = callback;
    eventSubscriptions.add(callback);
  }

  /**
   * Walks uploadedUrls in order and returns the local path for each URL that has a non-empty
   * entry. URLs without one are left out, so the result can be shorter than uploadedUrls.
   */
  public final ArrayList<String> getUploadedPaths() {
    ArrayList<String> uploadedPaths = new ArrayList<>();
    for (int i = 0; i < uploadedUrls.size(); i++) {
      String tmpPath = localPathMap.get(uploadedUrls.get(i));
      if (!TextUtils.isEmpty(tmpPath)) {
        uploadedPaths.add(tmpPath);
      }
    }
    return uploadedPaths;
  }

  public final void uploadImage(String path) {
    // The extension is the text after the last dot: "/a/b.jpg" splits into "/a/b" and "jpg". A
    // path with no dot gives one part, and nothing is uploaded.
    String[] strs = path.split("\\.");
    if (strs.length < 2) {
      return;
    }
    // The compressed copy goes in the external cache directory, named by the current millisecond
    // time with the original extension.
    File tmpLocalFile = new File(getExternalCacheDir()
        + File.separator + System.currentTimeMillis()
        + "." + strs[strs.length - 1]);
    PushUtils.compressImageFile(path, tmpLocalFile.getAbsolutePath(), 400);
    final String compressedPath = tmpLocalFile.getAbsolutePath();
    // The Base64 text of the compressed copy, not of the original, is what is sent as face.
    final String face = PushUtils.encodeFileBase64(compressedPath);
    tmpLocalFile.delete();
    ImgUrlReq request = new ImgUrlReq();
    request.setFace(face);
    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(request);
    LoadingSubscriber<String> callback = new LoadingSubscriber<String>(TenantEnrollmentActivity.this, true) {

      @Override
      public void onSuccess(String faceUrl) {
        if (!TextUtils.isEmpty(faceUrl)) {
          // The nine-photo cap is checked again when each result arrives, because onImagesSelected
          // can start several uploads at once; successes beyond nine are dropped.
          if (uploadedUrls.size() < 9) {
            uploadedUrls.add(faceUrl);
            imageAdapter.notifyDataSetChanged();
            // Storing the original path lets getUploadedPaths return paths that compare equal to
            // the picker's selection in onImagesSelected.
            localPathMap.put(faceUrl, path);
          }
        } else {
          Toast.makeText(TenantEnrollmentActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(int errCode, String msg, boolean showMsg) {
        Toast.makeText(TenantEnrollmentActivity.this, "上传失败：" + msg, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onCancelled() {
      }

    };
    ServiceFactory.execute(call, callback);
    // Keeps only the latest upload's callback, while each callback is also added to
    // eventSubscriptions.
    uploadCallback = callback;
    eventSubscriptions.add(callback);
  }

  /**
   * Shows one square cell per entry of uploadedUrls, loading each image from its URL.
   */
  public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public TenantEnrollmentActivity activity = TenantEnrollmentActivity.this;
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = View.inflate(parent.getContext(), R.layout.layout_square_image_item, null);
      PhotoViewHolder viewHolder = new PhotoViewHolder(itemView);
      return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

      ImageLoader.fromView(holder.imageView)
          .display(uploadedUrls.get(position), holder.imageView, ImageLoader.defaultOptions, null);

      // The delete and preview listeners receive the holder and the position at bind time.
      holder.deleteButton.setOnClickListener(new ImageDeleteClickListener(holder, position));
      holder.imageView.setOnClickListener(new TenantEnrollmentPreviewClickListener(holder, position));
    }

    @Override
    public int getItemViewType(int position) {
      return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
      // Ids are adapter positions, so a photo's id changes when an earlier photo is removed.
      return position;
    }

    @Override
    public int getItemCount() {
      return uploadedUrls.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

      public PhotoAdapter adapter = PhotoAdapter.this;
      public CustomRoundAngleImageView imageView;
      public View deleteButton;

      public PhotoViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image_view);
        deleteButton = itemView.findViewById(R.id.delete_view);
      }

    }

  }

  @Override
  public void onPause() {
    super.onPause();
  }


  @Override
  public void subscribeEvents() {
    super.subscribeEvents();
    subscribeEvent(CloseEvent.class, new Action1<CloseEvent>() {
      @Override
      public void call(CloseEvent event) {
        finish();
      }
    });

    subscribeEvent(FinishEvent.class, new Action1<FinishEvent>() {
      @Override
      public void call(FinishEvent finishEvent) {
        finish();
      }

    });

    // A non-null person from the event becomes selectedPerson and the SMS code field is emptied;
    // an event with no person changes nothing.
    subscribeEvent(PersonSelectedEvent.class, new Action1<PersonSelectedEvent>() {
      @Override
      public void call(PersonSelectedEvent personSelectedEvent) {
        if (personSelectedEvent != null) {
          PersonListItemResp item = personSelectedEvent.person;
          if (item != null) {
            selectedPerson = item;
            smsCodeInput.setText("");
          }
        }
      }

    });

  }

  @Override
  public void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }
}
