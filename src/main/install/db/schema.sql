-- The server database's tables that the tray program reads and writes (PostgreSQL and MySQL).
CREATE TABLE base_sysparam (id INT PRIMARY KEY, param_name VARCHAR(100) NOT NULL, param_value VARCHAR(255));
INSERT INTO base_sysparam (id, param_name, param_value) VALUES (1, 'databaseVersion', '1.0.0');
CREATE TABLE base_company (id INT PRIMARY KEY, company_name VARCHAR(100) NOT NULL);
