/*
 * Lists the VOs mapped to the signed-in CNRP user, read-only. onCreate builds a SQL query keyed by
 * user_info.user_id and runs it through myclass_show_all_mapped_shg_to_cm. That task passes the
 * ":::"-separated result to disp_all, which sizes the ListView and binds each "__"-separated
 * record through LstViewAdapter. The row template and its ids are shared with the SHG-to-CM
 * screen.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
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

public class show_mapped_vo_with_cnrp extends AppCompatActivity {
    LinearLayout lin_top;
    ListView lstview1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_mapped_vo_with_cnrp);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(show_mapped_vo_with_cnrp.this,"Jeevika","show_mapped_vo_with_cnrp.java").show();
                return false;
            }
        });

        lstview1 = (ListView) findViewById(R.id.lst_show_mapped_vo_to_cnrp_lv1);

        // The formation date is formatted with SQL Server convert style 105 as day-month-year
        // text, and rows are ordered by the Hindi CBO name.
        String qry = "select vo_id,vo_name,t2.CBO_NAME_HINDI,convert(varchar(20),t2.Formation_Date,105) as formation_date "
                + "from MP_VO_CNRP t1 join CBO_DATA.dbo.M_CBO t2 on t1.vo_id collate database_default=t2.CBO_ID "
                + "where cnrp_id='"+user_info.user_id+"' order by t2.CBO_NAME_HINDI";
        // Despite its name, this task only runs the given query and hands the result to disp_all.
        myclass_show_all_mapped_shg_to_cm m1=new myclass_show_all_mapped_shg_to_cm();
        m1.execute(qry);
    }

    public void disp_all(String res) {
        ArrayList<String> al = new ArrayList<String>();
        String[] arr=res.split(":::");
        // Shows rows only when the first record has more than one "__" field, so an empty or
        // single-field result clears the list.
        if(arr.length>=1 && arr[0].split("__").length>1) {
            int height=0;
            for(String str:arr) {
                al.add(str);
                // Adds 105 per row with no minimum, so 4 rows set the list height to 420.
                height+=105;
            }

            LstViewAdapter adapter=new LstViewAdapter(this,
                    R.layout.template_show_mapped_shg_to_cm,
                    R.id.lbl_template_show_mapped_shg_to_cm_shg_nm,
                    arr);
            lstview1.setAdapter(adapter);

            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = height;
            lstview1.setLayoutParams(params);
        }
        else {
            // Removing the adapter and setting the height to 0 hides the list when there is no
            // data.
            lstview1.setAdapter(null);

            ViewGroup.LayoutParams params = lstview1.getLayoutParams();
            params.height = 0;
            lstview1.setLayoutParams(params);
        }
    }
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context context, int vg, int id,
                              String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder viewHolder;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                // configure view holder
                viewHolder = new ViewHolder();
                viewHolder.lbl_sl=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_shg_to_cm_sl);
                viewHolder.lbl_shg_nm=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_shg_to_cm_shg_nm);
                viewHolder.lbl_shg_nm_hin=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_shg_to_cm_shg_nm_hin);
                viewHolder.lbl_for_date=(TextView) rowView.findViewById(R.id.lbl_template_show_mapped_shg_to_cm_formation_date);
                rowView.setTag(viewHolder);
            }
            // The record splits into vo_id, vo_name, Hindi CBO name and formation date; index 0,
            // the vo_id, is not displayed.
            String[] items=item_list[position].split("__");
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_sl.setText((position+1)+"");
            // The VO name goes into the label whose id is named for SHG names, because the layout
            // comes from the SHG-to-CM template.
            viewHolder.lbl_shg_nm.setText(items[1]);
            viewHolder.lbl_shg_nm_hin.setText(items[2]);
            viewHolder.lbl_for_date.setText(items[3]);
            return rowView;
        }

        class ViewHolder {
            public TextView lbl_sl;
            public TextView lbl_shg_nm;
            public TextView lbl_shg_nm_hin;
            public TextView lbl_for_date;
        }
    }
    class myclass_show_all_mapped_shg_to_cm extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        protected String doInBackground(String... param) {
            String res= Connectivity.get_records_sql(param[0]);
            return res;
        }
        protected void onPreExecute() {
            pd= ProgressDialog.show(show_mapped_vo_with_cnrp.this, "ProgressDialog",
                    "Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String result) {
            disp_all(result);
            pd.dismiss();
        }
    }
}
