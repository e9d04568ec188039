-- Stands in for the web service's SQL Server databases (shg_hns, cbo_data, cp, performance_appraisal*): schema and seed, on H2.
-- Each database is a schema; tables, columns and keys as the app uses them. Run by WebService on a fresh database.
CREATE SCHEMA shg_hns;
CREATE SCHEMA cbo_data;
CREATE SCHEMA cp;
CREATE SCHEMA performance_appraisal;
CREATE SCHEMA performance_appraisal_2019_2022;
SET SCHEMA shg_hns;
CREATE ALIAS CONVERT_STYLE FOR "webservice.TSql.convertStyle";
CREATE ALIAS DATENAME FOR "webservice.TSql.datename";
CREATE ALIAS LEN_TRIMMED FOR "webservice.TSql.lenTrimmed";

-- CBO master (filled by the sync_* methods from the Oracle side)
CREATE TABLE cbo_data.m_block (
  BLOCK_ID VARCHAR(50), BLOCK_NAME NVARCHAR(200), DISTRICT_ID VARCHAR(50));
CREATE TABLE cbo_data.M_CBO (
  Block_ID VARCHAR(50), CBO_ID VARCHAR(50), CBO_Name NVARCHAR(200), CBO_NAME_HINDI NVARCHAR(200),
  CBO_TYPE_ID INT, District_ID VARCHAR(50), FORMATION_DATE DATE, Village_ID VARCHAR(50));
CREATE TABLE cbo_data.m_cbo_member (
  HUSBAND_NAME NVARCHAR(200), HUSBAND_NAME_HINDI NVARCHAR(200), member_id VARCHAR(50), NAME NVARCHAR(200),
  NAME_HINDI NVARCHAR(200), Block_ID VARCHAR(50), District_ID VARCHAR(50));
CREATE TABLE cbo_data.m_district (
  DISTRICT_ID VARCHAR(50), DISTRICT_NAME NVARCHAR(200));
CREATE TABLE cbo_data.m_panchayat (
  BLOCK_ID VARCHAR(50), PANCHAYAT_ID VARCHAR(50), PANCHAYAT_NAME NVARCHAR(200));
CREATE TABLE cbo_data.M_Village (
  Panchayat_ID VARCHAR(50), VILLAGE_ID VARCHAR(50), Village_Name NVARCHAR(200));
CREATE TABLE cbo_data.mp_cbo_member (
  CBO_ID VARCHAR(50), DESIGNATION_ID INT, MEMBER_ID VARCHAR(50));
CREATE TABLE cbo_data.MP_PARENT_CBO (
  cbo_id VARCHAR(50), PARENT_CBO_ID VARCHAR(50));
CREATE TABLE cbo_data.cbo_bank_account_details (
  CBO_ID VARCHAR(50), District_ID VARCHAR(50), Bank_Name NVARCHAR(200), Branch_Name NVARCHAR(200),
  IFSC_Code VARCHAR(20), Account_No VARCHAR(50));

-- Default-database names for the CBO master
CREATE VIEW shg_hns.m_district AS SELECT * FROM cbo_data.m_district;
CREATE VIEW shg_hns.m_block AS SELECT * FROM cbo_data.m_block;
CREATE VIEW shg_hns.M_Panchayat AS SELECT * FROM cbo_data.m_panchayat;
CREATE VIEW shg_hns.M_Village AS SELECT * FROM cbo_data.M_Village;
CREATE VIEW shg_hns.M_CBO_Member AS SELECT * FROM cbo_data.m_cbo_member;

-- shg_hns
CREATE TABLE shg_hns.contact_details (
  cug_no VARCHAR(15), emp_id VARCHAR(50), official_email VARCHAR(100));
CREATE TABLE shg_hns.M_Button_Visibility (
  user_level VARCHAR(100), button_name VARCHAR(100));
CREATE TABLE shg_hns.M_camp_subject (
  active INT, Campaign_Subject NVARCHAR(200), sub_id INT);
