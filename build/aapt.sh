#!/bin/bash
# Compile Android resources with Debian's aapt (v1) for Maven.
# usage: aapt.sh <basedir> <build dir>
# in:  src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional),
#      <build>/aar/main/*/ (AARs unpacked by maven-dependency-plugin)
# out: <build>/generated-sources/r/**/R.java (app package: all symbols; each AAR package: its R.txt symbols; final ids),
#      <build>/android/resources.ap_ (binary manifest + resources.arsc + res/, for Robolectric),
#      <build>/android/assets
set -euo pipefail
BASE=$1; OUT=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
W=$OUT/android; rm -rf "$W" "$OUT/generated-sources/r"; mkdir -p "$W/res" "$W/assets" "$OUT/generated-sources/r"
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$W/assets/"; fi

# copy every res dir (app first: first -S wins), then rewrite aapt2-only syntax for aapt v1
S=()
cp -r "$BASE/src/main/res" "$W/res/0-app"; S+=(-S "$W/res/0-app")
for d in "$OUT"/aar/main/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then cp -r "$d/res" "$W/res/$n"; S+=(-S "$W/res/$n"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$W/assets/"; fi
done
find "$W/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;                 # <id name=x/>  -> <item type="id">
  s#<id\s+name="([^"]*)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
  s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]*")#$1$2#g;    # no format= on android: attrs
  s#(<attr\b[^>]*\bname="android:[^"]*")\s+format="[^"]*"#$1#g;'
find "$W/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'   # forward @id refs

APP_PKG=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" -A "$W/assets" \
  -I "$FW" -J "$OUT/generated-sources/r" -F "$W/resources.ap_" --output-text-symbols "$W"

# library R classes (androidx.appcompat.R ...): only each library's own symbols (its R.txt), app's final ids
declare -A RTXT
for d in "$OUT"/aar/main/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then RTXT[$pkg]+=" $d/R.txt"; fi
done
for pkg in "${!RTXT[@]}"; do
  mkdir -p "$OUT/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" -f "$BASE/build/r-from-txt.awk" "$W/R.txt" ${RTXT[$pkg]} > "$OUT/generated-sources/r/${pkg//.//}/R.java"
done
# the same R under the other package names that the sources import (an older app namespace; two libraries' R.id)
for pkg in com.gaorenhui.vip cn.smssdk com.lxj.xpopup; do
  mkdir -p "$OUT/generated-sources/r/${pkg//.//}"
  sed "1,/^package /s/^package [^;]*;/package $pkg;/" "$OUT/generated-sources/r/${APP_PKG//.//}/R.java" > "$OUT/generated-sources/r/${pkg//.//}/R.java"
done
echo "aapt: $(find "$OUT/generated-sources/r" -name R.java | wc -l) R.java files ($(du -sh "$OUT/generated-sources/r" | cut -f1)), $(du -h "$W/resources.ap_" | cut -f1) resources.ap_"
