#!/usr/bin/env bash
# Stops the stand-in servers that start.sh started (the pids in servers.pid).
cd "$(dirname "$0")"
[ -f servers.pid ] || { echo "stand-in servers not running"; exit 0; }
for pid in $(cat servers.pid); do kill "$pid" 2>/dev/null || true; done
rm -f servers.pid
echo "stand-in servers stopped"
