#!/bin/sh
# Lays out the stand-in server installation under target/install: Config/, Image/ and service/
# beside the program folder tray/, which holds tomcat/. The tray program runs in target/install/tray.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
inst="$root/target/install"
# A server stand-in still running from an earlier layout (of any checkout) is stopped first: it
# holds the port that this layout's server.xml names.
pkill -f 'stubs/server/ServerStandIn.java' || true
rm -rf "$inst"
mkdir -p "$inst"
cp -a "$root/stubs/install/." "$inst/"
cp -a "$root/src/main/install/." "$inst/"
mkdir -p "$inst/tray/tomcat/bin" "$inst/tray/tomcat/logs"
for s in startserver.bat stopserver.bat; do
  printf '#!/bin/sh\n# The installation'"'"'s own %s: the stand-in on the PATH.\nexec %s "$@"\n' "$s" "$s" > "$inst/tray/tomcat/bin/$s"
  chmod +x "$inst/tray/tomcat/bin/$s"
done
# The shell tools library stand-in (stubs/libshell), built into target/native for java.library.path.
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$root/target/native"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$root/target/native/liblibshelltools_x64.so" "$root/stubs/libshell/libshelltools.c"
# The server's i18n jar stand-in: language files for en_US and fr_FR, built from stubs/i18n-jar.
jar cf "$inst/service/zkbiosecurity/lib/jar/base-i18n.jar" -C "$root/stubs/i18n-jar" .
