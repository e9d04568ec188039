/*
 * Lists CNRP users from M_Profile for the signed-in user's block and CLF, taken from user_info,
 * with one row per user. onCreate builds the query and starts
 * myclass_show_cm_list_for_mapping_shg, which runs it off the main thread. Its onPostExecute
 * passes the raw result to disp_all, which splits it into records and attaches LstViewAdapter.
 * Tapping a row's underlined mobile number opens vo_cnrp_mapping for that user.
 */
package com.example.shg_hns_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

public class cnrp_list_for_vo_mapping extends AppCompatActivity {
    LinearLayout lin_top;
    ListView lstview;
    String []arr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnrp_list_for_vo_mapping);
        lin_top=(LinearLayout)findViewById(R.id.lin_top);
        // A long press on the top bar shows a dialog naming this source file; returning false
        // leaves the long click unconsumed.
        lin_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.msgdlg(cnrp_list_for_vo_mapping.this,"Jeevika","cnrp_list_for_vo_mapping.java").show();
                return false;
            }
        });
        lstview=(ListView)findViewById(R.id.lv_cnrp_list_for_vo_mapping);
        // The column order (name, mobile, husband name, panchayat) is the index order 0 to 3 that
        // getView and onClick read back, and rows come sorted by panchayat and then by name.
        String qry="select name,mobile,hus_name,panchayat_name from M_Profile where block_code='"+user_info.block_code+"' and user_type='CNRP User' and clf_id='"+user_info.clf_id+"' order by panchayat_name,name";
        myclass_show_cm_list_for_mapping_shg m1=new myclass_show_cm_list_for_mapping_shg();
        // The list stays empty until the task's onPostExecute calls disp_all with the query
        // result.
        m1.execute(qry);
    }
    //--------------------------------------------------------------------------------------disp_all
    public void disp_all(String res)
    {
        // The result is taken as records joined by ":::" with fields joined by "__". The list is
        // filled only when the first record has more than one field: "a__1__b__p:::c__2__d__q"
        // gives two rows of four fields, while a result with no "__" in its first record leaves
        // the list without an adapter.
        ArrayList<String> al =new ArrayList<String>();
        String []arr=res.split(":::");
        if(arr.length>=1)
        {
            if(arr[0].split("__").length>1)
            { //USE proper template to display list data
                for (String str : arr)
                    al.add(str);
                LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_cm_list_for_shg_mapping, R.id.txt_template_users_activate_permission_user_id, arr);
                lstview.setAdapter(adapter);
            }
            else
            {
                lstview.setAdapter(null);
            }
        }
        else
        {
            // Reached only when the split yields no elements, as for a result made only of ":::"
            // separators, because Java's split drops trailing empty strings.
            lstview.setAdapter(null);
        }
    }
    /**
     * Holds the raw "__"-joined records and splits each one again whenever it is bound or clicked.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener
    {
        Context context;
        int groupid;
        String[] item_list;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }
        //--------------------------------------------------------getView
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            rowView = convertView;
            ViewHolder viewHolder = new ViewHolder();
            // Create the new view for a new row
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                // Bind a view holder for an item view for efficient search of the view _from the parent view
                viewHolder.lbl_nm =(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_nm);
                viewHolder.lbl_mob =(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_mob);
                viewHolder.lbl_hus_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_hus_nm);
                viewHolder.lbl_panch_nm=(TextView) rowView.findViewById(R.id.lbl_template_cm_list_for_shg_mapping_panchayat);
                rowView.setTag(viewHolder);
            }
            String[] items = item_list[position].split("__");
            //---------------------------------------------------Display items to the item views
            viewHolder = (ViewHolder) rowView.getTag();
            viewHolder.lbl_nm.setText(items[0]);
            viewHolder.lbl_mob.setText(items[1]);
            viewHolder.lbl_mob.setPaintFlags(viewHolder.lbl_mob.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.lbl_hus_nm.setText(items[2]);
            viewHolder.lbl_panch_nm.setText(items[3]);
            viewHolder.lbl_mob.setOnClickListener(this);
            // The position is stored on the mobile label and rewritten on every bind, so a
            // recycled row reports the record it currently shows when tapped.
            viewHolder.lbl_mob.setTag(position);
            return rowView;
        }
        /**
         * Looks up the tapped record by the label's position tag and passes its name, mobile and
         * husband name to vo_cnrp_mapping as the "cnrp_nm", "mob" and "hus_nm" extras.
         */
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            String[] items = item_list[position].split("__");
            String cnrp_nm = items[0];
            String mob = items[1];
            String hus_nm=items[2];
            Intent p1 = new Intent(cnrp_list_for_vo_mapping.this, vo_cnrp_mapping.class);
            p1.putExtra("mob", mob);
            p1.putExtra("cnrp_nm",cnrp_nm);
            p1.putExtra("hus_nm",hus_nm);
            startActivity(p1);
        }
        class ViewHolder {
            public TextView lbl_nm, lbl_mob,lbl_hus_nm,lbl_panch_nm;
        }
    }
    //-----------------------------------------myclass_show_cm_list_for_mapping_shg
    class myclass_show_cm_list_for_mapping_shg extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        protected void onPreExecute() {
            // The dialog opens before the query runs and is dismissed only after disp_all has
            // filled the list.
            pd = ProgressDialog.show(cnrp_list_for_vo_mapping.this, "ProgressDialog", "Wait for a few Seconds");
        }
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();
        }
    }
}
