#!/bin/bash
# Starts the mart server stand-in (stubs/) and the console in Jetty; then open
# http://localhost:8080/ in a browser. Ctrl-C stops both.
set -e
cd "$(dirname "$0")"
PORT=$(sed -n 's/^ADMIN_PORTNO=//p' src/main/resources/ServerProperties.properties)
javac -d target/stub stubs/*.java
java -cp target/stub MartServer "$PORT" stubs/mart-data.json &
STUB=$!
trap 'kill $STUB' EXIT
mvn -q -DskipTests jetty:run-war
