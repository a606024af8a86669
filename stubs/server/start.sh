#!/bin/bash
# Stand-in for the dashboard server: starts stubs/server/DashboardServer.java on 127.0.0.1:443
# (run as root). Usage: start.sh [dir]  (dir defaults to target/stub-server)
# Makes in dir: server.p12 (PKCS12 key pair, CN and SAN dns:platform-a.example, password
# "changeit", also the test JVM's trust store), server.crt (the certificate, PEM, for curl),
# hosts ("127.0.0.1 platform-a.example", for -Djdk.net.hosts.file), server.pid, server.out;
# the server's data (records.jsonl, probes.jsonl, gcm.jsonl, server.log) goes there too.
set -e
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-target/stub-server}
mkdir -p "$dir"
dir=$(cd "$dir" && pwd)

if [ -f "$dir/server.pid" ] && kill -0 "$(cat "$dir/server.pid")" 2>/dev/null; then
    echo "stand-in dashboard server already running (pid $(cat "$dir/server.pid"))"
    exit 0
fi
if [ ! -f "$dir/server.p12" ]; then
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=platform-a.example" -ext "SAN=dns:platform-a.example" \
        -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit -keypass changeit
fi
keytool -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass changeit \
    -file "$dir/server.crt"
echo "127.0.0.1 platform-a.example" > "$dir/hosts"

nohup java "$here/DashboardServer.java" "$dir/server.p12" changeit "$dir" > "$dir/server.out" 2>&1 &
pid=$!
echo "$pid" > "$dir/server.pid"

for _ in $(seq 1 120); do
    if curl -s -o /dev/null --resolve platform-a.example:443:127.0.0.1 --cacert "$dir/server.crt" \
            https://platform-a.example/api/v0/; then
        echo "stand-in dashboard server up (pid $pid, dir $dir)"
        exit 0
    fi
    if ! kill -0 "$pid" 2>/dev/null; then
        cat "$dir/server.out" >&2
        rm -f "$dir/server.pid"
        echo "stand-in dashboard server failed to start" >&2
        exit 1
    fi
    sleep 0.5
done
echo "stand-in dashboard server did not answer on 127.0.0.1:443" >&2
exit 1
