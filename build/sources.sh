#!/usr/bin/env bash
# Copies src/main/java into target/app-src, which the compilers read, leaving out the files and
# folders given after the two directories (those that don't compile yet; see pom.xml).
set -euo pipefail
base="$1"; target="$2"; shift 2
rm -rf "$target/app-src"
mkdir -p "$target"
cp -a "$base/src/main/java" "$target/app-src"
for path in "$@"; do rm -rf "$target/app-src/$path"; done
