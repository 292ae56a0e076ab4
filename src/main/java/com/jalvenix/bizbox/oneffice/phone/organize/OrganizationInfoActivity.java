/*
 * Shows the profile of one employee, passed in as an EmployeeInfo extra. The screen has a header
 * with photo, name and department path, a fixed list of contact rows and, on servers that support
 * protocol P316, a live presence status. onCreate checks the session and the extra, works out
 * whether the profile is the user's own and whether the employee belongs to a company in the
 * session's company list, builds the header and rows, and then requests presence over P316.
 * Presence replies and MQTT user-state pushes both go through initStatusView, which rewrites the
 * first row. Row taps are routed through a call-permission check to intents built by
 * AppLinkConfig. The selection state (type, mode and selected recipients) is passed on to the
 * department screen and handed back to the caller.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.AppLinkConfig;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ClientInfoList;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeStatus;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.request.ClientInfoListRequest;
import com.jalvenix.bizbox.oneffice.phone.organize.response.ClientInfoListResponse;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermission;
import com.jalvenix.bizbox.oneffice.phone.permission.PermissionListener;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataType;
import com.jalvenix.bizbox.oneffice.phone.service.data.NotiUserStateResponse;
import com.jalvenix.bizbox.oneffice.phone.utils.ContactUtils;
import com.jalvenix.bizbox.oneffice.phone.view.CircleImageView;
import com.jalvenix.bizbox.oneffice.phone.view.ListArrayAdapter;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements AppBarLayout.OnOffsetChangedListener so the activity itself fades the user-info block
 * while the collapsing toolbar scrolls. It registers itself near the end of initContent.
 */
