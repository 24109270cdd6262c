#!/bin/sh
# Stand-in for the installation's administrator check: answers admin for root, noadmin otherwise.
# The tray program keeps only every second line of the output, so the answer is the second line.
echo
if [ "$(id -u)" = 0 ]; then echo admin; else echo noadmin; fi
