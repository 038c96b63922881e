#!/usr/bin/env bash
# Starts Mosquitto on 127.0.0.1:1883 (the broker of config.xml) unless one already listens there.
set -euo pipefail
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
  mosquitto=$(command -v mosquitto || echo /usr/sbin/mosquitto)
  "$mosquitto" -d -p 1883
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null && exit 0; sleep 0.1; done
  echo "mosquitto did not start" >&2; exit 1
fi
