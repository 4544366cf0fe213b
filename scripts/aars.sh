#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: each one into target/aar-x/NAME,
# its classes.jar (and libs/*.jar) into target/classes, or with "test" the androidx.test
# AARs into target/test-classes. Maven puts no AAR on a class path; this is how both
# compilers and Robolectric see their classes.
set -euo pipefail
target=$1
if [ "${2:-}" = test ]; then src=$target/test-aars; out=$target/test-classes; x=$target/test-aar-x
else src=$target/aars; out=$target/classes; x=$target/aar-x; fi
mkdir -p "$out" "$x"
shopt -s nullglob
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  d=$x/$name
  [ -f "$d/.done" ] && [ "$d/.done" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  touch "$d/.done"
done
