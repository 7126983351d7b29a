-- The app's tables, created by frame.db.DBManager when the database is first opened.
-- Statements end with ';'. app.data.SchemaUpgrader adds columns only when they are missing.

CREATE TABLE c_major (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	majorid TEXT,
	majorname TEXT,
	sequence INTEGER
);

CREATE TABLE c_subject (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	majorid TEXT,
	subjectid TEXT,
	subjectname TEXT,
	sequence INTEGER,
	price TEXT,
	payed TEXT,
	abouturl TEXT,
	demotype INTEGER DEFAULT 0
);

CREATE TABLE c_user_major_subject (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	majorid TEXT,
	subjectid TEXT,
	userid TEXT,
	allowdownload TEXT,
	enddate TEXT
);

CREATE TABLE c_cware (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	cwid TEXT,
	cwareid TEXT,
	cwarename TEXT,
	cwareurl TEXT,
	classname TEXT,
	subjectid TEXT,
	teachername TEXT,
	sequence INTEGER,
	boardid INTEGER,
	moblieopen INTEGER,
	cwareimg TEXT
);

CREATE TABLE c_videochapter (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	chapterid TEXT,
	chaptername TEXT,
	cwareid TEXT,
	sequence INTEGER
);

CREATE TABLE c_video (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	videoid TEXT,
	videoname TEXT,
	videolen INTEGER,
	audiourl TEXT,
	videourl TEXT,
	videohdurl TEXT,
	zipaudiourl TEXT,
	zipvideourl TEXT,
	zipvideohdurl TEXT,
	demotype TEXT,
	chapterid TEXT,
	cwareid TEXT,
	pointid TEXT,
	pointname TEXT,
	videotype INTEGER DEFAULT 0,
	sequence INTEGER
);

CREATE TABLE c_download (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	subjectid TEXT,
	cwareid TEXT,
	chapterid TEXT,
	videoid TEXT,
	userid TEXT,
	downloadtype INTEGER,
	isdownload INTEGER DEFAULT 0,
	downloadsize INTEGER DEFAULT 0,
	totalsize INTEGER DEFAULT 0,
	path TEXT
);

CREATE TABLE c_history (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	subjectid TEXT,
	cwareid TEXT,
	chapterid TEXT,
	videoid TEXT,
	userid TEXT,
	videolen INTEGER,
	lastplayposition INTEGER,
	hasmoveprogress TEXT,
	updatetime TEXT,
	synstatus INTEGER DEFAULT 0
);

CREATE TABLE c_favorite (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	videoid TEXT,
	videoname TEXT,
	chapterid TEXT,
	userid TEXT,
	cwareid TEXT,
	subjectid TEXT,
	updatetime TEXT
);

CREATE TABLE c_note (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	subjectid TEXT,
	cwareid TEXT,
	videoid TEXT,
	videoname TEXT,
	userid TEXT,
	content TEXT,
	updatetime TEXT
);

CREATE TABLE qz_center (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	centerid TEXT,
	centername TEXT,
	sitecourseid TEXT,
	courseid TEXT,
	userid TEXT,
	sequence INTEGER
);

CREATE TABLE faq_unsubmit (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	uid TEXT,
	username TEXT,
	questionid TEXT,
	questionname TEXT,
	boardid TEXT,
	content TEXT,
	title TEXT,
	faqtype TEXT,
	time TEXT,
	issubmit INTEGER DEFAULT 0,
	videoid TEXT,
	pointid TEXT,
	pointname TEXT,
	imgpath TEXT,
	amrpath TEXT,
	topicid CHAR
);

CREATE TABLE qz_paper (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paperid TEXT,
	paperviewid TEXT,
	paperviewname TEXT,
	subjectid TEXT,
	limitminute INTEGER,
	courseid TEXT,
	chapterid TEXT,
	centerid TEXT,
	sequence INTEGER,
	status TEXT,
	paperyear TEXT,
	totalscore TEXT,
	createtime TEXT,
	paperopenstatus TEXT,
	quesnum INTEGER
);

CREATE TABLE qz_paper_part (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	partid TEXT,
	paperid TEXT,
	partname TEXT,
	sequence INTEGER,
	quesviewtype TEXT
);

CREATE TABLE qz_paper_question (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	questionid TEXT,
	paperid TEXT,
	partid TEXT,
	sequence INTEGER,
	score TEXT,
	createtime TEXT,
	parentid TEXT
);

CREATE TABLE qz_question (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	questionid TEXT,
	status TEXT,
	parentid TEXT,
	questypeid INTEGER,
	quesviewtype TEXT,
	content TEXT,
	answer TEXT,
	analysis TEXT,
	score TEXT,
	createtime TEXT,
	limitminute TEXT
);

CREATE TABLE qz_question_option (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	questionid TEXT,
	quesoption TEXT,
	quesvalue TEXT,
	sequence INTEGER
);

CREATE TABLE qz_point_question (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	questionid TEXT,
	pointid TEXT,
	questype TEXT
);

CREATE TABLE qz_member_fav_ques (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sitecourseid INTEGER,
	subjectid TEXT,
	questionid TEXT,
	userid TEXT,
	createtime TEXT
);

CREATE TABLE qz_member_question_error (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sitecourseid INTEGER,
	subjectid TEXT,
	resolved INTEGER DEFAULT 0,
	questionid TEXT,
	useranswer TEXT,
	userid TEXT,
	createtime TEXT
);

CREATE TABLE qz_member_paper_score (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	subjectid TEXT,
	flag INTEGER,
	papername TEXT,
	paperid TEXT,
	courseid TEXT,
	paperscore TEXT,
	totalscore TEXT,
	spendtime INTEGER,
	userid TEXT,
	rightnum INTEGER,
	errnum INTEGER,
	quesnum INTEGER,
	createtime TEXT
);

CREATE TABLE qz_member_paper_question (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paperscoreid TEXT,
	questionid TEXT,
	result INTEGER,
	useranswer TEXT,
	userscore TEXT,
	createtime TEXT
);

CREATE TABLE user_study_action (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	cwareid TEXT,
	studytime TEXT,
	videoplayposition TEXT,
	duration INTEGER DEFAULT 0,
	videoid TEXT,
	jyid TEXT,
	userid TEXT,
	synstatus INTEGER DEFAULT 0
);

CREATE TABLE user (
	_id TEXT PRIMARY KEY,
	username TEXT,
	userpsw TEXT,
	lastlogintime TEXT
);
