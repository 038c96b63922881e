#!/usr/bin/env bash
# Starts the program as its user meets it: builds what is missing, starts the MQTT broker, the
# backend (stubs/server) and the gateway (stubs/gateway) on 127.0.0.1, then opens the app under
# Robolectric with the phone console (stubs/phone), which reads commands from standard input:
#   ./start.sh              by hand
#   ./start.sh < commands   from a file of commands
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile >/dev/null
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >/dev/null
CP=target/classes:target/test-classes:$(cat target/classpath.txt)
bash build/broker.sh
mkdir -p target/logs
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
java -cp "$CP" backend.BackendServer > >(sed -u 's/^/[server] /') 2>&1 &
pids+=($!)
java -cp "$CP" stub.gateway.Gateway > target/logs/gateway.log 2>&1 &
pids+=($!)
java -Drobolectric.usePreinstrumentedJars=false -cp "$CP" phone.PhoneConsole 2> target/logs/phone.log
