/*
 * Collects one monthly HNS report for a VO, entered by the user whose user_info.user_id matches
 * cm_id, and writes it to a remote SQL database through Connectivity. AsyncTask inner classes
 * fetch the lookup lists (campaign topics, videos, VOs, then member lists and nutrition enterprise
 * activities); their onPostExecute fills spinners and list views and keeps the raw records,
 * ':::'-separated with '__'-separated fields, in fields for later index lookups. Spinner listeners
 * copy each choice into shared String fields such as year, month, vo_id, camp_id and video_id, and
 * the insert statements read those fields. Submitting runs validate(), asks for confirmation, and
 * inserts the header row with save_VO_HNS_Data. Only when that insert returns "1" does
 * save_VO_Member_Visited_Data hand a batch of child inserts to myclass_save_data, which closes the
 * screen once its result is acknowledged.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Every listener and inner AsyncTask below reads and writes this activity's instance fields. Those
 * callbacks all run on the UI thread, except the doInBackground bodies, which touch only their
 * query argument.
 */
public class vo_hns_data_entry_by_cm extends AppCompatActivity {

         /**
          * The two video counts are free text. They are quoted as SQL literals after sql_str, so a
          * blank box is stored as an empty string, not as zero. txt_fnhw_other_activity holds the
          * description for the "other" activity row and is cleared whenever that row is unticked.
          */
         EditText txt_tot_participated_in_video, txt_tot_shg_video,txt_fnhw_other_activity;
         /**
          * lin_campaign and lin_video are shown or hidden by their Yes/No radio pairs.
          * lin_fnhw_other_activity starts hidden and is shown only while the activity row at
          * position 4 is ticked.
          */
         LinearLayout lin_campaign, lin_top, lin_video, lin_fnhw_other_activity;
         /**
          * Each list has its own backing array. lstview1 uses arr_member1 (third trimester) and
          * lstview2 uses arr_member2 (children born). lstview5 uses arr_member5 (5 to 6 months,
          * via disp_all3_), lstview3 uses arr_member3 (7 to 8 months, via disp_all3), and lstview4
          * uses arr_member4 (either age band). lstview_fnhw holds the activity rows.
          */
         ListView lstview1, lstview2, lstview3, lstview5, lstview4, lstview_fnhw;
         /**
          * rdo_yes/rdo_no decide whether a campaign topic is required and stored.
          * rdo_video_yes/rdo_video_no do the same for the video topic.
          */
         RadioButton rdo_yes, rdo_no, rdo_video_yes, rdo_video_no;
         Button btn_submit;
         /**
          * For the four count spinners (AWW in VO, annaprasan days, ASHA, AWW), the selected
          * position itself is inserted as the number. Their entries must therefore run 0, 1, 2 and
          * so on, in order, for the stored value to match the label.
          */
         Spinner cmb_session, cmb_vo, cmb_year, cmb_month, cmb_campaign, cmb_video, cmb_tot_aww_in_vo, cmb_tot_annaprasan_day_org, cmb_asha, cmb_aww,cmb_honorarium_recvd_yy,cmb_honorarium_recvd_mm;
         TextView lbl_dot;
         /**
          * Raw records behind each member list, as split from the server reply. List position i is
          * read back as arr_member*[i]. That holds only while every record had more than one '__'
          * field, because shorter records are not added to the list.
          */
         String[] arr_member1, arr_member2, arr_member3, arr_member4,arr_member5;
      /**
       * Activity records used by disp_all_fnhw_activity. Its click handler maps a checked list
       * position straight to arr_fnhw[position].
       */
      String[] arr_fnhw;

        /**
         * The current year/month choice and the chosen VO's details. An empty string means nothing
         * is chosen. month keeps the spinner position as text, and month_name keeps the label
         * shown at that position.
         */
        String year = "", month = "", month_name = "", vo_id = "", vo_name = "", vo_name_hin = "", vo_formation_date = "";
        /**
         * Honorarium year and month, set only by the honorarium spinners. They stay empty and are
         * saved empty if those spinners are left on ---SELECT---.
         */
        String honorarium_month="", honorarium_month_nm="", honorarium_year="";

        /**
         * These start as null and are set by the campaign, video and session spinner listeners.
         * camp_id and video_id are read only when their Yes radio is checked; otherwise "" is
         * inserted instead.
         */
        String camp_id, camp_subject, video_id, video_subject, training_module, training_session;



