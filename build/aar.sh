#!/bin/bash
# usage: aar.sh <dir with *.aar> <unpack dir> <classes dir>
# Unpacks each AAR into <unpack dir>/<name>/ and its classes.jar + libs/*.jar into <classes dir>,
# which Maven already puts on the compile/test class path.
set -euo pipefail
IN=$1; OUT=$2; CLS=$3
mkdir -p "$OUT" "$CLS"
shopt -s nullglob
for f in "$IN"/*.aar; do
  d="$OUT/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ] && [ "$(stat -c %s "$j")" -gt 22 ]; then unzip -q -o "$j" -d "$CLS"; fi
  done
done
echo "aar: $(ls "$IN"/*.aar 2>/dev/null | wc -l) AARs -> $CLS"
