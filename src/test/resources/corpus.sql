-- Shared kowiki_db corpus for tests (Fixture.loadCorpus), as the parser stand-in parses it.
-- kw_doc.text is the parser JSON; offsets are UTF-8 byte offsets over the whole document, ends
-- inclusive; morph_no runs 0.. over a sentence; pos tags as convertMorph maps them.
-- Document 1 "박근혜" (revision 7): sentence 0 "박근혜는 경상북도 구미에서 출생하였다.",
-- sentence 1 "박근혜는 정치인이다." (its word 0 lies in a PS_NAME span).
-- Document 2 "박정희" (revision 9): sentence 0 "박정희는 경상북도 구미에서 출생하였다.".
-- Seed 1 (박근혜, birthPlace, 경상북도) is found in document 1, sentence 0 only.
insert into kowiki_db.kw_doc (doc_id, title, text, revision) values (1, '박근혜', '{"sentence":[{"id":0,"text":"박근혜는 경상북도 구미에서 출생하였다.","morp":[{"id":0,"lemma":"박근혜","type":"NNP","position":0},{"id":1,"lemma":"는","type":"JX","position":9},{"id":2,"lemma":"경상북도","type":"NNP","position":13},{"id":3,"lemma":"구미","type":"NNG","position":26},{"id":4,"lemma":"에서","type":"JKB","position":32},{"id":5,"lemma":"출생","type":"NNG","position":39},{"id":6,"lemma":"하","type":"XSV","position":45},{"id":7,"lemma":"였","type":"EP","position":48},{"id":8,"lemma":"다","type":"EF","position":51},{"id":9,"lemma":".","type":"SF","position":54}],"word":[{"id":0,"text":"박근혜는","begin":0,"end":1},{"id":1,"text":"경상북도","begin":2,"end":2},{"id":2,"text":"구미에서","begin":3,"end":4},{"id":3,"text":"출생하였다.","begin":5,"end":9}],"NE":[],"dependency":[{"id":0,"text":"박근혜는","head":3,"label":"NP_SBJ","mod":[]},{"id":1,"text":"경상북도","head":2,"label":"NP","mod":[]},{"id":2,"text":"구미에서","head":3,"label":"NP_AJT","mod":[1]},{"id":3,"text":"출생하였다.","head":-1,"label":"VP","mod":[0,2]}]},{"id":1,"text":"박근혜는 정치인이다.","morp":[{"id":0,"lemma":"박근혜","type":"NNP","position":56},{"id":1,"lemma":"는","type":"JX","position":65},{"id":2,"lemma":"정치인","type":"NNG","position":69},{"id":3,"lemma":"이","type":"VCP","position":78},{"id":4,"lemma":"다","type":"EF","position":81},{"id":5,"lemma":".","type":"SF","position":84}],"word":[{"id":0,"text":"박근혜는","begin":0,"end":1},{"id":1,"text":"정치인이다.","begin":2,"end":5}],"NE":[{"id":0,"text":"박근혜","type":"PS_NAME","begin":0,"end":0,"weight":0.9}],"dependency":[{"id":0,"text":"박근혜는","head":1,"label":"NP_SBJ","mod":[]},{"id":1,"text":"정치인이다.","head":-1,"label":"VNP","mod":[0]}]}]}', 7);
insert into kowiki_db.kw_sent (doc_id, sent_no, text) values (1, 0, '박근혜는 경상북도 구미에서 출생하였다.');
insert into kowiki_db.kw_word (doc_id, sent_no, word_no, offset_start, offset_end, text, dp_head, dp_rel, dp_mod) values
 (1, 0, 0, 0, 11, '박근혜는', 3, 'NP_SBJ', '[]'),
 (1, 0, 1, 13, 24, '경상북도', 2, 'NP', '[]'),
 (1, 0, 2, 26, 37, '구미에서', 3, 'NP_AJT', '[1]'),
 (1, 0, 3, 39, 54, '출생하였다.', -1, 'VP', '[0,2]');
insert into kowiki_db.kw_morph (doc_id, sent_no, word_no, morph_no, text, pos, offset_start, offset_end) values
 (1, 0, 0, 0, '박근혜', 'nr', 0, 8),
 (1, 0, 0, 1, '는', 'jx', 9, 11),
 (1, 0, 1, 2, '경상북도', 'nr', 13, 24),
 (1, 0, 2, 3, '구미', 'nc', 26, 31),
 (1, 0, 2, 4, '에서', 'jc', 32, 37),
 (1, 0, 3, 5, '출생', 'nc', 39, 44),
 (1, 0, 3, 6, '하', 'xsv', 45, 47),
 (1, 0, 3, 7, '였', 'ep', 48, 50),
 (1, 0, 3, 8, '다', 'ef', 51, 53),
 (1, 0, 3, 9, '.', 's', 54, 54);
