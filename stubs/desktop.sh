#!/bin/sh
# The stand-in desktop: a virtual X display (Xvfb) with trayer as its system tray, where the tray
# program shows its icon. Both are installed by stubs/setup.sh
# (with xdotool, which tells here when the display answers).
# Usage: eval "$(bash stubs/desktop.sh :5)"   -> exports DISPLAY (default :5).
d=${1:-:5}
Xvfb "$d" -screen 0 1024x768x24 >/dev/null 2>&1 &
xp=$!
for i in 1 2 3 4 5 6 7 8 9 10; do
  DISPLAY="$d" xdotool getdisplaygeometry >/dev/null 2>&1 && break
  sleep 1
done
DISPLAY="$d" trayer --edge top --align right --widthtype request --height 24 >/dev/null 2>&1 &
tp=$!
sleep 1
echo "export DISPLAY=$d; echo 'desktop on $d: stop it with kill $tp $xp' >&2"
