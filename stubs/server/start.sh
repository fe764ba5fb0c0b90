#!/usr/bin/env bash
# Starts the stand-in servers on loopback: backend.js (the PHP back end and the push send endpoint) on
# BACKEND_PORT (default 18080) and firebase-server (the Realtime Database, seeded from firebase-seed.json) on
# FIREBASE_PORT (default 18081).
# Pids go to servers.pid, logs to backend.log and firebase.log; stop.sh stops them.
set -uo pipefail
cd "$(dirname "$0")"
BACKEND_PORT="${BACKEND_PORT:-18080}"
FIREBASE_PORT="${FIREBASE_PORT:-18081}"

alive() { [ -s servers.pid ] || return 1; for pid in $(cat servers.pid); do kill -0 "$pid" 2>/dev/null || return 1; done; }
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
give_up() { echo "$1" >&2; tail -n 20 backend.log firebase.log >&2; bash stop.sh >&2; exit 1; }

if alive; then echo "stand-in servers already running (pids $(echo $(cat servers.pid)))"; exit 0; fi
[ -f servers.pid ] && bash stop.sh >/dev/null
for port in "$BACKEND_PORT" "$FIREBASE_PORT"; do
  answers "$port" && { echo "port $port is already in use" >&2; exit 1; }
done
if [ ! -d node_modules/firebase-server ]; then
  npm install --no-audit --no-fund >npm-install.log 2>&1 || { cat npm-install.log >&2; exit 1; }
fi

BACKEND_PORT="$BACKEND_PORT" node backend.js >backend.log 2>&1 &
echo $! >servers.pid
node node_modules/firebase-server/bin/firebase-server.js -p "$FIREBASE_PORT" -a 127.0.0.1 -f firebase-seed.json >firebase.log 2>&1 &
echo $! >>servers.pid

for port in "$BACKEND_PORT" "$FIREBASE_PORT"; do
  for _ in $(seq 1 150); do
    answers "$port" && continue 2
    alive || give_up "a stand-in server exited before port $port answered:"
    sleep 0.2
  done
  give_up "port $port did not answer within 30 s:"
done
echo "back end on http://127.0.0.1:$BACKEND_PORT, Realtime Database on http://127.0.0.1:$FIREBASE_PORT (pids $(echo $(cat servers.pid)))"
