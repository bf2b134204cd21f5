package com.melririx.learnhanzi;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f040000;
        public static final int slide_in_from_top=0x7f040001;
        public static final int slide_out_to_bottom=0x7f040002;
        public static final int slide_out_to_top=0x7f040003;
    }
    public static final class attr {
        public static final int checkedsrc=0x7f010014;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int src=0x7f010013;
        public static final int text=0x7f010015;
    }
    public static final class color {
        public static final int buttontouched=0x7f070000;
        public static final int content=0x7f070001;
        public static final int error=0x7f070002;
        public static final int faild=0x7f070003;
        public static final int green=0x7f070004;
        public static final int hint=0x7f070005;
        public static final int label=0x7f070006;
        public static final int shadow=0x7f070007;
        public static final int tabtouched=0x7f070008;
        public static final int titleblue=0x7f070009;
        public static final int yellow=0x7f07000a;
    }
    public static final class dimen {
        /**  Default screen margins. 
         */
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int content_left_margin=0x7f080002;
        public static final int content_right_margin=0x7f080003;
        /**  generic height for text input field 
         */
        public static final int form_item_defaultheight=0x7f080004;
        /**  Default Header/ Footer padding 
         */
        public static final int header_footer_left_right_padding=0x7f080005;
        public static final int header_footer_top_bottom_padding=0x7f080006;
        public static final int indicator_corner_radius=0x7f080007;
        public static final int indicator_internal_padding=0x7f080008;
        public static final int indicator_right_padding=0x7f080009;
        /**  default width of the label in form 
         */
        public static final int label_width=0x7f08000a;
    }
    public static final class drawable {
        public static final int alertbutton=0x7f020000;
        public static final int alertbutton_nomal=0x7f020001;
        public static final int alertbutton_pressed=0x7f020002;
        public static final int alertbuttontextcolor=0x7f020003;
        public static final int bluebutton=0x7f020004;
        public static final int bluebutton_nomal=0x7f020005;
        public static final int bluebutton_pressed=0x7f020006;
        public static final int bluebutton_unenable=0x7f020007;
        public static final int default_ptr_flip=0x7f020008;
        public static final int default_ptr_rotate=0x7f020009;
        public static final int dialog_backgroundrect=0x7f02000a;
        public static final int edittext_activebottomdrawable=0x7f02000b;
        public static final int edittext_nomalbottomdrawable=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ico_11=0x7f02000e;
        public static final int ico_12=0x7f02000f;
        public static final int ico_13=0x7f020010;
        public static final int ico_14=0x7f020011;
        public static final int ico_15=0x7f020012;
        public static final int ico_16=0x7f020013;
        public static final int ico_17=0x7f020014;
        public static final int ico_18=0x7f020015;
        public static final int ico_arrow_next1=0x7f020016;
        public static final int ico_arrow_pre1=0x7f020017;
        public static final int ico_error=0x7f020018;
        public static final int ico_new=0x7f020019;
        public static final int icon_back=0x7f02001a;
        public static final int icon_login=0x7f02001b;
        public static final int icon_menu_enter=0x7f02001c;
        public static final int icon_menu_event_search=0x7f02001d;
        public static final int icon_menu_system_msg=0x7f02001e;
        public static final int icon_message_checked=0x7f02001f;
        public static final int icon_message_unchecked=0x7f020020;
        public static final int icon_notifaction=0x7f020021;
        public static final int icon_welcome=0x7f020022;
        public static final int indicator_arrow=0x7f020023;
        public static final int indicator_bg_bottom=0x7f020024;
        public static final int indicator_bg_top=0x7f020025;
        public static final int progresslayerstyle=0x7f020026;
        public static final int progressredlayerstyle=0x7f020027;
        public static final int successtoast=0x7f020028;
        public static final int titlebutton=0x7f020029;
        public static final int titlebutton_nomal=0x7f02002a;
        public static final int titlebutton_pressed=0x7f02002b;
    }
    public static final class id {
        public static final int alert_Layout=0x7f09009e;
        public static final int alert_TitleTextView=0x7f09009f;
        public static final int alert_button1=0x7f0900a1;
        public static final int alert_button2=0x7f0900a2;
        public static final int alert_contentTextView=0x7f0900a0;
        public static final int answer1_charEditText=0x7f090025;
        public static final int answer1_charLocLayout=0x7f090026;
        public static final int answer1_charNoteLayout=0x7f090028;
        public static final int answer1_charNoteRadioGroup=0x7f090029;
        public static final int answer1_charRadioGroup=0x7f090027;
        public static final int answer1_noteRadioButton1=0x7f09002a;
        public static final int answer1_noteRadioButton2=0x7f09002b;
        public static final int answer1_noteRadioButton3=0x7f09002c;
        public static final int answer1_noteRadioButton4=0x7f09002d;
        public static final int answer1_noteRadioButton5=0x7f09002e;
        public static final int answer2_wordEditText=0x7f090030;
        public static final int answer3_containerLayout=0x7f090031;
        public static final int answer4_containerLayout=0x7f090032;
        public static final int answer4_radio1=0x7f090033;
        public static final int answer4_radio2=0x7f090034;
        public static final int answer5_charEditText=0x7f090035;
        public static final int answer5_charLocLayout=0x7f090036;
        public static final int answer5_charNoteLayout=0x7f090038;
        public static final int answer5_charNoteRadioGroup=0x7f090039;
        public static final int answer5_charRadioGroup=0x7f090037;
        public static final int answer5_noteRadioButton1=0x7f09003a;
        public static final int answer5_noteRadioButton2=0x7f09003b;
        public static final int answer5_noteRadioButton3=0x7f09003c;
        public static final int answer5_noteRadioButton4=0x7f09003d;
        public static final int answer5_noteRadioButton5=0x7f09003e;
        public static final int answer5_wordEditText=0x7f09003f;
        public static final int answer6_wordEditText=0x7f090040;
        public static final int answer_fragmentContainer=0x7f090010;
        public static final int answer_info_indexTextView=0x7f0900a4;
        public static final int answer_info_nextImageButton=0x7f0900a6;
        public static final int answer_info_preImageButton=0x7f0900a3;
        public static final int answer_info_textView=0x7f0900a5;
        public static final int answer_listView=0x7f090014;
        public static final int answer_problemInfo=0x7f090024;
        public static final int answer_problemInfoSpinner=0x7f09000f;
        public static final int answer_problemNumGridView=0x7f09002f;
        public static final int answer_progressLabel=0x7f09000c;
        public static final int answer_progressTextView=0x7f09000d;
        public static final int answer_radio_Group=0x7f090041;
        public static final int answer_sumitButton=0x7f090011;
        public static final int answer_timeDownTextView=0x7f09000e;
        public static final int answer_title_LeftView=0x7f090012;
        public static final int answer_title_TitleTextView=0x7f090013;
        public static final int answerinfo_actionButton=0x7f09004b;
        public static final int answerinfo_answerBeginTime=0x7f090046;
        public static final int answerinfo_classRankTextView=0x7f09004a;
        public static final int answerinfo_endTime=0x7f090044;
        public static final int answerinfo_gradeTextView=0x7f090049;
        public static final int answerinfo_publishTime=0x7f090043;
        public static final int answerinfo_publisher=0x7f090042;
        public static final int answerinfo_reportLayout=0x7f090048;
        public static final int answerinfo_surplusTime=0x7f090047;
        public static final int answerinfo_totalTime=0x7f090045;
        public static final int answerlist_listView=0x7f09004c;
        public static final int both=0x7f090003;
        public static final int changePwd_newPwdEditText=0x7f09004e;
        public static final int changePwd_reNewPwdEditText=0x7f09004f;
        public static final int changePwd_saveButton=0x7f090050;
        public static final int changepwd_oldPwdEditText=0x7f09004d;
        public static final int charnote_charRadioGroup=0x7f090020;
        public static final int charnote_noteRadioGroup=0x7f090021;
        public static final int disabled=0x7f090004;
        public static final int fl_inner=0x7f090099;
        public static final int flip=0x7f09000a;
        public static final int gridview=0x7f090000;
        public static final int icon_ImageView=0x7f090076;
        public static final int item_answerResultTextView=0x7f090084;
        public static final int item_answerlist_publishEndTimeTextView=0x7f090075;
        public static final int item_answerlist_publishTimeTextView=0x7f090074;
        public static final int item_answerlist_publisherTextView=0x7f090073;
        public static final int item_answerlist_stateTextView=0x7f090071;
        public static final int item_answerlist_titleTextView=0x7f090072;
        public static final int item_msg_newImageButton=0x7f090077;
        public static final int item_msg_reply_contentTextView=0x7f09007e;
        public static final int item_msg_reply_errorImageButton=0x7f09007d;
        public static final int item_msg_reply_nameTextView=0x7f09007c;
        public static final int item_msg_reply_timeTextView=0x7f09007b;
        public static final int item_msg_sendTimeTextView=0x7f09007a;
        public static final int item_msg_senderNameTextView=0x7f090079;
        public static final int item_msg_titleTextView=0x7f090078;
        public static final int item_problem3Container=0x7f090086;
        public static final int item_problem3wordTextView=0x7f090085;
        public static final int item_problem5PhraseTextView=0x7f090089;
        public static final int item_problem5SpellTextView=0x7f090088;
        public static final int item_problem5wordTextView=0x7f090087;
        public static final int item_problemInfo_problemName=0x7f09007f;
        public static final int item_problemNum_textView=0x7f09008d;
        public static final int item_problemlist_headerTextView=0x7f09008b;
        public static final int item_problemlist_itemGridView=0x7f09008a;
        public static final int item_problemlist_radioGroup=0x7f09008c;
        public static final int item_problemtype1_answerEditText=0x7f090081;
        public static final int item_problemtype1_answerEditText2=0x7f090083;
        public static final int item_problemtypeTextView=0x7f090080;
        public static final int item_problemtypeTextView2=0x7f090082;
        public static final int item_reportList_PublisherTextView=0x7f090090;
        public static final int item_reportList_actionLayout=0x7f090094;
        public static final int item_reportList_classRankTextView=0x7f090093;
        public static final int item_reportList_gradeTextView=0x7f090092;
        public static final int item_reportList_paperNameTextView=0x7f09008e;
        public static final int item_reportList_publishTimeTextView=0x7f090091;
        public static final int item_reportList_showError=0x7f090096;
        public static final int item_reportList_showPaper=0x7f090095;
        public static final int item_reportList_showPaperResultButton=0x7f09008f;
        public static final int item_reportList_statistics=0x7f090097;
        public static final int item_statisticsButton=0x7f090098;
        public static final int linearLayout1=0x7f0900a8;
        public static final int loading_Layout=0x7f0900a7;
        public static final int loading_TextView=0x7f0900a9;
        public static final int login_LoginButton=0x7f090017;
        public static final int login_userNameEdittext=0x7f090015;
        public static final int login_userPwdEdittext=0x7f090016;
        public static final int main_fragmentContainerView=0x7f090019;
        public static final int main_lineView=0x7f09001a;
        public static final int main_tabLayout=0x7f09001b;
        public static final int manualOnly=0x7f090005;
        public static final int message_listView=0x7f090051;
        public static final int msg_chat_msgContentEditText=0x7f090058;
        public static final int msg_chat_sendMsgButton=0x7f090059;
        public static final int msg_revert_content=0x7f090056;
        public static final int msg_revert_replyListView=0x7f090057;
        public static final int msg_revert_scrollView=0x7f090055;
        public static final int msg_revert_sendTime=0x7f090054;
        public static final int msg_revert_senderName=0x7f090053;
        public static final int msg_revert_titleTextView=0x7f090052;
        public static final int my_changePwdLayout=0x7f09005d;
        public static final int my_logoutLayout=0x7f090061;
        public static final int my_myErrorLayout=0x7f09005b;
        public static final int my_myinfoLayout=0x7f09005a;
        public static final int my_newImageButton=0x7f09005f;
        public static final int my_statisticsLayout=0x7f09005c;
        public static final int my_versionLayout=0x7f09005e;
        public static final int my_versionTextView=0x7f090060;
        public static final int myinfo_actionButton=0x7f09006a;
        public static final int myinfo_class=0x7f090063;
        public static final int myinfo_email=0x7f090068;
        public static final int myinfo_idNoEditText=0x7f090069;
        public static final int myinfo_mobile=0x7f090067;
        public static final int myinfo_name=0x7f090064;
        public static final int myinfo_sexManRadioButton=0x7f090065;
        public static final int myinfo_sexWomanRadioButton=0x7f090066;
        public static final int myinfo_uno=0x7f090062;
        public static final int pullDownFromTop=0x7f090006;
        public static final int pullFromEnd=0x7f090007;
        public static final int pullFromStart=0x7f090008;
        public static final int pullUpFromBottom=0x7f090009;
        public static final int pull_to_refresh_image=0x7f09009a;
        public static final int pull_to_refresh_progress=0x7f09009b;
        public static final int pull_to_refresh_sub_text=0x7f09009d;
        public static final int pull_to_refresh_text=0x7f09009c;
        public static final int report_listView=0x7f09006b;
        public static final int rotate=0x7f09000b;
        public static final int scrollview=0x7f090001;
        public static final int statistics_classRank=0x7f09006f;
        public static final int statistics_endTime=0x7f09006d;
        public static final int statistics_grade=0x7f09006e;
        public static final int statistics_startTime=0x7f09006c;
        public static final int statistics_word=0x7f090070;
        public static final int tab_answer=0x7f09001c;
        public static final int tab_message=0x7f09001e;
        public static final int tab_my=0x7f09001f;
        public static final int tab_report=0x7f09001d;
        public static final int test_htmlTextView=0x7f090018;
        public static final int titleView_LeftView=0x7f0900aa;
        public static final int titleView_RightView=0x7f0900ab;
        public static final int titleView_TitleTextView=0x7f0900ac;
        public static final int toast_container=0x7f090022;
        public static final int toast_textView=0x7f090023;
        public static final int webview=0x7f090002;
    }
    public static final class layout {
        public static final int activity_answer1=0x7f030000;
        public static final int activity_answerresult=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_logout=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_welcome=0x7f030005;
        public static final int control_charnote=0x7f030006;
        public static final int customtoast=0x7f030007;
        public static final int fragment_answer1=0x7f030008;
        public static final int fragment_answer2=0x7f030009;
        public static final int fragment_answer3=0x7f03000a;
        public static final int fragment_answer4=0x7f03000b;
        public static final int fragment_answer5=0x7f03000c;
        public static final int fragment_answer6=0x7f03000d;
        public static final int fragment_answer_radio=0x7f03000e;
        public static final int fragment_answerinfo=0x7f03000f;
        public static final int fragment_answerlist=0x7f030010;
        public static final int fragment_changepassword=0x7f030011;
        public static final int fragment_message=0x7f030012;
        public static final int fragment_message_revert=0x7f030013;
        public static final int fragment_my=0x7f030014;
        public static final int fragment_myinfo=0x7f030015;
        public static final int fragment_report=0x7f030016;
        public static final int fragment_statistics=0x7f030017;
        public static final int item_answerlist=0x7f030018;
        public static final int item_message=0x7f030019;
        public static final int item_msg_reply_my=0x7f03001a;
        public static final int item_msg_reply_other=0x7f03001b;
        public static final int item_probleminfo_spinner=0x7f03001c;
        public static final int item_problemlist_grid_item=0x7f03001d;
        public static final int item_problemlist_grid_item3=0x7f03001e;
        public static final int item_problemlist_grid_item5=0x7f03001f;
        public static final int item_problemlist_gridview=0x7f030020;
        public static final int item_problemlist_header=0x7f030021;
        public static final int item_problemlist_radiogroup=0x7f030022;
        public static final int item_problemnumgrid=0x7f030023;
        public static final int item_reportlist=0x7f030024;
        public static final int item_statistics=0x7f030025;
        public static final int pull_to_refresh_header_horizontal=0x7f030026;
        public static final int pull_to_refresh_header_vertical=0x7f030027;
        public static final int view_alert=0x7f030028;
        public static final int view_answer_probleminfo=0x7f030029;
        public static final int view_loading=0x7f03002a;
        public static final int view_title=0x7f03002b;
        public static final int view_zhuyin=0x7f03002c;
    }
    public static final class string {
        public static final int answer=0x7f050006;
        public static final int app_name=0x7f050007;
        public static final int hanwangpackage=0x7f050008;
        public static final int hello_world=0x7f050009;
        public static final int hint_inputpwd=0x7f05000a;
        public static final int hint_inputusername=0x7f05000b;
        public static final int login=0x7f05000c;
        public static final int me=0x7f05000d;
        public static final int message=0x7f05000e;
        public static final int myinfo=0x7f05000f;
        /** Strings related to Pull To Refresh 
         */
        public static final int pull_to_refresh_pull_label=0x7f050000;
        public static final int pull_to_refresh_refreshing_label=0x7f050001;
        public static final int pull_to_refresh_release_label=0x7f050002;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f050003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f050004;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f050005;
        public static final int report=0x7f050010;
    }
    public static final class style {
        public static final int AnswerInputTextStyle=0x7f060001;
        /** Base application theme. 
         */
        public static final int AppBaseTheme=0x7f060000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f060002;
        public static final int BaseButtonStyle=0x7f060003;
        public static final int BaseTextStyle=0x7f060004;
        public static final int DialogActivityStyle=0x7f060005;
        public static final int FormInputTextStyle=0x7f060006;
        public static final int FormLabelTextStyle=0x7f060007;
        public static final int ListViewStyle=0x7f060008;
        public static final int LoadingDialogStyle=0x7f060009;
        public static final int RadioButtonStyle=0x7f06000a;
        public static final int TitleButtonStyle=0x7f06000b;
        public static final int TitleTextStyle=0x7f06000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a PullToRefresh.
         */
        public static final int[] PullToRefresh={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrAnimationStyle=12;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrDrawable=6;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrDrawableBottom=18;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrDrawableEnd=8;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrDrawableStart=7;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrDrawableTop=17;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrHeaderBackground=1;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrMode=4;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrOverScroll=9;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          */
        public static final int PullToRefresh_ptrShowIndicator=5;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#checkedsrc}
          attribute's value can be found in the {@link #TabItem} array.
          */
        public static final int TabItem_checkedsrc=1;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#src}
          attribute's value can be found in the {@link #TabItem} array.
          */
        public static final int TabItem_src=0;
        /**
          <p>This symbol is the offset where the {@link com.melririx.learnhanzi.R.attr#text}
          attribute's value can be found in the {@link #TabItem} array.
          */
        public static final int TabItem_text=2;
        /** Attributes that are used with the tabItem.
         */
        public static final int[] TabItem={
            0x7f010013, 0x7f010014, 0x7f010015
        };
    };
}
