-- Stand-in for the groupware's organization database: the schema the gateway stand-in
-- (stub.gateway.OrganizationDatabase) fills from gateway-data.json and serves at orgChartURL /
-- orgChartZipURL. Tables and columns are those named by OrganizeHelper, SchDataBase and
-- RecentContactHelper; *_multi tables hold one row per language code.
-- Codes and flags are TEXT ('Y'/'N'); order_num, ptype, dept_level and member* are INTEGER.

CREATE TABLE t_co_comp (
    comp_seq TEXT PRIMARY KEY,
    parent_comp_seq TEXT,
    group_seq TEXT,
    comp_regist_num TEXT,
    comp_num TEXT,
    tel_num TEXT,
    fax_num TEXT,
    homepg_addr TEXT,
    zip_code TEXT,
    comp_domain TEXT,
    email_addr TEXT,
    email_domain TEXT,
    sms_id TEXT,
    sms_passwd TEXT,
    native_lang_code TEXT,
    standard_code TEXT,
    order_num INTEGER,
    use_yn TEXT
);

CREATE TABLE t_co_comp_multi (
    comp_seq TEXT,
    lang_code TEXT,
    group_seq TEXT,
    comp_name TEXT,
    comp_display_name TEXT,
    sender_name TEXT,
    owner_name TEXT,
    addr TEXT,
    detail_addr TEXT,
    item TEXT,
    biz_condition TEXT,
    use_yn TEXT,
    PRIMARY KEY (comp_seq, lang_code)
);

CREATE TABLE t_co_biz (
    biz_seq TEXT PRIMARY KEY,
    comp_seq TEXT,
    group_seq TEXT,
    comp_regist_num TEXT,
    comp_num TEXT,
    tel_num TEXT,
    fax_num TEXT,
    homepg_addr TEXT,
    zip_code TEXT,
    native_lang_code TEXT,
    display_yn TEXT,
    order_num INTEGER,
    use_yn TEXT
);

CREATE TABLE t_co_biz_multi (
    biz_seq TEXT,
    lang_code TEXT,
    comp_seq TEXT,
    group_seq TEXT,
    biz_name TEXT,
    owner_name TEXT,
    addr TEXT,
    detail_addr TEXT,
    item TEXT,
    biz_condition TEXT,
    use_yn TEXT,
    PRIMARY KEY (biz_seq, lang_code)
);

CREATE TABLE t_co_dept (
    dept_seq TEXT PRIMARY KEY,
    comp_seq TEXT,
    biz_seq TEXT,
    group_seq TEXT,
    parent_dept_seq TEXT,
    dept_level INTEGER,
    path TEXT,
    ptype INTEGER,
    tel_num TEXT,
    fax_num TEXT,
    homepg_addr TEXT,
    zip_code TEXT,
    susin_yn TEXT,
    team_yn TEXT,
    display_yn TEXT,
    ea_yn TEXT,
    native_lang_code TEXT,
    member INTEGER,
    member_orgchart INTEGER,
    member_orgchart_display INTEGER,
    member_messenger_display INTEGER,
    member_ea_display INTEGER,
    member_display INTEGER,
    member_mail_display INTEGER,
    create_seq TEXT,
    create_date TEXT,
    modify_seq TEXT,
    modify_date TEXT,
    order_num INTEGER,
    use_yn TEXT
);

CREATE TABLE t_co_dept_multi (
    dept_seq TEXT,
    lang_code TEXT,
    comp_seq TEXT,
    biz_seq TEXT,
    group_seq TEXT,
    dept_name TEXT,
    dept_display_name TEXT,
    path_name TEXT,
    addr TEXT,
    detail_addr TEXT,
    use_yn TEXT,
    PRIMARY KEY (dept_seq, lang_code)
);

CREATE TABLE t_co_emp (
    emp_seq TEXT PRIMARY KEY,
    login_id TEXT,
    emp_num TEXT,
    erp_emp_num TEXT,
    main_comp_seq TEXT,
    email_addr TEXT,
    mobile_tel_num TEXT,
    home_tel_num TEXT,
    zip_code TEXT,
    join_day TEXT,
    resign_day TEXT,
    bday TEXT,
    lunar_yn TEXT,
    wedding_yn TEXT,
    wedding_day TEXT,
    gender_code TEXT,
    pic_file_id TEXT,
    sign_file_id TEXT,
    job_code TEXT,
    duty_code TEXT,
    position_code TEXT,
    status_code TEXT,
    work_status TEXT,
    messenger_use_yn TEXT,
    mobile_use_yn TEXT,
    license_check_yn TEXT,
    private_yn TEXT,
    native_lang_code TEXT,
    use_yn TEXT
);