CREATE TABLE shg_hns.M_CLF_SAC_Training_Name (
  Active INT, Training_ID INT, Training_Name NVARCHAR(200));
CREATE TABLE shg_hns.M_Enterprise (
  active INT, Enterprise_ID INT, Enterprise_Name NVARCHAR(200));
CREATE TABLE shg_hns.M_Entrepreneur_Profile (
  Aadhar_no VARCHAR(100), active INT, Address NVARCHAR(500), Block_ID VARCHAR(50), CLF_ID VARCHAR(50),
  District_ID VARCHAR(50), Entry_BY VARCHAR(50), Entry_Date DATETIME, Husband_Name NVARCHAR(200),
  Lat_Val VARCHAR(30), Loan_Amount_Received DECIMAL(18,2), Loan_Receiving_Date DATETIME, Long_Val VARCHAR(30),
  Mobile VARCHAR(15), Name NVARCHAR(200), Panchayat_ID VARCHAR(50), password VARCHAR(50),
  per_month_installment_amount DECIMAL(18,2), SHG_ID VARCHAR(50), sl INT IDENTITY, total_installment_month INT,
  User_ID VARCHAR(50), User_Type VARCHAR(100), Village_ID VARCHAR(50), VO_ID VARCHAR(50),
  UNIQUE (User_ID));
CREATE TABLE shg_hns.M_Group_Activity (
  active INT, activity NVARCHAR(200), activity_id INT);
CREATE TABLE shg_hns.M_hns_show_video (
  active INT, sl_no INT, video_code INT, video_name NVARCHAR(200));
CREATE TABLE shg_hns.M_Loan_Disbursment (
  Address NVARCHAR(500), Enterprise_ID INT, Entrepreneur_ID VARCHAR(50), Entry_By VARCHAR(50),
  Entry_Date DATETIME, Lat_Val VARCHAR(30), Loan_Amount DECIMAL(18,2), Loan_Date DATETIME,
  Loan_ID INT IDENTITY PRIMARY KEY, Loan_Type_id INT, Long_Val VARCHAR(30), Other_Enterprise VARCHAR(100), Other_Loan_Type VARCHAR(100),
  Per_month_installment_amount DECIMAL(18,2), total_installment_month INT);
CREATE TABLE shg_hns.M_Loan_type (
  active INT, Loan_name NVARCHAR(200), loan_type_id INT);
CREATE TABLE shg_hns.M_Nutri_Enterprize_Activity (
  ID INT, Items NVARCHAR(200), Items_Hindi NVARCHAR(200), active INT);
CREATE TABLE shg_hns.M_Profile (
  address NVARCHAR(500), adhar_no VARCHAR(100), block_code VARCHAR(50), block_name NVARCHAR(200),
  brlps_emp_id VARCHAR(50), clf_id VARCHAR(50), clf_name NVARCHAR(200), clf_name_hindi NVARCHAR(200),
  created_by VARCHAR(50), created_date DATETIME, dist_name NVARCHAR(200), district_code VARCHAR(50),
  DOB VARCHAR(20), dow VARCHAR(20), education_details VARCHAR(100), email_id VARCHAR(100),
  hus_name NVARCHAR(200), is_clf_not_created INT, lat_value VARCHAR(30), location NVARCHAR(500),
  long_value VARCHAR(30), mobile VARCHAR(15), mobile_type VARCHAR(100), name NVARCHAR(200),
  panchayat_code VARCHAR(50), panchayat_name NVARCHAR(200), user_id VARCHAR(50), user_type VARCHAR(100),
  vo_id VARCHAR(50), vo_name NVARCHAR(200), vo_name_hindi NVARCHAR(200),
  PRIMARY KEY (user_id));
CREATE TABLE shg_hns.M_Session_Training (
  Active_for_CM INT, Active_for_CNRP INT, Active_for_MRP INT, Active_For_SHG INT, Active_for_Staff INT,
  module_full_name NVARCHAR(200), module_name NVARCHAR(200), Revised_Training_Active_For_SHG INT,
  session_name NVARCHAR(200), sl INT);
