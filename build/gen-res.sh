#!/bin/bash
# Usage: gen-res.sh <basedir>
# Expects AARs unpacked by maven-dependency-plugin copy-dependencies (includeTypes=aar) into target/aar-files/main and target/aar-files/test.
set -euo pipefail
BASE="$1"; T="$BASE/target"
FW="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "missing $FW: apt-get install android-framework-res" >&2; exit 1; }

# 0. explode each AAR (copied by maven-dependency-plugin copy-dependencies into target/aar-files/{main,test})
for scope in main test; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$T/aar/$scope/$n"; unzip -qo "$f" -d "$T/aar/$scope/$n"
  done
done
# aapt2-only syntax -> aapt1: <id name="x"/> becomes <item type="id" name="x"/>
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' 

# 1. AAR classes.jar (+ libs/*.jar) -> target/classes (main) and target/test-classes (test)
unpack_classes() {  # $1 = aar dir root, $2 = output dir
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qqo "$j" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]   # 11 = "excluded name not matched"
    done
  done
  return 0
}
unpack_classes "$T/aar/main" "$T/classes"
unpack_classes "$T/aar/test" "$T/test-classes"

# 2. aapt over app res + every AAR res
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then RES_ARGS+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
ASSETS_ARGS=(); [ -d "$BASE/src/main/assets" ] && ASSETS_ARGS=(-A "$BASE/src/main/assets")
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" ${ASSETS_ARGS[@]+"${ASSETS_ARGS[@]}"} \
  -I "$FW" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# 3. Robolectric build-system API config (binary resources)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.prirozo.cleanmanager
PROPS
# copies are re-made by every build, so a changed dependency version never leaves a stale AAR behind
rm -rf "$T/aar-files"
echo "gen-res: ${#PKGS[@]} library R packages, $(( (${#RES_ARGS[@]}) / 2 )) res dirs"
