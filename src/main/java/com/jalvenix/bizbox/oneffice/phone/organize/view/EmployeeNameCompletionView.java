/*
 * Token input field that turns typed employee names into EmployeeInfo chips, each drawn from the
 * organize_contact_token layout. Every constructor gathers the cid of each company returned by
 * BizboxNextApplication.getCompListFromCompSeq, and these scope the local database search. When
 * input is finished from the keyboard without a picked suggestion, performCompletion asks
 * defaultObject for exactly one matching employee. A match replaces the typed text and is handed
 * to the registered listener. Zero or several matches leave the text as it is.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

public class EmployeeNameCompletionView extends TokenCompleteTextView<EmployeeInfo> {

    private OnEmployeeNameCompletionViewListener listener;
    /**
     * Stays null when no company list is found, and it is then passed to the database search as
     * null.
     */
    private String[] m_ArrCid;
    /**
     * When false, defaultObject never yields an employee, so a keyboard completion without a
     * picked row only logs.
     */
    private boolean realTimeSearchTokenMode = true;

    public EmployeeNameCompletionView(final Context context) {
        super(context);
        setArrCid(context);
    }

    public EmployeeNameCompletionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setArrCid(context);
    }

    public EmployeeNameCompletionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArrCid(context);
    }

    /**
     * Builds one cid for each entry of the company list, in list order; an empty or null list
     * leaves the array untouched.
     */
    private void setArrCid(Context context) {
        ArrayList<CompInfo> savedUser = BizboxNextApplication.getCompListFromCompSeq(((BizboxNextApplication) context.getApplicationContext()).getNextSContext(), context);
        if (savedUser != null && !savedUser.isEmpty()) {
            m_ArrCid = new String[savedUser.size()];
            for (int index = 0; index < savedUser.size(); index++) {
                CompInfo compInfo = savedUser.get(index);
                m_ArrCid[index] = compInfo.getCid();
            }
        }
    }


    public interface OnEmployeeNameCompletionViewListener {
        /*
        사용자가 목록을 선택하지 않고 키보드의 확인으로 입력을 완료하여
        입력한 텍스트가 직원 정보로 변환되었을 때 호출된다.
         */
        boolean processKeyboardComfirm(EmployeeInfo empInfo);
    }


    public void setOnEmployeeNameCompletionViewListener(
            final OnEmployeeNameCompletionViewListener l) {
        listener = l;
    }

    @Override
    protected View getViewForObject(EmployeeInfo obj) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the parent only to get layout parameters (attachToRoot is false), so the
        // view is returned unattached.
        TextView view = (TextView) l.inflate(R.layout.organize_contact_token, (ViewGroup) getParent(), false);
        // A null or empty name shows the unknown-label string instead of a blank chip.
        if (obj.getEname() != null && obj.getEname().length() >= 1) {
            view.setText(obj.getEname());
        } else {
            view.setText(getContext().getString(R.string.unknown));
        }
        return view;
    }

    /**
     * 목록을 선택하지 않고 텍스트만 입력한 경우, 입력한 텍스트에 해당하는 직원을 찾아 토큰 객체로 반환한다.
     * 해당하는 직원이 하나로 정해지지 않으면 null을 반환한다.
     */
    @Override
    protected EmployeeInfo defaultObject(String completionText) {
        Loger.LOGe("EmployeeNameCompletionView", "defaultObject() completionText:" + completionText);

        // Two sources are tried in order. A suggestion list with exactly one item wins; otherwise
        // the database is searched for the text, and only a single hit counts. For example, two
        // employees matching the text give null.
        if (!realTimeSearchTokenMode) {
            return null;
        }
        EmployeeInfo employeeInfo = null;
        if (getAdapter() != null && getAdapter().getCount() == 1) {
            employeeInfo = ((EmployeeInfo) getAdapter().getItem(0));
            // A null single item falls through to the database search instead of ending the
            // lookup.
            if (employeeInfo != null) {
                return employeeInfo;
            }
        }
        ArrayList<EmployeeInfo> list = OrganizeHelper.getInstance(getContext(), OrganizeHelper.getUseYnCode()).getSearchEmployeeInfoList(m_ArrCid, completionText);
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        //아무것도 아닌 상태라면 텍스트 처리함.
        else {
            return null;
        }
    }

    /**
     * Completes the current input with the given {@link Object}.
     */
    @Override
    public void performCompletion() {
        // Precedence groups this as (adapter present and a row highlighted) or (text too short to
        // filter), and either case uses the normal completion. The fallback below runs only when
        // the text can be filtered but no row is highlighted.
        if (getAdapter() != null && getListSelection() != ListView.INVALID_POSITION || !enoughToFilter()) {
            super.performCompletion();
        } else {
            //여기서는 사용자가 임의로 리스트를 출력하지 않고 강제로 완료버튼을 누른 경우임!
            //default는 기본 텍스트 처리
            EmployeeInfo defaultObj = defaultObject(currentCompletionText());

            // On a match, the typed text becomes the employee's string form and the listener is
            // called; its boolean return value is ignored.
            if (defaultObj != null) {
                replaceText(convertSelectionToString(defaultObj));
                if (listener != null) {
                    listener.processKeyboardComfirm(defaultObj);
                }

            } else {
                Loger.LOGe(TAG, "performCompletion() Object is NULL............");
            }
        }
    }

    public void setRealTimeSearchTokenMode(boolean val) {
        this.realTimeSearchTokenMode = val;
    }


}