CREATE TABLE shg_hns.M_SHG_hns_user_table (
  active INT, password VARCHAR(50), user_id VARCHAR(50),
  PRIMARY KEY (user_id));
CREATE TABLE shg_hns.M_Staff_designation (
  desg_id INT, designation_name NVARCHAR(200));
CREATE TABLE shg_hns.M_Staff_Details (
  Block_ID VARCHAR(50), Designation NVARCHAR(200), District_ID VARCHAR(50), Emp_ID VARCHAR(50),
  emp_level VARCHAR(100), entry_by VARCHAR(50), entry_date DATETIME, Name NVARCHAR(200),
  PRIMARY KEY (Emp_ID));
CREATE TABLE shg_hns.M_Task (
  task_id INT, task_name NVARCHAR(500));
CREATE TABLE shg_hns.MP_MRP_VO (
  approved_by_bpm INT, MRP_ID VARCHAR(50), vo_id VARCHAR(50),
  UNIQUE (vo_id));
CREATE TABLE shg_hns.MP_SHG_CM (
  block_code VARCHAR(50), cm_id VARCHAR(50), dist_code VARCHAR(50), mapping_date DATETIME,
  shg_formation_date VARCHAR(30), shg_id VARCHAR(50), shg_name NVARCHAR(200), shg_name_hindi NVARCHAR(200),
  vo_formation_date VARCHAR(30), vo_id VARCHAR(50), vo_name NVARCHAR(200), vo_name_hindi NVARCHAR(200),
  UNIQUE (shg_id));
CREATE TABLE shg_hns.mp_vo_cnrp (
  block_code VARCHAR(50), cnrp_id VARCHAR(50), dist_code VARCHAR(50), Entry_BY VARCHAR(50),
  mapping_date DATETIME, vo_formation_date VARCHAR(30), vo_id VARCHAR(50), vo_name NVARCHAR(200),
  UNIQUE (vo_id));
CREATE TABLE shg_hns.RPT_CM_Entry_Status (
  all_entry_by_cm INT, block_code VARCHAR(50), dist_code VARCHAR(50), entry_started_by_cm INT,
  total_cm_registered INT, total_mapped_cm INT);
CREATE TABLE shg_hns.RPT_CM_HH_Visited_Status (
  Block_ID VARCHAR(50), Block_Name NVARCHAR(200), District_ID VARCHAR(50), District_Name NVARCHAR(200),
  Total_Visited_HH INT, Total_Visited_Target_HH INT, Total_Visited_Target_VO INT);
CREATE TABLE shg_hns.RPT_Kitchen_Garden_in_Prev_Month (
  block_id VARCHAR(50), district_id VARCHAR(50), Total_Kitchen_Garden_Prev_Month INT);
CREATE TABLE shg_hns.RPT_SHG_Training_Status (
  Block_ID VARCHAR(50), District_ID VARCHAR(50), S1 INT, S10 INT, S11 INT, S12 INT, S13 INT, S14 INT, S15 INT,
  S16 INT, S17 INT, S18 INT, S19 INT, S2 INT, S20 INT, S3 INT, S4 INT, S5 INT, S6 INT, S7 INT, S8 INT, S9 INT,
  shg_id VARCHAR(50), VO_ID VARCHAR(50));
CREATE TABLE shg_hns.RPT_Total_CM_CNRP_Training_Status (
  Block_ID VARCHAR(50), cm_cnrp_id VARCHAR(50), District_ID VARCHAR(50), M1 INT, M2 INT, M3 INT,
  user_type VARCHAR(100));
CREATE TABLE shg_hns.shg_hns_data_entry (
  accepted VARCHAR(100), entry_id VARCHAR(50), verified_by_vo_user INT, verified_date DATETIME,
  vo_user_id VARCHAR(50));
