#!/bin/bash
# generate-sources step, after dependency:copy-dependencies put every AAR (transitive too) into
# target/aars/*.aar (compile/runtime scope) and target/aars-test/*.aar (test scope).
set -euo pipefail
APP_PKG="$1"
B="$PWD"; T="${2:-$B/target}"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-x"
S_ARGS=(-S "$B/src/main/res")
PKGS=()
# unzip is ~10x faster than one `jar xf` JVM per archive; jar is the fallback
if command -v unzip >/dev/null; then x1() { unzip -qo "$1" -d "$2"; rm -f "$2/META-INF/MANIFEST.MF"; }
else x1() { (cd "$2" && jar xf "$1" && rm -f META-INF/MANIFEST.MF); }; fi
explode() {  # $1 = aar file, $2 = class output dir
  local x="$T/aar-x/$(basename "$1" .aar)"
  rm -rf "$x"; mkdir -p "$x"; x1 "$1" "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && x1 "$j" "$2"
  done
  LAST="$x"
}
for a in "$T"/aars/*.aar; do
  explode "$a" "$T/classes"
  [ -d "$LAST/res" ] && S_ARGS+=(-S "$LAST/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$LAST/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for a in "$T"/aars-test/*.aar; do [ -f "$a" ] && explode "$a" "$T/test-classes"; done
EXTRA=$(printf "%s\n" "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${S_ARGS[@]}" -A "$B/src/main/assets" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
echo "aapt: R.java for $APP_PKG:$EXTRA"
