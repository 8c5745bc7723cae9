/*
 * Lets the user choose between enrollment and invitation for the PersonListItemResp passed in as
 * "info", together with an int "leaseType". The enroll choice passes the person and lease type to
 * EnrollmentActivity.start. The invite choice copies the person's building, bind and id fields
 * into extras for InviteActivity. The screen closes on back, on a FinishEvent or CloseEvent, or when request
 * 3026 returns RESULT_OK.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.event.CloseEvent;
import app.event.FinishEvent;
import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.PersonListItemResp;

import rx.functions.Action1;

public class SelectEditModeActivity extends BaseActivity {

  public static final int DEFAULT_VALUE = 0;

  public int leaseType;

  public View backView;
  public View enrollView;
  public View inviteView;

  public PersonListItemResp person;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_select_edit_mode);

    person = (PersonListItemResp) getIntent().getSerializableExtra("info");
    // Is -1 when the extra is absent, and is passed on to EnrollmentActivity unchanged.
    leaseType = getIntent().getIntExtra("leaseType", -1);
    // Without a person, no views are looked up and no listeners are attached, so the layout shows
    // but nothing on it responds.
    if (person == null) {
      return;
    }

    backView = findViewById(R.id.back_view);
    enrollView = findViewById(R.id.enroll_view);
    inviteView = findViewById(R.id.invite_view);

    backView.setOnClickListener(clickListener);
    enrollView.setOnClickListener(clickListener);
    inviteView.setOnClickListener(clickListener);
  }

  @Override
  public void subscribeEvents() {
    super.subscribeEvents();

    subscribeEvent(FinishEvent.class, new Action1<FinishEvent>() {

      @Override
      public void call(FinishEvent event) {
        finish();
      }

    });
    // A CloseEvent ends the enrolment this screen started, so the chooser closes with its screens.
    subscribeEvent(CloseEvent.class, new Action1<CloseEvent>() {
      @Override
      public void call(CloseEvent event) {
        finish();
      }
    });

  }

  public DebouncedClickListener clickListener = new DebouncedClickListener() {

    @Override
    public void onSingleClick(View view) {

      if (view == backView) {
        finish();
      } else if (view == enrollView) {
        // The person and leaseType are handed on as received, with false as the third argument.
        EnrollmentActivity.start(SelectEditModeActivity.this, person, false, leaseType);
      } else if (view == inviteView) {
        // InviteActivity receives the building id and name, the bind type and status, and the
        // person's own id under the key "applyId".
        String buildingId = person.getBuildingId();
        String buildingName = person.getBuildingName();
        int bindType = person.getBindType();
        int bindStatus = person.getBindStatus();
        String applyId = person.getId();
        Intent intent = new Intent(SelectEditModeActivity.this, InviteActivity.class);
        intent.putExtra("buildingId", buildingId);
        intent.putExtra("buildingName", buildingName);
        intent.putExtra("bindType", bindType);
        intent.putExtra("bindStatus", bindStatus);
        intent.putExtra("applyId", applyId);
        startActivity(intent);
      }
    }

  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and results get only the base class handling.
    if (requestCode == 3026 && resultCode == RESULT_OK) {
      finish();
    }
  }
}