CREATE TABLE shg_hns.T_Campaign_Entry_By_CNRP (
  block_id VARCHAR(50), Campaign_ID INT, Campaign_Name NVARCHAR(200), clf_id VARCHAR(50), dist_id VARCHAR(50),
  entry_by VARCHAR(50), entry_date DATETIME, month INT, month_name VARCHAR(20),
  Other_Campaign_Name NVARCHAR(200), tot_campaign_field_trip_by_cnrp INT,
  tot_campaign_field_trip_by_cnrp_cm_hsc INT, tot_field_trip_where_show_video INT,
  tot_hh_member_where_cm_linelisting INT, tot_vo_where_cm_linelisting INT, vo_reference_id VARCHAR(50),
  year INT,
  UNIQUE (year, month, clf_id));
CREATE TABLE shg_hns.T_CLF_SAC_VO_HSC_Training (
  Address NVARCHAR(500), Block_ID VARCHAR(50), CLF_ID VARCHAR(50), District_ID VARCHAR(50),
  Entry_By VARCHAR(50), Entry_Date DATETIME, Lat_Val VARCHAR(30), Long_Val VARCHAR(30),
  Other_Training_Name NVARCHAR(200), Trained_VO_ID VARCHAR(50), Training_Date DATETIME,
  Training_Given_to VARCHAR(100), Training_ID INT);
CREATE TABLE shg_hns.T_CNRP_Enterpreneur_member_details (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), enterpreneur_id VARCHAR(50),
  entry_by VARCHAR(50), entry_date DATETIME, hus_name NVARCHAR(200), mem_name NVARCHAR(200),
  member_id VARCHAR(50), month INT, month_name VARCHAR(20), shg_id VARCHAR(50), shg_name NVARCHAR(200),
  vo_id VARCHAR(50), vo_name NVARCHAR(200), year INT,
  UNIQUE (year, month, member_id, entry_by));
CREATE TABLE shg_hns.T_CNRP_Field_Visit_Entry_member_details (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  hus_name NVARCHAR(200), mem_name NVARCHAR(200), member_id VARCHAR(50), month INT, month_name VARCHAR(20),
  participated_with VARCHAR(100), shg_id VARCHAR(50), shg_name NVARCHAR(200), vo_id VARCHAR(50),
  vo_name NVARCHAR(200), year INT,
  UNIQUE (year, month, participated_with, vo_id, shg_id, member_id, entry_by));
CREATE TABLE shg_hns.T_CNRP_Monthly_Convergence_Data_Entry (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  month INT, month_name VARCHAR(20), tot_annaprasan_day INT, tot_vaccination_day INT, year INT);
CREATE TABLE shg_hns.T_Enterprise_and_Entreprenuer_Entry_by_MRP (
  activity_id INT, activity_name NVARCHAR(200), entry_by VARCHAR(50), entry_date DATETIME,
  is_group_activity INT, is_individual_activity INT, month INT, month_name VARCHAR(20),
  pg_pc_name NVARCHAR(200), tot_entreprenuer_no INT, year INT);
CREATE TABLE shg_hns.T_Entrepreneur_CNRP_Monthly_Data_Entry (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  month INT, month_name VARCHAR(20), year INT,
  UNIQUE (year, month, clf_id));
CREATE TABLE shg_hns.T_Entrepreneur_Daily_Sell_Purchase_Details (
  Address NVARCHAR(500), Entrepreneur_ID VARCHAR(50), Entry_by VARCHAR(50), Entry_Date DATETIME,
  Lat_Val VARCHAR(30), Long_val VARCHAR(30), Other_Exp_Amount DECIMAL(18,2), Purchase_Amount DECIMAL(18,2),
  Remarks NVARCHAR(500), Sell_Amount DECIMAL(18,2), Sell_Purchase_Date DATETIME,
  UNIQUE (Entrepreneur_ID, Sell_Purchase_Date));
CREATE TABLE shg_hns.T_Entrepreneur_Loan_Repayment (
  Entrepreneur_ID VARCHAR(50), Entry_By VARCHAR(50), Entry_date DATETIME, Interest_Amount DECIMAL(18,2),
  Loan_ID INT, Principle_Amount DECIMAL(18,2), Repayment_Amount DECIMAL(18,2), Repayment_Date DATETIME,
  UNIQUE (Loan_ID, Repayment_Date));
