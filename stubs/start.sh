#!/bin/sh
# Starts the tray program the way the installation does: in its program folder
# target/install/tray, with the stand-ins of stubs/bin on the PATH. Builds the jar and lays out
# the stand-in installation first when they are missing.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
if [ ! -f target/tray.jar ] || [ ! -d target/install ]; then
  mvn -q -B package -DskipTests
fi
export PATH="$root/stubs/bin:$PATH"
cd target/install/tray
exec java -jar ../../tray.jar
