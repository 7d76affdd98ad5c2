#!/usr/bin/env bash
# Builds the resource table with Debian's aapt: the app's res/ with every AAR's res/, R classes for
# each library package, and the test config that tells Robolectric where the table is.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
libs=$root/libs/target
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res" -S "$(dirname "$0")/aapt-pins")
for dir in "$libs"/aar-res/*/; do res_args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_" -J "$gen" \
  --extra-packages "$(cat "$libs/aar-packages.txt")"
# The first commit's own R classes are the ones built.
rm -f "$gen/cn/valretia/mallshr/R.java" "$gen/androidx/recyclerview/R.java"
# android:lStar (API 31) is unknown to this aapt; core's code still reads its styleable index.
sed -i 's#\(public static \(final \)\?int ColorStateListItem_android_alpha\s*=\s*\([0-9]*\);\)#\1 public static int ColorStateListItem_android_lStar=\3;#' \
  "$gen/androidx/core/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=cn.valretia.mallshr
PROPS