CREATE TABLE shg_hns.T_Field_Visit_Entry_by_CNRP (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  month INT, month_name VARCHAR(20), tot_field_trip_by_cnrp INT, tot_field_trip_by_vo_hsc INT, year INT,
  UNIQUE (year, month, entry_by));
CREATE TABLE shg_hns.T_HSC_Field_Visit_Entry_member_details (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  hus_name NVARCHAR(200), mem_name NVARCHAR(200), member_id VARCHAR(50), month INT, month_name VARCHAR(20),
  participated_with VARCHAR(100), shg_id VARCHAR(50), shg_name NVARCHAR(200), vo_id VARCHAR(50),
  vo_name NVARCHAR(200), year INT,
  UNIQUE (year, month, participated_with, vo_id, shg_id, member_id, entry_by));
CREATE TABLE shg_hns.T_Monthly_Entrepreneur_Income (
  address NVARCHAR(500), Block_ID VARCHAR(50), CLF_ID VARCHAR(50), District_ID VARCHAR(50),
  Entrepreneur_ID VARCHAR(50), Entry_by VARCHAR(50), entry_date DATETIME, Lat_val VARCHAR(30),
  Long_val VARCHAR(30), month INT, month_name VARCHAR(20), Monthly_Income_amount DECIMAL(18,2), year INT);
CREATE TABLE shg_hns.T_MRP_Data_Entry (
  annaprasan_day INT, assigned_task NVARCHAR(500), block_id VARCHAR(50), clf_id VARCHAR(50),
  clf_name NVARCHAR(200), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  hh_visit_entry_id VARCHAR(50), is_clf INT, is_conducted_review_meeting VARCHAR(5),
  is_prepared_action_plan VARCHAR(5), month INT, month_name VARCHAR(20), No_of_vo_meeting_visited_by_clf INT,
  other_task NVARCHAR(500), tot_cnrp_reviewed INT, vhsnd INT, vo_reference_id VARCHAR(50), year INT,
  PRIMARY KEY (hh_visit_entry_id), UNIQUE (clf_id, year, month));
CREATE TABLE shg_hns.T_MRP_Data_Entry_vo_visited (
  vo_id VARCHAR(50), vo_reference_id VARCHAR(50));
CREATE TABLE shg_hns.T_MRP_entry_HH_Visit_Member_details (
  clf_id VARCHAR(50), entry_date DATETIME, hh_visit_entry_id VARCHAR(50), hus_name NVARCHAR(200),
  meeting_participate_with VARCHAR(100), member_id VARCHAR(50), member_name NVARCHAR(200), shg_id VARCHAR(50),
  shg_name NVARCHAR(200), vo_id VARCHAR(50), vo_name NVARCHAR(200),
  UNIQUE (hh_visit_entry_id, meeting_participate_with, vo_id, shg_id, member_id));
CREATE TABLE shg_hns.T_MRP_Monthly_Payment_by_Staff (
  Address NVARCHAR(500), Block_ID VARCHAR(50), District_ID VARCHAR(50), Entry_BY VARCHAR(50),
  Entry_date DATETIME, Lat_Val VARCHAR(30), Long_Val VARCHAR(30), Month INT, Month_name VARCHAR(20),
  mrp_id VARCHAR(50), MRP_Name NVARCHAR(200), Year INT,
  UNIQUE (Year, Month, mrp_id));
CREATE TABLE shg_hns.T_MRP_Training_Entry_by_Staff (
  Address NVARCHAR(500), Block_ID VARCHAR(50), Date INT, District_ID VARCHAR(50), Entry_BY VARCHAR(50),
  Entry_Date DATETIME, Lat_Val VARCHAR(30), Long_Val VARCHAR(30), Month INT, Month_Name VARCHAR(20),
  MRP_ID VARCHAR(50), MRP_Name NVARCHAR(200), Training_date DATETIME, Training_Name NVARCHAR(200), Year INT);
