CREATE TABLE site_maps (_id INTEGER PRIMARY KEY, name TEXT, map_image_url TEXT, map_image_hash TEXT, center TEXT, zoom_start INTEGER, zoom_levels INTEGER, tile_url_template TEXT);
CREATE TABLE locations (_id INTEGER PRIMARY KEY, name TEXT, latitude REAL, longitude REAL);
CREATE TABLE messages (_id INTEGER PRIMARY KEY, subject TEXT, time TEXT, body TEXT, attendee_id INTEGER);
CREATE TABLE tweets (_id INTEGER PRIMARY KEY, tweet_id TEXT, profile_image_url TEXT, author_name TEXT, screen_name TEXT, text TEXT, time TEXT);
CREATE TABLE attendees (_id INTEGER PRIMARY KEY, full_name TEXT, organization TEXT, job_title TEXT);
CREATE TABLE badges (_id INTEGER PRIMARY KEY, name TEXT, image_url TEXT);
CREATE TABLE attendee_badges (_id INTEGER PRIMARY KEY, attendee_id INTEGER, badge_id INTEGER);
CREATE TABLE members (_id INTEGER PRIMARY KEY, prefix_name TEXT, first_name TEXT, middle_name TEXT, last_name TEXT, suffix_name TEXT, nickname TEXT, photo_image TEXT,
  email TEXT, personal_email TEXT, business_email TEXT, home_phone TEXT, cell_phone TEXT, home_fax TEXT, home_street TEXT, home_city TEXT, home_state TEXT, home_zip TEXT,
  organization TEXT, job_title TEXT, org_description TEXT, org_street TEXT, org_city TEXT, org_state TEXT, org_zip TEXT, org_phone TEXT, org_website TEXT, org_fax TEXT,
  linked_in_url TEXT, twitter_user TEXT, membership_status TEXT, birthdate TEXT, join_date TEXT, past TEXT, chapters TEXT, forum TEXT, networks TEXT, affiliations TEXT, interests TEXT,
  spouse_prefix TEXT, spouse_first TEXT, spouse_middle TEXT, spouse_last TEXT, spouse_suffix TEXT, spouse_nickname TEXT, spouse_cell TEXT, spouse_email TEXT,
  assistant TEXT, assistant_email TEXT, assistant_phone TEXT,
  child1_name TEXT, child1_org TEXT, child1_birthdate TEXT, child2_name TEXT, child2_org TEXT, child2_birthdate TEXT, child3_name TEXT, child3_org TEXT, child3_birthdate TEXT,
  child4_name TEXT, child4_org TEXT, child4_birthdate TEXT, child5_name TEXT, child5_org TEXT, child5_birthdate TEXT, child6_name TEXT, child6_org TEXT, child6_birthdate TEXT,
  child7_name TEXT, child7_org TEXT, child7_birthdate TEXT);
CREATE TABLE check_ins (id INTEGER PRIMARY KEY AUTOINCREMENT, _id INTEGER, kind TEXT, resource_id INTEGER, checked_in_at TEXT);
CREATE TABLE favorite_resources (_id INTEGER PRIMARY KEY, resource_type TEXT, entity_id INTEGER);
CREATE TABLE event_survey_responses (id INTEGER PRIMARY KEY AUTOINCREMENT, _id INTEGER, event_id INTEGER, survey_id INTEGER, uploaded_at INTEGER);
CREATE TABLE event_survey_answers (id INTEGER PRIMARY KEY AUTOINCREMENT, _id INTEGER, event_id INTEGER, survey_id INTEGER, survey_question_id INTEGER, answer TEXT);
CREATE TABLE terms (_id INTEGER PRIMARY KEY, resource_type TEXT, name TEXT);
CREATE TABLE term_links (_id INTEGER PRIMARY KEY, term_id INTEGER, resource_id INTEGER);
