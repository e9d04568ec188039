/*
 * Lists the CM users registered in the logged-in user's block and CLF, ordered by panchayat and
 * then by name. Tapping a CM's mobile number opens the SHG mapping screen for that CM. The query
 * runs in a background task, and its reply (rows joined by ":::" and fields by "__") goes to
 * disp_all, which builds the list adapter from the raw rows. The adapter splits each row again
 * when drawing it and when handling a tap.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class cm_list_for_shg_mapping extends AppCompatActivity {

    ListView lstview;String[] arr;
    LinearLayout lin_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_list_for_shg_mapping);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cm_list_for_shg_mapping.this,"Jeevika","cm_list_for_shg_mapping.java").show();
                return false;
            }
        });
        lstview=(ListView)findViewById(R.id.lst_cm_list_for_shg_mapping_lv1);
        // The selected column order (name, mobile, hus_name, panchayat_name) is the order in which
        // getView and onClick read fields 0 to 3.
        String qry = "select name,mobile,hus_name,panchayat_name from M_Profile where block_code='" + user_info.block_code + "' and user_type='CM User' and clf_id='"+ user_info.clf_id +"' order by panchayat_name,name";
        myclass_show_cm_list_for_mapping_shg m1 = new myclass_show_cm_list_for_mapping_shg();
        m1.execute(qry);

    }

    /**
     * If the first row has no "__" separator, the reply is treated as empty and the list is
     * cleared. This way a blank or single-field reply shows no rows rather than reaching getView.
     */
    public void disp_all(String res) {
        ArrayList<String> al = new ArrayList<>();
        String[] arr = res.split(":::");
        if (arr.length >= 1) {
            String[] split = arr[0].split("__");
            if (split.length > 1) {
                for (String val : arr) {
                    al.add(val);
                }
                cm_list_for_shg_mapping.LstViewAdapter adap = new cm_list_for_shg_mapping.LstViewAdapter(this, R.layout.template_cm_list_for_shg_mapping, R.id.txt_template_users_activate_permission_user_id, arr);
                lstview.setAdapter(adap);
            } else {
                lstview.setAdapter(null);
            }
        } else {
            lstview.setAdapter(null);
        }
    }

    // Loads the CM list and shows it
    class myclass_show_cm_list_for_mapping_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(cm_list_for_shg_mapping.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // The list is filled before the progress dialog is dismissed, so the rows are already
            // in place when it closes.
            disp_all(res);
            pd.dismiss();
        }
    }


    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        Context context; int groupid; String[] item_list;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // A recycled row already carries its holder in its tag, so the holder created here is
            // replaced by the tag read below. Only freshly inflated rows look up their labels.
            ViewHolder viewHolder = new ViewHolder();
            if(rowView==null){
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflator.inflate(groupid, parent, false);

                viewHolder.lbl_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_nm);
                viewHolder.lbl_mob=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_mob);
                viewHolder.lbl_hus_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_hus_nm);
                viewHolder.lbl_panch_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_panchayat);

                rowView.setTag(viewHolder);
            }

            String[] items=item_list[position].split("__");

            viewHolder=(ViewHolder) rowView.getTag();
            viewHolder.lbl_nm.setText(items[0]);
            viewHolder.lbl_mob.setText(items[1]);
            viewHolder.lbl_hus_nm.setText(items[2]);
            viewHolder.lbl_panch_nm.setText(items[3]);

            // The adapter is the single click listener for every row, so each mobile label stores
            // its row position in its tag. onClick reads that position back to find the row.
            viewHolder.lbl_mob.setOnClickListener(this);
            viewHolder.lbl_mob.setTag(position);
            return rowView;
        }

        @Override
        public void onClick(View v) {
            int position =(int)v.getTag();
            String[] items=item_list[position].split("__");
            String cm_nm=items[0];
            String mob=items[1];
            String hus_nm=items[2];

            // The next screen receives the mobile, the CM name and the husband name as extras. The
            // panchayat name is not passed on.
            final Intent p1=new Intent(cm_list_for_shg_mapping.this, shg_list_for_mapping.class);
            p1.putExtra("mob",mob);
            p1.putExtra("cm_nm",cm_nm);
            p1.putExtra("hus_nm",hus_nm);
            startActivity(p1);

        }

        class ViewHolder {
            public TextView lbl_nm,lbl_mob,lbl_hus_nm,lbl_panch_nm;
        }
    }


}
