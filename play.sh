#!/bin/sh
# Starts the stub server of stubs/ on localhost:18765 and the game in the MicroEmulator window.
# Usage: ./play.sh [ON|OFF] [emulator options, such as --resizableDevice 320 240]
# ON or OFF is what the stub server answers the ad status with (ON when left out).
set -e
cd "$(dirname "$0")"
mvn -q compile
CP="target/classes:$(cat target/classpath.txt)"
ADS=${1:-ON}
[ $# -gt 0 ] && shift
java -cp "$CP" stubserver.StubServer 18765 "$ADS" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "$CP" org.microemu.app.Main --rms memory --appclassloader system --propertiesjad game.jad \
    "$@" com.sensiblemobiles.template.HitTheBeavers
