#!/bin/bash
# usage: aar-classes.sh <dir with *.aar and *.jar> <dest classes dir>
# Unzips each jar, and each AAR's classes.jar and libs/*.jar, into <dest> (Maven puts no AAR on a class path).
set -euo pipefail
src="$1"; dest="$2"; stamp="$dest/.aar-classes.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$src" -newer "$stamp" -print -quit)" ]; then echo "aar-classes: up to date"; exit 0; fi
mkdir -p "$dest"; tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
X=(-x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*')
for f in "$src"/*.jar; do [ -e "$f" ] && unzip -q -o "$f" -d "$dest" "${X[@]}"; done
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  rm -rf "${tmp:?}"/*
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for j in "$tmp/classes.jar" "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" "${X[@]}"; done
done
touch "$stamp"
echo "aar-classes: $(ls "$src" | wc -l) artifacts unpacked into $dest"
