#!/usr/bin/env bash
# Starts the stand-in server's console with LiteFarm's jar, in target/run/ (plugins/ is written there).
# Arguments name the stand-in plug-ins to start beside it, e.g. ./run.sh Vault WorldGuard
# JAR chooses another plug-in jar (a path from this folder), e.g. JAR=example/target/LiteExample.jar ./run.sh
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package >&2
mkdir -p target/run
cd target/run
exec java -cp "../../stubs/target/stubs.jar:$(cat ../../stubs/target/classpath.txt)" standin.Console "../../${JAR:-litefarm/target/LiteFarm.jar}" "$@"
