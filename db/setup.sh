#!/bin/bash
# Sets up the local MariaDB the code expects (run as root on Debian; safe to run again).
# Installs and starts MariaDB, creates the accounts, (re)loads db/schema.sql -- which empties
# every table -- and writes ~/IXVOZA/HOME/bin/ixvoza.properties.
set -euo pipefail

DB_PASSWORD='DB_PASSWORD_PLACEHOLDER'   # written to the settings file below (GlobalParameter.DATABASE_PASSWORD, root's)
DB_HOST='127.0.0.1'
SCHEMA="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/schema.sql"

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1 \
   && [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update
  apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi
for _ in $(seq 1 60); do
  mariadb-admin ping >/dev/null 2>&1 && break
  sleep 1
done
mariadb-admin ping >/dev/null

mariadb --default-character-set=utf8mb4 < "$SCHEMA"

mariadb <<SQL
CREATE USER IF NOT EXISTS 'openkbuser'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS 'openkbuser'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
ALTER USER 'openkbuser'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
ALTER USER 'openkbuser'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL ON knu_db.* TO 'openkbuser'@'localhost', 'openkbuser'@'127.0.0.1';
GRANT ALL ON kowiki_db.* TO 'openkbuser'@'localhost', 'openkbuser'@'127.0.0.1';
GRANT ALL ON pseudo_kbox_db.* TO 'openkbuser'@'localhost', 'openkbuser'@'127.0.0.1';
GRANT ALL ON KNU.* TO 'openkbuser'@'localhost', 'openkbuser'@'127.0.0.1';
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('${DB_PASSWORD}');
FLUSH PRIVILEGES;
SQL

mkdir -p "$HOME/IXVOZA/HOME/bin"
printf 'ixvoza.database.host=%s\nixvoza.database.userid=openkbuser\nixvoza.database.password=%s\nixvoza.database.root.password=%s\n' \
  "$DB_HOST" "$DB_PASSWORD" "$DB_PASSWORD" > "$HOME/IXVOZA/HOME/bin/ixvoza.properties"

# The code connects to <host>:3306 over TCP.
mariadb -h "$DB_HOST" -P 3306 -u openkbuser -p"$DB_PASSWORD" -e 'SELECT 1' >/dev/null

echo "MariaDB ready on ${DB_HOST}:3306: knu_db, kowiki_db, pseudo_kbox_db, KNU loaded (tables empty); $HOME/IXVOZA/HOME/bin/ixvoza.properties written."
