#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes.jar on the class path and compiles the
# project's res/ with the libraries' res/ into R classes and a resource APK with Debian's aapt.
# Usage: android-res.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1; framework=$2
target=$base/target
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$base/src/main/assets" "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# unpack each AAR beside itself
find "$aars" -name '*.aar' | while read -r aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true; }
done

# classes: main AARs into target/classes, test-scope AARs into target/test-classes
for dir in "$aars"/main "$aars"/test; do
  [ -d "$dir" ] || continue
  out=$target/classes; [ "$dir" = "$aars/test" ] && out=$target/test-classes
  find "$dir" -name classes.jar | sort | while read -r jar; do
    unzip -qqo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
  done
done

# resources: the project's first, then every library's but the old support library's
# (its attributes clash with androidx's; its R classes are made from androidx's resources)
res_args=(-S "$base/src/main/res")
packages=()
while read -r manifest; do
  lib=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
  case "$lib" in */com/android/support/*) continue ;; esac
  [ -d "$lib/res" ] && res_args+=(-S "$lib/res")
done < <(find "$aars/main" -name AndroidManifest.xml | sort)
packages+=(watch.richface.shared)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=watch.richface.androidwear.evander
PROPS
