#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: classes.jar and libs/*.jar into $1/classes, res/ into
# $1/aar-res/<name>/res (in a form Debian's aapt reads), and each AAR's package into
# $1/aar-packages.txt (one line, colon-separated) for aapt's --extra-packages.
set -euo pipefail
target=$1
rm -rf "$target/classes" "$target/aar-res" "$target/aar-tmp"
mkdir -p "$target/classes" "$target/aar-res" "$target/aar-tmp"
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$target/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "$target/aar-res/$name"
    # Debian's aapt (Android 10) reads <item type="id"> but not <id>, and has no android:lStar.
    find "$target/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    find "$target/aar-res/$name" -name '*.xml' -exec sed -i 's# android:lStar="[^"]*"##g' {} +
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
(IFS=:; echo "${packages[*]}") > "$target/aar-packages.txt"
rm -rf "$target/aar-tmp"