        /**
         * The view lookups and radio defaults must come before the listeners that read them. Three
         * lookups (campaign, video, VO) are started at the end, so the VO list can be filled
         * before a year or month is picked. A VO selection then asks for the year and month first.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.vo_hns_data_entry_by_cm);

                lin_top = (LinearLayout) findViewById(R.id.lin_top);
                // A long press on the top layout shows the class's file name in a dialog.
                // Returning false leaves the long click unconsumed.
                lin_top.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View view) {
                                Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika", "vo_hns_data_entry_by_cm.java").show();
                                return false;
                        }
                });

                lbl_dot = (TextView) findViewById(R.id.lbl_vo_hns_data_entry_by_cm_dot);
                txt_tot_participated_in_video = (EditText) findViewById(R.id.txt_vo_hns_data_entry_by_cm_tot_participated_in_video);
                txt_tot_shg_video = (EditText) findViewById(R.id.txt_vo_hns_data_entry_by_cm_tot_shg_in_video);
                txt_fnhw_other_activity=(EditText) findViewById(R.id.txt_vo_hns_data_entry_fnhw_other_activity);

                cmb_session = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_session);

                cmb_vo = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_vo);
                cmb_year = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_year);
                cmb_month = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_month);
                cmb_tot_aww_in_vo = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_tot_aww_in_vo);
                cmb_asha = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_asha);
                cmb_aww = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_aww);
                cmb_tot_annaprasan_day_org = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_tot_annaprasan_day_organised);
                cmb_campaign = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_campaign_list);
                cmb_video = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_video_list);
                cmb_honorarium_recvd_yy = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_honorarium_year);
                cmb_honorarium_recvd_mm = (Spinner) findViewById(R.id.cmb_vo_hns_data_entry_by_cm_honorarium_month);

                lstview1 = (ListView) findViewById(R.id.lst_vo_hns_data_entry_lv1);
                lstview2 = (ListView) findViewById(R.id.lst_vo_hns_data_entry_lv2);
                lstview3 = (ListView) findViewById(R.id.lst_vo_hns_data_entry_lv3);
                lstview5 = (ListView) findViewById(R.id.lst_vo_hns_data_entry_lv5);
                lstview4 = (ListView) findViewById(R.id.lst_vo_hns_data_entry_lv4);
                lstview_fnhw = (ListView) findViewById(R.id.lst_vo_hns_data_entry_fnhw_activity_lv);

                // Multiple-choice mode is needed because save_VO_Member_Visited_Data reads ticks
                // through getCheckedItemPositions. Without it those positions would not be
                // tracked.
                lstview1.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lstview2.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lstview3.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lstview4.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lstview5.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lstview_fnhw.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                rdo_yes = (RadioButton) findViewById(R.id.rdo_vo_hns_data_entry_by_cm_yes);
                rdo_no = (RadioButton) findViewById(R.id.rdo_vo_hns_data_entry_by_cm_no);
                rdo_video_yes = (RadioButton) findViewById(R.id.rdo_vo_hns_data_entry_by_cm_video_yes);
                rdo_video_no = (RadioButton) findViewById(R.id.rdo_vo_hns_data_entry_by_cm_video_no);

                // Both sections start on Yes. The campaign and video blocks are therefore visible
                // at first, and validate() requires a topic in each until No is picked.
                rdo_yes.setChecked(true);
                rdo_video_yes.setChecked(true);

                lin_campaign = (LinearLayout) findViewById(R.id.lin_vo_hns_data_entry_by_cm_campaign);
                lin_video = (LinearLayout) findViewById(R.id.lin_vo_hns_data_entry_by_cm_video);
                 lin_fnhw_other_activity=(LinearLayout)findViewById(R.id.lin_vo_hns_dat_entry_fnhw_other_activity);

                btn_submit = (Button) findViewById(R.id.btn_vo_hns_data_entry_by_cm_submit);

                lin_fnhw_other_activity.setVisibility(LinearLayout.GONE);

                // Both buttons of a pair run the same expression and read the Yes button, not the
                // button that was clicked. Whichever is tapped, the section follows the final
                // checked state.
                rdo_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                                lin_campaign.setVisibility(rdo_yes.isChecked() ? LinearLayout.VISIBLE : LinearLayout.GONE);
                        }
                });
                rdo_no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                                lin_campaign.setVisibility(rdo_yes.isChecked() ? LinearLayout.VISIBLE : LinearLayout.GONE);
                        }
                });
                rdo_video_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                                lin_video.setVisibility(rdo_video_yes.isChecked() ? LinearLayout.VISIBLE : LinearLayout.GONE);
                        }
                });
                rdo_video_no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                                lin_video.setVisibility(rdo_video_yes.isChecked() ? LinearLayout.VISIBLE : LinearLayout.GONE);
                        }
                });

                // The year list is ---SELECT--- followed by every year from 2020 up to
                // Utility.get_current_year(). Position 1 is 2020 and the last position is the
                // current year.
                final ArrayList<String> al_yy = new ArrayList();
                al_yy.add("---SELECT---");
                for (int yy = 2020; yy <= Utility.get_current_year(); yy++) {
                        al_yy.add(yy + "");
                }
                ArrayAdapter<String> ad_yy = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_1, al_yy);
                cmb_year.setAdapter(ad_yy);

                // The honorarium year spinner shares this adapter with cmb_year, so both offer the
                // same year list. Each still keeps its own selection.
                cmb_honorarium_recvd_yy.setAdapter(ad_yy);

                cmb_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // Changing the year drops the session and VO adapters and resets
                                // vo_id and the training fields. A VO picked for an earlier year
                                // or month therefore cannot carry over into the new period.
                                cmb_session.setAdapter(null);
                                cmb_vo.setAdapter(null);
                                vo_id = "";
                                training_module = "";
                                training_session = "";

                                int pos = cmb_year.getSelectedItemPosition();
                                if (pos > 0) {

                                        final ArrayList<String> al_month = new ArrayList();
                                       year = al_yy.get(pos);
                                        // A past year gets all twelve months. The current year
                                        // gets only the months up to Utility.get_current_month(),
                                        // compared against 0 through 11. For example, a value of 2
                                        // gives ---SELECT---, Jan, Feb, Mar.
                                        if (Integer.parseInt(year) < Utility.get_current_year()) {
                                                al_month.add("---SELECT---");
                                                al_month.add("Jan");
                                                al_month.add("Feb");
                                                al_month.add("March");
                                                al_month.add("Apr");
                                                al_month.add("May");
                                                al_month.add("June");
                                                al_month.add("July");
                                                al_month.add("Aug");
                                                al_month.add("Sept");
                                                al_month.add("Oct");
                                                al_month.add("Nov");
                                                al_month.add("Dec");

                                        } else {
                                                al_month.add("---SELECT---");
                                                // Every test is separate and cumulative, so the list
                                                // grows in calendar order. The position of a month
                                                // therefore equals its month number: Mar sits at
                                                // position 3.
                                                if (Utility.get_current_month() >= 0) {
                                                        al_month.add("Jan");
                                                }
                                                if (Utility.get_current_month() >= 1) {
                                                        al_month.add("Feb");
                                                }
                                                if (Utility.get_current_month() >= 2) {
                                                        al_month.add("Mar");
                                                }
                                                if (Utility.get_current_month() >= 3) {
                                                        al_month.add("Apr");
                                                }
                                                if (Utility.get_current_month() >= 4) {
                                                        al_month.add("May");
                                                }
                                                if (Utility.get_current_month() >= 5) {
                                                        al_month.add("June");
                                                }
                                                if (Utility.get_current_month() >= 6) {
                                                        al_month.add("July");
                                                }
                                                if (Utility.get_current_month() >= 7) {
                                                        al_month.add("Aug");
                                                }
                                                if (Utility.get_current_month() >= 8) {
                                                        al_month.add("Sept");
                                                }
                                                if (Utility.get_current_month() >= 9) {
                                                        al_month.add("Oct");
                                                }
                                                if (Utility.get_current_month() >= 10) {
                                                        al_month.add("Nov");
                                                }
                                                if (Utility.get_current_month() >= 11) {
                                                        al_month.add("Dec");
                                                }
                                        }
                                        // A new month adapter and listener are built on each year
                                        // change. The listener's al_month is this year's own list,
                                        // so month_name is read from the list actually on screen.
                                        ArrayAdapter<String> ad_month = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_1, al_month);
                                        cmb_month.setAdapter(ad_month);
                                        cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                        // Any month change, including the position 0
                                                        // reported when the adapter is first shown, clears
                                                        // the VO spinner and vo_id. The VO must then be
                                                        // chosen again for the new month.
                                                        cmb_vo.setAdapter(null);
                                                        vo_id = "";
                                                        int pos = cmb_month.getSelectedItemPosition();
                                                        if (pos > 0) {
                                                                // The month is saved as its position. Choosing Mar
                                                                // at position 3 gives month "3" and month_name
                                                                // "Mar". A past year's list spells that entry
                                                                // "March", so month_name depends on which branch
                                                                // built the list.
                                                                month = pos + "";
                                                                month_name = al_month.get(pos);

                                                                // The VO list is fetched again after each month
                                                                // choice, which rebuilds cmb_vo and its listener.
                                                                // The query is the same one onCreate runs, limited
                                                                // to VOs linked to this user's cm_id.
                                                                String qry_vo = "select distinct vo_id,concat(vo_name, '(',vo_formation_date,')'),vo_name,vo_name_hindi,vo_formation_date from MP_SHG_CM where cm_id='" + user_info.user_id + "'";

                                                                myclass_show_vo m1 = new myclass_show_vo();
                                                                m1.execute(qry_vo);

                                                        }
                                                }

                                                public void onNothingSelected(AdapterView<?> arg0) {

                                                }
                                        });


                                } else {
                                        // With ---SELECT--- as the year, the month list is
                                        // removed, so no month can be chosen until a year is.
                                        cmb_month.setAdapter(null);
                                }
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                });

                // This listener builds its month list with the same rules as the report year. It
                // only sets the honorarium fields and does not reset the VO or member lists.
                cmb_honorarium_recvd_yy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                int pos= cmb_honorarium_recvd_yy.getSelectedItemPosition();
                                if (pos > 0) {

                                        final ArrayList<String> al_month = new ArrayList();
                                        honorarium_year = al_yy.get(pos);
                                        if (Integer.parseInt(honorarium_year) < Utility.get_current_year()) {
                                                al_month.add("---SELECT---");
                                                al_month.add("Jan");
                                                al_month.add("Feb");
                                                al_month.add("March");
                                                al_month.add("Apr");
                                                al_month.add("May");
                                                al_month.add("June");
                                                al_month.add("July");
                                                al_month.add("Aug");
                                                al_month.add("Sept");
                                                al_month.add("Oct");
                                                al_month.add("Nov");
                                                al_month.add("Dec");

                                        } else {
                                                al_month.add("---SELECT---");
                                                if (Utility.get_current_month() >= 0) {
                                                        al_month.add("Jan");
                                                }
                                                if (Utility.get_current_month() >= 1) {
                                                        al_month.add("Feb");
                                                }
                                                if (Utility.get_current_month() >= 2) {
                                                        al_month.add("Mar");
                                                }
                                                if (Utility.get_current_month() >= 3) {
                                                        al_month.add("Apr");
                                                }
                                                if (Utility.get_current_month() >= 4) {
                                                        al_month.add("May");
                                                }
                                                if (Utility.get_current_month() >= 5) {
                                                        al_month.add("June");
                                                }
                                                if (Utility.get_current_month() >= 6) {
                                                        al_month.add("July");
                                                }
                                                if (Utility.get_current_month() >= 7) {
                                                        al_month.add("Aug");
                                                }
                                                if (Utility.get_current_month() >= 8) {
                                                        al_month.add("Sept");
                                                }
                                                if (Utility.get_current_month() >= 9) {
                                                        al_month.add("Oct");
                                                }
                                                if (Utility.get_current_month() >= 10) {
                                                        al_month.add("Nov");
                                                }
                                                if (Utility.get_current_month() >= 11) {
                                                        al_month.add("Dec");
                                                }
                                        }
                                        ArrayAdapter<String> ad_month = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_1, al_month);
                                        cmb_honorarium_recvd_mm.setAdapter(ad_month);
                                        cmb_honorarium_recvd_mm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                                                        int pos = cmb_honorarium_recvd_mm.getSelectedItemPosition();
                                                        if (pos > 0) {
                                                                // As with the report month, the position is stored
                                                                // as the month number and the label as its name.
                                                                // ---SELECT--- at position 0 leaves the previous
                                                                // values unchanged.
                                                                honorarium_month = pos + "";
                                                                honorarium_month_nm = al_month.get(pos);

                                                        }
                                                }

                                                public void onNothingSelected(AdapterView<?> arg0) {

                                                }
                                        });


                                } else {
                                        cmb_honorarium_recvd_mm.setAdapter(null);
                                }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                });


                // Active campaign topics are loaded in sub_id order. myclass_campaign keeps the
                // rows so that spinner position p maps to record p-1.
                String qry_campaign = "select sub_id,Campaign_Subject from M_camp_subject where active=1 order by sub_id";
                myclass_campaign m_camp = new myclass_campaign();
                m_camp.execute(qry_campaign);

                // Active videos are loaded in sl_no order. Each row gives video_code and
                // video_name, which myclass_video uses as the id and the label.
                String qry_video = "select video_code,video_name from M_hns_show_video where active=1 order by sl_no";
                myclass_video m_video = new myclass_video();
                m_video.execute(qry_video);


                // Loads the VO list once at start-up. The month listener later repeats this query,
                // so there can be two live VO adapters in sequence, and the latest one wins.
                String qry_vo = "select distinct vo_id,concat(vo_name, '(',vo_formation_date,')'),vo_name,vo_name_hindi,vo_formation_date from MP_SHG_CM where cm_id='" + user_info.user_id + "'";

                myclass_show_vo m1 = new myclass_show_vo();
                m1.execute(qry_vo);


                btn_submit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                                // validate() shows its own message and returns false on the first
                                // problem, so the confirmation dialog appears only for a form that
                                // passes.
                                if (validate()) {
                                        AlertDialog.Builder bldr = Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika", "Are you sure? Want to Submit the above data");
                                        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {


                                                }
                                        });
                                        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                        // The entry id is vo_id followed by the current
                                                        // year, month, day, hour, minute, second and
                                                        // millisecond, joined as plain numbers with no
                                                        // separators. This one id links the header row to
                                                        // every child row written later.
                                                        String entry_id = vo_id + Utility.get_current_year() + Utility.get_current_month() + Utility.get_current_days() + Utility.get_current_hour() + Utility.get_current_minute() + Utility.get_current_second() + Utility.get_current_millisecond();
                                                        save_VO_HNS_Data(entry_id);

                                                }
                                        });
                                        bldr.show();
                                }
                        }
                });
        }


        /**
         * Doubles each single quote so the value can sit inside '...' in a SQL literal; for
         * example, it's becomes it''s. A null input returns null, which Java string concatenation
         * then writes as the text null.
         */
        private static String sql_str(String value) {
                return value == null ? null : value.replace("'", "''");
        }

