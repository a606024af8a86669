#!/bin/bash
# Stand-in for the dashboard server: stops the server that start.sh started.
# Usage: stop.sh [dir]  (the same dir given to start.sh, default target/stub-server)
dir=${1:-target/stub-server}
[ -f "$dir/server.pid" ] || { echo "no $dir/server.pid"; exit 0; }
pid=$(cat "$dir/server.pid")
if kill "$pid" 2>/dev/null; then
    for _ in $(seq 1 50); do
        kill -0 "$pid" 2>/dev/null || break
        sleep 0.1
    done
fi
rm -f "$dir/server.pid"
echo "stand-in dashboard server stopped (pid $pid)"
