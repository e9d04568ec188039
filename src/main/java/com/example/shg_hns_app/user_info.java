/*
 * Static fields, read across screens, holding the user's level, ids and area codes.
 */
package com.example.shg_hns_app;

public class user_info {
    public static  String ulevel,user_id,user_nm,dist_code,dist_nm,block_code,block_nm,clf_id,clf_name,clf_name_hin,panch_code,panch_name;
    public static int user_role;
}
