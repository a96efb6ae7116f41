-- Schema of the four MariaDB databases the code reads and writes; running it again empties every table.

CREATE DATABASE IF NOT EXISTS knu_db CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS kowiki_db CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS pseudo_kbox_db CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE DATABASE IF NOT EXISTS KNU CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;

-- ---------------------------------------------------------------- kowiki_db
-- Parsed Korean Wikipedia. Offsets are UTF-8 byte offsets, ends inclusive.

DROP TABLE IF EXISTS kowiki_db.kw_doc;
CREATE TABLE kowiki_db.kw_doc (
  doc_id   INT NOT NULL PRIMARY KEY,
  title    TEXT,
  text     LONGTEXT,          -- the parser JSON of the whole document
  revision INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS kowiki_db.kw_sent;
CREATE TABLE kowiki_db.kw_sent (
  doc_id  INT NOT NULL,
  sent_no INT NOT NULL,
  text    TEXT,
  PRIMARY KEY (doc_id, sent_no)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS kowiki_db.kw_word;
CREATE TABLE kowiki_db.kw_word (
  doc_id              INT NOT NULL,
  sent_no             INT NOT NULL,
  word_no             INT NOT NULL,
  offset_start        INT,
  offset_end          INT,
  visual_offset_start INT,
  visual_offset_end   INT,
  text                TEXT,
  dp_head             INT,
  dp_rel              VARCHAR(32),
  dp_mod              TEXT,          -- dependents' word ids, like [3,5]
  PRIMARY KEY (doc_id, sent_no, word_no)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS kowiki_db.kw_morph;
CREATE TABLE kowiki_db.kw_morph (
  doc_id       INT NOT NULL,
  sent_no      INT NOT NULL,
  word_no      INT NOT NULL,
  morph_no     INT NOT NULL,
  text         TEXT,
  pos          VARCHAR(16),
  offset_start INT,
  offset_end   INT,
  PRIMARY KEY (doc_id, sent_no, word_no, morph_no)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS kowiki_db.kw_ner;
CREATE TABLE kowiki_db.kw_ner (
  doc_id       INT NOT NULL,
  ne_type      VARCHAR(32),
  score        DOUBLE,
  offset_start INT,
  offset_end   INT,
  KEY (doc_id)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS kowiki_db.kw_doc_forquiz;
CREATE TABLE kowiki_db.kw_doc_forquiz (
  doc_id INT NOT NULL PRIMARY KEY
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- knu_db

DROP TABLE IF EXISTS knu_db.dbpedia_ko;
CREATE TABLE knu_db.dbpedia_ko (
  id           INT NOT NULL PRIMARY KEY,
  subject      TEXT,
  subjectURI   TEXT,
  predicateURI TEXT,
  object       TEXT,
  objectURI    TEXT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS knu_db.pattern_unstructured;
CREATE TABLE knu_db.pattern_unstructured (
  pattern_no         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  doc_id             INT,
  sent_no            INT,
  seed_id            INT,
  pattern_components LONGBLOB,       -- serialized ArrayList<WordNode>
  pattern_text       TEXT,
  confidence         INT             -- an occurrence count
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS knu_db.pattern_unstructured_middle;
CREATE TABLE knu_db.pattern_unstructured_middle (
  pattern_no         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  doc_id             INT,
  sent_no            INT,
  seed_id            INT,
  pattern_components LONGBLOB,
  pattern_text       TEXT,
  confidence         INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS knu_db.pattern_unstructured_seedindex;
CREATE TABLE knu_db.pattern_unstructured_seedindex (
  pattern_no INT,
  seed_id    INT,
  doc_id     INT,
  sent_no    INT
) DEFAULT CHARSET=utf8mb4;

-- Column-table patterns; referTableId, referDocId and instanceId hold comma lists.
DROP TABLE IF EXISTS knu_db.pattern_semistructured_type1;
CREATE TABLE knu_db.pattern_semistructured_type1 (
  id            INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  subName       TEXT,
  subURI        TEXT,
  subIndex      INT,
  objName       TEXT,
  objURI        TEXT,
  objIndex      INT,
  predicate_uri TEXT,
  confidence    INT,
  referTableId  TEXT,
  referDocId    TEXT,
  instanceId    TEXT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS knu_db.pattern_semistructured_type1_candidate;
CREATE TABLE knu_db.pattern_semistructured_type1_candidate LIKE knu_db.pattern_semistructured_type1;

DROP TABLE IF EXISTS knu_db.pattern_semistructured_type1_conflicted;
CREATE TABLE knu_db.pattern_semistructured_type1_conflicted LIKE knu_db.pattern_semistructured_type1;

-- Row-table (infobox) patterns; referTableId and instanceId hold comma lists.
DROP TABLE IF EXISTS knu_db.pattern_semistructured_type2;
CREATE TABLE knu_db.pattern_semistructured_type2 (
  id            INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  predicate     TEXT,
  predicate_uri TEXT,
  subject_uri   TEXT,
  object_uri    TEXT,
  confidence    INT,
  referTableId  TEXT,
  instanceId    TEXT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS knu_db.pattern_semistructured_type2_candidate;
CREATE TABLE knu_db.pattern_semistructured_type2_candidate LIKE knu_db.pattern_semistructured_type2;

DROP TABLE IF EXISTS knu_db.pattern_semistructured_type2_conflicted;
CREATE TABLE knu_db.pattern_semistructured_type2_conflicted LIKE knu_db.pattern_semistructured_type2;

DROP TABLE IF EXISTS knu_db.tableinfo;
CREATE TABLE knu_db.tableinfo (
  id    INT NOT NULL PRIMARY KEY,
  docId INT,
  title TEXT,
  html  LONGTEXT
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- pseudo_kbox_db
-- t_id: writers that pass max(t_id)+1 store that value; a writer that leaves t_id out gets the
-- next value. On an empty table max(t_id)+1 is 0, and 0 in an AUTO_INCREMENT column (default
-- sql_mode) also means "next value", i.e. 1 -- and the same happens to cand_id = 0 in
-- quintuples_others, so the pair keeps matching.

DROP TABLE IF EXISTS pseudo_kbox_db.quintuples;
CREATE TABLE pseudo_kbox_db.quintuples (
  t_id    INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  s       TEXT,
  p       TEXT,
  o       TEXT,
  time    TEXT,
  space   TEXT,
  v_line  INT DEFAULT 1,
  c_score DOUBLE DEFAULT 0,
  p_id    TEXT,
  source  VARCHAR(64),
  date    DATE
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS pseudo_kbox_db.quintuples_others;
CREATE TABLE pseudo_kbox_db.quintuples_others (
  cand_id       INT NOT NULL AUTO_INCREMENT PRIMARY KEY,   -- = quintuples.t_id of the same triple
  create_type   INT,
  create_time   DATETIME,
  update_time   DATETIME,
  subject_lex   TEXT,
  subject_type  TEXT,
  subject_uri   TEXT,
  predicate_lex TEXT,
  predicate_uri TEXT,
  object_lex    TEXT,
  object_type   TEXT,
  object_uri    TEXT,
  doc_name      TEXT,
  doc_id        INT,
  sent_no       INT,
  pattern_id    INT,
  table_id      INT,
  confidence    DOUBLE,
  spatial_info  TEXT,
  temporal_info TEXT,
  knowledge_cnt INT
) DEFAULT CHARSET=utf8mb4;

-- LBox.getDoc / getDocAll3 name these without a schema; the pKNU connection's schema is
-- pseudo_kbox_db. seq_doc_id numbers the documents 1, 2, ... in doc_id order.
CREATE OR REPLACE VIEW pseudo_kbox_db.kw_word AS
  SELECT * FROM kowiki_db.kw_word;

CREATE OR REPLACE VIEW pseudo_kbox_db.v_kowiki_kw_doc AS
  SELECT doc_id, title, text, revision,
         ROW_NUMBER() OVER (ORDER BY doc_id) AS seq_doc_id
  FROM kowiki_db.kw_doc;

CREATE OR REPLACE VIEW pseudo_kbox_db.v_kowiki_kw_doc_word AS
  SELECT w.doc_id, d.title, w.sent_no, w.word_no, w.offset_start, w.offset_end,
         w.visual_offset_start, w.visual_offset_end, w.text,
         w.dp_head, w.dp_rel, w.dp_mod
  FROM kowiki_db.kw_doc d JOIN kowiki_db.kw_word w ON w.doc_id = d.doc_id
  ORDER BY w.doc_id, w.sent_no, w.word_no;

-- ---------------------------------------------------------------- KNU

DROP TABLE IF EXISTS KNU._seed_index;
CREATE TABLE KNU._seed_index (
  seedid  INT,
  seed_s  TEXT,
  seed_o  TEXT,
  doc_id  INT,
  sent_no INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS KNU.dbpedia_classes;
CREATE TABLE KNU.dbpedia_classes (
  property_name   VARCHAR(255),
  property_domain VARCHAR(255),
  hierarchy_level INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS KNU.cand_knowledge;
CREATE TABLE KNU.cand_knowledge LIKE pseudo_kbox_db.quintuples_others;
-- InsertDataToDB_table_old inserts without a count and raises it only where it is above 0.
ALTER TABLE KNU.cand_knowledge ALTER knowledge_cnt SET DEFAULT 1;

DROP TABLE IF EXISTS KNU.pattern_rule;
CREATE TABLE KNU.pattern_rule (
  pattern_no INT NOT NULL PRIMARY KEY
) DEFAULT CHARSET=utf8mb4;
