#!/usr/bin/env bash
# Starts the program under Robolectric (its host here): the manifest's application, then the
# launcher activity and the screens the app routes to. Prints each one; pictures go to target/screens/.
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dboot.tests.skip=true "$@" > target/start.log 2>&1
rc=$?
grep -aoE '\[start\].*|Tests run:.*|BUILD .*' target/start.log
[ $rc = 0 ] || echo "start failed: see target/start.log"
exit $rc
