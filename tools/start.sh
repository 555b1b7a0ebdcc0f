#!/usr/bin/env bash
# The start command: builds the app and starts it under Robolectric (its host here) with the stub server.
# Usage: tools/start.sh [COMMANDS_FILE]   (without a file the commands come from standard input; see README.md)
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-$PWD/target}
mvn -q -Dbuild.dir="$T" test-compile dependency:build-classpath -Dmdep.outputFile="$T/test-classpath.txt" -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging="${HOST_LOG:-stderr}" -Dhost.script="${1:-}" \
  -cp "$T/test-classes:$T/classes:$(cat "$T/test-classpath.txt")" ge.tvg.host.RunAppKt
