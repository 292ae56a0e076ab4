/*
 * Robolectric tests that drive the organization chart screens the way a user would, after the
 * login set up in login(). Each test opens a chart through open(), which waits until the activity
 * is rebuilt once the organization database has arrived. The tests then find rows by their text
 * with row() and texts(), and move the main looper on with idle() or await(). Results are read
 * back from shadows: intents the activities started, result codes and result extras.
 * forgetOrganizationDatabase() runs before and after every test and nulls the helper and
 * downloader singletons, so each test fetches its database again.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OfficeMainScreenTest;
import com.jalvenix.bizbox.oneffice.phone.oneffice.OnefficeMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgInfoType;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.SelectOrgInfoData;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.permission.CheckPermissionActivity;
import com.jalvenix.bizbox.oneffice.phone.service.MQTTMotoService;
import com.jalvenix.bizbox.oneffice.phone.view.CommonSwipeListView;
import com.jalvenix.bizbox.oneffice.phone.view.EditClearTextBox;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.main.PartnerHandOff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stub.gateway.GatewayServer;

/** The organization chart jobs, driven like a user after the partner app's login, on the stand-in's organization database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class OrgChartJobsTest {
    /**
     * Set in login(); the tests build their intents and activities against it.
     */
    private Application app;

    /** Logs in as kim.minjun (E1001, 경영지원본부 1110) through the partner app's hand-off. */
    @Before
    public void login() throws Exception {
        GatewayServer.start();
        // Clearing the singletons before the login as well means a test that follows another class
        // does not inherit that class's open database.
        forgetOrganizationDatabase();
        app = RuntimeEnvironment.getApplication();
        PartnerHandOff.installPartner(app);
        // With CALL_PHONE granted on the shadow application, permission checks for calling pass
        // without a prompt in any screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Robolectric makes bindService return false for this component, so nothing in these tests
        // binds to MQTTMotoService.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MQTTMotoService.class));
        PartnerHandOff.logInKim(app, "orgchart-phone");
    }

    /** The organization helper and downloader live for the process: each test (and the next class) starts on its own data folder. */
    @After
    public void forgetOrganizationDatabase() throws Exception {
        // The database is closed and the downloader's task cleared before the references are
        // dropped, so a later instance does not share a handle or task with this one.
        OrganizeHelper.getInstance(RuntimeEnvironment.getApplication(), OrganizeHelper.USEYN_CODE.NORMARL).closeDb();
        OrganizationDownloader.getInstance(RuntimeEnvironment.getApplication()).clearTask();
        // Every declared field whose type is the class itself is set to null; f.set(null, null)
        // addresses static fields, so this clears the cached instances that getInstance hands out.
        for (Class<?> c : new Class<?>[] {OrganizeHelper.class, OrganizationDownloader.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) { f.setAccessible(true); f.set(null, null); }
            }
        }
    }

    @Test
    public void orgChartWaitsForItsDatabaseThenOpensOnOwnDepartment() throws Exception {
        // No database file exists before the first chart opens, so open() has to wait for the
        // download and the rebuild.
        assertFalse(OrganizeHelper.getInstance(app).isDbFile());
        OrganizationMainActivity chart = open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);

        // The chart opens on the user's own department: the user's own row and both teams under
        // that department are shown.
        ListView tree = tree(chart);
        assertNotNull(row(tree, "김민준"));
        assertNotNull(row(tree, "인사팀"));
        assertNotNull(row(tree, "재무팀"));

        // The name tab lists employees; rows are matched with startsWith because a row's first
        // text may carry more after the name.
        click(chart, R.id.btn_tab_name);
        List<String> names = texts(chart.findViewById(R.id.lv_organize_name));
        assertTrue(names.toString(), names.stream().anyMatch(t -> t.startsWith("최유나")));

        // The my-group tab fills in later, so await polls the tree until the group's row appears
        // rather than idling once.
        click(chart, R.id.btn_tab_my_group);
        await(() -> texts(tree(chart)).contains("인사 개편 TF"));
        assertNotNull(row(tree(chart), "이서연"));
    }

    /** The office page's first lookups after login, with no chart opened: the main screen's main count brings the database. */
    @Test
    @Config(shadows = OfficeMainScreenTest.WebViewWithHandler.class)
    public void officePageFindsAPersonOnceTheMainScreenBroughtTheDatabase() throws Exception {
        // The main screen is fully set up with the WebView shadow, so commands can be pushed into
        // its page as the office page would send them.
        OnefficeMainActivity main = Robolectric.buildActivity(OnefficeMainActivity.class, new Intent(app, OnefficeMainActivity.class)).setup().get();
        String profile = "{\"command\":\"goProfile\",\"param\":{\"compSeq\":\"1000\",\"deptSeq\":\"1111\",\"empSeq\":\"E1002\"}}";
        // This first profile lookup is made before any database exists.
        OfficeMainScreenTest.command(main.getWebView(), profile);
        // a chart opened now, after a lookup made before the database came, fills in once it comes
        ActivityController<OrganizationMainActivity> chart = Robolectric.buildActivity(OrganizationMainActivity.class,
                IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_ORGANIZATION_MAIN, app)).create();
        // Only create() is run; the activity held in waiting is the one shown without a database,
        // and the controller's activity changes once the chart has rebuilt itself.
        OrganizationMainActivity waiting = chart.get();
        await(() -> chart.get() != waiting);
        // The rest of the lifecycle runs on the rebuilt activity, which now shows the tree.
        chart.start().resume().visible();
        assertNotNull(row(tree(chart.get()), "인사팀"));

        // Sent again now that the database is in, the same profile command starts
        // ORGANIZATION_INFO with the person's EmployeeInfo under "data".
        OfficeMainScreenTest.command(main.getWebView(), profile);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(IntentActionConfig.ACTION_ORGANIZATION_INFO, info.getAction());
        assertEquals("최유나", info.<EmployeeInfo>getParcelableExtra("data").getEname());

        // A multi-select request whose oldSelectedList already holds E1002; the picker is built
        // from the intent the main screen started for a result.
        OfficeMainScreenTest.command(main.getWebView(), "{\"command\":\"selectOrg\",\"param\":{\"selectMode\":\"multi\",\"selectDeptMode\":\"none\",\"oldSelectedList\":"
                + "[{\"typeSelectKind\":\"emp\",\"compSeq\":\"1000\",\"deptSeq\":\"1111\",\"empSeq\":\"E1002\",\"name\":\"최유나\"}]},\"returnFunction\":\"onOrg\"}");
        OrganizationMainActivity picker = Robolectric.buildActivity(OrganizationMainActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView tree = tree(picker);
        // Clicking the 인사팀 row expands it, and the person handed in as already selected shows up
        // checked.
        tree.performItemClick(row(tree, "인사팀"), tree.getPositionForView(row(tree, "인사팀")), 0);
        assertTrue(((Checkable) row(tree, "최유나").findViewById(R.id.check)).isChecked());
    }

    @Test
    public void pickTwoPersonsAndConfirm() throws Exception {
        OrganizationMainActivity chart = open(IntentActionConfig.ACTION_ORGANIZATION_SELECT);
        ListView tree = tree(chart);
        // Checking the user's own row and then, after expanding 인사팀, a second person brings the
        // count label to "2".
        row(tree, "김민준").findViewById(R.id.check).performClick();
        tree.performItemClick(row(tree, "인사팀"), tree.getPositionForView(row(tree, "인사팀")), 0);
        idle();
        row(tree, "최유나").findViewById(R.id.check).performClick();
        idle();
        assertEquals("2", ((TextView) chart.findViewById(R.id.tv_check_count)).getText().toString());

        // The right title button confirms. The result list is turned into a set of eids, so the
        // test checks who was picked but not in what order.
        chart.findViewById(R.id.common_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(chart).getResultCode());
        Set<String> picked = new HashSet<>();
        for (OrgSelectedPerson p : shadowOf(chart).getResultIntent().<OrgSelectedPerson>getParcelableArrayListExtra("select_recipient_info")) {
            picked.add(p.getEid());
        }
        assertEquals(Set.of("E1001", "E1002"), picked);
    }

    @Test
    public void searchNameInTheChart() throws Exception {
        OrganizationMainActivity chart = open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
        EditClearTextBox box = chart.findViewById(R.id.tv_search_word);
        // Typing a two-character prefix into the search box; idle() lets the filtering run before
        // the result list is read.
        box.getEditText().setText("정서");
        idle();
        List<String> found = texts(chart.findViewById(R.id.lv_search_result));
        assertTrue(found.toString(), found.stream().anyMatch(t -> t.startsWith("정서준")));
        // A person from the same team whose name does not start with the prefix must not be
        // listed.
        assertFalse(found.stream().anyMatch(t -> t.startsWith("최유나")));
    }

    @Test
    public void openOwnProfileAndChangeStatus() throws Exception {
        OrganizationMainActivity chart = open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
        ListView tree = tree(chart);
        // A click on the user's own row starts ORGANIZATION_INFO, and a profile activity is built
        // from that intent.
        tree.performItemClick(row(tree, "김민준"), tree.getPositionForView(row(tree, "김민준")), 0);
        Intent profileIntent = shadowOf(chart).getNextStartedActivity();
        assertEquals(IntentActionConfig.ACTION_ORGANIZATION_INFO, profileIntent.getAction());
        OrganizationInfoActivity profile = Robolectric.buildActivity(OrganizationInfoActivity.class, profileIntent).setup().get();
        ListView rows = profile.findViewById(R.id.lv_organize_info);
        // The profile rows load after setup, so the status row is awaited before it is clicked.
        await(() -> texts(rows).contains(profile.getString(R.string.org_status)));

        // Clicking the status row first starts CheckPermissionActivity. Only after that activity
        // is set up and the looper idled has the profile started STATUS_WRITE for a result.
        row(rows, profile.getString(R.string.org_status)).findViewById(R.id.organize_info_layout).performClick();
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        idle();
        ShadowActivity.IntentForResult write = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(IntentActionConfig.ACTION_STATUS_WRITE, write.intent.getAction());
        StatusWriteActivity status = Robolectric.buildActivity(StatusWriteActivity.class, write.intent).setup().get();
        ((EditText) status.findViewById(R.id.et_status_input)).setText("출장 중");
        // The entered status is four characters, the space included, so the counter reads 4 out of
        // the 25 allowed.
        assertEquals("4/25", ((TextView) status.findViewById(R.id.tv_length)).getText().toString());
        status.findViewById(R.id.common_title_right).performClick();
        await(status::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());

        // The result is handed to the profile directly, with the request code the profile used and
        // no data intent.
        profile.onActivityResult(write.requestCode, shadowOf(status).getResultCode(), null);
        await(() -> texts(rows).contains("출장 중"));
    }

    @Test
    public void pickDepartmentAndDuty() throws Exception {
        // The chart is opened first only so the organization database is in place before the
        // picker reads it.
        open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
        SelectPartDutyActivity picker = Robolectric.buildActivity(SelectPartDutyActivity.class,
                IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_SCHEDULE_ORG_PART_DUTY, app)).setup().get();
        // The select_part button brings up the department fragment, found by its tag; its
        // TreeView's list holds the rows.
        click(picker, R.id.select_part);
        ListView tree = ((TreeView) picker.getSupportFragmentManager()
                .findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART).getView().findViewById(R.id.treeview)).getListView();
        // Expanding 경영지원본부 shows 인사팀, whose check box then picks the department.
        tree.performItemClick(row(tree, "경영지원본부"), tree.getPositionForView(row(tree, "경영지원본부")), 0);
        row(tree, "인사팀").findViewById(R.id.check).performClick();
        String data = pickTeamLeaderAndConfirm(picker);
        // The answer must hold the department seq "1111" and, after it, the duty code "D02".
        assertTrue(data, data.indexOf("\"1111\"") >= 0 && data.indexOf("\"D02\"") > data.indexOf("\"1111\""));
    }

    /** A department handed in as already picked stays picked, and the picker opens on its department tab alone. */
    @Test
    public void preselectedDepartmentStaysPicked() throws Exception {
        open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
        // One department of type TypePart handed in as already picked.
        ArrayList<SelectOrgInfoData> picked = new ArrayList<>(List.of(new SelectOrgInfoData("1111", "인사팀", "1000", OrgInfoType.TypePart)));
        SelectPartDutyActivity picker = Robolectric.buildActivity(SelectPartDutyActivity.class,
                IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_SCHEDULE_ORG_PART_DUTY, app)
                        .putParcelableArrayListExtra(SelectPartDutyActivity.EXTRA_SELECT_ORG_INFO_DATA, picked)).setup().get();
        idle();
        // With a department handed in, the part fragment is showing and the duty fragment is
        // hidden.
        assertFalse(picker.getSupportFragmentManager().findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART).isHidden());
        assertTrue(picker.getSupportFragmentManager().findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART_DUTY).isHidden());

        assertTrue(pickTeamLeaderAndConfirm(picker).contains("\"1111\""));
    }

    /** On the duty tab, picks 팀장 and confirms; returns the picker's answer. */
    private static String pickTeamLeaderAndConfirm(SelectPartDutyActivity picker) {
        // Switches to the duty tab and clicks the row starting with 팀장 in that fragment's swipe
        // list. The right title button then confirms, which must give RESULT_OK with the answer
        // under "data".
        click(picker, R.id.select_duty);
        ListView duties = ((CommonSwipeListView) picker.getSupportFragmentManager().findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART_DUTY)
                .getView().findViewById(R.id.lv_schedule_position_duty_select)).getSwipeMenuListView();
        View leader = row(duties, "팀장");
        duties.performItemClick(leader, duties.getPositionForView(leader), 0);
        picker.findViewById(R.id.common_title_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("data");
    }

    /** The org-database rules the screens rest on, on the database the chart brought. */
    @Test
    public void orgDatabaseRules() throws Exception {
        // Opening the chart is what downloads the database; the helper is then taken in MESSENGER
        // mode.
        open(IntentActionConfig.ACTION_ORGANIZATION_MAIN);
        OrganizeHelper db = OrganizeHelper.getInstance(app, OrganizeHelper.USEYN_CODE.MESSENGER);

        List<String> children = new ArrayList<>();
        // The children of 1110 come back in this order, and the test asserts that order.
        for (PartInfo p : db.getChlidDepartmentInfoList("1000", "1110")) children.add(p.getPname());
        assertEquals(List.of("인사팀", "재무팀"), children);
        // the team leader (position 과장) before the member (사원); the resigned 송은지 (use_yn N) is left out
        assertEquals(List.of("최유나", "정서준"), names(db.getChildEmployeeInfoList("1111")));
        assertEquals(List.of("한지우"), names(db.getChildEmployeeInfoList("1112")));
        // Without the extra flag the resigned employee is not found at all; with true the same
        // employee is returned with its resigned status set.
        assertEquals(null, db.getEmployeeInfo("1000", "E1009"));
        assertTrue(db.getEmployeeInfo("1000", "E1009", true).isResignStatus());

        // The display flag is changed straight in the table for E1003. In MESSENGER mode that
        // hides the row, and after setEmpDisplayYn switches to EMAIL the row shows again.
        db.openDb().rawExecSQL("UPDATE t_co_emp_dept SET messenger_display_yn = 'N' WHERE emp_seq = 'E1003'");
        assertEquals(List.of("최유나"), names(db.getChildEmployeeInfoList("1111")));
        db.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.EMAIL);
        assertEquals(List.of("최유나", "정서준"), names(db.getChildEmployeeInfoList("1111")));

        // A lookup by full phone number returns the matching employee.
        assertEquals(List.of("최유나"), names(db.getEmployeeInfoByPhoneNumber("010-3920-1002", true)));
        // A search over companies 1000 and 2000 with a four-digit fragment matches on phone
        // numbers; the cursor's first row is read into an EmployeeInfo.
        android.database.Cursor c = db.getSearchEmployeeInfoIncludePhoneNumListCursor(new String[] {"1000", "2000"}, "5512");
        c.moveToFirst();
        assertEquals("정서준", new EmployeeInfo(c).getEname());
        c.close();
    }

    /** Opens the chart with an action as the main screen does; without its database it rebuilds itself once the database is in. */
    private OrganizationMainActivity open(String action) throws Exception {
        // Full setup, then a wait until the controller's activity is no longer the first one.
        // Every caller relies on that rebuild happening; if it never happens, await fails with
        // "timed out".
        ActivityController<OrganizationMainActivity> chart = Robolectric.buildActivity(OrganizationMainActivity.class,
                IntentBuilder.gotoAction(true, action, app)).setup();
        OrganizationMainActivity waiting = chart.get();
        await(() -> chart.get() != waiting);
        return chart.get();
    }

    private static ListView tree(OrganizationMainActivity chart) {
        // The TreeView wraps a ListView; the rows and item clicks go through that list.
        return ((TreeView) chart.findViewById(R.id.treeview)).getListView();
    }

    private static List<String> names(List<EmployeeInfo> list) {
        List<String> names = new ArrayList<>();
        for (EmployeeInfo e : list) names.add(e.getEname());
        return names;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The shown row of a list whose texts start with the given one. */
    private static View row(ListView list, String text) {
        // Pending work is run first so the list shows the latest rows. Only the children laid out
        // now are searched, so a row outside the visible area is reported as missing.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.startsWith(text)) return list.getChildAt(i);
            }
        }
        // fail throws, so the return below is there only for the compiler.
        fail(text + " not in " + texts(list));
        return null;
    }

    private static void idle() {
        // Advances the looper clock by 200 ms and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Runs the main looper (a second of its clock a turn) while the HTTP calls go on in the background, for at most 30 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each turn moves the looper clock one second and sleeps 100 ms of real time so background
        // threads can finish. That gives 300 turns, about 30 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // The condition is checked once more after the loop, so a condition that never became true
        // ends the test with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A depth-first walk: every TextView, including subclasses such as buttons and edit
        // fields, adds its text in layout order, and only ViewGroups are descended into.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
