/*
 * Runs the organization chart screen: a title bar, a row of tabs that swap child fragments into
 * one container, and a search box whose matches appear in an expandable list of employees and
 * departments. onCreate reads the launch arguments (action, select type, select mode), picks the
 * first child screen and sets the title and buttons. Tab clicks and the back key close an open
 * search before doing anything else. In selection modes, checkbox changes in the search list go to
 * the hosting OrganizationMainActivity, which keeps the selected set, and then every child
 * fragment is told to refresh. The confirm title button sends that set back to the caller as the
 * activity result.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeCheckListener;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.utils.KeyboardUtils;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.EditClearTextBox;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to an OrganizationMainActivity, because onAttach, onCreate, the tab setup and
 * the adapter all cast the host activity to that type. The activity passes back-key presses to
 * onBack and reports changes in the checked count through the listener set in setTabButton.
 */
public class OrganizationMainFragment extends BaseFragment implements OrganizationMainActivity.OnKeyBackPressedListener {

    private static final String TAG = "OrganizationMainFragment";

    /**
     * Request code for the company picker started from the company-change button. Its result comes
     * back through onActivityResult, which hands it on to the child fragments.
     */
    private final static int REQUEST_COMPANY = 2;

    private OrganizeHelper mHelper;
    private Bundle extraBundle;

    /**
     * Read from the "select_type" argument. 0 makes search rows open a profile or a department
     * screen instead of showing checkboxes. Employee rows get checkboxes for 1, 2 and 3, and
     * department rows for 1, 2 and 4.
     */
    private int mSelectType = 0;
    /**
     * Defaults to multi-select when there are no arguments. It is overwritten by "select_mode"
     * whenever arguments exist, so a missing key gives 0.
     */
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    /**
     * Only passed on, to the profile screen and to the department screen opened from a search row.
     */
    private boolean mFromOrg = false;

    /**
     * Set by dataLoading. It is forced to null for any non-empty keyword, so the company id check
     * there then falls back to mExtraCId.
     */
    private PartInfo mPartInfo;
    private String mExtraCId;

    /**
     * Company id kept for getSelectedCompany. onCreate sets it to the session's company.
     */
    private String mSelectedCid;
    /**
     * Bound to the looper of the thread that builds the fragment. It defers list redraws after a
     * checkbox change.
     */
    private Handler mHnadler = new Handler();

