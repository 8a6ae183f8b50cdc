-- Code tables read by DAOSysCodeFactory: code type (dmbh), code, label (content) and order (sxh).
CREATE TABLE IF NOT EXISTS sys_code (
  dmbh    VARCHAR(20)  NOT NULL,
  code    VARCHAR(20)  NOT NULL,
  content VARCHAR(100) NOT NULL,
  sxh     INT          NOT NULL,
  PRIMARY KEY (dmbh, code)
);
MERGE INTO sys_code (dmbh, code, content, sxh) KEY (dmbh, code) VALUES
  ('1', '1', '男', 1),
  ('1', '2', '女', 2),
  ('2', '03', '济南', 3),
  ('2', '01', '北京', 1),
  ('2', '02', '上海', 2);
