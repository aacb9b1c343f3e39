#!/usr/bin/env bash
# Android steps Maven has no plugin for (Debian's aapt, no Android SDK):
#  1. unzip every AAR listed by dependency:build-classpath (target/aars-main.txt, target/aars-test.txt)
#     into target/aar/{main,test}/NNN-name/, and its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test-only), so javac and surefire see them
#  2. aapt v1: R.java for the app package and every AAR package into target/generated-sources/r,
#     and the binary resources, manifest and assets into target/app.ap_ (android_resource_apk in
#     test_config.properties, read by Robolectric)
# Usage: android-res.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 fw=$3
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = list file, $2 = scope dir name, $3 = classes dir
  local list=$1 dir=$out/aar/$2 classes=$3 i=0 aar name
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  [ -s "$list" ] || return 0
  for aar in $(tr ':' '\n' < "$list"); do
    i=$((i+1)); name=$(printf '%03d-%s' $i "$(basename "$aar" .aar)")
    unzip -q -o "$aar" -d "$dir/$name"
    for j in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes" -x 'META-INF/*'; fi
    done
  done
}
unpack "$out/aars-main.txt" main "$out/classes"
unpack "$out/aars-test.txt" test "$out/test-classes"
# the project's own ImageHeaderParserUtils replaces Glide's class of the same name
rm -f "$out"/classes/com/bumptech/glide/load/ImageHeaderParserUtils*.class

gen=$out/generated-sources/r
rm -rf "$gen" "$out/assets" && mkdir -p "$gen" "$out/assets"
# aapt: the first -S wins, so the app's res first, then the AARs in Maven's order (dependents first)
args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$out/assets/"; fi
done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$out/assets/"; fi
# aapt2-only syntax in AAR values that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
find "$out/aar/main" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${args[@]}" \
  -A "$out/assets" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/app.ap_"
