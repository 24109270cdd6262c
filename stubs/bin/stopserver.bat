#!/bin/sh
# Stand-in for the server installation's stopserver.bat. Run in the program folder (holding
# tomcat/), it ends the server stand-in whose pid is in tomcat/logs/server.pid and returns once the
# Connector port of tomcat/conf/server.xml no longer answers.
port=$(sed -n 's/.*<Connector[^>]* port="\([0-9]*\)".*/\1/p' tomcat/conf/server.xml | head -n 1)
up() { curl -s -o /dev/null --max-time 2 "http://127.0.0.1:$port/"; }
pidfile=tomcat/logs/server.pid
if [ -f $pidfile ]; then
  pid=$(cat $pidfile)
  kill "$pid" 2>/dev/null
  while kill -0 "$pid" 2>/dev/null; do sleep 0.1; done
  rm -f $pidfile
fi
i=0
while up; do
  i=$((i + 1))
  if [ $i -gt 120 ]; then
    echo "Port $port still answers"
    exit 1
  fi
  sleep 0.25
done