CREATE TABLE t_co_emp_multi (
    emp_seq TEXT,
    lang_code TEXT,
    emp_name TEXT,
    main_work TEXT,
    addr TEXT,
    detail_addr TEXT,
    use_yn TEXT,
    PRIMARY KEY (emp_seq, lang_code)
);

CREATE TABLE t_co_emp_comp (
    emp_seq TEXT,
    comp_seq TEXT,
    group_seq TEXT,
    biz_seq TEXT,
    dept_seq TEXT,
    erp_emp_seq TEXT,
    erp_comp_seq TEXT,
    erp_biz_seq TEXT,
    erp_dept_seq TEXT,
    job_code TEXT,
    status_code TEXT,
    work_status TEXT,
    resign_day TEXT,
    check_work_yn TEXT,
    shift TEXT,
    use_yn TEXT,
    PRIMARY KEY (emp_seq, comp_seq)
);

CREATE TABLE t_co_emp_dept (
    emp_seq TEXT,
    dept_seq TEXT,
    comp_seq TEXT,
    biz_seq TEXT,
    group_seq TEXT,
    duty_code TEXT,
    position_code TEXT,
    main_dept_yn TEXT,
    orgchart_display_yn TEXT,
    messenger_display_yn TEXT,
    ea_display_yn TEXT,
    tel_num TEXT,
    fax_num TEXT,
    zip_code TEXT,
    order_num INTEGER,
    order_text TEXT,
    use_yn TEXT,
    PRIMARY KEY (emp_seq, dept_seq)
);

CREATE TABLE t_co_emp_dept_multi (
    emp_seq TEXT,
    dept_seq TEXT,
    lang_code TEXT,
    comp_seq TEXT,
    biz_seq TEXT,
    group_seq TEXT,
    addr TEXT,
    detail_addr TEXT,
    use_yn TEXT,
    PRIMARY KEY (emp_seq, dept_seq, lang_code)
);

CREATE TABLE t_co_emp_resign (
    emp_seq TEXT,
    lang_code TEXT,
    emp_name TEXT,
    dept_seq TEXT,
    dept_name TEXT,
    path_name TEXT,
    join_day TEXT,
    resign_day TEXT,
    work_status TEXT,
    PRIMARY KEY (emp_seq, lang_code)
);

CREATE TABLE t_co_comp_duty_position (
    dp_seq TEXT,
    comp_seq TEXT,
    dp_type TEXT,
    order_num INTEGER,
    use_yn TEXT,
    PRIMARY KEY (dp_seq, comp_seq, dp_type)
);

CREATE TABLE t_co_comp_duty_position_multi (
    dp_seq TEXT,
    comp_seq TEXT,
    dp_type TEXT,
    lang_code TEXT,
    dp_name TEXT,
    desc_text TEXT,
    comment_text TEXT,
    use_yn TEXT,
    PRIMARY KEY (dp_seq, comp_seq, dp_type, lang_code)
);

CREATE TABLE t_co_comp_emp_sort (
    comp_seq TEXT,
    sort_field TEXT,
    sort_type TEXT,
    order_num INTEGER,
    use_yn TEXT
);

CREATE TABLE t_co_groupping (
    groupping_seq TEXT PRIMARY KEY,
    group_seq TEXT,
    groupping_name TEXT,
    use_yn TEXT
);

CREATE TABLE t_co_groupping_comp (
    groupping_seq TEXT,
    comp_seq TEXT,
    use_yn TEXT,
    PRIMARY KEY (groupping_seq, comp_seq)
);

-- The app keeps recent contacts in its own recentcontact.sqlite (RecentContactHelper creates
-- it there); the table is declared here with the same columns and left empty.
CREATE TABLE t_co_recent_contact (
    recent_contact_eid TEXT PRIMARY KEY,
    recent_contact_ename TEXT NOT NULL,
    recent_contact_update_date TEXT NOT NULL
);
