/*
 * Checks, on open and again on each tap of the start area, whether the installed build matches the
 * version row fetched from version_table. The user moves to the login page only when the versions
 * match and a latitude reading is present.
 */
package com.example.shg_hns_app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class check_version extends AppCompatActivity {

    LinearLayout lin_start_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_version);

        lin_start_app=(LinearLayout) findViewById(R.id.lin_start_app);
        lin_start_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                check_verson();
            }
        });
        check_verson();
    }
    void check_verson()
    {
        if (Utility.check_network_Available(this)) {
            String ver_qry = "Select * from version_table";
            String res = Connectivity.get_one_row_sql(ver_qry);
            // The row is expected as exactly two "__"-separated fields. The first is a version
            // string compared case-insensitively with Utility.ver, and the second is a message
            // shown when they differ; any other shape is shown raw behind "1: ".
            String arr[] = res.split("__");
            Utility.msgdlg(this, "Jeevika", res).show();
            if (arr.length == 2) {
                if (arr[0].equalsIgnoreCase(Utility.ver)) {
                    String lat_val=""+Utility.getLat(this);
                    // The latitude is tested by the length of its text, so a value such as 0.0
                    // (three characters) keeps the user on this screen.
                    if(lat_val.length()>5) {
                        Intent p1 = new Intent(this, login_page.class);
                        startActivity(p1);
                        finish();
                    }
                } else {
                    Utility.msgdlg(this, "Jeevika", arr[1]).show();
                }
            } else {
                Utility.msgdlg(this, "Jeevika", "1: " + res).show();
            }
        } else {
            Utility.msgdlg(this, "JEEViKA", "Internet is not Found or Speed is too slow.").show();
        }
    }
}
