#!/usr/bin/env bash
# Starts the app as its users' phone would: the backend stand-in and the broker, then
# SplashActivity under Robolectric, following the screens it opens (see StartApp for the steps).
# Usage: bash run-app.sh ["step; step; ..."]   (screenshot of the last screen: target/screen.png)
set -e
cd "$(dirname "$0")"
bash .ci/broker
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="${1:-}"