public class OrganizationInfoActivity extends BaseFragmentActivity implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = OrganizationInfoActivity.class.getSimpleName();

    /**
     * Key under which the caller must put a parcelable EmployeeInfo. Without it, onCreate shows an
     * empty-user toast and finishes before any view is built.
     */
    public static final String EXTRA_DATA = "data";
    /**
     * Request code for the state-message editor opened from the "status" row. A RESULT_OK reply
     * triggers a fresh P316 client-info request, so the edited message is shown.
     */
    public static final int REQUEST_LINK = 1;

    /**
     * Set by comparing the employee's eid with the session's emp seq. Only when it is true does
     * the status row get the "status" link key that opens the editor.
     */
    private boolean isMine; // 본인 프로파일 인지 여부
    /**
     * True when the employee's cid equals the cid of a company in the session's company list. Only
     * then is the team name made clickable to open that department.
     */
    private boolean isGrouppingEmployee; // 그룹사 임직원 여부
    /**
     * Read from the intent and forwarded unchanged to the department screen. A select type of 0
     * opens that screen with startActivity; any other value opens it for result code 201.
     */
    private int mSelectType;
    private int mSelectMode;
    private ArrayList<CompInfo> compList;
    private EmployeeInfo employeeInfo;
    /**
     * Value of the "from_org" extra, defaulting to false. It is only passed along to the
     * department screen.
     */
    private boolean mFromOrg;
    /**
     * Latest state message written by initStatusView, empty until the first presence update. It is
     * sent as "extra_state_message" when the state editor is opened.
     */
    private String statusMessage;
    /**
     * Recipients selected so far. It comes from the intent, is replaced by the department screen's
     * result for request 201, and is returned to the caller on every back press.
     */
    private ArrayList<OrgSelectedPerson> mSelectPersonList = null;
    private OrganizationInfoAdapter adapter;
    private ListView list;
    /**
     * Header row with the action buttons. It is inflated in initTopLayout and must exist before
     * initContent attaches it to the list.
     */
    private View header_topMenu;
    /**
     * Block faded by onOffsetChanged. It is looked up at the end of initContent.
     */
    private LinearLayout ll_userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // When the session check fails, the method returns before setContentView, so no views or
        // fields below are set up.
        if (!app.checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.organize_activity_info);
        BizboxNextApplication.setDisplayWidthSizePopupStyle(this);
        employeeInfo = getIntent().getParcelableExtra(EXTRA_DATA);

        if (employeeInfo == null) {
            Toast.makeText(this, R.string.msg_empty_user, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // equals is called on the extra's eid, so the EmployeeInfo passed in must carry a
            // non-null eid.
            isMine = employeeInfo.getEid().equals(sessionData.getEmpSeq()); // 본인 프로파일 인지 여부 조사
            compList = BizboxNextApplication.getCompListFromCompSeq(sessionData, this);
            isGrouppingEmployee = false;

            // Null entries are skipped, and the loop stops at the first company whose cid equals
            // the employee's cid. For example, with companies [null, A, B] and an employee in B,
            // the loop skips null, passes A and sets the flag at B.
            for (CompInfo compInfo : compList) {
                if (compInfo == null) {
                    continue;
                }
                if (employeeInfo != null && employeeInfo.getCid() != null && employeeInfo.getCid().equals(compInfo.getCid())) {
                    isGrouppingEmployee = true;
                    break;
                }
            }
        }


        // If absent, the selection extras default to type 0 and
        // OrganizationMainActivity.SELECT_MODE_MULTI. The recipient list stays null when the
        // caller sent none.
        Intent mIntent = getIntent();
        mFromOrg = mIntent.getBooleanExtra("from_org", false);
        mSelectType = getIntent().getIntExtra("select_type", 0);
        mSelectMode = getIntent().getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);

        mSelectPersonList = mIntent.getParcelableArrayListExtra("select_recipient_info");

        // The order matters. initTopLayout stores the list view and inflates the header that
        // initContent attaches, and initContent creates the adapter that initStatusView later
        // writes into when the P316 reply arrives.
        initTopLayout();
        initContent();

        // 메신저 프로토콜 P316이 있을때만 호출
        if (sessionData.isProtocolUrl("P316")) {

            // Asks the server for the presence of this single employee. The reply arrives in
            // onDataRequestSuccess, which passes the first entry to initStatusView.
            ClientInfoListRequest clientInfoListRequest = new ClientInfoListRequest(this, sessionData, new String[]{employeeInfo.getEid()});
            requestData(clientInfoListRequest);
        }


    }

    private void initTopLayout() {
        if (employeeInfo == null) {
            return;
        }

        // Stored before the header is inflated, because showScheduleIcon uses this list as the
        // layout parent so the header gets list layout params without being attached.
        list = findViewById(R.id.lv_organize_info);
        showScheduleIcon();

    }

    private void showScheduleIcon() {
        // Inflated with attachToRoot false; addHeaderView in initContent attaches it later. The
        // message, talk and voice buttons are hidden, so copy-profile and save-contact are the
        // buttons left visible. The listener acts only on those two ids.
        header_topMenu = getLayoutInflater().inflate(R.layout.organize_view_header_profile, list, false);

        View btn_message = header_topMenu.findViewById(R.id.btn_message);
        View btn_talk = header_topMenu.findViewById(R.id.btn_talk);
        View btn_save_voice = header_topMenu.findViewById(R.id.btn_save_voice);
        View btn_copy_profile = header_topMenu.findViewById(R.id.btn_copy_profile);
        View btn_save_contact = header_topMenu.findViewById(R.id.btn_save_contact);


        btn_message.setVisibility(View.GONE);
        btn_talk.setVisibility(View.GONE);
        btn_save_voice.setVisibility(View.GONE);

        btn_message.setOnClickListener(topButtonListener);
        btn_talk.setOnClickListener(topButtonListener);
        btn_save_voice.setOnClickListener(topButtonListener);
        btn_copy_profile.setOnClickListener(topButtonListener);
        btn_save_contact.setOnClickListener(topButtonListener);
    }

    private void showWriteIcon() {
        // Builds a fresh header like showScheduleIcon, but with the message, talk and voice
        // buttons visible. It replaces header_topMenu, so it only affects the screen if it runs
        // before initContent calls addHeaderView.
        header_topMenu = getLayoutInflater().inflate(R.layout.organize_view_header_profile, list, false);

        View btn_message = header_topMenu.findViewById(R.id.btn_message);
        View btn_talk = header_topMenu.findViewById(R.id.btn_talk);
        View btn_save_voice = header_topMenu.findViewById(R.id.btn_save_voice);
        View btn_copy_profile = header_topMenu.findViewById(R.id.btn_copy_profile);
        View btn_save_contact = header_topMenu.findViewById(R.id.btn_save_contact);

        btn_message.setVisibility(View.VISIBLE);
        btn_talk.setVisibility(View.VISIBLE);
        btn_save_voice.setVisibility(View.VISIBLE);

        btn_message.setOnClickListener(topButtonListener);
        btn_talk.setOnClickListener(topButtonListener);
        btn_save_voice.setOnClickListener(topButtonListener);
        btn_copy_profile.setOnClickListener(topButtonListener);
        btn_save_contact.setOnClickListener(topButtonListener);
    }

    private void hideWriteIcon() {
        // Builds a fresh header with the message, talk and voice buttons hidden and their click
        // listeners removed. Copy-profile and save-contact keep the shared listener.
        header_topMenu = getLayoutInflater().inflate(R.layout.organize_view_header_profile, list, false);

        View btn_message = header_topMenu.findViewById(R.id.btn_message);
        View btn_talk = header_topMenu.findViewById(R.id.btn_talk);
        View btn_save_voice = header_topMenu.findViewById(R.id.btn_save_voice);
        View btn_copy_profile = header_topMenu.findViewById(R.id.btn_copy_profile);
        View btn_save_contact = header_topMenu.findViewById(R.id.btn_save_contact);


        btn_message.setVisibility(View.GONE);
        btn_talk.setVisibility(View.GONE);
        btn_save_voice.setVisibility(View.GONE);

        btn_message.setOnClickListener(null);
        btn_talk.setOnClickListener(null);
        btn_save_voice.setOnClickListener(null);
        btn_copy_profile.setOnClickListener(topButtonListener);
        btn_save_contact.setOnClickListener(topButtonListener);
    }

    private void initContent() {
        if (employeeInfo == null) {
            return;
        }

        final OrganizeHelper helper = OrganizeHelper.getInstance(this);

        // Profile details not carried in the extra are loaded from the local organize database by
        // pid and eid. The result may still be null, in which case every contact row below is
        // added with an empty value.
        if (employeeInfo != null && employeeInfo.getProfileInfo() == null) {
            employeeInfo.setProfileInfo(helper.getProfileInfo(employeeInfo.getPid(), employeeInfo.getEid()));
        }

        ProfileInfo profileInfo = employeeInfo.getProfileInfo();
        ProfileImageHelper profileImageHelper;

        // The photo is loaded only when a picture file id exists; otherwise the layout's default
        // image stays. setOriginalSize(false) is applied before displayThumbImage.
        if (profileInfo != null && employeeInfo.getProfileInfo().getPicFileId() != null) {

            CircleImageView profilePicture = findViewById(R.id.organize_info_picture);
            profileImageHelper = new ProfileImageHelper(this, R.drawable.orga_profil_img_rectang, true);
            profileImageHelper.setOriginalSize(false);
            profileImageHelper.displayThumbImage(profilePicture, employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId());
        }

        View ll_state = findViewById(R.id.ll_state);
        // The status area is shown only when the server supports P316. It shows offline until the
        // presence reply or an MQTT push reaches initStatusView.
        if (sessionData.isProtocolUrl("P316")) {
            ll_state.setVisibility(View.VISIBLE);
            ImageView iv_state = findViewById(R.id.iv_state);
            TextView tv_state = findViewById(R.id.tv_state);

            // 초기 상태는 오프라인으로 보여준다.
            iv_state.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
            tv_state.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));

        } else {
            ll_state.setVisibility(View.GONE);
        }



        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.organize_info_name);
        // The toolbar title is the name and the custom duty/position text, joined by one space.
        collapsingToolbarLayout.setTitle(employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(OrganizationInfoActivity.this));

        TextView teamName = findViewById(R.id.organize_info_team);
        teamName.setText(employeeInfo.getPath_nm_info());

        if (isGrouppingEmployee) {
            teamName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the last "|" segment and then takes the segment before it as the
                    // department id. For example, "10|20|30" becomes "10|20", which gives partId
                    // "20" to look up locally.
                    String path = employeeInfo.getPath();
                    path = path.substring(0, path.lastIndexOf("|"));
                    String partId = path.substring(path.lastIndexOf("|") + 1, path.length());

                    PartInfo partInfo = helper.getDepartmentInfo(partId);

                    Intent intent = new Intent(IntentActionConfig.ACTION_ORGANIZATION_PART);
                    intent.setPackage(getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("select_type", mSelectType);
                    intent.putExtra("select_mode", mSelectMode);
                    intent.putExtra("from_org", mFromOrg);
                    intent.putExtra("target_data", partInfo);

                    // Type 0 means plain browsing. Otherwise the current selection is attached and
                    // the screen is started for result code 201, whose reply replaces
                    // mSelectPersonList in onActivityResult.
                    if (mSelectType == 0) {
                        startActivity(intent);
                    } else {
                        if (mSelectPersonList != null && mSelectPersonList.size() > 0) {
                            intent.putParcelableArrayListExtra("select_recipient_info", mSelectPersonList);
                        }
                        startActivityForResult(intent, 201);
                    }
                }
            });
        }

        ListView lv = findViewById(R.id.lv_organize_info);

        adapter = new OrganizationInfoAdapter(this, R.layout.organize_view_list_row_info);
        // The header is added before setAdapter, which older platform versions require for header
        // views.
        lv.addHeaderView(header_topMenu);
        lv.setAdapter(adapter);


        String loginId = "";
        boolean hasProfileInfo = profileInfo != null;

        // The status row is added first so that it sits at adapter index 0, where initStatusView
        // writes the state message. Its link key is "status" only on the user's own profile.
        if (sessionData.isProtocolUrl("P316")) {
            statusMessage = "";
            if (isMine) {
                adapter.add(new OrganizationInfo(getString(R.string.org_status), statusMessage, "status"));
            } else {
                adapter.add(new OrganizationInfo(getString(R.string.org_status), statusMessage, AppLinkConfig.KEY_LINK_NULL));
            }
        }

        // Every row is added even when its data is missing (with a null value), so the order stays
        // fixed: status (P316 only), mobile, phone, fax, email, address, id, duty, birthday. Only
        // the mobile, tel, mail and status keys get actions in the adapter.
        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getPhone())) {
            // The formatted number is stored as the row value. It is also what the SMS and call
            // actions later receive, since they read data.value.
            adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), StringUtils.getPhoneNumStyle(employeeInfo.getProfileInfo().getPhone()), "mobile"));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), null, AppLinkConfig.KEY_LINK_NULL));
        }

        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getTel())) {
            adapter.add(new OrganizationInfo(getString(R.string.org_phone), StringUtils.getPhoneNumStyle(employeeInfo.getProfileInfo().getTel()), "tel"));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_phone), null, AppLinkConfig.KEY_LINK_NULL));
        }

        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getFax())) {
            adapter.add(new OrganizationInfo(getString(R.string.org_fax), employeeInfo.getProfileInfo().getFax(), AppLinkConfig.KEY_LINK_NULL));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_fax), null, AppLinkConfig.KEY_LINK_NULL));
        }

        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getEmail())) {
            adapter.add(new OrganizationInfo(getString(R.string.org_email), employeeInfo.getProfileInfo().getEmail(), "mail"));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_email), null, AppLinkConfig.KEY_LINK_NULL));
        }

        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getAddress())) {
            if (StringUtils.isNotNullString(employeeInfo.getProfileInfo().getDetailAddress())) {
                // The detail address is appended directly to the address, with no separator
                // between them.
                adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress() + employeeInfo.getProfileInfo().getDetailAddress(), AppLinkConfig.KEY_LINK_NULL));
            } else {
                adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress(), AppLinkConfig.KEY_LINK_NULL));
            }
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_address), null, AppLinkConfig.KEY_LINK_NULL));
        }

        if (hasProfileInfo) {
            loginId = employeeInfo.getProfileInfo().getLoginId();
        }

        if (StringUtils.isNotNullString(loginId)) {
            adapter.add(new OrganizationInfo(getString(R.string.org_id), loginId, AppLinkConfig.KEY_LINK_NULL));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_id), null, AppLinkConfig.KEY_LINK_NULL));
        }
        // 담당업무
        if (hasProfileInfo && StringUtils.isNotNullString(employeeInfo.getProfileInfo().getCharBiz())) {
            adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), employeeInfo.getProfileInfo().getCharBiz(), AppLinkConfig.KEY_LINK_NULL));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), null, AppLinkConfig.KEY_LINK_NULL));
        }
        // 생일
        if (hasProfileInfo && employeeInfo.getProfileInfo().isPrivateYn()) {
            String birthday = employeeInfo.getProfileInfo().getBirthday();
            if (StringUtils.isNotNullString(birthday)) {
                BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
                String birthDayPatternSet = getString(R.string.month_day_date);
                // A seeBirthDayType of 0 picks the year-month-day pattern. Any other value keeps
                // the month-day pattern.
                if (app.seeBirthDayType() == 0) {
                    birthDayPatternSet = getString(R.string.year_month_day_date);
                }

                SimpleDateFormat sdfFormat = new SimpleDateFormat(birthDayPatternSet, BizboxNextApplication.getPreferencesLocale(this));
                Pattern pattern = Pattern.compile("\\d{4}[-]\\d{2}[-]\\d{2}"); // yyyy-MM-dd 형태의 날짜 문자열
                // find() accepts a yyyy-MM-dd match anywhere in the string; for example,
                // "1990-05-17" is parsed and reformatted with the chosen pattern. Any other string
                // is read as epoch milliseconds. birthday is reassigned only after a successful
                // conversion, so a parse or number failure shows the raw string.
                if (pattern.matcher(birthday).find()) {
                    SimpleDateFormat sdfPost = new SimpleDateFormat("yyyy-MM-dd");
                    Date minDate = new Date();
                    try {
                        minDate = sdfPost.parse(birthday);
                        birthday = sdfFormat.format(minDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 밀리초 단위 시간값
                    try {
                        birthday = sdfFormat.format(new Date(Long.valueOf(birthday)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                adapter.add(new OrganizationInfo(getString(R.string.org_birthday), birthday, AppLinkConfig.KEY_LINK_NULL));
            } else {
                adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, AppLinkConfig.KEY_LINK_NULL));
            }

        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, AppLinkConfig.KEY_LINK_NULL));
        }


        AppBarLayout appBarLayout = findViewById(R.id.abl_background);
        // Lets onOffsetChanged fade ll_userInfo as the app bar collapses.
        appBarLayout.addOnOffsetChangedListener(this);

        ll_userInfo = findViewById(R.id.ll_userInfo);

    }

    /**
     * Renders a presence record, coming either from the P316 reply or from an MQTT push. A
     * connected record picks its icon and text by matching the state string against the
     * EmployeeStatus codes. A disconnected one always shows offline. The state message is then
     * written into row 0 and kept in statusMessage.
     */
    private void initStatusView(ClientInfoList clientInfoList) {

        String status = clientInfoList.getState();
        ImageView iv_state = findViewById(R.id.iv_state);
        TextView tv_state = findViewById(R.id.tv_state);
        TextView tv_label_state = findViewById(R.id.tv_label_state);

        if (clientInfoList.isConnect()) {
            // 접속한 상태
            tv_label_state.setBackgroundResource(R.drawable.label_status_on);
            // If the record is connected but the state matches none of these codes, the label
            // turns to the "on" background while the icon and text keep their previous values.
            if (EmployeeStatus.CALL.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.CALL.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.CALL.getStatusMessageResId()));

            } else if (EmployeeStatus.LEFTSEAT.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.LEFTSEAT.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.LEFTSEAT.getStatusMessageResId()));

            } else if (EmployeeStatus.MEETING.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.MEETING.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.MEETING.getStatusMessageResId()));

            } else if (EmployeeStatus.ONLINE.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.ONLINE.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.ONLINE.getStatusMessageResId()));

            } else if (EmployeeStatus.OTHER.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.OTHER.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.OTHER.getStatusMessageResId()));

            } else if (EmployeeStatus.OUTSIDE.getStatus().equals(status)) {
                iv_state.setImageResource(EmployeeStatus.OUTSIDE.getImageResId());
                tv_state.setText(getResources().getString(EmployeeStatus.OUTSIDE.getStatusMessageResId()));
            }

        } else {
            // 접속하지 않은 상태
            tv_label_state.setBackgroundResource(R.drawable.label_status);
            iv_state.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
            tv_state.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));
        }


        // Index 0 is the status row. This holds because the row is added first whenever P316 is
        // supported, and both callers reach this method only under that same check.
        OrganizationInfo info = adapter.getList().get(0);
        info.value = clientInfoList.getStateMsg();
        statusMessage = clientInfoList.getStateMsg();

        // The row object is changed in place, so the adapter must be told to redraw for the new
        // message to appear.
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onBackPressed() {
        // Returns the current selection with RESULT_OK on every back press. This lets the calling
        // selection screen keep changes made in department screens opened from here.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("select_recipient_info", mSelectPersonList);

        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled state editor.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Re-requests presence after the editor returns, so the row shows the saved message
        // instead of the old one.
        if (requestCode == REQUEST_LINK) {

            ClientInfoListRequest clientInfoListRequest = new ClientInfoListRequest(this, sessionData, new String[]{employeeInfo.getEid()});
            requestData(clientInfoListRequest);
        } else if (requestCode == 201) {
            mSelectPersonList = data.getParcelableArrayListExtra("select_recipient_info");
        }
    }

    /**
     * Shared by the header buttons. Only save-contact and copy-profile have actions; clicks from
     * any other id do nothing.
     */
    private View.OnClickListener topButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_save_contact) {
                saveContact();

            } else if (id == R.id.btn_copy_profile) {
                copyProfile();

            }
        }
    };


    private void copyProfile() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The clipboard text fills profile_format with five values in order: name with position,
        // department path (getPath_nm, not the getPath_nm_info shown on screen), mobile, tel and
        // email. Without a profile, the last three are empty strings.
        String clipName = employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(OrganizationInfoActivity.this);
        String clipDept = employeeInfo.getPath_nm();

        String clipMobile = "";
        String clipTel = "";
        String clipEmail = "";

        ProfileInfo profileInfo = employeeInfo.getProfileInfo();
        if (profileInfo != null) {
            clipMobile = employeeInfo.getProfileInfo().getPhone();
            clipTel = employeeInfo.getProfileInfo().getTel();
            clipEmail = employeeInfo.getProfileInfo().getEmail();
        }

        ClipData clip = ClipData.newPlainText(getString(R.string.org_copy_profile), String.format(getString(R.string.profile_format), clipName, clipDept, clipMobile, clipTel, clipEmail));
        clipboardManager.setPrimaryClip(clip);

        // 클립보드 복사 확인
        if (clipboardManager.hasPrimaryClip()) {
            Toast.makeText(getBaseContext(), String.format(getString(R.string.profile_copy_confirm), employeeInfo.getEname()), Toast.LENGTH_LONG).show();
        }
    }

    private void saveContact() {

        // AppLinkConfig builds the contact from the whole employee record, and ContactUtils wraps
        // it in a registration intent. FLAG_ACTIVITY_NEW_TASK starts the contacts screen in its
        // own task.
        Intent intent = ContactUtils.getRegisterContactIntent(AppLinkConfig.getPhoneContact(employeeInfo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


    /**
     * Draws OrganizationInfo rows. Row views are recycled, so onDrawListView first clears the
     * background, click listener and extension icons, and then applies what the row's link key
     * asks for.
     */
    private class OrganizationInfoAdapter extends ListArrayAdapter<OrganizationInfo> {

        private Context mContext;

        public OrganizationInfoAdapter(Context context, int rowResourceId) {
            super(context, rowResourceId);
            mContext = context;
        }

        @Override
        public void onDrawListView(int position, OrganizationInfo data, View view, ViewGroup viewGroup) {
            View infoLayout = view.findViewById(R.id.organize_info_layout);
            infoLayout.setBackground(null);
            infoLayout.setOnClickListener(null);

            TextView listName = infoLayout.findViewById(R.id.organize_list_name);
            TextView listValue = infoLayout.findViewById(R.id.organize_list_value);
            listName.setText(data.title);
            listValue.setText(data.value);

            LinearLayout extendLayout = infoLayout.findViewById(R.id.organize_list_extend_Layout);
            extendLayout.setVisibility(View.GONE);
            extendLayout.removeAllViews();
            // A "mail" row gets only the selector background and the visible extension area. A
            // "mobile" row gets a row tap and phone icon that go through processLinkIntent, plus a
            // message icon that opens SMS. A "tel" row gets a row tap and phone icon. A "status"
            // row gets a row tap and edit icon. Any other key leaves the row plain.
            if (StringUtils.isNotNullString(data.linkKey)) {
                if ("mail".equals(data.linkKey)) { // 메일.
                    infoLayout.setBackgroundResource(R.drawable.common_bg_list_selector);
                    extendLayout.setVisibility(View.VISIBLE);

                } else if ("mobile".equals(data.linkKey)) { // 모바일 전화.
                    infoLayout.setBackgroundResource(R.drawable.common_bg_list_selector);
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });
                    extendLayout.setVisibility(View.VISIBLE);

                    // 메세지 버튼 추가
                    LinearLayout.LayoutParams lp;
                    // Converts 25dp to pixels for the screen density; at density 2.0 this gives 50
                    // pixels. The value is used as the right margin between the message icon and
                    // the phone icon.
                    int rightside = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, mContext.getResources().getDisplayMetrics());

                    ImageView mMessageView = new ImageView(mContext);
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 0, rightside, 0);
                    mMessageView.setLayoutParams(lp);
                    mMessageView.setImageResource(R.drawable.btn_orga_msg_selector);
                    mMessageView.setScaleType(ImageView.ScaleType.CENTER);
                    mMessageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the displayed, formatted number as the single SMS recipient.
                            moveSmsWriteActivity(data.value);
                        }
                    });
                    extendLayout.addView(mMessageView);


                    ImageView mPhoneView = new ImageView(mContext);
                    mPhoneView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mPhoneView.setImageResource(R.drawable.btn_orga_mobile_selector);
                    mPhoneView.setScaleType(ImageView.ScaleType.CENTER);
                    mPhoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });
                    extendLayout.addView(mPhoneView);

                } else if ("tel".equals(data.linkKey)) { // 전화.
                    infoLayout.setBackgroundResource(R.drawable.common_bg_list_selector);
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });

                    extendLayout.setVisibility(View.VISIBLE);
                    ImageView mPhoneView = new ImageView(mContext);
                    mPhoneView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mPhoneView.setImageResource(R.drawable.btn_orga_phone_selector);
                    mPhoneView.setScaleType(ImageView.ScaleType.CENTER);
                    mPhoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });
                    extendLayout.addView(mPhoneView);

                } else if ("status".equals(data.linkKey)) { // 상태메세지.
                    infoLayout.setBackgroundResource(R.drawable.common_bg_list_selector);
                    infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });

                    extendLayout.setVisibility(View.VISIBLE);
                    ImageView mStatusView = new ImageView(mContext);
                    mStatusView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mStatusView.setImageResource(R.drawable.btn_orga_edit_selector);
                    mStatusView.setScaleType(ImageView.ScaleType.CENTER);
                    mStatusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processLinkIntent(data);
                        }
                    });
                    extendLayout.addView(mStatusView);
                }
            }

            // A long press copies the row value to the clipboard and confirms with a one-button
            // alert.
            view.findViewById(R.id.organize_info_layout).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // For a null or empty value it returns false, so the long press is not
                    // consumed and nothing is copied.
                    if (data.value != null && data.value.length() > 0) {

                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(getString(R.string.org_copy_profile), data.value);
                        clipboardManager.setPrimaryClip(clip);

                        // 클립보드 복사 확인
                        if (clipboardManager.hasPrimaryClip()) {
                            AlertHelper.showAlertOneButton(OrganizationInfoActivity.this, null, getString(R.string.clip_complete_message));
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Every row action first goes through the call-permission check; if permission is denied,
     * nothing happens. AppLinkConfig maps the link key and value to an intent, and a null intent
     * is skipped. The "status" key opens its screen for REQUEST_LINK with the current
     * statusMessage, so the reply can trigger a refresh. Other keys are started without a result.
     */
    private void processLinkIntent(final OrganizationInfo data) {
        CheckPermission.checkCallPermission(this, null, new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> list) {
                Intent appLinkIntent = AppLinkConfig.getAppLinkIntent(OrganizationInfoActivity.this, data.linkKey, data.value);
                if (appLinkIntent != null) {
                    if (data.linkKey.equals("status")) {
                        appLinkIntent.putExtra("extra_state_message", statusMessage);
                        startActivityForResult(appLinkIntent, REQUEST_LINK);
                    } else {
                        startActivity(appLinkIntent);
                    }

                }
            }

            @Override
            public void onPermissionDenied(List<String> list) {

            }
        });

    }

    private void moveSmsWriteActivity(String phoneNum) {
        // Wraps the single number in a one-element list and passes null as the second argument.
        IntentActionConfig.sendSms(this, null, Collections.singletonList(phoneNum));
    }

    @Override
    protected void onDataRequestStart(NetworkConfig networkConfig) {}

    @Override
    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
        super.onDataRequestError(networkConfig, gatewayResponse);
    }

    @Override
    protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
        // Only P316 replies are handled, and only while the session still supports P316. The
        // request carried a single eid, so only the first entry is used. A null or empty list
        // leaves the offline display in place.
        if ("P316".equals(networkConfig.getProtocolCode())) {
            if (sessionData.isProtocolUrl("P316")) {
                ClientInfoListResponse clientInfoListResponse = (ClientInfoListResponse) gatewayResponse;
                if (clientInfoListResponse.getClientInfoList() != null && !clientInfoListResponse.getClientInfoList().isEmpty()) {
                    // 상태정보를 가져온다. (상태, 상태메세지 등)
                    ClientInfoList clientInfo = clientInfoListResponse.getClientInfoList().get(0);
                    initStatusView(clientInfo);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the MQTT service on every start, so user-state pushes reach
        // onMQTTConnectionMessageListener while the screen is visible.
        Loger.LOGd(TAG, "onStart() /****************************** applyMqttPahoServiceBinding() ------------");

        applyMqttPahoServiceBinding();
    }

    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType type) {
        super.onMQTTConnectionStatusListener(type);
    }

    @Override
    public void onMQTTConnectionMessageListener(String topic, MQTTDataResponse mqttDataResponse) {
        super.onMQTTConnectionMessageListener(topic, mqttDataResponse);
        // Live pushes are handled only for USER_STATE messages and only when P316 is supported.
        // These are the same conditions under which the status row exists at index 0.
        if (MQTTDataType.USER_STATE == mqttDataResponse.getMqttType() && (sessionData.isProtocolUrl("P316"))) {

            NotiUserStateResponse notiUserStateResponse = (NotiUserStateResponse) mqttDataResponse;
            // MQTT로 전달받은 상태 메시지의 EMPSEQ가 프로파일 EMPSEQ와 맞을때 상태 메시지를 변경한다.
            if (notiUserStateResponse.getEmpSeq().equals(employeeInfo.getEid())) {
                // The push is copied into a ClientInfoList with the same connect, state and
                // message fields a P316 reply carries, so initStatusView renders both sources the
                // same way.
                ClientInfoList clientInfoList = new ClientInfoList();
                clientInfoList.setConnect(notiUserStateResponse.getConnect());
                clientInfoList.setEmpSeq(notiUserStateResponse.getEmpSeq());
                clientInfoList.setState(notiUserStateResponse.getState());
                clientInfoList.setStateMsg(notiUserStateResponse.getStateMsg());
                initStatusView(clientInfoList);
            }
        }
    }

    @Override
    public void onMQTTPushMessageDataListener(PushMessageData pushMessageData) {
        super.onMQTTPushMessageDataListener(pushMessageData);
    }

    @Override
    public NotificationAction onPushMessageReceive(PushMessageData pushMessageData) {
        return super.onPushMessageReceive(pushMessageData);
    }


    /**
     * One list row. A null value means no data: the row is drawn blank and a long press does not
     * copy it. value is written again by initStatusView for the status row, and linkKey picks the
     * row's actions in the adapter.
     */
    private class OrganizationInfo {
        String title;
        String value;
        String linkKey;

        public OrganizationInfo(String title, String value, String linkKey) {
            this.title = title;
            this.value = value;
            this.linkKey = linkKey;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // Integer arithmetic runs before the conversion to double. For example, a verticalOffset
        // of -50 with a range of 200 gives 50*100/200 = 25, then 100-25 = 75, which is alpha 0.75.
        // At full collapse (-200) the alpha is 0.
        double offsetAlphaProc = 100 - Math.abs(verticalOffset) * 100 / totalScrollRange;

        ll_userInfo.setAlpha((float) offsetAlphaProc / 100);

    }
}
