#!/usr/bin/env bash
# Runs the example MIDlet in MicroEmulator (headless) against the stand-in SyncML server on
# loopback. Builds everything with Maven first; exits non-zero when the sync failed.
set -euo pipefail
cd "$(dirname "$0")/.."

mvn -B -q -DskipTests package
mvn -B -q -Pexample dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/example/classpath.txt
CP="target/classes:$(cat target/example/classpath.txt)"
javac -nowarn --release 8 -cp "$CP" -d target/example/classes example/src/example/*.java

WORK=$(mktemp -d)
mkdir -p "$WORK/home" "$WORK/store/Files"
# One item the server already has: a file dropped into the database folder, named by its GUID.
printf '<Folder><name>/</name></Folder><File><name>welcome.memo</name><body>%s</body></File>' \
    "$(printf 'Welcome from the server' | base64)" > "$WORK/store/Files/welcome-1"

java -cp "$CP" standin.syncml.SyncServer 0 "$WORK/store" demo demo-secret > "$WORK/server.log" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
PORT=
for _ in $(seq 1 100); do
    PORT=$(sed -n 's|.*listening on http://127.0.0.1:\([0-9]*\)/.*|\1|p' "$WORK/server.log")
    [ -n "$PORT" ] && break
    sleep 0.1
done
[ -n "$PORT" ] || { cat "$WORK/server.log"; echo "the stand-in server did not start" >&2; exit 1; }

cat > "$WORK/example.jad" <<JAD
MIDlet-Name: SyncExample
MIDlet-Vendor: Example
MIDlet-Version: 1.0
MIDlet-1: SyncExample,,example.SyncExample
Sync-URL: http://127.0.0.1:$PORT/sync
Sync-User: demo
Sync-Password: demo-secret
JAD

STATUS=0
java -Djava.awt.headless=true -Duser.home="$WORK/home" -cp "target/example/classes:$CP" \
    org.microemu.app.Headless --quiet --appclassloader system --impl org.microemu.cldc.file.FileSystem \
    --quit example.SyncExample --propertiesjad "$WORK/example.jad" > "$WORK/midlet.log" 2>&1 || STATUS=$?
grep -a '^\[syncml\]' "$WORK/server.log" || true
sed -n '/^Sync f/,$p' "$WORK/midlet.log"
[ "$STATUS" -eq 0 ] && grep -q '^Sync finished' "$WORK/midlet.log" || { echo "example failed (status $STATUS), see $WORK/midlet.log" >&2; exit 1; }
rm -rf "$WORK"
