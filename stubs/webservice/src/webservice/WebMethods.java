// Stands in for the web service's methods: runs the app's SQL on the H2 databases and renders the answers as the app reads them.
package webservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WebMethods {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private WebMethods() {
    }

    /** The answer of one call; p holds the request's parameters by name. */
    static String call(WebService ws, String method, Map<String, String> p) {
        String qry = p.getOrDefault("qry", "");
        List<String> params = new ArrayList<>();
        for (int i = 1; p.containsKey("p" + i); i++) {
            params.add(p.get("p" + i));
        }
        switch (method) {
            case "get_all_records_sql": return select(ws.sql(), true, qry, params, Integer.MAX_VALUE, Integer.MAX_VALUE);
            case "get_all_records_orcl": return select(ws.oracle(), false, qry, params, Integer.MAX_VALUE, Integer.MAX_VALUE);
            case "get_one_row_sql": return select(ws.sql(), true, qry, params, 1, Integer.MAX_VALUE);
            case "get_one_record_sql": return select(ws.sql(), true, qry, params, 1, 1);
            case "save_record_sql": return save(ws.sql(), qry, params);
            case "sync_update_cbo_data": return syncCboData(ws, p.get("block_id"));
            case "sync_update_cbo_member_data_by_village_code": return syncMembersByVillage(ws, p.get("vill_id"));
            case "sync_update_cbo_member_data_by_block_code": return syncMembersByBlock(ws, p.get("block_id"));
            case "sync_update_cbo_mapping_with_member": return syncMemberMapping(ws, p.get("block_id"));
            case "sync_update_cbo_bank_account_details": return syncBankAccounts(ws, p.get("dist_id"));
            case "sync_cm_data_for_report": return syncCmDataForReport(ws);
            case "call_procedures": return callProcedures(ws, p.get("tmp_parameter"));
            default: throw new IllegalArgumentException("no web method " + method);
        }
    }

    /** Rows joined by :::, columns by __, at most maxRows rows and maxCols columns; "" on an SQL error. */
    private static String select(Connection c, boolean tsql, String qry, List<String> params, int maxRows, int maxCols) {
        try (c; Statement s = run(c, tsql ? TSql.rewrite(qry, c) : qry, params)) {
            ResultSet r = s.getResultSet();
            if (r == null) {
                return "";
            }
            int cols = Math.min(maxCols, r.getMetaData().getColumnCount());
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < maxRows && r.next(); row++) {
                b.append(row > 0 ? ":::" : "");
                for (int col = 1; col <= cols; col++) {
                    b.append(col > 1 ? "__" : "").append(text(r.getObject(col)));
                }
            }
            return b.toString();
        } catch (SQLException e) {
            System.err.println("webservice: " + qry + "\n  " + e.getMessage());
            return "";
        }
    }

    /** Rows affected, summed over a batch (each statement on its own); the error's text on an SQL error. */
    private static String save(Connection c, String qry, List<String> params) {
        try (c) {
            int rows = 0;
            for (String sql : params.isEmpty() ? TSql.split(qry) : List.of(qry)) {
                try (Statement s = run(c, TSql.rewrite(sql, c), params)) {
                    rows += Math.max(0, s.getUpdateCount());
                }
            }
            return String.valueOf(rows);
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** Runs sql as plain text, or with params bound to its ? marks. */
    private static Statement run(Connection c, String sql, List<String> params) throws SQLException {
        if (params.isEmpty()) {
            Statement s = c.createStatement();
            s.execute(sql);
            return s;
        }
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            ps.setString(i + 1, params.get(i));
        }
        ps.execute();
        return ps;
    }

    /** A value as the app reads it: NULL "", numbers without trailing zeros (at most 6 places), dates yyyy-MM-dd. */
    static String text(Object o) {
        if (o == null) {
            return "";
        } else if (o instanceof Timestamp) {
            return ((Timestamp) o).toLocalDateTime().format(DATE_TIME);
        } else if (o instanceof BigDecimal || o instanceof Double || o instanceof Float) {
            BigDecimal d = o instanceof BigDecimal ? (BigDecimal) o : BigDecimal.valueOf(((Number) o).doubleValue());
            return d.setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        return o.toString();
    }

    // Server-side work of the sync and report methods.

    private static String syncCboData(WebService ws, String blockId) {
        return sync(ws, blockId,
                new Copy("M_CBO", "select * from M_CBO where Block_ID=?", "CBO_ID"),
                new Copy("MP_PARENT_CBO", "select * from MP_PARENT_CBO where cbo_id in (select CBO_ID from M_CBO where Block_ID=?)", "cbo_id"));
    }

    private static String syncMembersByVillage(WebService ws, String villageId) {
        return sync(ws, villageId, new Copy("m_cbo_member", "select * from m_cbo_member where member_id in (select mp.MEMBER_ID"
                + " from mp_cbo_member mp join M_CBO c on c.CBO_ID=mp.CBO_ID where c.Village_ID=?)", "member_id"));
    }

    private static String syncMembersByBlock(WebService ws, String blockId) {
        return sync(ws, blockId, new Copy("m_cbo_member", "select * from m_cbo_member where Block_ID=?", "member_id"));
    }

    private static String syncMemberMapping(WebService ws, String blockId) {
        return sync(ws, blockId, new Copy("mp_cbo_member",
                "select * from mp_cbo_member where CBO_ID in (select CBO_ID from M_CBO where Block_ID=?)", "CBO_ID"));
    }

    private static String syncBankAccounts(WebService ws, String districtId) {
        return sync(ws, districtId, new Copy("cbo_bank_account_details",
                "select * from cbo_bank_account_details where District_ID=?", "CBO_ID"));
    }

    /** One table's copy: the Oracle-side select (one ? for the sync's id) and the column whose cbo_data rows the copied rows replace. */
    private record Copy(String table, String select, String key) {
    }

    /** Copies each Copy's Oracle-side rows into cbo_data in one transaction, replacing the rows of the same keys;
     *  answers how many rows the first Copy copied (the app adds " Records are updated."), the error's text on an SQL error. */
    private static String sync(WebService ws, String id, Copy... copies) {
        try (Connection ora = ws.oracle(); Connection sql = ws.sql()) {
            sql.setAutoCommit(false);
            int first = -1;
            for (Copy copy : copies) {
                List<Object[]> rows = new ArrayList<>();
                List<String> cols = new ArrayList<>();
                try (PreparedStatement ps = ora.prepareStatement(copy.select())) {
                    ps.setString(1, id);
                    ResultSet r = ps.executeQuery();
                    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
                        cols.add(r.getMetaData().getColumnLabel(i));
                    }
                    while (r.next()) {
                        Object[] row = new Object[cols.size()];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = r.getObject(i + 1);
                        }
                        rows.add(row);
                    }
                }
                String table = "cbo_data." + copy.table();
                int key = cols.indexOf(copy.key().toUpperCase());
                List<Object[]> keys = new ArrayList<>();
                rows.forEach(row -> keys.add(new Object[] {row[key]}));
                update(sql, "delete from " + table + " where " + copy.key() + "=?", keys);
                update(sql, "insert into " + table + "(" + String.join(",", cols) + ") values(" + "?,".repeat(cols.size() - 1) + "?)", rows);
                first = first < 0 ? rows.size() : first;
            }
            sql.commit();
            return String.valueOf(first);
        } catch (SQLException e) {
            System.err.println("webservice: sync " + id + "\n  " + e.getMessage());
            return e.getMessage();
        }
    }

    /** Runs sql once for each row of values. */
    private static void update(Connection c, String sql, List<Object[]> rows) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    ps.setObject(i + 1, row[i]);
                }
                ps.executeUpdate();
            }
        }
    }

    private static String syncCmDataForReport(WebService ws) {
        return refreshReports(ws);
    }

    private static String callProcedures(WebService ws, String tmpParameter) {
        return refreshReports(ws);
    }

    /** S1..S20 (or M1..M3) as max(case when col=? then 1 else 0 end) S1, ... with one ? each. */
    private static String flags(String col, String prefix, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            b.append(",max(case when ").append(col).append("=? then 1 else 0 end) ").append(prefix).append(i);
        }
        return b.toString();
    }

    private static List<Object> names(String prefix, int n) {
        List<Object> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            l.add(prefix + i);
        }
        return l;
    }

    /**
     * Rebuilds the RPT_* report tables from the entry tables, in one transaction, as the reports read them: one row a
     * block of CM counts (CM users, SHG entries, mapped and entering CMs); one row an SHG of a VO that has a parent CLF
     * (the reports go state > district > block > CLF > VO > SHG) with 1 for each session S1..S20 held; one row a block
     * of the previous month's household visits (target VOs, target and visited members) and kitchen gardens; one row a
     * trained CM/CNRP with 1 for each module M1..M3. Answers the number of rows written, or the error's text.
     */
    private static String refreshReports(WebService ws) {
        LocalDate prev = LocalDate.now().minusMonths(1);
        String hhTarget = "t3.is_third_trimester_preg=1 or t3.is_children_born=1 or t3.is_children_5_to_6_month=1 or t3.is_children_7_to_8_month=1";
        String hhVisited = "t2.visited_in_children_born=1 or t2.visited_in_third_trimester_preg=1 or t2.visited_in_children_5_to_6_month=1 or t2.visited_in_children_7_to_8_month=1";
        Object[][] work = {
            {"RPT_CM_Entry_Status", "(dist_code,block_code,total_cm_registered,all_entry_by_cm,total_mapped_cm,entry_started_by_cm)"
                + " select t2.district_code,t2.block_code,count(distinct t1.user_id),count(distinct t3.entry_id),count(distinct t4.cm_id),"
                + "count(distinct t3.entry_by) from M_SHG_hns_user_table t1 join M_Profile t2 on t1.user_id=t2.user_id"
                + " left join T_SHG_hns_data_entry t3 on t1.user_id=t3.entry_by left join MP_SHG_CM t4 on t4.cm_id=t1.user_id"
                + " where t2.user_type=? group by t2.district_code,t2.block_code", List.of("CM User")},
            {"RPT_SHG_Training_Status", "(District_ID,Block_ID,VO_ID,shg_id,S1,S2,S3,S4,S5,S6,S7,S8,S9,S10,S11,S12,S13,S14,S15,"
                + "S16,S17,S18,S19,S20) select s.District_ID,s.Block_ID,t.vo_id,t.shg_id" + flags("t.training_session", "S", 20)
                + " from T_SHG_hns_data_entry t join cbo_data.M_CBO s on s.CBO_ID=t.shg_id join cbo_data.M_CBO v on v.CBO_ID=t.vo_id"
                + " join cbo_data.MP_PARENT_CBO p on p.cbo_id=t.vo_id join cbo_data.M_CBO c on c.CBO_ID=p.PARENT_CBO_ID"
                + " group by s.District_ID,s.Block_ID,t.vo_id,t.shg_id", names("S", 20)},
            {"RPT_CM_HH_Visited_Status", "(District_ID,District_Name,Block_ID,Block_Name,Total_Visited_Target_VO,"
                + "Total_Visited_Target_HH,Total_Visited_HH) select t4.dist_code,d.DISTRICT_NAME,t4.block_code,b.BLOCK_NAME,"
                + "count(distinct t1.vo_id),count(distinct case when " + hhTarget + " then t3.member_id end),"
                + "count(distinct case when " + hhVisited + " then t2.member_id end)"
                + " from T_VO_HNS_data_entry t1 join T_vo_hns_data_entry_visited_member_details t2 on t1.vo_entry_id=t2.vo_entry_id"
                + " join T_SHG_hns_data_entry_member_details t3 on t3.entry_id=t2.shg_ref_entry_id"
                + " join T_SHG_hns_data_entry t4 on t3.entry_id=t4.entry_id"
                + " left join cbo_data.m_district d on d.DISTRICT_ID=t4.dist_code left join cbo_data.m_block b on b.BLOCK_ID=t4.block_code"
                + " where t4.year=? and t4.month=? group by t4.dist_code,d.DISTRICT_NAME,t4.block_code,b.BLOCK_NAME",
                List.of(prev.getYear(), prev.getMonthValue())},
            {"RPT_Kitchen_Garden_in_Prev_Month", "(district_id,block_id,Total_Kitchen_Garden_Prev_Month)"
                + " select t1.dist_code,t1.block_code,count(distinct t2.member_id) from T_SHG_hns_data_entry t1"
                + " join T_SHG_hns_data_entry_member_details t2 on t1.entry_id=t2.entry_id"
                + " where t2.have_nutri_garden=1 and t1.year=? and t1.month=? group by t1.dist_code,t1.block_code",
                List.of(prev.getYear(), prev.getMonthValue())},
            {"RPT_Total_CM_CNRP_Training_Status", "(cm_cnrp_id,user_type,District_ID,Block_ID,M1,M2,M3)"
                + " select t1.cm_cnrp_id,t1.cadre_type,t2.district_code,t2.block_code" + flags("t1.module_name", "M", 3)
                + " from T_Training_of_cadre_and_pmt t1 join M_Profile t2 on t2.user_id=t1.cm_cnrp_id"
                + " where t1.module_name is not null and t1.cm_cnrp_id<>'' group by t1.cm_cnrp_id,t1.cadre_type,t2.district_code,t2.block_code",
                names("M", 3)},
        };
        try (Connection c = ws.sql()) {
            c.setAutoCommit(false);
            int rows = 0;
            for (Object[] w : work) {
                try (Statement s = c.createStatement()) {
                    s.executeUpdate("delete from " + w[0]);
                }
                try (PreparedStatement ps = c.prepareStatement("insert into " + w[0] + w[1])) {
                    List<?> params = (List<?>) w[2];
                    for (int i = 0; i < params.size(); i++) {
                        ps.setObject(i + 1, params.get(i));
                    }
                    rows += ps.executeUpdate();
                }
            }
            c.commit();
            return String.valueOf(rows);
        } catch (SQLException e) {
            return e.getMessage();
        }
    }
}
