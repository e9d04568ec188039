/*
 * Maps SHGs under a chosen VO to the CM whose name, husband's name and mobile number arrive as
 * intent extras. onCreate loads the VO spinner through myclass_add_item_in_vo. Choosing a VO fills
 * the shared vo_* fields and calls show_shg_list, whose result disp_all stores in arr_shg and
 * shows as a multiple-choice list. Each tick checks MP_SHG_CM through check_data_entered_or_not.
 * save_shg_mapping then builds one insert per ticked SHG from arr_shg and the vo_* fields, and
 * myclass_save_shg_mapping runs them and clears the ticks. The spinner must have a VO selected
 * before saving, because the inserts read the vo_* fields it sets.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class shg_list_for_mapping extends AppCompatActivity {
    TextView lbl_cm_nm,lbl_hus_nm,lbl_mob,lbl_tot_selected_shg;
    EditText txt_testing;
    Spinner cmb_vo;
    ListView lstview;
    LinearLayout lin_top;
    Button btn_save_mapping;
    /**
     * Raw SHG records from the last load, fields joined by "__". A list position indexes straight
     * into this array.
     */
    String[] arr_shg;
    /**
     * Set by the VO spinner listener and cleared to "" when the placeholder is chosen. They are
     * written into every insert.
     */
    String vo_id,vo_nm,vo_formation_date,vo_name_hindi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_list_for_mapping);

        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.msgdlg(shg_list_for_mapping.this,"Jeevika","shg_list_for_mapping.java").show();
                return false;
            }
        });
        lbl_cm_nm=(TextView)findViewById(R.id.lbl_shg_list_for_mapping_cm_nm);
        lbl_hus_nm=(TextView)findViewById(R.id.lbl_shg_list_for_mapping_hus_nm);
        lbl_mob=(TextView)findViewById(R.id.lbl_shg_list_for_mapping_mob);
        lbl_tot_selected_shg=(TextView)findViewById(R.id.lbl_shg_list_for_mapping_tot_shg_selected);
        cmb_vo=(Spinner)findViewById(R.id.cmb_shg_list_for_mapping_village);
        lstview=(ListView)findViewById(R.id.lst_shg_list_for_mapping_lv1);
        // Multiple choice lets the ListView track ticks itself, and save_shg_mapping reads them
        // through getCheckedItemPositions.
        lstview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        txt_testing=(EditText) findViewById(R.id.txt_testing);
        txt_testing.setVisibility(View.GONE);
        btn_save_mapping=(Button)findViewById(R.id.btn_shg_list_for_mapping_save);
        String cm_nm=getIntent().getStringExtra("cm_nm");
        String hus_nm=getIntent().getStringExtra("hus_nm");
        String mob=getIntent().getStringExtra("mob");
        lbl_cm_nm.setText(cm_nm);
        lbl_hus_nm.setText(hus_nm);
        // The mobile number shown here is what save_shg_mapping writes as cm_id, so the label must
        // hold the bare value.
        lbl_mob.setText(mob);
        // The VOs offered are those whose parent is the user's clf_id, plus those mapped to this
        // user in MP_MRP_VO. UNION removes any VO found both ways. Each row is id, English name
        // with ':' and formation date, then Hindi name with ':' and date, and the spinner listener
        // splits these on ':'.
        String qry_vo="select cbo_id,concat(cbo_name,':',FORMATION_DATE) as CBO_NAME,concat(cbo_name_hindi,':',FORMATION_DATE) as CBO_NAME_Hindi from cbo_data.dbo.M_CBO where CBO_ID "+
                "in(select CBO_ID from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID='"+sql_str(user_info.clf_id)+"') "+
                "union select cbo_id,concat(cbo_name,':',FORMATION_DATE) as CBO_NAME,concat(cbo_name_hindi,':',FORMATION_DATE) as CBO_NAME_Hindi from cbo_data.dbo.M_CBO t1 join MP_MRP_VO t2 on  " +
                " t1.CBO_ID Collate database_default =  t2.VO_ID Collate database_default  where t2.MRP_ID='"+sql_str(user_info.user_id)+"'";
        myclass_add_item_in_vo m3=new myclass_add_item_in_vo();
        m3.execute(new String[]{qry_vo});
        btn_save_mapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bldr=Utility.msgdlg(shg_list_for_mapping.this,"Jeevika","Are you sure, Want to Save SHG Mapping with CM User ?");
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save_shg_mapping();
                    }
                });
                bldr.show();
            }
        });
    }

    /**
     * Collects the ticked positions and queues one insert per record that splits into exactly four
     * fields. The limit of -1 keeps trailing empty fields, so "7__Asha__2019-01-01__" still yields
     * four fields, with an empty Hindi name.
     */
    void save_shg_mapping(){
        SparseBooleanArray checked = lstview.getCheckedItemPositions();
        ArrayList<String> al_selected_shg = new ArrayList<String>();
        ArrayList<String> qry_list = new ArrayList<String>();
        for (int i = 0; i < checked.size(); i++) {
            int k = checked.keyAt(i);
            if (checked.get(k)) {
                al_selected_shg.add(arr_shg[k]);
                String[] sshg_arr=arr_shg[k].split("__",-1);
                if (sshg_arr.length==4) {
                    // The N prefix makes the Hindi names Unicode literals in SQL Server, and
                    // getdate() stamps the server's own time as mapping_date.
                    qry_list.add("insert into mp_shg_cm(dist_code,block_code,vo_id,vo_name,vo_formation_date,vo_name_hindi,cm_id,shg_id,shg_name,shg_formation_date,shg_name_hindi,mapping_date) "+
                            "values('"+sql_str(user_info.dist_code)+"','"+sql_str(user_info.block_code)+"','"+sql_str(vo_id)+"','"+sql_str(vo_nm)+"','"+sql_str(vo_formation_date)+"',N'"+sql_str(vo_name_hindi)+"','"+sql_str(lbl_mob.getText())+"','"+sql_str(sshg_arr[0])+"','"+sql_str(sshg_arr[1])+"','"+sql_str(sshg_arr[2])+"',N'"+sql_str(sshg_arr[3])+"',getdate())");
                }//-----------if-block---------------------------------------------------
            }//-------------------end if-block-----------------------------------------------
        }//-----------------end for loop--------------------------------------------------------
        // The test counts ticked records, not queries. If every ticked record had a field count
        // other than four, the task runs with no queries and reports "Mapping Not Saved.".
        if (al_selected_shg.size()>0){
            myclass_save_shg_mapping m5=new myclass_save_shg_mapping();
            m5.execute(qry_list.toArray(new String[0]));
        }else {
            Utility.msgdlg(this,"Jeevika","Select At-least one SHG then Save Mapping.").show();
        }
    }

    /**
     * Loads the SHGs whose parent is the selected vo_id, sorted by name. Each row has id, name,
     * formation date and Hindi name.
     */
    void show_shg_list(){
        String qry="select CBO_ID,CBO_NAME,FORMATION_DATE,cbo_name_hindi from cbo_data.dbo.m_cbo where cbo_id in" +
                "(select cbo_id from cbo_data.dbo.MP_Parent_cbo where parent_cbo_id='"+sql_str(vo_id)+"')  order by cbo_name";
        myclass_show_all_shg m1=new myclass_show_all_shg();
        m1.execute(new String[]{qry});
    }
    /**
     * Loader for the SHG list: progress dialog, background fetch, then disp_all on the UI thread.
     */
    class myclass_show_all_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... sql_text) {
            String res=Connectivity.get_records_sql(sql_text[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(shg_list_for_mapping.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            disp_all(res);
            pd.dismiss();
        }
    }
    /**
     * Stores the raw records in arr_shg before building labels, because the click listener and
     * save_shg_mapping index that array by list position.
     */
    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<String>();
        arr_shg=res.split(":::");
        // Records with a single field are skipped when building labels. List positions therefore
        // match arr_shg indices only while every record has at least two fields.
        if (arr_shg.length>=1 && arr_shg[0].split("__").length>1) {
             for(String str:arr_shg){
                 String[] t_arr=str.split("__");
                 if (t_arr.length > 1) {
                     // Each label is the Hindi name, or the English name when there are fewer than
                     // four fields, then a newline and the formation date. For
                     // "7__Asha__2019-01-01__आशा" that is "आशा" over "2019-01-01".
                     al.add((t_arr.length > 3 ? t_arr[3] : t_arr[1])+"\n"+(t_arr.length > 2 ? t_arr[2] : ""));
                 }
            }
            ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,al);
            lstview.setAdapter(adapter);

            // After each tap, every ticked record is re-checked against MP_SHG_CM. If any of them
            // is already mapped, the tapped position is unticked. The counter label then shows the
            // ListView's own checked count.
            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    SparseBooleanArray checked = lstview.getCheckedItemPositions();
                    ArrayList<String> al_selected_shg = new ArrayList<String>();
                    for (int i = 0; i < checked.size(); i++) {
                        int k = checked.keyAt(i);
                        if (checked.get(k)) {
                            al_selected_shg.add(arr_shg[k]);
                            boolean tg=check_data_entered_or_not(arr_shg[k]);
                            if (tg==true){
                                lstview.setItemChecked(position, false);
                            }
                        }
                    }//-------------------end for loop-------------------------------------------
                    lbl_tot_selected_shg.setText("   ("+lstview.getCheckedItemCount()+")");
                }//-----------------onItemClick------------------------------------------------

            });
        }else {
            lstview.setAdapter(null);
        }
    }

    /**
     * Returns true and shows a dialog when the shg_id (field 0) already has a CM in MP_SHG_CM. The
     * reply must be longer than one character and split into at least two "__" fields (user id,
     * name). A record with fewer than two fields is never looked up and returns false.
     */
    boolean check_data_entered_or_not(String cbo_info){
        boolean flag=false;
        String[] arr=cbo_info.split("__");
        if (arr.length>1) {
            String shg_id=arr[0];
            String qry="select t2.user_id,t2.name from MP_SHG_CM t1 join M_Profile t2 on t2.user_id=t1.cm_id where shg_id='"+sql_str(shg_id)+"'";
            String res=Connectivity.get_one_row_sql(qry);
            String[] arr_cm=res.split("__");
            if (res.length()>1 && arr_cm.length>1) {
                String cm_id=arr_cm[0];
                String cm_name=arr_cm[1];
                flag=true;
                Utility.msgdlg(this,"Jeevika","Already Mapped "+arr[1]+" SHG with "+cm_name+" CM.").show();
            }
        }
        return flag;
    }

    /**
     * Loads the VO spinner. arr keeps the raw rows so the selection listener can parse the chosen
     * one later.
     */
    class myclass_add_item_in_vo extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String[] arr;
        ArrayList<String> al=new ArrayList<String>();
        @Override
        protected String doInBackground(String... query_str) {
            String t="Please Wait...";
            publishProgress(new String[]{t});
            String res=Connectivity.get_records_sql(query_str[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(shg_list_for_mapping.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            arr=res.split(":::");
            // The rows count as data only when the first splits into more than two fields.
            // Otherwise the raw reply is shown in a dialog and the spinner stays empty.
            if (arr.length>=1 && arr[0].split("__").length>2) {
                // The placeholder at index 0 shifts every VO by one. Spinner position p maps to
                // arr[p-1], which holds only while every row has exactly three fields, since other
                // rows are not added.
                al.add(0,"---SELECT VO---");
                for(String str:arr){
                    String[] dist_arr=str.split("__");
                    if (dist_arr.length==3){//cbo_id__cbo_name_with_date__cbo_hindi_with_date
                        al.add(dist_arr[2]);
                    }
                }//-----------end for loop------------------------
                ArrayAdapter<String> da=new ArrayAdapter<String>(shg_list_for_mapping.this, android.R.layout.simple_spinner_item, al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vo.setAdapter(da);
                cmb_vo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                        // Any selection resets the counter label. The SHG list is reloaded for a
                        // VO, or cleared for the placeholder.
                        int pos = cmb_vo.getSelectedItemPosition();
                        lbl_tot_selected_shg.setText("   (0)");
                        if(pos>0) {
                            vo_id=arr[pos-1].split("__")[0];
                            // Field 1 is "name:date", so for "55__Asha VO:2015-03-01__…" vo_nm is
                            // "Asha VO" and vo_formation_date "2015-03-01". A name that itself
                            // contains ':' would shift these parts.
                            vo_nm=arr[pos-1].split("__")[1].split(":")[0];
                            vo_formation_date=arr[pos-1].split("__")[1].split(":")[1];
                            vo_name_hindi=arr[pos-1].split("__")[2].split(":")[0];
                            show_shg_list();
                        }else {
                            vo_id="";
                            vo_nm="";
                            vo_formation_date="";
                            vo_name_hindi="";
                            lstview.clearChoices();
                            lstview.setAdapter(null);
                        }
                    }//------------------------end onItemSelected--------------------------------

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }else{
                Utility.msgdlg(shg_list_for_mapping.this,"SHG-HNS",res).show();
            }
        }
    }

    /**
     * Runs the inserts one by one and counts the replies equal to "1". With 5 inserts of which 4
     * succeed, the message reads "4 SHG Successfully Mapped.".
     */
    class myclass_save_shg_mapping extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String msg="Mapping Not Saved.";
            String res="";
            int counter=0;
            for(String qry:strings){
                res=Connectivity.save_record_sql(qry);
                if (res.equalsIgnoreCase("1")){
                    counter=counter+1;
                }
            }//----------end for loop-----------------------------------
            if (counter>0){
                msg=counter+" SHG Successfully Mapped.";
            }//--------------if-block---------------------------------------------------
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(shg_list_for_mapping.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            Utility.msgdlg(shg_list_for_mapping.this,"Jeevika",res).show();
            // The result is shown, and every tracked position is unticked so the same SHGs are not
            // resubmitted. The screen stays open on the current VO.
            SparseBooleanArray checked = lstview.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                int k = checked.keyAt(i);
                lstview.setItemChecked(k,false);
            }//-------------------end for loop-------------------------------------------
        }
    }

    /**
     * Doubles single quotes for use inside quoted SQL literals. A null value becomes the text
     * "null".
     */
    private static String sql_str(Object value){
        return String.valueOf(value).replace("'","''");
    }
}