insert into kowiki_db.kw_sent (doc_id, sent_no, text) values (1, 1, '박근혜는 정치인이다.');
insert into kowiki_db.kw_word (doc_id, sent_no, word_no, offset_start, offset_end, text, dp_head, dp_rel, dp_mod) values
 (1, 1, 0, 56, 67, '박근혜는', 1, 'NP_SBJ', '[]'),
 (1, 1, 1, 69, 84, '정치인이다.', -1, 'VNP', '[0]');
insert into kowiki_db.kw_morph (doc_id, sent_no, word_no, morph_no, text, pos, offset_start, offset_end) values
 (1, 1, 0, 0, '박근혜', 'nr', 56, 64),
 (1, 1, 0, 1, '는', 'jx', 65, 67),
 (1, 1, 1, 2, '정치인', 'nc', 69, 77),
 (1, 1, 1, 3, '이', 'vc', 78, 80),
 (1, 1, 1, 4, '다', 'ef', 81, 83),
 (1, 1, 1, 5, '.', 's', 84, 84);
insert into kowiki_db.kw_doc (doc_id, title, text, revision) values (2, '박정희', '{"sentence":[{"id":0,"text":"박정희는 경상북도 구미에서 출생하였다.","morp":[{"id":0,"lemma":"박정희","type":"NNP","position":0},{"id":1,"lemma":"는","type":"JX","position":9},{"id":2,"lemma":"경상북도","type":"NNP","position":13},{"id":3,"lemma":"구미","type":"NNG","position":26},{"id":4,"lemma":"에서","type":"JKB","position":32},{"id":5,"lemma":"출생","type":"NNG","position":39},{"id":6,"lemma":"하","type":"XSV","position":45},{"id":7,"lemma":"였","type":"EP","position":48},{"id":8,"lemma":"다","type":"EF","position":51},{"id":9,"lemma":".","type":"SF","position":54}],"word":[{"id":0,"text":"박정희는","begin":0,"end":1},{"id":1,"text":"경상북도","begin":2,"end":2},{"id":2,"text":"구미에서","begin":3,"end":4},{"id":3,"text":"출생하였다.","begin":5,"end":9}],"NE":[],"dependency":[{"id":0,"text":"박정희는","head":3,"label":"NP_SBJ","mod":[]},{"id":1,"text":"경상북도","head":2,"label":"NP","mod":[]},{"id":2,"text":"구미에서","head":3,"label":"NP_AJT","mod":[1]},{"id":3,"text":"출생하였다.","head":-1,"label":"VP","mod":[0,2]}]}]}', 9);
insert into kowiki_db.kw_sent (doc_id, sent_no, text) values (2, 0, '박정희는 경상북도 구미에서 출생하였다.');
insert into kowiki_db.kw_word (doc_id, sent_no, word_no, offset_start, offset_end, text, dp_head, dp_rel, dp_mod) values
 (2, 0, 0, 0, 11, '박정희는', 3, 'NP_SBJ', '[]'),
 (2, 0, 1, 13, 24, '경상북도', 2, 'NP', '[]'),
 (2, 0, 2, 26, 37, '구미에서', 3, 'NP_AJT', '[1]'),
 (2, 0, 3, 39, 54, '출생하였다.', -1, 'VP', '[0,2]');
insert into kowiki_db.kw_morph (doc_id, sent_no, word_no, morph_no, text, pos, offset_start, offset_end) values
 (2, 0, 0, 0, '박정희', 'nr', 0, 8),
 (2, 0, 0, 1, '는', 'jx', 9, 11),
 (2, 0, 1, 2, '경상북도', 'nr', 13, 24),
 (2, 0, 2, 3, '구미', 'nc', 26, 31),
 (2, 0, 2, 4, '에서', 'jc', 32, 37),
 (2, 0, 3, 5, '출생', 'nc', 39, 44),
 (2, 0, 3, 6, '하', 'xsv', 45, 47),
 (2, 0, 3, 7, '였', 'ep', 48, 50),
 (2, 0, 3, 8, '다', 'ef', 51, 53),
 (2, 0, 3, 9, '.', 's', 54, 54);
insert into kowiki_db.kw_ner (doc_id, ne_type, score, offset_start, offset_end) values (1, 'PS_NAME', 0.9, 56, 64);
insert into knu_db.dbpedia_ko (id, subject, subjectURI, predicateURI, object, objectURI) values
 (1, '박근혜', 'http://ko.dbpedia.org/resource/박근혜', 'http://dbpedia.org/ontology/birthPlace', '경상북도', 'http://ko.dbpedia.org/resource/경상북도');
