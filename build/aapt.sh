#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs onto the class paths, links the app's
# resources with theirs (Debian's aapt 1), and writes the app's R and the libraries' R classes.
# usage: aapt.sh <target dir> <app package> <project dir>
set -euo pipefail
T=$1; PKG=$2; BASE=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/ids/values"

# 1. Unpack each AAR once; its classes go straight into the output directories.
unpack() {  # <aar> <classes dir>
  local aar=$1 out=$2 name d
  name=$(basename "$(dirname "$(dirname "$aar")")").$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then  # aapt 1 can't read two kinds of aapt2 syntax
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' {} +
    fi
    case $name in *observablescrollview*)  # still android.support: jetify it, as the original build did
      java -cp "$T/jetifier/*" "$BASE/build/Jetify.java" "$d/classes.jar" "$d/classes-jetified.jar" >&2
      mv "$d/classes-jetified.jar" "$d/classes.jar";;
    esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out" >/dev/null 2>&1; done
    touch "$d/.done"
  fi
  echo "$d"
}
MAIN_AARS=(); TEST_AARS=()
IFS=: read -ra list <<< "$(cat "$T/aar.txt")"
for a in "${list[@]}"; do [ -n "$a" ] && MAIN_AARS+=("$(unpack "$a" "$T/classes")"); done
IFS=: read -ra list <<< "$(cat "$T/aar-test.txt")"
for a in "${list[@]}"; do [ -n "$a" ] && TEST_AARS+=("$(unpack "$a" "$T/test-classes")"); done

# 2. Link, only when something changed since the last link.
APK=$T/resources.ap_
changed=$( [ ! -f "$APK" ] && echo yes || find "$BASE/src/main/res" "$BASE/src/main/assets" "$BASE/src/main/AndroidManifest.xml" \
  "$BASE/pom.xml" "$BASE/build/aapt.sh" -newer "$APK" 2>/dev/null | head -1 || true)
if [ -n "$changed" ]; then
  RES=(-S "$BASE/src/main/res"); ASSETS=()
  [ -d "$BASE/src/main/assets" ] && ASSETS+=(-A "$BASE/src/main/assets")
  for d in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  done
  # every @id / @+id named anywhere, so that a use before (or without) its @+id links
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    for ((i = 1; i < ${#RES[@]}; i += 2)); do grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "${RES[i]}" 2>/dev/null || true; done \
      | sed -E 's|@\+?id/||' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
    echo '</resources>'; } > "$T/ids/values/ids.xml"
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" -S "$T/ids" \
    "${ASSETS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$APK"
  R=$T/generated-sources/r/${PKG//.//}/R.java
  # the nested classes open, so that each library's R can extend them
  sed -i -E 's/public static final class (\w+) \{/public static class \1 {/' "$R"
  # 3. One R per library package, with the ids of the one resource table.
  for d in "${MAIN_AARS[@]}" "${TEST_AARS[@]}"; do
    [ -s "$d/R.txt" ] || continue
    lp=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -z "$lp" ] || [ "$lp" = "$PKG" ] && continue
    f=$T/generated-sources/r/${lp//.//}/R.java; mkdir -p "$(dirname "$f")"
    { echo "package $lp;"; echo "public final class R {"
      for ty in $(awk '{print $2}' "$d/R.txt" | sort -u); do
        grep -q "public static class $ty " "$R" && echo "  public static final class $ty extends $PKG.R.$ty {}"
      done
      echo "}"; } > "$f"
  done
fi
