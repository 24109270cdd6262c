#!/bin/sh
# Stand-in for the server installation's startserver.bat. Run in the program folder (holding
# tomcat/), it starts the server stand-in stubs/server/ServerStandIn.java detached, with its pid in
# tomcat/logs/server.pid, and returns once it answers on the Connector port of
# tomcat/conf/server.xml (at once when that port answers already).
server=$(cd "$(dirname "$0")/../server" && pwd)/ServerStandIn.java
port=$(sed -n 's/.*<Connector[^>]* port="\([0-9]*\)".*/\1/p' tomcat/conf/server.xml | head -n 1)
up() { curl -s -o /dev/null --max-time 2 "http://127.0.0.1:$port/"; }
up && exit 0
mkdir -p tomcat/logs
nohup java "$server" </dev/null >tomcat/logs/server.out 2>&1 &
echo $! > tomcat/logs/server.pid
i=0
until up; do
  i=$((i + 1))
  if [ $i -gt 120 ] || ! kill -0 "$(cat tomcat/logs/server.pid)" 2>/dev/null; then
    echo "The server stand-in does not answer on port $port"
    exit 1
  fi
  sleep 0.25
done
