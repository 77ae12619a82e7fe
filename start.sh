#!/usr/bin/env bash
# Builds the app, starts the stand-in server from stubs/ on loopback, and runs the app under
# Robolectric as Android would; the page's calls come from standard input (see README).
# --default runs the app without the channel: SJApplication and the SDK's default plug-ins.
set -e
cd "$(dirname "$0")"
mode=channel
[ "$1" = "--default" ] && mode=default
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$cp" stubserver.StubServer >target/stubserver.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null && break; sleep 0.2; done
java -Dapp.mode=$mode -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false -cp "$cp" host.AppHost
