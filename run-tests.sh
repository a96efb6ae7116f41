#!/usr/bin/env bash
# Builds and runs the tests: sets up the database, starts the parser stand-in, runs Maven, stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")"
bash db/setup.sh
mvn -B -q -f stubs/pom.xml package
java -jar stubs/target/parser-stub.jar &
STUB=$!
trap 'kill $STUB 2>/dev/null || true' EXIT
mvn -B package
