#!/bin/sh
# Stand-in for the installation's administrator check: answers admin for root, noadmin otherwise.
if [ "$(id -u)" = 0 ]; then echo admin; else echo noadmin; fi