    public OrganizationMainFragment() {
        // The fragment state is the action string. showFragment uses a fragment's state as its
        // transaction tag.
        setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before setTabButton and setSearchView run, because both look up
        // views in it.
        setContentView(R.layout.organize_fragment_main);

        extraBundle = getArguments();
        // A missing arguments bundle counts as no action, and showFragment then falls back to the
        // main action.
        String action = extraBundle == null ? null : extraBundle.getString("extra_action");

        // The employee display filter on the shared helper is switched for mail and sign
        // selection. It is set before showFragment, so it is already in place when the first child
        // fragment is created.
        mHelper = OrganizeHelper.getInstance(getActivity());
        if (StringUtils.isNotNullString(action)) {
            if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MAIL.equals(action)) {
                mHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.EMAIL);
            } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(action)) {
                mHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.SIGN_RECEIVE);
            }
        }

        // Same bundle as extraBundle. Missing int keys read as 0 and a missing boolean reads as
        // false.
        Bundle extras = getArguments();
        if (extras != null) {
            mSelectType = extras.getInt("select_type");
            mSelectMode = extras.getInt("select_mode");
            mFromOrg = extras.getBoolean("from_org");
        }

        // On the first create mExtraCId is still null here, so it takes the session's company
        // sequence. dataLoading needs it to be non-null before it will search.
        if (mExtraCId == null || mExtraCId.length() == 0) {
            mExtraCId = sessionData.getCompSeq();
        }
        // The selected company starts as the session's company and is only changed through
        // setSelectedCompany.
        setSelectedCompany(sessionData.getCompSeq());
        showFragment(action, extraBundle);

        // A caller-supplied "extra_title" replaces the title that would be worked out from the
        // select type. In that case the buttons are fixed as not cancelable and confirmable.
        String title = extras != null && extras.containsKey("extra_title") ? extras.getString("extra_title") : "";
        if (StringUtils.isNotNullString(title)) {
            setFramgentTitle(title);
            setFragmentLeftButtonCancelable(false);
            setFragmentRightButtonConfirmable(true);
        } else {
            OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
            setTitleView(parent, action);
        }

        // Runs after showFragment, because the tab handlers and check-count listener it installs
        // are not needed for the first screen.
        setTabButton();
        setSearchView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // P014 brings the organization DB (checkDataMainCount -> OrganizationDownloader).
        requestMainCount();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host is any other activity type. Registering here
        // routes the activity's back key to onBack.
        OrganizationMainActivity mainActivity = (OrganizationMainActivity) activity;
        mainActivity.setOnKeyBackPressedListener(this);
    }

    /**
     * 프래그먼트 화면 전환
     *
     * @param action 이동 할 액션
     */
    private void showFragment(String action, Bundle extraBundle) {
        // A null action opens the department tab, the same as the main action.
        if (action == null) {
            action = IntentActionConfig.ACTION_ORGANIZATION_MAIN;
        }
        BaseFragment fragment = null;
        // Most actions open the department fragment on tab 1. Only recent contacts (0), name (2),
        // my group (3) and select recipient (4) differ. An unknown action also opens the
        // department fragment but leaves the tab highlight as it was.
        if (IntentActionConfig.ACTION_ORGANIZATION_MAIN.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_RECENT_CONTACT.equals(action)) {
            fragment = new OrganizationRecentContactFragment();
            setTabSelectState(0);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_PART.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_NAME.equals(action)) {
            fragment = new OrganizationNameFragment();
            setTabSelectState(2);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_MY_GROUP.equals(action)) {
            fragment = new OrganizationMyGroupFragment();
            setTabSelectState(3);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_EMPLOYEE.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MAIL.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_PART.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_RECIPIENT.equals(action)) {
            fragment = new OrganizationSelectRecipientFragment();
            setTabSelectState(4);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MESSENGER.equals(action)) {
            fragment = new OrganizationPartFragment();
            setTabSelectState(1);
        } else {
            fragment = new OrganizationPartFragment();
        }

        // Every child gets the same launch bundle, so it sees the same select type, mode and
        // action.
        fragment.setArguments(extraBundle);
        // The content is replaced without a back stack entry, so switching tabs never builds up
        // history for the back key.
        switchChildContent(fragment, R.id.layout_child_content, false, fragment.getFragmentState());
    }

    /**
     * 자식 프래그먼트를 화면에 보이게 한다
     *
     * @param fragment       화면에 보여질 자식 프래그먼트
     * @param addToBackStack 백스택에 추가 유무
     */
    @Override
    public void switchChildContent(BaseFragment fragment, int layoutId, boolean addToBackStack, String imagePath) {
        // Uses the child fragment manager, so the tabs live inside this fragment's own container.
        // The imagePath argument is used only as the transaction tag, and a null value means the
        // fragment is added without a tag.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (imagePath != null) {
            transaction.replace(layoutId, fragment, imagePath);
        } else {
            transaction.replace(layoutId, fragment);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous. The new child is not in getFragments until the transaction has
        // run.
        transaction.commit();
    }

    /**
     * The title depends on the activity's select type, not on mSelectType from the arguments. For
     * types 1, 3 and 4 the action then chooses between the messenger, sign and generic titles. Any
     * other type leaves the title and buttons untouched.
     */
    private void setTitleView(OrganizationMainActivity parent, String action) {
        if (action == null) {
            action = IntentActionConfig.ACTION_ORGANIZATION_PART;
        }
        switch (parent.getSelectType()) {
            case 0:
                setFramgentTitle(getString(R.string.title_organize_main));
                break;
            case 1:
            case 3:
            case 4:
                if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MESSENGER.equals(action)) {
                    setFramgentTitle(getString(R.string.title_organize_select_recipient1));
                } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(action)) {
                    setFramgentTitle(getString(R.string.title_organize_select_recipient_sign));
                } else {
                    setFramgentTitle(getString(R.string.title_organize_select_target));
                }
                setFragmentLeftButtonCancelable(true);
                setFragmentRightButtonConfirmable(true);
                break;
            case 2:
                setFramgentTitle(getString(R.string.title_organize_select_recipient1));
                setFragmentLeftButtonCancelable(false);
                setFragmentRightButtonConfirmable(true);
                break;
        }
    }

    /**
     * A null title falls back to the main organization title.
     */
    public void setFramgentTitle(String title) {
        if (title == null) {
            title = getString(R.string.title_organize_main);
        }
        getTitleView().setTitleText(title);
    }

    public void setFragmentLeftButtonCancelable(boolean leftEnable) {
        if (leftEnable) {
            getTitleView().setLeftButton(2);
        } else {
            getTitleView().setLeftButton(1);
        }
    }

    public void setFragmentRightButtonConfirmable(boolean rightEnable) {
        if (rightEnable) {
            getTitleView().setRightButton(4);
        } else {
            getTitleView().setRightButton(8);
        }
    }

    /**
     * 뷰  컨트롤 이벤트 설정
     */
    private void setTabButton() {
        // Each tab first closes an open search, so the result list and dim overlay do not stay
        // over the new child fragment.
        findViewById(R.id.btn_tab_recent_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchViewShown()) {
                    hideSearchView();
                }
                showFragment(IntentActionConfig.ACTION_ORGANIZATION_RECENT_CONTACT, extraBundle);
            }
        });

        findViewById(R.id.btn_tab_part).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchViewShown()) {
                    hideSearchView();
                }
                showFragment(IntentActionConfig.ACTION_ORGANIZATION_PART, extraBundle);
            }
        });

        findViewById(R.id.btn_tab_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchViewShown()) {
                    hideSearchView();
                }
                showFragment(IntentActionConfig.ACTION_ORGANIZATION_NAME, extraBundle);
            }
        });

        findViewById(R.id.btn_tab_my_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchViewShown()) {
                    hideSearchView();
                }
                showFragment(IntentActionConfig.ACTION_ORGANIZATION_MY_GROUP, extraBundle);
            }
        });

        View selectRecipient = findViewById(R.id.btn_tab_select_recipient);
        final OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
        // The recipient tab appears only when the activity's select type is not 0. In type 0 it
        // has no click handler.
        if (parent.getSelectType() == 0) {
            selectRecipient.setVisibility(View.GONE);
        } else {
            selectRecipient.setVisibility(View.VISIBLE);
            selectRecipient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSearchViewShown()) {
                        hideSearchView();
                    }
                    showFragment(IntentActionConfig.ACTION_ORGANIZATION_SELECT_RECIPIENT, extraBundle);
                }
            });
        }

        // The badge shows the activity's checked count, capped as text. For example, 7 shows "7",
        // 120 shows "99+", and 0 or a negative count hides the badge.
        parent.setOnCheckCountChangedListener(new OrganizationMainActivity.OnCheckCountChangedListener() {
            @Override
            public void onCheckCountChanged(int checkCount) {
                TextView textView = (TextView) findViewById(R.id.tv_check_count);
                if (checkCount > 0) {
                    textView.setVisibility(View.VISIBLE);
                    if (checkCount > 99) {
                        textView.setText("99+");
                    } else {
                        textView.setText("" + checkCount);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Index 0 is recent contacts, 1 department, 2 name, 3 my group and 4 select recipient. The
     * company-change button is visible only for 1 and 2. Index 4 hides the whole search bar and
     * leaves the company button as it was.
     */
    private void setTabSelectState(int index) {
        switch (index) {
            case 0: // 최근 연락처 선택
                findViewById(R.id.btn_tab_recent_contact).setSelected(true);
                findViewById(R.id.btn_tab_part).setSelected(false);
                findViewById(R.id.btn_tab_name).setSelected(false);
                findViewById(R.id.btn_tab_my_group).setSelected(false);
                findViewById(R.id.btn_tab_select_recipient).setSelected(false);
                findViewById(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_company_change).setVisibility(View.GONE);
                break;
            case 1: // 부서 선택
                findViewById(R.id.btn_tab_recent_contact).setSelected(false);
                findViewById(R.id.btn_tab_part).setSelected(true);
                findViewById(R.id.btn_tab_name).setSelected(false);
                findViewById(R.id.btn_tab_my_group).setSelected(false);
                findViewById(R.id.btn_tab_select_recipient).setSelected(false);
                findViewById(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_company_change).setVisibility(View.VISIBLE);
                break;
            case 2: // 이름 선택
                findViewById(R.id.btn_tab_recent_contact).setSelected(false);
                findViewById(R.id.btn_tab_part).setSelected(false);
                findViewById(R.id.btn_tab_name).setSelected(true);
                findViewById(R.id.btn_tab_my_group).setSelected(false);
                findViewById(R.id.btn_tab_select_recipient).setSelected(false);
                findViewById(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_company_change).setVisibility(View.VISIBLE);
                break;
            case 3: // 그룹 선택
                findViewById(R.id.btn_tab_recent_contact).setSelected(false);
                findViewById(R.id.btn_tab_part).setSelected(false);
                findViewById(R.id.btn_tab_name).setSelected(false);
                findViewById(R.id.btn_tab_my_group).setSelected(true);
                findViewById(R.id.btn_tab_select_recipient).setSelected(false);
                findViewById(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_company_change).setVisibility(View.GONE);
                break;
            case 4: // 수신자 선택
                findViewById(R.id.btn_tab_recent_contact).setSelected(false);
                findViewById(R.id.btn_tab_part).setSelected(false);
                findViewById(R.id.btn_tab_name).setSelected(false);
                findViewById(R.id.btn_tab_my_group).setSelected(false);
                findViewById(R.id.btn_tab_select_recipient).setSelected(true);
                findViewById(R.id.layout_organize_search).setVisibility(View.GONE);
        }
    }

    private void setSearchView() {
        findViewById(R.id.layout_organize_search);
        // Opens the company picker with the current select type. Its result comes back under
        // REQUEST_COMPANY.
        findViewById(R.id.btn_company_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_ORGANIZATION_COMPANY, getContext());
                in.putExtra("select_type", mSelectType);
                startActivityForResult(in, REQUEST_COMPANY);
            }
        });

        EditClearTextBox searchWord = (EditClearTextBox) findViewById(R.id.tv_search_word);
        searchWord.setOnSearchBoxListener(new EditClearTextBox.OnEditClearTextBoxListener() {

            // count is the number of characters just inserted. Only an edit that adds characters
            // runs a search and shows the list. An edit that only removes characters hides the
            // list and brings back the dim overlay.
            @Override
            public void onEditTextChanged(CharSequence s, int start, int before, int count) {
                View dimView = findViewById(R.id.dim_view);
                if (count > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.GONE);
                    dataLoading(null, s.toString());
                } else {
                    mListView.setVisibility(View.GONE);
                    dimView.setVisibility(View.VISIBLE);
                }
            }

            // The search key removes the dim overlay so the results stay uncovered. Every editor
            // action hides the soft keyboard.
            @Override
            public void onEditTextBoxAction(int actionId) {
                View dimView = findViewById(R.id.dim_view);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (dimView.getVisibility() == View.VISIBLE) {
                        dimView.setVisibility(View.GONE);
                    }
                }
                KeyboardUtils.softKeyboardLuncher(getActivity().getWindow(), false);
            }

            // Clearing acts only while the dim overlay is up: it hides the overlay and the list
            // and closes the keyboard.
            @Override
            public void onEditTextBoxClear() {
                View dimView = findViewById(R.id.dim_view);
                if (dimView.getVisibility() == View.VISIBLE) {
                    dimView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    KeyboardUtils.softKeyboardLuncher(getActivity().getWindow(), false);
                }
            }
        });
        searchWord.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On the finger-up of a touch on the text field, the dim overlay is shown if
                // hidden. A click on the overlay then hides it and the keyboard. The handler
                // returns false, so the EditText still gets the touch for focus and cursor
                // placement.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View dimView = findViewById(R.id.dim_view);
                    if (View.GONE == dimView.getVisibility()) {
                        dimView.setVisibility(View.VISIBLE);
                        dimView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getVisibility() == View.VISIBLE) {
                                    v.setVisibility(View.GONE);
                                    KeyboardUtils.softKeyboardLuncher(getActivity().getWindow(), false);
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });

        mListView = (ExpandableListView) findViewById(R.id.lv_search_result);
        // The adapter starts with its own empty list. dataLoading clears and refills that same
        // list object.
        mAdapter = new SearchListAdapter(getActivity(), R.layout.organize_view_list_row_search, new ArrayList<NameSet<Object>>());
        mListView.setAdapter(mAdapter);

        mAdapter.setOnPartOrganizeListener(new OnOrganizeListener<PartInfo>() {
            @Override
            public void onListClick(PartInfo partInfo) {
            }

            @Override
            public void onCheckMode(PartInfo partInfo, int setType, int selectMode, boolean bChecked) {
                // Department check events are ignored for select types 0 and 3, which match the
                // types where department rows show no checkbox.
                if (mSelectType == 0 || mSelectType == 3) {
                    return;
                }

                OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
                if (parent == null) {
                    return;
                }

                // The listener's own selectMode argument is ignored and the fragment's mSelectMode
                // is passed on. The activity keeps the selected set.
                parent.checkSelectData(getActivity(), partInfo, setType, mSelectMode, bChecked);

                // In single mode the activity's isSelectedEmpty is called and its return value is
                // discarded. In multi mode the list is redrawn and every child fragment refreshes,
                // so all views show the new check states.
                if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    parent.isSelectedEmpty();
                } else {
                    // Posting runs the redraw after the current checkbox callback returns, not
                    // from inside the adapter's own getChildView listener.
                    mHnadler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    callChildFragmentOnRefreshData(null);
                }
            }
        });


        mAdapter.setOnEmployeeOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
            @Override
            public void onListClick(EmployeeInfo employeeInfo) {
            }

            @Override
            public void onCheckMode(EmployeeInfo employeeInfo, int setType, int selectMode, boolean bChecked) {
                // Employee check events are ignored for select types 0 and 4, which match the
                // types where employee rows show no checkbox.
                if (mSelectType == 0 || mSelectType == 4) {
                    return;
                }

                OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
                if (parent == null) {
                    return;
                }
                parent.checkSelectData(getActivity(), employeeInfo, setType, mSelectMode, bChecked);
                if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    parent.isSelectedEmpty();
                } else {
                    mHnadler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    callChildFragmentOnRefreshData(null);
                }
            }
        });
    }

    /**
     * Company ids of every company visible to the session, filled by the last search. getChildView
     * reuses them to count selected employees under a department.
     */
    private String[] mArrCid;
    private ExpandableListView mListView;
    private SearchListAdapter mAdapter;

    /**
     * targetData matters only when keyword is empty or null. Any keyword discards it and searches
     * across all companies. With an empty keyword the adapter is just cleared, so the list shows
     * no groups.
     */
    private void dataLoading(PartInfo targetData, String keyword) {
        mPartInfo = targetData;
        if (keyword != null && keyword.length() != 0) {
            mPartInfo = null;
        }
        mAdapter.clear();

        // Gives up with an empty list when there is no company id to search under. With mPartInfo
        // forced to null this is mExtraCId.
        if ((mPartInfo == null ? mExtraCId : mPartInfo.getCid()) == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        
        if (keyword != null && keyword.length() > 0) {        // Search

            ArrayList<CompInfo> compInfoList = BizboxNextApplication.getCompListFromCompSeq(sessionData, getActivity());
            // One slot per company, so the department and employee queries cover every company the
            // session can see.
            mArrCid = new String[compInfoList.size()];
            for (int i = 0; i < compInfoList.size(); i++) {
                mArrCid[i] = compInfoList.get(i).getCid();
            }

            List<NameSet<Object>> searchList = new ArrayList<>();
            NameSet<Object> partSet = new NameSet<>(getResources().getString(R.string.sort_part));

            Cursor cursor = null;
            try {
                cursor = mHelper.getSearchDepartmentInfoCursor(mArrCid, keyword, false);
                // moveToFirst plus do/while is safe here only because getCount is checked first.
                // An empty cursor would otherwise read a row that does not exist.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        PartInfo entry = new PartInfo(cursor, mHelper);

                        // Departments with an empty parent value are left out of the results.
                        if (entry.getParent().length() > 0) {
                            partSet.add(entry);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }


            cursor = null;
            NameSet<Object> nameSet = new NameSet<>(getResources().getString(R.string.sort_name));
            try {
                // The employee query also matches phone numbers, judged by its name. Each row
                // becomes one EmployeeInfo.
                cursor = mHelper.getSearchEmployeeInfoIncludePhoneNumListCursor(mArrCid, keyword);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        nameSet.add(new EmployeeInfo(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Names go first and departments second. Both groups are added even when empty, so any
            // search gives exactly two groups.
            searchList.add(nameSet);
            searchList.add(partSet);

            mAdapter.addAll(searchList);
        }
        mAdapter.notifyDataSetChanged();
        // Every group is expanded after each load, so matches show without tapping the headers.
        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void onClickTitleButton(int nButtonID) {
        OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
        if (parent == null) {
            return;
        }
        // Button 2 drops the whole selection and closes without setting a result. Button 4 returns
        // RESULT_OK. The base handler still runs after either case, even though the activity is
        // already finishing.
        switch (nButtonID) {
            case 2:
                parent.selectedClear();
                parent.finish();
                break;

            case 4:
                // The checked people go into the result intent only for select types 1 to 4. Type
                // 0 returns RESULT_OK with an intent that has no recipients.
                ArrayList<OrgSelectedPerson> arPerson = parent.getCheckNotePerson();
                Intent i = new Intent(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
                switch (parent.getSelectType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        i.putParcelableArrayListExtra("select_recipient_info", arPerson);
                        break;
                }

                parent.setResult(Activity.RESULT_OK, i);
                parent.finish();
                break;
        }
        super.onClickTitleButton(nButtonID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for this fragment's own requests, including REQUEST_COMPANY, are passed to every
        // child fragment. This fragment does not handle any request code itself.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBack() {
        // Back first closes an open search. Only when no search is showing does it leave the
        // screen.
        if (isSearchViewShown()) {
            hideSearchView();
        } else {
            OrganizationMainActivity parent = (OrganizationMainActivity) getActivity();
            // Detaches itself as the back listener before handing the press to the activity.
            parent.setOnKeyBackPressedListener(null);
            parent.onBackPressed();
        }
    }

    private void hideSearchView() {
        EditClearTextBox searchWord = (EditClearTextBox) findViewById(R.id.tv_search_word);
        View dimView = findViewById(R.id.dim_view);
        // The same test as isSearchViewShown: there is search text or the dim overlay is up.
        // Clearing the text first resets the box, then the overlay and the list are hidden.
        if ((searchWord.getTextString() != null && searchWord.getTextString().length() > 0) || dimView.getVisibility() == View.VISIBLE) {
            searchWord.setTextString("");
            dimView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    private boolean isSearchViewShown() {
        EditClearTextBox searchWord = (EditClearTextBox) findViewById(R.id.tv_search_word);
        View dimView = findViewById(R.id.dim_view);
        // A search counts as shown when the box holds text or the dim overlay is visible, even
        // while the result list itself is hidden.
        if ((searchWord.getTextString() != null && searchWord.getTextString().length() > 0) || dimView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void setSelectedCompany(String companyId) {
        mSelectedCid = companyId;
    }

    public String getSelectedCompany() {
        return mSelectedCid;
    }

    /**
     * Expandable list of search results. Each NameSet is one group, and its items are a mix of
     * EmployeeInfo and PartInfo. The row state is worked out from the activity's selection map
     * each time a row is drawn, so notifyDataSetChanged is enough to reflect check changes.
     */
    public class SearchListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
        private Context mContext;
        private List<NameSet<Object>> mList;
        private LayoutInflater mLayoutInflater;
        private int mResId;
        private OnOrganizeListener<PartInfo> mOnPartInfoOrganizeListener;
        private OnOrganizeListener<EmployeeInfo> mOnEmployeeOrganizeListener;
        private OrganizationMainActivity orgMainActivity;

        private ProfileImageHelper mImageHelper;

        public SearchListAdapter(Context context, int resId, List<NameSet<Object>> nameList) {
            super();
            this.mContext = context;
            this.mList = nameList;
            this.mResId = resId;
            this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Taken from the fragment when the adapter is built, so the adapter must be created
            // while the fragment is attached.
            orgMainActivity = (OrganizationMainActivity) getActivity();
            mImageHelper = new ProfileImageHelper(sessionData, mContext, R.drawable.talk_profil_no_img_80);
        }

        /**
         * Does nothing when the backing list is null. The list is never replaced, so the adapter
         * and dataLoading keep sharing it.
         */
        public void addAll(List<NameSet<Object>> sortList) {
            if (mList == null) {
                return;
            }
            mList.addAll(sortList);
        }

        public void clear() {
            if (mList != null) {
                mList.clear();
            }
        }

        public void setOnEmployeeOrganizeListener(OnOrganizeListener<EmployeeInfo> onEmployeeOrganizeListener) {
            this.mOnEmployeeOrganizeListener = onEmployeeOrganizeListener;
        }

        public void setOnPartOrganizeListener(OnOrganizeListener<PartInfo> onPartInfoOrganizeListener) {
            this.mOnPartInfoOrganizeListener = onPartInfoOrganizeListener;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mList.get(groupPosition).getListItem(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Plain positions serve as ids, so ids follow the current result order and change with
            // each search.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final Object data = getChild(groupPosition, childPosition);
            // A null item yields a null row view.
            if (data == null) {
                return null;
            }
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = mLayoutInflater.inflate(mResId, null);
            }

            View memberLayout = view.findViewById(R.id.organize_member_layout);
            // Rows are recycled, so the previous row's click handler is removed first. The
            // branches below set a new one where needed.
            memberLayout.setOnClickListener(null);
            TextView nameText = memberLayout.findViewById(R.id.organize_list_name);
            TextView partText = memberLayout.findViewById(R.id.organize_list_part);
            final RoundedCornerImageView imageView = memberLayout.findViewById(R.id.organize_list_image);
            // The border width is 0.5 dp turned into pixels for the current screen density. For
            // example, it is 1.5 px at a density of 3.
            imageView.setBorder(getContext().getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));

            final Common3StateCheckBox checkBox = memberLayout.findViewById(R.id.organize_list_check);
            View arrowView = memberLayout.findViewById(R.id.organize_list_arrow);
            if (data instanceof EmployeeInfo) {
                final EmployeeInfo employee = (EmployeeInfo) data;
                // Name and duty position joined by a space, with the department path shown below.
                nameText.setText(employee.getEname() + " " + employee.getCustomDutyPosition(getContext()));
                partText.setText(employee.getPath_nm());
                imageView.setVisibility(View.VISIBLE);

                // Profile info is loaded once from the helper and kept on the employee object for
                // later draws of the same row.
                if (employee.getProfileInfo() == null) {
                    employee.setProfileInfo(mHelper.getProfileInfo(employee.getPid(), employee.getEid()));
                }

                // The image view may come from another row, so any pending load for it is
                // cancelled before the new image or the placeholder is set.
                mImageHelper.cancelLoad(imageView);
                if (employee.getProfileInfo() != null && employee.getProfileInfo().getPicFileId() != null) {
                    mImageHelper.displayThumbImage(imageView, employee.getEid(), employee.getProfileInfo().getPicFileId());
                } else {
                    imageView.setImageResource(R.drawable.talk_profil_no_img_80);
                }


                // Checkbox rows for select types 1, 2 and 3. The listener is removed before
                // setChecked, so setting the state from the selection map does not fire
                // onCheckMode. It is attached again below.
                if (mSelectType != 0 && (mSelectType == 1 || mSelectType == 2 || mSelectType == 3)) {

                    checkBox.setVisibility(View.VISIBLE);
                    arrowView.setVisibility(View.GONE);
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setEnabled(true);
                    checkBox.setChecked(false);

                    //상위 선택 여부 확인
                    boolean isTopCheck = false;
                    // The employee is covered from above when its company key ("C/" plus the
                    // company id) is selected, or when any department in the chain returned for
                    // its department is selected. A covered row is shown disabled and unchecked.
                    if (orgMainActivity.isSelectContainCompany()) {
                        String selectKey = ("C/" + employee.getCid());
                        if (orgMainActivity.isSelectedContainKey(selectKey)) {
                            isTopCheck = true;
                        }
                    }
                    if (orgMainActivity.isSelectContainPart() && !isTopCheck) {
                        PartInfo employeePart = mHelper.getDepartmentInfo(employee.getPid());
                        if (employeePart != null) {
                            List<PartInfo> arPartInfo = mHelper.getDepartmentInfoParentList(employeePart.getCid(), employeePart);
                            for (PartInfo part : arPartInfo) {
                                String partKey = orgMainActivity.getSelectPersonMapKey(part);
                                if (orgMainActivity.isSelectedContainKey(partKey)) {
                                    isTopCheck = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isTopCheck) {
                        checkBox.setEnabled(false);
                    } else {
                        String empKey = orgMainActivity.getSelectPersonMapKey(employee);
                        if (orgMainActivity.isSelectedContainKey(empKey)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }

                    // Attached only after the state is set, so only later changes reach
                    // onCheckMode.
                    checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox view, boolean bCheck) {
                            if (mOnEmployeeOrganizeListener != null) {
                                mOnEmployeeOrganizeListener.onCheckMode(employee, mSelectType, mSelectMode, bCheck);
                            }
                        }
                    });

                    arrowView.setVisibility(View.GONE);
                    // Tapping the row flips the checkbox against the selection map. The attached
                    // listener then reports the change as if the box itself had been tapped.
                    memberLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Common3StateCheckBox checkBox = v.findViewById(R.id.organize_list_check);
                            String key = orgMainActivity.getSelectPersonMapKey(employee);
                            if (orgMainActivity.isSelectedContainKey(key)) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });
                } else {
                    checkBox.setVisibility(View.GONE);
                    arrowView.setVisibility(View.VISIBLE);
                    // Non-checkbox rows (types 0 and 4) reload profile info on each tap before
                    // opening the profile screen with the current selection.
                    memberLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnEmployeeOrganizeListener != null) {
                                mOnEmployeeOrganizeListener.onListClick(employee);
                            }

                            employee.setProfileInfo(mHelper.getProfileInfo(employee.getPid(), employee.getEid()));
                            OrganizationMainActivity.showOrganiztionProfileInfoActivity(getActivity(), employee, mSelectType, mSelectMode, mFromOrg, orgMainActivity.getCheckNotePerson());
                        }
                    });

                }


            } else if (data instanceof PartInfo) {
                final PartInfo partInfo = (PartInfo) data;
                // Department name with its member count, for example "Sales (12)".
                nameText.setText(partInfo.getPname() + " (" + partInfo.getMember() + ")");
                partText.setText(partInfo.getPathName());
                imageView.setVisibility(View.GONE);

                // Department checkbox rows for select types 1, 2 and 4. The listener is cleared
                // here for the same reason as for employees.
                if (mSelectType != 0 && (mSelectType == 1 || mSelectType == 2 || mSelectType == 4)) {

                    checkBox.setVisibility(View.VISIBLE);
                    arrowView.setVisibility(View.GONE);
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setEnabled(true);

                    checkBox.setChecked(false);
                    //상위 선택 여부 확인
                    boolean isTopCheck = false;
                    if (orgMainActivity.isSelectContainCompany()) {
                        String selectKey = ("C/" + partInfo.getCid());
                        if (orgMainActivity.isSelectedContainKey(selectKey)) {
                            isTopCheck = true;
                        }
                    }
                    // The chain returned for this department is checked for a selected entry.
                    // Nulls and any entry with the same path as this department are skipped, so
                    // only other departments can mark it as covered.
                    if (orgMainActivity.isSelectContainPart() && !isTopCheck) {
                        List<PartInfo> arPartInfo = mHelper.getDepartmentInfoParentList(partInfo.getCid(), partInfo);
                        for (PartInfo part : arPartInfo) {
                            if (part == null) {
                                continue;
                            }
                            if (partInfo.getPath().equals(part.getPath())) {
                                continue;
                            }
                            String partKey = orgMainActivity.getSelectPersonMapKey(part);
                            if (orgMainActivity.isSelectedContainKey(partKey)) {
                                isTopCheck = true;
                                break;
                            }
                        }
                    }

                    if (isTopCheck) {
                        checkBox.setEnabled(false);
                    } else {
                        String key = orgMainActivity.getSelectPersonMapKey(partInfo);
                        if (orgMainActivity.isSelectedContainKey(key)) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);

                            // Partial state for a department that is not itself selected.
                            // checkCount adds the selected employees found under its path, plus
                            // the full employee count of each selected department under that path.
                            List<EmployeeInfo> allEmpList = new ArrayList<>();
                            int checkCount = 0;
                            if (orgMainActivity.isSelectContainEmployee()) {   //직원이 필요할 경우에
                                // Employees are counted only after a search has filled mArrCid.
                                // Otherwise allEmpList stays empty.
                                if (mArrCid != null) {
                                    allEmpList = mHelper.getSearchEmployeeInfoListFromPath(mArrCid, partInfo.getPath());
                                    for (EmployeeInfo emp : allEmpList) {
                                        key = orgMainActivity.getSelectPersonMapKey(emp);
                                        if (orgMainActivity.isSelectedContainKey(key)) {
                                            ++checkCount;
                                        }
                                    }
                                }
                            }

                            List<PartInfo> arInPartList = new ArrayList<>();
                            if (orgMainActivity.isSelectContainPart()) {       //부서가 필요한 경우
                                arInPartList = mHelper.getSearchPartInfoListFromPath(partInfo.getCid(), partInfo.getPath());
                                for (PartInfo part : arInPartList) {
                                    key = orgMainActivity.getSelectPersonMapKey(part);
                                    if (orgMainActivity.isSelectedContainKey(key)) {
                                        checkCount += mHelper.getSearchEmployeeInfoCountFromPath(part.getCid(), part.getPath());
                                    }
                                }
                            }

                            // With 5 employees under the path: 2 selected gives half-checked, 5
                            // gives checked, 0 gives none. If allEmpList is empty while selected
                            // sub-departments add to checkCount, the box is half-checked.
                            if (checkCount > 0 && allEmpList.size() - checkCount != 0) {
                                checkBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
                            } else if (allEmpList.size() == checkCount && allEmpList.size() > 0) {
                                checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                            } else {
                                checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
                            }
                        }
                    }

                    checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox view, boolean bCheck) {
                            if (mOnPartInfoOrganizeListener != null) {
                                mOnPartInfoOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, bCheck);
                            }
                        }
                    });

                    // Same toggle as employee rows, using the department's own key in the
                    // selection map.
                    memberLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Common3StateCheckBox checkBox = v.findViewById(R.id.organize_list_check);
                            String key = orgMainActivity.getSelectPersonMapKey(partInfo);
                            if (orgMainActivity.isSelectedContainKey(key)) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });
                    arrowView.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.GONE);
                    arrowView.setVisibility(View.VISIBLE);

                    // Only type 0 opens the department screen, which is reached by an action
                    // intent limited to this app's package, with CLEAR_TOP and the current select
                    // settings. For type 3 the row keeps the cleared click listener and does
                    // nothing when tapped.
                    if (mSelectType == 0) {
                        memberLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPartInfoOrganizeListener != null) {
                                    mOnPartInfoOrganizeListener.onListClick(partInfo);
                                }
                                Intent intent = new Intent(IntentActionConfig.ACTION_ORGANIZATION_PART);
                                intent.setPackage(getActivity().getPackageName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("select_type", mSelectType);
                                intent.putExtra("select_mode", mSelectMode);
                                intent.putExtra("from_org", mFromOrg);
                                intent.putExtra("target_data", partInfo);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the group's item list.
            return getGroup(groupPosition).getList().size();
        }

        @Override
        public NameSet<Object> getGroup(int groupPosition) {
            // An unchecked cast. mList already holds NameSet<Object> items.
            return (NameSet<Object>) mList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return mList.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                view = mLayoutInflater.inflate(R.layout.organize_view_list_row_div, null);
            }

            TextView textView = view.findViewById(R.id.organize_div_name);
            NameSet<Object> nameSet = getGroup(groupPosition);
            // The header shows whatever getFirstChar returns for the group. dataLoading builds the
            // groups from the name and department labels.
            textView.setText(nameSet.getFirstChar());
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Reports stable ids even though the ids are positions. This holds only while the list
            // is not reordered between loads.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Expands only the groups that are collapsed, leaving expanded ones as they are.
         */
        public void notifyListViewExpand(ExpandableListView listView) {
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (!listView.isGroupExpanded(i)) {
                    listView.expandGroup(i);
                }
            }
        }

        @Override
        public List<OrgSelectedPerson> onOrganizeCheckPersons() {
            // Check state is read live from the activity, so it always matches what the confirm
            // button would return.
            return orgMainActivity.getCheckNotePerson();
        }
    }

    @Override
    public void onDataRequestStart(NetworkConfig config) {
    }

    @Override
    public void onDataRequestSuccess(NetworkConfig config, GatewayResponse result) {

    }

    @Override
    protected void onDataRequestError(NetworkConfig config, GatewayResponse result) {
        // Hands the error to the base class's three-argument overload, with this fragment as the
        // handler.
        super.onDataRequestError(config, result, this);
    }

    @Override
    public void onRefreshData(Bundle extras) {
        callChildFragmentOnRefreshData(extras);
    }

    /**
     * Sends a refresh to every BaseFragment child, visible or not. Null entries and children of
     * other types are skipped. A null manager or an empty list ends the call.
     */
    private void callChildFragmentOnRefreshData(Bundle extras) {
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        BaseFragment f = null;
        for (Fragment fragment : fragmentList) {
            if (fragment == null) {
                continue;
            }
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }
            f = (BaseFragment) fragment;
            f.onRefreshData(extras);
        }
    }

    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType type) {
        super.onMQTTConnectionStatusListener(type);
    }

    @Override
    public void onMQTTConnectionMessageListener(String serviceType, MQTTDataResponse response) {
        super.onMQTTConnectionMessageListener(serviceType, response);
    }

    @Override
    public void onMQTTPushMessageDataListener(PushMessageData data) {
        super.onMQTTPushMessageDataListener(data);
    }

    @Override
    public NotificationAction onPushMessageReceive(PushMessageData data) {
        // The base action is the default. The first visible BaseFragment child whose answer is
        // non-null and differs from it wins, and hidden children are never asked.
        NotificationAction action = super.onPushMessageReceive(data);
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();

        if (fragmentList == null || fragmentList.isEmpty()) {
            return action;
        }

        BaseFragment f = null;
        NotificationAction action1 = null;
        for (Fragment fragment : fragmentList) {
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }
            f = (BaseFragment) fragment;
            action1 = f.onPushMessageReceive(data);
            if (action1 == null || action1 == action) {
                continue;
            }
            return action1;
        }

        return action;
    }
}