CREATE TABLE shg_hns.t_review_meeting_of_mrp_by_staff (
  Address NVARCHAR(500), Agenda NVARCHAR(500), district_id VARCHAR(50), Entry_By VARCHAR(50),
  Entry_Date DATETIME, Lat_Val VARCHAR(30), Long_Val VARCHAR(30), Month INT, Month_Name VARCHAR(20),
  Total_MRP INT, Total_Participaints_mrp INT, Year INT,
  UNIQUE (district_id, Year, Month));
CREATE TABLE shg_hns.T_SHG_hns_data_entry (
  block_code VARCHAR(50), CSBC_Training_Status VARCHAR(100), date INT, dist_code VARCHAR(50), dot DATETIME,
  entry_by VARCHAR(50), entry_date DATETIME, entry_id VARCHAR(50), month INT, month_name VARCHAR(20),
  Revised_Training_status INT, shg_formation_date VARCHAR(30), shg_id VARCHAR(50), shg_name NVARCHAR(200),
  shg_name_hindi NVARCHAR(200), TR_S21 INT, TR_S22 INT, TR_S23 INT, TR_S24 INT, training_session VARCHAR(100),
  training_type VARCHAR(100), vo_formation_date VARCHAR(30), vo_id VARCHAR(50), vo_name NVARCHAR(200),
  vo_name_hindi NVARCHAR(200), year INT,
  PRIMARY KEY (entry_id));
CREATE TABLE shg_hns.T_SHG_hns_data_entry_member_details (
  attendance INT, entry_id VARCHAR(50), have_nutri_garden INT, hus_fat_name NVARCHAR(200),
  hus_name_hindi NVARCHAR(200), is_children_5_to_6_month INT, is_children_6_to_8_month INT,
  is_children_7_to_8_month INT, is_children_born INT, is_third_trimester_preg INT, member_id VARCHAR(50),
  member_name NVARCHAR(200), member_name_hindi NVARCHAR(200));
CREATE TABLE shg_hns.T_Staff_Training_Entry (
  emp_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME, module_name NVARCHAR(200), month INT,
  month_name VARCHAR(20), year INT,
  UNIQUE (emp_id, module_name));
CREATE TABLE shg_hns.T_Training_of_cadre_and_pmt (
  cadre_type VARCHAR(100), cm_cnrp_id VARCHAR(50), cm_cnrp_name NVARCHAR(200), date_of_training DATE,
  entry_by VARCHAR(50), entry_date DATETIME, module_name NVARCHAR(200), remarks NVARCHAR(500),
  training_completed_status VARCHAR(100), verified_data VARCHAR(100),
  UNIQUE (cm_cnrp_id, module_name));
CREATE TABLE shg_hns.T_verify_data_by_vo_user (
  cm_incentive_pmt VARCHAR(100), cm_user_id VARCHAR(50), compiled_register_submitted VARCHAR(100),
  entry_by VARCHAR(50), entry_date DATETIME, month INT, remarks NVARCHAR(500), sl INT IDENTITY,
  training_session_verified_by_vo VARCHAR(100), year INT);
CREATE TABLE shg_hns.T_Verify_mrp_data_by_clf_user (
  month INT, month_name VARCHAR(20), mrp_user_id VARCHAR(50), remarks NVARCHAR(500),
  report_submitted VARCHAR(100), verify_by VARCHAR(50), verify_date DATETIME, year INT,
  UNIQUE (year, month, mrp_user_id));
CREATE TABLE shg_hns.T_VO_Campaign_Data_Entry_by_CNRP (
  block_id VARCHAR(50), clf_id VARCHAR(50), dist_id VARCHAR(50), entry_by VARCHAR(50), entry_date DATETIME,
  month INT, month_name VARCHAR(20), vo_id VARCHAR(50), vo_reference_id VARCHAR(50), year INT);
