/*
 * Shows a list of active users for one district and one user level, both passed in the launching
 * intent, using SQL sent through Connectivity.get_records_sql. onCreate loads the district's
 * blocks into a spinner. Picking a block stores block_id, clears clf_id, loads that block's CLF
 * spinner and reruns show_report; picking a CLF stores clf_id and reruns it again. show_report
 * builds the query for the level from ulevel plus the shared block_id and clf_id fields and runs
 * it on a background task, and disp_all fills the list view from the delimited result. For
 * District User the report runs straight from onCreate and the block/CLF row is hidden.
 */
package com.example.shg_hns_app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class userlevel_wise_show_entry_status extends AppCompatActivity {
	LinearLayout lin_top, lin_block_clf;

	TextView lbl_dist_nm, lbl_ulevel, lbl_lv_heading1, lbl_lv_heading2;
	Spinner cmb_block, cmb_clf;
	ListView lstview1;
	/**
	 * Shared by the tasks and spinner listeners; an empty block_id or clf_id means that filter is
	 * left out of the report query.
	 */
	String dist_id = "", dist_nm = "", ulevel = "", month_name = "", block_id = "", clf_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlevel_wise_show_entry_status);
		lin_top = (LinearLayout) findViewById(R.id.lin_top);
		lin_top.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View view) {
				// Long-pressing the top bar shows a dialog naming this class; returning false
				// leaves the long click unconsumed.
				Utility.msgdlg(userlevel_wise_show_entry_status.this, "SHG App", "userlevel_wise_show_entry_status.java").show();
				return false;
			}
		});
		// ulevel must be present in the intent, since equalsIgnoreCase is called on it here and in
		// show_report.
		dist_id = getIntent().getStringExtra("dist_id");
		dist_nm = getIntent().getStringExtra("dist_nm");
		ulevel = getIntent().getStringExtra("ulevel");
		lbl_lv_heading1 = (TextView) findViewById(R.id.lbl_userlevel_wise_show_entry_lv_title1);
		lbl_lv_heading2 = (TextView) findViewById(R.id.lbl_userlevel_wise_show_entry_lv_title2);
		lbl_dist_nm = (TextView) findViewById(R.id.lbl_userlevel_wise_show_entry_status_dist);
		lbl_ulevel = (TextView) findViewById(R.id.lbl_userlevel_wise_show_entry_status_ulevel);
		cmb_block = (Spinner) findViewById(R.id.cmb_userlevel_wise_show_entry_status_block);
		cmb_clf = (Spinner) findViewById(R.id.cmb_userlevel_wise_show_entry_status_clf);
		lstview1 = (ListView) findViewById(R.id.lst_userlevel_wise_show_entry_status_lv1);
		lin_block_clf = (LinearLayout) findViewById(R.id.lin_userlevel_wise_show_entry_status);
		lbl_dist_nm.setText(dist_nm);
		lbl_ulevel.setText(ulevel);
		// The block list is loaded for every level, including District User, whose block row is
		// then hidden.
		String qry = "select distinct BLOCK_ID,BLOCK_NAME from M_Block where District_ID='" + dist_id + "' order by block_name";
		myclass_add_block_in_combo m1 = new myclass_add_block_in_combo();
		m1.execute(qry);
		// Sets the list headings per level; only CM User and CNRP User force the block/CLF row
		// visible, only District User hides it, and the other levels keep the layout's own
		// visibility.
		if (ulevel.equalsIgnoreCase("CM User")) {
			lbl_lv_heading1.setText("CM User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("VO Name");
			lin_block_clf.setVisibility(View.VISIBLE);
		} else if (ulevel.equalsIgnoreCase("CNRP User")) {
			lbl_lv_heading1.setText("CNRP User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("CLF Name");
			lin_block_clf.setVisibility(View.VISIBLE);
		} else if (ulevel.equalsIgnoreCase("MRP User")) {
			lbl_lv_heading1.setText("MRP User Name");
			lbl_lv_heading2.setText("CLF Name");
		} else if (ulevel.equalsIgnoreCase("CLF User")) {
			lbl_lv_heading1.setText("CLF User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("CLF Name");
		} else if (ulevel.equalsIgnoreCase("VO User")) {
			lbl_lv_heading1.setText("VO User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("CLF Name" + "\n" + "VO Name");
		} else if (ulevel.equalsIgnoreCase("Block User")) {
			lbl_lv_heading1.setText("Block User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("Block Name");
		} else if (ulevel.equalsIgnoreCase("District User")) {
			lbl_lv_heading1.setText("District User Name" + "\n" + "(Husband Name)");
			lbl_lv_heading2.setText("District Name");
			lin_block_clf.setVisibility(View.GONE);
			show_report();
		}
	}

	/**
	 * Runs the block query off the UI thread, then fills cmb_block and wires its selection
	 * listener.
	 */
	class myclass_add_block_in_combo extends AsyncTask<String, String, String> {
		/**
		 * Display names with a header at index 0, so spinner position p corresponds to arr[p-1].
		 */
		ArrayList<String> al = new ArrayList<String>();
		ProgressDialog pd;
		String[] arr;

		@Override
		protected String doInBackground(String... params) {
			String res = Connectivity.get_records_sql(params[0]);
			return res;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the query starts and dismissed first thing in
			// onPostExecute.
			pd = ProgressDialog.show(userlevel_wise_show_entry_status.this, "ProgressDialog", "Wait for a few Seconds");
		}

		@Override
		protected void onPostExecute(String res) {
			pd.dismiss();
			// rows are separated by ":::", columns (id, name) by "__"
			arr = res.split(":::");

			// String.split returns at least one element, so this branch runs for any result; an
			// empty result gives [""], whose row is skipped, leaving only the header.
			if (arr.length >= 1) {
				al.add(0, "---SELECT Block---");
				for (String val : arr) {
					String[] block = val.split("__");
					// Selection maps position p back to arr[p-1], which lines up only while every
					// row passes this two-part check.
					if (block.length == 2) {
						al.add(block[1]);
					}
				}
				ArrayAdapter<String> da = new ArrayAdapter<String>(userlevel_wise_show_entry_status.this, android.R.layout.simple_spinner_item, al);
				da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				cmb_block.setAdapter(da);
				cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
						// Example: arr = ["12__A","15__B"] and picking position 2 reads arr[1],
						// giving block_id "15".
						int selPos = cmb_block.getSelectedItemPosition();

						if (selPos > 0) {
							block_id = (arr[selPos - 1].split("__"))[0];
							// The old CLF belongs to the previous block, so it is cleared before
							// the new block's CLF list loads.
							clf_id = "";
							// Only cbo_type_id=1 rows of the chosen block are loaded; this task
							// runs alongside the show_report call below, which does not wait for
							// it.
							String qry_clf = "select distinct cbo_id,cbo_name from  cbo_data.dbo.M_cbo where block_id='" + block_id + "' and cbo_type_id=1 order by cbo_name";
							myclass_add_clf_in_combo m2 = new myclass_add_clf_in_combo();
							m2.execute(qry_clf);
						} else {
							// Choosing the header drops both filters, so the report covers the
							// whole district again.
							block_id = "";
							clf_id = "";

						}
						show_report();
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});

			}
		}

	}

	/**
	 * Same loading pattern as the block task, but for cmb_clf, and the spinner is only replaced
	 * when the first row splits into two parts.
	 */
	class myclass_add_clf_in_combo extends AsyncTask<String, String, String> {
		ArrayList<String> al = new ArrayList<String>();
		ProgressDialog pd;
		String[] arr;

		@Override
		protected String doInBackground(String... params) {
			String res = Connectivity.get_records_sql(params[0]);
			return res;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(userlevel_wise_show_entry_status.this, "ProgressDialog", "Wait for a few Seconds");
		}

		@Override
		protected void onPostExecute(String res) {
			pd.dismiss();
			arr = res.split(":::");

			if (arr.length >= 1) {
				// Example: an empty result splits to [""], one part, so cmb_clf keeps whatever
				// adapter it had.
				if (arr[0].split("__").length == 2) {
					al.add(0, "---SELECT CLF---");
					for (String val : arr) {
						String[] clf = val.split("__");
						if (clf.length == 2) {
							al.add(clf[1]);
						}
					}
					ArrayAdapter<String> da = new ArrayAdapter<String>(userlevel_wise_show_entry_status.this, android.R.layout.simple_spinner_item, al);
					da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					cmb_clf.setAdapter(da);
					cmb_clf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							int selPos = cmb_clf.getSelectedItemPosition();
							if (selPos > 0) {
								// Same p-1 mapping as the block spinner, taking the row's first
								// column as clf_id.
								clf_id = (arr[selPos - 1].split("__"))[0];
							} else {
								clf_id = "";
							}
							show_report();
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
						}
					});
				}

			}
		}

	}

	/**
	 * Picks one query per level; CM User and VO User get a query only once a block is chosen,
	 * otherwise qry stays empty.
	 */
	void show_report() {
		String qry = "";
		if (ulevel.equalsIgnoreCase("CLF User")) {
			// Every query returns user_id, the name with the husband's name on a second line, and
			// one label column, matching items[0..2] read by the adapter.
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,case when is_clf_not_created=1 then 'CLF Not Created' else clf_name end as clf_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='CLF User'";
		} else if (ulevel.equalsIgnoreCase("CM User") && block_id.length() > 0) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,case when len(clf_id)=0 then 'CLF Not Created' else clf_name end clf_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='CM User'";
		} else if (ulevel.equalsIgnoreCase("CNRP User")) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,case when len(clf_id)=0 then 'CLF Not Created' else clf_name end clf_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='CNRP User'";
		} else if (ulevel.equalsIgnoreCase("VO User") && block_id.length() > 0) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,clf_name+'\\n'+vo_name as clf_vo_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='VO User'";
		} else if (ulevel.equalsIgnoreCase("MRP User")) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,case when len(clf_id)=0 then 'CLF Not Created' else clf_name end clf_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='MRP User'";
		} else if (ulevel.equalsIgnoreCase("Block User")) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,block_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='Block User'";
		} else if (ulevel.equalsIgnoreCase("District User")) {
			qry = "select distinct t1.user_id,concat(t1.name,'\\n(',t1.hus_name,')') as user_name,dist_name from M_Profile t1 join M_SHG_hns_user_table t2 on t1.user_id=t2.user_id  where district_code='" + dist_id + "' and t2.active=1 and t1.user_type='District User'";
		}
		// No query for this level or state, for example VO User with the header selected, so the
		// list is cleared instead of querying.
		if (qry.length() == 0) {
			disp_all("");
			return;
		}
		// Each query ends with its WHERE clause, so these filters are appended as further AND
		// conditions.
		if (block_id.length() > 0) {
			qry += " and t1.block_code='" + block_id + "'";
		}
		if (clf_id.length() > 0) {
			qry += " and clf_id='" + clf_id + "'";
		}
		// A new task is created per report because an AsyncTask instance can run only once.
		myclass_show_all_entries_by_user m1 = new myclass_show_all_entries_by_user();
		m1.execute(qry);
	}

	/**
	 * Fills the list from a ":::"-separated result, or clears it when the first row has no "__"
	 * separator.
	 */
	public void disp_all(String res) {
		ArrayList<String> al = new ArrayList<String>();
		String[] arr = res.split(":::");
		LstViewAdapter adapter;
		int height = 0;
		// An empty string splits to [""], whose single part fails the check below and falls
		// through to the clearing code.
		if (arr.length >= 1) {
			if (arr[0].split("__").length > 1) {
				// list is sized to show every row at 125px each
				for (String val : arr) {
					al.add(val);
					// The list height is fixed to rows × 125, e.g. 4 rows give 500 px.
					height += 125;
				}

				adapter = new LstViewAdapter(this, R.layout.template_userlevel_wise_show_entry_status, R.id.lbl_template_userlevel_wise_show_entry_status_unm, arr);
				lstview1.setAdapter(adapter);
				ViewGroup.LayoutParams params = lstview1.getLayoutParams();
				params.height = height;
				lstview1.setLayoutParams(params);
				return;
			}
		}
		// No rows: the adapter is removed and the height set to 0 so the list takes no space.
		lstview1.setAdapter(null);
		ViewGroup.LayoutParams params = lstview1.getLayoutParams();
		params.height = 0;
		lstview1.setLayoutParams(params);
	}

	class myclass_show_all_entries_by_user extends AsyncTask<String, String, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(String... qry) {

			String res = Connectivity.get_records_sql(qry[0]);
			return res;
		}

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(userlevel_wise_show_entry_status.this, "ProgressDialog", "Wait for a few Seconds");
		}

		@Override
		protected void onPostExecute(String res) {
			// The list is filled before the progress dialog is dismissed.
			disp_all(res);
			pd.dismiss();
		}
	}

	/**
	 * Binds each raw row string to the template: serial number, name column and label column; the
	 * name label carries its row position for the long-click handler.
	 */
	class LstViewAdapter extends ArrayAdapter<String> implements View.OnLongClickListener {
		Context context;
		int groupid;
		String[] item_list;
		ArrayList<String> desc;

		public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
			super(context, vg, id, item_list);
			this.context = context;
			groupid = vg;
			this.item_list = item_list;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// This fresh holder is replaced by the tagged one at the getTag call, so recycled rows
			// reuse the holder stored when they were inflated.
			ViewHolder viewHolder = new ViewHolder();

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(groupid, parent, false);
				viewHolder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_userlevel_wise_show_entry_status_sl);
				viewHolder.lbl_user_nm = (TextView) rowView.findViewById(R.id.lbl_template_userlevel_wise_show_entry_status_unm);
				viewHolder.lbl_clf_nm = (TextView) rowView.findViewById(R.id.lbl_template_userlevel_wise_show_entry_status_clf_nm);

				rowView.setTag(viewHolder);
			}
			// Each row must split into at least three parts, or items[2] throws.
			String[] items = item_list[position].split("__");
			viewHolder = (ViewHolder) rowView.getTag();
			viewHolder.lbl_sl.setText("" + (position + 1));
			viewHolder.lbl_user_nm.setText(items[1]);
			viewHolder.lbl_clf_nm.setText(items[2]);
			viewHolder.lbl_user_nm.setOnLongClickListener(this);
			// The position tag on the name label is what onLongClick reads back to find the row.
			viewHolder.lbl_user_nm.setTag(position);
			return rowView;
		}

		class ViewHolder {

			public TextView lbl_sl, lbl_clf_nm, lbl_user_nm;

		}

		@Override
		public boolean onLongClick(View view) {
			// Reads the row's first column from the tagged position; returning false leaves the
			// long click unconsumed.
			int pos = (int) view.getTag();
			String[] aa = item_list[pos].split("__");
			String user_id = aa[0];
			return false;
		}
	}
}
