/*
 * Shows a multi-select list of VO records for the CNRP user whose name, husband name and mobile
 * arrive as intent extras, and saves the chosen VOs as mappings to that user. Each radio button
 * starts a background query through myclass_show_all_vo. disp_all splits the result into rows kept
 * in arr_vo and shows them in lstview, so list positions index arr_vo. Ticking an item checks the
 * selected VOs for an existing mapping and can untick the clicked item. Saving builds one batch of
 * insert statements from the ticked rows and sends it through myclass_save_vo_mapping, which
 * reports the count and clears the ticks.
 */
package com.example.shg_hns_app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class vo_cnrp_mapping extends AppCompatActivity {
    TextView lbl_cnrp_nm,lbl_hus_nm,lbl_mob,lbl_tot_selected_vo;
    ListView lstview;
    Button btn_save_mapping;
    RadioButton rdo_vo_mapped_clf,rdo_vo_not_mapped_clf;
    /**
     * Rows from the last list query, with fields separated by a double underscore; position k in
     * lstview is read as arr_vo[k] when saving and when checking ticks.
     */
    String[] arr_vo;
    LinearLayout lin_top;
    EditText txt_testing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vo_cnrp_mapping);

        lin_top =findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the top layout shows this file's name in a dialog.
                AlertDialog.Builder bld = Utility.msgdlg(vo_cnrp_mapping.this,"Jeevika","vo_cnrp_mapping.java");
                bld.show();
                // Returning false leaves the long click unconsumed, so it can still reach other
                // handling.
                return false;
            }
        });

        lbl_cnrp_nm = findViewById(R.id.lbl_vo_cnrp_mapping_cnrp_nm);
        lbl_hus_nm = findViewById(R.id.lbl_vo_cnrp_mapping_hus_nm);
        lbl_mob = findViewById(R.id.lbl_vo_cnrp_mapping_mob);
        lbl_tot_selected_vo = findViewById(R.id.lbl_vo_cnrp_mapping_tot_vo_selected);
        rdo_vo_mapped_clf = findViewById(R.id.rdo_vo_cnrp_mapping_vo_mapped_clf);
        rdo_vo_not_mapped_clf = findViewById(R.id.rdo_vo_cnrp_mapping_vo_not_mapped_clf);
        lstview = findViewById(R.id.lst_vo_cnrp_mapping_lv1);
        // Multiple choice mode is needed because both the click handler and save_vo_mapping read
        // getCheckedItemPositions.
        lstview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        btn_save_mapping = findViewById(R.id.btn_vo_cnrp_mapping_save);
        txt_testing = findViewById(R.id.txt_testing);
        txt_testing.setVisibility(View.GONE);

        Intent in = getIntent();
        String cnrp_nm = in.getStringExtra("cnrp_nm");
        String hus_nm = in.getStringExtra("hus_nm");
        String mob = in.getStringExtra("mob");
        lbl_cnrp_nm.setText(cnrp_nm);
        lbl_hus_nm.setText(hus_nm);
        // The mobile label is read back in save_vo_mapping as the cnrp_id value, so it must hold
        // the mob extra.
        lbl_mob.setText(mob);

        rdo_vo_mapped_clf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener also fires when this button is unchecked by selecting its sibling,
                // so only the checking event starts a query.
                if (isChecked==true)
                {
                    // Lists VOs whose parent is the user's clf_id, plus VOs linked to the user in
                    // MP_MRP_VO; the collation clauses let IDs stored with different collations be
                    // compared.
                    String qry_vo = "select CBO_ID,CBO_NAME,FORMATION_DATE,cbo_name_hindi from cbo_data.dbo.M_CBO where CBO_ID in(select CBO_ID from cbo_data.dbo.MP_PARENT_CBO where PARENT_CBO_ID='"+ user_info.clf_id +"') union select CBO_ID,CBO_NAME,FORMATION_DATE,cbo_name_hindi from cbo_data.dbo.M_CBO t1 join MP_MRP_VO t2 on  t1.CBO_ID Collate database_default =  t2.VO_ID Collate database_default  where t2.MRP_ID='"+ user_info.user_id +"' order by CBO_NAME";
                    myclass_show_all_vo m1 = new myclass_show_all_vo();
                    m1.execute(new String[]{qry_vo});
                }
            }
        });

        rdo_vo_not_mapped_clf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true)
                {
                    // Lists CBOs of type 2 in the user's block that have no row in MP_PARENT_CBO.
                    String qry_vo = "select CBO_ID,CBO_NAME,FORMATION_DATE,cbo_name_hindi from cbo_data.dbo.M_CBO where CBO_TYPE_ID=2 and Block_ID='"+user_info.block_code+"' and CBO_ID not in(select CBO_ID from cbo_data.dbo.MP_PARENT_CBO)  order by CBO_NAME";
                    myclass_show_all_vo m1 = new myclass_show_all_vo();
                    m1.execute(new String[]{qry_vo});
                }
            }
        });

        btn_save_mapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bldr = Utility.msgdlg(vo_cnrp_mapping.this,"Jeevika","Are you sure, Want to Save VO Mapping with CNRP User ?");
                // No only closes the dialog; nothing is saved.
                bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save_vo_mapping();
                    }
                });
                bldr.show();
            }
        });
    }

    void save_vo_mapping()
    {
        // The sparse array can hold positions whose state was set and later cleared, so each
        // entry's value must be tested, not just its key.
        SparseBooleanArray checked = lstview.getCheckedItemPositions();

        ArrayList<String> al_selected_vo = new ArrayList<>();
        String qry = "";
        for (int i = 0; i < checked.size(); i++) {
            int k = checked.keyAt(i);
            if (checked.get(k)) {
                al_selected_vo.add(arr_vo[k]);
                // The -1 limit keeps trailing empty fields, so "V1__Alpha__2015__" still yields
                // four parts; rows with any other field count add no insert.
                String vo[] = arr_vo[k].split("__", -1);
                if(vo.length==4)
                {
                    // single quotes are doubled so values cannot break out of the SQL literals
                    qry += "insert into mp_vo_cnrp(dist_code,block_code,vo_id,vo_name,vo_formation_date,cnrp_id,mapping_date,Entry_BY) values('"+ user_info.dist_code +"','"+ user_info.block_code +"','"+ vo[0].replace("'", "''") +"','"+ vo[1].replace("'", "''") +"','"+ vo[2].replace("'", "''") +"','"+ lbl_mob.getText().toString().replace("'", "''") +"',getdate(),'"+ user_info.user_id +"') ";
                }
            }
        }
        // This counts ticked rows, not the insert statements that were built.
        if(al_selected_vo.size()>0)
        {
            myclass_save_vo_mapping m1 = new myclass_save_vo_mapping();
            m1.execute(new String[]{qry});
        }
        else
        {
            AlertDialog.Builder bld = Utility.msgdlg(this,"Jeevika","Select At-least one VO then Save Mapping.");
            bld.show();
        }
    }

    public void disp_all(String res)
    {
        ArrayList<String> al = new ArrayList<>();
        // Example: "V1__Alpha__2015__A:::V2__Beta__2016__" gives two rows; the first splits into
        // four fields and shows "A" over "2015", and the second, whose trailing empty field is
        // dropped by split, has three and shows "Beta" over "2016".
        arr_vo = res.split(":::");
        if(arr_vo.length>=1)
        {
            // If the first row has no field separator, the whole result is treated as having no
            // records and the list is cleared.
            if (arr_vo[0].split("__").length>1) {
                for (String str : arr_vo) {
                    String[] t_arr = str.split("__");
                    if(t_arr.length>1)
                    {
                        al.add((t_arr.length > 3 ? t_arr[3] : t_arr[1]) + "\n" + t_arr[2]);
                    }
                }
                lstview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, al));

                // The listener is attached again each time the list is rebuilt, replacing the
                // previous one.
                lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        SparseBooleanArray checked = lstview.getCheckedItemPositions();

                        ArrayList<String> al_selected_shg = new ArrayList<>();
                        for (int ij = 0; ij < checked.size(); ij++) {
                            int k = checked.keyAt(ij);
                            if (checked.get(k)) {
                                al_selected_shg.add(arr_vo[k]);
                                if(check_data_entered_or_not(arr_vo[k]))
                                {
                                    // Unticks the item just clicked, position i, whenever any
                                    // ticked VO is already mapped.
                                    lstview.setItemChecked(i,false);
                                }
                            }
                        }
                        // Shows the number of items still ticked after any unticking above.
                        lbl_tot_selected_vo.setText("   ("+lstview.getCheckedItemCount()+")");
                    }
                });
            }
            else
            {
                lstview.setAdapter(null);
            }
        }
        else
        {
            lstview.setAdapter(null);
        }
    }

    boolean check_data_entered_or_not(String cbo_info)
    {
        boolean flag=false;

        String arr[] = cbo_info.split("__");
        if(arr.length>1)
        {
            String vo_id = arr[0];
            // Looks up the CNRP already mapped to this VO in MP_VO_CNRP and joins M_Profile to get
            // that user's name.
            String qry = "select t2.user_id,t2.name from MP_VO_CNRP t1 join M_Profile t2 on t2.user_id=t1.cnrp_id where t1.vo_id='"+ vo_id.replace("'", "''") +"'";
            // This call is made directly, with no background task, and it is reached from
            // onItemClick.
            String res = Connectivity.get_one_row_sql(qry);
            String arr_cm[] =res.split("__");
            // A reply with at least two fields counts as an existing mapping, and a dialog names
            // the CNRP holding it.
            if(res.length()>1 && arr_cm.length>1)
            {
                String cnrp_id = arr_cm[0];
                String cnrp_name = arr_cm[1];
                flag=true;
                AlertDialog.Builder bld = Utility.msgdlg(this,"Jeevika","Already Mapped "+ arr[1]+" VO with "+ cnrp_name +" CNRP.");
                bld.show();
            }

        }
        // Returns false when the row has no separator or no mapping is found.
        return flag;
    }

    /**
     * Runs the list query off the main thread and hands the raw result to disp_all, showing a
     * progress dialog meanwhile.
     */
    class myclass_show_all_vo extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String res = Connectivity.get_records_sql(qry);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_cnrp_mapping.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // disp_all runs before dismiss, so the dialog stays up while the list is rebuilt.
            disp_all(s);
            pd.dismiss();
        }
    }

    /**
     * Sends the batch of inserts in the background and turns the reply into a message for the
     * user.
     */
    class myclass_save_vo_mapping extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String qry = params[0];
            String msg="Mapping Not Saved.";
            String res = Connectivity.save_record_sql(qry);
            // A reply that parses to a positive number is read as the count of saved rows, so "3"
            // gives "3 VO Successfully Mapped."; any other reply keeps the failure message.
            if(Utility.str_to_int(res)>0)
            {
                msg=res+" VO Successfully Mapped.";
            }
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(vo_cnrp_mapping.this,"ProgressDialog","Wait for a few Seconds...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            AlertDialog.Builder bld = Utility.msgdlg(vo_cnrp_mapping.this,"Jeevika",res);
            bld.show();

            // Clears every ticked item after each save, whether or not it succeeded; the
            // selected-count label is not reset here.
            SparseBooleanArray checked = lstview.getCheckedItemPositions();

            for (int i = 0; i < checked.size(); i++) {
                int k = checked.keyAt(i);
                lstview.setItemChecked(k,false);
            }

        }
    }
}
