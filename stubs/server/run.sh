#!/bin/bash
# Stand-in for the app's server (not available here): starts it alone on a loopback port and
# prints its URL, the value for the app's -Dtravelbaby.server. Usage: run.sh [start-data resource]
set -e
cd "$(dirname "$0")"
GSON=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
OUT=$(mktemp -d)
javac -d "$OUT" -cp "$GSON" java/stubserver/*.java
exec java -cp "$OUT:resources:$GSON" stubserver.StubServer "$@"