        /**
         * Runs directly from the confirmation click, so Connectivity.save_record_sql is called on
         * the UI thread. The child rows are written only after this header insert reports success.
         */
        void save_VO_HNS_Data(String entry_id) {
                // The radio state is stored as the literal text Yes or No, not as a flag.
                String qry="", is_campaign_conducted = (rdo_yes.isChecked()) ? "Yes" : "No";
                String is_video_show = (rdo_video_yes.isChecked()) ? "Yes" : "No";

                // typed values are quoted as SQL literals, so single quotes are doubled
                String tot_participated = sql_str(txt_tot_participated_in_video.getText().toString());
                String tot_shg = sql_str(txt_tot_shg_video.getText().toString());

                // Count spinners contribute their positions. The Hindi VO name uses an N'' literal
                // so it is sent as a Unicode string. entry_date comes from the server's getdate(),
                // not from the device clock.
                qry = "insert into T_VO_hns_data_entry(vo_entry_id,session_id,vo_id,vo_name,vo_name_hindi,vo_formation_date, year, month,month_name,tot_aww_in_vo,tot_annaprasan_day_org, tot_present_asha, tot_present_aww,campaign_conducted,hns_campaign_topics,show_video,video_id,entry_date,entry_by,tot_participate_in_show_video,tot_shg_in_video,Honorarium_received_year,Honorarium_received_month,Honorarium_received_month_nm) " +
                        "values('" + sql_str(entry_id) + "', '" + sql_str(training_session) + "','" + sql_str(vo_id) + "','" + sql_str(vo_name) + "',N'" + sql_str(vo_name_hin) + "','" + sql_str(vo_formation_date) +
                        "','" + sql_str(year) + "','" + sql_str(month) + "','" + sql_str(month_name) + "','" + cmb_tot_aww_in_vo.getSelectedItemPosition() + "','" + cmb_tot_annaprasan_day_org.getSelectedItemPosition() + "','" + cmb_asha.getSelectedItemPosition() + "','" + cmb_aww.getSelectedItemPosition() +
                        "','" + is_campaign_conducted + "','" + sql_str(rdo_yes.isChecked() ? camp_id : "") + "','" + is_video_show + "','" + sql_str(rdo_video_yes.isChecked() ? video_id : "") + "',getdate(),'" + sql_str(user_info.user_id) + "','" + tot_participated + "','" + tot_shg + "','" + sql_str(honorarium_year) + "','" + sql_str(honorarium_month) + "','" + sql_str(honorarium_month_nm) + "')";


                // The code treats only the exact reply "1" as success. Any other reply, including
                // an error text, shows the failure message and skips the child inserts.
                String res = Connectivity.save_record_sql(qry);
                if (res.equals("1") == true) {
                        save_VO_Member_Visited_Data(entry_id);
                } else {
                        String msg = "Data not Saved due to internet problem or already saved.";
                        Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika", msg).show();
                }
        }