CREATE TABLE shg_hns.T_VO_Campaign_Entry_By_MRP (
  address NVARCHAR(500), campaign_id INT, entry_by VARCHAR(50), entry_date DATETIME,
  home_visit_beneficiary INT, lat_val VARCHAR(30), long_val VARCHAR(30), month INT, month_nm VARCHAR(20),
  participated_beneficiary INT, target_beneficiary INT, vo_id VARCHAR(50), year INT);
CREATE TABLE shg_hns.T_VO_HNS_data_entry (
  campaign_conducted VARCHAR(100), entry_by VARCHAR(50), entry_date DATETIME, hns_campaign_topics INT,
  Honorarium_received_month INT, Honorarium_received_month_nm VARCHAR(20), Honorarium_received_year INT,
  month INT, month_name VARCHAR(20), session_id VARCHAR(50), show_video VARCHAR(100),
  tot_annaprasan_day_org INT, tot_aww_in_vo INT, tot_participate_in_show_video INT, tot_present_asha INT,
  tot_present_aww INT, tot_shg_in_video INT, video_id INT, vo_entry_id VARCHAR(50),
  vo_formation_date VARCHAR(30), vo_id VARCHAR(50), vo_name NVARCHAR(200), vo_name_hindi NVARCHAR(200),
  year INT,
  PRIMARY KEY (vo_entry_id), UNIQUE (vo_id, year, month));
CREATE TABLE shg_hns.T_VO_HNS_data_entry_Nutri_Enterprize (
  FNHW_item_id INT, Others NVARCHAR(500), Total_Nutri_Entreprenuer INT, vo_entry_id VARCHAR(50));
CREATE TABLE shg_hns.T_vo_hns_data_entry_visited_member_details (
  member_id VARCHAR(50), participated_in_annaprasan INT, shg_ref_entry_id VARCHAR(50),
  visited_in_children_5_to_6_month INT, visited_in_children_7_to_8_month INT, visited_in_children_born INT,
  visited_in_third_trimester_preg INT, vo_entry_id VARCHAR(50));
CREATE TABLE shg_hns.user_table (
  user_id VARCHAR(50));
CREATE TABLE shg_hns.version_table (
  version VARCHAR(20), message NVARCHAR(500));
CREATE TABLE cp.m_application (
  app_id INT, description NVARCHAR(500), status INT);
CREATE TABLE performance_appraisal.BRlps_emp_details (
  emp_name NVARCHAR(200), emp_no VARCHAR(50));
CREATE TABLE performance_appraisal.desg_table (
  desg_name NVARCHAR(200), emp_no VARCHAR(50), theme_name NVARCHAR(200));
CREATE TABLE performance_appraisal_2019_2022.M_Employee_List (
  emp_id VARCHAR(50), Name NVARCHAR(200));

-- The profile's loan columns follow the entrepreneur's latest disbursed loan
CREATE TRIGGER shg_hns.profile_loan AFTER INSERT ON shg_hns.M_Loan_Disbursment FOR EACH ROW CALL "webservice.ProfileLoan";

-- Seed: what the app needs to start
INSERT INTO shg_hns.version_table (version, message) VALUES ('ver 2.6', 'Please update the app to the latest version.');
INSERT INTO cp.m_application (app_id, status, description) VALUES (1, 1, 'SHG HNS app is running.');
INSERT INTO shg_hns.M_SHG_hns_user_table (user_id, password, active) VALUES ('superadmin', 'admin@123', 1);
INSERT INTO shg_hns.M_Profile (user_id, user_type, name, address, adhar_no, block_code, block_name, brlps_emp_id, clf_id,
  clf_name, clf_name_hindi, created_by, dist_name, district_code, DOB, dow, education_details, email_id, hus_name,
  is_clf_not_created, lat_value, location, long_value, mobile, mobile_type, panchayat_code, panchayat_name, vo_id,
  vo_name, vo_name_hindi)
VALUES ('superadmin', 'Super Admin', 'Super Admin', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', 0, '',
  '', '', '', '', '', '', '', '', '');
