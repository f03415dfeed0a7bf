#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and makes R with aapt.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")" && pwd)
res_args=(-S "$base/src/main/res"); packages=()
for scope in main test; do
  dest="$target/classes"; [ "$scope" = test ] && dest="$target/aar-test-classes"
  mkdir -p "$dest"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/unpacked/$name"
    if [ "$scope" = test ] && [ -d "$dir" ]; then continue; fi
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$dest" && jar xf "$j")
    done
    rm -rf "$dest/META-INF"
    if [ "$scope" = main ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done
mkdir -p "$target/generated-sources/aapt" "$target/android"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$extra" \
  -J "$target/generated-sources/aapt" -F "$target/android/resources.ap_"