        /**
         * Builds one string holding every child insert, each followed by ':::', which
         * myclass_save_data later splits apart. Each member row sets exactly one of its five visit
         * flags to 1, according to the list it was ticked in.
         */
        void save_VO_Member_Visited_Data(String entry_id) {
                String qry = "";
                String shg_ref_entry_id="", member_id="";

                // The loop runs up to and including getCount(). SparseBooleanArray.get returns
                // false for a position that has no entry, so the extra index is skipped without
                // reading arr_member1.
                SparseBooleanArray arr1_checked = lstview1.getCheckedItemPositions();
                for (int i = 0; i <= lstview1.getCount(); i++) {
                        if (arr1_checked.get(i)) {
                                // Field 0 of each record is the SHG entry id and field 1 is the
                                // member id, matching the column order of qry1_trimester.
                                shg_ref_entry_id = arr_member1[i].split("__")[0];
                                member_id = arr_member1[i].split("__")[1];
                                qry = qry + "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan) " +
                                        "values('" + sql_str(entry_id) + "','" + sql_str(shg_ref_entry_id) + "','" + sql_str(member_id) + "',1,0,0,0,0):::";
                        }

                }
                // Members ticked in lstview2 are children born, so the insert sets
                // visited_in_children_born=1.
                SparseBooleanArray arr2_checked = lstview2.getCheckedItemPositions();
                for (int i = 0; i <= lstview2.getCount(); i++) {
                        if (arr2_checked.get(i)) {
                                shg_ref_entry_id = arr_member2[i].split("__")[0];
                                member_id = arr_member2[i].split("__")[1];
                                qry = qry + "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan) " +
                                        "values('" + sql_str(entry_id) + "','" + sql_str(shg_ref_entry_id) + "','" + sql_str(member_id) + "',0,1,0,0,0):::";

                        }
                }

                // Members ticked in lstview5 are in the 5 to 6 month band, so the insert sets the
                // third flag. The matching array is arr_member5, not arr_member3.
                SparseBooleanArray arr5_checked = lstview5.getCheckedItemPositions();
                for (int i = 0; i <= lstview5.getCount(); i++) {
                        if (arr5_checked.get(i)) {
                                shg_ref_entry_id = arr_member5[i].split("__")[0];
                                member_id = arr_member5[i].split("__")[1];
                                qry = qry + "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan) " +
                                        "values('" + sql_str(entry_id) + "','" + sql_str(shg_ref_entry_id) + "','" + sql_str(member_id) + "',0,0,1,0,0):::";
                        }
                }

                // Members ticked in lstview3 are in the 7 to 8 month band, so the insert sets the
                // fourth flag.
                SparseBooleanArray arr3_checked = lstview3.getCheckedItemPositions();
                for (int i = 0; i <= lstview3.getCount(); i++) {
                        if (arr3_checked.get(i)) {
                                shg_ref_entry_id = arr_member3[i].split("__")[0];
                                member_id = arr_member3[i].split("__")[1];
                                qry = qry + "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan) " +
                                        "values('" + sql_str(entry_id) + "','" + sql_str(shg_ref_entry_id) + "','" + sql_str(member_id) + "',0,0,0,1,0):::";

                        }
                }

                // Members ticked in lstview4 are those listed for annaprasan, so the insert sets
                // participated_in_annaprasan=1.
                SparseBooleanArray arr4_checked = lstview4.getCheckedItemPositions();
                for (int i = 0; i <= lstview4.getCount(); i++) {
                        if (arr4_checked.get(i)) {
                                shg_ref_entry_id = arr_member4[i].split("__")[0];
                                member_id = arr_member4[i].split("__")[1];
                                qry = qry + "insert into T_vo_hns_data_entry_visited_member_details(vo_entry_id,shg_ref_entry_id,member_id,visited_in_third_trimester_preg,visited_in_children_born,visited_in_children_5_to_6_month,visited_in_children_7_to_8_month,participated_in_annaprasan) " +
                                        "values('" + sql_str(entry_id) + "','" + sql_str(shg_ref_entry_id) + "','" + sql_str(member_id) + "',0,0,0,0,1):::";
                        }
                }

                // Walks the row views the list currently holds as children. It expects each to be
                // a TableLayout whose first TableRow has the id label at child 0, the check box at
                // child 2 and the count box at child 3.
                for (int i = 0; i < lstview_fnhw.getChildCount(); i++) {
                        TableLayout row = (TableLayout) lstview_fnhw.getChildAt(i);
                        TableRow row1 = (TableRow) row.getChildAt(0);
                        TextView lbl_id = (TextView) row1.getChildAt(0);
                        CheckBox chk1 = (CheckBox) row1.getChildAt(2);
                        EditText txt_tot_ent =  (EditText) row1.getChildAt(3);
                        String others="";

                        // The tag is the adapter position that LstViewAdapter.getView stored on
                        // the check box.
                        int pos = (int) chk1.getTag();


                        if (chk1.isChecked()) {

                                // position 4 is the "other activity" row, which takes a free-text description
                                if(pos==4) {
                                        // The description is escaped for quotes, then each ':' is
                                        // rewritten as '+':'+' inside the literal. For example,
                                        // a:b becomes 'a'+':'+'b', which T-SQL joins back to a:b.
                                        // This way the batch text never contains the ':::'
                                        // separator that myclass_save_data splits on.
                                        others = sql_str(txt_fnhw_other_activity.getText() + "").replace(":", "'+':'+'");
                                }
                                String nutri_ent_id = sql_str(lbl_id.getText().toString());
                                // The count box gets the same colon rewrite as the description, so
                                // typed colons cannot split the batch.
                                String tot_nut_ent = sql_str(txt_tot_ent.getText().toString()).replace(":", "'+':'+'");

                                qry = qry + "insert into T_VO_HNS_data_entry_Nutri_Enterprize(vo_entry_id,FNHW_item_id,Others,Total_Nutri_Entreprenuer) " +
                                        "values('" + sql_str(entry_id) + "','" + nutri_ent_id + "','" + others + "','" + tot_nut_ent + "'):::";


                        }
                }

                // An empty batch is not sent. If no member or activity is ticked, only the header
                // row exists, and no save dialog appears to close the screen.
                if (qry.length() > 10) {

                        myclass_save_data m1 = new myclass_save_data();
                        m1.execute(qry);
                }
        }


        /**
         * The checks form an else-if chain, so only the first failing spinner check is reported.
         * The activity-row checks run only when every spinner check has passed.
         */
        boolean validate(){

                boolean flag=true;
                String msg="";

                if(cmb_session.getSelectedItemPosition()==0){
                        flag=false;
                        msg="Training Session is not selected.";
                }
                else if(cmb_vo.getSelectedItemPosition()==0){
                        flag=false;
                        msg="VO is not selected.";
                }

                else if(cmb_year.getSelectedItemPosition()==0){
                        flag=false;
                        msg="Year is not selected.";
                }
                else if(cmb_month.getSelectedItemPosition()==0){
                        flag=false;
                        msg="Month is not selected.";
                }

                else if(rdo_yes.isChecked() && cmb_campaign.getSelectedItemPosition()==0){
                        flag=false;
                        msg="Topic Of HNS Campaign is not Selected.";
                }

                else if(rdo_video_yes.isChecked() && cmb_video.getSelectedItemPosition()==0){
                        flag=false;
                        msg="Topic Of HNS Video Dissemination is not Selected.";
                }
                else if(flag==true){
                        // Every visible activity row is checked. A later failing row overwrites
                        // msg, so the dialog names the last problem found, not the first.
                        for (int i = 0; i < lstview_fnhw.getChildCount(); i++) {
                                TableLayout row = (TableLayout) lstview_fnhw.getChildAt(i);
                                TableRow row1 = (TableRow) row.getChildAt(0);
                                CheckBox chk1 = (CheckBox) row1.getChildAt(2);
                               EditText txt_tot_ent =  (EditText) row1.getChildAt(3);
                               String others=txt_fnhw_other_activity.getText()+"";

                                String tot_nut_ent= txt_tot_ent.getText()+"";

                                int pos = (int) chk1.getTag();

                                // A ticked activity row needs a count. The row at position 4 also
                                // needs the shared other-activity text, and that message is in
                                // Hindi.
                                if (chk1.isChecked() && tot_nut_ent.length()==0) {
                                        flag = false;
                                        msg= "Enter Total Nutri Entreprenuer";
                                }
                                else if(chk1.isChecked() && pos==4 && others.length()==0){
                                        flag=false;
                                        msg="अन्य व्यवसाय को लिखें।";
                                }

                        }
                }

                // The failure message is shown here, so callers only test the returned flag.
                if(!flag) {
                        Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika", msg).show();
                }
                return flag;
        }

