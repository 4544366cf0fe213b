#!/usr/bin/env python3
"""Copies src/main/java less the paths listed in exclude.txt to target/src-main, which both
compilers read. Unchanged files keep their copy; files no longer wanted are removed."""
import os
import shutil
import sys

base, out = sys.argv[1], sys.argv[2]
src = os.path.join(base, "src", "main", "java")
with open(os.path.join(base, "exclude.txt")) as f:
    excluded = {line.strip() for line in f if line.strip()}
wanted = set()
for root, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), src)
        if rel in excluded or not name.endswith((".java", ".kt")):
            continue
        wanted.add(rel)
        s, d = os.path.join(src, rel), os.path.join(out, rel)
        if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s) or os.path.getsize(d) != os.path.getsize(s):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(s, d)
for root, _, files in os.walk(out):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), out)
        if rel not in wanted:
            os.remove(os.path.join(root, name))
