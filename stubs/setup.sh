#!/bin/sh
# Installs and starts what the tray program and its tests need on this machine: PostgreSQL,
# MariaDB and Redis on loopback with the database, user and passwords that attsite.ini,
# params.properties and the stand-in's init.properties name, and the desktop tools.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
need=""
for t in pg_dump:postgresql mariadb:mariadb-server mysqldump:mariadb-client redis-server:redis-server Xvfb:xvfb trayer:trayer xdotool:xdotool gcc:gcc curl:curl javac:openjdk-17-jdk-headless; do
  command -v "${t%%:*}" >/dev/null 2>&1 || need="$need ${t##*:}"
done
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
service postgresql start >/dev/null || true
service mariadb start >/dev/null || true
if ! redis-cli -a RedisPass1 --no-auth-warning ping 2>/dev/null | grep -q PONG; then
  pkill -x redis-server || true
  sleep 1
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp --requirepass RedisPass1 >/dev/null
fi
for i in 1 2 3 4 5 6 7 8 9 10; do
  su postgres -c "psql -qtAc 'select 1'" >/dev/null 2>&1 && mysqladmin ping >/dev/null 2>&1 && break
  sleep 1
done

# PostgreSQL: user tray with its password, database traydb with the schema.
su postgres -c "psql -qtAc \"select 1 from pg_roles where rolname='tray'\"" | grep -q 1 \
  || su postgres -c "psql -qc \"create role tray login\""
su postgres -c "psql -qc \"alter role tray password 'TrayPass1'\""
su postgres -c "psql -qtAc \"select 1 from pg_database where datname='traydb'\"" | grep -q 1 \
  || su postgres -c "createdb -O tray traydb"
PGPASSWORD=TrayPass1 psql -q -h 127.0.0.1 -U tray traydb -tAc "select 1 from base_sysparam" >/dev/null 2>&1 \
  || PGPASSWORD=TrayPass1 psql -q -h 127.0.0.1 -U tray traydb -f "$root/src/main/install/db/schema.sql"

# MariaDB: the same user, password, database and schema.
mysql -e "CREATE DATABASE IF NOT EXISTS traydb; CREATE USER IF NOT EXISTS 'tray'@'%' IDENTIFIED BY 'TrayPass1'; ALTER USER 'tray'@'%' IDENTIFIED BY 'TrayPass1'; GRANT ALL ON traydb.* TO 'tray'@'%'; FLUSH PRIVILEGES;"
mysql traydb -e "select 1 from base_sysparam" >/dev/null 2>&1 || mysql traydb < "$root/src/main/install/db/schema.sql"
echo "setup: PostgreSQL, MariaDB and Redis are up"