        /**
         * Splits the reply into records and keeps them in arr_member1 for the save step. Each row
         * shows field 2, a line break, then field 3 with field 4 in brackets; with the trimester
         * query these are member name, husband name and SHG name. The list height grows by 145 per
         * row, so three members give 435.
         */
        public void disp_all1(String res) {
                ArrayList<String> al = new ArrayList();

                arr_member1 = res.split(":::");
                if(arr_member1.length>=1){

                        // A first record with no '__' separator is taken to be an empty or error
                        // reply, and the list is cleared. split always returns at least one
                        // element, so the outer length check passes for any reply.
                        String[] t_arr = arr_member1[0].split("__");
                        if (t_arr.length > 1) {


                                int height=0;
                                for (String str : arr_member1) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2] + "\n" + t_arr[3] + " (" + t_arr[4] + ")");
                                                height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview1.setAdapter(ad);

                                // The list is given an explicit height equal to the row total,
                                // presumably so that all rows lay out at once. The ticks and the
                                // FNHW row scan rely on those laid-out rows.
                                ViewGroup.LayoutParams params = lstview1.getLayoutParams();
                                params.height=height;
                                lstview1.setLayoutParams(params);
                                lstview1.requestLayout();
                        } else {
                                lstview1.setAdapter(null);
                        }
                }
                else {
                        lstview1.setAdapter(null);
                }

        }

        /**
         * Same parsing and sizing as disp_all1, but for the children-born reply, filling
         * arr_member2 and lstview2.
         */
        public void disp_all2(String res) {
                ArrayList<String> al = new ArrayList();

                arr_member2 = res.split(":::");
                if(arr_member2.length>=1){

                        String[] t_arr = arr_member2[0].split("__");
                        if (t_arr.length > 1) {


                                int height=0;
                                for (String str : arr_member2) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2] + "\n" + t_arr[3] + " (" + t_arr[4] + ")");
                                                height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview2.setAdapter(ad);

                                ViewGroup.LayoutParams params = lstview2.getLayoutParams();
                                params.height=height;
                                lstview2.setLayoutParams(params);
                                lstview2.requestLayout();
                        } else {
                                lstview2.setAdapter(null);
                        }
                }
                else {
                        lstview2.setAdapter(null);
                }

        }

        /**
         * Fills arr_member5 and lstview5 from the 5 to 6 month reply. The name ends in an
         * underscore only to tell it apart from disp_all3, which fills lstview3.
         */
        public void disp_all3_(String res) {
                ArrayList<String> al = new ArrayList();

                arr_member5 = res.split(":::");
                if(arr_member5.length>=1){

                        String[] t_arr = arr_member5[0].split("__");
                        if (t_arr.length > 1) {


                                int height=0;
                                for (String str : arr_member5) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2] + "\n" + t_arr[3] + " (" + t_arr[4] + ")");
                                                height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview5.setAdapter(ad);

                                ViewGroup.LayoutParams params = lstview5.getLayoutParams();
                                params.height=height;
                                lstview5.setLayoutParams(params);
                                lstview5.requestLayout();
                        } else {
                                lstview5.setAdapter(null);
                        }
                }
                else {
                        lstview5.setAdapter(null);
                }

        }

        /**
         * Fills arr_member3 and lstview3 from the 7 to 8 month reply, using the same row text and
         * 145-per-row height.
         */
        public void disp_all3(String res) {
                ArrayList<String> al = new ArrayList();

                arr_member3 = res.split(":::");
                if(arr_member3.length>=1){

                        String[] t_arr = arr_member3[0].split("__");
                        if (t_arr.length > 1) {


                                int height=0;
                                for (String str : arr_member3) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2] + "\n" + t_arr[3] + " (" + t_arr[4] + ")");
                                                height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview3.setAdapter(ad);

                                ViewGroup.LayoutParams params = lstview3.getLayoutParams();
                                params.height=height;
                                lstview3.setLayoutParams(params);
                                lstview3.requestLayout();
                        } else {
                                lstview3.setAdapter(null);
                        }
                }
                else {
                        lstview3.setAdapter(null);
                }

        }

        /**
         * Fills arr_member4 and lstview4 from the reply that matches either age band, which is the
         * list used for annaprasan.
         */
        public void disp_all4(String res) {
                ArrayList<String> al = new ArrayList();

                arr_member4 = res.split(":::");
                if(arr_member4.length>=1){

                        String[] t_arr = arr_member4[0].split("__");
                        if (t_arr.length > 1) {


                                int height=0;
                                for (String str : arr_member4) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2] + "\n" + t_arr[3] + " (" + t_arr[4] + ")");
                                                height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview4.setAdapter(ad);

                                ViewGroup.LayoutParams params = lstview4.getLayoutParams();
                                params.height=height;
                                lstview4.setLayoutParams(params);
                                lstview4.requestLayout();
                        } else {
                                lstview4.setAdapter(null);
                        }
                }
                else {
                        lstview4.setAdapter(null);
                }

        }

        /**
         * Fetches the VO records in the background and builds cmb_vo. It keeps the split records
         * in arr so that the listener can map a spinner position back to the record's fields.
         */
        class myclass_show_vo extends AsyncTask<String, String, String> {
                ArrayList<String> al = new ArrayList();
                ProgressDialog pd;
                String arr[];

                protected String doInBackground(String... params) {
                        this.publishProgress(new String[]{"Please Wait..."});

                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        // The dialog is created on the UI thread before doInBackground runs and is
                        // dismissed first thing in onPostExecute.
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        pd.dismiss();
                        arr = res.split(":::");
                        if(arr.length>=1){
                                String[] t_arr = arr[0].split("__");
                                // A first record with fewer than two fields is treated as an error
                                // text, and the raw reply is shown in a dialog.
                                if (t_arr.length >= 2) {
                                        al.add(0, "---SELECT VO---");
                                        for (String str : arr) {
                                                String[] dist = str.split("__");
                                                // Only records with exactly five fields are listed,
                                                // and the label shown is field 3, which is
                                                // vo_name_hindi in the select list. Spinner position
                                                // p then reads arr[p-1], which matches only while
                                                // every record has five fields.
                                                if (dist.length == 5) {
                                                        al.add(dist[3]);
                                                }
                                        }

                                        ArrayAdapter<String> da = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_spinner_item, al);
                                        da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        cmb_vo.setAdapter(da);
                                        cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                        int pos = cmb_vo.getSelectedItemPosition();
                                                        if (pos > 0) {
                                                                if(month_name.length()>0) {
                                                                        // Fields 0, 2, 3 and 4 of the record hold vo_id,
                                                                        // vo_name, vo_name_hindi and vo_formation_date, in
                                                                        // the query's column order. Field 1, the combined
                                                                        // name and date, is not read.
                                                                        vo_id = arr[pos - 1].split("__")[0];
                                                                        vo_name = arr[pos - 1].split("__")[2];
                                                                        vo_name_hin = arr[pos - 1].split("__")[3];
                                                                        vo_formation_date = arr[pos - 1].split("__")[4];

                                                                        // Counts header rows that already exist for this VO,
                                                                        // year and month. This lookup runs synchronously on
                                                                        // the UI thread inside the listener.
                                                                        String qry_check = "select count(*) from T_VO_HNS_data_entry where vo_id='" + sql_str(vo_id) + "' and year='" + year + "' and month='" + month + "'";
                                                                        String res = Connectivity.find_one_record_sql(qry_check);

                                                                        // Submit is shown first and hidden again when the
                                                                        // count is above zero. Choosing another VO with no
                                                                        // saved data brings the button back.
                                                                        btn_submit.setVisibility(LinearLayout.VISIBLE);
                                                                        if(Integer.parseInt(res)>0){
                                                                                Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika",vo_name_hin+" VO का "+month_name+" माह का डाटा पहले से ही सुरक्षित हो चुका है।").show();
                                                                                btn_submit.setVisibility(LinearLayout.GONE);
                                                                        }

                                                                        // Each of the five member queries selects the SHG
                                                                        // member rows for this VO, year and month entered by
                                                                        // the current user, and filters on one flag. Each
                                                                        // returns entry_id, member_id, member_name_hindi,
                                                                        // hus_name_hindi and shg_name, in that order.
                                                                        String qry1_trimester = "select t1.entry_id,member_id,member_name_hindi,hus_name_hindi,shg_name from T_shg_hns_data_entry_member_details t1 join T_SHG_hns_data_entry t2 on t1.entry_id=t2.entry_id where t1.entry_id in(select distinct entry_id from T_shg_hns_data_entry where vo_id='" + sql_str(vo_id) + "'  and year='" + year + "' and month='" + month + "' and entry_by='" + sql_str(user_info.user_id) + "') and is_third_trimester_preg=1";
                                                                        String qry2_born = "select t1.entry_id,member_id,member_name_hindi,hus_name_hindi,shg_name from T_shg_hns_data_entry_member_details t1 join T_SHG_hns_data_entry t2 on t1.entry_id=t2.entry_id where t1.entry_id in(select distinct entry_id from T_shg_hns_data_entry where vo_id='" + sql_str(vo_id) + "'  and year='" + year + "' and month='" + month + "' and entry_by='" + sql_str(user_info.user_id) + "') and is_children_born=1";
                                                                        String qry3_5_6_month = "select t1.entry_id,member_id,member_name_hindi,hus_name_hindi,shg_name from T_shg_hns_data_entry_member_details t1 join T_SHG_hns_data_entry t2 on t1.entry_id=t2.entry_id where t1.entry_id in(select distinct entry_id from T_shg_hns_data_entry where vo_id='" + sql_str(vo_id) + "'  and year='" + year + "' and month='" + month + "' and entry_by='" + sql_str(user_info.user_id) + "') and is_children_5_to_6_month=1";
                                                                        String qry4_7_8_month = "select t1.entry_id,member_id,member_name_hindi,hus_name_hindi,shg_name from T_shg_hns_data_entry_member_details t1 join T_SHG_hns_data_entry t2 on t1.entry_id=t2.entry_id where t1.entry_id in(select distinct entry_id from T_shg_hns_data_entry where vo_id='" + sql_str(vo_id) + "'  and year='" + year + "' and month='" + month + "' and entry_by='" + sql_str(user_info.user_id) + "') and is_children_7_to_8_month=1";
                                                                        // The annaprasan list takes members flagged in
                                                                        // either the 5 to 6 month or the 7 to 8 month band.
                                                                        // A member can therefore appear in two lists and be
                                                                        // saved twice with different flags.
                                                                        String qry5_5_8_month = "select t1.entry_id,member_id,member_name_hindi,hus_name_hindi,shg_name from T_shg_hns_data_entry_member_details t1 join T_SHG_hns_data_entry t2 on t1.entry_id=t2.entry_id where t1.entry_id in(select distinct entry_id from T_shg_hns_data_entry where vo_id='" + sql_str(vo_id) + "'  and year='" + year + "' and month='" + month + "' and entry_by='" + sql_str(user_info.user_id) + "') and (is_children_5_to_6_month=1  or is_children_7_to_8_month=1)";
                                                                       String qry_fnhw = "select * from M_Nutri_Enterprize_Activity order by ID";


                                                                             // Six lookups start here, each with its own progress
                                                                             // dialog. With AsyncTask.execute on the default
                                                                             // executor they run one at a time on a shared
                                                                             // background thread, in the order they are started.
                                                                             myclass_show_shg_members_third_trimester m1 = new myclass_show_shg_members_third_trimester();
                                                                        m1.execute(qry1_trimester);

                                                                        myclass_show_shg_members_children_born m2 = new myclass_show_shg_members_children_born();
                                                                        m2.execute(qry2_born);

                                                                        myclass_show_shg_members_children_born_5_6_month m3 = new myclass_show_shg_members_children_born_5_6_month();
                                                                        m3.execute(qry3_5_6_month);

                                                                        myclass_show_shg_members_children_born_6_8_month m4 = new myclass_show_shg_members_children_born_6_8_month();
                                                                        m4.execute(qry4_7_8_month);

                                                                        myclass_show_shg_members_annaprasan_day m5 =  new myclass_show_shg_members_annaprasan_day();
                                                                        m5.execute(qry5_5_8_month);

                                                                        myclass_show_FNHW_Activities m6=  new myclass_show_FNHW_Activities();
                                                                        m6.execute(qry_fnhw);
                                                                }
                                                                else {
                                                                        // A VO was chosen before a month, because month_name
                                                                        // is still empty. The user is asked to pick the year
                                                                        // and month first, and vo_id stays unchanged.
                                                                        Utility.msgdlg(vo_hns_data_entry_by_cm.this,"Jeevika","कृप्या पहले साल और महीना को चूनें।").show();
                                                                }
                                                        } else {
                                                                // Returning to ---SELECT VO--- clears the VO fields
                                                                // and the five member lists. The activity list is
                                                                // left as it is.
                                                                vo_id = "";
                                                                vo_name = "";
                                                                vo_name_hin = "";
                                                                vo_formation_date = "";
                                                                lstview1.setAdapter(null);
                                                                lstview2.setAdapter(null);
                                                                lstview3.setAdapter(null);
                                                                lstview4.setAdapter(null);
                                                                lstview5.setAdapter(null);
                                                        }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                        });
                                } else {
                                        // A reply that does not parse as records is shown in full
                                        // as the dialog text.
                                        Utility.msgdlg(vo_hns_data_entry_by_cm.this, "SHG-HNS", res).show();
                                }
                        }
                        else{
                                Utility.msgdlg(vo_hns_data_entry_by_cm.this, "SHG-HNS", res).show();
                        }
                    }
        }

        /**
         * Loads the campaign topics. Only two-field records are listed, showing field 1; the
         * listener maps spinner position p to arr[p-1] and stores its id and subject.
         */
        class myclass_campaign extends AsyncTask<String, String, String> {
                ArrayList<String> al = new ArrayList();
                ProgressDialog pd;
                String arr[];

                protected String doInBackground(String... params) {
                        this.publishProgress(new String[]{"Please Wait..."});

                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        pd.dismiss();
                        arr = res.split(":::");
                        // Both checks are needed: split always returns at least one element, so
                        // the second test is what rejects a reply with no '__' fields.
                        if (arr.length >= 1 && arr[0].split("__").length >= 2) {
                                al.add(0, "---SELECT CAMPAIGN---");
                                for (String str : arr) {
                                        String[] dist = str.split("__");
                                        if (dist.length == 2) {
                                                al.add(dist[1]);
                                        }

                                }

                                ArrayAdapter<String> da = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_spinner_item, al);
                                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                cmb_campaign.setAdapter(da);
                                cmb_campaign.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                int pos = cmb_campaign.getSelectedItemPosition();
                                                if (pos > 0) {
                                                        camp_id = arr[pos - 1].split("__")[0];
                                                        camp_subject = arr[pos - 1].split("__")[1];
                                                } else {
                                                        // Going back to ---SELECT CAMPAIGN--- sets camp_id
                                                        // to "", so a later save with rdo_yes stores an
                                                        // empty topic. validate() blocks that case.
                                                        camp_id = "";
                                                        camp_subject = "";
                                                }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                });
                        } else {
                                Utility.msgdlg(vo_hns_data_entry_by_cm.this, "SHG-HNS", res).show();
                        }
                }
        }

        /**
         * Loads the videos the same way as the campaigns: two-field records, label from field 1,
         * and position p mapped to arr[p-1] for video_id and video_subject.
         */
        class myclass_video extends AsyncTask<String, String, String> {
                ArrayList<String> al = new ArrayList();
                ProgressDialog pd;
                String arr[];

                protected String doInBackground(String... params) {
                        this.publishProgress(new String[]{"Please Wait..."});

                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        pd.dismiss();
                        arr = res.split(":::");
                        if (arr.length >= 1 && arr[0].split("__").length >= 2) {
                                al.add(0, "---SELECT VIDEO---");
                                for (String str : arr) {
                                        String[] dist = str.split("__");
                                        if (dist.length == 2) {
                                                al.add(dist[1]);
                                        }

                                }

                                ArrayAdapter<String> da = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_spinner_item, al);
                                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                cmb_video.setAdapter(da);
                                cmb_video.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                int pos = cmb_video.getSelectedItemPosition();
                                                if (pos > 0) {
                                                        video_id = arr[pos - 1].split("__")[0];
                                                        video_subject = arr[pos - 1].split("__")[1];
                                                } else {
                                                        video_id = "";
                                                        video_subject = "";
                                                }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                });
                        } else {
                                Utility.msgdlg(vo_hns_data_entry_by_cm.this, "SHG-HNS", res).show();
                        }
                }
        }


        /**
         * Builds the training session spinner from two-field records. Field 0 becomes
         * training_module and field 1 becomes training_session, which the header insert stores as
         * session_id.
         */
        class myclass_show_training_session extends AsyncTask<String, String, String> {
                ArrayList<String> al = new ArrayList();
                ProgressDialog pd;
                String arr[];

                protected String doInBackground(String... params) {
                        this.publishProgress(new String[]{"Please Wait..."});

                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        pd.dismiss();

                        arr = res.split(":::");
                        if(arr.length>=1) {
                                // Any non-empty split passes this test, so every reply reaches the
                                // branch that builds the list. Records without exactly two fields
                                // are then left out.
                                if(arr[0].split("__").length>0) {
                                        al.add(0, "---SELECT TRAINING SESSION---");
                                        for (String str : arr) {
                                                String[] dist = str.split("__");
                                                if (dist.length == 2) {
                                                        al.add(dist[1]);
                                                }

                                        }

                                        ArrayAdapter<String> da = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_spinner_item, al);
                                        da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                        cmb_session.setAdapter(da);
                                        cmb_session.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                        int pos = cmb_session.getSelectedItemPosition();
                                                        if (pos > 0) {
                                                                training_module = arr[pos - 1].split("__")[0];
                                                                training_session = arr[pos - 1].split("__")[1];
                                                        } else {
                                                                training_module = "";
                                                                training_session = "";
                                                                // Going back to ---SELECT TRAINING SESSION--- also
                                                                // drops the VO spinner, so the VO has to be chosen
                                                                // again after a new session is picked.
                                                                cmb_vo.setAdapter(null);
                                                        }

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                        });
                                }
                                else{

                                        // Both fallback branches clear the spinner and the
                                        // training fields. A failed fetch therefore cannot leave a
                                        // stale session that would be saved.
                                        cmb_session.setAdapter(null);
                                        training_module="";
                                        training_session="";
                                }
                        } else {

                                cmb_session.setAdapter(null);
                                training_module="";
                                training_session="";
                        }
                }
        }


        /**
         * Fetches the third-trimester members and hands the reply to disp_all1. The progress
         * dialog is dismissed only after the list has been filled.
         */
        class myclass_show_shg_members_third_trimester extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all1(res);
                        pd.dismiss();
                }
        }


        /**
         * Fetches the children-born members for disp_all2, which fills lstview2.
         */
        class myclass_show_shg_members_children_born extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all2(res);
                        pd.dismiss();
                }
        }

        /**
         * Fetches the 5 to 6 month members. Despite the method name, disp_all3_ fills lstview5 and
         * arr_member5.
         */
        class myclass_show_shg_members_children_born_5_6_month extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all3_(res);
                        pd.dismiss();
                }
        }

        /**
         * Fetches the 7 to 8 month members. Despite "6_8" in the class name, the query it receives
         * is qry4_7_8_month, and disp_all3 fills lstview3.
         */
        class myclass_show_shg_members_children_born_6_8_month extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all3(res);
                        pd.dismiss();
                }
        }


        /**
         * Fetches the members in either age band for disp_all4, which fills lstview4.
         */
        class myclass_show_shg_members_annaprasan_day extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all4(res);
                        pd.dismiss();
                }
        }

        /**
         * Fetches the activity rows and hands them to disp_all_nutri_ent. That method replaces any
         * lstview_fnhw adapter with a LstViewAdapter showing a check box and a count box per row.
         */
        class myclass_show_FNHW_Activities extends AsyncTask<String, String, String> {
                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String res = Connectivity.get_records_sql(params[0]);

                        return res;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds");
                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        disp_all_nutri_ent(res);
                        pd.dismiss();
                }
        }

        /**
         * Shows the activity records as a plain multiple-choice list of field 2. Ticking any
         * record whose field 0 is "5" reveals the other-activity box; unticking it hides the box
         * and clears its text.
         */
        public void disp_all_fnhw_activity(String res) {
                ArrayList<String> al = new ArrayList();

                arr_fnhw = res.split(":::");
                if(arr_fnhw.length>=1){

                        String[] t_arr = arr_fnhw[0].split("__");
                        if (t_arr.length > 1) {

                                int height=0;
                                for (String str : arr_fnhw) {
                                        t_arr = str.split("__");
                                        if (t_arr.length > 1) {
                                                al.add(t_arr[2]);
                                                 height=height+145;
                                        }
                                }

                                ArrayAdapter<String> ad = new ArrayAdapter(vo_hns_data_entry_by_cm.this, android.R.layout.simple_list_item_multiple_choice,  al);
                                lstview_fnhw.setAdapter(ad);

                                ViewGroup.LayoutParams params = lstview_fnhw.getLayoutParams();
                                params.height=height;
                                lstview_fnhw.setLayoutParams(params);
                                lstview_fnhw.requestLayout();

                                lstview_fnhw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                boolean flag = false;
                                                SparseBooleanArray arr_checked = lstview_fnhw.getCheckedItemPositions();
                                                ArrayList arrList = new ArrayList();
                                                // Only keys present in the SparseBooleanArray are
                                                // visited, and each is checked for a true value.
                                                // Positions that were unticked stay in the array
                                                // with the value false.
                                                for (int i = 0; i < arr_checked.size(); i++) {
                                                        int key = arr_checked.keyAt(i);
                                                        if (arr_checked.get(key)) {
                                                                String item = arr_fnhw[key];


                                                                // activity id 5 is the "other activity" entry
                                                                if (item.split("__")[0].equalsIgnoreCase("5")) {
                                                                        flag = true;
                                                                }

                                                        }
                                                }

                                                if (flag) {

                                                        lin_fnhw_other_activity.setVisibility(LinearLayout.VISIBLE);
                                                } else {
                                                        lin_fnhw_other_activity.setVisibility(LinearLayout.GONE);
                                                        txt_fnhw_other_activity.setText("");
                                                }

                                        }
                                });
                        } else {
                                lstview_fnhw.setAdapter(null);
                        }
                }
                else {
                        lstview_fnhw.setAdapter(null);
                }

        }

        /**
         * Uses every record, with no field-count filter, as a row of LstViewAdapter. The list
         * height is 125 per record, or the height Utility.rows_height reports for the list when
         * that is larger.
         */
        public void disp_all_nutri_ent(String res) {
                ArrayList<String> al = new ArrayList();

                String arr[] = res.split(":::");
                if(arr.length>=1){

                        String[] t_arr = arr[0].split("__");
                        if (t_arr.length > 1) {

                                int height=0;
                                for (String str : arr) {
                                      al.add(str);
                                        height=height+125;
                                }


                                // The adapter is given the raw arr, not al. getView splits each
                                // record itself and shows field 0 as the id and field 2 as the
                                // name.
                                LstViewAdapter adapter = new LstViewAdapter(vo_hns_data_entry_by_cm.this, R.layout.template_nutri_enterprize, R.id.txt_template_users_activate_permission_nm, arr);
                                lstview_fnhw.setAdapter(adapter);

                                ViewGroup.LayoutParams params = lstview_fnhw.getLayoutParams();
                                // With six records the row total is 750, and the larger of 750 and
                                // Utility.rows_height(lstview_fnhw) becomes the height.
                                params.height=Math.max(height,Utility.rows_height(lstview_fnhw));
                                lstview_fnhw.setLayoutParams(params);
                                lstview_fnhw.requestLayout();

                        } else {
                                lstview_fnhw.setAdapter(null);
                        }
                }
                else {
                        lstview_fnhw.setAdapter(null);
                }

        }
        /**
         * Row adapter for the activity list. It inflates the nutrition enterprise template and
         * wires each check box so that ticking it enables that row's count box.
         */
        class LstViewAdapter extends ArrayAdapter<String>{
                String[] item_list;
                ArrayList<String> desc;
                Context context;
                int groupid;

                /**
                 * The resource id is passed on to ArrayAdapter together with the records. getView
                 * keeps item_list so it can split the record for each position itself.
                 */
                public LstViewAdapter(Context context, int vg, int id, String[] item_list){
                        super(context, vg, id, item_list);
                        this.context = context;
                        this.groupid = vg;
                        this.item_list = item_list;

                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                        View rowView = convertView;
                        // A fresh holder is made on every call but only kept when a new row is
                        // inflated. A recycled row uses the holder stored in its tag.
                        ViewHolder viewHolder = new ViewHolder();

                        if (rowView == null) {
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                rowView = inflater.inflate(groupid, parent, false);

                                viewHolder.lbl_nut_ent_id = (TextView) rowView.findViewById(R.id.lbl_template_nutri_ent_activity_id);
                                viewHolder.lbl_nut_ent_nm = (TextView) rowView.findViewById(R.id.lbl_template_nutri_ent_activity_name);
                                viewHolder.chk_select = (CheckBox) rowView.findViewById(R.id.chk_template_nutri_ent_activity_select);
                                viewHolder.txt_tot_ent_pre = (EditText) rowView.findViewById(R.id.txt_template_nutri_ent_tot);

                                rowView.setTag(viewHolder);
                        }

                        String[] items=item_list[position].split("__");
                        viewHolder = (ViewHolder) rowView.getTag();

                        viewHolder.lbl_nut_ent_id.setText(items[0]);
                        viewHolder.lbl_nut_ent_nm.setText(items[2]);
                        // Binding a row resets its tick and clears its count. A row that is
                        // rebound, for example after the list is laid out again, loses what was
                        // entered in it.
                        viewHolder.chk_select.setChecked(false);
                        viewHolder.txt_tot_ent_pre.setText("");

                        // The position goes into the check box tag. The save, validate and
                        // listener scans read the tag to find the row at position 4, which needs
                        // the other-activity text.
                        viewHolder.chk_select.setTag(position);
                        viewHolder.chk_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        boolean flag=false;

                                        // Each change rescans every visible row, not just the one
                                        // that changed. Ticked rows get an enabled count box;
                                        // unticked rows are cleared and disabled.
                                        for (int i = 0; i < lstview_fnhw.getChildCount(); i++) {
                                                TableLayout row = (TableLayout) lstview_fnhw.getChildAt(i);
                                                TableRow row1 = (TableRow) row.getChildAt(0);
                                                CheckBox chk1 = (CheckBox) row1.getChildAt(2);
                                                EditText txt_tot_ent =  (EditText) row1.getChildAt(3);

                                                int pos = (int) chk1.getTag();

                                                if (chk1.isChecked()) {

                                                        txt_tot_ent.setEnabled(true);
                                                        if(pos==4) {
                                                                flag=true;
                                                        }
                                                }
                                                else{
                                                        txt_tot_ent.setText("");
                                                        txt_tot_ent.setEnabled(false);
                                                }
                                        }

                                        // The other-activity box is shown while the position 4 row
                                        // is ticked. When it is hidden, its text is cleared, so a
                                        // stale description cannot be saved.
                                        if (flag) {

                                                lin_fnhw_other_activity.setVisibility(LinearLayout.VISIBLE);
                                        } else {
                                                lin_fnhw_other_activity.setVisibility(LinearLayout.GONE);
                                                txt_fnhw_other_activity.setText("");
                                        }
                                }
                        });

                        return rowView;


                }

                /**
                 * Holds the four views of one inflated row. It is stored as the row's tag so a
                 * recycled row can skip the findViewById lookups.
                 */
                class ViewHolder {
                        public TextView lbl_nut_ent_id, lbl_nut_ent_nm;
                        public CheckBox chk_select;
                        public EditText txt_tot_ent_pre;
                }


        }


        /**
         * Runs the child insert batch in the background and reports how many statements succeeded
         * and failed. Acknowledging the report closes the activity.
         */
        class myclass_save_data extends AsyncTask<String, String, String> {

                ProgressDialog pd;

                protected String doInBackground(String... params) {
                        String msg = "";
                        int res = 0;
                        int failed = 0;

                        // String.split drops trailing empty strings, so the ':::' after the last
                        // insert does not produce an empty statement.
                        String[] qry_arr = params[0].split(":::");

                        for (String qry : qry_arr) {
                                String r = Connectivity.save_record_sql(qry);
                                // Each statement is sent on its own, so earlier successes stay
                                // saved even when a later one fails. Anything other than "1" is
                                // counted as a failure.
                                if (r.equalsIgnoreCase("1")) {
                                        res++;
                                } else {
                                        failed++;
                                }
                        }
                        // With three successes and one failure, the message is "3 Data
                        // Successfully Saved. 1 Data not Saved due to internet problem."
                        if (res > 0) {
                                msg = res + " Data Successfully Saved.";
                        }
                        if (failed > 0) {
                                msg = msg + " " + failed + " Data not Saved due to internet problem.";
                        }
                        return msg;
                }

                @Override
                protected void onPreExecute() {
                        ProgressDialog pd = ProgressDialog.show(vo_hns_data_entry_by_cm.this, "ProgressDialog", "Wait for a few Seconds...");

                        this.pd = pd;

                }

                @Override
                protected void onPostExecute(final String res) {
                        pd.dismiss();

                        AlertDialog.Builder bldr = Utility.msgdlg(vo_hns_data_entry_by_cm.this, "Jeevika", res);
                        // Pressing OK finishes the activity, so the form is not shown again after
                        // a save, whatever the counts were.
                        bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                }
                        });
                        bldr.show();
                }
        }


}
